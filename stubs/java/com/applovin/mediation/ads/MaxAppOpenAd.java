/*
 * Stand-in for AppLovin MAX's MaxAppOpenAd: an app-open (hot splash) ad for one ad unit, loaded from
 * and shown by the stand-in network (see StandInNetwork, StandInFullscreenAd) as a green screen with
 * the word "Splash". The real SDK shows it over the current Activity: here that is the game Activity
 * the SDK's UserAppHelper holds.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.common.common.UserAppHelper;

public class MaxAppOpenAd extends StandInFullscreenAd {
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId, "Splash", 0xFF2E7D32, 0xFF1B5E20);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }

    public void showAd() {
        showAd((Activity) UserAppHelper.getInstance().getAppContext());
    }

    /** The stand-in holds no resources to release. */
    public void destroy() {
    }
}
