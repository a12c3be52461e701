/*
 * Checks that a hot splash loads after the first scene and shows when the activity comes back from
 * stop, that a click closes it, and that another loads and shows on the next return.
 * HotSplashManager's request and show flags mark each stage.
 */
package app.dalranex;

import android.widget.TextView;
import android.view.ViewGroup;

import com.common.game.GameActivity;
import com.synovan.adapters.HotSplashManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.ConfigHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HotSplashTest extends AdsTestBase {

    /**
     * Returns the text of the top view's first child when that child is a TextView, otherwise
     * empty.
     */
    private static String topWord(GameActivity activity) {
        ViewGroup screen = (ViewGroup) top(activity);
        return screen.getChildAt(0) instanceof TextView ? ((TextView) screen.getChildAt(0)).getText().toString() : "";
    }

    @Test
    public void theHotSplashShowsWhenTheAppComesBackToTheForeground() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        // The splash waits for the online parameters and the first scene from 7047 before the
        // loaded state is checked.
        waitFor("online parameters", ConfigHelper::isConfigReady);
        act(7047, "", "", "");
        waitFor("the hot splash loaded", () -> !HotSplashManager.getInstance().isRequestHotSplash());

        // Pausing, stopping, restarting and resuming the controller takes the app out of the
        // foreground and back.
        controller.pause().stop();
        controller.restart().resume();
        waitFor("the hot splash on screen", () -> HotSplashManager.getInstance().isPossiblyShowActivity());
        assertEquals("Splash", topWord(activity));

        // Clicking the splash closes it at once; the next one must then load before a later return
        // can show it.
        top(activity).performClick();
        assertFalse(HotSplashManager.getInstance().isPossiblyShowActivity());
        waitFor("the next hot splash loaded", () -> !HotSplashManager.getInstance().isRequestHotSplash());
        controller.pause().stop();
        controller.restart().resume();
        waitFor("the next hot splash on screen", () -> HotSplashManager.getInstance().isPossiblyShowActivity());
    }
}
