/*
 * Checks that a banner slot served only by platId 144 shows a NativeBannerView inside the game's
 * content view and reports callback 69 with adzType 0.
 */
package app.dalranex;

import android.view.ViewGroup;

import com.ads.adapters.GoogleInitManager;
import com.common.game.GameActivity;
import com.jh.view.NativeBannerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The AdMob native banner; the adapters' banner slot shows one network per run, so it has its own class. */
@RunWith(RobolectricTestRunner.class)
public class AdmobNativeBannerTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        serve(slot("BANNER", 0, plat(144, "app1,unit_n")));
        System.setProperty("admob.units", "app1,unit_n");
    }

    @Test
    public void theAdmobNativeAdShowsAsTheBanner() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        // The banner is asked for only after the Google SDK reports that it is initialised.
        waitFor("the Google SDK", GoogleInitManager.getInstance()::isInit);
        act(3001, "0", "false", "");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is taken once, before the banner exists, and the wait
        // then polls that child's first child.
        ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        waitFor("the banner", () -> root.getChildAt(0) instanceof NativeBannerView);
        assertEquals(0, callback("69").getInt("adzType"));
    }
}
