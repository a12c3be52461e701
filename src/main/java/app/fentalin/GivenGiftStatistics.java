/*
 * Reports gift-giving analytics events under the "in_app_purchase" event name.
 * queryGivenGiftStatistics sends one query event for each order map in its list, and
 * sendGivenGiftResult sends one result event per call. Each event is a map with an "action" entry
 * naming the step, plus order fields taken from the input.
 */
package app.fentalin;

import android.text.TextUtils;

import app.channel.AnalyticsFacade;
import com.common.common.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.XorDecoder;

/**
 * 赠送通知和赠送结果打点
 */
public class GivenGiftStatistics {

    private static String tag = "GivenGiftStatisticUtils";

    /**
     * 赠送通知打点上报工具类
     *
     * @param result - 构造打点上报参数，读取以下参数
     *               orderNo : ***交易流水号***
     *               prodId  : ***商品id***
     *               quantity : ***数量，缺省或无法解析时为1***
     */
    private static void sendGivenGiftQuery(Map<String, String> result) {
        LogUtils.d(tag, "queryGivenGiftEvent");
        final String orderNo = result.get("orderNo");
        final String prodId = result.get("prodId");
        final String quantityStr = result.get("quantity");
        // Quantity defaults to 1 when the entry is missing or empty. A value such as "abc" makes
        // parseInt throw, which is caught and leaves 1, while "3" gives 3.
        int quantity = 1;
        if (quantityStr != null && !TextUtils.isEmpty(quantityStr)) {
            try {
                quantity = Integer.parseInt(quantityStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "send_given_gift_query");
        params.put(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), orderNo);
        params.put("", prodId);
        params.put("quantity", quantity);
        AnalyticsFacade.logMapEvent("in_app_purchase", params, 1);
    }

    /**
     * 赠送应答打点上报工具类
     *
     * @param orderNo - 用户交易流水
     */
    public static void sendGivenGiftResult(String orderNo) {
        LogUtils.d(tag, "sendGivenGiftResultStatistic---orderNo:" + orderNo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "send_given_gift_result");
        params.put(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), orderNo);
        // Unlike the query event, this uses the facade's default logging call and carries no
        // product or quantity.
        AnalyticsFacade.logMapEventDefault("in_app_purchase", params);
    }


    public static void queryGivenGiftStatistics(List<Map<String, String>> giftMapList) {
        LogUtils.d(tag, "queryGivenGiftStatistic");
        // A null or empty list sends nothing; otherwise each map becomes one query event, in list
        // order.
        if (giftMapList != null && giftMapList.size() > 0) {
            for (int i = 0; i < giftMapList.size(); i++) {
                sendGivenGiftQuery(giftMapList.get(i));
            }
        }
    }
}
