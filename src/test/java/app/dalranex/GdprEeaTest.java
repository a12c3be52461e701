/*
 * With the ump.eea property set to true the consent form appears at start-up. The test answers it,
 * reopens it through 2026 and 2027, and after each answer checks callbacks 91 and 96 and the state
 * actions 2025, 2028 and 2029.
 */
package app.dalranex;

import android.app.AlertDialog;
import android.os.Looper;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GdprEeaTest extends RouterCallbackBase {

    /**
     * The region is a system property, so it is cleared after each test or it would carry into
     * later tests in the same JVM.
     */
    @After
    public void clearRegion() {
        System.clearProperty("ump.eea");
    }

    /** Answers the consent form that is showing now. */
    private static void answer(int button) {
        // The form is posted to the main looper, so pending work runs before the latest dialog is
        // taken.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
    }

    /**
     * Each dismissed form here reports code 0 and onConsentFormDismissed; only requestType
     * differs.
     */
    private static void assertResult(int requestType, JSONObject result) throws Exception {
        assertEquals(requestType, result.getInt("requestType"));
        assertEquals(0, result.getInt("code"));
        assertEquals("onConsentFormDismissed", result.getString("msg"));
    }

    @Test
    public void inTheEeaTheFormAsksAndItsAnswerSetsTheState() throws Exception {
        System.setProperty("ump.eea", "true");
        Robolectric.buildActivity(GameActivity.class).setup();
        answer(BUTTON_POSITIVE);
        assertTrue(callback("91").getBoolean("result"));
        assertEquals("1", act(2025, "", "", ""));
        assertEquals("1", act(2028, "", "", ""));
        assertEquals("1", act(2029, "", "", ""));

        // 2026 returns empty; after a negative answer 2028 gives 0 and 2029 gives 2, where the
        // positive one gave 1 and 1.
        assertEquals("", act(2026, "", "", ""));
        answer(BUTTON_NEGATIVE);
        assertResult(1, callback("96"));
        assertEquals("0", act(2028, "", "", ""));
        assertEquals("2", act(2029, "", "", ""));

        // The first array item of 2027, here 3, comes back as the callback's requestType.
        act(2027, "", "", "[3,\"x\"]");
        answer(BUTTON_POSITIVE);
        assertResult(3, callback("96"));
        assertEquals("1", act(2029, "", "", ""));
    }
}
