/*
 * Checks that action 7037 copies the first string of its JSON array to the system clipboard and
 * that action 7198 reads it back. It also checks that action 7038 vibrates for the first number in
 * its array once the VIBRATE permission is granted.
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
public class ClipboardVibrateTest extends ServerTest {

    private static String act(int action, String p1, String json) {
        return GameActHelper.callAction(action, p1, "", json);
    }

    @Test
    public void clipboardCopyIsReadBackAndVibrationRuns() {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        act(7037, "", "[\"code-42\"]");
        // The copied text is only expected after the main looper is idled, so the copy is posted
        // there rather than done inline.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("code-42", act(7198, "", ""));
        // Waits until no live thread has that name, so nothing from the clipboard read is still
        // running when the test moves on.
        waitFor("the clipboard thread to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "common-GetClipboardMsgThread".equals(t.getName())));

        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.VIBRATE);
        // Without this grant the vibration length checked below is not expected to be set.
        act(7038, "", "[100,0]");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, Shadows.shadowOf(vibrator).getMilliseconds());
    }
}
