/*
 * PayOrderManager implements the pay module's order calls. Each call builds a parameter map, posts
 * it to a pay-server endpoint and hands the parsed result or failure to the caller's callback.
 * Every request map carries one identity entry, chosen by app type: the union id when the app type
 * is SDK, otherwise the app key. The static removeNewOrderEnabled flag changes two calls. When it
 * is set, newOrder can create and sign the order number locally instead of calling preOrder, and
 * verifyOrder reports through purchaseOrder instead of verifyOrder. Private helpers serialize
 * tracking, device, remark, extension and third-party data into JSON strings with Gson, and these
 * strings are placed inside the request maps.
 */
package app.valbeza;

import base.ActivityTracker;
import com.common.common.AppConfig;

import app.crypto.XorDecoder;

import paycore.RetryHttpClient;
import paycore.PayConfig;
import com.common.common.utils.LogUtils;
import paycore.HttpClient;
import paycore.ResultCallback;
import paycore.VerifyCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.account.facade.AccountFacade;
import com.common.common.utils.ChannelUtil;
import app.channel.GaidProvider;
import app.channel.RandomUtil;
import app.channel.UnionIdHelper;
import com.common.common.utils.CommonUtils;

import app.statistics.StatisticFilter;

import billing.GoogleGroupProvider;

import paymodule.PayModuleApi;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.AppCommonApi;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayRequest;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class PayOrderManager implements PayModuleApi {
    /**
     * This key is the local config fallback for removeNewOrderEnabled below. The online parameter
     * is parsed first, with the AppConfig value (default 0) passed as the second argument to
     * CommonUtils.parseInt. The flag is true only when the result equals 1. Because the flag is a
     * static initializer, it is read once when the class loads, and later config changes do not
     * affect it.
     */
    private static String enableRemoveNewOrderKey = "enableRemoveNewOrder";
    /**
     * 是否启用下单去新订单开关
     * 默认值为false
     */
    public static boolean removeNewOrderEnabled = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("enable_remove_new_order"), AppConfig.getInt(enableRemoveNewOrderKey, 0)) == 1;

    @Override
    public void reportRefundProductResult(String orderNo, ResultCallback<NetResultBean> resultCallback) {
        LogUtils.log("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        // This reuses the ship-status endpoint with shipStatus 12. reportSendStatus and
        // reportShipStatus both send 10.
        updateShipStatus(orderNo, 12, resultCallback);
    }

    @Override
    public void queryPendingOrder(Context context, ResultCallback<PayQryPendingOrderOutV3> resultCallback) {
        LogUtils.log("PayModule-PayManagerCom", "COMPayUtil---queryPendingOrder");
        Map<String, Object> params = new HashMap<>();
        // This identity branch recurs in every request builder in this class. SDK-type apps send
        // the union id from the application context, and all others send the app key, under the
        // same map key.
        if (AppType.SDK.equals(ActivityTracker.getAppType())) {
            params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), UnionIdHelper.getUnionId(ActivityTracker.getAppContext()));
        } else {
            params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), ActivityTracker.getAppKey());
        }
        params.put("deviceId", DevicesUtils.getUserDeviceId(false));
        params.put("userId", PayConfig.getUserId(context));
        LogUtils.log("PayModule-PayManagerCom", "queryPendingOrder params = " + params);
        // The version "3.0" is passed with the request. The anonymous TypeToken subclass captures
        // the response type so that HttpClient can parse the body into PayQryPendingOrderOutV3
        // before calling resultCallback.
        HttpClient.post(params,
            PayConfig.getBaseUrl(),
            "/PayServer/api/v3/order/list/pending",
            new TypeToken<PayQryPendingOrderOutV3>() {}.getType(),
            "3.0",
            "",
            resultCallback);
    }

    @Override
    public void reportSendStatus(String orderNo, String prodId, String tradeNo, String purchaseData, String extendInfo, ResultCallback<NetResultBean> resultCallback) {
        LogUtils.log("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        // This reports the shipped status (10) through the shared updateShipStatus request.
        updateShipStatus(orderNo, 10, resultCallback);
    }

    @Override
    public void reportShipStatus(String orderNo, String prodId, String tradeNo, ResultCallback<NetResultBean> resultCallback) {
        // This sends the same status value, 10, as reportSendStatus, so the two calls produce
        // identical requests for the same orderNo.
        updateShipStatus(orderNo, 10, resultCallback);
    }

    //通用方法
    @SuppressWarnings("unchecked")
    private void updateShipStatus(String orderNo, int orderStatus, ResultCallback<NetResultBean> resultCallback) {
        LogUtils.log("PayModule-PayManagerCom", "COMPayUtil---updateShipStatus");
        // This is shared by the three report methods, which differ only in orderStatus (10 or 12).
        // It uses DevicesUtils.getUserDeviceId, while newOrder and verifyOrder use
        // ActivityTracker.getDeviceId.
        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(ActivityTracker.getAppType())) {
            params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), UnionIdHelper.getUnionId(ActivityTracker.getAppContext()));
        } else {
            params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), ActivityTracker.getAppKey());
        }
        params.put("deviceId", DevicesUtils.getUserDeviceId(false));
        params.put("orderNo", orderNo);
        // The int is stored as an Integer in the map. How it appears on the wire depends on
        // HttpClient's serialization.
        params.put("shipStatus", orderStatus);
        LogUtils.log("PayModule-PayManagerCom", "updateShipStatus params = " + params);
        HttpClient.post(params,
            PayConfig.getBaseUrl(),
            "/PayServer/api/v3/order/updateShipStatus",
            new TypeToken<NetResultBean>() {

            }.getType(),
            "3.0",
            "",
        resultCallback);
    }

    @Override
    public void queryFixOrder(Context context, final ResultCallback<PayQryFixOrderOut> resultCallback) {
    }

    @Override
    public void queryPayStatus(String orderNos, int maxRetry, ResultCallback resultCallback) {
        LogUtils.log("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        // A null or empty orderNos fails at once through the callback with PARAM_ERR's code and
        // message, and nothing is sent. resultCallback must therefore be non-null on this path.
        if (TextUtils.isEmpty(orderNos)) {
            ErrorCode errorCode = ErrorCode.PARAM_ERR;
            resultCallback.onFailed(errorCode.code, errorCode.msg);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(ActivityTracker.getAppType())) {
            params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), UnionIdHelper.getUnionId(ActivityTracker.getAppContext()));
        } else {
            params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), ActivityTracker.getAppKey());
        }
        params.put("",  PayManagerCom.getInstance().getPayChannel(""));
        params.put("pkg", ActivityTracker.getAppContext().getPackageName());
        String[] strArr = new String[0];

        if (!TextUtils.isEmpty(orderNos)) {
            // split drops trailing empty strings but keeps inner ones. For example, "A1,,B2,"
            // becomes ["A1", "", "B2"]. Spaces are not trimmed, so "A1, B2" yields " B2".
            strArr = orderNos.split(",");
        }
        // The array is stored as-is. The server receives the list form that HttpClient produces
        // when it serializes the map.
        params.put("orderNos", strArr);
        LogUtils.log("PayModule-PayManagerCom", "qryPayStatus params = " + params+",retryCount "+maxRetry);
        // A positive maxRetry routes the request through RetryHttpClient.postWithRetry with that
        // count. Zero or a negative value makes one postSimple call. Both hit the same path and
        // parse into PayOrderInfoListOutV3.
        if (maxRetry > 0) {
            RetryHttpClient.getInstance().postWithRetry(params,
                PayConfig.getBaseUrl(),
                "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos",
                new TypeToken<PayOrderInfoListOutV3>() {
                }.getType(),
                "3.0",
                "apiver",
                maxRetry,
                resultCallback);
        } else {
            HttpClient.postSimple(params,
                PayConfig.getBaseUrl(),
                "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos",
                new TypeToken<PayOrderInfoListOutV3>() {

                }.getType(),
                resultCallback);
        }
    }

    /**
     * 下单
     * @param prodId 商品id
     * @param prodName 商品名称
     * @param price 商品金额
     * @param match_info 比赛信息，字符串
     * @param extendInfo 业务相关信息，字符串
     */
    @SuppressWarnings("unchecked")
    @Override
    public void newOrder(Context context,
                    final String prodId,
                    String prodName,
                    String prodNum,
                    float price,
                    String orderTag,
                    String match_info,
                    String extendInfo,
                    ResultCallback resultCallback) {
        // This is the status of the most recent Volley request. A null value, with no request
        // recorded yet, always sends the order through the server preOrder path.
        RequestStatusRecord.RecentStatus recentStatus = Volley.getRecentRequestInfo();
        // 关闭的前提,网络质量良好
        if (recentStatus != null && recentStatus.getRequestSuccess() && removeNewOrderEnabled) {
            // The local path runs only when the last request succeeded and the flag is on. If
            // either condition is false, the order number comes from the server.
            LogUtils.log("PayModule-IPayExperience", "最近一次请求的网络质量状态良好_在线参数配置:" + removeNewOrderEnabled + "命中验单轻量化");
            // The reported step is 2 on the local path and 1 on the server path. verifyOrder uses
            // the same pair.
            PayConfig.reportStep(2);
            PayNewOrderOut payNewOrderOut = new PayNewOrderOut();
            // The order number is created and signed on the device, with no network call. The
            // callback therefore runs synchronously on the calling thread, before newOrder
            // returns.
            String orderNo = generateOrderNo();
            String orderSign = signOrderNo(orderNo);
            payNewOrderOut.setOrderNo(orderNo);
            payNewOrderOut.setOrderSign(orderSign);
            // Only this branch checks for a null callback. The server branch passes resultCallback
            // straight to HttpClient.post.
            if (resultCallback != null) {
                resultCallback.onSuccess(payNewOrderOut);
            }
        } else {
            LogUtils.log("PayModule-IPayExperience", "最近一次请求的网络质量状态不佳_在线参数配置:" + removeNewOrderEnabled + "");
            PayConfig.reportStep(1);
            Map<String, Object> params = new HashMap<>();
            // The float price is sent as the amount. In verifyOrder, by contrast, the amount is
            // looked up from PayManagerCom by product id.
            params.put("amount", price);
            params.put("", "3.0");
            params.put("", buildTrackingInfoJson());
            params.put("currency", "");
            if (AppType.SDK.equals(ActivityTracker.getAppType())) {
                params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), UnionIdHelper.getUnionId(ActivityTracker.getAppContext()));
            } else {
                params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), ActivityTracker.getAppKey());
            }
            params.put("deviceId", ActivityTracker.getDeviceId(false));
            params.put("",buildRemarkJson(match_info, extendInfo));
            params.put("",orderTag);
            params.put("pkg",ActivityTracker.getAppContext().getPackageName());
            params.put("prodId", prodId);
            params.put("prodName", prodName);
            params.put("prodNum", "1");
            // The region code comes from the device's country code, not from the channel country
            // used in the tracking info.
            params.put("regionCode", DevicesUtils.getCountryCode(ActivityTracker.getAppContext()));
            params.put("userId", PayConfig.getUserId(context));
            params.put("userInfo", buildDeviceInfoJson());
            LogUtils.log("PayModule-PayManagerCom", "newOrder params : " + params);
            // Success here delivers a PayNewOrderOutV3, while the local branch delivers a
            // PayNewOrderOut. The raw ResultCallback type lets one parameter carry either type.
            HttpClient.post(params,
                PayConfig.getBaseUrl(),
                "/PayServer/api/v3/order/preOrder",
                new TypeToken<PayNewOrderOutV3>() {}.getType(),
                "3.0",
                "",
                resultCallback);
        }
    }

    /**
     * This builds the remark JSON that preOrder stores. It holds the plat key, the match info, the
     * game info and the caller's extendInfo.
     */
    private static String buildRemarkJson(String matchInfo, String extendInfo) {
        Map<String, Object> remarkMap = new HashMap<>();
        remarkMap.put("",PayManagerCom.getPlatKeyStatic());
        remarkMap.put("",matchInfo);
        Map<String, String> gameInfoMap = new HashMap<>();
        String mainGameName = StatisticFilter.getInstance().getMainGameName();
        // Empty or null names are replaced with "" so that each game field key is always present.
        // Gson omits null map values by default.
        gameInfoMap.put("mainGameName",
            TextUtils.isEmpty(mainGameName) ? "" : StatisticFilter.getInstance().getMainGameName());
        String gameName = StatisticFilter.getInstance().getGameName();
        gameInfoMap.put("gameName",
            TextUtils.isEmpty(gameName) ? "" : StatisticFilter.getInstance().getGameName());
        String modeName = StatisticFilter.getInstance().getModeName();
        gameInfoMap.put("modelName",
            TextUtils.isEmpty(modeName) ? "" : StatisticFilter.getInstance().getModeName());
        // The int level becomes text; for example, level 3 is stored as "3".
        String level = String.valueOf(StatisticFilter.getInstance().getModeLevel());
        gameInfoMap.put("modelLevel", level);

        // The game info is serialized here and inserted as a string. The outer JSON therefore
        // contains it as an escaped string, not a nested object.
        String gameInfoJson = new Gson().toJson(gameInfoMap);
        remarkMap.put("", gameInfoJson);

        try {
            remarkMap.put("", extendInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Gson().toJson(remarkMap);
    }
    /**
     * 确认订单
     */
    @SuppressWarnings("unchecked")
    @Override
    public void verifyOrder(String payload,
                      final String orderNo,
                      String tradeNo,
                      String prodId,
                      int prodType,
                      String purchaseData,
                      int prodNum,
                      String channelUserId,
                      VerifyCallback<PayVerifyOrderNoResponse> verifyCallback) {
        // Unlike newOrder, only the flag decides the branch here, and network status is not
        // consulted. An order that newOrder created through preOrder on a poor network is still
        // verified through purchaseOrder while the flag is on.
        if (removeNewOrderEnabled) {
            PayConfig.reportStep(2);
            Map<String, Object> params = new HashMap<>();
            params.put("", "3.0");
            params.put("prodId", prodId);
            params.put("currency", "");
            params.put("prodNum", prodNum);
            // The product type is mapped: 1 becomes 20, 2 becomes 10, 3 becomes 30, and any other
            // value becomes 20.
            int prodTypeCode = toProdTypeCode(prodType);
            params.put("prodType", prodTypeCode);
            // payStatus is fixed at 20, the same code that toPayStatusCode gives for a pay result
            // of "1".
            params.put("payStatus", 20);
            params.put("orderNo", orderNo);
            // The same orderNo fills both orderNo and linkedOrderNo.
            params.put("linkedOrderNo", orderNo);
            params.put("thirdOrderNo", tradeNo);
            params.put("pkg", ActivityTracker.getAppContext().getPackageName());
            params.put("deviceId", ActivityTracker.getDeviceId(false));
            params.put("userId", PayConfig.getUserId(ActivityTracker.getAppContext()));
            // Price and name are looked up by prodId from PayManagerCom's product data, not taken
            // from the caller.
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            String payChannel = PayManagerCom.getInstance().getPayChannel(prodId);
            params.put("", payChannel);
            String productName = PayManagerCom.getInstance().getProductName(prodId);
            params.put("prodName", productName);
            if (AppType.SDK.equals(ActivityTracker.getAppType())) {
                params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), UnionIdHelper.getUnionId(ActivityTracker.getAppContext()));
            } else {
                params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), ActivityTracker.getAppKey());
            }
            String trackingInfoJson = buildTrackingInfoJson();
            params.put("",trackingInfoJson);
            String deviceInfoJson = buildDeviceInfoJson();
            params.put("userInfo",deviceInfoJson);
            // orderNo is the tag key for the stored extension info. When nothing is stored under
            // that tag, loadExtInfo falls back to the saved business info.
            String extInfoJson = buildExtInfoJson(orderNo);
            params.put("",extInfoJson);
            // The content of thirdInfo depends on which pay channel PayManagerCom reports for
            // prodId.
            String thirdInfoJson = buildThirdPartyInfoJson(prodId, purchaseData, channelUserId);
            params.put("thirdInfo", thirdInfoJson);
            LogUtils.log("PayModule-IPayExperience", "verifyOrder params = " + params);

            // PayRequest's callback only logs the result and forwards it. A null verifyCallback is
            // tolerated, and the response is dropped after logging.
            PayRequest payRequest = new PayRequest();
            payRequest.send(PayConfig.getBaseUrl(), "/PayServer/api/v3/order/purchaseOrder", params, new VerifyCallback<PayVerifyOrderNoResponse>() {
                @Override
                public void onSuccess(PayVerifyOrderNoResponse verifyOrderNoResponse) {
                    LogUtils.log("PayModule-IPayExperience", "verifyOrder onOrderSuccess--- code = " + verifyOrderNoResponse.getCode() + ", msg = " + verifyOrderNoResponse.getMsg());
                    if (verifyCallback != null) {
                        verifyCallback.onSuccess(verifyOrderNoResponse);
                    }
                }

                @Override
                public void onFailed(String code, String errorMsg) {
                    LogUtils.log("PayModule-IPayExperience", "verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + errorMsg);
                    if (verifyCallback != null) {
                        verifyCallback.onFailed(code, errorMsg);
                    }
                }
            });
        } else {
            // The verifyOrder endpoint gets a smaller map with no userId, tracking, device or
            // extension info. It also names the product field productId instead of prodId.
            PayConfig.reportStep(1);
            Map<String, Object> params = new HashMap<>();
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("", "3.0");
            params.put("currency", "");
            if (AppType.SDK.equals(ActivityTracker.getAppType())) {
                params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), UnionIdHelper.getUnionId(ActivityTracker.getAppContext()));
            } else {
                params.put(XorDecoder.decodeXor(new byte[] {}, new byte[] {}), ActivityTracker.getAppKey());
            }
            params.put("linkedOrderNo", orderNo);
            params.put("orderNo", orderNo);
            String payChannel = PayManagerCom.getInstance().getPayChannel(prodId);
            params.put("", payChannel);
            params.put("pkg",ActivityTracker.getAppContext().getPackageName());
            params.put("prodNum", prodNum);
            params.put("prodType", toProdTypeCode(prodType));
            params.put("productId", prodId);
            String thirdInfoJson = buildThirdPartyInfoJson(prodId, purchaseData, channelUserId);
            params.put("thirdInfo", thirdInfoJson);
            params.put("thirdOrderNo", tradeNo);
            LogUtils.log("PayModule-PayManagerCom", "verifyOrder params = " + params);

            PayRequest payRequest = new PayRequest();
            // This branch's response handling matches the purchaseOrder branch, apart from the log
            // tag.
            payRequest.send(PayConfig.getBaseUrl(), "/PayServer/api/v3/order/verifyOrder", params, new VerifyCallback<PayVerifyOrderNoResponse>() {
                @Override
                public void onSuccess(PayVerifyOrderNoResponse verifyOrderNoResponse) {
                    LogUtils.log("PayModule-PayManagerCom", "verifyOrder onOrderSuccess--- code = " + verifyOrderNoResponse.getCode() + ", msg = " + verifyOrderNoResponse.getMsg());
                    if (verifyCallback != null) {
                        verifyCallback.onSuccess(verifyOrderNoResponse);
                    }
                }

                @Override
                public void onFailed(String code, String errorMsg) {
                    LogUtils.log("PayModule-PayManagerCom", "verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + errorMsg);
                    if (verifyCallback != null) {
                        verifyCallback.onFailed(code, errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void queryRefundProduct(Context context, final ResultCallback<PayQryRefundProductOut> resultCallback) {
    }

    @Override
    public void reportResendResult(final String orderNo,
                      final String prodId,
                      String payResult,
                      String tradeNo,
                      final int failCode,
                      final String failResult,
                      String rawData,
                      final float amount,
                      String currency,
                      String extraInfo,
                      int triggerSource,
                      final ResultCallback<NetResultBean> resultCallback) {
        // This reports a payment result. payResult is converted to a status code, and failCode -1
        // means no code is sent.
        LogUtils.log("PayModule-PayManagerCom", "COMPayUtil---upResendResult");

        final Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("", "3.0");
        params.put("currency", currency);
        if (AppType.SDK.equals(ActivityTracker.getAppType())) {
            params.put(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), UnionIdHelper.getUnionId(ActivityTracker.getAppContext()));
        } else {
            params.put(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), ActivityTracker.getAppKey());
        }
        params.put("orderNo", orderNo);
        // payResult is mapped: "1" becomes 20, "2" becomes 10, and "0", null or any other value
        // becomes 0.
        params.put("payStatus", toPayStatusCode(payResult));
        params.put("prodNum", 1);
        // The product type is looked up from PayManagerCom by prodId and then mapped with
        // toProdTypeCode. For example, a looked-up type 2 is sent as 10.
        int productType = PayManagerCom.getInstance().getProductType(prodId);
        params.put("prodType", toProdTypeCode(productType));
        String trackingInfoJson = buildTrackingInfoJson();
        params.put("",trackingInfoJson);
        String deviceInfoJson = buildDeviceInfoJson();
        params.put("userInfo",deviceInfoJson);
        // A failCode of -1 leaves the key out entirely, and any other value is sent. failResult is
        // always put, even when it is null.
        if (-1 != failCode) {
            params.put("failCode", failCode);
        }
        params.put("failResult", failResult);
        // The request is started through runOnUiThread on the tracked current activity, so an
        // activity must be held when this runs. The map is final because the Runnable captures it.
        LogUtils.log("PayModule-PayManagerCom", "upSendStatus params = " + params);
        ((Activity) ActivityTracker.getCurrentActivityHolder().getActivity()).runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The map is sent through RetryHttpClient.sendWithRetry to the payResult endpoint.
                // The response is parsed as NetResultBean and passed to resultCallback.
                RetryHttpClient.getInstance().sendWithRetry(params,
                    PayConfig.getBaseUrl(),
                    "/PayServer/api/v3/order/payResult",
                    new TypeToken<NetResultBean>() {}.getType(),
                    "3.0",
                    "",
                    10,
                    resultCallback);
            }
        });
    }
    /**
     * 读取订单的扩展信息，没有时返回强网业务信息
     * @param extInfo
     * @return
     */
    private Map<String, String> loadExtInfo(String extInfo) {
        // The stored JSON is looked up under the given tag. If the tag is empty, nothing is stored
        // under it, or the JSON fails to parse, the method falls through to the business-info map
        // below.
        if (!TextUtils.isEmpty(extInfo)) {
            String tagged = SharedPreferencesUtil.getInstance().getStringWithTag("pay_module_ext_info",
                extInfo, "");
            if (!TextUtils.isEmpty(tagged)) {
                try {
                    // Gson builds the map from the stored JSON. When the JSON parses, this result
                    // is returned as-is and no businessInfo entry is added.
                    return new Gson().fromJson(tagged, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This fallback map holds only businessInfo, taken from the saved preference. Its value is
        // "" when nothing is saved.
        String bizInfo = SharedPreferencesUtil.getInstance().getString("pay_module_strong_net_biz_info", "");
        HashMap<String, String> extInfoMap = new HashMap<>();
        extInfoMap.put("businessInfo", bizInfo);
        return extInfoMap;
    }

    private String buildExtInfoJson(String extInfo) {
        Map<String, String> mapInfo = loadExtInfo(extInfo);
        String extData = mapInfo.get("");
        String businessInfo = mapInfo.get("businessInfo");
        // Null or empty values are normalized to "" so that both keys always appear in the output
        // JSON.
        if (TextUtils.isEmpty(extData)) {
            extData = "";
        }
        if (TextUtils.isEmpty(businessInfo)) {
            businessInfo = "";
        }
        Map<String, Object> extInfoMap = new HashMap<>();
        extInfoMap.put("", PayManagerCom.getPlatKeyStatic());
        extInfoMap.put("", extData);
        // This game-info block matches the one in buildRemarkJson. It is likewise nested as a JSON
        // string, not as an object.
        Map<String, String> gameInfoMap = new HashMap<>();
        String mainGameName = StatisticFilter.getInstance().getMainGameName();
        gameInfoMap.put("mainGameName",
            TextUtils.isEmpty(mainGameName) ? "" : StatisticFilter.getInstance().getMainGameName());
        String gameName = StatisticFilter.getInstance().getGameName();
        gameInfoMap.put("gameName",
            TextUtils.isEmpty(gameName) ? "" : StatisticFilter.getInstance().getGameName());
        String modeName = StatisticFilter.getInstance().getModeName();
        gameInfoMap.put("modelName",
            TextUtils.isEmpty(modeName) ? "" : StatisticFilter.getInstance().getModeName());
        String level = String.valueOf(StatisticFilter.getInstance().getModeLevel());
        gameInfoMap.put("modelLevel", level);
        String gameInfoJson = new Gson().toJson(gameInfoMap);
        extInfoMap.put("", gameInfoJson);
        extInfoMap.put("", businessInfo);
        return new Gson().toJson(extInfoMap);
    }

    /**
     * 生成订单号
     */
    public static String generateOrderNo() {
        // This starts from the device clock. When AccountFacade reports a non-zero timestamp,
        // every field comes from that timestamp instead.
        Calendar instance = Calendar.getInstance();
        long configTimestamp = AccountFacade.getConfigTimestamp();
        if (configTimestamp != 0) {
            instance.setTimeInMillis(configTimestamp);
        }
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        int second = instance.get(Calendar.SECOND);
        int millisecond = instance.get(Calendar.MILLISECOND);
        Random random = new Random();
        Random random2 = new Random();
        // Each number is drawn from 0 to 9999 inclusive, giving two independent suffix values.
        int num1 = random.nextInt(10000);
        int num2 = random2.nextInt(10000);
        // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale, so the order
        // number does not change with the user's language.
        return String.format(Locale.ENGLISH, "", year, month, day, hour, minute, second, millisecond, num1, num2);
    }

    /**
     * 订单号签名
     */
    public static String signOrderNo(String orderNo) {
        // The result is what ByteEncoder.encode returns for the order number's bytes. getBytes
        // uses the platform default charset, and a null orderNo throws a NullPointerException.
        // newOrder calls this right after generateOrderNo.
        return ByteEncoder.encode(orderNo.getBytes());
    }

    /**
     * 应用与渠道信息
     */
    private static String buildTrackingInfoJson() {
        // This collects app version, install version, channel identifiers, game id and advertising
        // ids into one JSON string. newOrder, verifyOrder and reportResendResult all send it.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("gameId", PayConfig.getGameId());
        infoMap.put("", ActivityTracker.getVersionName(ActivityTracker.getAppContext()));
        infoMap.put("",AppCommonApi.getInstallVersion(ActivityTracker.getAppContext()));
        infoMap.put("", ChannelUtil.getInstance().getCachedChannelName());
        infoMap.put("chnlCountry", ChannelUtil.getInstance().getChannelVariant());
        infoMap.put("", ChannelUtil.getInstance().getChannelIdString());
        infoMap.put("", ChannelUtil.getInstance().getCachedLocalChannelId());
        infoMap.put("afid", UnionIdHelper.getAppsFlyerId(ActivityTracker.getAppContext()));
        infoMap.put("adid", RandomUtil.getAdvertisingId());
        infoMap.put("", ActivityTracker.getSdkVersion());
        return new Gson().toJson(infoMap);
    }

    /**
     * This device JSON is sent as userInfo. The OS level is stored as a string, for example "33"
     * for SDK_INT 33.
     */
    private static String buildDeviceInfoJson() {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("model", ActivityTracker.getDeviceModel());
        infoMap.put("", "1");
        infoMap.put("androidId", ActivityTracker.getAndroidId());
        infoMap.put("idfa", ""); /// android 默认字段兼容
        // SDK_INT is converted with String.valueOf, so the value is text, not a number.
        infoMap.put("", String.valueOf(Build.VERSION.SDK_INT));
        infoMap.put("lang", LocaleUtils.getInstance().getLocaleOnlyLanguage(ActivityTracker.getAppContext()));
        infoMap.put("gaid", GaidProvider.getInstance().getGaid());
        infoMap.put("oaid", DevicesUtils.getOaid());
        return new Gson().toJson(infoMap);
    }

    /**
     * The fields depend on the pay channel of prodId. Channel.GOOGLE sends credentials and group,
     * Channel.AMAZON sends userId and receiptId, Channel.HUAWEI sends credentials and appId, and
     * Channel.XIAOMI sends uid. Any other channel yields "{}", and null values are left out by
     * Gson.
     */
    private static String buildThirdPartyInfoJson(String prodId, String purchaseData, String channelUserId) {
        Map<String, Object> infoMap = new HashMap<>();
        String payChannel = PayManagerCom.getInstance().getPayChannel(prodId);
        if (TextUtils.equals(Channel.GOOGLE, payChannel)) {
            infoMap.put("credentials", purchaseData);
            String group = GoogleGroupProvider.getInstance().getGroup();
            infoMap.put("group", group);
        } else if (TextUtils.equals(Channel.AMAZON, payChannel)) {
            infoMap.put("userId", channelUserId);
            infoMap.put("receiptId", purchaseData);
        } else if (TextUtils.equals(Channel.HUAWEI, payChannel)) {
            infoMap.put("credentials", purchaseData);
            String appId = AppConfig.getAppId("", "", "");
            infoMap.put("appId", appId);
        } else if (TextUtils.equals(Channel.XIAOMI, payChannel)) {
            infoMap.put("uid", channelUserId);
        }
        return new Gson().toJson(infoMap);
    }

    /**
     * Input types 1, 2 and 3 map to 20, 10 and 30. Every other value, including 0 or a negative
     * number, maps to 20, the same as type 1.
     */
    private static int toProdTypeCode(int prodType) {
        if (prodType == 1) {
            return 20;
        } else if (prodType == 2) {
            return 10;
        } else if (prodType == 3) {
            return 30;
        }
        return 20;
    }

    /**
     * TextUtils.equals handles null, so a null payResult matches none of the cases and returns 0,
     * the same as "0".
     */
    private static int toPayStatusCode(String payResult) {
        if (TextUtils.equals("0", payResult)) {
            return 0;
        }
        if (TextUtils.equals("1", payResult)) {
            return 20;
        }
        if (TextUtils.equals("2", payResult)) {
            return 10;
        }
        return 0;
    }
}
