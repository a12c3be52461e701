/*
 * Part of the Mintegral SDK stand-in (no Mintegral class): the stand-in ad network. It serves the
 * unit ids listed in the system property mintegral.units (comma-separated) and nothing else.
 * Callbacks run on the main thread, after the call that asked. showScreen covers an Activity with a
 * plain coloured screen carrying the network's name: a tap on the name is a click, a tap anywhere
 * else closes it.
 */
package com.mbridge.msdk.out;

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

public final class StandInMintegral {
    public static final String NAME = "Mintegral";
    private static final AtomicInteger requestCount = new AtomicInteger();

    private StandInMintegral() {
    }

    public static boolean serves(String unitId) {
        for (String unit : System.getProperty("mintegral.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(unitId)) {
                return true;
            }
        }
        return false;
    }

    /** A new request (creative) id for the given unit. */
    public static String newRequestId(String unitId) {
        return unitId + "-" + requestCount.incrementAndGet();
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Shows the full-screen ad; onClick runs on a tap of the name, onClose once the screen is gone. */
    public static void showScreen(Activity activity, Runnable onClick, Runnable onClose) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xFF00695C);
        TextView label = new TextView(activity);
        label.setText(NAME);
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        label.setPadding(48, 48, 48, 48);
        label.setBackgroundColor(0xFF004D40);
        label.setOnClickListener(v -> onClick.run());
        screen.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            onClose.run();
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Runs onImpression once the view is on screen (at once if it already is). */
    public static void onceShown(final View view, final Runnable onImpression) {
        if (view.isAttachedToWindow()) {
            post(onImpression);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onImpression);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
