/*
 * Serves a single rewarded video slot on platform 241 and checks the whole path. The video loads,
 * 3030 shows it, a click on the topmost view follows, and callback 67 carries result 1 with the
 * flag 3 given to the show.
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
public class MintegralAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        serve(slot("VIDEO", 4, plat(241, "mtg_app,mtg_key,unit_mv")));
        System.setProperty("mintegral.units", "unit_mv");
    }

    @Test
    public void theMintegralVideoLoadsShowsAndRewards() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        waitFor("the video", () -> "1".equals(act(3025, "", "", "")));
        act(3030, "3", "", "");
        AdsTestBase.top(activity).performClick();
        JSONObject result = callback("67");
        assertEquals(3, result.getInt("videoFlag"));
        assertEquals(1, result.getInt("result"));
    }
}
