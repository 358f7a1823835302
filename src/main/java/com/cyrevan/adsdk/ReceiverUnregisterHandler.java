/*
 * Handler that unregisters the installer's broadcast receiver on any message and then clears the
 * field, so a later message finds null and does nothing.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cyrevan.sdk.io.AppInstaller;

/**
 * 取消注册广播接收器
 */
public final class ReceiverUnregisterHandler extends Handler {

	private AppInstaller installer;
	
	public ReceiverUnregisterHandler(AppInstaller installer) {
		this.installer = installer;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (installer.receiver != null) {
			installer.context.unregisterReceiver(installer.receiver);
			installer.receiver = null;
		}
	}
}
