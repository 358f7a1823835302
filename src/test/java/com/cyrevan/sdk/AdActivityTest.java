package com.cyrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrevan.adsdk.AdDownloader;
import com.cyrevan.adsdk.AdItem;
import com.cyrevan.adsdk.AdPageWebView;
import com.cyrevan.adsdk.MessageData;
import com.elvania.android.AppTestSupport;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adserver.AdServerStub;

/** AdActivity's actions, each started as the SDK starts it, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AdServerStub server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		AdTestSupport.resetSdk();
		AppTestSupport.grantManifestPermissions();
		app = RuntimeEnvironment.getApplication();
		server = AdTestSupport.serve(folder.getRoot(), "state=1\n",
				"open", "2", "http://www.adnetwork.example/page.html");
		AdTestSupport.write(folder.getRoot(), "files/lessons.apk", "lessons");
	}

	@After
	public void tearDown() throws Exception {
		AdTestSupport.resetSdk();
		server.stop();
	}

	/**
	 * Builds the extras AdActivity reads. Cid 7 and Id 2 reappear in the page fragment and in the
	 * tracked links.
	 */
	private static Intent action(int action, String type, String link) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Action", action);
		bundle.putString("Name", "Lessons");
		bundle.putString("Type", type);
		bundle.putInt("Cid", 7);
		bundle.putInt("Id", 2);
		bundle.putString("Link", link);
		bundle.putInt("ProductType", 136);
		intent.putExtras(bundle);
		return intent;
	}

	/** The intent a click on an install ad starts in the given download mode, its link carrying the SDK's query. */
	private Intent clicked(int downmode, String link) throws Exception {
		// as a banner's space with state=1 and this downmode sets them
		AdSpace.setSharedLevel(1);
		AdSpace.setSharedInterval(downmode);
		AdLoader.init(Robolectric.setupActivity(Activity.class), "0123456789ABCDEF", null);
		AdItem ad = new AdItem();
		ad.setType("install");
		ad.setName("Lessons");
		ad.setCid(7);
		ad.setId(2);
		ad.setLink(link);
		// loadAd acts as a click on the ad. It starts AdActivity with the link followed by the
		// SDK's query.
		AdLoader.getInstance().loadAd(ad);
		Intent intent = AdTestSupport.nextStartedActivity(5000);
		assertTrue(intent.getStringExtra("Link").startsWith(link + "?"));
		return intent;
	}


	@Test
	public void pageShowsItsToolbarSharesAndFollowsLinks() throws Exception {
		String link = "http://www.adnetwork.example/page.html?from=banner";
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, action(0, "open", link)).setup().get();
		AdPageWebView web = AdActivity.getWebView(activity);
		// The loaded URL gains a fragment of cid, id and type, here #7|2|open.
		assertEquals(link + "#7|2|open", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, link);
		// The toolbar is added only after the page finishes, so the test waits for the web view to
		// get a parent.
		AdTestSupport.idleUntil(() -> web.getParent() != null, 2000);
		ViewGroup content = (ViewGroup) web.getParent();
		ViewGroup tools = (ViewGroup) content.getChildAt(1);
		ViewGroup menus = (ViewGroup) tools.getChildAt(1);
		assertEquals(4, menus.getChildCount());

		// The fourth menu button shares the page.
		menus.getChildAt(3).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(web.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the title, a newline, then the link without its query.
		assertEquals(web.getTitle() + "\nhttp://www.adnetwork.example/page.html", send.getStringExtra(Intent.EXTRA_TEXT));

		// tel: links open the dialer and do not place a call.
		client.shouldOverrideUrlLoading(web, "tel:5550100");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:5550100"), dial.getData());

		// A fragment of type, name, cid and id makes the link an install. It starts AdActivity
		// with userdownload 4 and the link without its fragment.
		client.shouldOverrideUrlLoading(web, "http://d.adserver.example/files/lessons.apk#install|Lessons|7|2");
		Intent install = AdTestSupport.nextStartedActivity(5000);
		assertEquals(1, install.getIntExtra("Action", -9));
		assertEquals(4, install.getIntExtra("userdownload", -9));
		assertEquals("http://d.adserver.example/files/lessons.apk", install.getStringExtra("Link"));

		// Any other link loads in the same view and is reported once as a second click.
		client.shouldOverrideUrlLoading(web, "http://www.adnetwork.example/next.html");
		assertEquals("http://www.adnetwork.example/next.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(AdTestSupport.idleUntil(() -> AdTestSupport.hits(server, "/secondclick.ashx") == 1, 5000));
	}

	@Test
	public void downloadActionFetchesTheApkOpensTheInstallerAndReportsTheInstall() throws Exception {
		Intent intent = clicked(3, "http://d.adserver.example/files/lessons.apk");
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		// In downmode 3 the activity finishes at once, and the download carries on without it.
		assertTrue(activity.isFinishing());

		Intent installer = AdTestSupport.nextStartedActivity(5000);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals("lessons", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification is left under the name's hashCode once the download completes.
		assertNull(shadowOf(notifications).getNotification("Lessons".hashCode()));
		assertEquals(1, AdTestSupport.hits(server, "/down.ashx"));

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.lessons")));
		assertTrue(AdTestSupport.idleUntil(() -> AdTestSupport.hits(server, "/install.ashx") == 1, 5000));
		assertTrue(AdTestSupport.idleUntil(() -> AdLoader.getInstance().installer.receiver == null, 2000));

		// Download notifications use the name's hashCode as their id. Progress 100 removes the
		// notification.
		AdLoader.getInstance().showDownloadNotification(null, "Quiz", 7, 3, 50, "1.00 KB");
		assertNotNull(shadowOf(notifications).getNotification("Quiz".hashCode()));
		AdLoader.getInstance().showDownloadNotification(null, "Quiz", 7, 3, 100, "1.00 KB");
		assertNull(shadowOf(notifications).getNotification("Quiz".hashCode()));
	}

	@Test
	public void anItemDownloadsAgainAndADownloadOfUnknownLengthEndsItsNotification() throws Exception {
		AdLoader.init(app, "0123456789ABCDEF", null);
		String store = folder.newFolder("store").getPath();
		String link = "http://d.adserver.example/files/lessons.apk";
		assertNotNull(AdDownloader.download(app, "Lessons", 7, 2, link, store));
		// A second download of the same item fetches it again and still returns a path.
		assertNotNull(AdDownloader.download(app, "Lessons", 7, 2, link, store));

		// A chunked reply with no Content-Length must still complete and clear its notification.
		String lengthless = AdTestSupport.answerOnce("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
				+ "7\r\nlessons\r\n0\r\n\r\n") + "/quiz.apk";
		String path = AdDownloader.download(app, "Quiz", 7, 3, lengthless, store);
		assertEquals("lessons", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification("Quiz".hashCode()));
	}

	@Test
	public void aDownloadOfNoAdInAnImmediateModeIsFetchedOnce() throws Exception {
		AdLoader.init(app, "0123456789ABCDEF", null);
		// one task at a time: a second request of the item would fetch it again once the first is done
		ExecutorService pool = AdLoader.getInstance().executor;
		AdLoader.getInstance().executor = Executors.newSingleThreadExecutor();
		pool.shutdown();
		Intent intent = action(1, "install", "http://d.adserver.example/files/lessons.apk");
		// A Cid and Id of 0 give a download with no ad behind it.
		intent.putExtra("Cid", 0);
		intent.putExtra("Id", 0);
		intent.putExtra("userdownload", 3);
		assertTrue(Robolectric.buildActivity(AdActivity.class, intent).setup().get().isFinishing());
		assertNotNull(AdTestSupport.nextStartedActivity(5000));
		// Only one installer start within 2 s shows the item was fetched only once.
		assertNull(AdTestSupport.nextStartedActivity(2000));
	}

	@Test
	public void downloadActionAsksFirstInConfirmModeOpensThePageInPageModeAndIgnoresOtherLinks() throws Exception {
		// In downmode 2 the install link opens as a page instead of downloading.
		Intent shown = clicked(2, "http://d.adserver.example/files/lessons.apk");
		AdActivity pageMode = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
		assertFalse(pageMode.isFinishing());
		assertEquals(shown.getStringExtra("Link") + "#7|2|install", shadowOf(AdActivity.getWebView(pageMode)).getLastLoadedUrl());

		Intent confirm = action(1, "install", "http://d.adserver.example/files/lessons.apk");
		// userdownload 1 asks with a dialog before downloading.
		confirm.putExtra("userdownload", 1);
		Robolectric.buildActivity(AdActivity.class, confirm).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否下载安装Lessons？", shadowOf(dialog).getTitle());

		// A page link is not fetched even in downmode 3. The activity stays open and nothing else
		// starts.
		Intent page = action(1, "install", "http://www.adnetwork.example/page.html");
		page.putExtra("userdownload", 3);
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, page).setup().get();
		assertFalse(activity.isFinishing());
		assertNull(AdTestSupport.nextStartedActivity(1000));
	}

	@Test
	public void pushDialogsAskToDownloadOrShowTheDetails() throws Exception {
		Intent ask = action(-1, "notifyinstall", "http://d.adserver.example/files/lessons.apk");
		// pushtype 0 asks whether to download, and the push click is reported once.
		ask.putExtra("pushtype", 0);
		Robolectric.buildActivity(AdActivity.class, ask).setup();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载", shadowOf(question).getTitle());
		assertEquals("Lessons", shadowOf(question).getMessage());
		assertTrue(AdTestSupport.idleUntil(() -> AdTestSupport.hits(server, "/adpush/click.ashx") == 1, 5000));

		MessageData msg = new MessageData();
		msg.setId(9);
		msg.setTitle("Lessons");
		msg.setVersion("2.0");
		msg.setType("notifyinstall");
		msg.setSize("1 MB");
		msg.setIsCharge("free");
		// The HTML tags are dropped from the dialog text.
		msg.setContent("Fifty <b>new</b> lessons");
		msg.setMethod("sdkbrowser");
		msg.setLink("http://d.adserver.example/files/lessons.apk");
		Intent detail = action(-1, "notifyinstall", msg.getLink());
		detail.putExtra("pushtype", 1);
		detail.putExtra("msg", msg);
		Robolectric.buildActivity(AdActivity.class, detail).setup();
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(details.isShowing());
		StringBuilder texts = new StringBuilder();
		collectTexts(details.getWindow().getDecorView(), texts);
		// The labels keep their leading spaces exactly as the dialog writes them.
		for (String expected : new String[] { " 名称:Lessons", " 版本:2.0", "类型:notifyinstall", " 大小:1 MB",
				"是否收费:free", "Fifty new lessons" }) {
			assertTrue(texts.toString(), texts.indexOf(expected) >= 0);
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void interstitialCountsDownOnceItsAdIsDrawnThenFinishes() throws Exception {
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// Action 3 opens the interstitial.
		AdLoader.show(host, 1, false);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("Action", -9));
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, AdActivity.getProgressBar(activity).getVisibility());
		AdSpace space = (AdSpace) activity.findViewById(768123);
		assertTrue(AdTestSupport.idleUntil(() -> AdSpace.getCurrentView(space) != null, 10000));

		// Drawing the ad hides the progress bar and starts the 5-second countdown.
		AdSpace.getCurrentView(space).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(View.INVISIBLE, AdActivity.getProgressBar(activity).getVisibility());
		TextView countdown = (TextView) space.getChildAt(space.getChildCount() - 1);
		assertEquals("广告剩余时间5秒", countdown.getText().toString());
		// When the countdown ends, the label becomes enabled as a skip button, and the activity
		// then finishes.
		assertTrue(AdTestSupport.idleUntil(() -> countdown.getText().toString().equals("跳过广告"), 8000));
		assertTrue(countdown.isEnabled());
		assertTrue(AdTestSupport.idleUntil(activity::isFinishing, 3000));
	}

	@Test
	public void notificationActionFinishes() {
		// Action 2 shows nothing and finishes at once.
		assertTrue(Robolectric.buildActivity(AdActivity.class, action(2, "install", "x")).setup().get().isFinishing());
	}
}
