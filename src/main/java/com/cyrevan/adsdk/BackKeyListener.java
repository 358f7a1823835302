/*
 * Closes the given dialog and finishes the AdActivity when the back key is pressed while the
 * dialog has focus.
 */
package com.cyrevan.adsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cyrevan.sdk.AdActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
	
	private AdActivity activity;
	private final AlertDialog dialog;
	
	public BackKeyListener(AdActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.dismiss();
			activity.finish();
		}
		// Returning false leaves the key event unconsumed, so the dialog's default key handling
		// still runs.
		return false;
	}
}
