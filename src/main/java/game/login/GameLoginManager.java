/*
 * A singleton facade that the game calls for account actions. Each request gets a fresh
 * GameLoginCallback, with withUi true for UI-driven flows and false for no-UI ones, and passes it
 * to the inherited loginHandler; results reach the game through that callback. Several actions
 * first check AccountProcessor's login status and act only when it equals 1. Cloud-document
 * uploads and downloads go to GameDocProcessor with the shared GameDocCallback, and supported
 * login types are returned as Gson JSON.
 */
package game.login;

import sdkapi.LoginCallback;

import app.account.login.AccountProcessor;
import app.account.login.GameDocProcessor;
import app.login.LoginViewHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.google.gson.Gson;

import java.util.List;

import login.AccountStore;
import loginbase.BaseLoginManager;

/**
 *游戏的登录管理类
 */
public class GameLoginManager extends BaseLoginManager {
    private GameLoginManager(){}
    public static GameLoginManager getSharedInstance(){
        return GameLoginHolder.getInstance();
    }


    /**
     * 展示用户中心
     */
    public void showUserCenter() {
        log("游戏调用显示用户中心");
        // With no stored account the user center is skipped and the game gets no callback.
        if (AccountProcessor.getInstance().getAccountList().isEmpty()) {
            log("未登录,不显示用户中心");
            return;
        }
        LoginViewHelper.showUserCenterTip(new GameLoginCallback(true));
    }
    /**
     * 初始化第三方登录服务
     * @param app
     */
    public void initLoginAdapter(Application app) {
        LoginAdapterManager.getInstance().init(app);
    }

    //有登录界面的登录 统一使用这个  吊起带界面的登录
    public void loginWithUi() {
            GameLoginCallback callback = new GameLoginCallback(true);
        loginHandler.loginWithUi(callback);
    }


    /**
     * 获取登录状态
     */
    public int getLoginState(){
        int status = AccountProcessor.getInstance().getLoginStatus();
        log("" + status);
        return status;
    }

    /**
     * 按登录方式无UI登录
     * @param typeCode 登陆方式
     */
    public void loginNoUiByType(int typeCode){
        log("游戏调用无Ui登录： serverLoginAppNoUi type = " + typeCode);
        GameLoginCallback callback = new GameLoginCallback(false);


        // The int type code is passed on as its decimal string; for example, 3 becomes "3".
        loginHandler.loginByType(String.valueOf(typeCode),callback);
    }

    /**
     *无UI登录(登录类型，openId，第三方返回的unionPassword)
     * @param type 登录类型
     * @param openId 第三方返回的openId
     * @param unionPassword 第三方返回的unionPassword
     */
    public void loginNoUiWithOpenId(String type, String openId, String unionPassword) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type:"+type+" openId:"+openId+" unionPassword:***");
        GameLoginCallback callback = new GameLoginCallback(false);
        loginHandler.loginByOpenId(type,openId,unionPassword,callback);
    }


    /**
     * 获取当前登录服务器支持的登录类型
     * @return 登录类型的json
     */
    public String getSupportedLoginTypes(){
        List<LoginSupportItemInfo> data = LoginAdapterManager.getInstance().getAppSupportLoginType();
        // The adapter's support list is serialized with a new Gson on each call, so the game
        // receives JSON text rather than objects.
        String s = new Gson().toJson(data);
        log("游戏获取当前支持的登录类型："+s);
        return s;
    }



    public void openService(Context context){
        AccountStore.getInstance().openService();
    }


    /**
     * 游戏上报数据
     * @param recordName
     * @param jsonInfo
     */
    public void reportGameData(String recordName,String jsonInfo){
        log(""+recordName+" value:"+jsonInfo);
        // Results come back through the shared GameDocCallback singleton, so uploads and downloads
        // both report to the same object.
        GameDocProcessor.getInstance().uploadGameInfo(recordName,jsonInfo,GameDocCallback.getSharedInstance());
    }

    /**
     * 用服务器的电子云文档查询信息
     * @param recordName
     */
    public void reportEvent(String recordName) {
        log(""+recordName);
        GameDocProcessor.getInstance().downloadGameInfo(recordName,GameDocCallback.getSharedInstance());
    }

    /**
     * 用账号密码登录
     */
    public void loginWithAccount(String account,String password) {
        // Account and password login uses the no-UI callback, so its results go to the no-UI
        // notifications.
        GameLoginCallback callback = new GameLoginCallback(false);
        loginHandler.loginWithAccount(account, password, callback);
    }




    public void logoutWithUi() {
        int login = AccountProcessor.getInstance().getLoginStatus();
        log("游戏调用退出登录,当前登录状态: " + login);
        // Logout starts only when the status is 1; any other status is only logged.
        if (login == 1) {
            GameLoginCallback callback = new GameLoginCallback(true);
            loginHandler.logout(callback);
        } else {
            log("");
        }
    }


    public void clearLogin() {
        AccountProcessor.getInstance().clearLoginData();
    }



    /**
     * 绑定游客账号并登录   只有已登录的游客账号才会继续

     */
    public void bindVisitorAccount() {
        log("游客账号绑定三方账号登录");
        // The callback is built before the status checks so the same object can report the error
        // when binding is refused.
        LoginCallback callback = new GameLoginCallback(true);
        int login = AccountProcessor.getInstance().getLoginStatus();
        if (login == 1) {
            LoginDateBean bean = AccountProcessor.getInstance().getUserInfo();
            if (bean != null && bean.getUserInfo() != null) {
                if (bean.getUserInfo().isVisitorFlag()) {
                    callback.setVisitor(true);
                    loginHandler.bindVisitor(callback);
                    return;
                }
            }
        }
        // This is reached when the user is not logged in, the user info is missing, or the account
        // is not a visitor. Because withUi is true, the game then receives notifyUiLoginError with
        // code 2.
        log("");
        callback.onLoginError("", "");
    }

    /**
     * 检查获取所有的登录的用户信息
     * @return json str
     */
    public String getUserInfo() {
        int login = AccountProcessor.getInstance().getLoginStatus();
        log("游戏调用 获取用户信息,当前登录状态："+login);
        // Returns an empty string, not null, when the status is not 1.
        String jsonStr = "";
        if (login == 1) {
            jsonStr =AccountProcessor.getInstance().getUserInfoJson();
        }
        return jsonStr;

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        loginHandler.onActivityResult(requestCode, resultCode, data);

    }


    public void exitGame() {
        int login = AccountProcessor.getInstance().getLoginStatus();
        log("游戏调用退出登录,当前登录状态: " + login);
        if (login == 1) {
            // withUi follows whether a login view exists, so the exit notifications use the
            // matching UI or no-UI form.
            GameLoginCallback callback = new GameLoginCallback(LoginViewHelper.hasLoginView());
            loginHandler.exitLogin(callback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }


    private static class GameLoginHolder{
        /**
         * The instance is created once, when the holder class is first loaded, and the JVM makes
         * that thread-safe.
         */
        private static final GameLoginManager instance=new GameLoginManager();

        public static GameLoginManager getInstance() {
            return instance;
        }
    }
}
