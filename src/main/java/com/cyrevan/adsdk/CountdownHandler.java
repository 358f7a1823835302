/*
 * Runs one countdown tick per message on the handler's thread, using the countdown value stored in
 * the overlay's activity.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cyrevan.sdk.AdActivity;

final class CountdownHandler extends Handler {
	
	private SkipCountdownOverlay overlay;
	private final TextView skipView;
	private final int duration;
	
	CountdownHandler(SkipCountdownOverlay o, TextView tv, int duration) {
		this.overlay = o;
		this.skipView = tv;
		this.duration = duration;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		AdActivity.setCountdown(overlay.activity, AdActivity.getCountdown(overlay.activity) - 1 );
		if (AdActivity.getCountdown(overlay.activity) > 0) {
			skipView.setText(String.format("广告剩余时间%d秒", AdActivity.getCountdown(overlay.activity)));
		} else if (AdActivity.getCountdown(overlay.activity) == 0) {
			skipView.setText("跳过广告");
			skipView.setEnabled(true);
		}
		else if(AdActivity.getCountdown(overlay.activity) == -duration){
			overlay.activity.finish();
		}
	}
}
