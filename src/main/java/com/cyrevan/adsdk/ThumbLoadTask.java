/*
 * Fetches the message item's wap image and shows it in the activity's bottom image. Errors are
 * swallowed, and the stream is always closed.
 */
package com.cyrevan.adsdk;

import android.graphics.BitmapFactory;

import com.cyrevan.sdk.AdActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ThumbLoadTask implements Runnable {
	
	private URL url;
	private InputStream stream;
	private AdActivity activity;
	private final MessageData adItem;
	
	public ThumbLoadTask(AdActivity activity, MessageData adItem){
		this.activity = activity;
		this.adItem = adItem;
		this.url = null;
		this.stream = null;
	}
		
	@Override
	public final void run() {
		try {
			url = new URL(adItem.getWapImgPath());
            stream = url.openStream();
            AdActivity.getBottomImage(activity).setImageBitmap(BitmapFactory.decodeStream(stream));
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
