/*
 * Stand-in for IronSource's IronSource (no IronSource class), demand-only interstitials: it loads
 * for the instance ids listed in the system property ironsource.units (comma-separated) and fails
 * for any other, on the main thread after the call. A shown ad is a red full-screen view with the
 * word "IronSource" on the Activity given to the load; a tap on the word is a click, a tap
 * anywhere else closes it.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static final Map<String, Activity> ready = new HashMap<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static String appKey;

    /**
     * The real SDK starts its own initialization from this call; this stub only stores the key and
     * ignores the context and ad units, so a null key leaves it uninitialized.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(508, "not initialized"));
            } else if (serves(instanceId)) {
                ready.put(instanceId, activity);
                interstitialListener.onInterstitialAdReady(instanceId);
            } else {
                ready.remove(instanceId);
                interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(509, "No fill for instance " + instanceId));
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return ready.containsKey(instanceId);
    }

    /**
     * This stub draws the ad as a view over the decor view of the Activity given to the load,
     * where the real SDK opens its own ad Activity.
     */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        Activity activity = ready.remove(instanceId);
        if (activity == null || activity.isFinishing()) {
            interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "no ad ready for instance " + instanceId));
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xFFC62828);
        TextView word = new TextView(activity);
        word.setText("IronSource");
        word.setTextColor(Color.WHITE);
        word.setTextSize(32);
        word.setOnClickListener(v -> interstitialListener.onInterstitialAdClicked(instanceId));
        screen.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            interstitialListener.onInterstitialAdClosed(instanceId);
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        interstitialListener.onInterstitialAdOpened(instanceId);
    }

    private static boolean serves(String instanceId) {
        for (String unit : System.getProperty("ironsource.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(instanceId)) {
                return true;
            }
        }
        return false;
    }
}
