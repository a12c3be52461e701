/*
 * Checks that callback 83 is not sent when the parameters finish loading, and that it reports code
 * 2 only after the game reads them with action 4004.
 */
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadStateTest extends ServerTest {

    @Test
    public void newParametersAreReportedToTheGameOnceItReadsThem() {
        server.putParam("greeting", "hello");
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor("online parameters", ConfigHelper::isConfigReady);
        assertFalse(GameEngine.received.toString().contains("callback 83"));

        // The read returns the new parameters as JSON and triggers the callback checked next.
        assertTrue(GameActHelper.callAction(4004, "", "", "").contains("\"greeting\":\"hello\""));
        assertTrue(GameEngine.received.toString(), GameEngine.received.contains("callback 83 {\"code\":2}"));
    }
}
