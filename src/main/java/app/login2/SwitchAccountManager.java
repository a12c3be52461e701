/*
 * Single entry point that either switches account or logs in, depending on AccountProcessor's
 * login state: state 1 opens the login page for a switch, and any other state starts a normal
 * login. Both paths report through a new LegacyLoginCallback.
 */
package app.login2;

import velraLin.AccountProcessor;
import app.loginmanager.BaseLoginManager;

public class SwitchAccountManager extends BaseLoginManager {
	public static SwitchAccountManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	private static class InstanceHolder {
		private static final SwitchAccountManager INSTANCE = new SwitchAccountManager();
	}
	private SwitchAccountManager() {
	}
	public void switchOrLogin() {
		LegacyLoginCallback callback = new LegacyLoginCallback();
		if (AccountProcessor.getInstance().getLoginState() == 1) {
			log("游戏调用：切换账号");
			session.loginWithUi(callback);
		} else {
			log("游戏调用：执行登录逻辑");
			session.loginFromMainPage(callback);
		}
	}

}
