/*
 * Serves only the collection period, without device_performance_collect_enable, and checks that no
 * performance_info_run event reaches the server.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigHelper;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorOffTest extends ServerTest {

    @Test
    public void withoutTheParameterNothingIsCollected() {
        // Put before the activity starts, so the first parameter fetch already carries a period of
        // 1.
        server.putParam("device_performance_collect_period", "1");
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor("online parameters", ConfigHelper::isConfigReady);
        // With a period of 1, the 3000 ms wait covers the three periods its label names.
        long end = System.currentTimeMillis() + 3000;
        waitFor("three periods", () -> System.currentTimeMillis() > end);
        assertEquals(0, PerformanceMonitorOnTest.performanceEvents());
    }
}
