/*
 * Singleton listener that relays the results of user-data uploads and downloads to the game
 * through GameCallback, passing 1 for success or 0 for failure, along with the key.
 * GameLoginManager hands this one instance to GameDocProcessor for every transfer, so it keeps no
 * per-request state.
 */
package app.callback;

import com.common.account.utils.AccountUtils;
import com.common.game.GameCallback;

import app.listener.GameDocListener;

public class GameDocCallback implements GameDocListener {
	public static GameDocCallback getInstance() {
		return InstanceHolder.INSTANCE;
	}
	private static class InstanceHolder {
		private static final GameDocCallback INSTANCE = new GameDocCallback();
	}
	private GameDocCallback() {
	}
	@Override
	public void onUploadSuccess(String key) {
		log("回调游戏： 上传用户数据成功 key:" + key);
		GameCallback.notifyUploadResult(1, key);
	}

	@Override
	public void onUploadFail(String key) {
		log("回调游戏： 上传用户数据失败 key:" + key);
		GameCallback.notifyUploadResult(0, key);
	}

	@Override
	public void onDownloadSuccess(String key, String value) {
		log("回调游戏： 下载用户数据成功 key:" + key);
		GameCallback.notifyDownloadResult(1, key, value);
	}

	@Override
	public void onDownloadFail(String key) {
		log("回调游戏： 下载用户数据失败 key:" + key);
		// A failed download still reports a value: an empty string, not null.
		GameCallback.notifyDownloadResult(0, key, "");
	}

	protected void log(String msg) {
		AccountUtils.logDebug("V3GameDocCallback ---" + msg);
	}
	
}
