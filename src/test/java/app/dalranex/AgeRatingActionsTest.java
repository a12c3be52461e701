/*
 * Checks the age-rating actions 2016 to 2020, first outside China and then inside it. The switch
 * between the two is the network country that the telephony shadow reports. In China the hint is
 * empty and action 2019 shows a dialog with the level.
 */
package app.dalranex;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgeRatingActionsTest extends RouterCallbackBase {

    @Test
    public void theHintCarriesTheLevelAbroadAndTheIconAndLevelShowInChina() {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String hint = act(2016, "", "", "");
        // Abroad the hint holds the level 12 on one line, with no placeholder left in it.
        assertTrue(hint, hint.contains("12") && !hint.contains("_age_") && !hint.contains("\n"));
        // With [0], action 2017 gives the same text as the hint once its line breaks are removed;
        // with "0" as the first parameter its answer contains a break.
        assertEquals(hint, act(2017, "", "", "[0]").replace("\n", ""));
        assertTrue(act(2017, "0", "", "").contains("\n"));
        // Outside China, actions 2018 and 2020 both answer "0".
        assertEquals("0", act(2018, "", "", ""));
        assertEquals("0", act(2020, "", "", ""));

        // Country "cn" turns the same actions around: 2018 answers the level 12, 2020 answers "1",
        // and the hint is empty.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
        assertEquals("12", act(2018, "", "", ""));
        assertEquals("1", act(2020, "", "", ""));
        assertEquals("", act(2016, "", "", ""));
        assertEquals("", act(2019, "", "", ""));
        // Action 2019 posts its dialog to the main looper, so idling it is needed before the
        // dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains("12"));
    }
}
