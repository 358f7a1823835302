package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.util.TimerTask;

/**
 * Each run requests the push ad space with a keyword query for the push product type and hands the
 * reply to a NotifyMessageHandler.
 */
public final class PushTask extends TimerTask {

	@Override
	public final void run() {
		String noticeUrl = "http://api.adnetwork.example/push.ashx?" + AdLoader.getInstance().buildKeywordQuery(100, "", Constants.pushProductType);
		AdLoader.getInstance().requestAdSpace(noticeUrl, 0, new NotifyMessageHandler());
	}
}
