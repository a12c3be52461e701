package com.common.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {

    private static int getSystemMaxBrightness() {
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
        float tmpInt = activity.getWindow().getAttributes().screenBrightness;
        if (tmpInt == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            try {
                int systemBrightness = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);

                int max = getSystemMaxBrightness();
                if (systemBrightness <= max){
                    tmpInt = (systemBrightness * 1.0f) / max;
                }
            } catch (Exception e) {
            }
        }

        if (tmpInt == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || tmpInt <= 0){
            tmpInt = 0.5f;
        }
        tmpInt = tmpInt * 100;

        return (int) tmpInt;
    }

    public static void setScreenBrightness(Activity activity, int lightVal) {
        if (lightVal < 1) {
            lightVal = 1;
        }
        if (lightVal > 100) {
            lightVal = 100;
        }
        float tmpLight = (lightVal * 1.0f / 100);
        applyBrightness(activity, tmpLight);
    }

    private static void applyBrightness(Activity activity, float tmpLight) {
        LogUtils.log("COMBrightnessUtil", "changeBrightness:"+tmpLight);
        if (tmpLight < 0.01f) {
            tmpLight = 0.01f;
        }

        if (tmpLight > 1){
            tmpLight = 1;
        }

        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        lpa.screenBrightness = tmpLight;
        activity.getWindow().setAttributes(lpa);
    }
}
