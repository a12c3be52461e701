/*
 * Stand-in for Meta Audience Network's RewardedVideoAd: a rewarded video for one placement.
 * loadAd asks the stand-in network (see StandInNetwork) with the config's listener and bid
 * payload. show covers the Activity the ad was made with by a purple screen with the network's
 * name and reports the impression; a tap on the name is a click; a tap anywhere else closes it,
 * reporting the video completed and then closed. An ad shows once; a destroyed ad reports nothing.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        loaded = false;
        shown = false;
        StandInNetwork.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandInNetwork.serves(placementId)) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(StandInNetwork.NO_FILL, "No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return shown;
    }

    public boolean show() {
        // This returns false when the ad was made with a Context that is not an Activity, because
        // the screen is drawn over that Activity; the SDK opens its own activity and accepts any
        // Context.
        if (!loaded || shown || !(context instanceof Activity) || listener == null) {
            return false;
        }
        shown = true;
        loaded = false;
        final Activity activity = (Activity) context;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xFF6A1B9A);
        TextView name = new TextView(activity);
        name.setText(StandInNetwork.NETWORK_NAME);
        name.setTextColor(Color.WHITE);
        name.setTextSize(28);
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(Color.BLACK);
        name.setPadding(48, 48, 48, 48);
        name.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
        screen.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            if (listener != null) {
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onLoggingImpression(this);
        return true;
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }

    public static class RewardedVideoLoadAdConfig {
        private final RewardedVideoAdListener listener;
        /**
         * The bid is kept but never read: loadAd depends only on the facebook.units list, whereas
         * the SDK loads the ad that the bid payload names.
         */
        private final String bid;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;
        private String bid;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener, bid);
        }
    }
}
