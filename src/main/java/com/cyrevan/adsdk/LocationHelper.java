/*
 * Produces a "latitude-longitude" string for ad requests. It first uses the last known fix and
 * otherwise requests a single live fix. The static lastLocation, locationManager and listener are
 * shared with SingleFixListener, which fills in the fix, and LocationTimeoutTask, which stops
 * waiting. A call made while no fix exists returns "0-0" and starts a one-minute timeout.
 */
package com.cyrevan.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

public final class LocationHelper {
	
	public static Location lastLocation = null;
	public static LocationManager locationManager = null;
	private static Timer timer = new Timer();
	public static LocationListener locationListener = new SingleFixListener();
	
	/**
	 * 查找上次位置，找到立即返回，否则等下次位置更新
	 */
	private static Location findLastLocation(Context context) {
		if(context == null) return null;
		try{
			lastLocation = null;
			String provider;
			// GPS is preferred when fine permission is granted. Coarse permission falls back to
			// the network provider, and with neither permission no request is made.
			if(context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				provider = LocationManager.GPS_PROVIDER;
				lastLocation = locationManager.getLastKnownLocation(provider);
			} else if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				provider = LocationManager.NETWORK_PROVIDER;
				lastLocation = locationManager.getLastKnownLocation(provider);
			} else{
				return null;
			}
			
			if(lastLocation == null){
				// Asks for updates at most every 10 seconds or 1 metre; SingleFixListener removes
				// itself after the first fix.
				locationManager.requestLocationUpdates(provider, 10000, 1, locationListener);
			}
		}catch(Exception ex){}
		return lastLocation;
	}
	
	public static String getLocationString(Context context){
		if(lastLocation == null) findLastLocation(context);
		if(lastLocation == null){
			// Each call made without a fix schedules another timeout on the shared timer.
			timer.schedule(new LocationTimeoutTask(), 60000);	//发起定位等待至多一分钟
			return "0-0";
		}
		else{
			locationManager.removeUpdates(locationListener);
			double lat = LocationHelper.lastLocation.getLatitude();
			double lon = LocationHelper.lastLocation.getLongitude();
			// %f prints six decimals, so latitude 31.2 and longitude 121.5 give
			// "31.200000-121.500000".
			return String.format("%f-%f", lat,lon);
		}
	}
}
