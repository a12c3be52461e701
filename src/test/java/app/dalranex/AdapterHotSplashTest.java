/*
 * Checks the hot splash of slot SPLASH2, served by one adapter network with platId 111. Once the
 * first scene is loaded, a return to the foreground shows it with the label Vungle. After a click
 * closes it, a later return shows the next one. shownOnReturn runs each background-and-return
 * cycle through the activity controller and reads the slot's state from AdsManager.
 */
package app.dalranex;

import android.view.ViewGroup;
import android.widget.TextView;

import com.adv.core.AdsManager;
import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.ConfigHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AdapterHotSplashTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The slot's networks are served in the class setup, before any activity starts;
        // vungle.units must list vg_splash for that unit to be served.
        serve(slot("SPLASH2", 3, plat(111, "vg_app,vg_splash")));
        System.setProperty("vungle.units", "vg_splash");
    }

    /** The app goes to the background and comes back: true when the hot splash is then on screen. */
    private static boolean shownOnReturn(ActivityController<GameActivity> controller) {
        // Pause and stop send the activity to the background; restart and resume bring it back,
        // the moment the hot splash is checked.
        controller.pause().stop();
        controller.restart().resume();
        return AdsManager.getInstance().getManager("SPLASH2").isHotSplashShow();
    }

    @Test
    public void theVungleHotSplashShowsOnReturnToTheForegroundAndTheNextOneLoadsAfterItCloses() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        // act(7047) is sent only once the online parameters are in, so the slot exists when the
        // first scene is reported.
        waitFor("online parameters", ConfigHelper::isConfigReady);
        act(7047, "", "", "");
        // Loaded at the first scene: the foreground only shows a loaded splash, it loads none.
        waitFor("the hot splash on screen", () -> shownOnReturn(controller));
        // The splash is the top view of the window, and its first child is a TextView holding the
        // network's name.
        assertEquals("Vungle", ((TextView) ((ViewGroup) AdsTestBase.top(activity)).getChildAt(0)).getText().toString());

        // A click on the splash closes it, and the slot reports no hot splash at once, before any
        // new cycle.
        AdsTestBase.top(activity).performClick();
        assertFalse(AdsManager.getInstance().getManager("SPLASH2").isHotSplashShow());
        waitFor("the next hot splash on screen", () -> shownOnReturn(controller));
    }
}
