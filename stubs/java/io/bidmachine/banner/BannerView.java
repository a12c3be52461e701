/*
 * Stand-in for BidMachine's BannerView: shows the banner of a won BannerRequest as a plain purple
 * view with the word "BidMachine". It reports its impression once on screen; a tap on the word
 * is a click. A request that has not won fails the load.
 */
package io.bidmachine.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.bidmachine.utils.BMError;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerListener listener;
    private boolean loaded;
    private boolean impressed;

    public BannerView(Context context) {
        super(context);
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Here the impression is reported as soon as a loaded banner is attached to a
                // window, while the real BidMachine banner waits until it is actually visible on
                // screen.
                if (loaded && !impressed && listener != null) {
                    impressed = true;
                    handler.post(() -> listener.onAdImpression(BannerView.this));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(final BannerRequest request) {
        handler.post(() -> {
            if (request.auctionResult == null) {
                if (listener != null) {
                    listener.onAdLoadFailed(this, new BMError(BMError.NO_FILL, "request has no won auction"));
                }
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            TextView label = new TextView(getContext());
            label.setText("BidMachine");
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(0xFF6A1B9A);
            label.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            addView(label, new LayoutParams((int) (request.size.width * density),
                    (int) (request.size.height * density), Gravity.CENTER));
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
