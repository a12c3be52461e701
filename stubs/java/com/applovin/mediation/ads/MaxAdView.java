/*
 * Stand-in for AppLovin MAX's MaxAdView: a banner view for one ad unit. loadAd asks the stand-in
 * network (see StandInNetwork); a served banner is a plain orange view with the word "Banner",
 * and a tap on it is a click. The view is made on the application context, since its
 * constructor gets none. It does not refresh by itself: start/stopAutoRefresh only record the
 * wish, and the program's own refresh calls loadAd.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdViewConfiguration configuration;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdReviewListener reviewListener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(applicationContext());
        this.adUnitId = adUnitId;
        this.configuration = configuration;
        setOnClickListener(v -> {
            if (loadedAd != null) {
                listener.onAdClicked(loadedAd);
            }
        });
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context for MaxAdView", e);
        }
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        StandInNetwork.post(() -> {
            if (destroyed) {
                return;
            }
            if (!StandInNetwork.serves(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, StandInNetwork.noFill(adUnitId));
                return;
            }
            loadedAd = StandInNetwork.newAd(adUnitId);
            // The placeholder is built on the first successful load only; later loads keep it and
            // just swap loadedAd, whereas MAX shows each new creative.
            if (getChildCount() == 0) {
                setBackgroundColor(0xFFEF6C00);
                TextView word = new TextView(getContext());
                word.setText("Banner");
                word.setTextColor(Color.WHITE);
                word.setGravity(Gravity.CENTER);
                addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            listener.onAdLoaded(loadedAd);
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated(loadedAd.getCreativeId(), loadedAd);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(loadedAd);
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        removeAllViews();
        setOnClickListener(null);
    }

    @Override
    public String toString() {
        return "MaxAdView{" + adUnitId + ", " + configuration + ", autoRefresh=" + autoRefresh + "}";
    }
}
