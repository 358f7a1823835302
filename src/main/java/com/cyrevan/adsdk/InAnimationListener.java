/*
 * Keeps the space's animating flag true from the start of the slide-in animation until it ends;
 * OutAnimationListener sets the same flag for the slide-out.
 */
package com.cyrevan.adsdk;

import android.view.animation.Animation;

final class InAnimationListener implements Animation.AnimationListener {

	private AdFlipper flipper;
	
	InAnimationListener(AdFlipper flipper) {
		this.flipper = flipper;
	}

	public final void onAnimationEnd(Animation animation) {
		flipper.space.animating = false;
	}

	public final void onAnimationRepeat(Animation animation) {}

	public final void onAnimationStart(Animation animation) {
		flipper.space.animating = true;
	}
}
