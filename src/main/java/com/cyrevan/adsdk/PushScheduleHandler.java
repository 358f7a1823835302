/*
 * Restarts the push schedule through AdLoader.scheduleTimer(0) whenever any message arrives; the
 * loader passed in is not kept.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.AdLoader;

public final class PushScheduleHandler extends Handler {
	
	public PushScheduleHandler(AdLoader loader){
	}
	
	public final void handleMessage(Message msg){
		AdLoader.scheduleTimer(0);
	}
}
