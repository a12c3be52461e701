/*
 * Uploads and fetches per-key game data through LoginNetUtils for the signed-in user, adapting the
 * network callback to a GameDocCallback. Both operations first require AccountProcessor to report
 * login state 1, which needs both a token and in-memory login data; otherwise the fail callback
 * runs synchronously with the given key and no request is made.
 */
package velraLin;

import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginNetUtils;

import callback.GameDocCallback;
import callback.UserDataCallback;

/**
 * 用户游戏文档数据管理类
 */
public class GameDocProcessor {

    public static GameDocProcessor getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final GameDocProcessor instance = new GameDocProcessor();
    }

    private GameDocProcessor() {
    }

    public void uploadGameInfo(String key, String value, GameDocCallback callback) {
        log(" 上传游戏信息");
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功,上传游戏信息失败");
            callback.onUploadFail(key);
            return;
        }

        LoginNetUtils.getInstance().reportUserData(key, value, new UserDataCallback() {
            @Override
            public void onFail(String key) {
                callback.onUploadFail(key);
            }

            @Override
            public void onSuccess(String key, String value) {
                callback.onUploadSuccess(key);
            }
        });

    }

    public void fetchGameInfo(String key, GameDocCallback callback) {
        log(" 下拉游戏信息 " + key);
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功，信息获取失败");
            callback.onFetchFail(key);
            return;
        }
        LoginNetUtils.getInstance().getUserData(key, new UserDataCallback() {
            @Override
            public void onFail(String key) {
                callback.onFetchFail(key);
            }

            @Override
            public void onSuccess(String key, String value) {
                // The fetched value goes to the caller unchanged; nothing is kept locally.
                callback.onFetchSuccess(key, value);
            }
        });

    }

    private void log(String msg) {
        AccountUtils.logDebug("GameDocProcessor ---" + msg);
    }
}
