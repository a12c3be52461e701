/*
 * Runs several sign-in actions through act inside one started GameActivity and checks the JSON
 * each one sends back through callback. The steps run in a fixed order. First an account is
 * created with a password and read back, then a changed password is refused. Next a phone number
 * gets a code from the test server, and last an account named by a system property is used. Action
 * 1015 runs between these sign-ins, and after it 1008 answers 0.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OtherLoginTypesTest extends RouterCallbackBase {

    /**
     * Reads accountInfo[0].openId from a user-info JSON string; a missing key or an empty array
     * throws JSONException and fails the test.
     */
    private static String openId(String userInfo) throws Exception {
        return new JSONObject(userInfo).getJSONArray("accountInfo").getJSONObject(0).getString("openId");
    }

    @Test
    public void noUiFacebookVerifyCodeAndOtherTypeLoginsAnswerTheirCallbacks() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // A first argument of 555 is answered under key 1 with type 2.
        act(1010, "555", "", "");
        assertEquals(2, callback("1").getInt("type"));

        act(1019, "", "", "[\"107\",\"u1\",\"pw1\"]");
        assertEquals("1", callback("2").getString("state"));
        assertEquals("u1", openId(act(1011, "", "", "")));
        act(1015, "", "", "");
        assertEquals("0", act(1008, "", "", ""));
        // The same account u1 with a different password gets state 2 and serverCode 1005 instead
        // of state 1.
        act(1020, "", "", "[\"107\",\"u1\",\"pw2\"]");
        JSONObject refused = callback("2");
        assertEquals("2", refused.getString("state"));
        assertEquals("1005", refused.getString("serverCode"));

        act(1013, "", "", "[\"102\",\"5550100\"]");
        waitFor("the verify code", () -> server.getLogin().getVerifyCode("5550100") != null);
        // A code other than the one the server issued is refused with serverCode 1002; the real
        // code is read back from the server for the next call.
        act(1019, "", "", "[\"102\",\"5550100\",\"1234567\"]");
        assertEquals("1002", callback("2").getString("serverCode"));
        act(1019, "", "", "[\"102\",\"5550100\",\"" + server.getLogin().getVerifyCode("5550100") + "\"]");
        assertEquals("1", callback("2").getString("state"));
        assertEquals("5550100", openId(act(1011, "", "", "")));
        act(1015, "", "", "");

        // Without the signin.facebook.account property, 1007 answers code 3; with it set, 1007
        // answers code 2 and a user info whose openId is the property's value.
        act(1007, "", "", "");
        assertEquals(3, callback("11").getInt("code"));
        System.setProperty("signin.facebook.account", "fbA");
        try {
            act(1007, "", "", "");
            JSONObject facebook = callback("11");
            assertEquals(2, facebook.getInt("code"));
            assertEquals("fbA", openId(facebook.getString("userInfo")));
        } finally {
            System.clearProperty("signin.facebook.account");
        }
        // After 1007 returned fbA, 1010 with 107 signs in, and 1011 then reports fbA as the
        // current openId.
        act(1010, "107", "", "");
        assertEquals("1", callback("2").getString("state"));
        assertEquals("fbA", openId(act(1011, "", "", "")));
    }
}
