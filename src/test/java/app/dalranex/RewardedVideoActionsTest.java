/*
 * Follows one rewarded-video flow through the router: before the game starts, a show request is
 * refused at once by callback; after the video loads, a show request reports adzType 4, a click on
 * the top view ends it, and the callback carries the caller's flag 7 with result 1.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoActionsTest extends AdsTestBase {

    @Test
    public void aRewardedVideoRewardsThePlayerWhenClosed() throws Exception {
        // A video that is not ready is answered at once with result 0 for its flag.
        assertEquals("0", act(3028, "", "", ""));
        act(3030, "3", "", "");
        JSONObject notReady = callback("67");
        assertEquals(3, notReady.getInt("videoFlag"));
        assertEquals(0, notReady.getInt("result"));

        GameActivity activity = startGame();
        // The flag 7 given to 3027 is the same one passed to 3026 and 3030 below.
        act(3027, "7", "", "");
        waitFor("the video", () -> "1".equals(act(3025, "", "", "")));
        assertEquals("1", act(3024, "", "", ""));
        assertEquals("1", act(3026, "7", "", ""));
        assertEquals("2", act(3028, "", "", ""));

        act(3030, "7", "", "");
        assertEquals(4, callback("69").getInt("adzType"));
        // The reward callback is taken only after this click, and 3074 then answers 1.
        top(activity).performClick();
        JSONObject rewarded = callback("67");
        assertEquals(7, rewarded.getInt("videoFlag"));
        assertEquals(1, rewarded.getInt("result"));
        assertEquals("1", act(3074, "", "", ""));
    }
}
