/*
 * Per-request LoginResultCallback that turns session outcomes into GameCallback notifications. The
 * visitor flag, set from the constructor's gameUi argument, picks the UI or no-UI channel for
 * success, failure, cancel, exit and disconnect. Result listeners are kept apart and drained in
 * one pass.
 */
package app.callback;

import com.common.account.utils.AccountUtils;
import com.common.game.GameCallback;

import java.util.Iterator;
import java.util.LinkedList;

import app.listener.LoginResultCallback;
import app.listener.ResultListener;

public class LoginCallback implements LoginResultCallback {

	private final LinkedList<ResultListener> listeners = new LinkedList<>();
	
	private boolean visitor;
	
	private boolean shownNotice;
	
	public LoginCallback(boolean gameUi) {
		visitor = gameUi;
	}
	
	@Override
	public void addListener(ResultListener l) {
		// Listeners are added at the front, so notifyListeners runs them newest first.
		this.listeners.addFirst(l);
	}

	@Override
	public LoginCallback setVisitor(boolean b) {
		this.visitor = b;
		return this;
	}

	@Override
	public boolean isShownNotice() {
		return shownNotice;
	}

	@Override
	public LoginCallback setShownNotice(boolean b) {
		this.shownNotice = b;
		return this;
	}

	@Override
	public boolean isVisitor() {
		return visitor;
	}
	@Override
	public void notifyListeners(boolean notify) {
		Iterator<ResultListener> it = this.listeners.iterator();
		while (it.hasNext()) {
			it.next().onResult(notify);
		}
		// Clearing after the run means each registered listener fires at most once; a second call
		// with no new listeners does nothing.
		listeners.clear();
	}

	@Override
	public void onLoginSuccess() {
		log("通知游戏登录成功");
		if (visitor) {
            GameCallback.notifyUiLoginResult(1);
        } else {
            GameCallback.notifyNoUiLoginResult(String.valueOf(1));
        }
	}

	@Override
	public void onLoginFail(String code, String msg) {
		log("通知游戏登录失败 code:"+code+ " msg:" + msg);
		if (visitor) {
			GameCallback.notifyUiLoginError(2, code);
		} else {
		    String errCode = String.valueOf(2);
		    // Only codes -2 and -3 pass through as the no-UI error code; every other code,
		    // including an empty one, becomes 2. For example, code "5" is sent as ("2", "5").
		    if ("-2".equals(code) || "-3".equals(code)) {
                errCode = code;
            }
            GameCallback.notifyNoUiLoginError(errCode, code);
		}
	}

	@Override
	public void onLoginCancel(int type) {
		log("通知游戏取消登录");
		if (visitor) {
            GameCallback.notifyUiLoginResult(0);
        } else {
            GameCallback.notifyNoUiLoginResult(String.valueOf(0));
		}
	}

	@Override
	public void onLogout(int type) {
		log("通知游戏注销："+type);
		// Only type 1 is reported, as an account cancellation; other types are only logged.
		if (type==1) {
			GameCallback.notifyCancelAccount();
		}
	}

	@Override
	public void onExit() {
		log("通知游戏退出登录");
		if (visitor) {
			GameCallback.notifyUiLogout();
		} else {
			GameCallback.notifyNoUiLogout();
		}
	}

	@Override
	public void onDisconnect() {
		log("通知游戏登录失败掉线");
		if (visitor) {
			GameCallback.notifyUiDisconnect();
		} else {
			GameCallback.notifyNoUiDisconnect();
		}
	}

	@Override
	public void clearSdk() {
		GameCallback.notifyClearSdk();
	}

	protected void log(String msg) {
		AccountUtils.logDebug("V3GameCallback ---" + msg);
	}
}
