package com.cyrevan.adsdk;

import android.os.Message;

import java.util.TimerTask;

final class LoadCheckTask extends TimerTask {
	private AdWebView webView;

	LoadCheckTask(AdWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void run() {
		// The flag is used as a one-shot signal: it is cleared and the timer cancelled after one
		// message is sent.
		if (Constants.pageShown) {
			this.webView.handler.sendMessage(new Message());
			Constants.pageShown = false;
			this.webView.timer.cancel();
		}
	}
}
