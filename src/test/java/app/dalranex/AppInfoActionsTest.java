/*
 * Checks the app-info actions called through GameActHelper.callAction once the activity is up.
 * They give the package name, app name, version, three launch values and channel facts. Two of
 * them are write-and-read-back pairs.
 */
package app.dalranex;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActionsTest extends ServerTest {

    /**
     * The second parameter is always empty here; only p1 and the JSON vary.
     */
    private static String act(int action, String p1, String json) {
        return GameActHelper.callAction(action, p1, "", json);
    }

    @Test
    public void appVersionLaunchFactsChannelIdAndDebug() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Actions 7002 to 7004 answer the test app's package, name and version.
        assertEquals("com.common.game", act(7002, "", ""));
        assertEquals("Game", act(7003, "", ""));
        assertEquals("1.0", act(7004, "", ""));
        assertEquals("1", act(7007, "", ""));
        assertEquals("1", act(7008, "", ""));
        assertEquals("1", act(7009, "", ""));
        assertEquals("", act(7014, "", ""));
        assertTrue(new JSONObject(act(7028, "", "")).has("chnlCountry"));
        // 7026 takes its value from the JSON array and 7025 reads it back; 7030 takes it from p1
        // and 7031 reads it back.
        act(7026, "", "[5]");
        assertEquals("5", act(7025, "", ""));
        act(7030, "1", "");
        assertEquals("1", act(7031, "", ""));
    }
}
