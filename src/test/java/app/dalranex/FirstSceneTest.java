/*
 * Checks that action 7047 removes the welcome layer from the game screen and starts a remote
 * config fetch. After 15 simulated seconds the engine receives callback 106, and action 7173,
 * empty before, then returns that callback's value.
 */
package app.dalranex;

import android.os.Looper;
import android.view.ViewGroup;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

import engine.GameEngine;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstSceneTest extends ServerTest {

    /**
     * Returns the first engine line starting with callback 106, or null, holding the list's lock
     * while streaming it.
     */
    private static String uattCallback() {
        synchronized (GameEngine.received) {
            return GameEngine.received.stream().filter(l -> l.startsWith("callback 106 ")).findFirst().orElse(null);
        }
    }

    @Test
    public void theFirstSceneRemovesTheWelcomeBackgroundAndStartsTheSubsystems() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) content.getChildAt(0);
        // Before the first scene the screen holds two children; after 7047 and an idle looper it
        // holds one.
        assertEquals(2, screen.getChildCount());
        assertEquals("", GameActHelper.callAction(7173, "", "", ""));
        GameActHelper.callAction(7047, "", "", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getChildCount());
        assertTrue(FirebaseAnalytics.sent.toString(), FirebaseAnalytics.sent.stream()
                .anyMatch(l -> l.startsWith("[Firebase] remote_config fetchAndActivate")));

        // Advancing the main looper clock by 15 seconds lets delayed work run without real
        // waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        waitFor("the UATT callback", () -> uattCallback() != null);
        // The text after the prefix is a JSON object with code 1 and a value string, itself JSON
        // with a _dev_id key, equal to what 7173 now returns.
        JSONObject uatt = new JSONObject(uattCallback().substring("callback 106 ".length()));
        assertEquals(1, uatt.getInt("code"));
        assertEquals(uatt.getString("value"), GameActHelper.callAction(7173, "", "", ""));
        assertTrue(new JSONObject(uatt.getString("value")).has("_dev_id"));
    }
}
