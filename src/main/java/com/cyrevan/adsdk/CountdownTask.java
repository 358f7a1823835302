/*
 * Timer task that posts an empty message each run, so the countdown update runs on the handler's
 * thread rather than the timer thread.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	
	private final Handler handler;
	
	CountdownTask(SkipCountdownOverlay o, Handler h) {
		this.handler = h;
	}
	
	@Override
	public final void run() {
		handler.sendMessage(new Message());
	}
}
