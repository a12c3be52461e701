/* Stand-in for Google Mobile Ads' MediationBannerAdapter: a custom-event banner adapter. */
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter {
}
