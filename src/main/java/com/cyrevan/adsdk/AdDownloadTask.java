/*
 * Fetches one ad data resource and hands its stream to the callback's parse, reporting
 * onLoadFailure when that does not end with Constants.ready set. The index selects this resource's
 * slot in the app config's cache intervals.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class AdDownloadTask
  implements Runnable
{
  private final AdDataCallback callback;
  private final int index;
  private final String url;

  public AdDownloadTask(AdLoader loader, int index, String url, AdDataCallback callback)
  {
    this.index = index;
    this.url = url;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    AdLoader loader = AdLoader.getInstance();
    try
    {
      InputStream in;
      // The cached fetch is used only when the cache is ready and this slot's interval is
      // positive; otherwise a direct connection with a 60-second connect timeout is opened.
      if ((loader.appConfig.cacheReady) && (loader.appConfig.intervals[this.index] > 0L))
      {
        in = loader.fetchCached(this.url, this.index);
      }
      else
      {
        URLConnection connection = new URL(this.url).openConnection();
        connection.setConnectTimeout(60000);
        in = connection.getInputStream();
      }
      if (in != null)
      {
        this.callback.parse(in);
        if (Constants.ready)
          return;
      }
    }
    catch (Exception e)
    {
      if (Constants.ready)
        return;
    }
    // Reached on a null stream, on an exception, or after parse when Constants.ready is still
    // false.
    this.callback.onLoadFailure();
  }
}
