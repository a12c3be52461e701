/*
 * Stand-in for Google Mobile Ads' InitializationStatus: the result that MobileAds.initialize
 * hands on (the stand-in has no adapters, so it carries nothing).
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
