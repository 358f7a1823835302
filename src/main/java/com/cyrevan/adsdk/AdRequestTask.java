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
	private final String mSpaceId;
	private final String mTag;
	private final AdLoader nextLoader;
	private final int mWidth;
	private final int mHeight;
	private final int slot;
	private final int spaceId;

	/**
	 * spaceType is stored as slot and index as spaceId, so the field names do not match the
	 * parameter names.
	 */
	public AdRequestTask(AdLoader loader, final int width, final int height,
			final String spaceId, final String tag, final AdLoader nextl, final int spaceType, final int index) {
		mLoader = loader;
		mWidth = width;
		mHeight = height;
		mSpaceId = spaceId;
		mTag = tag;
		nextLoader = nextl;
		slot = spaceType;
		this.spaceId = index;
	}

	@Override
	public final void run() {
		// A 0x0 request always queues its result, even when the download returns null, and always
		// uses the singleton's storage path.
		if (mWidth == 0 && mHeight == 0) {
			String obj = AdDownloader.download(mLoader.context, mSpaceId, 0, 0, mTag, (AdLoader.getInstance()).appConfig.storagePath);
			mLoader.installer.queueRequest(obj, 0, 0, 0, nextLoader, slot);
		} else {
			String obj = null;
			// With no next loader, the storage path comes from the singleton; otherwise it comes
			// from the next loader's config.
			if (nextLoader == null) {
				obj = AdDownloader.download(mLoader.context, mSpaceId, mWidth,
						mHeight, mTag, (AdLoader.getInstance()).appConfig.storagePath);
			} else {
				obj = AdDownloader.download(mLoader.context, mSpaceId, mWidth,
						mHeight, mTag, nextLoader.appConfig.storagePath);
			}
			
			// Sized requests are queued only when the download returned something.
			if (obj != null) {
				mLoader.installer.queueRequest(obj, mWidth, mHeight, spaceId, nextLoader, slot);
			}
		}
	}
}
