package com.cyrevan.adsdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdSpace;

/**
 * 自动关闭 Activity 事件处理器
 */
public final class ActivityCloseHandler extends Handler {
	private AdSpace adSpace;

	public ActivityCloseHandler(AdSpace space) {
		adSpace = space;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Action -2 is sent to AdActivity. checkForUpdate is then cleared so the start-up display
		// does not repeat.
		Intent intent = new Intent(this.adSpace.context,
				AdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Action", -2);
		intent.putExtras(bundle);
		this.adSpace.context.startActivity(intent);
		Constants.checkForUpdate = false;
	}
}
