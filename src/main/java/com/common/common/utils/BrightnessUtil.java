/*
 * Reads and sets screen brightness for one Activity window on a 0 to 100 scale. Reading prefers
 * the window's own override and falls back to the system setting scaled by the device maximum.
 * Setting clamps the value and writes only the window attribute, which leaves the system setting
 * unchanged.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {

    private static int getSystemMaxBrightness() {
        // 255 is kept when the framework resource is missing or cannot be read.
        int brightness = 255;
        try {
            Resources r = Resources.getSystem();
            int id = r.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (id != Resources.ID_NULL) {
                brightness = r.getInteger(id);
            }
        } catch (Exception e) {
        }

        return brightness;
    }

    public static int getScreenBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // No window override is set, so the system setting is read and scaled. For example, 128
        // with a maximum of 255 gives about 0.502, which is returned as 50.
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            try {
                int systemBrightness = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);

                int max = getSystemMaxBrightness();
                // A system value above the reported maximum is not scaled, so brightness stays at
                // the no-override value and becomes 0.5 below.
                if (systemBrightness <= max){
                    brightness = (systemBrightness * 1.0f) / max;
                }
            } catch (Exception e) {
            }
        }

        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || brightness <= 0){
            brightness = 0.5f;
        }
        brightness = brightness * 100;

        return (int) brightness;
    }

    public static void setScreenBrightness(Activity activity, int lightVal) {
        // Clamped to 1..100, so the window value ranges from 0.01 to 1.0. Once set,
        // getScreenBrightness reads this override instead of the system setting.
        if (lightVal < 1) {
            lightVal = 1;
        }
        if (lightVal > 100) {
            lightVal = 100;
        }
        float brightness = (lightVal * 1.0f / 100);
        applyBrightness(activity, brightness);
    }

    private static void applyBrightness(Activity activity, float brightness) {
        LogUtils.log("COMBrightnessUtil", "changeBrightness:"+brightness);
        if (brightness < 0.01f) {
            brightness = 0.01f;
        }

        if (brightness > 1){
            brightness = 1;
        }

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        activity.getWindow().setAttributes(attributes);
    }
}
