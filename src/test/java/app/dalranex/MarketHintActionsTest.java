/*
 * Checks the router's store actions on a started game. Actions 6050 and 6049 each open the Play
 * Store details page for a package, taken from the JSON array's first element or from the first
 * string argument. Action 6053 answers 1 only once the network country is cn. When no activity can
 * take the store intent, 6050 answers 0 and posts a Notice dialog instead.
 */
package app.dalranex;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.common.common.R;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketHintActionsTest extends RouterCallbackBase {

    /**
     * Pops the next started activity intent, so each call checks one store launch and must follow
     * exactly one action that opened the store.
     */
    private static void assertStoreOpened(String pkg) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + pkg, intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void theStoreOpensTheMoreSettingsFlagFollowsTheRegionAndNoStoreShowsTheHint() {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1", act(6050, "", "", "[\"com.x.game\",\"x\"]"));
        assertStoreOpened("com.x.game");
        assertEquals("", act(6049, "com.y.game", "", ""));
        assertStoreOpened("com.y.game");

        assertEquals("0", act(6053, "", "", ""));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
        assertEquals("1", act(6053, "", "", ""));

        // With activity checking on, the store intent no longer resolves, which is what sends 6050
        // down its hint path.
        shadowOf(app).checkActivities(true);
        assertEquals("0", act(6050, "", "", "[\"com.x.game\",\"x\"]"));
        // Idles the main looper so that posted work, such as showing the dialog, has run before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.no_market_hint), shadowOf(dialog).getMessage().toString());
    }
}
