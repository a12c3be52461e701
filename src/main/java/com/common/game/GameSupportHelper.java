/*
 * Support services for the game. The zip download URL is the folder of this app's zips on the
 * maker's zip server: <host>/zip/<package name>/, the host being the network layer's (system
 * property volley.host); the game appends a zip's name to it.
 */
package com.common.game;

import android.content.Context;

import com.android.volley.RequestQueue;

public class GameSupportHelper {
    private static final GameSupportHelper instance = new GameSupportHelper();

    public static GameSupportHelper getInstance() {
        return instance;
    }

    public String getZipDownloadUrl(Context context) {
        return System.getProperty(RequestQueue.HOST_PROPERTY, "") + "/zip/" + context.getPackageName() + "/";
    }
}
