/*
 * Keeps the system's edge gestures (back, home) off the game view: its whole area is given to the
 * system as a gesture exclusion rect, or the exclusion is cleared. Systems older than Android 10
 * have no such gestures.
 */
package gameutil;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;

public class GestureUtils {

    public static void applyGestureForbidden(Activity activity, View view, boolean forbidden) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        view.setSystemGestureExclusionRects(forbidden
                ? Collections.singletonList(new Rect(0, 0, view.getWidth(), view.getHeight()))
                : Collections.<Rect>emptyList());
    }
}
