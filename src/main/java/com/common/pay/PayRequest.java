/*
 * Sends an order verification to the pay server and hands its reply to the verify callback.
 */
package com.common.pay;

import java.util.Map;

import paycore.HttpClient;
import paycore.ResultCallback;
import paycore.VerifyCallback;

public class PayRequest {

    public void send(String baseUrl, String path, Map<String, Object> params,
                     final VerifyCallback<PayVerifyOrderNoResponse> verifyCallback) {
        HttpClient.postSimple(params, baseUrl, path, PayVerifyOrderNoResponse.class, new ResultCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse result) {
                verifyCallback.onSuccess(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                verifyCallback.onFailed(code, msg);
            }
        });
    }
}
