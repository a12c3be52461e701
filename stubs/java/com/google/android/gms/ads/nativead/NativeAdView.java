/*
 * Stand-in for Google Mobile Ads' NativeAdView: the layout that shows a native ad. setNativeAd
 * puts the ad's texts into the registered headline, body and call-to-action views (when they are
 * TextViews) and makes a tap on any registered asset view a click on the ad. The ad's impression
 * is recorded when this view is attached to a window.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        setText(headlineView, ad.getHeadline());
        setText(bodyView, ad.getBody());
        setText(callToActionView, ad.getCallToAction());
        for (View view : new View[]{mediaView, headlineView, bodyView, callToActionView}) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (nativeAd != null) {
                        nativeAd.performClick();
                    }
                });
            }
        }
        if (isAttachedToWindow()) {
            ad.recordImpression();
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.recordImpression();
        }
    }
}
