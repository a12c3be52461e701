/* Stand-in for Google Mobile Ads' AdMobAdapter: the class whose extras bundle an AdRequest carries for AdMob itself. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdMobAdapter implements MediationExtrasReceiver {
}
