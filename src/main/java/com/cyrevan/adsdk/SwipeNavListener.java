/*
 * Turns horizontal swipes on the ad web view into history navigation, using coordinates stored on
 * the view.
 */
package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;

final class SwipeNavListener implements View.OnTouchListener {
	
	private AdPageWebView webView;
	
	SwipeNavListener(AdPageWebView wv){
		this.webView = wv;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) { 
		case MotionEvent.ACTION_DOWN:	//按下的时候的坐标
			webView.downX = event.getX();
			webView.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:			//抬起的时候的坐标
			webView.upX = event.getX();
			webView.upY = event.getY();
			// A swipe needs more than 30 px of horizontal travel and under 30 px of vertical
			// drift. Down at (200,100) and up at (150,110) gives dx -50, so the view goes back.
			if(webView.upX - webView.downX < -30 && Math.abs(webView.upY - webView.downY) < 30){
				webView.goBack();
			}
			else if(webView.upX - webView.downX > 30 && Math.abs(webView.upY - webView.downY) < 30){
				webView.goForward();
			}
			break;
		}
		// Returning false keeps normal web view scrolling and taps working alongside the gesture.
		return false;
	}
}
