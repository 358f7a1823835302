package com.cyrevan.sdk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.cyrevan.adsdk.Constants;
import com.cyrevan.adsdk.ReceiverUnregisterHandler;
import com.cyrevan.sdk.AdLoader;

import java.io.File;

/**
 * Opens the system installer on a downloaded .apk and reports the install once it is done.
 */
public final class AppInstaller {
	public Context context;
	public BroadcastReceiver receiver = null;
	public ReceiverUnregisterHandler handler;

	public AppInstaller(Context context) {
		this.context = context;
		this.handler = new ReceiverUnregisterHandler(this);
	}

	public final void queueRequest(String apkPath, final int cid, final int id, final int productType,
			final AdLoader loader, int userDownload) {
		// A null path does nothing: no installer opens and no receiver is registered.
		if (apkPath == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK is required when context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		// Only one receiver is kept. The one from an earlier request is unregistered, so only the
		// latest request reports its install.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				// The loader is looked up when the broadcast arrives if none was passed in.
				AdLoader l = loader != null ? loader : AdLoader.getInstance();
				if (l != null) {
					// Push products are tracked with -2, every other product with 3.
					l.track(productType == Constants.pushProductType ? -2 : 3, "install", cid, id, 0, productType);
				}
				handler.sendMessage(handler.obtainMessage());
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// The filter names no package, so any added package fires onReceive, not only the apk just
		// opened.
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
	}
}
