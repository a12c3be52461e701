/*
 * Before startGame the interstitial actions answer not ready. After it the test waits for one to
 * load, shows it with 3014, checks callbacks 64 and 69, closes it with a click, and waits for the
 * next one.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActionsTest extends AdsTestBase {

    @Test
    public void aReadyInterstitialShowsAndItsShowAndCloseReachTheGame() throws Exception {
        // Before the first scene no ads manager runs: nothing is ready and the result flags say so.
        assertEquals("0", act(3016, "", "", ""));
        // Without an ads manager, 3012 returns empty and 3009 sends callback 64 with result 0.
        assertEquals("", act(3012, "", "", "[\"game\",\"menu\",\"0\"]"));
        assertEquals("0", act(3013, "game", "", ""));
        act(3009, "", "", "");
        assertEquals(0, callback("64").getInt("result"));

        GameActivity activity = startGame();
        waitFor("the interstitial", () -> "1".equals(act(3016, "game", "", "")));
        assertEquals("1", act(3067, "", "", ""));
        assertEquals("1", act(3014, "game", "menu", ""));
        assertEquals(1, callback("64").getInt("result"));
        assertEquals(1, callback("69").getInt("adzType"));

        // The click on the top view closes the ad, and callback 65 is read after it.
        top(activity).performClick();
        callback("65");
        waitFor("the next interstitial", () -> "1".equals(act(3015, "game", "0", "")));
    }
}
