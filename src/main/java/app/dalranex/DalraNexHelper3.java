/*
 * Maps numbered game actions onto the payment layer's static calls and hands every answer back as
 * a string. dispatch picks a handler by action code and passes it two plain arguments plus an
 * optional JSON array string. Each handler uses the array's positional entries when that string is
 * non-empty and the plain arguments otherwise. It then logs the action code and calls
 * PayManagerTemplate, except the given-gift handlers, which go through LoginBridge, and the
 * check-interval handler, which reads ConfigHelper. Boolean answers become "1" or "0",
 * asynchronous results are relayed to GameCallback from callbacks, and nothing is kept between
 * calls.
 */
package app.dalranex;

import android.text.TextUtils;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;
import com.common.game.GameCallback;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import gamekit.JsonArgParser;

import app.config.ConfigHelper;

import app.dalranex.LoginBridge;

/**
 * Holds only static methods, so callers use them directly or through dispatch without creating an
 * instance.
 */
public class DalraNexHelper3 {
    /**
     * Argument rule shared by the one-argument handlers: when json is non-empty, its first array
     * entry replaces data entirely. A missing entry makes optString yield an empty string, not a
     * fallback to data, so "[]" sends "" even if data was set.
     */
    public static String restoreProduct(String data, String json) {
        if (!TextUtils.isEmpty(json)) {
            data = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5029, function = restoreProductStatic, productID = " + data);
        // The payment layer's string comes back unchanged; unlike getProductInfo, no null-to-empty
        // substitution is made here.
        return PayManagerTemplate.restoreProductStatic(data);
    }

    public static String isShowBuyPriceOver30() {
        LogUtils.log("DalraNexHelper", "action = 5023, function = isShowBuyPriceMoreThen30Static");
        // Booleans cross the bridge as "1" for true and "0" for false, the same encoding every
        // boolean handler in this class uses.
        return PayManagerTemplate.isShowBuyPriceMoreThen30Static() ? "1" : "0";
    }

    public static void jumpGameRecommend() {
        LogUtils.log("DalraNexHelper", "action = 5033, function = jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    public static void getAllFailedOrders() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 5008，function = getAllFailedOrders");
    }

    /**
     * Reads only the JSON form, with order id, status and message at positions 0, 1 and 2, so
     * dispatch's plain arguments are ignored for action 5010.
     */
    public static void fixOrderResultByPlat(String json) {
        String pOrder = "";
        String pStats = "";
        String pMsg = "";
        // With empty json all three values stay empty strings and fixOrderResultByPlatStatic is
        // still called with blanks rather than skipped.
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = JsonArgParser.parseArray(json);
            pOrder = array.optString(0);
            pStats = array.optString(1);
            pMsg = array.optString(2);
        }
        LogUtils.log("DalraNexHelper", "action = 5010, function = fixOrderResultByPlatStatic, orderId = " + pOrder + ", orderStats = " + pStats + ", msg = " + pMsg);
        PayManagerTemplate.fixOrderResultByPlatStatic(pOrder, pStats, pMsg);
    }

    /**
     * 是否需要恢复
     * 是否需要恢复（返回值 0 表示不需要 恢复；1表示需要恢复）
     */
    public static String isNeedRestore() {
        LogUtils.log("DalraNexHelper", "action = 5015, function = isNeedResotreStatic");
        // Returns "1" when a restore is needed and "0" otherwise, as the comment above describes.
        return PayManagerTemplate.isNeedResotreStatic() ? "1" : "0";
    }

    public static void isSupportZhichiQian() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 5002，function = isSupportZhichiQianStatic");
    }

    public static void payFailEvent(String sku, String json) {
        // Overwrites the sku parameter itself, so the logged and forwarded value is the array's
        // first entry whenever json is present.
        if (!TextUtils.isEmpty(json)) {
            sku = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5028, function = payFailEventStatic, sku = " + sku);
        PayManagerTemplate.payFailEventStatic(sku);
    }

    /**
     * Status arrives as text in the plain form but as a number in the JSON form, and both paths
     * end with an int and a message for setPayStatusStatic.
     */
    public static void setPayStatus(String status, String msg, String json) {
        int iStatus = 0;
        String pMsg = msg;
        // Example: json "[2,\"ok\"]" gives status 2 and message "ok". A first entry that is not
        // numeric makes optInt return the default 0.
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = JsonArgParser.parseArray(json);
            iStatus = array.optInt(0, 0);
            // In the JSON form the msg parameter is discarded, so an array with one entry sends an
            // empty message even if msg was supplied.
            pMsg = array.optString(1);
        } else {
            // Without JSON the status string is parsed with 0 as the fallback value passed to
            // JsonArgParser.
            iStatus = JsonArgParser.parseInt(status, 0);
        }
        LogUtils.log("DalraNexHelper", "action = 5037, function = setPayStatusStatic, status = " + iStatus + ", msg = " + pMsg);
        PayManagerTemplate.setPayStatusStatic(iStatus, pMsg);
    }

    public static void getFixOrdersByPlat() {
        LogUtils.log("DalraNexHelper", "action = 5009, function = getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    public static String buyProduct(String pID, String json) {
        String str = pID;
        // The JSON array's first entry, when present, replaces pID.
        if (!TextUtils.isEmpty(json)) {
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5036, function = buyProductStatic, productID = " + str);
        // Returns whatever buyProductStatic produces, unconverted.
        return PayManagerTemplate.buyProductStatic(str);
    }

    /**
     * 在线参数配置的支付监听间隔，解析失败时默认30，最小为5
     */
    public static String getZhifuCheckInterval() {
        // The interval is read from the online configuration, not from the payment layer, though
        // the log line keeps the same action format.
        LogUtils.log("DalraNexHelper", "action = 5022, function = getZhifuCheckIntervalStatic");

        // 30 is the fallback whenever the configured text cannot be turned into an int.
        int interval = 30;
        String intervalString = ConfigHelper.getConfigString("ZhifuCheckInerval");
        try {
            // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, so
            // a missing config entry or "abc" lands in the catch block.
            interval = Integer.valueOf(intervalString);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + intervalString);
            // Resets to 30 after logging the bad value, so a failed parse always yields "30".
            interval = 30;
        }
        // Clamps small values upward: "3", "0" or "-10" all become 5, while "45" stays 45. The int
        // is then returned as decimal text.
        if (interval <= 5) {
            interval = 5;
        }
        return String.valueOf(interval);
    }

    public static String getAllUnFinishOrderID() {
        LogUtils.log("DalraNexHelper", "action = 5039, function = getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    public static void payClickEvent(String sku, String json) {
        String str = sku;
        if (!TextUtils.isEmpty(json)) {
            // First JSON entry, when present, replaces the sku argument.
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5027, function = payClickEventStatic, sku = " + str);
        PayManagerTemplate.payClickEventStatic(str);
    }

    public static String getServerStatus(String orderID, String json) {
        String str = orderID;
        if (!TextUtils.isEmpty(json)) {
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5045, function = getServerStatusStatic, orderID = " + str);
        // The status from getServerStatusStatic is converted with String.valueOf so dispatch can
        // return it as text.
        return String.valueOf(PayManagerTemplate.getServerStatusStatic(str));
    }

    public static String getAllFailedOrderID() {
        LogUtils.log("DalraNexHelper", "action = 5038, function = getAllFailedOrderIDStatic");
        // Returns the payment layer's string of failed order IDs as is.
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    public static void getExternalPurchaseResult() {
        LogUtils.log("DalraNexHelper", "action = 5032, function = getExternalPurchaseResultStatic");
        // The result is delivered later through this callback; the method itself returns nothing,
        // and dispatch answers "" for action 5032.
        PayManagerTemplate.getExternalPurchaseResultStatic(new ExternalPurchaseCallback() {
            @Override
            public void onExternalPurchaseSuccessCallBack(String orderID, String json) {
                LogUtils.log("DalraNexHelper", "onExternalPurchaseSuccessCallBack orderId = " + orderID + " json = " + json);
                // Only the success callback is overridden here; each success is forwarded to the
                // game with its order id and JSON payload unchanged.
                GameCallback.onExternalPurchaseSuccess(orderID, json);
            }
        });
    }

    /**
     * 从服务器获取未完成订单
     */
    public static String quaryUnFinishOrderFromServer() {
        LogUtils.log("DalraNexHelper", "action = 5043, function = quaryUnFinishOrderFromServerStatic");
        // "1" or "0" reflects the boolean that quaryUnFinishOrderFromServerStatic returns when the
        // query is made, not the orders themselves.
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic() ? "1" : "0";
    }

    /**
     * 获取商品详细信息，没有时返回空字符串
     *
     * @param sku
     */
    public static String getProductInfo(String sku, String json) {
        String str = sku;
        if (!TextUtils.isEmpty(json)) {
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5019, function = getProductInfoStatic, sku = " + str);
        String res = PayManagerTemplate.getProductInfoStatic(str);
        // Null from the payment layer becomes "", so the game always receives a string and can
        // treat empty as "no information".
        return res == null ? "" : res;
    }

    /**
     *用来判断支付功能是否可以使用
     *
     * return 0标示不用，　1表示可用
     */
    public static String isSupportPay() {
        LogUtils.log("DalraNexHelper", "action = 5001, function = isSupportPayStatic");
        // "1" means payment can be used and "0" means it cannot.
        return PayManagerTemplate.isSupportPayStatic() ? "1" : "0";
    }

    public static void buySuccessCallBackFormUser(String orderID, String json) {
        // The order id parameter is overwritten by the first JSON entry when JSON is supplied.
        if (!TextUtils.isEmpty(json)) {
            orderID = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5006, function = buySuccessCallBackFormUserStatic, orderId = " + orderID);
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderID);
    }

    public static void showPayFailToast(String isShow, String json) {
        boolean bool = false;
        if (!TextUtils.isEmpty(json)) {
            // In the JSON form optBoolean accepts a boolean or the strings "true"/"false" at
            // position 0 and falls back to false otherwise.
            bool = JsonArgParser.parseArray(json).optBoolean(0, false);
        } else {
            // In the plain form the isShow text is parsed with false as the fallback value.
            bool = JsonArgParser.parseBoolean(isShow, false);
        }
        LogUtils.log("DalraNexHelper", "action = 5030, function = showPayFailToastStatic, isShow = " + bool);
        PayManagerTemplate.showPayFailToastStatic(bool);
    }

    /**
     * 获取当前支付的状态
     */
    public static String getPayStatus() {
        LogUtils.log("DalraNexHelper", "action = 5046, function = getPayStatusStatic");
        // The pay status from getPayStatusStatic is stringified for the bridge.
        return String.valueOf(PayManagerTemplate.getPayStatusStatic());
    }

    public static void upSendGivenGiftResult(String orderNo, String json) {
        String str = orderNo;
        if (!TextUtils.isEmpty(json)) {
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5014, function = upSendGivenGiftResultStatic, orderId = " + str);
        // The result goes to LoginBridge rather than PayManagerTemplate, even though the log names
        // a Static function like the other handlers.
        LoginBridge.sendGivenGiftResult(str);
    }

    public static void loadProductInfo(String skuList, String json) {
        String str = skuList;
        if (!TextUtils.isEmpty(json)) {
            // The SKU list is taken as one string from the first JSON entry or from skuList and
            // passed on without splitting.
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5018, function = loadProductInfoStatic, skus = " + str);
        PayManagerTemplate.loadProductInfoStatic(str);
    }

    public static void getFailedOrdersByPlat() {
        LogUtils.log("DalraNexHelper", "action = 5007, function = getFailedOrdersByPlatStatic");
        // Fire-and-forget: the method returns nothing and dispatch answers "" for action 5007.
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    public static void newOrderInfoByGame(String productID, String ext, String json) {
        String pProductID = productID;
        String pExt = ext;
        // Product id and extra data sit at positions 0 and 1. An array with only the id makes ext
        // "" instead of keeping the ext parameter.
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = JsonArgParser.parseArray(json);
            pProductID = array.optString(0);
            pExt = array.optString(1);
        }
        LogUtils.log("DalraNexHelper", "action = 5004, function = newOrderInfoByGameStatic, productID = " + pProductID + ", ext = " + pExt);
        PayManagerTemplate.newOrderInfoByGameStatic(pProductID, pExt);
    }

    /**
     * pProductId 订阅产品ID
     * pProductKey 订阅码
     */
    public static void getSubscriptionResult(String productID, String productKey, String json) {
        String pProductID = productID;
        String pProductKey = productKey;
        // Same two-position rule: subscription product id at 0 and subscription key at 1, each
        // becoming "" if absent from a non-empty array.
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = JsonArgParser.parseArray(json);
            pProductID = array.optString(0);
            pProductKey = array.optString(1);
        }
        LogUtils.log("DalraNexHelper", "action = 5017, function = getSubscriptionResultStatic, pProductID = " + pProductID + ", pProductKey = " + pProductKey);
        PayManagerTemplate.getSubscriptionResultStatic(pProductID, pProductKey);
    }

    public static void manageAllSubscription() {
        LogUtils.log("DalraNexHelper", "action = 5020, function = manageAllSubscriptionStatic");
        // Takes no arguments, so dispatch ignores arg1, arg2 and jsonArgs for action 5020.
        PayManagerTemplate.manageAllSubscriptionStatic();

    }

    /**
     * 是否有未结束的订单
     *
     * param skuID
     * return 是否有未结束的订单（返回值 0 表示无；1有）
     */
    public static String hasUnFinishOrder(String skuID, String json) {
        String str = skuID;
        if (!TextUtils.isEmpty(json)) {
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5003, function = hasUnFinishOrderStatic, productID = " + str);
        // Returns "1" when hasUnFinishOrderStatic reports an unfinished order for the product and
        // "0" otherwise.
        return PayManagerTemplate.hasUnFinishOrderStatic(str) ? "1" : "0";
    }

    public static void newOrderInfoByStrongNetGame(String pID, String businessInfo, String json) {
        String pPID = pID;
        String pBusinessInfo = businessInfo;
        // Product id at position 0 and business info at position 1 replace both plain arguments
        // when JSON is given.
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = JsonArgParser.parseArray(json);
            pPID = array.optString(0);
            pBusinessInfo = array.optString(1);
        }
        LogUtils.log("DalraNexHelper", "action = 5005, function = newOrderInfoByStrongNetGameStatic, productID = " + pPID + ", businessInfo = " + pBusinessInfo);
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(pPID, pBusinessInfo);
    }

    public static void queryOrderfromServer(String orderID, String wantedStatus, String json) {
        int iStatus;
        // The JSON form reassigns the orderID parameter and reads the wanted status as an int at
        // position 1, defaulting to 0.
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = JsonArgParser.parseArray(json);
            orderID = array.optString(0);
            iStatus = array.optInt(1, 0);
        } else {
            // In the plain form orderID is kept and wantedStatus is parsed from text with 0 as its
            // fallback value.
            iStatus = JsonArgParser.parseInt(wantedStatus, 0);
        }
        LogUtils.log("DalraNexHelper", "action = 5035, function = queryOrderfromServerStatic, orderID = " + orderID + ", status = " + iStatus);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, iStatus);
    }

    /**
     * 获取补发礼物的数据
     */
    public static void getQryGivenGift() {
        LogUtils.log("DalraNexHelper", "action = 5013, function = getQryGivenGiftStatic");
        // The gift list arrives asynchronously through the callback, so this method returns
        // nothing and dispatch answers "" for action 5013.
        LoginBridge.queryGivenGift(new GetGivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<Map<String, String>> giftList) {
                LogUtils.log("DalraNexHelper", "getQryGivenGift result = " + giftList);

                // The list of string maps is handed to the game unchanged; the preceding log
                // prints it with its default toString.
                GameCallback.onGivenGiftResult(giftList);

            }
        });
    }

    /**
     * 获取游戏支付设置信息
     */
    public static String getPayVar() {
        LogUtils.log("DalraNexHelper", "action = 5044, function = getPayVarStatic");
        // Returns getPayVarStatic's string without conversion.
        return PayManagerTemplate.getPayVarStatic();
    }

    /**
     * 管理订阅产品
     *
     * @param sku
     */
    public static void manageSubscription(String sku, String json) {
        String str = sku;
        if (!TextUtils.isEmpty(json)) {
            // The first JSON entry, when present, replaces the sku to manage.
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5021, function = manageSubscriptionStatic, sku = " + str);
        PayManagerTemplate.manageSubscriptionStatic(str);
    }

    public static void startRestore() {
        LogUtils.log("DalraNexHelper", "action = 5016, function = startRestoreStatic");
        // Starts the restore; whether a restore is needed is a separate call, isNeedRestore
        // (action 5015).
        PayManagerTemplate.startRestoreStatic();
    }

    public static void getRefundProduct() {
        LogUtils.log("DalraNexHelper", "action = 5011, function = getRefundProductStatic");
        // Takes no arguments and returns nothing; any refund data must come back by another route.
        PayManagerTemplate.getRefundProductStatic();
    }

    public static void refundProductFinish(String orderNO, String json) {
        String str = orderNO;
        if (!TextUtils.isEmpty(json)) {
            // Order number from the first JSON entry overrides orderNO.
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5012, function = refundProductFinishStatic, orderNo = " + str);
        PayManagerTemplate.refundProductFinishStatic(str);
    }

    /*根据skuID 获取产品名*/
    public static String getProductName(String productID, String json) {
        String str = productID;
        if (!TextUtils.isEmpty(json)) {
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5040, function = getProductNameStatic, productID = " + str);
        // The name is returned as given by getProductNameStatic, with no empty-string
        // substitution.
        return PayManagerTemplate.getProductNameStatic(str);
    }

    /**
     * 平台key
     */
    public static String getPlatKey() {
        LogUtils.log("DalraNexHelper", "action = 5041, function = getPlatKeyStatic");
        // Returns getPlatKeyStatic's string unchanged.
        return PayManagerTemplate.getPlatKeyStatic();
    }

    /**
     * 按 action 分发，无返回值的 action 返回空字符串
     */
    public static String dispatch(int action, String arg1, String arg2, String jsonArgs) {
        // Cases that produce a value return it directly. Every other case breaks and falls through
        // to the final empty string, so void actions always answer "". Only the two-argument
        // handlers (5004, 5005, 5017, 5025, 5035, 5037) use arg2.
        switch (action) {
            case 5002:
                isSupportZhichiQian();
                break;
            case 5001:
                return isSupportPay();
            case 5003:
                return hasUnFinishOrder(arg1, jsonArgs);
            case 5004:
                newOrderInfoByGame(arg1, arg2, jsonArgs);
                break;
            case 5005:
                newOrderInfoByStrongNetGame(arg1, arg2, jsonArgs);
                break;
            case 5006:
                buySuccessCallBackFormUser(arg1, jsonArgs);
                break;
            case 5007:
                getFailedOrdersByPlat();
                break;
            case 5008:
                getAllFailedOrders();
                break;
            case 5009:
                getFixOrdersByPlat();
                break;
            case 5010:
                // Only jsonArgs is passed, so plain arguments sent with action 5010 are lost.
                fixOrderResultByPlat(jsonArgs);
                break;
            case 5011:
                getRefundProduct();
                break;
            case 5012:
                refundProductFinish(arg1, jsonArgs);
                break;
            case 5013:
                getQryGivenGift();
                break;
            case 5014:
                upSendGivenGiftResult(arg1, jsonArgs);
                break;
            case 5015:
                return isNeedRestore();
            case 5016:
                startRestore();
                break;
            case 5017:
                getSubscriptionResult(arg1, arg2, jsonArgs);
                break;
            case 5018:
                loadProductInfo(arg1, jsonArgs);
                break;
            case 5019:
                return getProductInfo(arg1, jsonArgs);
            case 5020:
                manageAllSubscription();
                break;
            case 5021:
                manageSubscription(arg1, jsonArgs);
                break;
            case 5022:
                return getZhifuCheckInterval();
            case 5023:
                return isShowBuyPriceOver30();
            case 5024:
                payShowEvent(arg1, jsonArgs);
                break;
            case 5025:
                buyProductEvent(arg1, arg2, jsonArgs);
                break;
            case 5026:
                payEvent();
                break;
            case 5027:
                payClickEvent(arg1, jsonArgs);
                break;
            case 5028:
                payFailEvent(arg1, jsonArgs);
                break;
            case 5029:
                return restoreProduct(arg1, jsonArgs);
            case 5030:
                showPayFailToast(arg1, jsonArgs);
                break;
            case 5031:
                setBizInfoForStrongNetGame(arg1, jsonArgs);
                break;
            case 5032:
                getExternalPurchaseResult();
                break;
            case 5033:
                jumpGameRecommend();
                break;
            case 5034:
                gameCenter();
                break;
            case 5035:
                queryOrderfromServer(arg1, arg2, jsonArgs);
                break;
            case 5036:
                return buyProduct(arg1, jsonArgs);
            case 5037:
                setPayStatus(arg1, arg2, jsonArgs);
                break;
            case 5038:
                return getAllFailedOrderID();
            case 5039:
                return getAllUnFinishOrderID();
            case 5040:
                return getProductName(arg1, jsonArgs);
            case 5041:
                return getPlatKey();
            case 5042:
                return supportMsgPay();
            case 5043:
                return quaryUnFinishOrderFromServer();
            case 5044:
                return getPayVar();
            case 5045:
                return getServerStatus(arg1, jsonArgs);
            case 5046:
                return getPayStatus();
        }
        // Reached by every void action and by any code without a case, for example 5000 or 5047,
        // so unknown actions fail silently with "".
        return "";
    }

    public static void gameCenter() {
        LogUtils.log("DalraNexHelper", "action = 5034, function = gameCenterStatic");
        // Takes no arguments; dispatch routes action 5034 here and answers "".
        PayManagerTemplate.gameCenterStatic();
    }

    /**
     * 内购弹框
     *
     * @param pID
     */
    public static void payShowEvent(String pID, String json) {
        String str = pID;
        // The first JSON entry, when present, replaces pID as the SKU for the purchase-dialog
        // event.
        if (!TextUtils.isEmpty(json)) {
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5024, function = payShowEventStatic, sku = " + str);
        PayManagerTemplate.payShowEventStatic(str);
    }

    public static void buyProductEvent(String pID, String pAction, String json) {
        String ppID = pID;
        String ppAction = pAction;
        // SKU at position 0 and action text at position 1; with a non-empty array both plain
        // arguments are ignored.
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = JsonArgParser.parseArray(json);
            ppID = array.optString(0);
            ppAction = array.optString(1);
        }
        LogUtils.log("DalraNexHelper", "action = 5025, function = buyProductEventStatic, sku = " + ppID + ", action = " + ppAction);
        PayManagerTemplate.buyProductEventStatic(ppID, ppAction);
    }

    /**
     * 平台是否支持短信支付 返回值 0 表示不支持 ，1 表示支持
     */
    public static String supportMsgPay() {
        LogUtils.log("DalraNexHelper", "action = 5042, function = supportMsgPayStatic");
        // Returns "1" when SMS payment is supported and "0" when it is not.
        return PayManagerTemplate.supportMsgPayStatic() ? "1" : "0";
    }

    /**
     * payEventStatic
     */
    public static void payEvent() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 5026，function = payEventStatic");
    }

    /**
     * 强联网模式参数设置
     */
    public static void setBizInfoForStrongNetGame(String info, String json) {
        String str = info;
        if (!TextUtils.isEmpty(json)) {
            // The business info is a single string taken from the first JSON entry or from info,
            // and passed on unparsed.
            str = JsonArgParser.parseArray(json).optString(0);
        }
        LogUtils.log("DalraNexHelper", "action = 5031, function = setBizInfoForStrongNetGameStatic, businessInfo = " + str);
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(str);
    }
}
