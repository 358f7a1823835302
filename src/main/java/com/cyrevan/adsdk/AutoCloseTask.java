/*
 * Counts its own runs on the AdWebView's timer; on the fifth run it posts an empty message to the
 * view's handler and cancels that whole timer.
 */
package com.cyrevan.adsdk;

import android.os.Message;

import java.util.TimerTask;

/** 定时任务：第5次执行时发送消息并取消定时器 */
final class AutoCloseTask extends TimerTask {
    private AdWebView adView;
    private int count = 0;

	AutoCloseTask(AdWebView adView) {
		this.adView = adView;
	}
	
	public final void run() {
		if (++count == 5) { /** 执行次数计数 */
			adView.handler.sendMessage(new Message());
			adView.timer.cancel();
		}
	}
}
