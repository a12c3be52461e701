package com.ads.adapters;

import android.content.Context;

import v1.AdzConfig2;
import v1.VideoAdConfig;
import x1.AdapterListener;

/**
 * Base of this generation's rewarded-video adapters (the video notices, notifyVideoStarted,
 * notifyVideoCompleted, notifyVideoRewarded and notifyCloseVideoAd, are the root's).
 */
public abstract class AdapterBase extends BaseAdapter {
    /**
     * The stage the current request last marked (ApiVideoAdapter: 20000 SDK init asked, 30000 init
     * done, 40000 init failed), 0 for none; a timeout failure names it.
     */
    private int timeOutEvent;
    /** Whether the loaded ad may install its app from the network (the API network says so). */
    protected boolean canOnlineInstall;

    public AdapterBase(Context ctx, VideoAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean handle(int count) {
        timeOutEvent = 0;
        return super.handle(count);
    }

    public void adsOnAdTimeOutShowNewEvent(int event) {
        timeOutEvent = event;
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        super.notifyRequestAdFail(isTimeOut && timeOutEvent != 0 ? msg + " " + timeOutEvent : msg);
    }

    public void setCanOnlineInstall(boolean canOnlineInstall) {
        this.canOnlineInstall = canOnlineInstall;
    }

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();
}
