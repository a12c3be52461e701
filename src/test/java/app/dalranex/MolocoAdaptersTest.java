/*
 * Serves a rewarded video on platform 283 and an interstitial on 415. It checks that the video
 * reports an eCPM callback for adzType 4 and rewards with flag 1. It then checks that the
 * interstitial shows with result 1 and that the bid server records a win notice.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MolocoAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        serve(slot("INTERSTITAL", 1, plat(415, "mlc_app,unit_mi", 2)), slot("VIDEO", 4, plat(283, "mlc_app,unit_mv")));
        System.setProperty("moloco.units", "unit_mi,unit_mv");
    }

    @Test
    public void theRewardedVideoRewardsAndTheS2sInterstitialWinsItsBid() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        waitFor("the video", () -> "1".equals(act(3025, "", "", "")));
        act(3030, "1", "", "");
        assertEquals(4, callback("69").getInt("adzType"));
        AdsTestBase.top(activity).performClick();
        JSONObject result = callback("67");
        assertEquals(1, result.getInt("videoFlag"));
        assertEquals(1, result.getInt("result"));

        // The interstitial is awaited only after the video has closed, and its readiness is read
        // through action 3016.
        waitFor("the interstitial", () -> "1".equals(act(3016, "", "", "")));
        act(3009, "", "", "");
        assertEquals(1, callback("64").getInt("result"));
        AdsTestBase.top(activity).performClick();
        callback("65");
        waitFor("the win notice", () -> server.getBid().getNotices().stream().anyMatch(n -> n.startsWith("/bid/win")));
    }
}
