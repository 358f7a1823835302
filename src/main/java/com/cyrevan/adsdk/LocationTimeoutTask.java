/*
 * Stops the outstanding location request when LocationHelper's one-minute wait ends.
 */
package com.cyrevan.adsdk;

import java.util.TimerTask;

//----------------------------------------- 
//定位超时定时器，定时自动移除监听器
//-----------------------------------------
final class LocationTimeoutTask extends TimerTask {
	@Override
	public final void run() {
		// Null when no location permission was found, in which case no request was started.
		if (LocationHelper.locationManager != null)
			LocationHelper.locationManager.removeUpdates(LocationHelper.locationListener);
	}
}
