package app.dalranex;

import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // 790 is one of the Vungle SDK-init adapter's networks: the core starts the SDK with the slots.
        serve(slot("INTERSTITAL", 1, plat(790, "vg_app,vg_inter", 2)));
        System.setProperty("vungle.units", "vg_inter");
    }

    @Test
    public void theS2sInterstitialWinsItsBidOnceTheSdkIsUpAndShows() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        // Action 3016 is polled until it answers "1"; then 3009 shows the ad, callback 64 must
        // carry result 1, and a click on the top view must bring callback 65.
        waitFor("the interstitial", () -> "1".equals(act(3016, "", "", "")));
        act(3009, "", "", "");
        assertEquals(1, callback("64").getInt("result"));
        AdsTestBase.top(activity).performClick();
        callback("65");
    }
}
