/*
 * Stand-in for zMaticoo's BannerAd: a banner view for one placement (see StandInNetwork). A served
 * banner is a plain indigo view with the word "zMaticoo"; it is ready when loaded, shown when it is
 * attached to a window, and a tap on the word is a click. It does not refresh by itself.
 */
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.maticoo.sdk.StandInNetwork;

public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (loaded && listener != null) {
                    listener.onBannerAdShow(options.placementId);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    /** Loads the banner won in an S2S auction under the given bid id. */
    public void loadAd(String bidId) {
        StandInNetwork.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!StandInNetwork.serves(options.placementId)) {
                listener.onBannerAdFailed(options.placementId, StandInNetwork.noFill(options.placementId));
                return;
            }
            if (getChildCount() == 0) {
                addView(StandInNetwork.label(getContext(), "zMaticoo", 0xFF283593, () -> {
                    if (listener != null) {
                        listener.onBannerAdClicked(options.placementId);
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            loaded = true;
            listener.onBannerAdReady(options.placementId, this);
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
        removeAllViews();
    }
}
