/*
 * Swaps a StateImageView between its normal and pressed drawables as the finger goes down and up.
 */
package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;

final class PressStateListener implements View.OnTouchListener {
	
	private StateImageView imageView;
	
	PressStateListener(StateImageView imageView){
		this.imageView = imageView;
	}
	
	public final boolean onTouch(View v, MotionEvent event) 
	{ 
		switch(event.getAction()) 
		{ 
			case MotionEvent.ACTION_DOWN: { 
				imageView.setImageDrawable(imageView.stateDrawables[1]);
				break; 
			} 
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: { 
				imageView.setImageDrawable(imageView.stateDrawables[0]);
				break; 
			} 
		} 
		// Returning false lets the view still handle the touch, so clicks are still delivered.
		return false; 
	} 
}
