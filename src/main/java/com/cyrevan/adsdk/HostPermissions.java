package com.cyrevan.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyrevan.sdk.AdLoader;

/**
 * What the host app lets the SDK read, from the permissions it holds.
 */
public final class HostPermissions {
	public boolean useLocation = false;
	public boolean usePhoneState = false;
	public boolean useWifi = false;
	public boolean useMobileNetwork = false;
	/**
	 * Each flag is set once, in the constructor. A permission granted or revoked later is not seen
	 * until a new instance is made.
	 */
	public boolean callDirectly = false;

	public HostPermissions(AdLoader loader, Context context) {
		// Either location permission is enough, so coarse location alone also sets useLocation.
		this.useLocation = granted(context, "android.permission.ACCESS_FINE_LOCATION")
				|| granted(context, "android.permission.ACCESS_COARSE_LOCATION");
		this.usePhoneState = granted(context, "android.permission.READ_PHONE_STATE");
		this.useWifi = granted(context, "android.permission.ACCESS_WIFI_STATE");
		this.useMobileNetwork = granted(context, "android.permission.ACCESS_NETWORK_STATE");
		this.callDirectly = granted(context, "android.permission.CALL_PHONE");
	}

	private static boolean granted(Context context, String permission) {
		// This grants when the calling process or this app holds the permission. Outside an IPC
		// call, that is just this app.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
