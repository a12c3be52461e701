/*
 * Singleton that downloads and uploads per-user game data through LoginNetUtils. It acts only when
 * AccountProcessor reports status 1, meaning a token plus cached user info. Network outcomes are
 * relayed to the caller's DocCallback, and a failed status check reports failure at once without
 * any request.
 */
package app.account.login;

import callback.DataCallback;
import callback.DocCallback;

import login.DebugLog;
import login.LoginNetUtils;

public class GameDocProcessor {
    private static class GameDocProcessorHolder {
        private static final GameDocProcessor instance = new GameDocProcessor();
        public static GameDocProcessor getInstance() {
            return instance;
        }
    }
    private GameDocProcessor() {
    }

    private void logMessage(String msg) {
        DebugLog.log("GameDocProcessor ---" + msg);
    }

    public static GameDocProcessor getInstance() {
        return GameDocProcessorHolder.getInstance();
    }

    public void downloadGameInfo(String extraInfo, DocCallback docCallback) {
        logMessage(" 下拉游戏信息 " + extraInfo);
        // Status 2, a token without cached user info, also fails here.
        if (AccountProcessor.getInstance().getLoginStatus() != 1) {
            logMessage(" 用户未登录成功，信息获取失败");
            docCallback.onDownloadFail(extraInfo);
            return;
        }

        LoginNetUtils.getInstance().getUserData(extraInfo, new DataCallback() {
            @Override
            public void onFailure(String extraInfo) {
                docCallback.onDownloadFail(extraInfo);
            }

            @Override
            public void onSuccess(String code, String message) {
                docCallback.onDownloadSuccess(code,message);
            }
        });
    }

    public void uploadGameInfo(String gameInfo, String extraInfo, DocCallback docCallback) {
        logMessage(" 上传游戏信息");

        if (AccountProcessor.getInstance().getLoginStatus() != 1) {
            logMessage(" 用户未登录成功,上传游戏信息失败");
            // This early failure passes gameInfo to onUploadFail, whereas a network failure passes
            // the extraInfo from DataCallback.
            docCallback.onUploadFail(gameInfo);
            return;
        }

        LoginNetUtils.getInstance().reportUserData(gameInfo, extraInfo, new DataCallback() {
            @Override
            public void onFailure(String extraInfo) {
                docCallback.onUploadFail(extraInfo);
            }

            @Override
            public void onSuccess(String code, String message) {
                // Only the code reaches onUploadSuccess; the message is dropped.
                docCallback.onUploadSuccess(code);
            }
        });


    }


}
