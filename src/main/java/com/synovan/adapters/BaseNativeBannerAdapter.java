package com.synovan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

/** Base of the adapters that render a native ad as a banner in the banner container. */
public abstract class BaseNativeBannerAdapter extends AdapterBase {
    public ViewGroup rootView;

    public BaseNativeBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    @Override
    public abstract void startShowAd();

    /** A banner request may take the slot's skipOutTime (seconds) when it sets one. */
    @Override
    protected long getReqOutTime() {
        double skipOutTime = ((BannerAdConfig) adzConfig).skipOutTime;
        return skipOutTime > 0 ? (long) (skipOutTime * 1000) : super.getReqOutTime();
    }

    protected void addAdView(View view, RelativeLayout.LayoutParams params) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView.addView(view, params);
    }
}
