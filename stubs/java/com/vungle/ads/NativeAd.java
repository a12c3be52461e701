/*
 * Stand-in for the Vungle SDK's NativeAd: once loaded its title is the word "Vungle", with a plain
 * text and call to action; registerViewForInteraction paints the media view solid orange, reports
 * the impression (on the main thread, after the call) and turns taps on the click views into
 * clicks until unregisterView.
 */
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NativeAd extends BaseAd {
    private final List<View> clickViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdTitle() {
        return getCreativeId() != null ? "Vungle" : "";
    }

    public String getAdBodyText() {
        return getCreativeId() != null ? "An ad from the Vungle stand-in" : "";
    }

    public String getAdCallToActionText() {
        return getCreativeId() != null ? "Open" : "";
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView,
                                           Collection<? extends View> clickableViews) {
        if (!startPlay()) {
            return;
        }
        mediaView.setBackgroundColor(0xFFEF6C00);
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> adListener.onAdClicked(this));
                clickViews.add(view);
            }
        }
        VungleAds.post(() -> {
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
        });
    }

    public void unregisterView() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }
}
