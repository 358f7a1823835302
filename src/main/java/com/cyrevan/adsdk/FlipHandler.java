/*
 * Performs the flip that FlipTask requests, on this Handler's thread: it advances the space's
 * flipper, starts the new current view's animation with 0, and sets the space's firstClick flag.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdSpace;

final class FlipHandler extends Handler {

	private AdFlipper flipper;

	FlipHandler(AdFlipper flipper) {
		this.flipper = flipper;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		AdSpace.getFlipper(flipper.space).showNext();
		AdWebView currentView = (AdWebView) AdSpace.getFlipper(flipper.space).getCurrentView();
		currentView.startAdAnimation(0);
		flipper.space.firstClick = true;
	}
}
