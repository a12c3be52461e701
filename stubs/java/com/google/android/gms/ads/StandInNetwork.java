/*
 * Part of the Google Mobile Ads (AdMob) stand-in (no Google class): the stand-in ad network that
 * the ad objects load from. It serves the ad unit ids listed in the system property admob.units
 * (comma-separated) and answers no fill for any other. A unit id may itself hold a comma
 * ("a,b"); it is served when its parts stand next to each other in the list. Callbacks run on the
 * main thread, after the call that asked, as the SDK's do.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public final class StandInNetwork {
    public static final String NETWORK_NAME = "AdMob";
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_AD_REUSED = 1;

    private static final AtomicInteger responseCount = new AtomicInteger();

    private StandInNetwork() {
    }

    public static boolean serves(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            return false;
        }
        String units = "," + System.getProperty("admob.units", "").replace(" ", "") + ",";
        return units.contains("," + adUnitId.replace(" ", "") + ",");
    }

    public static LoadAdError noFill(String adUnitId) {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill for ad unit " + adUnitId);
    }

    public static ResponseInfo newResponse(String adUnitId) {
        return new ResponseInfo(adUnitId + "-" + responseCount.incrementAndGet());
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Covers the Activity with a solid screen that carries the network's name. A tap on the name
     * is a click; a tap anywhere else closes the screen.
     */
    public static void showFullScreen(Activity activity, int colour, final Runnable onClick, final Runnable onClose) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(colour);
        TextView name = new TextView(activity);
        name.setText(NETWORK_NAME);
        name.setTextColor(Color.WHITE);
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(Color.BLACK);
        name.setPadding(48, 48, 48, 48);
        name.setOnClickListener(v -> onClick.run());
        screen.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.setOnClickListener(null);
                decor.removeView(screen);
                onClose.run();
            }
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
