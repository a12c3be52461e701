/*
 * Reads and sets the screen brightness of one activity window as a percentage; the system
 * brightness setting is only read, never written.
 */
package app.channel;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * 屏幕亮度
 */
public class BrightnessUtil {

    private static void applyBrightness(Activity act, float value) {
        Logger2.log("COMBrightnessUtil", "changeBrightness:" + value);
        // Clamps to 0.01–1 before writing, so the window never receives 0 or the no-override
        // value.
        if (value < 0.01f) {
            value = 0.01f;
        } else if (value > 1) {
            value = 1;
        }

        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.screenBrightness = value;
        act.getWindow().setAttributes(lp);
    }

    public static void setBrightnessPercent(Activity act, int percent) {
        if (percent < 1) {
            percent = 1;
        } else if (percent > 100) {
            percent = 100;
        }

        // Percent is clamped to 1–100 first, so 1 maps to 0.01 and 100 to 1.0.
        applyBrightness(act, percent / 100.0f);
    }

    public static int getBrightnessPercent(Activity act) {
        float value = act.getWindow().getAttributes().screenBrightness;
        // With no window override, falls back to the system setting scaled by the device maximum;
        // example: 128 of 255 gives about 0.502, reported as 50.
        if (value == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            try {
                int systemBrightness = android.provider.Settings.System.getInt(act.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                if (systemBrightness <= getMaxSystemBrightness()) {
                    float percent = systemBrightness * 1.0f / getMaxSystemBrightness();
                    value = percent;
                }
            } catch (Exception e) {

            }
        }

        // A system value above the maximum, a failed read or a non-positive value all end up
        // reported as 50.
        if (value == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || value <= 0f) {
            value = 0.5f;
        }

        return (int) (value * 100);
    }

    /**
     * Reads the framework's maximum-brightness resource, using 255 when it is absent or
     * unreadable.
     */
    private static int getMaxSystemBrightness() {
        try {
            Resources system = Resources.getSystem();
            int resId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resId != 0) {
                return system.getInteger(resId);
            }
        } catch (Exception e) {

        }
        return 255;
    }

}
