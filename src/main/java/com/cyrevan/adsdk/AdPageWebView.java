/*
 * Configures a WebView for the ad page with JavaScript, zoom and multiple windows enabled and no
 * horizontal scrollbars. It attaches AdWebViewClient for link routing and SwipeNavListener for
 * gesture navigation. Both reach back into its package-private fields: the touch coordinates, the
 * tracking ids, the click count, the context and the handler.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

/** The web view of AdActivity's in-app page: swipes go back and forward, links are tracked. */
public final class AdPageWebView extends WebView {
	
	/**
	 * Finger-down and finger-up positions, written and compared by SwipeNavListener.
	 */
	float downX, downY, upX, upY;
	/**
	 * Tracking ids parsed from URL fragments and the number of tracked clicks so far; 0 ids mean
	 * no tracking.
	 */
	int adCid = 0, adId = 0, clickCount = 0;
	Handler messageHandler = null;
	String trackingParams;
	Context context = null;
	
	public AdPageWebView(Context context, Handler messageHandler) {
		super(context);
		this.context = context;
		this.messageHandler = messageHandler;
		this.getSettings().setSupportMultipleWindows(true);
		this.getSettings().setSupportZoom(true);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);
        this.setHorizontalScrollbarOverlay(false);
		this.setWebViewClient(new AdWebViewClient(this));
		this.setOnTouchListener(new SwipeNavListener(this));
	}
}
