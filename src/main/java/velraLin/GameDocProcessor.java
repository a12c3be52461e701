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

    public void uploadGameInfo(String jsonString, String channelId, GameDocCallback callback) {
        log(" 上传游戏信息");
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功,上传游戏信息失败");
            callback.onUploadFail(jsonString);
            return;
        }

        LoginNetUtils.getInstance().reportUserData(jsonString, channelId, new UserDataCallback() {
            @Override
            public void onFail(String userData) {
                callback.onUploadFail(userData);
            }

            @Override
            public void onSuccess(String userName, String avatar) {
                callback.onUploadSuccess(userName);
            }
        });

    }

    public void fetchGameInfo(String jsonString, GameDocCallback callback) {
        log(" 下拉游戏信息 " + jsonString);
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功，信息获取失败");
            callback.onFetchFail(jsonString);
            return;
        }
        LoginNetUtils.getInstance().getUserData(jsonString, new UserDataCallback() {
            @Override
            public void onFail(String userData) {
                callback.onFetchFail(userData);
            }

            @Override
            public void onSuccess(String userName, String avatar) {
                callback.onFetchSuccess(userName, avatar);
            }
        });

    }

    private void log(String msg) {
        AccountUtils.logDebug("GameDocProcessor ---" + msg);
    }
}
