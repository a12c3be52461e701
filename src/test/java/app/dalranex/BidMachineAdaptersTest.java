/*
 * Robolectric test that the BidMachine banner adapter, given one banner slot from the test server,
 * loads once the SDK is initialized and appears in a visible RelativeLayout root under the
 * activity's content view. The class-level setup registers the slot and the unit property before
 * any test starts the game. shownBanner rescans the content children each time waitFor polls it.
 */
package app.dalranex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.game.GameActivity;
import com.synovan.adapters.BidMachineSdkManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.bidmachine.banner.BannerView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BidMachineAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The slot and the unit property are both set in class-level setup, so they are in place
        // before the game starts.
        serve(slot("BANNER", 0, plat(870, "bm_src", 1)));
        System.setProperty("bidmachine.units", "bm_srcbanner");
    }

    /** The BidMachine banner shown in the banner root of the game screen, or null. */
    private static View shownBanner(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns the root rather than the BannerView so the caller can read the root's layout
        // params; a root holding a BannerView that is not shown is skipped, so waitFor keeps
        // polling until it becomes visible.
        for (int i = 0; i < content.getChildCount(); i++) {
            View root = content.getChildAt(i);
            if (root instanceof RelativeLayout && ((RelativeLayout) root).getChildCount() > 0
                    && ((RelativeLayout) root).getChildAt(0) instanceof BannerView && root.isShown()) {
                return root;
            }
        }
        return null;
    }

    @Test
    public void theBidMachineBannerShowsInTheBannerRoot() {
        GameActivity activity = AdsTestBase.startGame();
        waitFor("BidMachine's SDK", BidMachineSdkManager.getInstance()::isInit);
        act(3007, "120", "", "");
        act(3001, "0", "false", "");
        // Polled rather than checked once, because the banner only appears some time after action
        // 3001.
        waitFor("the BidMachine banner", () -> shownBanner(activity) != null);
        // With its top at the game's Y.
        assertEquals(120, ((FrameLayout.LayoutParams) shownBanner(activity).getLayoutParams()).topMargin);
    }
}
