/*
 * Forwards the answer of adding rank data (action 7091) to the game: code 0 and the data, or the
 * failure code (-1 when it is not a number) and message.
 */
package app.dalranex;

import com.common.common.utils.CommonUtils;
import com.common.route.ranklist.IRanklistCallback;

import app.callback2.GameCallbackHelper;

class RanklistAddDataCallback implements IRanklistCallback {
    @Override
    public void onSuccess(String data) {
        GameCallbackHelper.getInstance().onRanklistAddRankData(0, data);
    }

    @Override
    public void onFail(String code, String msg) {
        GameCallbackHelper.getInstance().onRanklistAddRankData(CommonUtils.parseInt(code, -1), msg);
    }
}
