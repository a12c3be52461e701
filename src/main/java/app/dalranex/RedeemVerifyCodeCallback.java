/*
 * Forwards the answer of checking a redeem code (action 7190) to the game: "1" and the data, or
 * the failure code and message.
 */
package app.dalranex;

import com.common.route.redeem.RedeemCallback;

import app.callback2.GameCallbackHelper;

class RedeemVerifyCodeCallback implements RedeemCallback {
    @Override
    public void onSuccess(String data) {
        GameCallbackHelper.getInstance().onRedeemVerifyCode("1", data);
    }

    @Override
    public void onFail(String code, String msg) {
        GameCallbackHelper.getInstance().onRedeemVerifyCode(code, msg);
    }
}
