/*
 * With ump.eea false, start-up shows no consent form, callback 91 reports false and 2025 answers
 * 0. Asking for privacy options through 2026 returns code 2 with a not-required message, leaving
 * 2028 at 1 and 2029 at 0.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GdprOutsideEeaTest extends RouterCallbackBase {

    /**
     * Cleared after the test so the system property does not reach later tests.
     */
    @After
    public void clearRegion() {
        System.clearProperty("ump.eea");
    }

    @Test
    public void outsideTheEeaNoFormIsShownAndConsentIsAssumed() throws Exception {
        System.setProperty("ump.eea", "false");
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(callback("91").getBoolean("result"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", act(2025, "", "", ""));

        act(2026, "", "", "");
        JSONObject result = callback("96");
        assertEquals(1, result.getInt("requestType"));
        assertEquals(2, result.getInt("code"));
        assertEquals("Privacy options form is not required.", result.getString("msg"));
        assertEquals("1", act(2028, "", "", ""));
        assertEquals("0", act(2029, "", "", ""));
    }
}
