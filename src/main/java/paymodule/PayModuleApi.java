/*
 * The pay module's server side: orders are created, verified, queried and their shipping and
 * results reported.
 */
package paymodule;

import android.content.Context;

import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

import paycore.ResultCallback;
import paycore.VerifyCallback;

/**
 * The rawtypes suppression covers queryPayStatus and newOrder, whose ResultCallback has no type
 * argument and so leaves the reply type open.
 */
@SuppressWarnings("rawtypes")
public interface PayModuleApi {
    /**
     * Like reportSendStatus, reportShipStatus and reportResendResult, this report names an order
     * number and answers with a NetResultBean.
     */
    void reportRefundProductResult(String orderNo, ResultCallback<NetResultBean> resultCallback);

    /**
     * Like queryFixOrder and queryRefundProduct, this query takes only a Context, no order number,
     * and each answers with its own reply type.
     */
    void queryPendingOrder(Context context, ResultCallback<PayQryPendingOrderOutV3> resultCallback);

    void reportSendStatus(String orderNo, String prodId, String tradeNo, String purchaseData, String extendInfo,
                          ResultCallback<NetResultBean> resultCallback);

    void reportShipStatus(String orderNo, String prodId, String tradeNo, ResultCallback<NetResultBean> resultCallback);

    void queryFixOrder(Context context, ResultCallback<PayQryFixOrderOut> resultCallback);

    /**
     * The order numbers arrive as one String, and maxRetry is the count of extra attempts.
     */
    void queryPayStatus(String orderNos, int maxRetry, ResultCallback resultCallback);

    void newOrder(Context context, String prodId, String prodName, String prodNum, float price, String orderTag,
                  String matchInfo, String extendInfo, ResultCallback resultCallback);

    /**
     * This is the only method that answers through a VerifyCallback, with a
     * PayVerifyOrderNoResponse on success.
     */
    void verifyOrder(String payload, String orderNo, String tradeNo, String prodId, int prodType, String purchaseData,
                     int prodNum, String channelUserId, VerifyCallback<PayVerifyOrderNoResponse> verifyCallback);

    void queryRefundProduct(Context context, ResultCallback<PayQryRefundProductOut> resultCallback);

    /**
     * Besides the order and product, the report carries the pay result, a fail code and text, the
     * raw data, the amount and currency, and the source that set off the resend.
     */
    void reportResendResult(String orderNo, String prodId, String payResult, String tradeNo, int failCode,
                            String failResult, String rawData, float amount, String currency, String extraInfo,
                            int triggerSource, ResultCallback<NetResultBean> resultCallback);
}
