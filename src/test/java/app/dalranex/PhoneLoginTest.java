/*
 * Signs in by phone through the login screens instead of through act alone. 1009 shows the login
 * page, and the second entry of its type list opens the phone page. There the number is typed, and
 * the send button makes the test server issue a code. A wrong code is refused and leaves 1008 at
 * 0; the code read back from the server then signs in and closes both pages. The result is a
 * non-visitor account with openId equal to the number and loginType 102.
 */
package app.dalranex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.game.GameActivity;
import com.common.game.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends RouterCallbackBase {

    @Test
    public void aPhoneLoginTakesOnlyTheCodeTheServerSent() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        act(1009, "", "", "");
        // The page appears after 1009 returns, so it can be found by its tag only after waiting.
        waitFor("the login page", () -> decor.findViewWithTag("loading_main_tag") != null);
        ((ViewGroup) decor.findViewWithTag("loading_main_tag").findViewById(R.id.com_login_type_list)).getChildAt(1).performClick();
        // Clicking index 1 of com_login_type_list is what brings up the page tagged
        // phone_login_tag.
        View phone = decor.findViewWithTag("phone_login_tag");
        ((EditText) phone.findViewById(R.id.com_login_code_account)).setText("5550100");
        phone.findViewById(R.id.com_login_code_send).performClick();
        // The server holds a code for the number only once the send request has arrived.
        waitFor("the verify code", () -> server.getLogin().getVerifyCode("5550100") != null);
        EditText code = phone.findViewById(R.id.com_login_code_input);

        code.setText("1234567");
        phone.findViewById(R.id.com_login_code_login).performClick();
        // The refusal comes under key 1 with type 2 and the server's code 1002.
        JSONObject refused = callback("1");
        assertEquals(2, refused.getInt("type"));
        assertEquals("1002", refused.getString("serverCode"));
        assertEquals("0", act(1008, "", "", ""));

        code.setText(server.getLogin().getVerifyCode("5550100"));
        phone.findViewById(R.id.com_login_code_login).performClick();
        assertEquals(1, callback("1").getInt("type"));
        // Closing happens in the background, so the test waits for the phone page to go; the main
        // login page must then be gone too.
        waitFor("the login windows to close", () -> decor.findViewWithTag("phone_login_tag") == null);
        assertNull(decor.findViewWithTag("loading_main_tag"));
        JSONObject user = new JSONObject(act(1011, "", "", ""));
        JSONObject account = user.getJSONArray("accountInfo").getJSONObject(0);
        assertEquals("5550100", account.getString("openId"));
        assertEquals("102", account.getString("loginType"));
        assertFalse(user.getJSONObject("userInfo").getBoolean("visitorFlag"));
    }
}
