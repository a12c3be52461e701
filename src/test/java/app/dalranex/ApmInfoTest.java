/*
 * Checks the app_foreground_apm event sent at start. The memory shadow is set to 3072 MiB total
 * and 1024 MiB available. The event's properties must carry those figures in MiB, along with the
 * OS release, the foreground flag, the thread name and three more memory and storage keys.
 */
package app.dalranex;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApmInfoTest extends ServerTest {

    @Test
    public void theApmPayloadCarriesTheDeviceAndMemoryFacts() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3072 × 1048576 bytes is 3 GiB; the payload is expected to report 3072, so memory sizes
        // go out in MiB.
        memory.totalMem = 3072L * 1048576L;
        memory.availMem = 1024L * 1048576L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        Robolectric.buildActivity(GameActivity.class).setup();
        // Events reach the server after start, so the wait polls the server's event list until
        // this one is there.
        waitFor("app_foreground_apm", () -> server.getEvents().stream()
                .anyMatch(e -> "app_foreground_apm".equals(e.get("name").getAsString())));
        JsonObject p = server.getEvents().stream().filter(e -> "app_foreground_apm".equals(e.get("name").getAsString()))
                .findFirst().get().getAsJsonObject("properties");
        assertEquals(Build.VERSION.RELEASE, p.get("_os_version").getAsString());
        assertEquals(3072, p.get("_memory_size").getAsInt());
        assertEquals(1024, p.get("device_avail_memory_size").getAsInt());
        assertTrue(p.get("app_foreground").getAsBoolean());
        // Only the part after the last slash is checked, and it must be the test thread's name.
        assertTrue(p.get("error_process_thread").getAsString().endsWith("/" + Thread.currentThread().getName()));
        // Only the presence of these keys is checked, not their values.
        assertTrue(p.has("jvm_max_memory_size") && p.has("pss_memory_size") && p.has("avail_storage_size"));
    }
}
