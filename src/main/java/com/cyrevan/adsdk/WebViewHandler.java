package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

/** 移除 onTouchEvent 加在广告上的遮罩 */
final class WebViewHandler extends Handler {

	private AdWebView adView;

	WebViewHandler(AdWebView adView) {
		this.adView = adView;
	}

	/**
	 * Any message clears every child view. The message content is never read.
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The overlay is the only child that onTouchEvent adds to the web view.
		adView.removeAllViews();
	}
}
