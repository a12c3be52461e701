/*
 * The game's own saved play data (a preferences file of its own), read for launch facts such as the
 * first play time of C games.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayDataStore {
    private static PlayDataStore instance;
    private final SharedPreferences prefs;

    private PlayDataStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("play_data", Context.MODE_PRIVATE);
    }

    public static synchronized PlayDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new PlayDataStore(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
