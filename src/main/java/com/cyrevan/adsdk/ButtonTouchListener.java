/*
 * Makes an image act as a download button. Pressing it shows the pressed icon. Releasing it
 * restores the normal icon and starts a download of the message item's link, labelled with the
 * activity's type, title and ids. The dialog then closes and the activity ends.
 */
package com.cyrevan.adsdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

public final class ButtonTouchListener implements View.OnTouchListener {
	
	private final MessageData adItem;
	private AdActivity activity;
	private final ImageView button;
	
	public ButtonTouchListener(AdActivity activity, ImageView btn, MessageData adItem){
		this.activity = activity;
		this.button = btn;
		this.adItem = adItem;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			button.setImageDrawable(AdLoader.getInstance().loadIcon("button_click"));
		}
		else if (event.getAction() == MotionEvent.ACTION_UP){
			button.setImageDrawable(AdLoader.getInstance().loadIcon("button_"));
			// The link comes from adItem rather than from the activity, unlike
			// DownloadConfirmListener.
			AdActivity.startDownloadFrom(activity, AdActivity.getType(activity),
					AdActivity.getTitle(activity),adItem.getLink(),
					AdActivity.getCid(activity),
					AdActivity.getId(activity),
					Constants.pushProductType,
					4);
			AdActivity.getDialog(activity).dismiss();
			activity.finish();
		}
		// Consuming every event means no click or long-press is derived from this touch.
		return true;
	}
}
