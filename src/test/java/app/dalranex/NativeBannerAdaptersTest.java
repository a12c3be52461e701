/*
 * Serves a banner slot with a Mintegral entry bidding 1.5 and an AdMob entry, waits for the
 * Mintegral SDK, and shows the banner with 3001. The ad must appear as a NativeBannerView in the
 * last child of the content view, report eCPM 1.5 for adzType 0 on callback 69, and produce a bid
 * win notice.
 */
package app.dalranex;

import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameActivity;
import com.jh.view.NativeBannerView;
import com.synovan.adapters.MintegralSdkManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        serve(slot("BANNER", 0, plat(136, "mtg_app,mtg_key,mtg_unit", 2), plat(144, "app1,unit_n")));
        System.setProperty("mintegral.units", "mtg_unit");
        System.setProperty("admob.units", "app1,unit_n");
        System.setProperty("bid.price", "1.5");
    }

    @Test
    public void theMintegralNativeAdWinsItsBidAndShowsAsTheBanner() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        // 3001 is sent only after the SDK reports it is initialised, so the banner request finds
        // it ready.
        waitFor("the Mintegral SDK", MintegralSdkManager.getInstance()::isInit);
        act(3001, "0", "false", "");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is the last view added to the content frame.
        ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        waitFor("the banner", () -> root.getChildAt(0) instanceof NativeBannerView);
        JSONObject shown = callback("69");
        assertEquals(0, shown.getInt("adzType"));
        assertEquals(1.5, shown.getDouble("ecpm"), 1e-9);
        waitFor("the win notice", () -> server.getBid().getNotices().stream().anyMatch(n -> n.startsWith("/bid/win")));

        // Hidden and shown again, the banner comes back.
        act(3005, "", "", "");
        act(3001, "0", "false", "");
        // No wait this time: the view is already in place right after 3001 is sent again.
        View banner = root.getChildAt(0);
        assertTrue(banner instanceof NativeBannerView && banner.isShown());
    }
}
