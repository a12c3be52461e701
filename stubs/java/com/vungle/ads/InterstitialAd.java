/*
 * Stand-in for the Vungle SDK's InterstitialAd: plays as a solid red screen over the given
 * Activity with the word "Vungle". A tap on the word is a click; a tap elsewhere ends the ad.
 */
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAd extends BaseAd {
    /**
     * The AdConfig is ignored here, while Vungle applies its options to the ad.
     */
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void play(Context context) {
        if (!startPlay()) {
            return;
        }
        // This stub casts to Activity and draws over its window, while Vungle starts its own ad
        // activity from any Context.
        Activity activity = (Activity) context;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xFFC62828);
        TextView name = new TextView(activity);
        name.setText("Vungle");
        name.setTextColor(Color.WHITE);
        name.setTextSize(32);
        name.setPadding(48, 48, 48, 48);
        name.setOnClickListener(v -> adListener.onAdClicked(this));
        screen.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            adListener.onAdEnd(this);
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adListener.onAdStart(this);
        adListener.onAdImpression(this);
    }
}
