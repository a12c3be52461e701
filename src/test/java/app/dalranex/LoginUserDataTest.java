package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/**
 * Both user-data channels (1024/1025 answered as 13/14, 1027/1028/1026 as 9/10) go to the login
 * server's userdata endpoints. The payload is put under a blank (hidden) key that a blank common
 * parameter then overwrites, so the server stores nothing and each answer is a failure (code 0).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUserDataTest extends RouterCallbackBase {

    @Test
    public void userDataReachesTheLoginServerWhichStoresNone() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        act(1027, "coins", "5", "");
        assertEquals("[coins]", keys("9", 1));
        act(1019, "", "", "[\"100\",\"\",\"\"]");
        assertEquals("1", callback("2").getString("state"));

        act(1024, "coins", "5", "");
        act(1024, "", "", "[\"stage\",\"2\"]");
        assertEquals("[coins, stage]", keys("13", 2));
        act(1025, "coins", "", "");
        assertEquals("coins=", read("14", "info"));
        act(1025, "", "", "[\"stage\"]");
        assertEquals("stage=", read("14", "info"));

        act(1027, "", "", "[\"stage\",\"2\"]");
        assertEquals("[stage]", keys("9", 1));
        act(1028, "", "", "[\"stage\"]");
        assertEquals("stage=", read("10", "value"));
        act(1026, "u1", "coins", "");
        assertEquals("coins=", read("10", "value"));
        assertEquals("1", act(1008, "", "", ""));
    }

    /** Takes a read-back answer, which fails (code 0): answers key=value. */
    private static String read(String cmd, String valueField) throws Exception {
        JSONObject got = callback(cmd);
        assertEquals(0, got.getInt("code"));
        return got.getString("key") + "=" + got.getString(valueField);
    }

    /** Takes the upload answers of one channel: every one fails (code 0); answers their keys. */
    private static String keys(String cmd, int count) throws Exception {
        Set<String> keys = new TreeSet<>();
        for (int n = 0; n < count; n++) {
            JSONObject up = callback(cmd);
            assertEquals(0, up.getInt("code"));
            keys.add(up.getString("key"));
        }
        return keys.toString();
    }
}
