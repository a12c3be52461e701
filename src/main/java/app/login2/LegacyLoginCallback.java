/*
 * LoginResultCallback that reports outcomes to the game through the single legacy channel
 * notifyLegacyLoginResult, with code 1, 2 or 3 and either the user info JSON or null. Only
 * disconnects use the split UI/no-UI channels, chosen by useGameUi, which defaults to true.
 */
package app.login2;

import android.text.TextUtils;

import com.common.account.utils.AccountUtils;
import com.common.game.GameCallback;

import velraLin.AccountProcessor;
import app.listener.LoginResultCallback;

public class LegacyLoginCallback implements LoginResultCallback {
	
	private boolean useGameUi = true;

	private void notifyGame(int returnCode, String msg) {
		GameCallback.notifyLegacyLoginResult(returnCode, msg);
	}

	@Override
	public LegacyLoginCallback setVisitor(boolean b) {
		this.useGameUi = b;
		return this;
	}

	@Override
	public boolean isVisitor() {
		return this.useGameUi;
	}
	
	@Override
	public void onLoginSuccess() {
		String userInfo = AccountProcessor.getInstance().getLoginBeanJson();
		if (!TextUtils.isEmpty(userInfo)) {
			log("通知游戏登录成功:"+userInfo);
			// Success with user info gives 1 when isSameUser is true and 2 otherwise; empty or
			// null user info gives 3 with null.
			if (AccountProcessor.getInstance().isSameUser()) {
				notifyGame(1, userInfo);
			} else {
				notifyGame(2, userInfo);
			}
		} else {
			log("通知游戏登入失败: userInfoResult = null");
			notifyGame(3,null);
		}
	}

	@Override
	public void onLoginCancel(int loginType) {
		log("通知游戏取消登录");
		// A cancel while still logged in (state 1) is reported as success 1 with the current user
		// info.
		if (AccountProcessor.getInstance().getLoginState()==1) {
			notifyGame(1, AccountProcessor.getInstance().getLoginBeanJson());
		}else{
			notifyGame(3, null);
		}
	}

	@Override
	public void onDisconnect() {
		log("通知游戏登录失败掉线");
		if (useGameUi) {
			GameCallback.notifyUiDisconnect();
		} else {
			GameCallback.notifyNoUiDisconnect();
		}
	}

	@Override
	public void onLoginFail(String code, String msg) {
		log("通知游戏登录失败");
		notifyGame(3,null);
	}

	protected void log(String msg)
	{
		AccountUtils.logDebug("V1_5GameCallBack ---" + msg);
	}
}
