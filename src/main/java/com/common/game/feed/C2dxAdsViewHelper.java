package com.common.game.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's native ad widgets. The native ad content comes from the ad networks (not in this build),
 * so each widget shows as a plain "AD" placeholder at the rects and colours the game gives.
 * Rects are {left, top, width, height} by name ("root", "picture", "footer"); colours by name ("background",
 * "title", "action", "actionBackground"), arrays as {r, g, b[, a]}, ints as (A)RGB.
 * Status: 1 loaded, 2 shown; getAdsStatusStatic answers 1 when the widget has reached the status asked for.
 */
public class C2dxAdsViewHelper {
    private static final String TAG = "COM-C2dxAdsViewHelper";
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_SHOWN = 2;

    private static final SparseArray<AdsWidget> widgets = new SparseArray<>();
    private static int nextIndex = 1;

    private static class AdsWidget {
        final Map<String, int[]> rects = new HashMap<>();
        final Map<String, Integer> colors = new HashMap<>();
        int width;
        int height;
        boolean loaded;
        boolean shown;
        boolean removed;
        FrameLayout view;
    }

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
        widget.loaded = true;
        render(widget);
        return 1;
    }

    public static synchronized void showAds(int index, int scene, int javascene) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
            widget.loaded = true;
            widget.shown = true;
            render(widget);
        }
    }

    public static synchronized int showAdsStatic(int scene, int javascene, int[] rootRect, int[] pictureRect, int[] footerRect,
                                                 int[] titleColor, int[] actionBackgroundColor, int[] actionColor) {
        int index = createAdsWidget();
        AdsWidget widget = widgets.get(index);
        putRect(widget, "root", rootRect);
        putRect(widget, "picture", pictureRect);
        putRect(widget, "footer", footerRect);
        putColor(widget, "title", titleColor);
        putColor(widget, "actionBackground", actionBackgroundColor);
        putColor(widget, "action", actionColor);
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
            widget.rects.put(name, new int[] {left, top, maxWidth, maxHeight});
            render(widget);
        }
    }

    public static synchronized void setBigAdsViewColor(int index, String colorType, int colorValue, int defaultBackgroundWidth, int defaultBackgroundHeight) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
            widget.colors.put(colorType, (colorValue >>> 24) == 0 ? colorValue | 0xFF000000 : colorValue);
            widget.width = defaultBackgroundWidth;
            widget.height = defaultBackgroundHeight;
            render(widget);
        }
    }

    public static synchronized void removeAdsWidget(int index) {
        AdsWidget widget = widgets.get(index);
        if (widget != null) {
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
        int current = widget == null || !widget.loaded ? 0 : widget.shown ? STATUS_SHOWN : STATUS_LOADED;
        return widget != null && current >= status ? 1 : 0;
    }

    private static void putRect(AdsWidget widget, String name, int[] rect) {
        if (rect != null && rect.length >= 4) {
            widget.rects.put(name, rect);
        }
    }

    private static void putColor(AdsWidget widget, String name, int[] color) {
        if (color != null && color.length >= 3) {
            widget.colors.put(name, Color.argb(color.length > 3 ? color[3] : 255, color[0], color[1], color[2]));
        }
    }

    private static void render(final AdsWidget widget) {
        Context context = UserAppHelper.getInstance().getAppContext();
        if (!(context instanceof Activity)) {
            LogUtils.log(TAG, "no game activity to show the ads widget on");
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (C2dxAdsViewHelper.class) {
                    draw(activity, widget);
                }
            }
        });
    }

    private static void draw(Activity activity, AdsWidget widget) {
        if (widget.removed || !widget.loaded) {
            if (widget.view != null && widget.view.getParent() != null) {
                ((ViewGroup) widget.view.getParent()).removeView(widget.view);
            }
            widget.view = null;
            return;
        }
        if (widget.view == null) {
            widget.view = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(widget.view);
        }
        FrameLayout root = widget.view;
        root.removeAllViews();
        int[] rootRect = widget.rects.containsKey("root") ? widget.rects.get("root") : new int[] {0, 0, widget.width, widget.height};
        root.setLayoutParams(params(rootRect));
        root.setBackgroundColor(color(widget, "background", 0xFFE0E0E0));
        TextView picture = label(activity, color(widget, "title", Color.BLACK), 0xFF9E9E9E);
        root.addView(picture, widget.rects.containsKey("picture") ? params(widget.rects.get("picture")) : new FrameLayout.LayoutParams(-1, -1));
        if (widget.rects.containsKey("footer")) {
            root.addView(label(activity, color(widget, "action", Color.WHITE), color(widget, "actionBackground", 0xFF1976D2)), params(widget.rects.get("footer")));
        }
        root.setVisibility(widget.shown ? View.VISIBLE : View.GONE);
    }

    private static TextView label(Activity activity, int textColor, int backgroundColor) {
        TextView label = new TextView(activity);
        label.setText("AD");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(textColor);
        label.setBackgroundColor(backgroundColor);
        return label;
    }

    private static int color(AdsWidget widget, String name, int defaultColor) {
        Integer value = widget.colors.get(name);
        return value == null ? defaultColor : value;
    }

    private static FrameLayout.LayoutParams params(int[] rect) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect[2] > 0 ? rect[2] : -2, rect[3] > 0 ? rect[3] : -2);
        params.leftMargin = rect[0];
        params.topMargin = rect[1];
        return params;
    }
}
