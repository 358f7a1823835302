/*
 * Runs once per timer tick on the Timer thread. While the flipper is visible and flipping, it adds
 * a second to the current view until the space interval is reached. After that, if there is more
 * than one child, it tracks showings over three seconds, resets the count and asks FlipHandler to
 * switch views on its own thread.
 */
package com.cyrevan.adsdk;

import android.os.Message;
import android.view.View;

import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.TimerTask;

/** 每秒执行一次：累计当前广告的计数，达到间隔后切换到下一个广告 */
final class FlipTask extends TimerTask {

	private AdFlipper flipper;

	FlipTask(AdFlipper flipper) {
		this.flipper = flipper;
	}

	public final void run() {
		// Every exception is swallowed, because one escaping run() would kill the Timer thread and
		// stop every later tick.
		try {
			if (AdSpace.getFlipper(flipper.space).getVisibility() == View.VISIBLE
				&& flipper.flipping) {
				
				final AdWebView currentView = (AdWebView) AdSpace.getFlipper(flipper.space).getCurrentView();
				
				if (currentView != null) {
					
					// Counting stops once the count reaches the interval; the tick after that
					// triggers the switch.
					if (currentView.getShownSeconds() < AdSpace.getSelf(flipper.space).interval) {
						currentView.incrementShownSeconds();
					} else {
						
						// With a single ad the count stays at the interval, and no flip or
						// tracking happens.
						if (AdSpace.getFlipper(flipper.space).getChildCount() > 1) {
							AdItem adItem = currentView.getAdData();
							
							if (currentView.getShownSeconds() > 3) {
								AdLoader.getInstance().track(1, 
									adItem.getType(), adItem.getCid(), adItem.getId(), 
									AdSpace.getSelf(flipper.space).interval
								);
							}
							
							currentView.resetShownSeconds();
							flipper.handler.sendMessage(new Message());
						}
					}
				}
			}
		} catch (Exception e) {}
	}
}
