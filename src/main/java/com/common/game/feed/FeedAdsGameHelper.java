package com.common.game.feed;

import com.common.common.utils.LogUtils;

import app.callback2.GameCallbackHelper;

/**
 * Feed ads for the game's scenes: the game-over big feed ad is one native ads widget of C2dxAdsViewHelper,
 * created by initGameOverBigAdsStatic and loaded on requestGameOverBigAdsStatic (callback 70: 1 ready when
 * the native slot has an ad, 0 not).
 */
public class FeedAdsGameHelper {
    private static final String TAG = "COM-FeedAdsGameHelper";

    private static int gameOverBigAdsIndex = -1;

    // the scene counts are only logged: the native slot that the feed ads take their ad from loads by itself
    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
        LogUtils.log(TAG, "initFeedAdsStatic startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
    }

    public static synchronized void initGameOverBigAdsStatic() {
        if (gameOverBigAdsIndex < 0) {
            gameOverBigAdsIndex = C2dxAdsViewHelper.createAdsWidget();
        }
        LogUtils.log(TAG, "initGameOverBigAdsStatic index = " + gameOverBigAdsIndex);
    }

    public static synchronized void requestGameOverBigAdsStatic() {
        int result = gameOverBigAdsIndex < 0 ? 0 : C2dxAdsViewHelper.loadAdsNew(gameOverBigAdsIndex, 0, 0);
        LogUtils.log(TAG, "requestGameOverBigAdsStatic index = " + gameOverBigAdsIndex + ", result = " + result);
        GameCallbackHelper.getInstance().onRequestGameOverBigAds(result);
    }
}
