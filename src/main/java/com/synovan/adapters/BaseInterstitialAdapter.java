package com.synovan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import v1.AdzConfig2;
import v1.SplashConfig;
import x1.AdapterListener;

/** Base of the hot-splash adapters (a full-screen ad when the app comes back to the front). */
public abstract class BaseInterstitialAdapter extends AdapterBase {
    public ViewGroup rootView;

    public BaseInterstitialAdapter(ViewGroup rootView, Context ctx, SplashConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    @Override
    public abstract void startShowAd();
}
