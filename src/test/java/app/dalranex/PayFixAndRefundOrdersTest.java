/*
 * Follows one order from a failed purchase through the server's fix and refund lists. The purchase
 * fails under the store's default answer, and the test server then marks the order as needing a
 * fix. 5043 makes the app fetch it, after which 5039 names it and 5003 answers 1 for its product.
 * 5010 finishes the fix and sets shipStatus to 10; after markRefunded, 5012 takes the order back
 * until shipStatus reaches 12 and 5011 lists nothing.
 */
package app.dalranex;

import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayFixAndRefundOrdersTest extends RouterCallbackBase {
    /**
     * Product used for the purchase and the 5003 checks; 5003 still answers 0 for a different
     * product.
     */
    private static final String SKU = "tower.defense.ant.conquer.games.superpass";

    /**
     * Scans the server's orders for orderNo and returns its shipStatus; an unknown number throws
     * AssertionError instead of returning a default.
     */
    private static int shipStatus(String orderNo) {
        for (JsonObject order : server.getPay().getOrders()) {
            if (orderNo.equals(order.get("orderNo").getAsString())) {
                return order.get("shipStatus").getAsInt();
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    @Test
    public void anOrderTheStorePaidLaterIsUnfinishedThenFixedThenRefunded() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        act(5004, SKU, "", "");
        JSONObject failed = callback("33");
        assertEquals("2", failed.getString("ordrStatus"));
        String no = failed.getString("ordrID");
        server.getPay().markFixNeeded(no);
        // Marking the order on the server alone changes nothing locally: 5003 still answers 0 and
        // 5039 stays empty until 5043 runs.
        assertEquals("0", act(5003, SKU, "", ""));
        assertEquals("", act(5039, "", "", ""));

        assertEquals("1", act(5043, "", "", ""));
        // 5043 answers 1 at once, but the order number shows in 5039 only later, so it must be
        // waited for.
        waitFor("the server's unfinished order", () -> no.equals(act(5039, "", "", "")));
        assertEquals("1", act(5003, "", "", "[\"" + SKU + "\"]"));
        assertEquals("0", act(5003, "tower.defense.ant.conquer.games.80diamonds", "", ""));

        act(5009, "", "", "");
        JSONArray fix = listCallback("28");
        assertEquals(1, fix.length());
        assertEquals(no, fix.getJSONObject(0).getString("orderNo"));
        assertEquals(SKU, fix.getJSONObject(0).getString("prodId"));
        // Arguments as a JSON array: the order number, then 1 and a message.
        act(5010, "", "", "[\"" + no + "\",\"1\",\"delivered\"]");
        waitFor("the fix order finished", () -> act(5039, "", "", "").isEmpty());
        assertEquals(10, shipStatus(no));

        // The refund is set on the server only; 5011 must be called to list it under key 30.
        server.getPay().markRefunded(no);
        act(5011, "", "", "");
        JSONArray refunds = listCallback("30");
        assertEquals(1, refunds.length());
        assertEquals(no, refunds.getJSONObject(0).getString("orderNo"));
        act(5012, no, "", "");
        // The take-back is asynchronous, so the test waits for shipStatus 12 before asking 5011
        // again.
        waitFor("the refund taken back", () -> shipStatus(no) == 12);
        act(5011, "", "", "");
        assertEquals(0, listCallback("30").length());
    }
}
