/*
 * Checks the AdMob adapters' video slot (platId 881) and banner slot (platId 807). The video's
 * first network is refused and the second is loaded. The video shows and reports its reward after
 * a click, and the banner then appears as an AdView.
 */
package app.dalranex;

import android.view.ViewGroup;

import com.common.game.GameActivity;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdaptersTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The video's first network has a unit id of one part, which the adapter refuses: the slot moves on.
        serve(slot("VIDEO", 4, plat(881, "app1"), plat(881, "app1,unit_v")),
                slot("BANNER", 0, plat(807, "app1,unit_b")));
        // admob.units lists the app and unit ids served, as pairs in the same order as the slots'
        // adIdVals.
        System.setProperty("admob.units", "app1,unit_v,app1,unit_b");
    }

    @Test
    public void theAdmobAdaptersLoadAndShowTheirAds() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        waitFor("the video", () -> "1".equals(act(3025, "", "", "")));
        // "5" passed to 3030 comes back as videoFlag in callback 67, and callback 69 carries
        // adzType 4 for the shown video.
        act(3030, "5", "", "");
        assertEquals(4, callback("69").getInt("adzType"));
        AdsTestBase.top(activity).performClick();
        JSONObject result = callback("67");
        assertEquals(5, result.getInt("videoFlag"));
        assertEquals(1, result.getInt("result"));

        // Action 3001 with position 0 shows the banner, which lands in the last child of the
        // content view.
        act(3001, "0", "false", "");
        ViewGroup content = activity.findViewById(android.R.id.content);
        waitFor("the banner", () -> ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0) instanceof AdView);
        assertEquals(0, callback("69").getInt("adzType"));
    }
}
