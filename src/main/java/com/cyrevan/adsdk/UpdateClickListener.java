/*
 * Button handler for the upgrade prompt: starts a download of Constants.upgradeFilePath through
 * AdActivity with the title "更新", then dismisses the prompt and finishes the activity.
 */
package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class UpdateClickListener implements DialogInterface.OnClickListener {

	/** 更新提示 */
	private final AlertDialog dialog;
	private AdActivity activity;
	
	public UpdateClickListener(AdActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AdActivity.startDownloadFrom(
				activity, null, "更新", Constants.upgradeFilePath, 0, 0, 0, 0);
		
		// Dismisses the dialog stored at construction; the dialog passed into onClick is not used.
		this.dialog.dismiss();
		activity.finish();
	}
}
