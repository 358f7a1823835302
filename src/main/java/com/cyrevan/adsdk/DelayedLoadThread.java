package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

/**
 * 延时加载广告线程
 */
public final class DelayedLoadThread extends Thread {
	private String url = "";

	private int isSmallOrLagerSpace = 0;
	private AdLoader loader;
	
	/**
	 * A nonzero loadType delays the request by 500 ms; zero sends it at once.
	 */
	public DelayedLoadThread(AdLoader adLoader, String url, int loadType) {
		this.url = url;
		loader = adLoader;
		isSmallOrLagerSpace = loadType;
	}

	@Override
	public final void run() {
		if (url != null) {
			// Thread.run() with no Runnable target does nothing.
			super.run();
			try {
				int loadType = 0;
				//非零时先等待500毫秒
				if (isSmallOrLagerSpace != 0) {
					loadType = 500;
				}
				
				Thread.sleep(loadType);
				
				// The space is looked up by the id of the loader's current space.
				AdSpace space = (AdSpace) loader.spaces.get(AdLoader.getCurrentSpace(loader).getId());
				AdLoader.getInstance().requestAdSpace(url.toString(), 2, new AdDataHandler(space));
				// Each finished request drops the head of the pending list, so the list must be
				// non-empty here.
				if (loader.pendingList != null) {
					loader.pendingList.remove(0);
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
