package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;
import com.cyrevan.sdk.AdTestSupport;
import com.elvania.android.AppTestSupport;
import com.elvania.android.ListJapBook;
import com.elvania.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Timer;

import adserver.AdServerStub;

/** The SDK's jobs beside the banner: update prompt, push, a missing key, network change, destroy. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AdServerStub server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		AdTestSupport.resetSdk();
		AppTestSupport.grantManifestPermissions();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		AdTestSupport.resetSdk();
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Serves the given space config with two open ads and waits until both are in the flipper.
	 */
	private AdSpace banner(String space) throws Exception {
		server = AdTestSupport.serve(folder.getRoot(), space, "open", "1", "http://www.adnetwork.example/page.html",
				"open", "2", "http://www.adnetwork.example/quiz.html");
		AdSpace adSpace = (AdSpace) Robolectric.buildActivity(ListJapBook.class, AppTestSupport.launcherIntent())
				.setup().get().findViewById(R.id.ad_main);
		assertTrue(AdTestSupport.idleUntil(() -> AdSpace.getFlipper(adSpace) != null
				&& AdSpace.getFlipper(adSpace).getChildCount() == 2, 10000));
		return adSpace;
	}

	@Test
	public void aNewerVersionOpensTheUpdatePromptWhoseButtonDownloadsIt() throws Exception {
		// The update file must exist before the prompt's button asks the server for it.
		AdTestSupport.write(folder.getRoot(), "files/update.apk", "update");
		// Update checking must be on. UpdatePromptHandler turns it off once the prompt opens.
		Constants.checkForUpdate = true;
		// The prompt opens only when version=2 is greater than the host app's versionCode.
		banner("state=1\nisonupgrade=1\nversion=2\nupgradeinfo=Fifty new lessons\n"
				+ "filepath=http://d.adserver.example/files/update.apk\n");
		// The check runs on a timer, hence the long wait.
		Intent prompt = AdTestSupport.nextStartedActivity(15000);
		assertEquals(-2, prompt.getIntExtra("Action", -9));

		// Action -2 makes AdActivity show the upgrade info as a dialog. The positive button
		// downloads the file and opens the installer.
		Robolectric.buildActivity(AdActivity.class, prompt).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Fifty new lessons", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent installer = AdTestSupport.nextStartedActivity(15000);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertTrue(installer.getData().getPath().endsWith("/update.apk"));
	}

	@Test
	public void pushMessagesBecomeNotificationsAndThePollIsScheduledAgain() throws Exception {
		server = AdTestSupport.serve(folder.getRoot(), "state=1\n");
		// The link carries #appid and #uid placeholders. The query check below shows they are
		// replaced before the notification opens it.
		AdTestSupport.write(folder.getRoot(), "push.xml", "<message id=\"5\" cid=\"15\" title=\"Quiz\" content=\"Try it\" "
				+ "type=\"notifyopen\" method=\"link\" pushtime=\"600\" "
				+ "link=\"http://api.adserver.example/adpush/click.ashx?appid=#appid&amp;uid=#uid&amp;adid=5\"/>");
		AdLoader.init(app, "0123456789ABCDEF", null);
		// The first poll is started by hand. When it is done, the loader must hold a new Timer,
		// not the first one.
		AdLoader.scheduleTimer(0);
		Timer first = AdLoader.timer;
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the message id, 5.
		assertTrue(AdTestSupport.idleUntil(() -> shadowOf(notifications).getNotification(5) != null, 8000));
		Notification posted = shadowOf(notifications).getNotification(5);
		Intent view = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// as every other query sends them: appid is packedLow, uid packedHigh
		String query = "?appid=" + AdLoader.getInstance().appConfig.packedLow
				+ "&uid=" + AdLoader.getInstance().appConfig.packedHigh + "&adid=5";
		assertTrue(view.getDataString(), view.getDataString().startsWith(
				"http://api.adserver.example/adpush/click.ashx" + query + "&checksum="));
		assertNotNull(AdLoader.timer);
		assertNotSame(first, AdLoader.timer);

		// sdkbrowser opens AdActivity's push dialog (Action -1, pushtype 0). sdkwapbrowser opens
		// the ad page (Action 0). Both carry the message id.
		AdLoader.getInstance().showNotification(push(41, "sdkbrowser", "notifyinstall"), false);
		AdLoader.getInstance().showNotification(push(43, "sdkwapbrowser", "notifyopen"), false);
		Intent dialog = shadowOf(shadowOf(notifications).getNotification(41).contentIntent).getSavedIntent();
		assertEquals(AdActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(-1, dialog.getIntExtra("Action", -9));
		assertEquals(0, dialog.getIntExtra("pushtype", -9));
		assertEquals(41, dialog.getIntExtra("Id", -9));
		Intent details = shadowOf(shadowOf(notifications).getNotification(43).contentIntent).getSavedIntent();
		assertEquals(0, details.getIntExtra("Action", -9));
		assertEquals(43, details.getIntExtra("Id", -9));
	}

	private static MessageData push(int id, String method, String type) {
		MessageData msg = new MessageData();
		msg.setId(id);
		msg.setTitle("Lessons");
		msg.setContent("New lessons");
		msg.setMethod(method);
		msg.setType(type);
		msg.setLink("http://d.adserver.example/files/lessons.apk");
		return msg;
	}

	@Test
	public void aManifestWithoutTheKeyLeavesTheBannerHiddenAndUnloaded() throws Exception {
		PackageManager packages = app.getPackageManager();
		ActivityInfo info = packages.getActivityInfo(new ComponentName(app, AdActivity.class), PackageManager.GET_META_DATA);
		// Clearing AdActivity's meta-data removes the key from the manifest.
		info.metaData = null;
		shadowOf(packages).addOrUpdateActivity(info);
		AdSpace adSpace = (AdSpace) Robolectric.buildActivity(ListJapBook.class, AppTestSupport.launcherIntent())
				.setup().get().findViewById(R.id.ad_main);
		// Without a key, the space is still laid out with a width, but it stays invisible and no
		// loader is created.
		assertTrue(adSpace.getWidth() > 0);
		assertEquals(View.INVISIBLE, adSpace.getVisibility());
		assertNull(AdLoader.getInstance());
	}

	@Test
	public void aConnectivityBroadcastStartsTheLoaderAndThePushPoll() throws Exception {
		assertNull(AdLoader.getInstance());
		// No ad space exists here. The broadcast alone must create the loader and start its timer.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AdTestSupport.idleUntil(() -> AdLoader.timer != null, 3000));
		assertNotNull(AdLoader.getInstance());
	}

	@Test
	public void destroyStopsFlippingAndUnregistersTheInstaller() throws Exception {
		AdSpace space = banner("state=1\n");
		AdFlipper flipper = AdSpace.getFlipper(space);
		assertTrue(flipper.flipping);
		AdLoader loader = AdLoader.getInstance();
		// Queuing an install registers one PACKAGE_ADDED receiver. Destroy must remove it.
		loader.installer.queueRequest(folder.newFile("a.apk").getPath(), 7, 1, 136, loader, 3);
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED,
				android.net.Uri.parse("package:x"))).size());

		// Destroy must stop flipping, empty the spaces and drop the timer.
		AdLoader.destroy();
		assertFalse(flipper.flipping);
		assertTrue(loader.spaces.isEmpty());
		assertNull(AdLoader.timer);
		// The receiver is cleared through a handler message, so the test waits for it.
		assertTrue(AdTestSupport.idleUntil(() -> loader.installer.receiver == null, 2000));
		assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED,
				android.net.Uri.parse("package:x"))).size());
	}
}
