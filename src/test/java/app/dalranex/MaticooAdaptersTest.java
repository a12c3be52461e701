/*
 * Serves an interstitial slot whose waterfall network 258 has no fill, followed by bid network
 * 256, and a video slot on 258. It then checks that the interstitial shows with result 1 and that
 * a win notice reaches the bid server, and that the video rewards with the flag given to 3030.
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
public class MaticooAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The waterfall network has no fill; by then the SDK is up, so the server-side bidder bids.
        serve(slot("INTERSTITAL", 1, plat(258, "mtc_app,unit_none"), plat(256, "mtc_app,unit_mi", 2)),
                slot("VIDEO", 4, plat(258, "mtc_app,unit_mv")));
        System.setProperty("maticoo.units", "unit_mi,unit_mv");
    }

    @Test
    public void theS2sInterstitialWinsItsBidAndTheRewardedVideoRewards() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        waitFor("the interstitial", () -> "1".equals(act(3016, "", "", "")));
        act(3009, "", "", "");
        assertEquals(1, callback("64").getInt("result"));
        AdsTestBase.top(activity).performClick();
        callback("65");
        // The bid server records notices by path, so polling for one that starts with /bid/win
        // shows the winning bid was reported.
        waitFor("the win notice", () -> server.getBid().getNotices().stream().anyMatch(n -> n.startsWith("/bid/win")));

        waitFor("the video", () -> "1".equals(act(3025, "", "", "")));
        // The first argument comes back as videoFlag on callback 67, which is why 7 is asserted
        // below.
        act(3030, "7", "", "");
        AdsTestBase.top(activity).performClick();
        JSONObject result = callback("67");
        assertEquals(7, result.getInt("videoFlag"));
        assertEquals(1, result.getInt("result"));
    }
}
