/*
 * Sends the list of subscription purchase tokens to the pay server to ask for their renewal
 * status, and passes the server reply straight to the caller's callback. querySubscriptions picks
 * one of two request formats from ChannelFlags.useV3Query. The v3 path builds a loose parameter
 * map with a subscribeList array and expects a QuerySubsResponseV3. The legacy path fills a typed
 * QuerySubsRequest with device and app metadata and expects a QuerySubsResponse. Both paths take
 * the same app id: the union id for SDK-type apps, otherwise the channel app id.
 */
package com.common.ad.googlepay;

import net.NetRequest;

import net.ResponseCallback;

import base.ActivityTracker;

import paycore.PayConfig;
import com.common.common.utils.LogUtils;

import app.channel.UnionIdHelper;

import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.common.AppCommonApi;
import com.common.pay.PayManagerCom;
import com.google.gson.reflect.TypeToken;

import settings.ChannelFlags;

import billing.GoogleGroupProvider;

import app.crypto.XorDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动续订查询
 */
public class SubscriptionQuery {

    /**
     * The flag is read on every call, so switching it changes the format of the next query without
     * any other setup.
     */
    public static void querySubscriptions(List<QuerySubsRequest.QueryItem> subsList, ResponseCallback callback) {
        if (ChannelFlags.useV3Query) {
            querySubscriptionsV3(subsList, callback);
        } else {
            querySubscriptionsLegacy(subsList, callback);
        }
    }

    /**
     * 自动续订查询V3
     */
    public static void querySubscriptionsV3(List<QuerySubsRequest.QueryItem> subsList, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The app id value follows the same SDK-versus-channel rule as the legacy request's
        // setAppId.
        params.put(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), AppType.SDK.equals(ActivityTracker.getAppType()) ? UnionIdHelper.getUnionId(ActivityTracker.getContext()) : ActivityTracker.getChannelAppId());
        params.put("pkg", ActivityTracker.getContext().getPackageName());
        params.put("", PayManagerCom.getInstance().getPayChannel(""));

        params.put("group", GoogleGroupProvider.getInstance().getGroup());

        // Each QueryItem becomes a small map with purchaseToken and prodId, where prodId comes
        // from getSubscriptionId. An empty input list sends an empty subscribeList.
        List<Map<String, Object>> queryItemList = new ArrayList<>();
        for (QuerySubsRequest.QueryItem subsItem : subsList) {
            Map<String, Object> queryItem = new HashMap<>();
            queryItem.put("purchaseToken", subsItem.getPurchaseToken());
            queryItem.put("prodId", subsItem.getSubscriptionId());
            queryItemList.add(queryItem);
        }
        params.put("subscribeList", queryItemList);
        LogUtils.log("PayModule-PayManagerCom", "querySubsStatus params : " + params);
        // The TypeToken tells the request layer to parse the reply body as QuerySubsResponseV3, so
        // a caller's callback must cast to that type and not to QuerySubsResponse.
        NetRequest.postRequest(params, PayConfig.getServerUrl(), "/PayServer/api/v3/order/querySubscriptions", new TypeToken<QuerySubsResponseV3>() {}.getType(), callback);
    }

    /**
     * 自动续订查询-旧版
     */
    public static void querySubscriptionsLegacy(List<QuerySubsRequest.QueryItem> subsList, ResponseCallback callback) {
        // Unlike v3, the items go in unchanged as spList, and no pay channel or group is sent.
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(ActivityTracker.getContext().getPackageName());
        request.setSpList(subsList);
        request.setAppId(AppType.SDK.equals(ActivityTracker.getAppType()) ? UnionIdHelper.getUnionId(ActivityTracker.getContext()) : ActivityTracker.getChannelAppId());
        request.setGameId(PayConfig.getGameId());
        request.setAppVer(ActivityTracker.getAppVersion(ActivityTracker.getContext()));
        request.setChnl(ActivityTracker.getChannel());
        request.setModel(ActivityTracker.getModel());
        // The OS version is sent as the API level number, for example "33", not as the release
        // name.
        request.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));
        request.setDeviceId(ActivityTracker.getDeviceId(false));
        request.setInstVer(AppCommonApi.getInstallVersion(ActivityTracker.getContext()));

        NetRequest.postRequest(request, PayConfig.getServerUrl(), "/PayServer/publish/querySubStatus.do", new TypeToken<QuerySubsResponse>() {}.getType(), callback);
    }
}
