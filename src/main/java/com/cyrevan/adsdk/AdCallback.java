/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package com.cyrevan.adsdk;

public interface AdCallback {
}
