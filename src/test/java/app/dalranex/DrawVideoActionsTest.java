/*
 * Checks that action 3072 reports "0" before the game starts and "1" once the draw video has
 * loaded. Showing it with 3073 and clicking the top view should then give result 1 on callback 67
 * and "1" from 3074.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoActionsTest extends AdsTestBase {

    @Test
    public void theDrawVideoShowsOnceLoadedAndRewardsWhenClosed() throws Exception {
        assertEquals("0", act(3072, "", "", ""));
        GameActivity activity = startGame();
        waitFor("the draw video", () -> "1".equals(act(3072, "", "", "")));

        act(3073, "", "", "");
        top(activity).performClick();
        JSONObject closed = callback("67");
        assertEquals(1, closed.getInt("result"));
        assertEquals("1", act(3074, "", "", ""));
    }
}
