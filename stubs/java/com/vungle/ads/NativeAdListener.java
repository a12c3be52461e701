/*
 * Stand-in for the Vungle SDK's NativeAdListener.
 */
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
