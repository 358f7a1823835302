package com.cyrevan.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.cyrevan.adsdk.AdCallback;
import com.cyrevan.adsdk.AdClickTask;
import com.cyrevan.adsdk.AdConfig;
import com.cyrevan.adsdk.AdDataCallback;
import com.cyrevan.adsdk.AdDownloadTask;
import com.cyrevan.adsdk.AdItem;
import com.cyrevan.adsdk.AdRequestTask;
import com.cyrevan.adsdk.AdSpaceDataHandler;
import com.cyrevan.adsdk.ByteScrambler;
import com.cyrevan.adsdk.CacheLoadHandler;
import com.cyrevan.adsdk.Constants;
import com.cyrevan.adsdk.DelayedLoadThread;
import com.cyrevan.adsdk.DeviceInfo;
import com.cyrevan.adsdk.MessageData;
import com.cyrevan.adsdk.PingTask;
import com.cyrevan.adsdk.PushScheduleHandler;
import com.cyrevan.adsdk.PushTask;
import com.cyrevan.adsdk.SkipCountdownOverlay;
import com.cyrevan.adsdk.HostPermissions;
import com.cyrevan.sdk.io.AppInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class AdLoader {
	public static boolean ready = false;
	
	private static volatile AdLoader instance = null;
	private static AdCallback sdkListener = null;
	
	public static Timer timer;
	
	public Context context;
	
	public ExecutorService executor = null;
	
	private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	
	public LinkedList<DelayedLoadThread> pendingList = null;
	public HostPermissions permissions;
	public DeviceInfo deviceInfo;
	public AdConfig appConfig;
	public Hashtable spaces;
	public Handler handler = new CacheLoadHandler(this);
	protected Handler pushScheduleHandler = new PushScheduleHandler(this);
	public AppInstaller installer;
	private AdCallback callback;
	private AdSpace currentSpace = null;
	
    private DESKeySpec desKeySpec = null;  
    private Cipher cipher = null;  
    private SecretKeyFactory keyFactory = null;  
    private SecretKey secretKey = null;  
    private IvParameterSpec ivSpec = null; 
	
	public static final void init(Context context, String appkey,
			AdCallback callback) {
		if (instance == null) {
			synchronized (AdLoader.class) {
				if (instance == null)
					instance = new AdLoader(context, appkey, callback);
			}
		}
	}
	
	public static final void init(Context context, String appKey) {
		if (instance == null) {
			synchronized (AdLoader.class) {
				if (instance == null)
					instance = new AdLoader(context, appKey);
			}
		}
	}

	public static void destroy() {
		if (instance == null) return;
		
		AdLoader adLoader = instance;
		Iterator iterator = adLoader.spaces.values().iterator();
		
		while (iterator.hasNext()) {
			AdSpace adSpace = (AdSpace) iterator.next();
			adSpace.stopFlipping();
		}

		adLoader.handler.removeMessages(adLoader.handler.obtainMessage().what);
		if (adLoader.singleExecutor != null) {
			adLoader.singleExecutor.shutdown();
			adLoader.singleExecutor = null;
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		adLoader.spaces.clear();
		
        instance.installer.handler.sendMessage(new Message());
	}
	
	public static final AdLoader getInstance() {
		return instance;
	}
	
	public static AdCallback getCallback(AdLoader loader) {
		return loader.callback;
	}
	
	private AdLoader(Context context, String appkey){
		this.executor = Executors.newFixedThreadPool(5);
		this.context = context;
		this.permissions = new HostPermissions(this, context);
		this.deviceInfo = new DeviceInfo(this, context);
		this.appConfig = new AdConfig(this, appkey);
		this.spaces = new Hashtable();
		this.installer = new AppInstaller(context);
	}
	
	private AdLoader(Context context, String appkey, AdCallback callback) {
		this.executor = Executors.newFixedThreadPool(5);
		this.context = context;
		this.permissions = new HostPermissions(this, context);
		this.deviceInfo = new DeviceInfo(this, context);
		this.appConfig = new AdConfig(this, appkey);
		this.spaces = new Hashtable();
		this.installer = new AppInstaller(context);
		
		if (callback != null) {
			this.callback = callback;
		}
	}

	public static void scheduleTimer(int pushTime) {
		if (pushTime == 0) pushTime = 3000;
		else pushTime *= 1000;
		
		if (instance != null || (timer == null && Constants.refreshInterval > 0)) {
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			if (Constants.pushState == 1)
				timer.schedule(new PushTask(), pushTime);
		}
	}
	
	public final String getChannel() {
		return this.deviceInfo.densityName;
	}

	private String buildQuery(String action, int cid, int productId, int duration, int productType) {
        String query = String.format("type=%s&adid=%d&uid=%d&cid=%d&appid=%d&number=%s&ssn=%s&imei=%s&imsi=%s&time=%d&display=%dx%d&current=%d", 
        		action, productId, this.appConfig.packedHigh, cid, this.appConfig.packedLow, 
        		this.deviceInfo.phoneNumber, this.deviceInfo.simSerial,
                this.deviceInfo.imei, this.deviceInfo.imsi, duration, this.deviceInfo.screenWidth, 
                this.deviceInfo.screenHeight, System.currentTimeMillis()).toLowerCase();

		query = new StringBuilder(String.valueOf(query)).append("&checksum=").append(checksum(query)).toString();
		query = new StringBuilder(String.valueOf(query)).append("&os=android&producttype=").append(productType).toString();
		try {
			query = encrypt(query);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return query;
	}
	
	public static String appendQuery(AdLoader instance, String uri, String action, int cid, int productId) {
		if (uri.indexOf("://d.adserver.example") >= 0) {
			uri += "?" + instance.buildQuery(action, cid, productId, 0, Constants.adProductType);
		}
		
		return uri;
	}

	private static long checksum(String query) {
		int len = query.length();
		long result = 0;
		for (int i = 0; i < len; i++) {
			result = result + (result << 5) - 6 + query.charAt(i);
		}

		return result;
	}
	
	public final String buildKeywordQuery(int adSpaceType, String keywords, int productType) {
		String query = String.format("type=%d&number=%s&uid=%d&appid=%d&network=%s&telmodel=%s&os=android&location=%s&ssn=%s&imei=%s&imsi=%s&keywords=%s",
				adSpaceType, this.deviceInfo.phoneNumber, 
		        this.appConfig.packedHigh, 
		        this.appConfig.packedLow, 
		        this.deviceInfo.connectionMode, 
		        this.deviceInfo.model, 
		        this.deviceInfo.location, 
		        this.deviceInfo.simSerial, 
		        this.deviceInfo.imei,
		        this.deviceInfo.imsi,
		        keywords).toLowerCase();
		query = new StringBuilder(String.valueOf(query)).append("&checksum=").append(checksum(query)).toString();

		if (productType == Constants.pushProductType)
			query = new StringBuilder(String.valueOf(query)).append("&producttype=").append(productType).toString();
		try {
			return encrypt(query);
		} catch (Exception ex) {
		}
		return query;
	}
	
	public final void loadAd(AdItem ad) {
		submit(new AdClickTask(this, ad));
	}

	private void submit(Runnable task) {
		this.executor.submit(task);
	}
	
	public final Drawable loadIcon(String name) {
		String path = "com/cyrevan/sdk/res/" + this.deviceInfo.densityName + "/" + name + ".png";
		InputStream in = openResource(path);
		if (in == null)
			return null;
		Drawable drawable = Drawable.createFromStream(in, path);
		try {
			in.close();
		} catch (IOException e) {
		}
		return drawable;
	}

	private static InputStream openResource(String path) {
		URL url = AdLoader.class.getClassLoader().getResource(path);
		if (url == null) {
			return null;
		}
		
		InputStream in = null;
		try {
			in = url.openStream();
		} catch (IOException e) {
			return null;
		}
		
		return in;
	}
	
	public final void requestAdSpace(String uri, int duration, AdDataCallback callback) {
		if (!isNetworkAvailable(this.context)) {
			return;
		}
		
		submit(new AdDownloadTask(this, duration, uri, callback));
	}

	public final InputStream fetchCached(String uri, int flag) {
		boolean writable = false;
		
		int hash = uri.hashCode();
		String cachePath = this.appConfig.cacheDir + SkipCountdownOverlay.toPathSegment(hash);
		File cacheFile = new File(cachePath);
		if (cacheFile.exists()) {
			if (System.currentTimeMillis() - cacheFile.lastModified() < this.appConfig.intervals[flag] * 1000L) {
				writable = true;
				try {
					return new FileInputStream(cacheFile);
				} catch (FileNotFoundException ex) {
				}
			} else {
				cacheFile.delete();
				writable = true;
			}
		} else {
			String parentDirectory = cachePath.substring(0, cachePath.lastIndexOf('/'));
			File dir = new File(parentDirectory);
			dir.mkdirs();
			writable = (dir.isDirectory()) && (dir.canWrite());
		}
		
		try {
			cacheFile.createNewFile();
		} catch (IOException e) {
			writable = false;
		}
		
		InputStream in = null;
		try {
			in = new URL(uri).openStream();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		
		if (in == null) {
			cacheFile.delete();
			return null;
		}

		if (writable) {
			int numBytes = 0;
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(cacheFile);
				byte[] buf = new byte[4096];
				while ((numBytes = in.read(buf, 0, buf.length)) > 0) {
					out.write(buf, 0, numBytes);
				}
				
				out.close();
				in.close();
			} catch (IOException e) {
				// a copy cut short is neither kept nor served
				try {
					if (out != null) out.close();
					in.close();
				} catch (IOException e2) {
				}
				cacheFile.delete();
				return null;
			}
			
			in = null;
			try {
				in = new FileInputStream(cachePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return in;
	}
	
	public final void requestAd(String name, String link, int cid, int id, int productType, AdLoader loader, int userDownload) {
		submit(new AdRequestTask(this, cid, id, name, link, loader, userDownload, productType));
	}

	private static boolean isNetworkAvailable(Context ctx) {
		boolean result = false;
		
		int permissionState = ctx.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
		boolean hasNetworkState = permissionState != PackageManager.PERMISSION_DENIED;
		permissionState = ctx.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
		boolean hasWifiState = permissionState != PackageManager.PERMISSION_DENIED;
		
		// every connectivity query needs ACCESS_NETWORK_STATE
		if (hasNetworkState) {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info;
			NetworkInfo.State state;
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = info == null ? null : info.getState();
			if ((NetworkInfo.State.CONNECTED == state)
					|| (NetworkInfo.State.CONNECTING == state)) {
				return true;
			}
			if (hasWifiState) {
				info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				state = info == null ? null : info.getState();
				if ((NetworkInfo.State.CONNECTED == state)
						|| (NetworkInfo.State.CONNECTING == state)) {
					result = true;
				}
			}
		}

		return result;
	}

	public static void show(Context context, int autoClose, boolean landscape) {
        if (isNetworkAvailable(context)) {
		Intent intent = new Intent();
		intent.setClass(context, AdActivity.class);
                intent.putExtra("Action", 3);
                intent.putExtra("Time", autoClose);
                intent.putExtra("Space", landscape?2:1);
                context.startActivity(intent);
        }
        }
	
	public final void loadSpace(AdSpace space) {
		instance.currentSpace = space;
        String mapUrl;
        int realWidth, realHeight;
        float landWidth, landHeight, portWidth, portHeight;

        if (Constants.layoutSizeTable.length > space.type && Constants.layoutSizeTable[space.type].length>=2
        		&& Constants.layoutSizeTable[space.type][0].length>this.deviceInfo.densityLevel 
        		&& Constants.layoutSizeTable[space.type][1].length>this.deviceInfo.densityLevel) {
            landWidth = Constants.layoutSizeTable[space.type][0][this.deviceInfo.densityLevel][0];
            landHeight = Constants.layoutSizeTable[space.type][0][this.deviceInfo.densityLevel][1];
            portWidth = Constants.layoutSizeTable[space.type][1][this.deviceInfo.densityLevel][0];
            portHeight = Constants.layoutSizeTable[space.type][1][this.deviceInfo.densityLevel][1];
        	if (space.type == 0 || space.type == 2) {
                realWidth = this.deviceInfo.screenWidth;
                realHeight = this.deviceInfo.screenHeight;
                if (space.type == 2) {
                	realWidth -= 20;
                	realHeight -= 20;
                }
                space.setFullSize(realWidth, (int) (realWidth * landHeight / landWidth));
                space.setDefaultSize(realHeight, (int) (realHeight * portHeight / portWidth));
        	} else {
                space.setFullSize((int) landWidth, (int) landHeight);
                space.setDefaultSize((int) portWidth, (int) portHeight);
        	}
                	
		    if (isNetworkAvailable(this.context)) {
			    mapUrl = "http://api.adserver.example/getadspace.ashx?" + buildKeywordQuery(space.type, space.keywords, 0);
			    AdSpaceDataHandler handler = new AdSpaceDataHandler(space);
			    requestAdSpace(mapUrl, 0, handler);
			    this.spaces.put(space.getId(), space);
		    }
		}
	}
	
	public final void track(int eventType, String eventName, int cid, int productId, int duration) {
		track(eventType, eventName, cid, productId, duration, Constants.adProductType);
	}

	public final void track(int eventType, String eventName, int cid, int productId, int duration, int productType) {
		track(eventType, eventName, cid, productId, duration, true, productType);
	}
	
	public final void track(int eventType, String eventName, int cid, int productId, int duration, boolean useLandscape) {
		track(eventType, eventName, cid, productId, duration, useLandscape, Constants.adProductType);
	}

	private void track(int eventType, String eventName, int cid, int productId, int duration, boolean async,
			int productType) {
		if ((!this.deviceInfo.realDevice) || (Constants.trackingState == 0)) return;
		
		String link = null;
		if (eventType == 1) {
			link = "http://api.adserver.example/show.ashx?"
			        + buildQuery(eventName, cid, productId, duration, productType);
		} else if (eventType == 2) {
			link = "http://api.adserver.example/click.ashx?"
			        + buildQuery(eventName, cid, productId, duration, productType);
		} else if (eventType == 4) {
			link = "http://api.adserver.example/secondclick.ashx?"
			        + buildQuery(eventName, cid, productId, duration, productType);
		} else if (eventType == 5) {
			link = "http://api.adserver.example/down.ashx?"
			        + buildQuery(eventName, cid, productId, duration, productType);
		} else if (eventType == 3) {
			link = "http://api.adserver.example/install.ashx?"
			        + buildQuery(eventName, cid, productId, duration, productType);
		} else if (eventType == -1) {
			link = "http://api.adserver.example/adpush/down.ashx?"
					+ buildQuery(eventName, cid, productId, duration, productType);
		} else if (eventType == -2) {
			link = "http://api.adserver.example/adpush/install.ashx?"
					+ buildQuery(eventName, cid, productId, duration, productType);
		} else if (eventType == -3) {
			link = "http://api.adserver.example/adpush/click.ashx?"
					+ buildQuery(eventName, cid, productId, duration, productType);
		} else {
			if (eventType != -10)
				return;
			link = "http://api.adserver.example/adpush/back.ashx?"
					+ buildQuery(eventName, cid, productId, duration, productType);
		}

		try {
			URL url = new URL(link);
			if (async) {
				submit(new PingTask(this, url));
			} else {
				URLConnection conn = url.openConnection();
				conn.setReadTimeout(3000);
				conn.setConnectTimeout(3000);
				conn.connect();
				InputStream in = conn.getInputStream();
				in.close();
			}

		} catch (Exception e) {
		}
	}
	
	public final void showNotification(MessageData msg, boolean isTicker) {
		
		if (isTicker) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
            scheduleTimer(Integer.parseInt(msg.getPushTime()));
        }

		Intent intent = new Intent();
		if ((msg.getMethod().equals("sdkbrowser"))
				|| (msg.getMethod().equals("sdkwapbrowser"))) {
			intent.setClass(this.context, AdActivity.class);
			Bundle bd = new Bundle();
			if (msg.getMethod().equals("sdkbrowser"))
				bd.putInt("pushtype", 0);
			else {
				bd.putInt("pushtype", 1);
			}
			bd.putInt("userdownload", Constants.downMode);
			bd.putString("Name", msg.getTitle());
			bd.putInt("Cid", msg.getCid());
			bd.putInt("Id", msg.getId());
			bd.putString("Type", msg.getType());
			bd.putString("Link", msg.getLink());
			bd.putString("content", msg.getContent());
			bd.putInt("ProductType", Constants.pushProductType);
			if (msg.getType().equals("notifyinstall")) {
				bd.putSerializable("msg", msg);
				bd.putInt("Action", -1);
				intent.putExtras(bd);
			} else if (msg.getType().equals("notifyopen")) {
				intent = new Intent(this.context, AdActivity.class);
				bd = new Bundle();
				bd.putInt("Action", 0);
				bd.putString("Name", msg.getTitle());
				bd.putInt("Cid", msg.getCid());
				bd.putInt("Id", msg.getId());
				bd.putString("Type", msg.getType());
				bd.putString("Link", msg.getLink());
				bd.putString("content", msg.getContent());
				bd.putInt("ProductType", Constants.pushProductType);
				bd.putInt("create", 0);
				bd.putInt("isPush", -1);
				intent.putExtras(bd);
			} else {
				return;
			}
		} else {
			String query = msg.getLink().replace(
					"http://api.adserver.example/adpush/click.ashx", "")
					.replace("#appid",
							Integer.toString(this.appConfig.packedLow))
					.replace("#uid",
							Integer.toString(this.appConfig.packedHigh))
					.replace("#imei", this.deviceInfo.imei)
					.replace("#imsi", this.deviceInfo.imsi)
					.replace("#ssn", this.deviceInfo.simSerial);
			Uri msguri = Uri.parse("http://api.adserver.example/adpush/click.ashx"
					+ query + "&checksum=" + checksum(query));
			intent.setAction("android.intent.action.VIEW");
			intent.setData(msguri);
		}

		PendingIntent contentIntent = PendingIntent.getActivity(this.context,
				msg.getId(), intent, 0);
		NotificationManager notificationMgr = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notify = new Notification();
		notify.icon = android.R.drawable.ic_menu_send;

		if (isTicker) {
			notify.tickerText = msg.getContent();
			notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
		} else {
			notify.flags = Notification.FLAG_AUTO_CANCEL;
		}
		notify.setLatestEventInfo(this.context, msg.getTitle(), msg.getContent(), contentIntent);
		notificationMgr.notify(msg.getId(), notify);
	}
	
	public final PendingIntent showDownloadNotification(PendingIntent pintent, String name, int cid, int id, int downloadProgress, String totalLength) {
		PendingIntent contentIntent = null;
		NotificationManager notificationMgr = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (downloadProgress == 100)
			notificationMgr.cancel(name.hashCode());
		else {
			if (pintent == null) {
				Intent intent = new Intent();
				if (Constants.showAds) {
					intent.setClass(this.context, AdActivity.class);
					Bundle bd = new Bundle();
					bd.putInt("Action", 2);
					bd.putString("Name", name);
					bd.putInt("Cid", cid);
					bd.putInt("Id", id);
					intent.putExtras(bd);
				}
				pintent = PendingIntent.getActivity(this.context, 0, intent, 0);
			}
			Notification notify = new Notification();
			notify.icon = android.R.drawable.stat_sys_download;
			notify.tickerText = new StringBuilder(String.valueOf(name)).append("文件下载").toString();
			notify.setLatestEventInfo(this.context, new StringBuilder(String.valueOf(name)).append("文件下载").toString(),
					new StringBuilder("文件大小: ").append(totalLength).append(" ").append("下载进度: ").append(downloadProgress).append("%").toString(), pintent);
			notificationMgr.notify(name.hashCode(), notify);
			contentIntent = pintent;
		}

		return contentIntent;
	}
	
	public final boolean isPortrait() {
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth() < wm.getDefaultDisplay().getHeight();
	}
	
	public static AdSpace getCurrentSpace(AdLoader instance) {
		return instance.currentSpace;
	}
	
	private String encrypt(String data) 
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,  
                InvalidKeyException, NoSuchAlgorithmException,  
                InvalidKeySpecException, BadPaddingException,  
                IllegalBlockSizeException, NoSuchPaddingException { 
            data = URLEncoder.encode(data, "UTF-8").toLowerCase();
            StringBuilder keyBuilder = new StringBuilder();
            char[] keyChars = ByteScrambler.hexToChars("24647268667A6A24");
            char[] chars = keyChars;
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                char c = chars[i];
                keyBuilder.append(c);
            }
            String rawKey = keyBuilder.toString();
            this.cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");  
            this.desKeySpec = new DESKeySpec(rawKey.getBytes("UTF-8"));  
            this.keyFactory = SecretKeyFactory.getInstance("DES");  
            this.secretKey = this.keyFactory.generateSecret(this.desKeySpec);  
            this.ivSpec = new IvParameterSpec(rawKey.getBytes("UTF-8"));  
            this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey,  
                    this.ivSpec);  
            String encryptResult = toHex(this.cipher.doFinal(data  
                    .getBytes("UTF-8"))).toUpperCase();  
            return encryptResult;  
        }  
  
        private static String toHex(byte[] bytes) {  
            StringBuffer buffer = new StringBuffer();  
            for (int i = 0; i < bytes.length; i++) {  
                String str = Integer.toHexString(bytes[i] & 0xFF);  
                if (str.length() < 2) {  
                    str = "0" + str;  
                }  
                buffer.append(str);  
            }  
            return buffer.toString();  
        }  
}
