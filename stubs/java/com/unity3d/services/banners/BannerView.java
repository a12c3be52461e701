/*
 * Stand-in for Unity Ads' BannerView (no Unity class): a banner for one placement. It loads for
 * the placement ids listed in the system property unity.units (comma-separated) and fails for any
 * other, on the main thread after the call. A loaded banner is a plain dark-grey view of its size
 * with the word "Unity Ads"; it is shown when attached to a window, and a tap on the word is a
 * click.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerShown(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public static class Listener implements IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        @Override
        public void onBannerShown(BannerView bannerAdView) {
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;
    private boolean loaded;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (loaded && listener != null) {
                    listener.onBannerShown(BannerView.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!serves(placementId)) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill for placement " + placementId));
                return;
            }
            if (getChildCount() == 0) {
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (size.width * density));
                setMinimumHeight((int) (size.height * density));
                setBackgroundColor(0xFF37474F);
                TextView word = new TextView(getContext());
                word.setText("Unity Ads");
                word.setTextColor(Color.WHITE);
                // A tap here only reports onBannerClick: this stub opens nothing and never calls
                // onBannerLeftApplication, whereas Unity Ads opens the ad's destination and
                // reports leaving the app.
                word.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onBannerClick(this);
                    }
                });
                addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            loaded = true;
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
        removeAllViews();
    }

    private static boolean serves(String placementId) {
        for (String unit : System.getProperty("unity.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(placementId)) {
                return true;
            }
        }
        return false;
    }
}
