/*
 * The answer of a redeem request: the server's data as text, or its failure code and message.
 */
package com.common.route.redeem;

public interface RedeemCallback {
    void onSuccess(String data);

    void onFail(String code, String msg);
}
