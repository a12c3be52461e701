/*
 * Stand-in for the Moloco SDK's AdLoadExtensionsKt: a load that comes through another mediation
 * (a waterfall load, no bid response) for an ad of the given format, shown later in the given
 * Activity.
 */
package com.moloco.sdk.adapter;

import android.app.Activity;

import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.StandInNetwork;

public final class AdLoadExtensionsKt {
    private AdLoadExtensionsKt() {
    }

    public static void loadAd(AdLoad adLoad, Activity activity, AdFormatType adFormatType, String adUnitId,
                              String bidResponse, String mediationName, String sdkVersion, AdLoad.Listener listener,
                              MediationType mediationType, String adapterVersion) {
        StandInNetwork.setCurrent(activity);
        adLoad.load(bidResponse, listener);
    }
}
