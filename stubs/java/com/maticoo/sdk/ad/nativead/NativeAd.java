/*
 * Stand-in for zMaticoo's NativeAd: fixed texts and a brown media for one placement. Once its
 * views are registered, the container being attached to a window is the display and a tap on the
 * media or one of the click views is a click.
 */
package com.maticoo.sdk.ad.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.maticoo.sdk.ad.nativead.view.MediaView;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private boolean displayed;

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(0xFF4E342E);
    }

    public String getHeadline() {
        return "zMaticoo native ad";
    }

    public String getBody() {
        return "A stand-in native ad for placement " + placementId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, List<View> clickViews) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked(placementId);
            }
        };
        mediaView.setOnClickListener(click);
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!displayed && listener != null) {
                    displayed = true;
                    listener.onAdDisplayed(placementId);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
