/*
 * The pay channel's template: what the channel's store offers the game beside payment. This build's
 * channel is Google Play, which has no exit dialog, store-comment page, leisure subject or game
 * centre of its own, so the game's own exit dialog and the in-app review are used.
 */
package com.common.ad;

import com.common.common.utils.LogUtils;

public class PayManagerTemplate {
    private static final String TAG = "COM-PayManagerTemplate";
    private static final PayManagerTemplate instance = new PayManagerTemplate();

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    /** The channel's store takes no game data. */
    public static void uploadGameData(String data) {
        LogUtils.d(TAG, "uploadGameData, the channel takes none: " + data);
    }

    public boolean supportExit() {
        return false;
    }

    public boolean canJumpStoreComment() {
        return false;
    }

    public boolean launcherByGameCenter() {
        return false;
    }

    public void jumpStoreComment() {
        LogUtils.d(TAG, "jumpStoreComment, the channel has no comment page");
    }

    public void jumpLeisureSubject() {
        LogUtils.d(TAG, "jumpLeisureSubject, the channel has no leisure subject");
    }

    public void jumpGameCenter() {
        LogUtils.d(TAG, "jumpGameCenter, the channel has no game centre");
    }
}
