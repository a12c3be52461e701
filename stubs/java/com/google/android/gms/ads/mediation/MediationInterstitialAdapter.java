/* Stand-in for Google Mobile Ads' MediationInterstitialAdapter: a custom-event interstitial adapter. */
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdapter {
}
