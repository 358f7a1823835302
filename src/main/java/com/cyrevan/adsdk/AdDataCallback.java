package com.cyrevan.adsdk;

import java.io.InputStream;

/**
 * Receives what an AdDownloadTask fetched, or hears that the fetch failed.
 */
public interface AdDataCallback {

	/**
	 * Receives the fetched stream when the fetch succeeds. onLoadFailure is called instead when it
	 * fails.
	 */
	void parse(InputStream in);

	/**
	 * Takes no argument, so an implementation cannot tell one failure from another.
	 */
	void onLoadFailure();
}
