package app.dalranex;

import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BigoAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The waterfall network's slot has no fill: the slot moves on to the client-side bidder.
        serve(slot("INTERSTITAL", 1, plat(154, "bigo_app,slot_none", 0), plat(224, "bigo_app,slot_bi", 1)));
        System.setProperty("bigo.units", "slot_bi");
        System.setProperty("bigo.price", "2.5");
    }

    @Test
    public void theBidderLoadsAfterTheWaterfallNetworkFailsAndShows() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        waitFor("the interstitial", () -> "1".equals(act(3016, "", "", "")));
        act(3009, "", "", "");
        assertEquals(1, callback("64").getInt("result"));
        // The bid's price (per thousand) is the shown ad's eCPM, as a server-side bid's is.
        assertEquals(2.5, callback("69").getDouble("ecpm"), 1e-9);
        AdsTestBase.top(activity).performClick();
        callback("65");
    }
}
