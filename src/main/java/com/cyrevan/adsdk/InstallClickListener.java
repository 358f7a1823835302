/*
 * When the install button is tapped, records tracking event 5 for the ad and asks the loader to
 * fetch it with the activity's loader and the given download flag. It then finishes the activity.
 */
package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

public final class InstallClickListener implements DialogInterface.OnClickListener {
	
	private final int userDownload;
	private final String link;
	private final String name;
	private final int productType;
	private final int id;
	private final int cid;
	private final String type;
	private AdActivity activity;
	
	public InstallClickListener(
			AdActivity activity,
			String type, int cid,
			int id, int productType,
			String name, String link, int userDownload){
		this.activity = activity;
		this.type = type;
		this.cid = cid;
		this.id = id;
		this.productType = productType;
		this.name = name;
		this.link = link;
		this.userDownload = userDownload;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The tracking call runs before the request, so the event is recorded even if the request
		// fails.
		AdLoader.getInstance().track(5, type, cid, id, 0, productType);
		AdLoader.getInstance().requestAd(name, link, cid, id, productType,
				AdActivity.getAdLoader(activity),
				userDownload);
		activity.finish();
	}
}
