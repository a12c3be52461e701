/*
 * The game's way into the login and account subsystem (actions 1001-1029 through DalraNexHelper4),
 * over app.callback.GameLoginManager, and the start of the subsystems that run while the game is
 * played (start, called when the first scene has loaded).
 * Logins report through the game's login callbacks; a login that cannot be started (no screen to
 * show it on, or a login type the app does not support) is told to the given LoginFailListener.
 * The game's own login entry (login, loginDirect) and the app-server user data (uploadUserData,
 * getUserDataByKey) answer on the game's app-login channel; the rest on the server-login channel.
 */
package serverlogin;

import android.content.Context;
import android.text.TextUtils;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginFormat;

import app.callback.GameLoginManager;
import app.ellevel.UattApi;
import app.login2.LegacyLoginCallback;
import app.login2.SwitchAccountManager;
import logincallbacks.LoginFailListener;
import velraLin.GameDocProcessor;
import velraLin.LoginProcessor;

public class SubsystemStarter {

    private static final AppUserDataCallback appUserDataCallback = new AppUserDataCallback();

    /**
     * Starts the UATT (user attribution) config, which UattManager then fetches and hands to the game.
     */
    public static void start(Context context) {
        UattApi.start();
    }

    public static int getLoginState() {
        return GameLoginManager.getInstance().getLoginState();
    }

    /**
     * The logged-in user's login data as JSON, "" when not logged in; the same for the app-login
     * (false) and the server-login (true) channel.
     */
    public static String getUserInfo(boolean serverLogin) {
        return GameLoginManager.getInstance().getUserInfo();
    }

    public static String getSupportItemInfo() {
        return GameLoginManager.getInstance().getSupportedLoginTypes();
    }

    public static void loginApp(LoginFailListener listener) {
        if (hasScreen(listener)) {
            GameLoginManager.getInstance().loginUi();
        }
    }

    public static void loginAppOtherType(int type, LoginFailListener listener) {
        if (isSupported(String.valueOf(type), listener)) {
            GameLoginManager.getInstance().loginNoUi(type);
        }
    }

    /**
     * The game's login entry: a login type the app supports logs in with it; any other opens the
     * login page (or switches account when logged in).
     */
    public static void login(int inOrOut, String loginType, LoginFailListener listener) {
        if (!hasScreen(listener)) {
            return;
        }
        if (LoginAdapterManager.getInstance().getAdapter(loginType) != null) {
            LoginProcessor.getInstance().loginWithAdapter(loginType, new LegacyLoginCallback());
        } else {
            SwitchAccountManager.getInstance().switchOrLogin();
        }
    }

    public static void loginDirect(LoginFailListener listener) {
        if (hasScreen(listener)) {
            SwitchAccountManager.getInstance().switchOrLogin();
        }
    }

    public static void noUiLogin(String type, String openId, String unionPassword, LoginFailListener listener) {
        if (isSupported(type, listener)) {
            GameLoginManager.getInstance().loginNoUiWithOpenId(type, openId, unionPassword);
        }
    }

    public static void switchAccount(LoginFailListener listener) {
        if (hasScreen(listener)) {
            GameLoginManager.getInstance().showLoginPage();
        }
    }

    /**
     * Logs in to the app server with the stored token, without a screen.
     */
    public static void loginAppServer() {
        GameLoginManager.getInstance().loginNoUi(Integer.parseInt(LoginFormat.ATM.getLoginType()));
    }

    public static void accountLoginOff() {
        GameLoginManager.getInstance().cancelAccount();
    }

    public static void showUserCenter() {
        GameLoginManager.getInstance().showUserCenter();
    }

    public static void exitLogin() {
        GameLoginManager.getInstance().logoutIfLoggedIn();
    }

    public static void clearInfo() {
        GameLoginManager.getInstance().logoutGame();
    }

    /**
     * Asks the login server to send a verify code to the phone number or mail address of the given
     * login type; serverNoUiLoginApp (1019) then logs in with it.
     */
    public static void getUnionCode(String type, String number) {
        AccountUtils.logDebug("SubsystemStarter --- getUnionCode type:" + type + " number:" + number);
        LoginProcessor.getInstance().getVerifyCode(type, number, new LegacyLoginCallback());
    }

    public static void uploadData(String key, String value) {
        GameLoginManager.getInstance().uploadUserData(key, value);
    }

    public static void getData(String key) {
        GameLoginManager.getInstance().downloadUserData(key);
    }

    public static void uploadUserData(String key, String value) {
        GameDocProcessor.getInstance().uploadGameInfo(key, value, appUserDataCallback);
    }

    public static void getUserDataByKey(String key) {
        GameDocProcessor.getInstance().fetchGameInfo(key, appUserDataCallback);
    }

    private static boolean hasScreen(LoginFailListener listener) {
        if (AccountUtils.getTopActivity() == null) {
            listener.onLoginFailed(-1, "no screen to show the login on");
            return false;
        }
        return true;
    }

    private static boolean isSupported(String loginType, LoginFailListener listener) {
        if (TextUtils.isEmpty(loginType) || LoginAdapterManager.getInstance().getAdapter(loginType) == null) {
            listener.onLoginFailed(-1, "unsupported login type: " + loginType);
            return false;
        }
        return true;
    }
}
