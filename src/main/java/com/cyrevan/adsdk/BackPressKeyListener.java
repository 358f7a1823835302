/*
 * On the back key, dismisses the dialog that the AdActivity holds and finishes the activity.
 * Returning false leaves default key handling in place.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cyrevan.sdk.AdActivity;

public final class BackPressKeyListener implements DialogInterface.OnKeyListener {
	
	private AdActivity activity;
	
	public BackPressKeyListener(AdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			AdActivity.getDialog(activity).dismiss();
			activity.finish();
		}
		return false;
	}
}
