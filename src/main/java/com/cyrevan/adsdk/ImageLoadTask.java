/*
 * Fetches the message item's icon URL and shows the decoded bitmap in the activity's top image.
 */
package com.cyrevan.adsdk;

import android.graphics.BitmapFactory;

import com.cyrevan.sdk.AdActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask implements Runnable {

	private URL url;
	private InputStream stream;
	private final MessageData adItem;
	private AdActivity activity;
	
	public ImageLoadTask(AdActivity activity, MessageData adItem){
		this.activity = activity;
		this.adItem = adItem;
		this.stream = null;
		this.url = null;
	}
	
	/**
	 * Any failure is swallowed, leaving the image untouched. A stream that cannot be decoded gives
	 * a null bitmap, which clears the image. The stream is closed in every case.
	 */
	public void run() {
		try {
			url = new URL(adItem.getIcon());
            stream = url.openStream();
            AdActivity.getTopImage(activity).setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (Exception e) {}
		finally {
			try {
				if(stream != null) stream.close();
			} catch (IOException e) {}
			stream = null;
			url = null;
        }
	}
}
