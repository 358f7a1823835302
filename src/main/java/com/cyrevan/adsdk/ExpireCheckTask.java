package com.cyrevan.adsdk;

import android.os.Message;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.TimerTask;

/**
 * 检测广告过期
 */
public final class ExpireCheckTask extends TimerTask {
	private AdSpace adSpace;

	public ExpireCheckTask(AdSpace space) {
		adSpace = space;
	}

	@Override
	public final void run() {
		// A close is triggered only when upgradeVersion is set and greater than the host versionCode,
		// and that code is known.
		if (Constants.upgradeVersion != -1) {
			if ((AdLoader.getInstance()).deviceInfo.versionCode != -1) {
				int cid = Constants.upgradeVersion;
				if (cid > (AdLoader.getInstance()).deviceInfo.versionCode) {
					Message msg = AdSpace.getRefreshHandler(this.adSpace).obtainMessage();
					AdSpace.getRefreshHandler(this.adSpace).sendMessage(msg);
				}
			}
		}
	}
}
