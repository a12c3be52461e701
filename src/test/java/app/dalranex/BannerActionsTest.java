/*
 * Checks where the MAX banner goes on the game screen. It shows at the top, and its height and a
 * size query are read. It is hidden, shown at the bottom for an unknown position, and placed at a
 * Y set by the game. shownBanner finds the first visible MaxAdView in the window's view tree. rule
 * reads one RelativeLayout rule from its parent's layout params.
 */
package app.dalranex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerActionsTest extends AdsTestBase {

    /**
     * A depth-first search in which a MaxAdView that is not shown counts as absent, so a hidden
     * banner still attached gives null.
     */
    private static MaxAdView shownBanner(View view) {
        if (view instanceof MaxAdView) {
            return view.isShown() ? (MaxAdView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MaxAdView banner = shownBanner(((ViewGroup) view).getChildAt(i));
                if (banner != null) {
                    return banner;
                }
            }
        }
        return null;
    }

    private static int rule(View window, int verb) {
        // The banner's parent carries RelativeLayout params; getRules()[verb] holds
        // RelativeLayout.TRUE when that rule is set.
        View root = (View) shownBanner(window).getParent();
        return ((RelativeLayout.LayoutParams) root.getLayoutParams()).getRules()[verb];
    }

    @Test
    public void theBannerShowsOnTheGameScreenUntilHidden() {
        GameActivity activity = startGame();
        View window = activity.getWindow().getDecorView();
        // 3001 with position "2" shows the banner aligned to the top of its parent.
        act(3001, "2", "false", "");
        waitFor("the banner on the game screen", () -> shownBanner(window) != null);
        assertEquals(RelativeLayout.TRUE, rule(window, RelativeLayout.ALIGN_PARENT_TOP));
        // Action 3065 answers the height of the banner's parent, as text.
        assertEquals(String.valueOf(((View) shownBanner(window).getParent()).getLayoutParams().height), act(3065, "", "", ""));
        // Action 3006 with "0" answers a size as a float, which must be above zero while the
        // banner shows.
        assertTrue(Float.parseFloat(act(3006, "0", "", "")) > 0);

        act(3005, "", "", "");
        waitFor("the banner hidden", () -> shownBanner(window) == null);
        assertNull(shownBanner(window));

        // An unknown position shows the banner at the bottom.
        act(3003, "", "", "[9,false]");
        waitFor("the banner again", () -> shownBanner(window) != null);
        assertEquals(RelativeLayout.TRUE, rule(window, RelativeLayout.ALIGN_PARENT_BOTTOM));

        // A Y from the game puts the banner's top there.
        act(3007, "120", "", "");
        // 3007 sets Y 120 before 3001 shows the banner, so the banner comes up top-aligned with a
        // top margin of 120.
        act(3001, "0", "false", "");
        waitFor("the banner at Y 120", () -> shownBanner(window) != null
                && ((RelativeLayout.LayoutParams) ((View) shownBanner(window).getParent()).getLayoutParams()).topMargin == 120);
        assertEquals(RelativeLayout.TRUE, rule(window, RelativeLayout.ALIGN_PARENT_TOP));
    }
}
