package com.elvania.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;

import adserver.AdServerStub;

/**
 * The start, not a test: launches ListJapBook as the launcher does, against the stand-in ad
 * server on stubs/inventory, prints the texts on the screen and writes target/screen.png. Run
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Launch.PlainWebView.class)
public class Launch {

	@ForType(View.class)
	interface FrameSetter {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}

	/**
	 * The host has no HTML renderer: this plain stand-in sizes a web view to the room it is
	 * given and draws its background and the text of the HTML it was handed.
	 */
	@Implements(WebView.class)
	public static class PlainWebView extends ShadowWebView {
		@RealObject
		private WebView webView;

		@Implementation
		protected void onMeasure(int widthSpec, int heightSpec) {
			// Without this, draw would skip onDraw for the web view.
			webView.setWillNotDraw(false);
			// The measured size is the spec's size whatever its mode, so the view fills the room
			// it is given.
			ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
					ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
					ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
		}

		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			return reflector(FrameSetter.class, webView).setFrame(left, top, right, bottom);
		}

		@Implementation
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(getBackgroundColor());
			if (getLastLoadDataWithBaseURL() != null) {
				Paint paint = new Paint();
				paint.setTextSize(14);
				paint.setAntiAlias(true);
				String text = Html.fromHtml(getLastLoadDataWithBaseURL().data).toString().trim();
				// Drawn at x = 6 with the baseline 5 px below the middle; the text is a single
				// line and is not wrapped.
				canvas.drawText(text, 6, webView.getHeight() / 2f + 5, paint);
			}
		}
	}

	@Test
	public void launch() throws Exception {
		// A path relative to the working directory.
		AdServerStub server = new AdServerStub(new File("stubs/inventory"));
		server.start();
		AppTestSupport.grantManifestPermissions();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(ListJapBook.class, AppTestSupport.launcherIntent())
				.setup().get();
		// 100 rounds of 100 ms looper time and 20 ms real sleep: 10 s simulated and at least 2 s
		// for background threads.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen ==");
		printTexts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing is printed and drawn.
		View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		if (dialogRoot != null) {
			System.out.println("== dialog ==");
			printTexts(dialogRoot);
		}
		// The bitmap takes the decor view's laid-out size; a zero size would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		// the first frame starts the views' entrance animations; the second shows where they end
		root.draw(canvas);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		if (dialogRoot != null) {
			// Centres the dialog: with a root 480 wide and a dialog 400 wide it moves 40 px right.
			canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
			dialogRoot.draw(canvas);
		}
		// FileOutputStream creates no directories: target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png");
		System.out.println("tracked: " + server.hits());
		server.stop();
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
