package com.elvania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Under the start's graphics, which decode the picked files for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePicActivityTest {
	private File root;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.grantManifestPermissions();
		root = Environment.getExternalStorageDirectory();
	}

	private static void image(File dir, String name, int width) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		// Height is fixed at 10; the width tells which file is being shown.
		ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	private static SharePicActivity start() throws InterruptedException {
		SharePicActivity activity = Robolectric.buildActivity(SharePicActivity.class).setup().get();
		ListView list = activity.getListView();
		// The scan fills the list in the background; this polls for up to 200 × 10 ms = 2 s.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	private static int shownWidth(Activity activity) {
		ImageView image = (ImageView) activity.findViewById(R.id.weibo_ivShareImage);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void listsImageFoldersShowsAndWrapsAndReturnsThePicked() throws Exception {
		// Three images in one folder, a non-image file at the root, and a second folder whose
		// extension is upper case: two folders are expected.
		File pics = new File(root, "DCIM/pics");
		image(pics, "a.png", 11);
		image(pics, "b.jpg", 22);
		image(pics, "c.gif", 33);
		new FileOutputStream(new File(root, "notes.txt")).close();
		image(new File(root, "Pictures"), "d.PNG", 44);

		SharePicActivity activity = start();
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// The folder order is not fixed, so the row is found by path, which carries a trailing
		// "/".
		int row = list.getAdapter().getItem(0).toString().equals(pics.getPath() + "/") ? 0 : 1;
		assertEquals(pics.getPath() + "/", list.getAdapter().getItem(row).toString());

		list.performItemClick(null, row, row);
		int start = shownWidth(activity);
		// Left from the first image wraps to the last.
		activity.findViewById(R.id.weibo_imageleft).performClick();
		int last = shownWidth(activity);
		activity.findViewById(R.id.weibo_imageright).performClick();
		assertEquals(start, shownWidth(activity));
		// Right twice from the first reaches the third of three images, which is the last; one
		// more right wraps back to the first.
		activity.findViewById(R.id.weibo_imageright).performClick();
		activity.findViewById(R.id.weibo_imageright).performClick();
		assertEquals(last, shownWidth(activity));
		activity.findViewById(R.id.weibo_imageright).performClick();
		assertEquals(start, shownWidth(activity));

		// Tapping the image finishes with INT_RESULT and the path of the shown file.
		activity.findViewById(R.id.weibo_ivShareImage).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Const.INT_RESULT, shadowOf(activity).getResultCode());
		String picked = shadowOf(activity).getResultIntent().getStringExtra(Const.SELECTEDPIC);
		assertNotNull(picked);
		assertEquals(start, ImageIO.read(new File(picked)).getWidth());
	}

	@Test
	public void aPictureLargerThanTheScreenIsShownAtAFraction() throws Exception {
		int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		// A file 4 times the screen width is shown at the screen's width: with a screen of 320 px,
		// 1280 becomes 320.
		image(new File(root, "DCIM/camera"), "big.png", screen * 4);
		SharePicActivity activity = start();
		activity.getListView().performItemClick(null, 0, 0);
		assertEquals(screen, shownWidth(activity));
	}

	@Test
	public void aScanStillRunningWhenTheScreenGoesDoesNotFinishOnIt() throws Exception {
		PausedExecutorService scans = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(scans);
		// The scan is held in a paused executor, so it only completes after the screen is
		// destroyed.
		SharePicActivity activity = Robolectric.buildActivity(SharePicActivity.class).setup().destroy().get();
		scans.runAll();
		ShadowLooper.idleMainLooper();
		// A scan that finishes after destroy leaves the list without an adapter.
		assertNull(activity.getListView().getAdapter());
	}

	@Test
	public void noImagesHidesTheArrowsAndShowsTheNotice() throws Exception {
		// An empty storage gives an empty list rather than none.
		SharePicActivity activity = start();
		assertEquals(0, activity.getListView().getAdapter().getCount());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.weibo_imageleft).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.weibo_imageright).getVisibility());
		assertEquals(activity.getText(R.string.weibo_no_share_pic),
				((TextView) activity.findViewById(R.id.weibo_select_pic_path)).getText());

		// Tapping with no images still returns INT_RESULT, but with no picked path.
		activity.findViewById(R.id.weibo_ivShareImage).performClick();
		assertEquals(Const.INT_RESULT, shadowOf(activity).getResultCode());
		assertFalse(shadowOf(activity).getResultIntent().hasExtra(Const.SELECTEDPIC));
	}

	@Test
	public void backFinishes() throws Exception {
		SharePicActivity activity = start();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
