/*
 * Checks how router actions change the game screen on a started game. Action 6057 toggles between
 * landscape and portrait, and 6058 sets an orientation from its JSON argument, while 6018 and 6019
 * read the screen size as the sides swap. Action 6059 turns second-finger touches off and on, and
 * 6061 sets or clears a gesture-exclusion rect over the game view. Action 6060 with true keeps
 * back from finishing the activity.
 */
package app.dalranex;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;

import com.common.game.GameActivity;

import feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrientationTouchActionsTest extends RouterCallbackBase {

    /** A first finger down, then a second one: the pointer-down events that reach the game view. */
    private static int secondFingers(GameActivity activity, List<Integer> seen) {
        // Two pointers, with ids 0 and 1, at x 10 and 60 on y 10.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 50 * i;
            coords[i].y = 10;
        }
        seen.clear();
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // This event adds pointer index 1 through the pointer-index bits, making it a POINTER_DOWN
        // that the multitouch setting may drop before the game view's listener sees it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Only pointer-down events are counted and the first finger's ACTION_DOWN is not, so the
        // answer is 1 when second fingers pass and 0 when they are dropped.
        return Collections.frequency(seen, MotionEvent.ACTION_POINTER_DOWN);
    }

    private static void run(int action, String json) {
        act(action, "", "", json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orientationTouchBackKeyAndGestureSettingsReachTheGameScreen() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        run(6057, "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // In landscape 6018 answers 470 and 6019 answers 320, while portrait gives 320 for 6018.
        assertEquals("470", act(6018, "", "", ""));
        assertEquals("320", act(6019, "", "", ""));
        run(6057, "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("320", act(6018, "", "", ""));
        // 6 is passed straight through as the requested orientation, which is SENSOR_LANDSCAPE in
        // ActivityInfo.
        run(6058, "[6]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("470", act(6018, "", "", ""));
        assertEquals("320", act(6019, "", "", ""));

        List<Integer> seen = new ArrayList<>();
        activity.getGameGLSurfaceView().setOnTouchListener((v, e) -> seen.add(e.getActionMasked()));
        assertEquals(1, secondFingers(activity, seen));
        run(6059, "[false]");
        assertEquals(0, secondFingers(activity, seen));
        run(6059, "[true]");
        assertEquals(1, secondFingers(activity, seen));

        run(6061, "[true]");
        // A single rect from the view origin to 320 by 470 is expected.
        assertEquals(Collections.singletonList(new Rect(0, 0, 320, 470)),
                activity.getGameGLSurfaceView().getSystemGestureExclusionRects());
        run(6061, "[false]");
        assertTrue(activity.getGameGLSurfaceView().getSystemGestureExclusionRects().isEmpty());

        run(6060, "[true]");
        // With back captured, onBackPressed leaves the activity running; once released, the
        // activity finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        run(6060, "[false]");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(FeedbackActivity.class).setup();
        assertEquals("", act(6061, "", "", "[true]"));
    }
}
