package app.dalranex;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigHelper;
import engine.GameEngine;
import testsupport.ServerTest;

import static org.junit.Assert.assertTrue;

/**
 * Its own class: the online-config cache keeps the time it received the server time by the
 * Robolectric clock, which starts again in each test of a class.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest extends ServerTest {

    private static String act(int action, String p1, String json) {
        return GameActHelper.callAction(action, p1, "", json);
    }

    @Test
    public void serverTimeAndZoneAndCountry() {
        waitForParams();
        long serverTime = Long.parseLong(act(4012, "", ""));
        assertTrue(Math.abs(System.currentTimeMillis() - serverTime) < 60000);
        int zone = Integer.parseInt(act(4011, "", ""));
        assertTrue(zone >= -12 && zone <= 14);
        act(4009, "", "");
        waitFor("country callback", () -> GameEngine.received.contains("callback 61 {\"result\":\"US\"}"));
    }

    private static void waitForParams() {
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor("online parameters", ConfigHelper::isConfigReady);
    }
}
