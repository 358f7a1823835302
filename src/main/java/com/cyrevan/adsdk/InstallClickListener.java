package com.cyrevan.adsdk;

import android.content.DialogInterface;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

public final class InstallClickListener implements DialogInterface.OnClickListener {
	
	private final int productType;
	private final String name;
	private final String type;
	private final int actionType;
	private final int id;
	private final int cid;
	private final String link;
	private AdActivity activity;
	
	public InstallClickListener(
			AdActivity activity,
			String link, int cid,
			int id, int actionType,
			String type, String name, int productType){
		this.activity = activity;
		this.link = link;
		this.cid = cid;
		this.id = id;
		this.actionType = actionType;
		this.type = type;
		this.name = name;
		this.productType = productType;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AdLoader.getInstance().track(5, link, cid, id, 0, actionType);
		AdLoader.getInstance().requestAd(type, name, cid, id, actionType,
				AdActivity.getAdLoader(activity),
				productType);
		activity.finish();
	}
}
