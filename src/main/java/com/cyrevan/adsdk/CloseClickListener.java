/*
 * Close-button handler: stops the ad view's timer if there is one, passes the view's ad data to
 * AdLoader.loadAd, then removes the given container from the view.
 */
package com.cyrevan.adsdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdLoader;

/**
 * 关闭按钮：取消定时器并移除广告容器
 * 
 */
final class CloseClickListener implements View.OnClickListener {

	/** 外部广告布局容器 */
	private final RelativeLayout container;
	private AdWebView adView;

	CloseClickListener(AdWebView adView, RelativeLayout container) {
		this.adView = adView;
		this.container = container;
	}

	public final void onClick(View v) {
		if (adView.timer != null) {
			adView.timer.cancel();
		}
		AdLoader.getInstance().loadAd(adView.adData);
		adView.removeView(container);
	}
}
