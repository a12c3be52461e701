/*
 * Checks that an interstitial slot whose two bidding networks are both platId 859 moves on to the
 * second unit when the first never answers.
 */
package app.dalranex;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdapterTimeoutTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        serve(slot("INTERSTITAL", 1, plat(859, "unit_hangs", 1), plat(859, "unit_ai", 1)));
        System.setProperty("max.units", "unit_hangs,unit_ai");
        // unit_hangs is listed as silent, so only the timer can end its load.
        System.setProperty("max.silent", "unit_hangs");
    }

    @Test
    public void aNetworkThatNeverAnswersEndsAtTheTimerAndTheSlotMovesOn() {
        AdsTestBase.startGame();
        // Action 3016 answers "0" while the first unit hangs and "1" once the slot has moved on to
        // unit_ai.
        assertEquals("0", act(3016, "", "", ""));
        waitFor("the second network's interstitial", () -> "1".equals(act(3016, "", "", "")));
    }
}
