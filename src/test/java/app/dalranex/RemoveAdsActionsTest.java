/*
 * Checks, through router actions on a started game, that two separate switches each keep one kind
 * of ad reported as unavailable until it is undone, and that undoing both brings the loaded ads
 * back with no new load.
 */
package app.dalranex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActionsTest extends AdsTestBase {

    @Test
    public void removedAdsKeepInterstitialsAndVideosAwayUntilRestored() {
        startGame();
        waitFor("the interstitial and the video", () -> "1".equals(act(3016, "", "", "")) && "1".equals(act(3025, "", "", "")));

        // 3075 sets 3076 and 3078 to 1 and drops 3016 to 0, while 3025 is untouched and still
        // reports 1.
        act(3075, "", "", "");
        assertEquals("1", act(3076, "", "", ""));
        assertEquals("1", act(3078, "", "", ""));
        assertEquals("0", act(3016, "", "", ""));
        assertEquals("1", act(3025, "", "", ""));

        // 3079 does the same for the other kind, seen in 3081 and 3082, and now 3025 and 3028
        // answer 0 as well.
        act(3079, "", "", "");
        assertEquals("1", act(3081, "", "", ""));
        assertEquals("1", act(3082, "", "", ""));
        assertEquals("0", act(3025, "", "", ""));
        assertEquals("0", act(3028, "", "", ""));

        // 3077 and 3080 undo both switches; 3016 and 3025 report 1 again at once, so the ads
        // stayed loaded the whole time.
        act(3077, "", "", "");
        act(3080, "", "", "");
        assertEquals("0", act(3076, "", "", ""));
        assertEquals("0", act(3081, "", "", ""));
        assertEquals("1", act(3016, "", "", ""));
        assertEquals("1", act(3025, "", "", ""));
    }
}
