/*
 * Once the ad space is ready, hides the progress bar and places a semi-transparent countdown label
 * in the space's top-right corner. A one-second timer then drives CountdownHandler, which updates
 * the label, enables skipping and closes the activity.
 */
package com.cyrevan.adsdk;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;

public class SkipCountdownOverlay implements SpaceCallback {
	
	AdActivity activity = null;

	private int skipSeconds = 0;
	
	public SkipCountdownOverlay(){}
	
	public SkipCountdownOverlay(AdActivity activity, int skip){
		this.activity = activity;
		this.skipSeconds = skip;
	}

	public final void onSpaceReady(AdSpace space) {
		
		AdActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
		TextView tv = new TextView(space.getContext());
		tv.setBackgroundColor(Color.parseColor("#9f000000"));
		tv.setTextColor(Color.WHITE);
		tv.setPadding(10, 10, 10, 10);
		tv.setText("广告剩余时间5秒");
		// Starts disabled so that SkipClickListener ignores taps until the countdown reaches zero.
		tv.setEnabled(false);
		tv.setOnClickListener(new SkipClickListener(this, tv));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(1, 1, 1, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, space.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, space.getId());
		params.addRule(RelativeLayout.BELOW, space.getId());
		space.addView(tv, params);
		
		CountdownHandler handler = new CountdownHandler(this, tv, skipSeconds);
		Timer timer = new Timer();
		// The first tick comes after one second and then every second; the timer is not kept.
		timer.schedule(new CountdownTask(this, handler), 1000, 1000);
	}
	
	/**
	 * Formats id as 8 hex digits and splits them 4/4. For example, 305419896 gives "/1234/5678"
	 * and -1 gives "/ffff/ffff".
	 */
	public static String toPathSegment(int id) {
		String src = String.format("%08x", id);
		String seg = String.format("/%s/%s", src.substring(0, 4), src.substring(4));
		return seg;
	}
}
