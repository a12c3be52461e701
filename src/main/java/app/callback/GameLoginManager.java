/*
 * Game-facing entry point for account operations: login with or without UI, logout, account
 * cancellation, the user center, user info and save-data transfer. Most calls build a fresh
 * LoginCallback and pass it to the inherited session, so results reach the game later through that
 * callback rather than as return values. The boolean given to LoginCallback picks the UI or no-UI
 * GameCallback channel for those results. AccountProcessor supplies the login state, where 1 is
 * treated as logged in, and data transfers go through GameDocProcessor with the shared
 * GameDocCallback.
 */
package app.callback;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.AccountSdkManager;
import com.common.account.view.RegionHelper;
import com.google.gson.Gson;

import java.util.List;

import velraLin.AccountProcessor;
import velraLin.GameDocProcessor;
import app.listener.LoginResultCallback;
import app.loginmanager.BaseLoginManager;

public class GameLoginManager extends BaseLoginManager {
	public static GameLoginManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	private static class InstanceHolder {
		private static final GameLoginManager INSTANCE = new GameLoginManager();
	}
	private GameLoginManager() {
	}

	/**
	 * 退出登录
	 */
	public void logoutIfLoggedIn() {
		int loginState = AccountProcessor.getInstance().getLoginState();
		log("游戏调用退出登录,当前登录状态: " + loginState);
		// Only state 1 starts a logout; any other state is just logged, and the game gets no
		// callback.
		if (loginState == 1) {
			// Here the reporting channel follows RegionHelper.isGameUi(), while the other methods
			// fix it as true or false.
			LoginCallback callback = new LoginCallback(RegionHelper.isGameUi());
			session.logout(callback);
		} else {
			log("未登录,不处理退出登录逻辑");
		}
	}

	/**
	 * 登录游戏
	 */
	public void loginWithCredentials(String sUsername, String sPassword) {
		LoginCallback callback = new LoginCallback(false);
		session.loginWithCredentials(sUsername, sPassword, "", callback);
	}

	public void loginUi() {
		LoginCallback callback = new LoginCallback(true);
		session.loginFromMainPage(callback);
	}

	/**
	 * 退出游戏
	 */
	public void logoutGame() {
		// Clears the stored login info directly, without the session, so no callback is created
		// and nothing is reported back.
		AccountProcessor.getInstance().clearLoginInfo();
	}

	/**
	 * 注销游戏账号
	 */
	public void cancelAccount() {
		int loginState = AccountProcessor.getInstance().getLoginState();
		log("游戏调用退出登录,当前登录状态: " + loginState);
		if (loginState == 1) {
			LoginCallback callback = new LoginCallback(false);
			session.unregister(callback);
		} else {
			log("未登录,不处理注销逻辑");
		}
	}

	/**
	 * 上传用户数据
	 */
	public void uploadUserData(String key, String object) {
		log("游戏调用： 上传用户数据 key:" + key + " value:" + object);
		GameDocProcessor.getInstance().uploadGameInfo(key, object, GameDocCallback.getInstance());
	}

	/**
	 * 释放sdk资源
	 */
	public void shutdownSdk(Context context) {
		AccountSdkManager.getInstance().release();
	}

	/**
	 * 获取支持的登录类型
	 * @return 支持的登录类型列表的JSON
	 */
	public String getSupportedLoginTypes() {
		List<LoginSupportItemInfo> appSupportLoginType = LoginAdapterManager.getInstance().getAppSupportLoginType();
		// Gson serializes the adapter list as a JSON array, so an empty list yields "[]".
		String supportedLoginTypes = new Gson().toJson(appSupportLoginType);
		log("游戏获取当前支持的登录类型："+supportedLoginTypes);
		return  supportedLoginTypes;
	}

	/**
	 * 获取当前登录状态
	 */
	public int getLoginState() {
		int loginState = AccountProcessor.getInstance().getLoginState();
		log("游戏调用： 获取登录状态: " + loginState);
		return  loginState;
	}

	/**
	 * 下载用户数据
	 */
	public void downloadUserData(String key) {
		log("游戏调用： 下载用户数据 key:" + key);
		GameDocProcessor.getInstance().fetchGameInfo(key, GameDocCallback.getInstance());
	}

	/**
	 * 无界面登录
	 */
	public void loginNoUi(int loginType) {
		log("游戏调用无Ui登录： serverLoginAppNoUi type = "+loginType);
		LoginCallback callback = new LoginCallback(false);
		// The session receives the numeric type as its decimal string; for example, 3 becomes "3".
		session.loginWithOpenId(String.valueOf(loginType), callback);
	}

	/**
	 * 处理回调结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		session.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 游客直接登陆第三方账号
	 */
	public void bindVisitorToThirdParty() {
		log("游客账号绑定三方账号登录");
		// Created on the UI channel, so the failure below is reported through notifyUiLoginError.
		LoginResultCallback callback = new LoginCallback(true);
		int loginState = AccountProcessor.getInstance().getLoginState();
		// Only a logged-in (state 1) visitor account reaches the login page; a missing login
		// record, missing user info or non-visitor user all fall through to the failure report
		// below.
		if (loginState == 1) {
			LoginDateBean loginBean = AccountProcessor.getInstance().loadLoginData();
			if (loginBean!=null) {
				if (loginBean.getUserInfo()!=null) {
					if (loginBean.getUserInfo().isVisitorFlag()) {
						// Sets the callback's shownNotice flag before the page opens, so the
						// session can read it through isShownNotice.
						callback.setShownNotice(true);
						session.loginWithUi(callback);
						return;
					}
				}
			}
		}
		String msg = "登录状态或登录账号异常";
		log("游客账号绑定三方账号登录失败，"+msg);
		// The empty code is forwarded as the error code of the UI failure notification.
		callback.onLoginFail("", msg);
	}

	/**
	 * 无界面登录，使用openId登录
	 */
	public void loginNoUiWithOpenId(String loginType, String openId, String unionPassword) {
		log("游戏调用无Ui登录： serverLoginAppNoUi type:"+loginType + " openId:"+openId +" unionPassword:***");
		LoginCallback callback = new LoginCallback(false);
		session.loginWithOpenIdAndPassword(loginType, openId, unionPassword, callback);
	}

	/**
	 * 展示用户中心
	 */
	public void showUserCenter() {
		log("游戏调用显示用户中心");
		// This check uses the stored account list, not the login state that the other methods
		// check.
		if (AccountProcessor.getInstance().getAccountInfoList().isEmpty()) {
			log("未登录,不显示用户中心");
		} else {
			RegionHelper.showUserCenter(new LoginCallback(true));
		}
	}
	/**
	 * 显示登录界面
	 */
	public void showLoginPage() {
		LoginCallback callback = new LoginCallback(true);
		session.loginWithUi(callback);
	}

	/**
	 * 获取用户信息
	 */
	public String getUserInfo() {
		int loginState = AccountProcessor.getInstance().getLoginState();
		log("游戏调用 获取用户信息,当前登录状态："+loginState);
		// Any state other than 1 yields an empty string.
		if (loginState == 1) {
			return AccountProcessor.getInstance().getLoginBeanJson();
		} else {
			return "";
		}
	}
	/**
	 * 初始化SDK配置
	 */
	public void initSdk(Application application) {
		LoginAdapterManager.getInstance().init(application);
	}
}
