package com.cyrevan.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.cyrevan.sdk.AdLoader;

/**
 * 设备信息
 */
public final class DeviceInfo {
	public String phoneNumber = "";
	public String simSerial = "";
	public String imei = "";
	public String imsi = "";
	public String connectionMode = "";
	public String model = "UNKNOW";
	public String location = "0-0-0";
	public String densityName = "";
	public int densityLevel = 0;
	public boolean realDevice = true;
	public int versionCode = -1;
	public int screenWidth = 0;
	public int screenHeight = 0;

	public DeviceInfo(AdLoader l,Context c) {
		this.model = Build.MODEL;
		// Spaces and '&' are stripped, presumably so the model can sit in a query string.
		this.model = model.replace(" ", "").replace("&", "");
		if (l.permissions.useLocation) {
			this.location = LocationHelper.getLocationString(c);
		}
		String mode = "Mobile";
		boolean real = true;
		if (l.permissions.usePhoneState) {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			String serial = tm.getSimSerialNumber();
			if (serial != null) {
				this.simSerial = serial.replace(" ", "");
			}
			//IMEI
			String deviceId = tm.getDeviceId();
			if (deviceId != null) {
				this.imei = deviceId;
			}
			//IMSI
			String subscriberId = tm.getSubscriberId();
			if (subscriberId != null) {
				this.imsi = subscriberId;
			}
			// A null IMEI or the all-zero IMEI marks the device as not real.
			if ((deviceId == null) || (deviceId.equals("000000000000000"))) {
				real = false;
			}
			this.realDevice = real;
			
			String pn = tm.getLine1Number();
			if (pn != null) {
				this.phoneNumber = pn;
			}
			
			// iDEN and any type not listed map to "UNKNOW".
			int type = tm.getNetworkType();
			
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				mode = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				mode = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				mode = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				mode = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				mode = "EVDO";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				mode = "1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				mode = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				mode = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				mode = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
			default:
				mode = "UNKNOW";
				break;
			}
		}
		// WiFi is checked after mobile, so a connected or connecting WiFi overrides the mobile
		// mode. If neither is connected, connectionMode stays empty. Every connectivity query
		// needs ACCESS_NETWORK_STATE.
		if (l.permissions.useMobileNetwork) {
			ConnectivityManager cm = (ConnectivityManager) c .getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null on devices without that network type.
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			if ((NetworkInfo.State.CONNECTED == mobile) || (mobile == NetworkInfo.State.CONNECTING)) {
				this.connectionMode = mode;
			}
			if (l.permissions.useWifi) {
				NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if ((NetworkInfo.State.CONNECTED == wifi) || (wifi == NetworkInfo.State.CONNECTING)) {
					this.connectionMode = "WIFI";
				}
			}
		}
		/*屏幕宽高*/
		WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = windowManager.getDefaultDisplay().getHeight();
		/*一般sw<sh*/
		int sw=this.screenWidth;
		int sh=this.screenHeight;
		// Width and height are swapped so that screenWidth is always the shorter side. For
		// example, 800x480 is stored as 480x800.
		if(sw>sh){
			sw=screenHeight;
			sh=this.screenWidth;
			this.screenWidth=sw;
			this.screenHeight=sh;
		}
		/*密度名称分析*/
		int sw2=sw<sh?sw:sh;
		
		if(sw2>=480){
			this.densityLevel = 2;
			this.densityName = "hdpi";
		}else if(sw2>=320){
			this.densityLevel = 1;
			this.densityName = "mdpi";
		}else{
			this.densityLevel = 0;
			this.densityName = "ldpi";
		}
		try {
			// versionCode is the host app's code, and stays -1 if the package lookup fails.
			this.versionCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			this.versionCode = -1;
			e.printStackTrace();
		}
	}
}
