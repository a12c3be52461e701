/*
 * Forwards the answer of a rank list page (action 7093) to the game: code 0 and the data, or the
 * failure code (-1 when it is not a number) and message.
 */
package app.dalranex;

import com.common.common.utils.CommonUtils;
import com.common.route.ranklist.IRanklistCallback;

import app.callback2.GameCallbackHelper;

class RanklistRankDataCallback implements IRanklistCallback {
    @Override
    public void onSuccess(String data) {
        GameCallbackHelper.getInstance().onRanklistQueryRankList(0, data);
    }

    @Override
    public void onFail(String code, String msg) {
        GameCallbackHelper.getInstance().onRanklistQueryRankList(CommonUtils.parseInt(code, -1), msg);
    }
}
