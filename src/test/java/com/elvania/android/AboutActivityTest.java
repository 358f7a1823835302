package com.elvania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.grantManifestPermissions();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Const.PREFS_NAME, 0);
	}

	/**
	 * The same yyyy-MM-dd form, on the local calendar, as the stored install day is compared in.
	 */
	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void showsAboutTextWithLinksStoresTheDayAndBackFinishes() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView text = (TextView) about.findViewById(R.id.txtAbout);
		assertTrue(text.getText().toString().startsWith("Elvania Japanese Reader\r\n"));
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		assertTrue(links.length > 0);
		// The first start stores today as the install day; the point is not yet shown.
		assertEquals(daysAgo(0), prefs.getString(Const.INSTALL_DAY, null));
		assertFalse(about.isShowPoint);

		View ad = about.findViewById(R.id.ad_about);
		// Each call flips the ad view: the first hides it, the second shows it again.
		about.findAndSetVisibale();
		assertEquals(View.GONE, ad.getVisibility());
		about.findAndSetVisibale();
		assertEquals(View.VISIBLE, ad.getVisibility());

		// Back is consumed and finishes the screen.
		assertTrue(about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(about.isFinishing());
	}

	@Test
	public void installDayIsKeptAndThePointShowsOnlyAfterShowPointDays() {
		prefs.edit().putString(Const.INSTALL_DAY, daysAgo(10)).commit();
		// A stored day is kept, not overwritten; 10 days ago is not yet enough for the point.
		assertFalse(Robolectric.buildActivity(AboutActivity.class).setup().get().isShowPoint);
		assertEquals(daysAgo(10), prefs.getString(Const.INSTALL_DAY, null));

		prefs.edit().putString(Const.INSTALL_DAY, daysAgo(11)).commit();
		// 11 days ago is enough.
		assertTrue(Robolectric.buildActivity(AboutActivity.class).setup().get().isShowPoint);
	}
}
