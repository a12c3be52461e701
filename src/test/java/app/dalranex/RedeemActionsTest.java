/*
 * Takes one redeem code through its whole life: 7189 gets a code for gift1, 7188 lists it, 7190
 * checks it and 7191 uses it. Result codes in these answers are strings, with 1 for success.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RedeemActionsTest extends RouterCallbackBase {

    @Test
    public void aCodeIsGotListedVerifiedAndUsedOnlyOnce() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        act(7189, "gift1", "", "");
        JSONObject got = callback("56");
        assertEquals("1", got.getString("code"));
        JSONObject code = new JSONObject(got.getString("msg"));
        assertEquals("gift1", code.getString("infoId"));
        // Every later step reuses the code string issued by the server.
        String redeem = code.getString("code");

        act(7188, "", "", "");
        JSONObject all = callback("55");
        assertEquals("1", all.getString("code"));
        assertEquals(redeem, new JSONArray(all.getString("msg")).getJSONObject(0).getString("code"));

        act(7190, "", "", "[\"" + redeem + "\"]");
        JSONObject verified = callback("57");
        assertEquals("1", verified.getString("code"));
        // Checking a code returns the same JSON that getting it returned.
        assertEquals(got.getString("msg"), verified.getString("msg"));
        act(7190, "NOSUCH", "", "");
        assertEquals("2001", callback("57").getString("code"));

        // The first use succeeds; the same gift and code again, given as plain arguments, get
        // 2002.
        act(7191, "", "", "[\"gift1\",\"" + redeem + "\"]");
        assertEquals("1", callback("58").getString("code"));
        act(7191, "gift1", redeem, "");
        JSONObject again = callback("58");
        assertEquals("2002", again.getString("code"));
        assertEquals("redeem code already used", again.getString("msg"));
    }
}
