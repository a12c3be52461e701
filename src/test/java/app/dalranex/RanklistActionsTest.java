/*
 * Submits values to a ranking named weekly in group g1 and reads ranks back through the list,
 * single-player and page actions. Each answer carries a numeric code and, on success, a result
 * string that holds JSON of its own, which result unpacks.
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
public class RanklistActionsTest extends RouterCallbackBase {

    /**
     * Fails with the whole answer as the message when code is not 0, then parses the result field,
     * which is a JSON string rather than an object.
     */
    private static JSONObject result(String cmd) throws Exception {
        JSONObject answer = callback(cmd);
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return new JSONObject(answer.getString("result"));
    }

    @Test
    public void playersAreRankedByTheirValues() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Arguments: group, value, player, property name, ranking name and time section.
        act(7091, "", "", "[\"g1\",\"80\",\"bob\",\"score\",\"weekly\",1]");
        assertEquals(1, result("35").getInt("rank"));
        // ann's 120 beats bob's 80, so ann takes rank 1 and the ranking holds two players.
        act(7091, "", "", "[\"g1\",\"120\",\"ann\",\"score\",\"weekly\",1]");
        JSONObject ann = result("35");
        assertEquals("ann", ann.getString("userId"));
        assertEquals(1, ann.getInt("rank"));
        assertEquals(2, ann.getInt("count"));
        // A value that is not a number is refused with code 1002.
        act(7091, "", "", "[\"g1\",\"lots\",\"cid\",\"score\",\"weekly\",1]");
        assertEquals(1002, callback("35").getInt("code"));

        act(7090, "g1", "", "");
        JSONObject lists = callback("34");
        assertEquals(0, lists.getInt("code"));
        // timeSection comes back as the string 1 although it was sent as a number, and count stays
        // 2 after the refused entry.
        assertEquals("[{\"customName\":\"weekly\",\"rankPropertyName\":\"score\",\"timeSection\":\"1\",\"count\":2}]",
                lists.getString("result"));

        // Here the property name comes last, after the ranking name and time section, unlike in
        // 7091.
        act(7092, "", "", "[\"g1\",\"bob\",\"weekly\",1,\"score\"]");
        JSONObject bob = result("36");
        assertEquals(2, bob.getInt("rank"));
        assertEquals("80", bob.getString("value"));

        // The page lists players with the highest value first: ann, then bob at rank 2.
        act(7093, "", "", "[\"g1\",\"ann\",\"weekly\",1,10,1,\"score\"]");
        JSONObject page = result("37");
        assertEquals(2, page.getInt("count"));
        assertEquals("ann", page.getJSONArray("list").getJSONObject(0).getString("userId"));
        assertEquals(2, page.getJSONArray("list").getJSONObject(1).getInt("rank"));
    }
}
