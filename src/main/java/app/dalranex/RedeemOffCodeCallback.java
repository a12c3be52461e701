/*
 * Forwards the answer of using a redeem code (action 7191) to the game: "1" and the data, or the
 * failure code and message.
 */
package app.dalranex;

import com.common.route.redeem.RedeemCallback;

import app.callback2.GameCallbackHelper;

class RedeemOffCodeCallback implements RedeemCallback {
    @Override
    public void onSuccess(String data) {
        GameCallbackHelper.getInstance().onRedeemOffCode("1", data);
    }

    @Override
    public void onFail(String code, String msg) {
        GameCallbackHelper.getInstance().onRedeemOffCode(code, msg);
    }
}
