/*
 * Image view that loads a normal icon and its "_active" variant and shows the normal one.
 * PressStateListener switches between them on touch.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyrevan.sdk.AdLoader;

public final class StateImageView extends ImageView {
	
	Drawable[] stateDrawables = new Drawable[2];
	
	public StateImageView(Context context, String img) {
		super(context);
		stateDrawables[0] = AdLoader.getInstance().loadIcon(img);
		stateDrawables[1] = AdLoader.getInstance().loadIcon(img + "_active");
		this.setImageDrawable(stateDrawables[0]);
		this.setOnTouchListener(new PressStateListener(this));
	}
}
