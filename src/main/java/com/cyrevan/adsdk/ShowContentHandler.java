/*
 * When signalled, shows the prepared layout as the activity's content and marks the page as shown
 * in Constants. The swap runs on the handler's thread, as setContentView requires.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.cyrevan.sdk.AdActivity;

public final class ShowContentHandler extends Handler {
	
	private AdActivity activity;
	private final LinearLayout contentLayout;
	
	public ShowContentHandler(AdActivity activity, final LinearLayout layout){
		this.activity = activity;
		this.contentLayout = layout;
	}
	
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		activity.setContentView(contentLayout);
		Constants.pageShown = true;
	}
}
