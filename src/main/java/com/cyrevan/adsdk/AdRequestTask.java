package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

/**
 * 在任务中加载广告
 */
public final class AdRequestTask implements Runnable {
	/**
	 * Replaced only in the constructor; run() reads its context and installer.
	 */
	private AdLoader mLoader;
	private final String mName;
	private final String mLink;
	private final AdLoader nextLoader;
	private final int mCid;
	private final int mId;
	private final int mUserDownload;
	private final int mProductType;

	public AdRequestTask(AdLoader loader, final int cid, final int id,
			final String name, final String link, final AdLoader nextl, final int userDownload, final int productType) {
		mLoader = loader;
		mCid = cid;
		mId = id;
		mName = name;
		mLink = link;
		nextLoader = nextl;
		mUserDownload = userDownload;
		mProductType = productType;
	}

	@Override
	public final void run() {
		// A request for no ad (cid and id 0) always queues its result, even when the download
		// returns null, and always uses the singleton's storage path.
		if (mCid == 0 && mId == 0) {
			String apkPath = AdDownloader.download(mLoader.context, mName, 0, 0, mLink, (AdLoader.getInstance()).appConfig.storagePath);
			mLoader.installer.queueRequest(apkPath, 0, 0, 0, nextLoader, mUserDownload);
		} else {
			String apkPath = null;
			// With no next loader, the storage path comes from the singleton; otherwise it comes
			// from the next loader's config.
			if (nextLoader == null) {
				apkPath = AdDownloader.download(mLoader.context, mName, mCid,
						mId, mLink, (AdLoader.getInstance()).appConfig.storagePath);
			} else {
				apkPath = AdDownloader.download(mLoader.context, mName, mCid,
						mId, mLink, nextLoader.appConfig.storagePath);
			}
			
			// Requests for an ad are queued only when the download returned something.
			if (apkPath != null) {
				mLoader.installer.queueRequest(apkPath, mCid, mId, mProductType, nextLoader, mUserDownload);
			}
		}
	}
}
