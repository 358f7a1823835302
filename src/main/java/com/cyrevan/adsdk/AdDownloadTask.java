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

  public AdDownloadTask(AdLoader paramAdLoader, int paramInt, String paramString, AdDataCallback paramAdDataCallback)
  {
    this.index = paramInt;
    this.url = paramString;
    this.callback = paramAdDataCallback;
  }

  @Override
  public final void run()
  {
    AdLoader localAdLoader = AdLoader.getInstance();
    try
    {
      InputStream localInputStream;
      if ((localAdLoader.appConfig.cacheReady) && (localAdLoader.appConfig.intervals[this.index] > 0L))
      {
        localInputStream = localAdLoader.fetchCached(this.url, this.index);
      }
      else
      {
        URLConnection localURLConnection = new URL(this.url).openConnection();
        localURLConnection.setConnectTimeout(60000);
        localInputStream = localURLConnection.getInputStream();
      }
      if (localInputStream != null)
      {
        this.callback.parse(localInputStream);
        if (Constants.ready)
          return;
      }
    }
    catch (Exception localException)
    {
      if (Constants.ready)
        return;
    }
    this.callback.onLoadFailure();
    if (AdLoader.getCallback(localAdLoader) != null)
      AdLoader.getCallback(localAdLoader);
  }
}
