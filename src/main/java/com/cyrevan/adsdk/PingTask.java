package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 在任务中请求一个地址
 */
public final class PingTask implements Runnable {
	private final URL url;

	/**
	 * The loader argument is not kept.
	 */
	public PingTask(AdLoader loader, URL url) {
		this.url = url;
	}

	@Override
	public final void run() {
		// Fire-and-forget: the response body is never read, and any IOException is swallowed.
		try {
			URLConnection connection = this.url.openConnection();
			// Each of the connect and read steps is bounded to 3 seconds.
			connection.setReadTimeout(3000);
			connection.setConnectTimeout(3000);
			connection.getInputStream().close();
		} catch (IOException e) {
		}
	}
}
