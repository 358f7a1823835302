/*
 * Sends a click to the AdActivity's web view as a back navigation.
 */
package com.cyrevan.adsdk;

import android.view.View;

import com.cyrevan.sdk.AdActivity;

public final class BackClickListener implements View.OnClickListener {
	
	private AdActivity activity;
	
	public BackClickListener(AdActivity activity1){
		activity = activity1;
	}
	
	@Override
	public final void onClick(View v){
		AdActivity.getWebView(activity).goBack();
	}
}
