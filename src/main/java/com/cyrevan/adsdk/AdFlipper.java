/*
 * A ViewFlipper that rotates ad views on a one-second java.util.Timer. FlipTask counts each view's
 * shown seconds on the timer thread and, once the space's interval is reached, posts to
 * FlipHandler, which advances the flipper on the Handler's thread. Flipping starts when the window
 * gains focus or becomes visible while this view is visible, and stops otherwise. Stopping reports
 * the current ad through AdLoader.track if it was shown for more than three seconds. The flipping
 * flag is shared with FlipTask, which does nothing once it is cleared.
 */
package com.cyrevan.adsdk;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;
import java.util.TimerTask;

/** 广告切换类 继承自ViewFlipper */
public final class AdFlipper extends ViewFlipper {

	AdSpace space;
	/**
	 * Guards start and stop so that only one FlipTask is scheduled at a time.
	 */
	boolean flipping = false; /** 是否正在切换 */
	/**
	 * One Timer serves every start/stop cycle; stopping cancels only the task, so the timer can
	 * take a new task later.
	 */
	private Timer timer = new Timer();
	private TimerTask flipTask = null;
	public Handler handler = new FlipHandler(this); /** 滚动事件Handler */

	public AdFlipper(final AdSpace space) {
		super(space.context);
		this.space = space;
	}

	@Override
	public void startFlipping() {
		if (!flipping) {
			flipTask = new FlipTask(this);
			// The first run comes after 1 s and then every 1 s; each run counts as one shown
			// second.
			timer.scheduleAtFixedRate(flipTask, 1000, 1000);  
			flipping = true; 
		}
	}
	
	@Override 
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus && (super.getVisibility() == View.VISIBLE)) {
			startFlipping();
		} else {
			// Losing focus and becoming hidden both stop the count, so shown seconds cover only
			// time on screen.
			stopFlipping();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override 
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE && (super.getVisibility() == View.VISIBLE)) {
			startFlipping();
		} else {
			stopFlipping();
		}
		super.onWindowVisibilityChanged(visibility);
	}
	
	public void stopFlipping() {
		if (flipping) {
			flipping = false;
			flipTask.cancel();
			// The cast assumes every child of the flipper is an AdWebView.
			AdWebView currentView = (AdWebView) AdSpace.getFlipper(space).getCurrentView();
			if (currentView != null) {
				AdItem adItem = currentView.getAdData();
				
				// Showings of three seconds or less are not tracked; FlipTask's report uses the
				// five-argument form with the space interval instead.
				if (adItem != null && currentView.getShownSeconds() > 3) {
					AdLoader.getInstance().track(1, adItem.getType(), adItem.getCid(), 
						adItem.getId(), currentView.getShownSeconds(), false);
				}
			}
		}
	}
	
	/**
	 * 设置切换动画：新视图从下方滑入，当前视图向上滑出
	 */
	protected final void setSlideAnimations() {
		// The incoming view slides from one parent height below (y from 1 to 0) while the outgoing
		// view slides from 0 to one height above (y to -1), each over 200 ms; both listeners keep
		// space.animating set during the slide.
		Animation slideInFromBottom = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0.0f, 
			Animation.RELATIVE_TO_PARENT, 0.0f, 
			Animation.RELATIVE_TO_PARENT, 1f, 
			Animation.RELATIVE_TO_PARENT, 0.0f
			);
		slideInFromBottom.setDuration(200);// 持续时间
		slideInFromBottom.setInterpolator(new DecelerateInterpolator());
		slideInFromBottom.setAnimationListener(new InAnimationListener(this));

		this.setInAnimation(slideInFromBottom);

		Animation slideOutToTop = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0.0f, 
			Animation.RELATIVE_TO_PARENT, 0.0f, 
			Animation.RELATIVE_TO_PARENT, 0.0f, 
			Animation.RELATIVE_TO_PARENT, -1f
			);
		slideOutToTop.setDuration(200); 
		slideOutToTop.setInterpolator(new DecelerateInterpolator());
		slideOutToTop.setAnimationListener(new OutAnimationListener(this));

		this.setOutAnimation(slideOutToTop);

	}


}
