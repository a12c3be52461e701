/*
 * Stand-in for the Moloco SDK's NativeAd: once loaded from the stand-in network (see
 * StandInNetwork) its Assets are the word "Moloco" as title and sponsor, a plain text and call to
 * action, and a solid teal media view. The app draws it and reports the impression and clicks,
 * which go on to the InteractionListener.
 */
package com.moloco.sdk.publisher;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public class NativeAd implements AdLoad {
    private final Context context;
    private final String adUnitId;
    private InteractionListener interactionListener;
    private Assets assets;
    private boolean destroyed;

    NativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void load(String bidResponseJson, AdLoad.Listener listener) {
        assets = null;
        StandInNetwork.load(adUnitId, () -> !destroyed, ad -> {
            View media = new View(context);
            media.setBackgroundColor(0xFF00796B);
            assets = new Assets(StandInNetwork.NAME, "An ad from the Moloco stand-in", "Open", media);
        }, listener);
    }

    @Override
    public boolean isLoaded() {
        return assets != null;
    }

    public Assets getAssets() {
        return assets;
    }

    public void handleImpression() {
        if (assets != null && interactionListener != null) {
            interactionListener.onImpressionHandled();
        }
    }

    public void handleGeneralAdClick() {
        if (assets != null && interactionListener != null) {
            interactionListener.onGeneralClickHandled();
        }
    }

    public void destroy() {
        destroyed = true;
        assets = null;
    }

    public interface InteractionListener {
        void onImpressionHandled();

        void onGeneralClickHandled();
    }

    public static class Assets {
        private final String title;
        private final String description;
        private final String callToActionText;
        private final View mediaView;

        Assets(String title, String description, String callToActionText, View mediaView) {
            this.title = title;
            this.description = description;
            this.callToActionText = callToActionText;
            this.mediaView = mediaView;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCallToActionText() {
            return callToActionText;
        }

        public View getMediaView() {
            return mediaView;
        }

        /** The stand-in serves no pictures: the media view is all there is. */
        public Uri getIconUri() {
            return null;
        }

        public Uri getMainImageUri() {
            return null;
        }

        public String getSponsorText() {
            return title;
        }

        public Float getRating() {
            return null;
        }
    }
}
