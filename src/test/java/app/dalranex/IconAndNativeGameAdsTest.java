package app.dalranex;

import android.view.View;
import android.view.ViewGroup;

import com.common.common.helper.AdsManagerHelper;
import com.common.game.GameActivity;
import com.vungle.ads.internal.ui.view.MediaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IconAndNativeGameAdsTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The native slot (adzType 5) on Vungle's server-side bid.
        serve(slot("NATIVE", 5, plat(195, "vg_app,vg_native", 2)));
        System.setProperty("vungle.units", "vg_native");
    }

    /** Vungle's media view on the game screen, or null. */
    private static View media(View view) {
        if (view instanceof MediaView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View media = media(((ViewGroup) view).getChildAt(i));
            if (media != null) {
                return media;
            }
        }
        return null;
    }

    @Test
    public void iconAdsArePlaceholdersAndTheNativeAdsShowTheNetworksAd() throws Exception {
        GameActivity activity = AdsTestBase.startGame();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // No network serves icon ads: a placeholder shows, and the answer is not loaded.
        assertEquals("false", act(3054, "", "", "[\"icon\",1,10,20,100,50]"));
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertTrue(icon.isShown());
        assertEquals(100, icon.getLayoutParams().width);
        act(3055, "", "", "[\"icon\",0]");
        assertEquals(-1, content.indexOfChild(icon));

        // The game-over ad is ready only once the network's native ad is loaded.
        act(3071, "", "", "");
        act(3069, "", "", "");
        assertEquals(0, callback("70").getInt("result"));
        waitFor("the native ad", AdsManagerHelper.getInstance()::isNativeReady);
        act(3069, "", "", "");
        assertEquals(1, callback("70").getInt("result"));

        // The native game ad shows it at the game's place and size until hidden.
        act(3056, "", "", "[5.5,6.5,80.0,40.0]");
        View nativeAd = (View) media(content).getParent().getParent().getParent();
        assertTrue(nativeAd.isShown());
        assertEquals(5f, nativeAd.getTranslationX(), 0);
        assertEquals(80, nativeAd.getLayoutParams().width);
        act(3057, "", "", "");
        assertNull(media(content));
    }
}
