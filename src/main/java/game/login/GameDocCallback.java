/*
 * A singleton that forwards cloud-document results to the game through GameSdkBridge, logging the
 * sequence id before each call.
 */
package game.login;

import sdkapi.DocCallback;

import login.DebugLog;
import dalranex.GameSdkBridge;

public class GameDocCallback implements DocCallback {
    private GameDocCallback(){}
    /**
     * The holder class delays creating the single instance until getSharedInstance first touches
     * it, and JVM class initialization makes that creation thread-safe.
     */
    private static class GameDocHolder{
        private static final GameDocCallback instance=new GameDocCallback();

        public static GameDocCallback getInstance() {
            return instance;
        }
    }
    public static GameDocCallback getSharedInstance(){
        return GameDocHolder.getInstance();
    }

    /**
     * 电子云文档更新成功 通知游戏
     */
    @Override
    public void onDocSuccess(String seq) {
        logDebug(""+seq);
        // Success code 0 means no data came back, so the payload is empty; onDocSuccessWithMsg
        // sends 1 with the returned JSON.
        GameSdkBridge.notifyDocResult(0,seq,"");
    }

    /**
     * 电子云文档更新成功 通知游戏 并带上返回的数据
     */
    @Override
    public void onDocSuccessWithMsg(String seq, String jsonValue) {
        logDebug(""+seq);
        GameSdkBridge.notifyDocResult(1,seq,jsonValue);
    }

    /**
     * 电子云文档更新失败  通知游戏
     */
    @Override
    public void onDocFailed(String seq) {
        logDebug(""+seq);
        GameSdkBridge.notifyDocError(1,seq);

    }

    /**
     * 电子云文档更新超时  通知游戏
     */
    @Override
    public void onDocCancel(String seq) {
        logDebug(""+seq);
        // Error code 0 marks the cancel/timeout case, while onDocFailed sends 1.
        GameSdkBridge.notifyDocError(0,seq);

    }

    public void logDebug(String msg) {
        DebugLog.log("V3GameDocCallback ---" + msg);
    }
}
