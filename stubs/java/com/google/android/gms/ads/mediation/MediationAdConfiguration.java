/*
 * Stand-in for Google Mobile Ads' MediationAdConfiguration: what the SDK hands a mediation adapter with
 * a request, namely the publisher's extras and the audience tags.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationAdConfiguration {
    private final Bundle mediationExtras;
    private final int childDirected;
    private final int underAge;
    private final String maxAdContentRating;

    public MediationAdConfiguration(Bundle mediationExtras, int childDirected, int underAge, String maxAdContentRating) {
        this.mediationExtras = mediationExtras;
        this.childDirected = childDirected;
        this.underAge = underAge;
        this.maxAdContentRating = maxAdContentRating;
    }

    public int taggedForChildDirectedTreatment() {
        return childDirected;
    }

    public int taggedForUnderAgeTreatment() {
        return underAge;
    }

    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }
}
