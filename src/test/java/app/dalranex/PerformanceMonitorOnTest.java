/*
 * Turns performance collection on through two server parameters and checks that the app sends
 * performance_info_run events once per period. performanceEvents counts those events on the test
 * server. PerformanceMonitorOffTest also uses it to show that no events are sent when the enable
 * parameter is absent.
 */
package app.dalranex;

import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorOnTest extends ServerTest {

    /**
     * Runs once before any test in the class, so both parameters are in place when the activity
     * first fetches its config.
     */
    @BeforeClass
    public static void serveParams() {
        server.putParam("device_performance_collect_enable", "1");
        server.putParam("device_performance_collect_period", "1");
    }

    static long performanceEvents() {
        return server.getEvents().stream().filter(e -> "performance_info_run".equals(e.get("name").getAsString())).count();
    }

    @Test
    public void theMonitorCollectsEveryPeriodOnceTheParameterTurnsItOn() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Waiting for at least two events shows that collection repeats rather than running once.
        waitFor("two collections", () -> performanceEvents() >= 2);
        JsonObject first = server.getEvents().stream()
                .filter(e -> "performance_info_run".equals(e.get("name").getAsString())).findFirst().get()
                .getAsJsonObject("properties");
        // scenes in the first event is 0, and app_max_heap_size only has to be positive.
        assertEquals("0", first.get("scenes").getAsString());
        assertTrue(first.get("app_max_heap_size").getAsInt() > 0);
    }
}
