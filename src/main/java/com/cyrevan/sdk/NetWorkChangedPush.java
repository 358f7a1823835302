/*
 * Lets a connectivity change restart AdLoader's push scheduling even when no AdSpace has attached
 * yet, using the same manifest key entry that AdSpace reads. The loader is created at most once
 * here, because later broadcasts find the existing instance and only send it a new message.
 */
package com.cyrevan.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

/**
 * On a connectivity broadcast with an active network, this makes sure AdLoader exists and posts an
 * empty message to its pushScheduleHandler.
 */
public class NetWorkChangedPush extends BroadcastReceiver {

	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = manager.getActiveNetworkInfo();

	    // A null NetworkInfo means no active network, so the broadcast is ignored.
	    if (networkInfo != null)
	    {
	    	if (AdLoader.getInstance() == null) {
				ActivityInfo appInfo = null;
				try {
					appInfo = context
							.getPackageManager()
							.getActivityInfo(
									new ComponentName(context, AdActivity.class),
									PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e1) {
					// Without a declared AdActivity there is no key, so the loader is left alone.
					return;
				}
				

				String keyCode = appInfo.metaData.getString("com.cyrevan.sdk.keycode");

				// The first three characters are dropped unconditionally, with no upper-casing or
				// prefix check. For example, a 19-character value becomes 16 characters.
				String keyword = keyCode.substring("KEY".length(), keyCode.length());
				AdLoader.init(context, keyword);
			}
	    	
	    	// Re-checked because init may still leave no instance.
	    	if (AdLoader.getInstance() != null)
				AdLoader.getInstance().pushScheduleHandler.sendMessage(new Message());
	    	
	    }

	}
	

}
