/*
 * Checks that starting the game registers the device with the test server only while logging is
 * enabled, and only once across later starts. registered reads the server's list of registrations
 * at /null as a JSON array; the fixed sleeps give a background registration time to arrive before
 * a count is checked.
 */
package app.dalranex;

import com.common.common.UserAppHelper;
import com.common.game.GameActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestDeviceReportTest extends ServerTest {

    private static JsonArray registered() {
        try (InputStream in = new URL(server.getUrl() + "/null").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (Exception e) {
            // Any read or parse failure becomes an AssertionError, so the waitFor lambda can call
            // this without a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDeviceIsRegisteredOnceWhenLoggingIsOn() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // With logging off nothing may arrive; the half-second wait is what gives an unwanted
        // registration the chance to show.
        Thread.sleep(500);
        assertEquals(0, registered().size());

        UserAppHelper.setLogEnabled(true);
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor("registration", () -> registered().size() == 1);
        Thread.sleep(500);
        // A third start after registration must add no second entry, and the one entry names this
        // app's package.
        Robolectric.buildActivity(GameActivity.class).setup();
        Thread.sleep(500);
        assertEquals(1, registered().size());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), registered().get(0).getAsJsonObject().get("pkg").getAsString());
    }
}
