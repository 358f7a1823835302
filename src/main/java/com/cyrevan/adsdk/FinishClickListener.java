/*
 * Finishes the AdActivity when the attached view is clicked, whichever view it is.
 */
package com.cyrevan.adsdk;

import android.view.View;

import com.cyrevan.sdk.AdActivity;

public final class FinishClickListener implements View.OnClickListener {
	
	private AdActivity activity;
	
	public FinishClickListener(AdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
