/*
 * Typed access to the app's SharedPreferences: the default file, or a file named by a tag.
 * A null context falls back to the application. A value of another type under the key reads as the
 * default: the SDK's hidden keys reach the code blank, so its modules share the key "".
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserApp;

/**
 * Reads and writes single values in one of two kinds of preference file: common_sp, used by the
 * context and context-free overloads, or a file named by the caller's tag. Every getter goes
 * through read, and every setter and the remove write with apply. With apply the new value shows
 * in memory at once, and the disk write follows later.
 */
public class SharedPreferencesUtil {
    private static final String DEFAULT_FILE = "common_sp";
    /**
     * One shared instance that holds no state of its own, so every caller goes through the same
     * object.
     */
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * A null context is replaced by the application, so the context-free overloads and the tag
     * methods need no caller context. MODE_PRIVATE keeps the file to this app.
     */
    private SharedPreferences prefs(Context context, String file) {
        Context ctx = context != null ? context : UserApp.curApp();
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The type check stands in for a typed getter such as getInt, which throws ClassCastException
     * on a mismatched value. For example, an int stored under the key but read with getLong gives
     * defValue, not the widened int. A missing key or a null value also gives defValue.
     */
    private static <T> T read(SharedPreferences prefs, String key, T defValue, Class<T> type) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return read(prefs(context, DEFAULT_FILE), key, defValue, Boolean.class);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return read(prefs(context, DEFAULT_FILE), key, defValue, Integer.class);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return read(prefs(context, DEFAULT_FILE), key, defValue, String.class);
    }

    public void setString(Context context, String key, String value) {
        prefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(null, key, value);
    }

    public int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public void setInt(String key, int value) {
        setInt(null, key, value);
    }

    public long getLong(Context context, String key, long defValue) {
        return read(prefs(context, DEFAULT_FILE), key, defValue, Long.class);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context, DEFAULT_FILE).edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    /**
     * The tag is used as the file name itself, so the same tag in a set and a get reaches the same
     * file, and the tag common_sp reaches the default file.
     */
    public String getStringWithTag(String tag, String key, String defValue) {
        return read(prefs(null, tag), key, defValue, String.class);
    }

    public void setStringWithTag(String tag, String key, String value) {
        prefs(null, tag).edit().putString(key, value).apply();
    }

    /**
     * Removes from common_sp only; a key in a tag file stays.
     */
    public void removeSharePrefParam(String key) {
        prefs(null, DEFAULT_FILE).edit().remove(key).apply();
    }

    public int getIntWithTag(String tag, String key, int defValue) {
        return read(prefs(null, tag), key, defValue, Integer.class);
    }

    public void setIntWithTag(String tag, String key, int value) {
        prefs(null, tag).edit().putInt(key, value).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean defValue) {
        return read(prefs(null, tag), key, defValue, Boolean.class);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        prefs(null, tag).edit().putBoolean(key, value).apply();
    }
}
