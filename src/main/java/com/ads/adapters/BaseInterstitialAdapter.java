/*
 * Narrows BaseAdapter to interstitials: the constructor takes an InterstitialConfig and passes all
 * four arguments to BaseAdapter unchanged, and each subclass must supply its own isLoaded and
 * startShowAd.
 */
package com.ads.adapters;

import android.content.Context;

import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;

/** Base of this generation's interstitial adapters. */
public abstract class BaseInterstitialAdapter extends BaseAdapter {

    public BaseInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();
}
