/*
 * Buys a product with the store answering that it was paid, then checks that the order is kept on
 * the server and shipped after the game reports delivery. The store's answer is a static field of
 * BillingClient, so it is saved when the test instance is built and put back after the test. Right
 * after the purchase the server holds payStatus 20 and shipStatus 0. 5006 with the order number
 * moves shipStatus to 10, after which 5039 empties and 5016 lists no purchases.
 */
package app.dalranex;

import com.android.billingclient.api.BillingClient;
import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayPaidOrderTest extends RouterCallbackBase {
    /**
     * Captured at construction, before the test body replaces it with PaidAnswer.
     */
    private final BillingClient.PurchaseAnswer unpaid = BillingClient.purchaseAnswer;

    @After
    public void restoreTheStore() {
        BillingClient.purchaseAnswer = unpaid;
    }

    /**
     * First server order with this number; get() throws NoSuchElementException if there is none.
     */
    private static JsonObject order(String orderNo) {
        return server.getPay().getOrders().stream().filter(o -> orderNo.equals(o.get("orderNo").getAsString())).findFirst().get();
    }

    @Test
    public void aPaidOrderIsVerifiedAndShippedOnceTheGameDelivered() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        BillingClient.addProduct("gems100", BillingClient.SkuType.INAPP, "100 Gems", "a bag", 990_000, "USD");
        BillingClient.purchaseAnswer = new PaidAnswer();
        act(5004, "gems100", "", "");
        JSONObject result = callback("33");
        assertEquals("1", result.getString("ordrStatus"));
        assertEquals("GPA.1", result.getString("platOrderID"));
        String orderNo = result.getString("ordrID");
        assertEquals(20, order(orderNo).get("payStatus").getAsInt());
        assertEquals(0, order(orderNo).get("shipStatus").getAsInt());
        // A paid order not yet delivered is listed by 5039, not 5038, and makes 5003 answer 1 for
        // its product.
        assertEquals(orderNo, act(5039, "", "", ""));
        assertEquals("1", act(5003, "gems100", "", ""));
        assertEquals("", act(5038, "", "", ""));

        act(5006, orderNo, "", "");
        waitFor("the order shipped", () -> order(orderNo).get("shipStatus").getAsInt() == 10);
        waitFor("the order finished", () -> act(5039, "", "", "").isEmpty());
        act(5016, "", "", "");
        assertEquals(0, listCallback("26").length());
    }
}
