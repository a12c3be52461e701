/*
 * A per-request login callback that turns login-flow events into GameSdkBridge calls, choosing the
 * UI or no-UI variant of each by the withUi flag. It also holds LoginStateCallback objects added
 * with addCallback. notifyCallbacks passes each of them the success flag and then empties the
 * list, so each added callback hears at most one result. The visitor flag is only stored and
 * returned, and the setters return this for chaining.
 */
package game.login;

import sdkapi.LoginCallback;
import sdkapi.LoginStateCallback;

import java.util.LinkedList;

import login.DebugLog;
import dalranex.GameSdkBridge;

/**
 * 游戏的登录回调对象
 * 把登录流程的结果通知给游戏
 * 包括:登出 登录成功 登录失败 登录被关闭 切换账号等
 * withUi 决定通知带界面登录还是无界面登录的接口
 */
public class GameLoginCallback implements LoginCallback {
    /**
     * This can change through setWithUi, so each notification branches on the latest value.
     */
    private boolean withUi;
    private boolean visitor;
    private final LinkedList<LoginStateCallback> callbacks = new LinkedList<>();

    public GameLoginCallback(boolean withUi) {
        this.withUi = withUi;
    }

    /**
     * 添加游戏接口对象
     */
    @Override
    public void addCallback(LoginStateCallback callback) {
        // Pushing to the front means notifyCallbacks calls the most recently added callback first.
        callbacks.addFirst(callback);
    }


    /**
     * 登录被关闭
     */
    @Override
    public void onLoginCanceled() {
        logDebug("");
        // Cancel reports 0 and success reports 1, in both the UI and no-UI forms; the no-UI form
        // takes the code as a string.
        if (withUi){
            GameSdkBridge.notifyUiLoginResult(0);
        }else {
            GameSdkBridge.notifyNoUiLoginResult(String.valueOf(0));
        }

    }

    /**
     * 退出登录
     */
    @Override
    public void onLogout() {
        logDebug("通知游戏退出登录");
        if (withUi){
            GameSdkBridge.notifyUiLogout();
        }else {
            GameSdkBridge.notifyNoUiLogout();
        }
    }



    /**
     * 登录成功的回调
     */
    @Override
    public void onLoginSuccess() {
        logDebug("通知游戏登录成功");
        if (withUi){
            GameSdkBridge.notifyUiLoginResult(1);
        }else {
            GameSdkBridge.notifyNoUiLoginResult(String.valueOf(1));
        }

    }

    /**
     * 登录失败 的回调
     */
    @Override
    public void onLoginError(String errorCode, String msg) {
        logDebug(""+errorCode+" msg:"+msg);
        if (withUi){
            // The UI path always reports 2 and passes the raw error code alongside it.
            GameSdkBridge.notifyUiLoginError(2,errorCode);
        }else {
            // -2 和 -3 原样传给游戏，其他错误码统一为 2
            String errorCode1=String.valueOf(2);
            if ("-2".equals(errorCode)||"-3".equals(errorCode)){
                errorCode1=errorCode;
            }
            GameSdkBridge.notifyNoUiLoginError(errorCode1,errorCode);
        }
    }

    /**
     * 结果码为 1 时通知游戏
     */
    @Override
    public void onLoginResult(int resultCode) {
        logDebug(""+resultCode);
        if (resultCode == 1){
           GameSdkBridge.notifyLoginResult();
        }
    }

    /**
     * 切换账号
     */
    @Override
    public void onSwitchAccount() {
        logDebug("");
        if (withUi){
            GameSdkBridge.notifyUiSwitchAccount();
        }else {
            GameSdkBridge.notifyNoUiSwitchAccount();
        }
    }

    @Override
    public void onSdkReady() {
        GameSdkBridge.notifySdkReady();
    }

    //把结果通知给所有已添加的游戏接口对象，然后清空
    @Override
    public void notifyCallbacks(boolean success) {
        for (LoginStateCallback one : callbacks) {
            one.onResult(success);
        }
        // Because the list is cleared after the loop, a second notifyCallbacks call does nothing
        // until new callbacks are added.
        callbacks.clear();
    }

    @Override
    public boolean isVisitor() {
        return visitor;
    }

    @Override
    public boolean isWithUi() {
        return withUi;
    }

    @Override
    public GameLoginCallback setVisitor(boolean visitor) {
        this.visitor = visitor;
        return this;
    }

    @Override
    public GameLoginCallback setWithUi(boolean withUi) {
        this.withUi = withUi;
        return this;
    }

    public void logDebug(String msg) {
        DebugLog.log("V3GameCallback ---" + msg);
    }


}
