/*
 * Logs in through the login page, then expires the server's tokens. It checks that a fresh 1009
 * call brings an empty callback 3 and turns 1003 and 1008 to 0, and that the offsite window's
 * relogin button closes it and brings the login page back.
 */
package app.dalranex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameActivity;
import com.common.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExpiredTokenTest extends RouterCallbackBase {

    @Test
    public void anExpiredTokenLogsOutAndOffersTheLoginAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Action 1009 brings up the login page, whose first login type is clicked below; callback
        // 1 then reports type 1.
        act(1009, "", "", "");
        waitFor("the login page", () -> decor.findViewWithTag("loading_main_tag") != null);
        ((ViewGroup) decor.findViewWithTag("loading_main_tag").findViewById(R.id.com_login_type_list)).getChildAt(0).performClick();
        assertEquals(1, callback("1").getInt("type"));
        assertEquals("1", act(1003, "", "", ""));

        // Every token the login server has issued stops being accepted, so the same 1009 call now
        // fails.
        server.getLogin().expireTokens();
        act(1009, "", "", "");
        assertEquals(0, callback("3").length());
        assertEquals("0", act(1003, "", "", ""));
        assertEquals("0", act(1008, "", "", ""));
        waitFor("the offsite window", () -> decor.findViewWithTag("login_offsite_tag") != null);
        Thread.sleep(1000); // the login page opens at most once a second
        decor.findViewWithTag("login_offsite_tag").findViewById(R.id.com_login_offsite_relogin).performClick();
        // The offsite window is gone from the decor view as soon as relogin is clicked, before the
        // login page returns.
        assertNull(decor.findViewWithTag("login_offsite_tag"));
        waitFor("the login page again", () -> decor.findViewWithTag("loading_main_tag") != null);
    }
}
