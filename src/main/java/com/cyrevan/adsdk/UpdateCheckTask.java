package com.cyrevan.adsdk;

import android.os.Message;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.TimerTask;

/**
 * 检测应用更新
 */
public final class UpdateCheckTask extends TimerTask {
	private AdSpace adSpace;

	public UpdateCheckTask(AdSpace space) {
		adSpace = space;
	}

	@Override
	public final void run() {
		// The update prompt opens only when upgradeVersion is set and greater than the host
		// versionCode, and that code is known.
		if (Constants.upgradeVersion != -1) {
			if ((AdLoader.getInstance()).deviceInfo.versionCode != -1) {
				int version = Constants.upgradeVersion;
				if (version > (AdLoader.getInstance()).deviceInfo.versionCode) {
					// run executes on the Timer's thread. The prompt is therefore handed to the
					// space's handler as a message instead of being opened here.
					Message msg = AdSpace.getUpdatePromptHandler(this.adSpace).obtainMessage();
					AdSpace.getUpdatePromptHandler(this.adSpace).sendMessage(msg);
				}
			}
		}
	}
}
