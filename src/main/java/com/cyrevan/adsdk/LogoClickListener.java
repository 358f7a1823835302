package com.cyrevan.adsdk;

import android.view.View;

import com.cyrevan.sdk.AdSpace;

/** 关闭按钮：停止切换并隐藏广告位 */
public final class LogoClickListener implements View.OnClickListener {

	private AdSpace space;

	public LogoClickListener(AdSpace space) {
		this.space = space;
	}

	public final void onClick(View v) {
		// Flipping is stopped first, so the hidden space does not keep switching ads.
		space.stopFlipping();
		space.setVisibility(View.GONE);
	}
}
