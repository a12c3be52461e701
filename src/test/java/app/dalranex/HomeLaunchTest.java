/*
 * Calls action 4023 once on a fresh game and checks two events it sends to the server: app with
 * the label for a first launch ever and of the day, and app_home with count 1 and both first flags
 * set.
 */
package app.dalranex;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeLaunchTest extends ServerTest {

    @Test
    public void theFirstHomeLaunchIsReportedAsFirstInLifeAndDay() {
        Robolectric.buildActivity(GameActivity.class).setup();
        GameActHelper.callAction(4023, "", "", "");
        // Both events arrive asynchronously, so the test waits until the server holds one of each.
        waitFor("home events", () -> server.getEvents().stream().anyMatch(e -> "app_home".equals(e.get("name").getAsString()))
                && server.getEvents().stream().anyMatch(e -> "app".equals(e.get("name").getAsString())));
        JsonObject app = null;
        JsonObject home = null;
        // If an event name repeats, the last one the server lists wins.
        for (JsonObject event : server.getEvents()) {
            if ("app".equals(event.get("name").getAsString())) {
                app = event.getAsJsonObject("properties");
            } else if ("app_home".equals(event.get("name").getAsString())) {
                home = event.getAsJsonObject("properties");
            }
        }
        assertEquals("app_home_life_first_day_first", app.get("label").getAsString());
        assertEquals(1, home.get("count").getAsInt());
        assertTrue(home.get("life_first").getAsBoolean());
        assertTrue(home.get("day_first").getAsBoolean());
    }
}
