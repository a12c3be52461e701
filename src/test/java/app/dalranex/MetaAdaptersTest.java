/*
 * Serves one rewarded video slot on platform 737 at a bid price of 2.5. It then checks that the
 * video loads, that showing it reports eCPM 2.5 for adzType 4 on callback 69, and that closing it
 * rewards with flag 6.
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
public class MetaAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        serve(slot("VIDEO", 4, plat(737, "123_456,app", 2)));
        System.setProperty("facebook.units", "123_456");
        // The eCPM asserted after the show equals this price.
        System.setProperty("bid.price", "2.5");
    }

    @Test
    public void theMetaVideoWinsTheBidRoundAndRewards() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        // The first round starts the SDK; the game asks again until the video is in.
        waitFor("the video", () -> {
            // 3027 is re-sent on every poll so that a later round can load once the SDK is ready.
            act(3027, "6", "", "");
            return "1".equals(act(3025, "", "", ""));
        });
        act(3030, "6", "", "");
        JSONObject shown = callback("69");
        assertEquals(4, shown.getInt("adzType"));
        assertEquals(2.5, shown.getDouble("ecpm"), 1e-9);
        AdsTestBase.top(activity).performClick();
        JSONObject result = callback("67");
        assertEquals(6, result.getInt("videoFlag"));
        assertEquals(1, result.getInt("result"));
    }
}
