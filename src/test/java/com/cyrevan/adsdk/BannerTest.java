package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdActivity;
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

import adserver.AdServerStub;

/** The banner on the app's list: load, show, flip, click, close, track. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AdServerStub server;
	private AdSpace space;
	private AdFlipper flipper;

	@Before
	public void setUp() throws Exception {
		AdTestSupport.resetSdk();
		AppTestSupport.grantManifestPermissions();
		// The first string is the space's config. Its state, downmode, isonpush, refeshtime and
		// background reappear as trackingState, downMode, pushState, interval and backgroundColor.
		// Each triple after it serves one ad: type, id and link.
		server = AdTestSupport.serve(folder.getRoot(),
				"background=#FFFFFF\nstate=1\ndownmode=3\nrefeshtime=31\nisonpush=0\n",
				"install", "1", "http://d.adserver.example/a.apk",
				"open", "2", "http://www.adnetwork.example/page.html");
		ListJapBook activity = Robolectric.buildActivity(ListJapBook.class, AppTestSupport.launcherIntent())
				.setup().get();
		space = (AdSpace) activity.findViewById(R.id.ad_main);
		// Setup waits until both ads are in the flipper. The tests rely on child 0 being the
		// install ad and child 1 the open ad.
		assertTrue(AdTestSupport.idleUntil(() -> AdSpace.getFlipper(space) != null
				&& AdSpace.getFlipper(space).getChildCount() == 2, 10000));
		flipper = AdSpace.getFlipper(space);
	}

	@After
	public void tearDown() throws Exception {
		AdTestSupport.resetSdk();
		server.stop();
	}

	private AdWebView shown() {
		return (AdWebView) flipper.getCurrentView();
	}

	private static void touch(AdWebView view) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent. The ad reacts to the press without any matching up event.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}


	@Test
	public void attachedSpaceLoadsItsAdsAndShowsThem() {
		assertEquals(View.VISIBLE, space.getVisibility());
		assertEquals("vertical 1", shadowOf((AdWebView) flipper.getChildAt(0)).getLastLoadDataWithBaseURL().data);
		assertEquals("vertical 2", shadowOf((AdWebView) flipper.getChildAt(1)).getLastLoadDataWithBaseURL().data);
		assertEquals(space, AdSpace.getLogoView(space).getParent());
		assertEquals(320, space.getLayoutParams().width);
		assertEquals(48, space.getLayoutParams().height);
		assertEquals(1, Constants.trackingState);
		assertEquals(3, Constants.downMode);
		assertEquals(0, Constants.pushState);
		assertEquals(31, space.interval);
		assertEquals(0xFFFFFFFF, space.backgroundColor);
	}

	@Test
	public void pastTheIntervalTheNextAdSlidesInAndTheShowIsTracked() throws Exception {
		assertEquals(0, flipper.getDisplayedChild());
		// Shown seconds are raised by hand up to the interval, so the test does not wait 31 real
		// seconds for the flip.
		while (shown().getShownSeconds() < space.interval) {
			shown().incrementShownSeconds();
		}
		assertTrue(AdTestSupport.idleUntil(() -> flipper.getDisplayedChild() == 1, 5000));
		assertTrue(AdTestSupport.idleUntil(() -> AdTestSupport.hits(server, "/show.ashx") == 1, 5000));

		// Hiding the window must stop the flipping.
		flipper.dispatchWindowVisibilityChanged(View.GONE);
		assertFalse(flipper.flipping);
	}

	@Test
	public void installAdInPromptModeShowsAButtonThatClosesItselfAndRunsTheAd() throws Exception {
		AdWebView ad = shown();
		// In downmode 3, the first touch on the install ad lays a prompt over it, holding one
		// button.
		touch(ad);
		RelativeLayout prompt = (RelativeLayout) ad.getChildAt(0);
		Button button = (Button) prompt.getChildAt(0);
		assertEquals(Constants.actionText, button.getText().toString());
		// The prompt removes itself within 8 s. The show and the click are each tracked once.
		assertTrue(AdTestSupport.idleUntil(() -> ad.getChildCount() == 0, 8000));
		assertTrue(AdTestSupport.idleUntil(() -> AdTestSupport.hits(server, "/show.ashx") == 1
				&& AdTestSupport.hits(server, "/click.ashx") == 1, 5000));

		// The button still works after the prompt is gone. Its intent carries Action 1 and
		// userdownload 3, the space's downmode.
		button.performClick();
		Intent intent = AdTestSupport.nextStartedActivity(5000);
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("Action", -9));
		assertEquals(3, intent.getIntExtra("userdownload", -9));
	}

	@Test
	public void installAdInDownloadModeRunsTheAdAtOnceAndASecondClickWithinThreeSecondsDoesNothing() throws Exception {
		// Download mode 1, set through setSharedInterval, makes the install ad start at once
		// without a prompt.
		AdSpace.setSharedInterval(1);
		touch(shown());
		Intent intent = AdTestSupport.nextStartedActivity(5000);
		assertEquals(1, intent.getIntExtra("Action", -9));
		// The SDK appends its query to the ad link after a '?'.
		assertTrue(intent.getStringExtra("Link").startsWith("http://d.adserver.example/a.apk?"));

		touch(shown());
		// The second touch comes within three seconds of the first. Waiting 1 s with no new
		// activity proves it was ignored.
		assertNull(AdTestSupport.nextStartedActivity(1000));
	}

	@Test
	public void openAdShowsProgressAndOpensThePageWhileAFlipIgnoresTouches() throws Exception {
		flipper.showNext();
		// While animating is set, a touch adds no overlay and starts nothing.
		space.animating = true;
		touch(shown());
		assertEquals(0, shown().getChildCount());

		space.animating = false;
		touch(shown());
		// The open ad's overlay holds a progress view as its first child.
		assertNotNull(((RelativeLayout) shown().getChildAt(0)).getChildAt(0));
		Intent intent = AdTestSupport.nextStartedActivity(5000);
		assertEquals(0, intent.getIntExtra("Action", -9));
		assertEquals("http://www.adnetwork.example/page.html", intent.getStringExtra("Link"));
	}

	@Test
	public void aViewWithoutAdDataIgnoresTouchesAndDraws() {
		// A view with null ad data must ignore touches and still draw without adding children.
		AdWebView empty = new AdWebView(space, space, null);
		long now = SystemClock.uptimeMillis();
		assertFalse(empty.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		empty.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(0, empty.getChildCount());
	}

	@Test
	public void logoClickHidesTheSpace() {
		// The logo works as the close button. It hides the space and stops flipping.
		AdSpace.getLogoView(space).performClick();
		assertEquals(View.GONE, space.getVisibility());
		assertFalse(flipper.flipping);
	}
}
