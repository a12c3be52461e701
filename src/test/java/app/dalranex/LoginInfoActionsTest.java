/*
 * Checks the router's login actions on a started game: action 1018 lists the supported login
 * types, and each of 1015 and 1017, after a login with type 100, drops the login so that 1008
 * reads 0 and 1011 reads empty.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoActionsTest extends RouterCallbackBase {

    @Test
    public void supportListAndTheGameForgettingTheLogin() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        JSONArray types = new JSONArray(act(1018, "", "", ""));
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < types.length(); i++) {
            list.append(types.getJSONObject(i).getString("loginType")).append(' ');
        }
        // Each type is followed by a space, so the expected string ends with one.
        assertEquals("100 102 103 107 ", list.toString());

        for (int action : new int[]{1015, 1017}) {
            act(1019, "", "", "[\"100\",\"\",\"\"]");
            assertEquals("1", callback("2").getString("state"));
            assertEquals("1", act(1008, "", "", ""));
            act(action, "", "", "");
            assertEquals(action + " clears the login", "0", act(1008, "", "", ""));
            assertEquals("", act(1011, "", "", ""));
        }
    }
}
