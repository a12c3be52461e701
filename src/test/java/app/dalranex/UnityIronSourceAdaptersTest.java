/*
 * Serves an ad configuration with an interstitial slot and a banner slot before any test runs, and
 * sets the ironsource.units and unity.units properties to units named in those slots. The test
 * then waits for Unity's SDK, asks for the banner, waits for a BannerView as the first child of
 * the last view in the content frame, and shows and closes the interstitial.
 */
package app.dalranex;

import android.view.ViewGroup;

import com.ads.adapters.UnityInitManager;
import com.common.game.GameActivity;
import com.unity3d.services.banners.BannerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnityIronSourceAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // inst_1 and unity_b appear both in these slots and in the properties set below.
        serve(slot("INTERSTITAL", 1, plat(647, "is_key,inst_1")), slot("BANNER", 0, plat(642, "game_1,unity_b")));
        System.setProperty("ironsource.units", "inst_1");
        System.setProperty("unity.units", "unity_b");
    }

    @Test
    public void theUnityBannerAndTheIronSourceInterstitialShow() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        // The first banner request only starts Unity's SDK; the game asks again once it is up.
        waitFor("Unity's SDK", UnityInitManager.getInstance()::isInit);
        act(3001, "0", "false", "");
        ViewGroup content = activity.findViewById(android.R.id.content);
        waitFor("the banner", () -> ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0) instanceof BannerView);
        assertEquals(0, callback("69").getInt("adzType"));

        waitFor("the interstitial", () -> "1".equals(act(3016, "", "", "")));
        // Showing reports result 1 through callback 64, and the click on the top view is followed
        // by callback 65.
        act(3009, "", "", "");
        assertEquals(1, callback("64").getInt("result"));
        AdsTestBase.top(activity).performClick();
        callback("65");
    }
}
