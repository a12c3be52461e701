package com.ads.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

/**
 * Base of this generation's banner adapters: the container (rootView) the banner shows in. A
 * shown banner replaces what the container held; a finished adapter lets go of the container.
 */
public abstract class BannerAdapterBase extends BaseAdapter {
    public ViewGroup rootView;

    public BannerAdapterBase(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    @Override
    public abstract void startShowAd();

    protected void addAdView(View view) {
        addAdView(view, null);
    }

    protected void addAdView(View view, RelativeLayout.LayoutParams params) {
        if (rootView == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView.removeAllViews();
        if (params == null) {
            rootView.addView(view);
        } else {
            rootView.addView(view, params);
        }
    }

    @Override
    public void finish() {
        super.finish();
        rootView = null;
    }
}
