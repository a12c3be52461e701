package com.synovan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.view.NativeAdContainer;

import v1.AdzConfig;
import v1.AdzConfig2;
import x1.AdapterListener;

/** Base of the native adapters: the ad renders into rootView with the caller's show parameters. */
public abstract class NativeAdAdapter extends AdapterBase {
    public ViewGroup rootView;

    public NativeAdAdapter(ViewGroup rootView, Context ctx, AdzConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    public abstract void startShowAd(NativeAdContainer.NativeAdShowParams showParams);
}
