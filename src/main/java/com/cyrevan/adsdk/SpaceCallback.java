/*
 * Single-method callback that passes an AdSpace to the listener once that space is ready.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdSpace;

public interface SpaceCallback {

	void onSpaceReady(AdSpace space);
}
