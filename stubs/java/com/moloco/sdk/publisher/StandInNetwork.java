/*
 * Part of the Moloco SDK stand-in (no Moloco class): the stand-in ad network the ad objects load
 * from. It serves the ad unit ids listed in the system property moloco.units (comma-separated,
 * e.g. moloco.units=unitA,unitB) and nothing else. Callbacks run on the main thread after the call
 * that asked (a bid token excepted, see Moloco). It also keeps the Activity in front, since a full-screen ad's show gets none.
 */
package com.moloco.sdk.publisher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class StandInNetwork {
    static final String NAME = "Moloco";

    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static boolean tracking;

    private StandInNetwork() {
    }

    static boolean serves(String adUnitId) {
        for (String unit : System.getProperty("moloco.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(adUnitId)) {
                return true;
            }
        }
        return false;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Loads the unit on the main thread; loaded gets the ad before the listener hears of it. */
    static void load(String adUnitId, BooleanSupplier alive, Consumer<MolocoAd> loaded, AdLoad.Listener listener) {
        post(() -> {
            if (!alive.getAsBoolean()) {
                return;
            }
            if (serves(adUnitId)) {
                MolocoAd ad = new MolocoAd(adUnitId);
                loaded.accept(ad);
                if (listener != null) {
                    listener.onAdLoadSuccess(ad);
                }
            } else if (listener != null) {
                listener.onAdLoadFailed(new MolocoAdError(adUnitId, MolocoAdError.ErrorType.AD_LOAD_FAILED,
                        "No fill for ad unit " + adUnitId));
            }
        });
    }

    static MolocoAdError notReady(String adUnitId) {
        return new MolocoAdError(adUnitId, MolocoAdError.ErrorType.AD_SHOW_ERROR, "No loaded ad to show for " + adUnitId);
    }

    /** Follows the Activity in front from now on; a given Activity is taken as the current one. */
    static void track(Context context) {
        if (context instanceof Activity) {
            current = new WeakReference<>((Activity) context);
        }
        Context app = context.getApplicationContext();
        if (!tracking && app instanceof Application) {
            tracking = true;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    current = new WeakReference<>(activity);
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                public void onActivityDestroyed(Activity activity) {
                    if (current.get() == activity) {
                        current = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    /** For the mediated load (AdLoadExtensionsKt), which is handed the Activity to show in. */
    public static void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    static Activity current() {
        return current.get();
    }

    /** A solid view with the network's name; a tap on the name runs onClick. */
    static FrameLayout adView(Context context, int colour, Runnable onClick) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(colour);
        TextView name = new TextView(context);
        name.setText(NAME);
        name.setTextColor(Color.WHITE);
        name.setGravity(Gravity.CENTER);
        name.setPadding(24, 24, 24, 24);
        name.setOnClickListener(v -> onClick.run());
        view.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Covers the Activity in front with the ad; a tap outside the name closes it. False: no Activity. */
    static boolean showFullScreen(int colour, Runnable onClick, Runnable onClose) {
        Activity activity = current();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = adView(activity, colour, onClick);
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
