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
	public String macAddress = "0-0-0";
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
		String osv = Build.VERSION.SDK;
		// When location use is on, the location string is stored in macAddress.
		if (l.spaceLoader.useLocation) {
			this.macAddress = LocationHelper.getLocationString(c);
		}
		String mode = "Mobile";
		boolean ph = true;
		if (l.spaceLoader.usePhoneState) {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			String simseral = tm.getSimSerialNumber();
			if (simseral != null) {
				this.simSerial = simseral.replace(" ", "");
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
				ph = false;
			}
			this.realDevice = ph;
			
			String pn = tm.getLine1Number();
			if (pn != null) {
				this.phoneNumber = pn;
			}
			
			// Values 2 to 11 are TelephonyManager network-type constants; 11 (iDEN) and anything
			// unlisted map to "UNKNOW".
			int type = tm.getNetworkType();
			
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_GPRS:	//GPRS
				mode = "GPRS";
				break;
			case 2:	//EDGE
				mode = "EDGE";
				break;
			case 3:	//UMTS
				mode = "UMTS";
				break;
			case 4:	//CDMA
				mode = "CDMA";
				break;
			case 5:	//EVDO Revision 0
			case 6:	//EVDO Revision A
				mode = "EVDO";
				break;
			case 7:	//1xRTT
				mode = "1xRTT";
				break;
			case 8:	//HSDPA
				mode = "HSDPA";
				break;
			case 9:	//HSUPA
				mode = "HSUPA";
				break;
			case 10://HSPA
				mode = "HSPA";
				break;
			case 11:	//IDEN
			default:
				mode = "UNKNOW";
				break;
			}
		}
		// WiFi is checked after mobile, so a connected or connecting WiFi overrides the mobile
		// mode. If neither is connected, connectionMode stays empty.
		if (l.spaceLoader.useWifi || l.spaceLoader.useMobileNetwork) {
			ConnectivityManager cm = (ConnectivityManager) c .getSystemService(Context.CONNECTIVITY_SERVICE);
			//android.permission.ACCESS_NETWORK_STATE
			if (l.spaceLoader.useMobileNetwork) {
				// Requires ACCESS_NETWORK_STATE. getNetworkInfo returns null on devices without
				// that network type.
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
				if ((NetworkInfo.State.CONNECTED == mobile) || (mobile == NetworkInfo.State.CONNECTING)) {
					this.connectionMode = mode;
				}
			}
			//android.permission.ACCESS_NETWORK_STATE
			if (l.spaceLoader.useWifi && l.spaceLoader.useMobileNetwork) {
				NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if ((NetworkInfo.State.CONNECTED == wifi) || (wifi == NetworkInfo.State.CONNECTING)) {
					this.connectionMode = "WIFI";
				}
			}
		}
		/*屏幕宽高*/
		WindowManager windowManager = (WindowManager) c.getSystemService("window");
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
