/*
 * Stand-in for the maker's pay server (PayServer, v3 API), an endpoint of StandInServer. It keeps
 * every order it makes or verifies, and answers from them.
 * Every request is a POST /PayServer/api/v3/order/<path> whose body is the request JSON (the client,
 * net.NetRequest, posts it as application/json); the answer is plain JSON {"code","msg","data"}, code
 * "0000" on success, "1000" for a body that is not a JSON object or an unknown path (JsonEndpoint).
 * The client puts several values under the hidden key "" (it reaches the code blank); they are ignored.
 * An order is a JSON object: orderNo, orderSign, userId, deviceId, pkg, prodId, prodName, prodNum,
 * prodType, amount, currency, regionCode, createTime, payStatus (0 unpaid, 10 failed, 20 paid, 30
 * refunded, 40 given), shipStatus (0, 10 shipped, 12 refund done), and once known thirdOrderNo,
 * purchaseToken, payTime, endTimeOfPeriod, reportedPayStatus, failCode, failResult.
 * order/preOrder {prodId, prodName, amount, userId, deviceId, pkg, regionCode, ...}: makes a new
 *   order; data {orderNo, orderSign}. "1000" without prodId.
 * order/verifyOrder {orderNo, productId, thirdOrderNo, thirdInfo, prodType, prodNum} and
 *   order/purchaseOrder (the same with prodId and the order's fields, for an order that the client
 *   numbered itself: it is made here, and numbered here when its number is blank): the purchase is
 *   thirdInfo's "credentials", the Play purchase JSON. It must name the order's product (productId
 *   or productIds), have purchaseState 0 (purchased), and a purchaseToken (or token) that no other
 *   order holds; then the order is paid (a subscription, prodType 30, runs 30 days from
 *   purchaseTime). data {orderNo, prodId, payStatus}. "2001" no such order, "2002" purchase not
 *   verified, "2003" token of another order, "2004" the order is refunded or given.
 * order/payResult {orderNo, payStatus, failCode, failResult}: keeps what the client reports
 *   (reportedPayStatus); 10 marks an unpaid order failed. It never pays an order.
 * order/updateShipStatus {orderNo, shipStatus}: sets the ship status.
 * order/list/queryOrderInfoListByOrderNos {orderNos:[...]}: data is the list of the held ones.
 * order/list/pending {userId, deviceId}: data is the list of the orders that wait for the app, of
 *   that user id (of that device when the user id is blank): paid and not shipped, refunded and
 *   refund not done, given and not shipped (received).
 * order/querySubscriptions {subscribeList:[{purchaseToken, prodId}]}: data {"payOrderDtoList"} with
 *   the paid subscription orders of those tokens, each with isExpired (1 once endTimeOfPeriod passed).
 * The game's operator gives, refunds and fixes orders (giveGift, markRefunded, markFixNeeded below)
 * through the same POSTs: order/admin/giveGift {userId, deviceId, prodId, prodNum} answers data
 * {orderNo}; order/admin/markRefunded and order/admin/markFixNeeded {orderNo} ("2001" no such order).
 * Tests also inspect through getOrders and setEndTimeOfPeriod.
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class PayEndpoint extends JsonEndpoint {
    private static final long SUBSCRIPTION_PERIOD = 30L * 24 * 60 * 60 * 1000;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private long nextOrder = 1;

    /** The action is the last part of the path. */
    @Override
    protected JsonObject answer(String action, JsonObject request) {
        switch (action) {
            case "preOrder":
                return preOrder(request);
            case "verifyOrder":
            case "purchaseOrder":
                return verify(request, "purchaseOrder".equals(action));
            case "payResult":
                return payResult(request);
            case "updateShipStatus":
                return ship(JsonEndpoint.text(request, "orderNo"), num(request, "shipStatus"));
            case "queryOrderInfoListByOrderNos":
                List<String> wanted = new ArrayList<>();
                request.getAsJsonArray("orderNos").forEach(no -> wanted.add(no.getAsString()));
                return JsonEndpoint.ok(list(o -> wanted.contains(JsonEndpoint.text(o, "orderNo"))));
            case "pending":
                return JsonEndpoint.ok(list(o -> ofUser(o, request) && (num(o, "payStatus") == 30
                        ? num(o, "shipStatus") != 12 : num(o, "payStatus") >= 20 && num(o, "shipStatus") == 0)));
            case "querySubscriptions":
                List<String> tokens = new ArrayList<>();
                request.getAsJsonArray("subscribeList").forEach(
                        item -> tokens.add(JsonEndpoint.text(item.getAsJsonObject(), "purchaseToken")));
                JsonArray subs = list(o -> num(o, "payStatus") == 20 && o.has("endTimeOfPeriod")
                        && tokens.contains(JsonEndpoint.text(o, "purchaseToken")));
                for (JsonElement sub : subs) {
                    JsonObject o = sub.getAsJsonObject();
                    o.addProperty("isExpired", o.get("endTimeOfPeriod").getAsLong() < System.currentTimeMillis() ? 1 : 0);
                }
                JsonObject data = new JsonObject();
                data.add("payOrderDtoList", subs);
                return JsonEndpoint.ok(data);
            case "giveGift":
                JsonObject gift = new JsonObject();
                gift.addProperty("orderNo", giveGift(JsonEndpoint.text(request, "userId"),
                        JsonEndpoint.text(request, "deviceId"), JsonEndpoint.text(request, "prodId"), num(request, "prodNum")));
                return JsonEndpoint.ok(gift);
            case "markRefunded":
            case "markFixNeeded":
                String orderNo = JsonEndpoint.text(request, "orderNo");
                if (!orders.containsKey(orderNo)) {
                    return JsonEndpoint.fail("2001", "no such order");
                }
                if ("markRefunded".equals(action)) {
                    markRefunded(orderNo);
                } else {
                    markFixNeeded(orderNo);
                }
                return JsonEndpoint.ok(new JsonObject());
            default:
                return JsonEndpoint.fail("1000", "bad request");
        }
    }

    private JsonObject preOrder(JsonObject request) {
        if (JsonEndpoint.text(request, "prodId").isEmpty()) {
            return JsonEndpoint.fail("1000", "no product");
        }
        JsonObject order = newOrder(request, "");
        JsonObject data = new JsonObject();
        data.add("orderNo", order.get("orderNo"));
        data.add("orderSign", order.get("orderSign"));
        return JsonEndpoint.ok(data);
    }

    private JsonObject newOrder(JsonObject request, String orderNo) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo.isEmpty() ? String.format("%d%06d", System.currentTimeMillis(), nextOrder++) : orderNo);
        order.addProperty("orderSign", JsonEndpoint.md5(order.get("orderNo").getAsString()));
        for (String key : new String[] {"userId", "deviceId", "pkg", "prodId", "prodName", "currency", "regionCode"}) {
            order.addProperty(key, JsonEndpoint.text(request, key));
        }
        order.addProperty("prodNum", Math.max(1, num(request, "prodNum")));
        order.addProperty("amount", JsonEndpoint.text(request, "amount"));
        order.addProperty("prodType", request.has("prodType") ? num(request, "prodType") : 0);
        order.addProperty("createTime", System.currentTimeMillis());
        order.addProperty("payStatus", 0);
        order.addProperty("shipStatus", 0);
        orders.put(order.get("orderNo").getAsString(), order);
        System.out.println("[Pay] new order " + order);
        return order;
    }

    private JsonObject verify(JsonObject request, boolean purchaseOrder) {
        String orderNo = JsonEndpoint.text(request, "orderNo");
        JsonObject order = orders.get(orderNo);
        if (order == null && !purchaseOrder) {
            return JsonEndpoint.fail("2001", "no such order");
        }
        if (order != null && num(order, "payStatus") > 20) {
            return JsonEndpoint.fail("2004", "order refunded or given");
        }
        String prodId = JsonEndpoint.text(request, purchaseOrder ? "prodId" : "productId");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(JsonEndpoint.text(JsonParser.parseString(
                    JsonEndpoint.text(request, "thirdInfo")).getAsJsonObject(), "credentials")).getAsJsonObject();
        } catch (RuntimeException e) {
            return JsonEndpoint.fail("2002", "purchase not verified");
        }
        String token = JsonEndpoint.text(purchase, purchase.has("purchaseToken") ? "purchaseToken" : "token");
        boolean named = prodId.equals(JsonEndpoint.text(purchase, "productId")) || (purchase.has("productIds")
                && purchase.getAsJsonArray("productIds").contains(new JsonPrimitive(prodId)));
        if (!named || token.isEmpty() || (order != null && !prodId.equals(JsonEndpoint.text(order, "prodId")))
                || !purchase.has("purchaseState") || num(purchase, "purchaseState") != 0) {
            return JsonEndpoint.fail("2002", "purchase not verified");
        }
        for (JsonObject other : orders.values()) {
            if (other != order && token.equals(JsonEndpoint.text(other, "purchaseToken"))) {
                return JsonEndpoint.fail("2003", "purchase token of another order");
            }
        }
        if (order == null) {
            order = newOrder(request, orderNo);
        }
        long payTime = purchase.has("purchaseTime") ? purchase.get("purchaseTime").getAsLong() : System.currentTimeMillis();
        order.addProperty("prodType", num(request, "prodType"));
        order.addProperty("prodNum", Math.max(1, num(request, "prodNum")));
        order.addProperty("thirdOrderNo", JsonEndpoint.text(request, "thirdOrderNo"));
        order.addProperty("purchaseToken", token);
        order.addProperty("payTime", payTime);
        order.addProperty("payStatus", 20);
        if (num(order, "prodType") == 30) {
            order.addProperty("endTimeOfPeriod", payTime + SUBSCRIPTION_PERIOD);
        }
        System.out.println("[Pay] paid " + order);
        JsonObject data = new JsonObject();
        data.add("orderNo", order.get("orderNo"));
        data.add("prodId", order.get("prodId"));
        data.add("payStatus", order.get("payStatus"));
        return JsonEndpoint.ok(data);
    }

    private JsonObject payResult(JsonObject request) {
        JsonObject order = orders.get(JsonEndpoint.text(request, "orderNo"));
        if (order == null) {
            return JsonEndpoint.fail("2001", "no such order");
        }
        int reported = num(request, "payStatus");
        order.addProperty("reportedPayStatus", reported);
        order.addProperty("failCode", JsonEndpoint.text(request, "failCode"));
        order.addProperty("failResult", JsonEndpoint.text(request, "failResult"));
        if (reported == 10 && num(order, "payStatus") == 0) {
            order.addProperty("payStatus", 10);
        }
        System.out.println("[Pay] result " + order);
        return JsonEndpoint.ok(new JsonObject());
    }

    private JsonObject ship(String orderNo, int shipStatus) {
        JsonObject order = orders.get(orderNo);
        if (order == null) {
            return JsonEndpoint.fail("2001", "no such order");
        }
        order.addProperty("shipStatus", shipStatus);
        System.out.println("[Pay] ship status " + shipStatus + " of " + orderNo);
        return JsonEndpoint.ok(new JsonObject());
    }

    private JsonArray list(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        orders.values().stream().filter(filter).forEach(o -> list.add(o.deepCopy()));
        return list;
    }

    private static boolean ofUser(JsonObject order, JsonObject request) {
        String userId = JsonEndpoint.text(request, "userId");
        return !userId.isEmpty() ? userId.equals(JsonEndpoint.text(order, "userId"))
                : JsonEndpoint.text(request, "deviceId").equals(JsonEndpoint.text(order, "deviceId"));
    }

    private static int num(JsonObject object, String key) {
        String text = JsonEndpoint.text(object, key);
        return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
    }

    /** A gift given by the game's operator to the user (or the device), not yet received; answers its number. */
    public synchronized String giveGift(String userId, String deviceId, String prodId, int quantity) {
        JsonObject request = new JsonObject();
        request.addProperty("userId", userId);
        request.addProperty("deviceId", deviceId);
        request.addProperty("prodId", prodId);
        request.addProperty("prodNum", quantity);
        JsonObject order = newOrder(request, "");
        order.addProperty("payStatus", 40);
        return order.get("orderNo").getAsString();
    }

    public synchronized List<JsonObject> getOrders() {
        List<JsonObject> copies = new ArrayList<>();
        orders.values().forEach(o -> copies.add(o.deepCopy()));
        return copies;
    }

    /** The store refunded the order: it waits for the app to take the product back. */
    public synchronized void markRefunded(String orderNo) {
        orders.get(orderNo).addProperty("payStatus", 30);
    }

    /** The store was paid after all (the server learnt it, not the app): paid, not shipped, to fix. */
    public synchronized void markFixNeeded(String orderNo) {
        orders.get(orderNo).addProperty("payStatus", 20);
        orders.get(orderNo).addProperty("shipStatus", 0);
    }

    public synchronized void setEndTimeOfPeriod(String orderNo, long time) {
        orders.get(orderNo).addProperty("endTimeOfPeriod", time);
    }
}
