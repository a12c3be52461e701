/*
 * The pay channel's template: payment through the channel's store, and what the store offers the
 * game beside payment. This build's channel is Google Play, which has no exit dialog, store-comment
 * page, leisure subject or game centre of its own, so the game's own exit dialog and the in-app
 * review are used.
 *
 * A purchase: the pay server makes the order (PayOrderManager), the store sells the product (Play
 * Billing), the server hears the store's result and verifies the purchase, and the game gets the
 * result as callback 33 ("1" paid, "2" not paid). A paid order stays unfinished until the game says
 * it delivered the product (5006); then the server hears it shipped, and the store's purchase is
 * consumed, or acknowledged for a product the player keeps. A purchase that fails is kept among the
 * failed orders. The unfinished and failed orders are kept in the preferences; fix orders, refunds
 * and given gifts are the pay server's pending orders. PayStatistics times every stage.
 */
package com.common.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.SubscriptionQuery;
import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppConfig;
import com.common.common.UserApp;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameCallback;
import com.common.game.R;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.channel.AnalyticsFacade;
import app.channel.ToastUtils;
import app.valbeza.PayOrderManager;
import net.ResponseCallback;
import pay.stats.PayStatistics;
import paycore.ResultCallback;
import paycore.VerifyCallback;
import paymodule.PayModuleApi;

/**
 * All members are static, and the instance only serves getInstance. Order state lives in the
 * preferences lists and in launchedOrderNo, so one billing flow is tracked at a time.
 */
public class PayManagerTemplate {
    private static final String TAG = "COM-PayManagerTemplate";
    private static final PayManagerTemplate instance = new PayManagerTemplate();
    /** The preferences of the kept orders: the unfinished and the failed, each a JSON list. */
    private static final String ORDERS_TAG = "pay_module_orders";
    /**
     * These name the two JSON lists and the flag that is set once a restore has succeeded; all
     * three are stored under ORDERS_TAG.
     */
    private static final String UNFINISHED = "unfinished";
    private static final String FAILED = "failed";
    private static final String RESTORED = "restored";
    /** Pay results as the pay server and the game take them. */
    private static final String PAID = "1";
    private static final String NOT_PAID = "2";
    /** The catalogue's type of a product the player keeps, such as removing ads. */
    private static final int KEPT_PRODUCT = 2;
    /**
     * Order creation, verification, status reports and pending-order queries go through this
     * PayOrderManager, which answers through ResultCallback or VerifyCallback.
     */
    private static final PayModuleApi payModule = new PayOrderManager();
    /**
     * Maps an order number to the pay status that queryOrderfromServerStatic last received for it.
     */
    private static final Map<String, Integer> serverStatus = new ConcurrentHashMap<>();
    /**
     * Maps a product id to the purchase JSON found by startRestoreStatic; a later purchase of the
     * same product replaces the earlier one.
     */
    private static final Map<String, String> restoredPurchases = new ConcurrentHashMap<>();
    /**
     * Built on the first withStore call with onPurchasesUpdated as its listener, then reused.
     */
    private static BillingClient billingClient;
    /**
     * Holds the order whose billing flow is open. It is set just before launchBillingFlow and
     * cleared when the store answers or the launch fails, so a second launch replaces the first.
     */
    private static String launchedOrderNo;
    private static ExternalPurchaseCallback externalPurchaseCallback;
    /**
     * False until the game turns it on; payFailed reads it to decide on the toast.
     */
    private static boolean showPayFailToast;
    private static int payStatus;
    private static String payVar = "";

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    /** The channel's store takes no game data. */
    public static void uploadGameData(String data) {
        LogUtils.d(TAG, "uploadGameData, the channel takes none: " + data);
    }

    public boolean supportExit() {
        return false;
    }

    public boolean canJumpStoreComment() {
        return false;
    }

    public boolean launcherByGameCenter() {
        return false;
    }

    public void jumpStoreComment() {
        LogUtils.d(TAG, "jumpStoreComment, the channel has no comment page");
    }

    public void jumpLeisureSubject() {
        LogUtils.d(TAG, "jumpLeisureSubject, the channel has no leisure subject");
    }

    public void jumpGameCenter() {
        LogUtils.d(TAG, "jumpGameCenter, the channel has no game centre");
    }

    public static void gameCenterStatic() {
        getInstance().jumpGameCenter();
    }

    public static void jumpGameRecommendStatic() {
        LogUtils.d(TAG, "jumpGameRecommend, the channel has no game recommendation");
    }

    public static boolean isSupportPayStatic() {
        // withStore only starts an asynchronous connection when the client is not ready. The
        // answer is the state at return, so it can be false on the first call while the connection
        // is still being set up.
        withStore(() -> LogUtils.d(TAG, "store connected"));
        return billingClient.isReady();
    }

    /** Google Play has no payment by text message. */
    public static boolean supportMsgPayStatic() {
        return false;
    }

    /** Setting "ShowBuyPriceMoreThen30": whether products above 30 are shown. */
    public static boolean isShowBuyPriceMoreThen30Static() {
        return AppConfig.getBoolean("ShowBuyPriceMoreThen30", true);
    }

    /** The store describes the products (ids separated by commas); 5019 and 5040 read them. */
    public static void loadProductInfoStatic(String skus) {
        final List<String> list = new ArrayList<>();
        // Ids are trimmed, so " a, b" gives the list a, b.
        for (String sku : skus.split(",")) {
            list.add(sku.trim());
        }
        withStore(() -> {
            // The same ids are asked for both as in-app products and as subscriptions. Each answer
            // adds whatever the store knows to PayManagerCom.productDetails, so the type of an id
            // need not be known here.
            for (String type : new String[]{SkuType.INAPP, SkuType.SUBS}) {
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(list).setType(type).build(),
                        PayManagerTemplate::keepProducts);
            }
        });
    }

    /** The store's description of the product as JSON, or null before it is loaded. */
    public static String getProductInfoStatic(String sku) {
        SkuDetails details = PayManagerCom.getInstance().productDetails.get(sku);
        return details == null ? null : details.getOriginalJson();
    }

    public static String getProductNameStatic(String productId) {
        return PayManagerCom.getInstance().getProductName(productId);
    }

    public static String getPlatKeyStatic() {
        return PayManagerCom.getPlatKeyStatic();
    }

    public static void newOrderInfoByGameStatic(String productId, String ext) {
        newOrder(productId, ext, "");
    }

    public static void newOrderInfoByStrongNetGameStatic(String productId, String businessInfo) {
        newOrder(productId, "", businessInfo);
    }

    /** Buys the product like 5004 with no extra data; "1": the purchase started. */
    public static String buyProductStatic(String productId) {
        // Returns before the order exists; the outcome reaches the game only through callback 33.
        newOrder(productId, "", "");
        return "1";
    }

    /** The game delivered the product of a paid order: the order is shipped and finished. */
    public static void buySuccessCallBackFormUserStatic(final String orderNo) {
        final Map<String, String> order = find(UNFINISHED, orderNo);
        // thirdOrderNo is written by paid once the store reports the purchase. An order that was
        // created but never paid is refused here.
        if (order == null || !order.containsKey("thirdOrderNo")) {
            LogUtils.d(TAG, "no paid unfinished order " + orderNo);
            return;
        }
        // If the report fails, the order stays among the unfinished ones, so the game can report
        // delivery again.
        payModule.reportShipStatus(orderNo, order.get("prodId"), order.get("thirdOrderNo"), new ResultCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean result) {
                finish(order);
                PayStatistics.reportAfterPay(true, orderNo);
                PayStatistics.reportAllScene(true, orderNo, "");
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtils.e(TAG, "ship report of " + orderNo + " failed: " + msg);
                PayStatistics.reportAfterPay(false, orderNo);
                PayStatistics.reportAllScene(false, orderNo, PayStatistics.sceneAfterPay);
            }
        });
    }

    public static boolean hasUnFinishOrderStatic(String sku) {
        // An order is kept as unfinished from the moment the server creates it. This is therefore
        // true both for a purchase still in progress and for a paid one awaiting delivery.
        for (Map<String, String> order : orders(UNFINISHED)) {
            if (TextUtils.equals(sku, order.get("prodId"))) {
                return true;
            }
        }
        return false;
    }

    public static String getAllUnFinishOrderIDStatic() {
        return ids(UNFINISHED);
    }

    public static String getAllFailedOrderIDStatic() {
        return ids(FAILED);
    }

    public static void getFailedOrdersByPlatStatic() {
        GameCallback.onGetFailedOrdersByPlat(orders(FAILED));
    }

    /** The server's paid orders that are not shipped join the unfinished ones. */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        // The method returns true at once, before the query answers; the merge happens later in
        // the callback.
        payModule.queryPendingOrder(UserApp.curApp(), new ResultCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 result) {
                for (Map<String, String> order : result.getOrders(PayOrderInfoListOutV3.PAY_PAID)) {
                    // A server order that is already kept locally is not replaced, so local fields
                    // such as purchaseToken survive.
                    if (find(UNFINISHED, order.get("orderNo")) == null) {
                        keep(UNFINISHED, order);
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtils.e(TAG, "pending orders not read: " + msg);
            }
        });
        return true;
    }

    /** The server's paid orders that are not shipped: callback 28. */
    public static void getFixOrdersByPlatStatic() {
        payModule.queryPendingOrder(UserApp.curApp(), new ResultCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 result) {
                GameCallback.onGetFixOrdersByPlat(result.getOrders(PayOrderInfoListOutV3.PAY_PAID));
            }

            @Override
            public void onFailed(String code, String msg) {
                GameCallback.onGetFixOrdersByPlat(new ArrayList<>());
            }
        });
    }

    /** The game's result for a fix order: "1" delivered, and the order is shipped and finished. */
    public static void fixOrderResultByPlatStatic(final String orderNo, String status, String msg) {
        LogUtils.d(TAG, "fix order " + orderNo + " status " + status + " " + msg);
        // Any status other than "1" is only logged; the order is neither reported nor finished.
        if (!PAID.equals(status)) {
            return;
        }
        // A fix order not kept on this device is still reported, with null product, store order,
        // receipt and extra data. Only a locally kept order is finished once the report succeeds.
        Map<String, String> kept = find(UNFINISHED, orderNo);
        final Map<String, String> order = kept == null ? new HashMap<>() : kept;
        payModule.reportSendStatus(orderNo, order.get("prodId"), order.get("thirdOrderNo"), order.get("receipt"), order.get("ext"),
                new ResultCallback<NetResultBean>() {
                    @Override
                    public void onSuccess(NetResultBean result) {
                        if (kept != null) {
                            finish(kept);
                        }
                    }

                    @Override
                    public void onFailed(String code, String failMsg) {
                        LogUtils.e(TAG, "ship report of fix order " + orderNo + " failed: " + failMsg);
                    }
                });
    }

    /** The server's refunded orders whose product the game has not taken back: callback 30. */
    public static void getRefundProductStatic() {
        payModule.queryPendingOrder(UserApp.curApp(), new ResultCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 result) {
                GameCallback.onGetRefundProduct(result.getOrders(PayOrderInfoListOutV3.PAY_REFUNDED));
            }

            @Override
            public void onFailed(String code, String msg) {
                GameCallback.onGetRefundProduct(new ArrayList<>());
            }
        });
    }

    public static void refundProductFinishStatic(String orderNo) {
        payModule.reportRefundProductResult(orderNo, logged("refund finish of " + orderNo));
    }

    /** The order's pay status on the server as last queried (5035); 0 when not known. */
    public static int getServerStatusStatic(String orderNo) {
        Integer status = serverStatus.get(orderNo);
        return status == null ? 0 : status;
    }

    /**
     * Asks the server for the order: callback 33, "1" when its pay status is the wanted one, not paid
     * when the server does not know the order.
     */
    public static void queryOrderfromServerStatic(final String orderNo, final int wantedStatus) {
        payModule.queryPayStatus(orderNo, 3, new ResultCallback<PayOrderInfoListOutV3>() {
            @Override
            public void onSuccess(PayOrderInfoListOutV3 result) {
                // Each order in the answer updates serverStatus and gets its own callback. For
                // example, with wantedStatus 2, an order with pay status 2 gets "1" and one with
                // status 1 gets "2"; the raw status goes along as the message.
                for (PayOrderInfoListOutV3.OrderInfo info : result.getData()) {
                    serverStatus.put(info.getOrderNo(), info.getPayStatus());
                    GameCallback.onTrackPlatPayResult(info.getOrderNo(), info.getPayStatus() == wantedStatus ? PAID : NOT_PAID,
                            String.valueOf(info.getPayStatus()), info.getThirdOrderNo(), System.currentTimeMillis(), "");
                }
                // An empty answer still gives the game one callback for the order asked about: not
                // paid, with message "0".
                if (result.getData().isEmpty()) {
                    GameCallback.onTrackPlatPayResult(orderNo, NOT_PAID, "0", "", System.currentTimeMillis(), "");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // On failure serverStatus is left as it was, and the game gets the error message
                // as the result text.
                GameCallback.onTrackPlatPayResult(orderNo, NOT_PAID, msg, "", System.currentTimeMillis(), "");
            }
        });
    }

    /** Whether the store's purchases have not been restored on this install yet. */
    public static boolean isNeedResotreStatic() {
        return !SharedPreferencesUtil.getInstance().getBooleanWithTag(ORDERS_TAG, RESTORED, false);
    }

    /** The purchases the player owns in the store: callback 26. */
    public static void startRestoreStatic() {
        withStore(() -> billingClient.queryPurchasesAsync(SkuType.INAPP, (result, purchases) -> {
            List<Map<String, String>> restored = new ArrayList<>();
            for (Purchase purchase : purchases) {
                // Only completed purchases that name a product are restored, and only their first
                // product id is used; pending purchases are left out.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.getSkus().isEmpty()) {
                    Map<String, String> order = new HashMap<>();
                    order.put("prodId", purchase.getSkus().get(0));
                    order.put("quantity", String.valueOf(purchase.getQuantity()));
                    order.put("thirdOrderNo", purchase.getOrderId());
                    order.put("purchaseToken", purchase.getPurchaseToken());
                    order.put("receipt", purchase.getOriginalJson());
                    restoredPurchases.put(purchase.getSkus().get(0), purchase.getOriginalJson());
                    restored.add(order);
                }
            }
            // The flag is set only when the store answered OK, so isNeedResotreStatic stays true
            // after a failed query. The game still gets callback 26, possibly with an empty list.
            if (result.getResponseCode() == BillingResponseCode.OK) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag(ORDERS_TAG, RESTORED, true);
            }
            GameCallback.onStartRestore(restored);
        }));
    }

    /** The restored purchase of the product as JSON, "" when the last restore found none. */
    public static String restoreProductStatic(String productId) {
        String purchase = restoredPurchases.get(productId);
        return purchase == null ? "" : purchase;
    }

    /** Purchases made in the store itself, outside the game's pay flow, reach the callback. */
    public static void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback) {
        // Only the last callback given is kept. withStore makes sure the client exists and is
        // connecting, since that client's listener is what receives these purchases.
        externalPurchaseCallback = callback;
        withStore(() -> LogUtils.d(TAG, "waiting for purchases made in the store"));
    }

    /** The subscription's state on the pay server: callback 29, 1 active or 0, and its end. */
    public static void getSubscriptionResultStatic(final String productId, String productKey) {
        List<QuerySubsRequest.QueryItem> items = Collections.singletonList(new QuerySubsRequest.QueryItem(productKey, productId));
        SubscriptionQuery.querySubscriptions(items, new ResponseCallback<QuerySubsResponseV3>() {
            @Override
            public void onSuccess(QuerySubsResponseV3 result) {
                int status = 0;
                String endTime = "";
                if (result.getData() != null && result.getData().getPayOrderDtoList() != null) {
                    for (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO order : result.getData().getPayOrderDtoList()) {
                        // If several orders of the product come back, the last one decides.
                        // isExpired 0 gives status 1; any other value gives 0.
                        if (TextUtils.equals(productId, order.getProdId())) {
                            status = order.getIsExpired() == 0 ? 1 : 0;
                            endTime = order.getEndTimeOfPeriod();
                        }
                    }
                }
                GameCallback.onGetSubscriptionResult(productId, status, endTime);
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failed query reports the product as inactive, with no end time.
                GameCallback.onGetSubscriptionResult(productId, 0, "");
            }
        });
    }

    public static void manageAllSubscriptionStatic() {
        openStorePage("https://play.google.com/store/account/subscriptions");
    }

    public static void manageSubscriptionStatic(String sku) {
        // The sku and the app's package name go in the query, so the store page opens on that one
        // subscription.
        openStorePage("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package="
                + UserApp.curApp().getPackageName());
    }

    public static void payShowEventStatic(String sku) {
        payEvent("pay_show", sku, null);
    }

    public static void buyProductEventStatic(String sku, String action) {
        payEvent("buy_product", sku, action);
    }

    public static void payClickEventStatic(String sku) {
        payEvent("pay_click", sku, null);
    }

    public static void payFailEventStatic(String sku) {
        payEvent("pay_fail", sku, null);
    }

    public static void showPayFailToastStatic(boolean show) {
        showPayFailToast = show;
    }

    /** The strong-net game's business info, sent with its orders. */
    public static void setBizInfoForStrongNetGameStatic(String info) {
        // Stored in the default preferences under its own key, not among the order lists under
        // ORDERS_TAG.
        SharedPreferencesUtil.getInstance().setString("pay_module_strong_net_biz_info", info);
    }

    /** The game's pay status and its message; 5046 and 5044 read them back. */
    public static void setPayStatusStatic(int status, String msg) {
        payStatus = status;
        payVar = msg;
    }

    public static int getPayStatusStatic() {
        return payStatus;
    }

    public static String getPayVarStatic() {
        return payVar;
    }

    private static void newOrder(final String productId, final String ext, String businessInfo) {
        final PayManagerCom com = PayManagerCom.getInstance();
        final String channel = com.getPayChannel(productId);
        // The pre-pay scenes are started and closed, and order-creation timing begins, all before
        // the server is asked.
        PayStatistics.startPrePayScenes();
        PayStatistics.finishCreateOrderPre();
        PayStatistics.startCreateOrder();
        // The quantity is fixed at "1". A non-empty businessInfo takes the place of ext as the
        // order's extra data sent to the server.
        payModule.newOrder(UserApp.curApp(), productId, com.getProductName(productId), "1", com.getProductPrice(productId), "", "",
                TextUtils.isEmpty(businessInfo) ? ext : businessInfo, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The server may answer with the V3 wrapper or with the order itself. A
                        // wrapper without data counts as a failed creation and goes through
                        // onFailed below.
                        PayNewOrderOut out = result instanceof PayNewOrderOutV3 ? ((PayNewOrderOutV3) result).getData() : (PayNewOrderOut) result;
                        if (out == null) {
                            onFailed("", "the server made no order");
                            return;
                        }
                        PayStatistics.reportCreateOrder(true, out.getOrderNo());
                        final Map<String, String> order = new HashMap<>();
                        order.put("orderNo", out.getOrderNo());
                        order.put("prodId", productId);
                        order.put("quantity", "1");
                        order.put("ext", ext);
                        // The order is stored before the store is touched. If its purchase never
                        // completes, it stays listed as unfinished until a store answer or a
                        // failed launch moves it to the failed list.
                        keep(UNFINISHED, order);
                        withStore(() -> withProduct(order, channel));
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        LogUtils.e(TAG, "no order for " + productId + ": " + msg);
                        PayStatistics.reportCreateOrder(false, "");
                        // With no order number there is nothing to keep, so the game hears the
                        // failure with an empty order number.
                        PayStatistics.reportBeforePay(false, channel, PayStatistics.sceneCreateOrder);
                        GameCallback.onTrackPlatPayResult("", NOT_PAID, msg, "", System.currentTimeMillis(), "");
                    }
                });
    }

    /** Launches the purchase once the store has described the product. */
    private static void withProduct(final Map<String, String> order, final String channel) {
        final String productId = order.get("prodId");
        SkuDetails known = PayManagerCom.getInstance().productDetails.get(productId);
        // Details already loaded by loadProductInfoStatic or by an earlier purchase are reused
        // without asking the store.
        if (known != null) {
            launch(order, known, channel);
            return;
        }
        // Products of catalogue type 3 are looked up as subscriptions; all others are looked up as
        // in-app products.
        String type = PayManagerCom.getInstance().getProductType(productId) == 3 ? SkuType.SUBS : SkuType.INAPP;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId)).setType(type).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            keepProducts(result, details);
            SkuDetails found = PayManagerCom.getInstance().productDetails.get(productId);
            if (found != null) {
                launch(order, found, channel);
            } else {
                PayStatistics.reportBeforePay(false, channel, PayStatistics.sceneCallPaySdkApi);
                // ITEM_UNAVAILABLE becomes the failCode of the order kept among the failed ones.
                payFailed(order, BillingResponseCode.ITEM_UNAVAILABLE, "the store has no product " + productId);
            }
        });
    }

    private static void launch(Map<String, String> order, SkuDetails details, String channel) {
        String orderNo = order.get("orderNo");
        PayStatistics.startCallPaySdkApi();
        // Set before launchBillingFlow because onPurchasesUpdated reads it to match the store's
        // answer to this order.
        launchedOrderNo = orderNo;
        BillingResult result = billingClient.launchBillingFlow(ActivityStack.getInstance().getTopActivity(),
                BillingFlowParams.newBuilder().setSkuDetails(details).build());
        // OK only means the store's purchase screen opened; the purchase result comes later to
        // onPurchasesUpdated.
        boolean launched = result.getResponseCode() == BillingResponseCode.OK;
        PayStatistics.reportBeforePayResult(launched, channel);
        PayStatistics.reportBeforePay(launched, channel, PayStatistics.sceneCallPaySdkApi);
        if (launched) {
            PayStatistics.startPayResult(orderNo);
        } else {
            launchedOrderNo = null;
            payFailed(order, result.getResponseCode(), result.getDebugMessage());
        }
    }

    /** The store's answer: the launched order is paid or fails; any other purchase was made outside. */
    private static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The launched order is taken and cleared at once, so a later update, such as a purchase
        // made in the store, is not matched to it.
        Map<String, String> order = launchedOrderNo == null ? null : find(UNFINISHED, launchedOrderNo);
        launchedOrderNo = null;
        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only the first purchase containing the order's product settles the order.
                // Further purchases in the same update, and all purchases when no order was
                // launched, go to the external callback if completed.
                if (order != null && purchase.getSkus().contains(order.get("prodId"))) {
                    paid(order, purchase);
                    order = null;
                } else if (externalPurchaseCallback != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    externalPurchaseCallback.onExternalPurchaseSuccessCallBack(purchase.getOrderId(), purchase.getOriginalJson());
                }
            }
        }
        // An order still unmatched fails with the store's code. For example, a player who backs
        // out of the purchase screen gives USER_CANCELED, and the order moves to the failed list.
        if (order != null) {
            payFailed(order, result.getResponseCode(), result.getDebugMessage());
        }
    }

    /** The server hears the store's result and verifies the purchase; the game hears the outcome. */
    private static void paid(final Map<String, String> order, final Purchase purchase) {
        final String orderNo = order.get("orderNo");
        final String productId = order.get("prodId");
        // A pending purchase is failed with its purchase state as the code, so it leaves the
        // unfinished list.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            payFailed(order, purchase.getPurchaseState(), "the purchase is pending");
            return;
        }
        PayStatistics.reportPayResult(true, orderNo);
        // find returns a copy parsed from the preferences, so these store ids reach storage only
        // through the keep that follows.
        order.put("thirdOrderNo", purchase.getOrderId());
        order.put("purchaseToken", purchase.getPurchaseToken());
        order.put("receipt", purchase.getOriginalJson());
        keep(UNFINISHED, order);
        PayManagerCom com = PayManagerCom.getInstance();
        SkuDetails details = com.productDetails.get(productId);
        // The pay result goes to the server before verification and apart from it; its outcome is
        // only logged.
        payModule.reportResendResult(orderNo, productId, PAID, purchase.getOrderId(), -1, "", purchase.getOriginalJson(),
                com.getProductPrice(productId), details == null ? "" : details.getPriceCurrencyCode(), order.get("ext"), 0,
                logged("pay result of " + orderNo));
        PayStatistics.startOrderVerify(orderNo);
        payModule.verifyOrder("", orderNo, purchase.getOrderId(), productId, com.getProductType(productId), purchase.getOriginalJson(),
                purchase.getQuantity(), "", new VerifyCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse result) {
                        PayStatistics.verifyOrderResult(true, orderNo);
                        PayStatistics.startSendProperty(orderNo);
                        // The game hears the order is paid only after the server has verified it.
                        // The order stays unfinished until the game reports delivery.
                        GameCallback.onTrackPlatPayResult(orderNo, PAID, result.getMsg(), purchase.getOrderId(),
                                purchase.getPurchaseTime(), purchase.getOriginalJson());
                        PayStatistics.reportSendProperty(true, orderNo);
                        PayStatistics.startAfterPay(orderNo);
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {
                        PayStatistics.verifyOrderResult(false, orderNo);
                        PayStatistics.reportAllScene(false, orderNo, PayStatistics.sceneOrderVerify);
                        // A failed verification leaves the order among the unfinished ones with
                        // its store ids, while the game hears it as not paid.
                        GameCallback.onTrackPlatPayResult(orderNo, NOT_PAID, errorMsg, purchase.getOrderId(),
                                purchase.getPurchaseTime(), purchase.getOriginalJson());
                    }
                });
    }

    /** The order leaves the unfinished ones for the failed; the server and the game hear it. */
    private static void payFailed(Map<String, String> order, int code, String msg) {
        String orderNo = order.get("orderNo");
        String productId = order.get("prodId");
        PayStatistics.reportPayResult(false, orderNo);
        PayStatistics.reportAllScene(false, orderNo, PayStatistics.scenePayResult);
        // drop and keep together move the order to the failed list, with failCode and failMsg
        // added. keep replaces any earlier failed entry with the same order number.
        drop(UNFINISHED, orderNo);
        order.put("failCode", String.valueOf(code));
        order.put("failMsg", msg);
        keep(FAILED, order);
        payModule.reportResendResult(orderNo, productId, NOT_PAID, "", code, msg, "", PayManagerCom.getInstance().getProductPrice(productId),
                "", order.get("ext"), 0, logged("pay result of " + orderNo));
        if (showPayFailToast) {
            ToastUtils.getInstance().showShort(UserApp.curApp(), UserApp.curApp().getString(R.string.com_pay_fail));
        }
        GameCallback.onTrackPlatPayResult(orderNo, NOT_PAID, msg, "", System.currentTimeMillis(), "");
    }

    /** The order is no longer unfinished, and the store's purchase is consumed or acknowledged. */
    private static void finish(final Map<String, String> order) {
        // The order leaves the unfinished list even when it has no purchase token, as with orders
        // merged from the server. In that case nothing is sent to the store.
        drop(UNFINISHED, order.get("orderNo"));
        final String token = order.get("purchaseToken");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        withStore(() -> {
            // A product the player keeps is only acknowledged, so it stays owned. Every other
            // product is consumed, so it can be bought again.
            if (PayManagerCom.getInstance().getProductType(order.get("prodId")) == KEPT_PRODUCT) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                        result -> LogUtils.d(TAG, "acknowledged " + token + ": " + result.getResponseCode()));
            } else {
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                        (result, purchaseToken) -> LogUtils.d(TAG, "consumed " + purchaseToken + ": " + result.getResponseCode()));
            }
        });
    }

    private static void keepProducts(BillingResult result, List<SkuDetails> details) {
        // The store may answer with null details, and then nothing is cached. The result code is
        // not checked, so any details given are kept.
        if (details != null) {
            for (SkuDetails product : details) {
                PayManagerCom.getInstance().productDetails.put(product.getSku(), product);
            }
        }
    }

    /** Runs the task once the store is connected. */
    private static synchronized void withStore(final Runnable task) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(UserApp.curApp()).setListener(PayManagerTemplate::onPurchasesUpdated)
                    .enablePendingPurchases().build();
        }
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The task runs whatever the setup result is, so a task may meet a store that is
                // still not ready.
                task.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged. The next withStore call connects again, because the
                // client then reports not ready.
                LogUtils.d(TAG, "store disconnected");
            }
        });
    }

    private static void openStorePage(String url) {
        try {
            // The new-task flag lets the view intent start from the app context rather than from
            // an activity. If no app can open the link, the failure is only logged.
            UserApp.curApp().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "nothing opens " + url);
        }
    }

    private static void payEvent(String action, String sku, String buyAction) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("sku", sku);
        // buy_action is added only when a caller passes one, as buyProductEventStatic does.
        if (buyAction != null) {
            params.put("buy_action", buyAction);
        }
        AnalyticsFacade.logMapEventDefault("in_app_purchase", params);
    }

    private static ResultCallback<NetResultBean> logged(final String what) {
        return new ResultCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean result) {
                LogUtils.d(TAG, what + " reported");
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtils.e(TAG, what + " not reported: " + msg);
            }
        };
    }

    private static synchronized List<Map<String, String>> orders(String list) {
        // A missing list reads as "[]", and a stored null parses to null, which becomes an empty
        // list.
        String json = SharedPreferencesUtil.getInstance().getStringWithTag(ORDERS_TAG, list, "[]");
        List<Map<String, String>> orders = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
        }.getType());
        return orders == null ? new ArrayList<>() : orders;
    }

    /**
     * Each call parses the stored JSON again, so the map returned is a fresh copy; changes to it
     * persist only through keep.
     */
    private static synchronized Map<String, String> find(String list, String orderNo) {
        for (Map<String, String> order : orders(list)) {
            if (TextUtils.equals(orderNo, order.get("orderNo"))) {
                return order;
            }
        }
        return null;
    }

    /**
     * keep and drop read, change and write a list while holding the class lock, which orders and
     * find take again on the same thread. Two updates of the same list therefore do not overwrite
     * each other.
     */
    private static synchronized void keep(String list, Map<String, String> order) {
        List<Map<String, String>> orders = orders(list);
        // Removing entries with the same order number first leaves at most one entry per order,
        // and the updated entry moves to the end of the list.
        orders.removeIf(kept -> TextUtils.equals(kept.get("orderNo"), order.get("orderNo")));
        orders.add(order);
        SharedPreferencesUtil.getInstance().setStringWithTag(ORDERS_TAG, list, new Gson().toJson(orders));
    }

    private static synchronized void drop(String list, String orderNo) {
        List<Map<String, String>> orders = orders(list);
        // Dropping an order number that is not listed still rewrites the list, unchanged.
        orders.removeIf(kept -> TextUtils.equals(kept.get("orderNo"), orderNo));
        SharedPreferencesUtil.getInstance().setStringWithTag(ORDERS_TAG, list, new Gson().toJson(orders));
    }

    private static String ids(String list) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> order : orders(list)) {
            ids.add(order.get("orderNo"));
        }
        // Order numbers are joined with commas in list order, so orders A and B give "A,B"; an
        // empty list gives "".
        return TextUtils.join(",", ids);
    }
}
