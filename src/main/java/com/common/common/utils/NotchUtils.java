/*
 * The display cutout (notch) of the game's screen, read from the insets of the activity's window.
 * Sizes are in pixels; a window without a cutout, one that is not laid out yet, or a system older
 * than Android 9 (which reports no cutout) has none.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.common.common.act.v2.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class NotchUtils {
    private final Activity activity;

    private NotchUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The notch of the given activity's window, or of the top activity when the context is not one.
     */
    public static NotchUtils getInstance(Context context) {
        return new NotchUtils(context instanceof Activity ? (Activity) context
                : ActivityStack.getInstance().getTopActivity());
    }

    private DisplayCutout getCutout() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * How far the cutout reaches down from the top of the window; 0 without one.
     */
    public int getNotchHeight() {
        DisplayCutout cutout = getCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * The cutout as JSON: {"hasNotch":bool,"notchHeight":top,"bottomSafeAreaHeight":bottom,
     * "leftSafeAreaWidth":left,"rightSafeAreaWidth":right}, the safe insets of each edge.
     */
    public String getNotchInfo() {
        DisplayCutout cutout = getCutout();
        JSONObject info = new JSONObject();
        try {
            info.put("hasNotch", cutout != null);
            info.put("notchHeight", cutout == null ? 0 : cutout.getSafeInsetTop());
            info.put("bottomSafeAreaHeight", cutout == null ? 0 : cutout.getSafeInsetBottom());
            info.put("leftSafeAreaWidth", cutout == null ? 0 : cutout.getSafeInsetLeft());
            info.put("rightSafeAreaWidth", cutout == null ? 0 : cutout.getSafeInsetRight());
        } catch (JSONException e) {
            LogUtils.e("COM-NotchUtils", "getNotchInfo: " + e.getMessage());
        }
        return info.toString();
    }
}
