/*
 * Part of the zMaticoo SDK stand-in (no zMaticoo class): the stand-in ad network that the ad
 * classes load from. It serves the placement ids listed in the system property maticoo.units
 * (comma-separated) and nothing else; a served placement bids the price in the system property
 * maticoo.price (default 0.5) in an S2S auction. Callbacks run on the main thread, after the call
 * that asked. Full-screen ads are a solid coloured screen on the Activity given to MaticooAds.init:
 * a tap on its word is a click, a tap anywhere else closes it.
 */
package com.maticoo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.maticoo.sdk.ad.utils.error.Error;

public final class StandInNetwork {
    public static final int NO_FILL = 204;
    public static final int NOT_READY = 2002;

    private StandInNetwork() {
    }

    public static boolean serves(String placementId) {
        for (String unit : System.getProperty("maticoo.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(placementId)) {
                return true;
            }
        }
        return false;
    }

    /** The price a served placement bids in an S2S auction, null for any other placement. */
    public static Double bidPrice(String placementId) {
        return serves(placementId) ? Double.valueOf(System.getProperty("maticoo.price", "0.5").trim()) : null;
    }

    public static Error noFill(String placementId) {
        return new Error(NO_FILL, "No fill for placement " + placementId);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A plain coloured view with the word; a tap on the word runs onClick. */
    public static FrameLayout label(Context context, String word, int colour, Runnable onClick) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(colour);
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> onClick.run());
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Covers the Activity with a full-screen ad; false when there is no live Activity. */
    public static boolean showScreen(Activity activity, String word, int colour, Runnable onClick, Runnable onClose) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View screen = label(activity, word, colour, onClick);
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            onClose.run();
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }
}
