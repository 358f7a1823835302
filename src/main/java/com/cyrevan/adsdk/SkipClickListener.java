/*
 * Closes the activity when the skip label is tapped, but only after CountdownHandler has enabled
 * it at zero.
 */
package com.cyrevan.adsdk;

import android.view.View;
import android.widget.TextView;

final class SkipClickListener implements View.OnClickListener {
	
	private final TextView skipView;
	private SkipCountdownOverlay overlay;
	
	SkipClickListener(SkipCountdownOverlay o, TextView tv){
		this.overlay = o;
		this.skipView = tv;
	}
	
	@Override
	public final void onClick(View v) {
		if (skipView.isEnabled()) {
			overlay.activity.finish();
		}
	}
}
