/*
 * Narrows AdapterBase to interstitial slots: the constructor accepts only an InterstitialConfig,
 * and each concrete subclass must supply its own startShowAd.
 */
package com.synovan.adapters;

import android.content.Context;

import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;

/** Base of the interstitial adapters. */
public abstract class AdapterBase2 extends AdapterBase {

    public AdapterBase2(Context ctx, InterstitialConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Redeclared abstract, so a concrete interstitial adapter will not compile until it supplies
     * its own show step.
     */
    @Override
    public abstract void startShowAd();
}
