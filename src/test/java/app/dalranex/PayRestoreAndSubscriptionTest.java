/*
 * Covers restoring purchases, order queries, subscription status and the subscription pages in one
 * run. For every purchase, the store stub returns the paid vip purchase plus PROMO, a purchase
 * that matches no order the app made. The app reports PROMO under key 117, with its JSON in
 * errorMsg. After 5032, 5036 buys vip; 5016 then restores both purchases, which flips 5015 from 1
 * to 0 and makes 5029 return the vip order's receipt. Subscription status follows the end time the
 * test server stores for the order.
 */
package app.dalranex;

import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.common.common.utils.CommonUtils;
import com.common.game.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayRestoreAndSubscriptionTest extends RouterCallbackBase {
    /**
     * Purchase JSON for gems500 whose order id and token differ from PaidAnswer's GPA.1 and tok1,
     * so it cannot be matched to the vip order.
     */
    private static final String PROMO = "{\"orderId\":\"GPA.2\",\"productId\":\"gems500\",\"purchaseTime\":2,"
            + "\"purchaseState\":0,\"purchaseToken\":\"tok2\",\"quantity\":1}";

    @Test
    public void purchasesAreRestoredSubscriptionsQueriedAndManaged() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        BillingClient.addProduct("vip", BillingClient.SkuType.INAPP, "VIP", "a month", 4_990_000, "USD");
        BillingClient.addProduct("gems500", BillingClient.SkuType.INAPP, "500 Gems", "a chest", 1_990_000, "USD");
        // Replaces the static store answer: each purchase call adds PaidAnswer's purchase for the
        // bought product and then PROMO, in that order.
        BillingClient.purchaseAnswer = (activity, details, made) -> {
            BillingResult paid = new PaidAnswer().answer(activity, details, made);
            try {
                made.add(new Purchase(PROMO, ""));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return paid;
        };
        act(5032, "", "", "");
        assertEquals("1", act(5036, "", "", "[\"vip\"]"));
        JSONObject bought = callback("33");
        assertEquals("1", bought.getString("ordrStatus"));
        String no = bought.getString("ordrID");
        JSONObject external = callback("117");
        assertEquals("GPA.2", external.getString("orderID"));
        assertEquals(PROMO, external.getString("errorMsg"));

        assertEquals("1", act(5015, "", "", ""));
        // Before the restore, 5029 has no receipt for vip.
        assertEquals("", act(5029, "vip", "", ""));
        act(5016, "", "", "");
        JSONArray restored = listCallback("26");
        // Both the vip purchase and PROMO come back, and the vip one, with order GPA.1, is first.
        assertEquals(2, restored.length());
        assertEquals("vip", restored.getJSONObject(0).getString("prodId"));
        assertEquals("GPA.1", restored.getJSONObject(0).getString("thirdOrderNo"));
        assertEquals("0", act(5015, "", "", ""));
        assertEquals(bought.getString("receipt"), act(5029, "", "", "[\"vip\"]"));

        // 5035 with the order number and 20 answers ordrStatus 1 and echoes 20 as resMsg; 5045
        // then returns that 20 for the order, while an unknown order number gets ordrStatus 2.
        act(5035, no, "20", "");
        JSONObject query = callback("33");
        assertEquals("1", query.getString("ordrStatus"));
        assertEquals("20", query.getString("resMsg"));
        assertEquals("20", act(5045, no, "", ""));
        act(5035, "unknown", "20", "");
        assertEquals("2", callback("33").getString("ordrStatus"));

        // An end time one day (86,400,000 ms) ahead gives iStatue 1 and that time formatted by
        // CommonUtils.DateFormatter; with the end set to 1 ms after the epoch, long past, iStatue
        // is 0.
        long end = System.currentTimeMillis() + 86_400_000L;
        server.getPay().setEndTimeOfPeriod(no, end);
        act(5017, "vip", "tok1", "");
        JSONObject sub = callback("29");
        assertEquals("vip", sub.getString("pProductID"));
        assertEquals(1, sub.getInt("iStatue"));
        assertEquals(CommonUtils.DateFormatter.format(new Date(end)), sub.getString("expiresDate"));
        server.getPay().setEndTimeOfPeriod(no, 1);
        // The same query, with its arguments given as a JSON array instead of the plain arguments.
        act(5017, "", "", "[\"vip\",\"tok1\"]");
        assertEquals(0, callback("29").getInt("iStatue"));

        Application app = RuntimeEnvironment.getApplication();
        act(5020, "", "", "");
        // getNextStartedActivity hands out started intents in order, so each call reads the page
        // opened by the action just before it.
        Intent all = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, all.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", all.getDataString());
        act(5021, "vip", "", "");
        // 5021 adds the product id and the app's package name as query parameters to the same page
        // address.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip&package=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
