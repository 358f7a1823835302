/*
 * On confirmation, starts a download of the activity's own URL with its type, title and ids, then
 * dismisses the dialog. The activity is left running.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	
	private AdActivity activity;
	
	public DownloadConfirmListener(AdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AdActivity.startDownloadFrom(activity, AdActivity.getType(activity), AdActivity.getTitle(activity),
				AdActivity.getUrl(activity), AdActivity.getCid(activity),
				AdActivity.getId(activity), Constants.pushProductType,
				4);
		AdActivity.getDialog(activity).dismiss();
	}
}
