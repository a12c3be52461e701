package app.dalranex;

import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IconAndNativeGameAdsTest extends RouterCallbackBase {

    @Test
    public void iconAndNativeGameAdsShowOnTheGameScreenUntilRemoved() {
        // Without the game screen there is nowhere to show the ad.
        assertEquals("false", act(3054, "", "", "[\"icon\",1,10,20,100,50]"));

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("true", act(3054, "", "", "[\"icon\",1,10,20,100,50]"));
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertTrue(icon.isShown());
        assertEquals(100, icon.getLayoutParams().width);
        act(3055, "", "", "[\"icon\",0]");
        assertEquals(-1, content.indexOfChild(icon));

        act(3056, "", "", "[5.5,6.5,80.0,40.0]");
        View nativeAd = content.getChildAt(content.getChildCount() - 1);
        assertTrue(nativeAd.isShown());
        assertEquals(80, nativeAd.getLayoutParams().width);
        act(3057, "", "", "");
        assertEquals(-1, content.indexOfChild(nativeAd));
    }
}
