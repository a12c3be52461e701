package com.synovan.adapters;

import android.content.Context;

import v1.AdzConfig2;
import v1.VideoAdConfig;
import x1.AdapterListener;

/** Base of the rewarded-video adapters; the video notices are AdapterBase's. */
public abstract class BaseVideoAdapter extends AdapterBase {

    public BaseVideoAdapter(Context ctx, VideoAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public abstract void startShowAd();
}
