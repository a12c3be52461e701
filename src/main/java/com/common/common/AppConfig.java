/*
 * The app's local settings: the meta-data of the application entry in AndroidManifest.xml.
 * Values may be written as strings, numbers or booleans there; each getter reads them leniently and
 * falls back to its default when the key is absent or does not parse.
 */
package com.common.common;

import android.os.Bundle;

import device.AppInfoCache;

public class AppConfig {

    private static Object get(String key) {
        UserApp app = UserApp.curApp();
        if (app == null || AppInfoCache.getApplicationInfo2(app) == null) {
            return null;
        }
        Bundle metaData = AppInfoCache.getApplicationInfo2(app).metaData;
        return metaData == null ? null : metaData.get(key);
    }

    public static String getString(String key, String defValue) {
        Object value = get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = get(key);
        if (value == null) {
            return defValue;
        }
        String s = String.valueOf(value);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * An app id kept in a setting whose value carries a prefix (such as "appid=123"): the value
     * without the prefix, or defValue when the setting is absent.
     */
    public static String getAppId(String key, String prefix, String defValue) {
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }
}
