/*
 * Stores the first location update as LocationHelper's fix, so the next getLocationString call
 * returns coordinates instead of "0-0".
 */
package com.cyrevan.adsdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

//----------------------------------------- 
//定位监听器
//-----------------------------------------
final class SingleFixListener implements LocationListener {

	public final void onLocationChanged(Location location) {
		LocationHelper.lastLocation = location;
		LocationHelper.locationManager.removeUpdates(LocationHelper.locationListener);	//单次定位后立即移除监听器
	}

	/**
	 * Provider and status changes are ignored; only a delivered fix matters.
	 */
	public final void onProviderDisabled(String provider) {

	}

	public final void onProviderEnabled(String provider) {

	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
