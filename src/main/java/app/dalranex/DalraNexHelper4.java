/*
 * Routes numbered login actions from the game to SubsystemStarter and sends results back through
 * GameCallback. A caller passes an action code plus key, value and param strings to
 * dispatchAction, which picks one static handler. When param is non-empty it is parsed as a JSON
 * array, and its elements take the place of key and value. Query actions return their answer as a
 * string right away. The others return "" and report later through GameCallback from the listeners
 * they hand to SubsystemStarter. A few handlers post their work to an activity's UI thread first,
 * and the class keeps no mutable state between calls.
 */
package app.dalranex;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityStack;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.login.LoginTypeHelper;
import com.common.common.utils.LogUtils;
import com.common.game.GameActivity;
import com.common.game.GameCallback;

import org.json.JSONArray;

import gamekit.JsonArgParser;
import logincallbacks.LoginFailListener;
import serverlogin.LoginOffNotifier;
import serverlogin.SubsystemStarter;

public class DalraNexHelper4 {

    /**
     * Log tag shared by every handler, so all action traces can be filtered together.
     */
    private static final String TAG = "DalraNexHelper";

    /**
     * Fixed value reported by both no-UI login listeners, whatever code they receive.
     */
    private static final String LOGIN_TYPE = "2";
    /**
     * Compared with the app's login type in startComLogin: a match selects loginDirect instead of
     * the regular login call.
     */
    private static final String LOGIN_TYPE_RETURNURL = "2";

    /**
     * Action codes 1001 to 1029 form one contiguous range, and each code has exactly one case in
     * dispatchAction. A new code needs both a constant here and a case there, or dispatchAction
     * returns "" for it.
     */
    private static final int ACTION_LOGIN_BTN_HIDDEN = 1001;
    private static final int ACTION_LOGIN_COM = 1002;
    private static final int ACTION_LOGIN_SERVER_STATE = 1003;
    private static final int ACTION_LOGIN_APP_SERVER = 1004;
    private static final int ACTION_LOGIN_GET_CURRENT_USER_INFO = 1005;
    private static final int ACTION_LOGIN_DISMISS_DIALOG = 1006;
    private static final int ACTION_LOGIN_FACEBOOK = 1007;
    private static final int ACTION_SERVER_LOGIN_STATE_STATIC = 1008;
    private static final int ACTION_SERVER_LOGIN_APP = 1009;
    private static final int ACTION_SERVER_LOGIN_APP_OTHER_TYPE = 1010;
    private static final int ACTION_SERVER_LOGIN_GET_USER_INFO = 1011;
    private static final int ACTION_SERVER_LOGIN_SHOW_USER_CENTER = 1012;
    private static final int ACTION_SERVER_LOGIN_GET_UNION_CODE = 1013;
    private static final int ACTION_SERVER_LOGIN_EXIT = 1014;
    private static final int ACTION_SERVER_LOGIN_CLEAR_INFO = 1015;
    private static final int ACTION_DO_ACCOUNT_LOGIN_OFF = 1016;
    private static final int ACTION_DO_ACCOUNT_LOGIN_OFF_SUCCESS = 1017;
    private static final int ACTION_SERVER_LOGIN_SUPPORT_ITEM_INFO = 1018;
    private static final int ACTION_SERVER_NO_UI_LOGIN_APP = 1019;
    private static final int ACTION_SERVER_NO_UI_LOGIN_SWITCH_ACCOUNT = 1020;
    private static final int ACTION_GET_CANCEL_ACCOUNT_STATUS = 1021;
    private static final int ACTION_CANCEL_ACCOUNT = 1022;
    private static final int ACTION_LOGIN_CLEAR_APP_COM_INFO = 1023;
    private static final int ACTION_LOGIN_UPLOAD_USER_DATA = 1024;
    private static final int ACTION_LOGIN_GET_USER_DATA = 1025;
    private static final int ACTION_LOGIN_GET_USER_DATA_2 = 1026;
    private static final int ACTION_SERVER_LOGIN_UPLOAD_DATA = 1027;
    private static final int ACTION_SERVER_LOGIN_GET_DATA = 1028;
    private static final int ACTION_LOGIN_SWITCH_ACCOUNT = 1029;

    /**
     * 游戏SDK 1001  登录按钮隐藏
     */
    public static String getLoginBtnHidden(){
        // Returns "0" only when the app version type contains the hidden-button marker, and "1"
        // otherwise, including when getAppVerType yields null.
        LogUtils.d(TAG, "action = 1001, function = showLogin");
        String verType = UserApp.getAppVerType();
        return verType != null && verType.contains("HIDDEN_LOGIN_BTN") ? "0" : "1";
    }
    /**
     * 游戏SDK 1003  获取登录服务器状态
     */
    public static String getLoginServerState(){
        LogUtils.d(TAG, "action = 1003, function = loginServerStateStatic");
        // Reads the same state as serverLoginStateStatic (1008); this path also writes an extra
        // UserApp log line.
        int state = SubsystemStarter.getLoginState();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:"+state);
        return String.valueOf(state);
    }

    public static void serverLoginApp() {
        LogUtils.d(TAG, "action = 1009, function = serverLoginAppStatic");
        // Returns at once. Only the listener can reach the game later, and it always reports 2 to
        // onServerLoginResult.
        SubsystemStarter.loginApp(DalraNexHelper4::onServerLoginFailed);
    }

    public static void doAccountLoginOff() {
        LogUtils.d(TAG, "action = 1016, function = doAccountLoginOffStatic");
        SubsystemStarter.accountLoginOff();
    }


    public static void loginGetUserData(String key, String value, String param) {
        // A non-empty param replaces both arguments. For example, param ["u1","k1"] gives key "u1"
        // and value "k1", and a missing element becomes "" through optString. Only value is
        // forwarded to getData; key is used only in the two log lines.
        if (!TextUtils.isEmpty(param)) {
            JSONArray params = JsonArgParser.parseArray(param);
            key = params.optString(0);
            value = params.optString(1);
        }

        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:" + key+",keyInfo:"+value);
        LogUtils.d(TAG, "action = 1026, function = loginGetUserDataStatic, userId = " + key + ", keyInfo = " + value);
        SubsystemStarter.getData(value);
    }


    public static void serverLoginAppOtherType(String key, String param) {
        int type = 0;
        // Param takes priority: param "[3]" gives type 3. With param empty, key "5" is parsed
        // instead, with 0 as the fallback, so an empty or non-numeric key falls back to 0.
        if (!TextUtils.isEmpty(param)) {
            type = JsonArgParser.parseArray(param).optInt(0, 0);
        } else {
            type = JsonArgParser.parseInt(key, 0);
        }
        LogUtils.d(TAG, "action = 1010, function = serverLoginAppOtherTypeStatic, type = " + type);
        SubsystemStarter.loginAppOtherType(type, DalraNexHelper4::onOtherTypeLoginDone);
    }

    public static String getServerLoginSupportItemInfo() {
        LogUtils.d(TAG, "action = 1018, function = serverLoginSupportItemInfoStatic");
        // Passed through unchanged, so the game gets whatever SubsystemStarter returns, null
        // included.
        return SubsystemStarter.getSupportItemInfo();
    }

    /**
     * Ignores code and msg and always reports 2 to the game.
     */
    private static void onServerLoginFailed(int code, String msg) {
        GameCallback.onServerLoginResult(2);
    }

    public static void getCurrentUserInfo() {
        LogUtils.d(TAG, "action = 1005, function = loginGetCurrentUserInfo");
        // The app context is used as the activity. If it is null or finishing, nothing is posted
        // and the game gets no onCurrentUserInfo callback at all.
        Activity act = (Activity) UserAppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread, so the game learns the result only through the
                    // callback. Note that this path passes false, while getServerLoginUserInfo
                    // passes true.
                    String userInfoStr = SubsystemStarter.getUserInfo(false);
                    LogUtils.d(TAG,"loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                    // A null or empty result is sent as "", so onCurrentUserInfo never receives
                    // null from here.
                    if(TextUtils.isEmpty(userInfoStr)){
                        GameCallback.onCurrentUserInfo("");
                    }else{
                        GameCallback.onCurrentUserInfo(userInfoStr);
                    }
                }
            });
        }
    }

    public static void doAccountLoginOffSuccess() {
        LogUtils.d(TAG, "action = 1017, function = doAccountLoginOffSuccessStatic");
        // Unlike doAccountLoginOff, this goes to LoginOffNotifier rather than SubsystemStarter.
        LoginOffNotifier.onLoginOffSuccess();
    }

    public static void serverLoginShowUserCenter() {
        LogUtils.d(TAG, "action = 1012, function = serverLoginShowUserCenterStatic");
        SubsystemStarter.showUserCenter();
    }

    /**
     * Does nothing but log; action 1006 has no effect beyond the trace.
     */
    public static void loginDismissDialog() {
        LogUtils.d(TAG, "action = 1006, function = loginDismissDialog");
    }

    public static void cancelAccount() {
        // Log only: action 1022 performs no account operation and sends no callback.
        LogUtils.d(TAG, "此方法已废弃，action = 1022，function = cancelAccount");
    }

    public static void getCancelAccountStatus() {
        // Log only: action 1021 returns nothing and sends no callback.
        LogUtils.d(TAG, "此方法已废弃，action = 1021，function = getCancelAccountStatus");
    }

    public static void serverLoginUploadData(String key, String value, String param) {
        String dataKey = "";
        String dataValue = "";
        // Same rule as the other two-argument handlers: a non-empty param wins. Otherwise a null
        // key or value is turned into "", so uploadData never receives null on either path.
        if (!TextUtils.isEmpty(param)) {
            JSONArray params = JsonArgParser.parseArray(param);
            dataKey = params.optString(0);
            dataValue = params.optString(1);
        } else {
            dataKey = key == null ? "" : key;
            dataValue = value == null ? "" : value;
        }

        LogUtils.d(TAG, "action = 1027, function = serverLoginUploadDataStatic, key = " + dataKey + ", value = " + dataValue);
        SubsystemStarter.uploadData(dataKey, dataValue);
    }

    public static void loginAppServer() {
        LogUtils.d(TAG, "action = 1004, function = loginAppServerStatic");
        SubsystemStarter.loginAppServer();
    }

    /**
     * Same argument handling as serverLoginUploadData, but it forwards to uploadUserData and also
     * writes a UserApp log line.
     */
    public static void loginUploadUserData(String key, String value, String param) {
        String dataKey = "";
        String dataValue = "";
        if (!TextUtils.isEmpty(param)) {
            JSONArray params = JsonArgParser.parseArray(param);
            dataKey = params.optString(0);
            dataValue = params.optString(1);
        } else {
            dataKey = key == null ? "" : key;
            dataValue = value == null ? "" : value;
        }

        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:"+dataKey+" valueInfo:"+dataValue);
        LogUtils.d(TAG, "action = 1024, function = loginUploadUserDataStatic, keyInfo = " + dataKey + ", valueInfo = " + dataValue);
        SubsystemStarter.uploadUserData(dataKey, dataValue);
    }

    /**
     * Ignores code and msg and always reports 2 to onServerLoginResult, like the other
     * server-login listeners.
     */
    private static void onSwitchAccountDone(int code, String msg) {
        GameCallback.onServerLoginResult(2);
    }

    public static void clearServerLoginInfo() {
        LogUtils.d(TAG, "action = 1015, function = serverLoginClearInfoStatic");
        SubsystemStarter.clearInfo();
    }

    /**
     * Ignores code and msg and always reports 2 to onServerLoginResult.
     */
    private static void onOtherTypeLoginDone(int code, String msg) {
        GameCallback.onServerLoginResult(2);
    }

    public static void serverLoginGetUnionCode(String key, String value, String param) {
        String unionType = "";
        String unionNumber = "";
        // The first element is logged as type and the second as number. Both are forwarded as
        // strings, with "" standing in for a missing element or a null argument.
        if (!TextUtils.isEmpty(param)) {
            JSONArray params = JsonArgParser.parseArray(param);
            unionType = params.optString(0);
            unionNumber = params.optString(1);
        } else {
            unionType = key == null ? "" : key;
            unionNumber = value == null ? "" : value;
        }
        LogUtils.d(TAG, "action = 1013, function = serverLoginGetUnionCodeStatic, type = " + unionType + ", number = " + unionNumber);
        SubsystemStarter.getUnionCode(unionType, unionNumber);
    }

    public static void loginFacebook() {
        LogUtils.d(TAG, "action = 1007, function = loginFacebookStatic");
        Activity act = (Activity) UserAppHelper.getInstance().getAppContext();
        // Unlike getCurrentUserInfo, this only checks for null and posts even when the activity is
        // finishing.
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int type = 107;
                    // Logs in with the fixed type as the login-type string. Only failures reach the
                    // game, through showLoginError.
                    SubsystemStarter.login(0, String.valueOf(type), DalraNexHelper4::showLoginError);
                }
            });
        }
    }

    private static void showLoginError(int code, String msg) {
        // Drops the subsystem's code and always reports 0 with the received msg.
        GameCallback.onLoginFailed(0, msg);
    }

    public static void serverLoginExit() {
        LogUtils.d(TAG, "action = 1014, function = serverLoginExitStatic");
        SubsystemStarter.exitLogin();
    }

    public static void loginGetUserDataByKey(String key, String param) {
        // A non-empty param replaces key with its first element, or "" if that element is missing.
        if (!TextUtils.isEmpty(param)) {
            key = JsonArgParser.parseArray(param).optString(0);
        }
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： "+key);
        LogUtils.d(TAG, "action = 1025, function = loginGetUserDataStatic, keyInfo = " + key);
        SubsystemStarter.getUserDataByKey(key);
    }

    public static String getServerLoginUserInfo() {
        LogUtils.d(TAG, "action = 1011, function = serverLoginGetUserInfoStatic");
        // Returns the subsystem's string synchronously, unlike getCurrentUserInfo, which answers
        // through a callback.
        return SubsystemStarter.getUserInfo(true);
    }

    public static void serverNoUiLoginApp(String paramStr) {
        // The array order is type, openId, password. An empty paramStr does nothing and sends no
        // callback to the game. The password is masked in the log.
        if (!TextUtils.isEmpty(paramStr)) {
            JSONArray param = JsonArgParser.parseArray(paramStr);
            String type = param.optString(0);
            String openId = param.optString(1);
            String unionPwd = param.optString(2);
            LogUtils.d(TAG, "action = 1019, function = serverNoUiLoginAppStatic, type = " + type + ", openId = " + openId + ", unionPassword = ***");
            SubsystemStarter.noUiLogin(type, openId, unionPwd, DalraNexHelper4::onNoUiLoginFailed);

        }
    }


    /**
     * Always returns "", because the login runs later on the UI thread. If ActivityStack has no
     * top template, or that template has no activity, nothing is started and the game gets no
     * callback.
     */
    private static String startComLogin(final int inOrOut) {
        LogUtils.d(TAG, "loginComStatic---inOrOut:" + inOrOut);
        ActivityTemplate topTemplate = ActivityStack.getInstance().getTopTemplate();
        Activity act = null;
        if (topTemplate != null) {
            act = topTemplate.getAct();
            if (act != null) {
                // 游戏调sdk 1002 com 登录入口
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The login type is read inside the posted Runnable, so it reflects the
                        // app's setting when the task runs, not when loginCom was called.
                        int loginType = LoginTypeHelper.getLoginType(UserAppHelper.getInstance().getAppContext());
                        String loginTypeStr = String.valueOf(loginType);
                        LoginFailListener listener = new LoginFailListener() {
                            @Override
                            public void onLoginFailed(int code, String msg) {
                                UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                                // Like showLoginError, this drops the code and reports 0 with msg.
                                GameCallback.onLoginFailed(0, msg);
                            }
                        };
                        // For example, getLoginType returning 2 gives "2", which matches
                        // LOGIN_TYPE_RETURNURL and calls loginDirect; inOrOut is unused on that
                        // branch. Any other type calls login with inOrOut and the type string.
                        if(TextUtils.equals(LOGIN_TYPE_RETURNURL, loginTypeStr)){
                            SubsystemStarter.loginDirect(listener);
                        }else{
                            SubsystemStarter.login(inOrOut, loginTypeStr, listener);
                        }

                    }
                });
            }
        }
        return "";

    }

    /**
     * Reports LOGIN_TYPE to onNoUiLoginResult and does not pass on the received code or msg.
     */
    private static void onNoUiLoginFailed(int code, String msg) {
        GameCallback.onNoUiLoginResult(LOGIN_TYPE);
    }

    public static void serverLoginGetData(String key, String param) {
        // A non-empty param replaces key with its first element. Unlike action 1026, the key
        // itself is what getData receives here.
        if (!TextUtils.isEmpty(param)) {
            key = JsonArgParser.parseArray(param).optString(0);
        }
        LogUtils.d(TAG, "action = 1028, function = serverLoginGetDataStatic, key = " + key);
        SubsystemStarter.getData(key);
    }
    /**
     * 游戏SDK 1002  com登录入口
     * @return 空字符串
     */
    public static String loginCom(String key, String param){
        // Param "[1]" gives inOrOut 1. With param empty, key is parsed instead with 0 as the
        // fallback, so both a missing element and a bad key give 0.
        int inOrOut = 0;
        if (!TextUtils.isEmpty(param)) {
            inOrOut = JsonArgParser.parseArray(param).optInt(0, 0);
        } else {
            inOrOut = JsonArgParser.parseInt(key, 0);
        }
        LogUtils.d(TAG, "action = 1002, function = loginComStatic, inOrOut = " + inOrOut);
        return startComLogin(inOrOut);
    }

    /**
     * Follows the same path as serverNoUiLoginApp and the same noUiLogin call; only the log label
     * and the listener differ.
     */
    public static void serverNoUiLoginSwitchAccount(String paramStr) {
        if (!TextUtils.isEmpty(paramStr)) {
            JSONArray param = JsonArgParser.parseArray(paramStr);
            String type = param.optString(0);
            String openId = param.optString(1);
            String unionPwd = param.optString(2);
            LogUtils.d(TAG, "action = 1020, function = serverNoUiLoginSwitchAccount, type = " + type + ", openId = " + openId + ", unionPassword = ***");
            SubsystemStarter.noUiLogin(type, openId, unionPwd, DalraNexHelper4::onNoUiSwitchFailed);
        }
    }

    public static void clearAppComInfo() {
        // Log only: action 1023 has no effect.
        LogUtils.d(TAG, "暂无此方法，action = 1023，function = loginClearAppComInfoStatic");
    }

    /**
     * Reports LOGIN_TYPE like onNoUiLoginFailed, ignoring code and msg.
     */
    private static void onNoUiSwitchFailed(int code, String msg) {
        GameCallback.onNoUiLoginResult(LOGIN_TYPE);
    }

    /**
     * Query actions return their own string. Every other action, and any code outside 1001 to
     * 1029, falls through to "". The order of the cases has no effect because every code is
     * distinct.
     */
    public static String dispatchAction(int action, String key, String value, String param) {
        switch (action) {
            case ACTION_LOGIN_SWITCH_ACCOUNT:
                serverLoginSwitchAccount();
                break;
            case ACTION_LOGIN_BTN_HIDDEN:
                return getLoginBtnHidden();
            case ACTION_LOGIN_COM:
                return loginCom(key, param);
            case ACTION_LOGIN_SERVER_STATE:
                return getLoginServerState();
            case ACTION_LOGIN_APP_SERVER:
                loginAppServer();
                break;
            case ACTION_LOGIN_GET_CURRENT_USER_INFO:
                getCurrentUserInfo();
                break;
            case ACTION_LOGIN_DISMISS_DIALOG:
                loginDismissDialog();
                break;
            case ACTION_LOGIN_FACEBOOK:
                loginFacebook();
                break;
            case ACTION_SERVER_LOGIN_STATE_STATIC:
                // Action 1008 gives the same value as 1003 (getLoginServerState) but logs less.
                return serverLoginStateStatic();
            case ACTION_SERVER_LOGIN_APP:
                serverLoginApp();
                break;
            case ACTION_SERVER_LOGIN_APP_OTHER_TYPE:
                serverLoginAppOtherType(key, param);
                break;
            case ACTION_SERVER_LOGIN_GET_USER_INFO:
                return getServerLoginUserInfo();
            case ACTION_SERVER_LOGIN_SHOW_USER_CENTER:
                serverLoginShowUserCenter();
                break;
            case ACTION_SERVER_LOGIN_GET_UNION_CODE:
                serverLoginGetUnionCode(key, value, param);
                break;
            case ACTION_SERVER_LOGIN_EXIT:
                serverLoginExit();
                break;
            case ACTION_SERVER_LOGIN_CLEAR_INFO:
                clearServerLoginInfo();
                break;
            case ACTION_DO_ACCOUNT_LOGIN_OFF:
                doAccountLoginOff();
                break;
            case ACTION_DO_ACCOUNT_LOGIN_OFF_SUCCESS:
                doAccountLoginOffSuccess();
                break;
            case ACTION_SERVER_LOGIN_SUPPORT_ITEM_INFO:
                return getServerLoginSupportItemInfo();
            case ACTION_SERVER_NO_UI_LOGIN_APP:
                // Only param is passed: for action 1019 the key and value arguments are ignored.
                serverNoUiLoginApp(param);
                break;
            case ACTION_SERVER_NO_UI_LOGIN_SWITCH_ACCOUNT:
                serverNoUiLoginSwitchAccount(param);
                break;
            case ACTION_GET_CANCEL_ACCOUNT_STATUS:
                getCancelAccountStatus();
                break;
            case ACTION_CANCEL_ACCOUNT:
                cancelAccount();
                break;
            case ACTION_LOGIN_CLEAR_APP_COM_INFO:
                clearAppComInfo();
                break;
            case ACTION_LOGIN_UPLOAD_USER_DATA:
                loginUploadUserData(key, value, param);
                break;
            case ACTION_LOGIN_GET_USER_DATA:
                // Action 1025 looks up by a single key, while 1026 below takes a key and value
                // pair and forwards only the value.
                loginGetUserDataByKey(key, param);
                break;

            case ACTION_LOGIN_GET_USER_DATA_2:
                loginGetUserData(key, value, param);
                break;
            case ACTION_SERVER_LOGIN_UPLOAD_DATA:
                serverLoginUploadData(key, value, param);
                break;
            case ACTION_SERVER_LOGIN_GET_DATA:
                serverLoginGetData(key, param);
                break;
        }
        return "";
    }

    /**
     * 游戏SDK 1029  切换账号
     */
    public static void serverLoginSwitchAccount() {
        // The code is built from the constant, so the logged number always matches the case that
        // dispatches here.
        LogUtils.d(TAG, "action = " + ACTION_LOGIN_SWITCH_ACCOUNT + ", function = serverLoginSwitchAccount");
        SubsystemStarter.switchAccount(DalraNexHelper4::onSwitchAccountDone);
    }

    /**
     * 游戏SDK 1008 游戏判断当前登录状态接口
     */
    public static String serverLoginStateStatic() {
        LogUtils.d(TAG, "action = " + ACTION_SERVER_LOGIN_STATE_STATIC + ", function = serverLoginStateStatic");
        // Converted with String.valueOf, so the game receives a decimal string such as "0" rather
        // than an int.
        return String.valueOf(SubsystemStarter.getLoginState());
    }

}
