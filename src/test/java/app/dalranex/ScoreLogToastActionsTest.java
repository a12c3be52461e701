/*
 * Checks three device-facing actions on a set-up GameActivity: a performance score and a JSON of
 * device figures, a toast that shows the first entry of a JSON array and logs instead of showing
 * on empty input, and a keyboard height read from the IME window insets in dp. Every result comes
 * back from the router as a string.
 */
package app.dalranex;

import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScoreLogToastActionsTest extends RouterCallbackBase {

    @Test
    public void performanceScoreAndJsonToastAndKeyboardHeight() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Without a readable cpufreq the score can't be worked out and is -1.
        int score = Integer.parseInt(act(6054, "", "", ""));
        // The branch checks the same cpufreq file, so the expectation holds on hosts with and
        // without it.
        if (new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").canRead()) {
            assertTrue(String.valueOf(score), score >= 0);
        } else {
            assertEquals(-1, score);
        }
        JSONObject perf = new JSONObject(act(6055, "", "", ""));
        assertEquals(Runtime.getRuntime().availableProcessors(), perf.getInt("cpu_core_num"));
        assertEquals(35, perf.getInt("os_version"));
        // Free RAM can never exceed total RAM, so only their order is checked, not the host's
        // figures.
        assertTrue(perf.getDouble("device_ram") >= perf.getDouble("device_free_ram"));

        act(6066, "", "", "[\"hi\"]");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // An empty call must not show a second toast: the count stays at 1 and a DalraNexHelper
        // log line records the refusal.
        act(6066, "", "", "");
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowLog.getLogsForTag("DalraNexHelper").stream().anyMatch(l -> "showToast msg is empty".equals(l.msg)));

        assertEquals("0", act(6067, "", "", ""));
        View root = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The inset is given in pixels as 320 dp times the density and the action answers 320, so
        // the height comes back in dp; at density 2 the inset would be 640 px.
        int px = Math.round(320 * game.getResources().getDisplayMetrics().density);
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, px)).build());
        assertEquals("320", act(6067, "", "", ""));
        // Insets without an IME bottom bring the answer back to 0, so the height follows the
        // latest insets, not the largest one seen.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals("0", act(6067, "", "", ""));
    }
}
