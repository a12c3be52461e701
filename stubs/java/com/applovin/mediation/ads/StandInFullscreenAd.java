/*
 * Part of the AppLovin MAX stand-in (no AppLovin class): what MaxInterstitialAd and MaxRewardedAd
 * share. loadAd asks the stand-in network for the unit; showAd covers the given Activity with a
 * solid coloured screen that carries one word. A tap on the word is a click on the ad; a tap
 * anywhere else closes it.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

abstract class StandInFullscreenAd {
    private final String adUnitId;
    private final String word;
    private final int colour;
    private final int adAreaColour;
    /**
     * Both parameter maps are only filled and never read in this stub, while the MAX SDK passes
     * such parameters on with its ad requests.
     */
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdReviewListener reviewListener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    StandInFullscreenAd(String adUnitId, String word, int colour, int adAreaColour) {
        this.adUnitId = adUnitId;
        this.word = word;
        this.colour = colour;
        this.adAreaColour = adAreaColour;
    }

    abstract MaxAdListener listener();

    /** Called when the screen is closed, before onAdHidden. */
    void onClosed(MaxAd ad) {
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        if (StandInNetwork.silent(adUnitId)) {
            return;
        }
        StandInNetwork.post(() -> {
            if (StandInNetwork.serves(adUnitId)) {
                loadedAd = StandInNetwork.newAd(adUnitId);
                listener().onAdLoaded(loadedAd);
            } else {
                loadedAd = null;
                listener().onAdLoadFailed(adUnitId, StandInNetwork.noFill(adUnitId));
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(Activity activity) {
        final MaxAd ad = loadedAd;
        if (ad == null) {
            listener().onAdDisplayFailed(new MaxAd(adUnitId, StandInNetwork.NETWORK_NAME, 0d, "undefined", null),
                    new MaxError(StandInNetwork.NOT_READY, "Ad not ready for unit " + adUnitId));
            return;
        }
        loadedAd = null;
        // The stub draws the ad as a view over the given Activity's decor view, while the MAX SDK
        // shows a fullscreen ad in a full-screen Activity of its own.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(colour);
        TextView adArea = new TextView(activity);
        adArea.setText(word);
        adArea.setTextColor(Color.WHITE);
        adArea.setTextSize(32);
        adArea.setGravity(Gravity.CENTER);
        adArea.setBackgroundColor(adAreaColour);
        adArea.setPadding(48, 48, 48, 48);
        adArea.setOnClickListener(v -> listener().onAdClicked(ad));
        screen.addView(adArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            onClosed(ad);
            listener().onAdHidden(ad);
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener().onAdDisplayed(ad);
        if (reviewListener != null) {
            reviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
