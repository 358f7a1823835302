package com.elvania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrevan.sdk.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListJapBookTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.grantManifestPermissions();
		app = RuntimeEnvironment.getApplication();
	}

	private ListJapBook launch() {
		ListJapBook activity = Robolectric.buildActivity(ListJapBook.class, AppTestSupport.launcherIntent())
				.setup().get();
		// Runs what the start posted, so the shortcut prompt, if any, is showing on return.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(Const.PREFS_NAME, 0);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchListsTheEntriesAndStartsTheAdLoader() {
		ListView list = launch().getListView();
		String[] entries = app.getResources().getStringArray(R.array.entrence);
		assertEquals(entries.length, list.getAdapter().getCount());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		assertNotNull(AdLoader.getInstance());
	}

	@Test
	public void shortcutYesSendsTheBroadcastAndStoresCreated() {
		launch();
		// No shortcut choice is stored yet, so the launch shows the prompt.
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.Shortcut_Yes).performClick();

		assertFalse(dialog.isShowing());
		// The first broadcast sent is the shortcut request.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals(app.getText(R.string.app_name), broadcast.getCharSequenceExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ListJapBook.class.getName(), target.getComponent().getClassName());
		assertTrue(target.hasCategory(Intent.CATEGORY_LAUNCHER));
		Intent.ShortcutIconResource icon = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
		assertEquals(Const.SHORT_CUT_CREATED, prefs().getString(Const.SHORT_CUT, null));
		assertEquals(app.getText(R.string.shortcut_to_creater), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortcutNoStoresNoCreate() {
		launch();
		latestDialog().findViewById(R.id.Shortcut_No).performClick();
		assertEquals(Const.SHORT_CUT_NO_CREATE, prefs().getString(Const.SHORT_CUT, null));
		assertEquals(app.getText(R.string.shortcut_no_attention), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void shortcutNextTimeStoresNothingSoThePromptShowsAgain() {
		launch();
		AlertDialog first = latestDialog();
		first.findViewById(R.id.Shortcut_Next_Time).performClick();
		// Nothing is stored, so the next launch asks again.
		assertNull(prefs().getString(Const.SHORT_CUT, null));
		assertEquals(app.getText(R.string.shortcut_attention_next_time), ShadowToast.getTextOfLatestToast());

		launch();
		// A new dialog instance, not the first one shown again.
		assertNotSame(first, latestDialog());
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void noPromptOnceAChoiceIsStored() {
		prefs().edit().putString(Const.SHORT_CUT, Const.SHORT_CUT_NO_CREATE).commit();
		launch();
		// A stored choice suppresses the prompt entirely.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void rowOpensTheReaderOnThatEntrysText() {
		// A stored choice keeps the prompt from covering the list.
		prefs().edit().putString(Const.SHORT_CUT, Const.SHORT_CUT_CREATED).commit();
		ListJapBook activity = launch();
		ListView list = activity.getListView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TxtReader.class.getName(), started.getComponent().getClassName());
		// The row's position, 1, travels as the string extra "entrance".
		assertEquals("1", started.getStringExtra("entrance"));

		TxtReader reader = Robolectric.buildActivity(TxtReader.class, started).setup().get();
		String text = ((TextView) reader.findViewById(R.id.text_show)).getText().toString();
		// The reader's text begins with that entry's own title and a CRLF.
		assertTrue(text, text.startsWith(app.getResources().getStringArray(R.array.entrence)[1] + "\r\n"));
	}

	@Test
	public void onlineRadioOpensTheOnlinePageAndIsUnchecked() {
		ListJapBook activity = launch();
		RadioButton online = (RadioButton) activity.findViewById(R.id.radioonline);
		online.performClick();
		// The radio is unchecked again after opening the page, so it can be picked again.
		assertFalse(online.isChecked());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OnLineActivity.class.getName(), started.getComponent().getClassName());

		OnLineActivity page = Robolectric.buildActivity(OnLineActivity.class, started).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.online_webView);
		assertEquals(app.getString(R.string.url_online), shadowOf(webView).getLastLoadedUrl());

		activity.findViewById(R.id.radiodownload).performClick();
		// The download radio starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backAsksBeforeExiting() {
		prefs().edit().putString(Const.SHORT_CUT, Const.SHORT_CUT_CREATED).commit();
		ListJapBook activity = launch();
		// Back is consumed and shows the exit dialog instead of finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = latestDialog();
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and keeps the screen.
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back again, then Exit, finishes the screen.
		latestDialog().findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}
}
