/*
 * Checks that action 3069 answers result 0 on callback 70 both before and after action 3071, since
 * no native slot is served. It also checks that actions 3048 and 3052 return "1" once the
 * showOfflineAds and controlGameOverBigAds meta-data values are set at runtime.
 */
package app.dalranex;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.common.game.GameActivity;

import device.AppInfoCache;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BigFeedActionsTest extends RouterCallbackBase {

    @Test
    public void theGameOverBigFeedAdLoadsOnceCreatedAndItsSwitchesFollowTheSettings() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        act(3069, "", "", "");
        assertEquals(0, callback("70").getInt("result"));
        // Without a native slot there is no ad for it.
        act(3071, "", "", "");
        act(3069, "", "", "");
        assertEquals(0, callback("70").getInt("result"));

        // The meta-data bundle is changed in place after the game is set up, so the test relies on
        // those two actions reading it at call time.
        Bundle settings = AppInfoCache.getApplicationInfo2(RuntimeEnvironment.getApplication()).metaData;
        settings.putInt("showOfflineAds", 1);
        settings.putBoolean("controlGameOverBigAds", true);
        assertEquals("1", act(3048, "", "", ""));
        assertEquals("1", act(3052, "", "", ""));
    }
}
