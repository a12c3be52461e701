/*
 * Before login 1001 answers 1, 1003 answers 0 and 1011 is empty. 1002 opens the login page,
 * clicking the first of its four login types logs in a guest, and afterwards 1003 and 1008 answer
 * 1 and 1011 returns the user from callback 11.
 */
package app.dalranex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameActivity;
import com.common.game.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest extends RouterCallbackBase {

    @Test
    public void theLoginPageLogsInAGuestAndTheGameReadsTheUser() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertEquals("1", act(1001, "", "", ""));
        assertEquals("0", act(1003, "", "", ""));
        assertEquals("", act(1011, "", "", ""));

        act(1002, "", "", "");
        waitFor("the login page", () -> decor.findViewWithTag("loading_main_tag") != null);
        ViewGroup types = decor.findViewWithTag("loading_main_tag").findViewById(R.id.com_login_type_list);
        assertEquals(4, types.getChildCount());
        types.getChildAt(0).performClick();
        JSONObject login = callback("11");
        // Callback 11 reports code 2 for this login, and the page is removed from the window.
        assertEquals(2, login.getInt("code"));
        assertNull(decor.findViewWithTag("loading_main_tag"));

        assertEquals("1", act(1003, "", "", ""));
        assertEquals("1", act(1008, "", "", ""));
        String user = act(1011, "", "", "");
        assertEquals(login.getString("userInfo"), user);
        // The user JSON carries visitorFlag true inside userInfo; action 1005 sends the same user
        // text in callback 17.
        assertTrue(new JSONObject(user).getJSONObject("userInfo").getBoolean("visitorFlag"));
        act(1005, "", "", "");
        assertEquals(user, callback("17").getString("userInfo"));
    }
}
