/*
 * Serves two interstitial networks on platform 859, the first without fill, and one rewarded video
 * on 859. It checks that the interstitial shows once the slot falls through to the second network
 * and that exactly one eCPM callback 69 arrives for it. It also checks that the video rewards with
 * the flag given to 3030.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.GameEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MaxAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The interstitial's first network has no fill: the slot moves on to the second.
        serve(slot("INTERSTITAL", 1, plat(859, "unit_none", 1), plat(859, "unit_ai", 1)),
                slot("VIDEO", 4, plat(859, "unit_av", 1)));
        System.setProperty("max.units", "unit_ai,unit_av");
        // A revenue of 0.002 per impression is 2.0 per thousand, the eCPM asserted after the show.
        System.setProperty("max.revenue", "0.002");
    }

    @Test
    public void theMaxAdaptersLoadAndShowTheirAds() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        waitFor("the interstitial", () -> "1".equals(act(3016, "", "", "")));
        act(3009, "", "", "");
        assertEquals(1, callback("64").getInt("result"));
        // One eCPM callback for the shown ad: the adapter's own, from the impression's revenue.
        assertEquals(2.0, callback("69").getDouble("ecpm"), 1e-9);
        AdsTestBase.top(activity).performClick();
        callback("65");
        // No second eCPM callback may follow the close; the one taken above is the only one
        // allowed.
        assertFalse(GameEngine.received.toString().contains("callback 69 "));

        waitFor("the video", () -> "1".equals(act(3025, "", "", "")));
        act(3030, "2", "", "");
        AdsTestBase.top(activity).performClick();
        JSONObject result = callback("67");
        assertEquals(2, result.getInt("videoFlag"));
        assertEquals(1, result.getInt("result"));
    }
}
