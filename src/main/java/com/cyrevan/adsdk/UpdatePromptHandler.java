package com.cyrevan.adsdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdSpace;

/**
 * 打开更新提示
 */
public final class UpdatePromptHandler extends Handler {
	private AdSpace adSpace;

	public UpdatePromptHandler(AdSpace space) {
		adSpace = space;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Action -2 is sent to AdActivity. checkForUpdate is then cleared so the update check
		// does not repeat.
		Intent intent = new Intent(this.adSpace.context,
				AdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Action", -2);
		intent.putExtras(bundle);
		// startActivity is called without FLAG_ACTIVITY_NEW_TASK. The space's context must
		// therefore be an Activity, or this call throws.
		this.adSpace.context.startActivity(intent);
		Constants.checkForUpdate = false;
	}
}
