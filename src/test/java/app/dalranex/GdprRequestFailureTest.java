/*
 * When ump.eea is set to fail, the consent request fails at start-up and the app reports as
 * outside the EEA: callback 91 is false and action 2025 answers 0.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GdprRequestFailureTest extends RouterCallbackBase {

    /**
     * Clears the region property so later tests start without it.
     */
    @After
    public void clearRegion() {
        System.clearProperty("ump.eea");
    }

    @Test
    public void aFailedConsentRequestLeavesTheRegionOutsideTheEea() throws Exception {
        System.setProperty("ump.eea", "fail");
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(callback("91").getBoolean("result"));
        assertEquals("0", act(2025, "", "", ""));
    }
}
