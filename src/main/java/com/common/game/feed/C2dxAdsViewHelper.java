/*
 * Keeps the game's native ad widgets in a static registry keyed by index. Each public call changes
 * a widget's flags under the class lock and then calls render. Render posts draw to the UI thread
 * of the app's activity. Draw, under the same lock, asks AdsManagerHelper to show the native ad
 * once the widget is loaded, shown and not removed, and hides the ad otherwise.
 */
package com.common.game.feed;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's native ad widgets. Each takes its ad from the native slot (AdsManagerHelper.showNative):
 * a widget is loaded only when the slot has an ad, and shown it shows that ad at its "root" rect
 * {left, top, width, height} (at 0, 0 in the default background size without one); hidden or
 * removed, its ad is over. The ad's look is the network's, so the other rects and the colours that
 * the game gives are not used.
 * Status: 1 loaded, 2 shown; getAdsStatusStatic answers 1 when the widget has reached the status asked for.
 */
public class C2dxAdsViewHelper {
    private static final String TAG = "COM-C2dxAdsViewHelper";
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_SHOWN = 2;

    /**
     * Indices are never reused, and a removed widget leaves the map, so later calls on its index
     * do nothing and its status is 0.
     */
    private static final SparseArray<AdsWidget> widgets = new SparseArray<>();
    /**
     * Starts at 1, so no widget ever has index 0 or below.
     */
    private static int nextIndex = 1;

    private static class AdsWidget {
        /**
         * Keyed by the name the game gives; draw reads only "root".
         */
        final Map<String, int[]> rects = new HashMap<>();
        /**
         * Together with height, the fallback root size; both stay 0 until setBigAdsViewColor sets
         * them.
         */
        int width;
        int height;
        boolean loaded;
        boolean shown;
        boolean removed;
        /** The widget shows the native slot's ad. */
        boolean showing;
    }

    /**
     * The first call returns 1, the next 2, and so on.
     */
    public static synchronized int createAdsWidget() {
        int index = nextIndex++;
        widgets.put(index, new AdsWidget());
        LogUtils.log(TAG, "createAdsWidget index = " + index);
        return index;
    }

    public static synchronized int loadAdsNew(int index, int scene, int javascene) {
        AdsWidget widget = widgets.get(index);
        if (widget == null) {
            return 0;
        }
        load(widget);
        render(widget);
        return widget.loaded ? 1 : 0;
    }

    private static void load(AdsWidget widget) {
        // A widget that is already showing counts as loaded even if the slot has no further ad,
        // since its ad was already taken from the slot.
        widget.loaded = widget.showing || AdsManagerHelper.getInstance().isNativeReady();
    }

    public static synchronized void showAds(int index, int scene, int javascene) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
            load(widget);
            widget.shown = true;
            render(widget);
        }
    }

    public static synchronized int showAdsStatic(int scene, int javascene, int[] rootRect, int[] pictureRect, int[] footerRect,
                                                 int[] titleColor, int[] actionBackgroundColor, int[] actionColor) {
        int index = createAdsWidget();
        AdsWidget widget = widgets.get(index);
        // A root rect with fewer than four values is ignored, so the default background size is
        // used.
        if (rootRect != null && rootRect.length >= 4) {
            widget.rects.put("root", rootRect);
        }
        showAds(index, scene, javascene);
        return index;
    }

    public static synchronized void setAdsVisible(int index, boolean visible) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
            widget.shown = visible;
            render(widget);
        }
    }

    public static void setAdsVisibleStatic(int index, boolean visible) {
        setAdsVisible(index, visible);
    }

    public static synchronized void setAdsWidgetRectNew(int index, String name, int left, int top, int maxWidth, int maxHeight) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
            // Draw reads the root rect only while the widget is not showing, so a new rect does
            // not move an ad already on screen.
            widget.rects.put(name, new int[] {left, top, maxWidth, maxHeight});
            render(widget);
        }
    }

    public static synchronized void setBigAdsViewColor(int index, String colorType, int colorValue, int defaultBackgroundWidth, int defaultBackgroundHeight) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
            widget.width = defaultBackgroundWidth;
            widget.height = defaultBackgroundHeight;
            render(widget);
        }
    }

    public static synchronized void removeAdsWidget(int index) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
            // The object itself is still passed to render, so draw can hide its ad after it has
            // left the map.
            widgets.remove(index);
            widget.removed = true;
            render(widget);
        }
    }

    public static void removeAdsWidgetStatic(int index) {
        removeAdsWidget(index);
    }

    public static synchronized int getAdsStatusStatic(int index, int status) {
        AdsWidget widget = widgets.get(index);
        // Example: a widget that is loaded but not yet drawn gives 1, so asking for status 2
        // answers 0 until showNative succeeds on the UI thread.
        int current = widget == null || !widget.loaded ? 0 : widget.showing ? STATUS_SHOWN : STATUS_LOADED;
        return widget != null && current >= status ? 1 : 0;
    }

    private static void render(final AdsWidget widget) {
        Context context = UserAppHelper.getInstance().getAppContext();
        // With no activity nothing is drawn and the flags stay set; the next render of this widget
        // tries again.
        if (!(context instanceof Activity)) {
            LogUtils.log(TAG, "no game activity to show the ads widget on");
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The lock is needed because draw reads and writes flags that the game-thread
                // methods also change.
                synchronized (C2dxAdsViewHelper.class) {
                    draw(widget);
                }
            }
        });
    }

    private static void draw(AdsWidget widget) {
        if (!widget.removed && widget.loaded && widget.shown) {
            // This guard makes showNative run once per show; if it returns false, showing stays
            // false and a later render retries.
            if (!widget.showing) {
                // Example: with no root rect and a size of 600 by 400, the ad is shown at {0, 0,
                // 600, 400}.
                int[] rect = widget.rects.containsKey("root") ? widget.rects.get("root") : new int[] {0, 0, widget.width, widget.height};
                widget.showing = AdsManagerHelper.getInstance().showNative(widget, rect[0], rect[1], rect[2], rect[3]);
            }
        } else if (widget.showing) {
            widget.showing = false;
            AdsManagerHelper.getInstance().hideNative(widget);
        }
    }
}
