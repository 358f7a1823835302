/*
 * Decides where each link in the ad page goes. Dial links open the phone dialer. Install-tagged
 * links start AdActivity. Every other link loads in the same view, after a click-tracking call
 * when tracking ids are known. Ids read from a fragment are stored on the AdPageWebView, so later
 * clicks reuse them. onPageFinished signals the view's handler each time a page loads.
 */
package com.cyrevan.adsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

import java.io.UnsupportedEncodingException;

final class AdWebViewClient extends WebViewClient {
	
	private AdPageWebView webView;
	 
	AdWebViewClient(AdPageWebView wv) {
		super();
		this.webView = wv;
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("tel:"))
		{
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
			webView.context.startActivity(intent);
		}
		else {
			if (url.indexOf("#install") > 0){
				try
				{
					// When decoding fails, the raw url is kept; when it works, the decoded url is
					// also what later steps load and track.
					url = (new String(URLUtil.decode(url.getBytes()), "UTF-8"));
				}
				catch (UnsupportedEncodingException e) {}
				catch(IllegalArgumentException ex){};
				String[] segs = url.split("#");
				if (segs.length == 2){
					String[] pairs = segs[1].split("\\|");
					if (pairs.length == 4){
						String type = pairs[0];
						String name = pairs[1];
						int cid = 0;
						int id = 0;
						try{
							cid = Integer.parseInt(pairs[2]);
							id = Integer.parseInt(pairs[3]);
						}
						catch(Exception ex){}
						String link = segs[0];
						Bundle bundle = new Bundle();
						bundle.putString("Name", name);
						bundle.putString("Type", type);
						bundle.putInt("Cid", cid);
						bundle.putInt("Id", id);
						bundle.putString("Link", link);
						bundle.putInt("userdownload", 4);
						bundle.putInt("Action", 1);
						bundle.putInt("ProductType", Constants.adProductType);
						Intent intent = new Intent(webView.context.getApplicationContext(), AdActivity.class);
						intent.putExtras(bundle);
						webView.context.startActivity(intent);
						return true;
					}
				}
			}
			
			String orgUrl = webView.getOriginalUrl();
			// A '#' in the clicked URL takes precedence over the page's original URL as the source
			// of tracking data.
			if(url.indexOf("#") > 0) orgUrl = url;
			
			if (orgUrl != null && orgUrl.indexOf("#") > 0){
				String[] segs = orgUrl.split("#");
				if (segs.length == 2){
					String[] pairs = segs[1].split("\\|");
					// A fragment such as 12|34|a=b sets adCid 12, adId 34 and params "a=b"; other
					// field counts leave the stored values unchanged.
					if (pairs.length == 3){
						try{
							webView.adCid = Integer.parseInt(pairs[0]);
							webView.adId = Integer.parseInt(pairs[1]);
							webView.trackingParams = pairs[2];
						}
						catch(Exception ex){};
					}
				}
			}
			
			// Tracking happens only while both ids are positive. Each such click raises the
			// counter, so the third click sends "a=b&clicknum=3&url=" plus the encoded URL.
			if (webView.adCid > 0 && webView.adId > 0) {
				webView.clickCount++;
				byte[] data = url.getBytes();
				String extra = webView.trackingParams + "&clicknum=" + webView.clickCount + "&url=" + UrlEncoder.encode(data, 0, data.length);
				AdLoader.getInstance().track(4, extra, webView.adCid, webView.adId, 0);
			}
			view.loadUrl(url);
		}
		// Always true, because the URL has already been handled: loaded manually, dialed, or sent
		// to AdActivity.
		return true;
	}
	
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		webView.messageHandler.sendMessage(webView.messageHandler.obtainMessage());
	}
}
