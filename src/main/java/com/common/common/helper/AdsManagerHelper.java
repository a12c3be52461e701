/*
 * The game side of the ads manager. The statistics SDK tells it the game's events, the game being
 * entered and the mode level reached, and the bridge tells it when the game's first scene is loaded;
 * no ads manager is in the build yet, so it logs them.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.common.utils.LogUtils;

public class AdsManagerHelper {
    private static final String TAG = "COM-AdsManagerHelper";
    private static final AdsManagerHelper instance = new AdsManagerHelper();

    public static AdsManagerHelper getInstance() {
        return instance;
    }

    public void onNewEvent(String event) {
        LogUtils.d(TAG, "event " + event);
    }

    public void onEnterGame(String game) {
        LogUtils.d(TAG, "enter game " + game);
    }

    public void modeLevel(String event, String level) {
        LogUtils.d(TAG, event + " level " + level);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        LogUtils.d(TAG, "first scene loaded");
    }
}
