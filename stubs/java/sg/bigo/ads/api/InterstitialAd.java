/*
 * Stand-in for Bigo Ads' InterstitialAd: shown once, as a plain orange screen with the word
 * "Bigo" over the Activity. A tap on the word is a click, a tap anywhere else closes it.
 */
package sg.bigo.ads.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final String creativeId;
    private final AdBid bid;
    private AdInteractionListener listener;
    private boolean shown;
    private boolean destroyed;

    InterstitialAd(String creativeId, AdBid bid) {
        this.creativeId = creativeId;
        this.bid = bid;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public AdBid getBid() {
        return bid;
    }

    /**
     * Here an ad expires only by being shown or destroyed, whereas a real Bigo ad also expires
     * once enough time has passed after loading.
     */
    public boolean isExpired() {
        return shown || destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (isExpired()) {
            if (listener != null) {
                listener.onAdError(new AdError(1002, "ad expired"));
            }
            return;
        }
        shown = true;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(0xFFEF6C00);
        TextView label = new TextView(activity);
        label.setText(StandInBigo.NAME);
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        label.setPadding(48, 48, 48, 48);
        label.setBackgroundColor(0xFFBF360C);
        label.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        screen.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        screen.setOnClickListener(v -> {
            screen.setOnClickListener(null);
            decor.removeView(screen);
            if (listener != null) {
                listener.onAdClosed();
            }
        });
        decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdImpression();
        }
    }
}
