/*
 * Finishes the AdActivity whenever the dialog is dismissed, for any reason.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	
	private AdActivity activity;
	
	public FinishOnDismissListener(AdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog){
		activity.finish();
	}
}
