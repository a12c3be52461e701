/*
 * The game box: launches a mini game, which is an app of its own named by its package. One that is
 * not installed is opened in the store.
 */
package com.common.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

public class GameBoxManagerTemplate {
    private static final GameBoxManagerTemplate instance = new GameBoxManagerTemplate();

    public static GameBoxManagerTemplate getInstance() {
        return instance;
    }

    public void launcherMiniGame(String gameId, GameLaunchCallback callback) {
        Context context = UserAppHelper.getInstance().getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(gameId);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gameId));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("GameBoxManagerTemplate", "launcherMiniGame " + gameId + ": " + e.getMessage());
        }
    }
}
