/* Stand-in for Google Mobile Ads' MediationExtrasReceiver: an adapter class that takes an extras bundle with a request. */
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
