package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

/**
 * 显示广告
 */
public final class AdViewHandler extends Handler {
	private AdSpace spaceRef;

	public AdViewHandler(AdSpace space) {
		spaceRef = space;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		//bundle内部就是一个HashMap
		AdItem adData = (AdItem) msg.getData().get("data");
		// A message without "data" is ignored, and the timer is not started.
		if (adData == null) {
	    	return;
	    }
		
		// The special space id gets a lazily created flipper filling the host. Other spaces go
		// through one-time start-up guarded by isInitialized.
		if (AdSpace.getSelf(this.spaceRef).getId() == 768123) {
			if (AdSpace.getFlipper(this.spaceRef) == null) {
				AdSpace.setFlipper(this.spaceRef, new AdFlipper(this.spaceRef));
				AdSpace.getFlipper(this.spaceRef).setId(213203);
				
				RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
						(RelativeLayout.LayoutParams.FILL_PARENT), (RelativeLayout.LayoutParams.FILL_PARENT));
				
				adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				AdSpace.getSelf(this.spaceRef).addView(AdSpace.getFlipper(this.spaceRef),
						adLayoutParams);
				
				AdSpace.addLogoView(AdSpace.getSelf(this.spaceRef));
				AdSpace.getSelf(this.spaceRef).setVisibility(View.VISIBLE);
				// Slide animations are set only once the host is actually visible.
				if (AdSpace.getSelf(this.spaceRef).getVisibility() == View.VISIBLE) {
					AdSpace.getFlipper(this.spaceRef).setSlideAnimations();
				}
				RelativeLayout.LayoutParams flipperLayoutParams = new RelativeLayout.LayoutParams(
						(RelativeLayout.LayoutParams.WRAP_CONTENT),
						(RelativeLayout.LayoutParams.WRAP_CONTENT));
				AdSpace.getFlipper(this.spaceRef).setLayoutParams(flipperLayoutParams);
				
				ViewGroup.LayoutParams spaceLayoutParams = this.spaceRef.getLayoutParams();
				// The space is sized from fullSize or defaultSize, depending on the current
				// orientation.
				if (AdLoader.getInstance().isPortrait()) {
					spaceLayoutParams.width = this.spaceRef.fullSize[0];
					spaceLayoutParams.height = this.spaceRef.fullSize[1];
				} else {
					spaceLayoutParams.width = this.spaceRef.defaultSize[0];
					spaceLayoutParams.height = this.spaceRef.defaultSize[1];
				}
				this.spaceRef.setLayoutParams(spaceLayoutParams);
			}
			AdFlipper flipper = AdSpace.getFlipper(this.spaceRef);
			/*根据数据加载图文*/
			AdWebView adWebView = new AdWebView(this.spaceRef, AdSpace.getSelf(this.spaceRef), adData);
			RelativeLayout.LayoutParams adWebViewLayoutParams = new RelativeLayout.LayoutParams(
					(RelativeLayout.LayoutParams.FILL_PARENT),
					(RelativeLayout.LayoutParams.FILL_PARENT));
			flipper.addView(adWebView, adWebViewLayoutParams);
		} else {
			// The started flag is set first, so a failure part-way is swallowed and never retried.
			if (!AdSpace.isInitialized(this.spaceRef)) {
				try {
					AdSpace.markInitialized(this.spaceRef, true);
					AdSpace.addFlipper(AdSpace.getSelf(this.spaceRef));
					AdSpace.addLogoView(AdSpace.getSelf(this.spaceRef));
					AdSpace.getSelf(this.spaceRef).setVisibility(View.VISIBLE); //设置可见性
					/*如果设置可见则设置显示*/
					if (AdSpace.getSelf(this.spaceRef).getVisibility() == View.VISIBLE) {
						AdSpace.getFlipper(this.spaceRef).setSlideAnimations();
					}
					RelativeLayout.LayoutParams flipperLayoutParams = new RelativeLayout.LayoutParams(
							(RelativeLayout.LayoutParams.WRAP_CONTENT),
							(RelativeLayout.LayoutParams.WRAP_CONTENT));
					
					AdSpace.getFlipper(this.spaceRef).setLayoutParams(flipperLayoutParams);
					ViewGroup.LayoutParams spaceLayoutParams = this.spaceRef.getLayoutParams();
					if (AdLoader.getInstance().isPortrait()) {
						spaceLayoutParams.width = this.spaceRef.fullSize[0];
						spaceLayoutParams.height = this.spaceRef.fullSize[1];
					} else {
						spaceLayoutParams.width = this.spaceRef.defaultSize[0];
						spaceLayoutParams.height = this.spaceRef.defaultSize[1];
					}
					this.spaceRef.setLayoutParams(spaceLayoutParams);
					AdSpace.getFlipper(this.spaceRef).startFlipping();
				} catch (Exception e) {
				}
			}

			// If start-up failed before the flipper existed, this can be null.
			AdFlipper adFlipper = AdSpace.getFlipper(this.spaceRef);
			AdWebView adWebView = new AdWebView(this.spaceRef, AdSpace.getSelf(this.spaceRef), adData);            
			RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
					(RelativeLayout.LayoutParams.FILL_PARENT),
					(RelativeLayout.LayoutParams.FILL_PARENT));            
			adFlipper.addView(adWebView, webLayoutParams); //将adWebView加入到 flipper
		}

		// After each ad is shown, message what=2 is posted to the loader's handler.
		if (AdLoader.getInstance() != null) {
			Message loadNext = AdLoader.getInstance().handler.obtainMessage();
			loadNext.what = 2;
			AdLoader.getInstance().handler.sendMessage(loadNext);
		}
		
		//开始计时
		if (AdLoader.timer == null) {
			AdLoader.scheduleTimer(0);
		}
	}
}
