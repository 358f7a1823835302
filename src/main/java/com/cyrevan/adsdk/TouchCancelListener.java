/*
 * Cancels the ad view's timer on touch and posts an empty message, the same signal AutoCloseTask
 * sends on its fifth run.
 */
package com.cyrevan.adsdk;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/** 触摸广告时取消定时器并发送消息 */
final class TouchCancelListener implements View.OnTouchListener {

	private AdWebView adView;
	TouchCancelListener(AdWebView adView) {
		this.adView = adView;
	}
	
	/**
	 * Runs for every touch event (down, move, up), so the cancel and the message repeat for each
	 * one.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		adView.timer.cancel();/** 取消定时器 */
		adView.handler.sendMessage(new Message());/** 发送消息 */
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// happens.
		return false;
	}

}
