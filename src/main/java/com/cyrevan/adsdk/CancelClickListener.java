/*
 * Cancels the dialog and finishes the AdActivity when the dialog button is pressed.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	
	private AdActivity activity;
	
	public CancelClickListener(AdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}
}
