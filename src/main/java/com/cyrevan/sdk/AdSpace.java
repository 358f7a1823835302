/*
 * Provides a RelativeLayout that hosts an ad slot, which starts invisible and takes its colours,
 * interval, type and keywords from XML attributes in the app's own resource namespace. When the
 * view is attached to a window, it reads a key from AdActivity's manifest meta-data and creates
 * the process-wide AdLoader once if none exists. It then gives the view a slide-in animation and
 * hands itself to AdLoader.loadSpace. Other classes build the content through static helpers that
 * install the flipper and logo, mark the view initialized and read its listener and handlers. The
 * static setters write shared Constants and AdLoader fields, so they affect every instance in the
 * process.
 */
package com.cyrevan.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrevan.adsdk.AdCallback;
import com.cyrevan.adsdk.AdFlipper;
import com.cyrevan.adsdk.AdViewHandler;
import com.cyrevan.adsdk.Constants;
import com.cyrevan.adsdk.LogoClickListener;
import com.cyrevan.adsdk.SpaceCallback;
import com.cyrevan.adsdk.UpdateCheckTask;
import com.cyrevan.adsdk.UpdatePromptHandler;

import java.util.Timer;

public final class AdSpace extends RelativeLayout {
	public Context context;
	
	private AdFlipper flipper;
	
	/**
	 * Plain flag with no logic in this class; other classes read and write it directly.
	 */
	public boolean isEnbled = false;

	/**
	 * Starts at 30 and changes only through setInterval, so it stays 30 or within 31..59.
	 */
	public int interval = 30;
	protected int type = 0;
	protected String keywords = "";
	
	public int backgroundColor;
	public int borderColor;
	public int fontColor;

	/** Set while a flip animates; AdWebView ignores touches then. */
	public boolean animating = false;
	/** Re-armed by each flip; the first click on the shown ad is tracked. */
	public boolean firstClick = true;
	
	private SpaceCallback adListener = null;

	public int[] fullSize = new int[2];
	public int[] defaultSize = new int[2];
	
	/**
	 * Each instance gets its own handler, built with this view as its argument while the view is
	 * being constructed.
	 */
	public Handler handler = new AdViewHandler(this);
	private Handler updatePromptHandler = new UpdatePromptHandler(this);
	
	private AdCallback callback = null;

	public boolean autoRefresh = true;

	/**
	 * Alias of this, returned by getSelf and passed to AdLoader.loadSpace.
	 */
	private AdSpace self = this;
	
	/**
	 * False until markInitialized runs; isInitialized reports it.
	 */
	private boolean initialized = false;

	public AdSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// The view stays invisible after either constructor until other code changes its
		// visibility.
		this.setVisibility(View.INVISIBLE);
		
		// Attributes are looked up under the app's own package namespace, so a layout must declare
		// them with that namespace to be read.
		String namespace = "http://schemas.android.com/apk/res/" + context.getPackageName();
		if (attrs != null) {
			// an opaque colour is a negative int, so only 0 (no colour) is passed over
			int bgColor = attrs.getAttributeUnsignedIntValue(namespace, "bgColor", 0);
			if (bgColor != 0)
				this.backgroundColor = bgColor;

			int borderColor = attrs.getAttributeUnsignedIntValue(namespace, "borderColor", 0);
			if (borderColor != 0)
				this.borderColor = borderColor;

			// A missing attribute yields 30, and setInterval then keeps the current value because
			// the range check excludes 30.
			int intv = attrs.getAttributeUnsignedIntValue(namespace, "interval", 30);
			this.setInterval(intv);

			this.type = attrs.getAttributeUnsignedIntValue(namespace, "type", 0);
			// AttributeSet.getAttributeValue returns null for a missing attribute, so keywords
			// then becomes null instead of keeping the empty default.
			this.keywords = attrs.getAttributeValue(namespace, "keywords");

		}
		
	}

	public AdSpace(Context context) {
		super(context);
		this.context = context;
		
		this.setVisibility(View.INVISIBLE);
		
		
	}

	/**
	 * Only values strictly between 30 and 60 are kept. For example, 45 is stored, while 30 or 60
	 * leaves the previous interval in place.
	 */
	public final void setInterval(int v) {
		if (v > 30 && v< 60)
			this.interval = v;
	}

	/**
	 * This is backed by the static Constants.downMode, so it is shared by every AdSpace in the
	 * process.
	 */
	public static int getSharedInterval() {
		return Constants.downMode;
	}

	public final void setType(int v) {
		this.type = v;
	}

	public final void setKeyword(String str) {
		this.keywords = str;
	}

	/**
	 * Writes a static Constants field, so the mode applies to every AdSpace in the process.
	 */
	public static void setSharedMode(int v) {
		Constants.pushState = v;
	}

	public static void setSharedInterval(int i) {
		Constants.downMode = i;
	}

	public final void setAdListener(SpaceCallback aListener) {
		this.adListener = aListener;
	}

	public final void clearPending(int style) {
	}

	public static void clearAdListener(AdSpace odv, SpaceCallback ext) {
		odv.adListener = null;
	}

	/**
	 * Like the other static setters, this writes a Constants field shared by every instance.
	 */
	public static void setSharedLevel(int seed) {
		Constants.trackingState = seed;
	}

	/**
	 * Read by onSizeChanged whenever a portrait layout is applied.
	 */
	protected final void setFullSize(int w, int h) {
		this.fullSize[0] = w;
		this.fullSize[1] = h;
	}

	protected final void setDefaultSize(int w, int h) {
		this.defaultSize[0] = w;
		this.defaultSize[1] = h;
	}

	public final void setBgColor(int c) {
		this.backgroundColor = c;
	}

	public final void setBorderColor(int c) {
		this.borderColor = c;
	}

	public final void setFontColor(int c) {
		this.fontColor = c;
	}

	/**
	 * Sets a static AdLoader flag, so every AdSpace's landscape sizing follows it, not only this
	 * one.
	 */
	public final void setHorizontalSizeAsVertical(boolean h) {
		AdLoader.ready = h;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Portrait always uses fullSize. Landscape uses defaultSize unless AdLoader.ready is set. Both
	 * sizes are 0x0 until their setters run. This needs a parent, so that layout params exist; with
	 * no AdLoader (no key) the size is left alone.
	 */
	@Override
	public final void onSizeChanged(int curWidth, int curHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(curWidth, curHeight, oldWidth, oldHeight);
		if (AdLoader.getInstance() == null)
			return;

		ViewGroup.LayoutParams layout = this.getLayoutParams();
		if (AdLoader.getInstance().isPortrait()) {
			layout.width = this.fullSize[0];
			layout.height = this.fullSize[1];
		} else {
			if (!AdLoader.ready) {
				layout.width = this.defaultSize[0];
				layout.height = this.defaultSize[1];
			} else {
				layout.width = this.fullSize[0];
				layout.height = this.fullSize[1];

			}
		}
		
		// Setting the params requests a new layout with the chosen width and height.
		this.setLayoutParams(layout);
	}

	/**
	 * Reads the key from the meta-data of AdActivity's manifest entry. It returns null when that
	 * activity is not declared or has no key.
	 */
	private String readAppKey() {
		
		String keyCode = null;
		try {
			ActivityInfo appInfo = this
					.getContext()
					.getPackageManager()
					.getActivityInfo(
							new ComponentName(this.getContext(), AdActivity.class),
							PackageManager.GET_META_DATA);
			keyCode = appInfo.metaData == null ? null : appInfo.metaData.getString("com.cyrevan.sdk.keycode");
				
			
			if (keyCode == null) {
				System.out.print("CHECK  YOUR APPKEY");
				return null;
			}
			// Upper-casing lets a lower-case prefix still match the "KEY" checks below.
			keyCode = keyCode.toUpperCase();
			// The length and prefix checks only print a warning; the key is still returned.
			if (keyCode.length() != 19) {
				System.out.printf("CHECK  YOUR APPKEY");
			}
			if (keyCode.indexOf("KEY") == -1) {
				System.out.printf("CHECK  YOUR APPKEY");
			}
			// Only a leading "KEY" is removed. For example, a 19-character value that begins with
			// KEY becomes a 16-character key.
			if (keyCode.indexOf("KEY") == 0) {
				keyCode = keyCode.substring("KEY".length());
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return keyCode;
	}

	@Override
	protected final void onAttachedToWindow() {
		String appKey = this.readAppKey();

        // A value of exactly "KEY" strips to an empty string and is skipped here, like a missing
        // key.
        if (appKey != null && !"".equals(appKey)) {
        
        	// Only the first attached AdSpace creates the loader; later ones reuse the existing
        	// instance.
        	if (AdLoader.getInstance() == null) {
				AdLoader.init(this.getContext(), appKey, null);
				// If init still leaves no instance, the view gets no animation and loadSpace is
				// not called.
				if (AdLoader.getInstance() == null )
					return;
		
			}

			// The Y delta starts at 1.0 of the parent's height and ends at 0, so the view slides
			// up into place with no horizontal motion.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.00f,
					Animation.RELATIVE_TO_PARENT, 0.0f);

			// The slide lasts 200 ms and slows as it nears its final position.
			animation.setDuration(200);
			animation.setInterpolator(new DecelerateInterpolator());
			this.setAnimation(animation);
			
			AdLoader.getInstance().loadSpace(self);
			
			
			
        }
	}

	/**
	 * Does nothing until a flipper has been installed by addFlipper or setFlipper.
	 */
	public final void stopFlipping() {
		if (this.flipper != null) {
			flipper.stopFlipping();
		}
	}

	public static ImageView getLogoView(AdSpace adSpace) {
		return adSpace.logoView;
	}

	private ImageView logoView;

	/**
	 * Builds an invisible logo image pinned to the top-right corner, with its content width and
	 * the full height of the parent. Any exception, including from AdLoader, is swallowed, so the
	 * logo may not be added and getLogoView then returns null.
	 */
	public static void addLogoView(AdSpace adSpace) {
		try {
			adSpace.logoView = new ImageView(adSpace.getContext());
			adSpace.logoView.setVisibility(View.INVISIBLE);
			adSpace.logoView.setImageDrawable(AdLoader.getInstance().loadIcon(
					"logo"));
			RelativeLayout.LayoutParams logop = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			logop.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			logop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			logop.addRule(RelativeLayout.BELOW, adSpace.logoView.getId());
			adSpace.addView(adSpace.logoView, logop);
			// A tap on the logo is handled by LogoClickListener, which receives this space.
			adSpace.logoView.setOnClickListener(new LogoClickListener(adSpace));
		} catch (Exception ex) {
		}
	}

	public static void setFlipper(AdSpace adSpace, AdFlipper flipper2) {
		adSpace.flipper = flipper2;
	}
	
	public static AdFlipper getFlipper(AdSpace adSpace) {
		return adSpace.flipper;
	}

	/**
	 * Returns null until a flipper has been installed.
	 */
	public static View getCurrentView(AdSpace adSpace) {
		return adSpace.flipper == null ? null : adSpace.flipper.getCurrentView();
	}

	public static Handler getUpdatePromptHandler(AdSpace adSpace) {
		return adSpace.updatePromptHandler;
	}

	/**
	 * Replaces any previous flipper reference and adds the new flipper centered, filling the
	 * space.
	 */
	public static void addFlipper(AdSpace adSpace) {
		
		adSpace.flipper = new AdFlipper(adSpace);
		
		adSpace.flipper.setId(213201);
		
		RelativeLayout.LayoutParams flipperp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		flipperp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		adSpace.addView(adSpace.flipper, flipperp);

		// UpdateCheckTask runs once, 10 s later, on the Timer's own thread, not the UI thread.
		if (Constants.checkForUpdate) {
			// Each call creates its own Timer for the single delayed update check.
			Timer updateCheckTimer = new Timer();
			
			updateCheckTimer.schedule(new UpdateCheckTask(adSpace), 10000); 
		}
	}

	public static AdCallback getCallback(AdSpace odv) {
		return null;
	}

	public static void markInitialized(AdSpace adSpace, boolean b) {
		adSpace.initialized = true;
	}
	
	public static boolean isInitialized(AdSpace adSpace) {
		return adSpace.initialized;
	}
	
	public static AdSpace getSelf(AdSpace adSpace) {
		return adSpace.self;
	}

	public static SpaceCallback getAdListener(AdSpace odv) {
		return odv.adListener;
	}

}
