/*
 * Stand-in for SafeDK's touch detector (an outside brand-safety SDK that watches touches on ad
 * views). There is no SafeDK here: viewOnTouch writes the touch to the Android log under "SafeDK".
 */
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        Log.d("SafeDK", sdkPackage + " touch " + event.getActionMasked() + " on " + view);
    }
}
