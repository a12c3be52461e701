/*
 * Stand-in for the Moloco SDK's Banner: a view that, once loaded from the stand-in network (see
 * StandInNetwork), is a solid purple strip with the word "Moloco". It reports the show when it is
 * attached to a window; a tap on the word is a click.
 */
package com.moloco.sdk.publisher;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout implements AdLoad {
    private final String adUnitId;
    private BannerAdShowListener showListener;
    private MolocoAd loadedAd;
    private boolean shown;
    private boolean destroyed;

    Banner(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdShowListener(BannerAdShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void load(String bidResponseJson, AdLoad.Listener listener) {
        StandInNetwork.load(adUnitId, () -> !destroyed, ad -> {
            loadedAd = ad;
            shown = false;
            removeAllViews();
            addView(StandInNetwork.adView(getContext(), 0xFF6A1B9A, () -> {
                if (showListener != null) {
                    showListener.onAdClicked(ad);
                }
            }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (isAttachedToWindow()) {
                reportShown();
            }
        }, listener);
    }

    @Override
    public boolean isLoaded() {
        return loadedAd != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (loadedAd != null && !shown && showListener != null) {
            shown = true;
            showListener.onAdShowSuccess(loadedAd);
        }
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        removeAllViews();
    }
}
