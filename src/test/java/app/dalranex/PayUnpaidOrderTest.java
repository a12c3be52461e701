/*
 * Buys with the store's default answer left in place and checks that the order fails and is kept
 * as a failed order, both locally and on the server. The server's copy is updated in the
 * background, so the test waits for payStatus 10 before checking that the server holds exactly one
 * order. It ends with two bad inputs: an unregistered product and an order query with no
 * arguments.
 */
package app.dalranex;

import com.android.billingclient.api.BillingClient;
import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayUnpaidOrderTest extends RouterCallbackBase {

    @Test
    public void anUnpaidOrderFailsAndIsKeptAmongTheFailed() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        BillingClient.addProduct("gems100", BillingClient.SkuType.INAPP, "100 Gems", "a bag", 990_000, "USD");
        // The product and a second string, passed together as a JSON array.
        act(5004, "", "", "[\"gems100\",\"level 3\"]");
        JSONObject result = callback("33");
        assertEquals("2", result.getString("ordrStatus"));
        String orderNo = result.getString("ordrID");
        // Waits until the server's copy of this order shows payStatus 10.
        waitFor("the failure on the server", () -> server.getPay().getOrders().stream()
                .anyMatch(o -> orderNo.equals(o.get("orderNo").getAsString()) && o.get("payStatus").getAsInt() == 10));
        List<JsonObject> orders = server.getPay().getOrders();
        assertEquals(1, orders.size());
        assertEquals("gems100", orders.get(0).get("prodId").getAsString());
        // The failed order shows in 5038 while 5039 stays empty, the opposite of a paid order.
        assertEquals(orderNo, act(5038, "", "", ""));
        assertEquals("", act(5039, "", "", ""));
        act(5007, "", "", "");
        JSONArray failed = listCallback("27");
        assertEquals(1, failed.length());
        assertEquals(orderNo, failed.getJSONObject(0).getString("orderNo"));
        assertEquals("gems100", failed.getJSONObject(0).getString("prodId"));

        act(5004, "nosuch", "", "");
        assertEquals("2", callback("33").getString("ordrStatus"));
        // With no order number at all, the answer is ordrStatus 2 with resMsg parameter error.
        act(5035, "", "", "");
        JSONObject query = callback("33");
        assertEquals("2", query.getString("ordrStatus"));
        assertEquals("parameter error", query.getString("resMsg"));
    }
}
