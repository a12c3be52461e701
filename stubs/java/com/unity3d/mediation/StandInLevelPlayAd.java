/*
 * Part of the Unity LevelPlay stand-in (no LevelPlay class): what the interstitial and rewarded
 * ads share. loadAd serves the ad unit ids listed in the system property levelplay.units
 * (comma-separated) and fails any other; callbacks run on the main thread, after the call.
 * showAd covers the Activity with a plain screen carrying the word "LevelPlay": a tap on the word
 * is a click, a tap anywhere else closes it.
 */
package com.unity3d.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class StandInLevelPlayAd {
    private static final String NAME = "LevelPlay";
    private static final int NO_FILL = 509;
    private static final int NOT_READY = 626;
    private final String adUnitId;
    private LevelPlayAdInfo loadedAd;

    protected StandInLevelPlayAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected abstract void loaded(LevelPlayAdInfo adInfo);

    protected abstract void loadFailed(LevelPlayAdError error);

    protected abstract void displayed(LevelPlayAdInfo adInfo);

    protected abstract void displayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

    protected abstract void clicked(LevelPlayAdInfo adInfo);

    /** The screen was closed; a rewarded ad rewards here, before the close. */
    protected abstract void closed(LevelPlayAdInfo adInfo);

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (serves(adUnitId)) {
                loadedAd = new LevelPlayAdInfo(adUnitId, NAME);
                loaded(loadedAd);
            } else {
                loadedAd = null;
                loadFailed(new LevelPlayAdError(adUnitId, NO_FILL, "No fill for ad unit " + adUnitId));
            }
        });
    }

    public boolean isAdReady() {
        return loadedAd != null;
    }

    public void showAd(Activity activity) {
        final LevelPlayAdInfo ad = loadedAd;
        if (ad == null) {
            displayFailed(new LevelPlayAdError(adUnitId, NOT_READY, "Ad not ready for unit " + adUnitId),
                    new LevelPlayAdInfo(adUnitId, NAME));
            return;
        }
        loadedAd = null;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xFF37474F);
        TextView label = new TextView(activity);
        label.setText(NAME);
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        label.setPadding(48, 48, 48, 48);
        label.setBackgroundColor(0xFF263238);
        label.setOnClickListener(v -> clicked(ad));
        screen.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            closed(ad);
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        displayed(ad);
    }

    private static boolean serves(String adUnitId) {
        for (String unit : System.getProperty("levelplay.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(adUnitId)) {
                return true;
            }
        }
        return false;
    }
}
