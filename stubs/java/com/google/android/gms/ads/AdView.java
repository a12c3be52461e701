/*
 * Stand-in for Google Mobile Ads' AdView: a banner for one ad unit. loadAd asks the stand-in
 * network (see StandInNetwork); a served banner is a plain blue view with the word "AdMob". It
 * reports an impression when it is first attached after a load, and a tap on the word is a click.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows a banner but, unlike the SDK's AdView, ignores the AdRequest and needs no ad size before
 * loadAd (the SDK throws without one or without an ad unit id, while here a missing id is just no
 * fill), and loads nothing at all while no AdListener is set.
 */
public class AdView extends BaseAdView {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private ResponseInfo responseInfo;
    private boolean impressionDue;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInNetwork.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!StandInNetwork.serves(adUnitId)) {
                listener.onAdFailedToLoad(StandInNetwork.noFill(adUnitId));
                return;
            }
            responseInfo = StandInNetwork.newResponse(adUnitId);
            if (getChildCount() == 0) {
                setBackgroundColor(0xFF1565C0);
                TextView word = new TextView(getContext());
                word.setText(StandInNetwork.NETWORK_NAME);
                word.setTextColor(Color.WHITE);
                word.setGravity(Gravity.CENTER);
                word.setOnClickListener(v -> {
                    if (listener != null && !paused) {
                        listener.onAdClicked();
                    }
                });
                addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            impressionDue = true;
            listener.onAdLoaded();
            if (isAttachedToWindow()) {
                reportImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (impressionDue && listener != null) {
            impressionDue = false;
            listener.onAdImpression();
        }
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        responseInfo = null;
        listener = null;
        removeAllViews();
    }
}
