/*
 * Sends a click to the AdActivity's web view as a forward navigation.
 */
package com.cyrevan.adsdk;

import android.view.View;

import com.cyrevan.sdk.AdActivity;

public final class ForwardClickListener implements View.OnClickListener {
	
	private AdActivity activity;
	
	public ForwardClickListener(AdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v){
		AdActivity.getWebView(activity).goForward();
	}
}
