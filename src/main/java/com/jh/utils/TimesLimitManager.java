package com.jh.utils;

import com.common.common.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts requests, fills and shows per key ("adzType_adzCode_all_n", n = 0 request, 1 fill, 2
 * show) for the slots' show limits, and the shows of each slot code today and in the app's life.
 * The counts are kept across starts.
 */
public class TimesLimitManager {
    private static final String KEY_PREFIX = "times_limit_";
    private static final String SHOW_SUFFIX = "_all_2";
    private static final TimesLimitManager instance = new TimesLimitManager();

    public static TimesLimitManager getInstance() {
        return instance;
    }

    public synchronized void setNumCount(String key) {
        add(KEY_PREFIX + key);
        if (key.endsWith(SHOW_SUFFIX)) {
            String adzCode = key.substring(key.indexOf('_') + 1, key.length() - SHOW_SUFFIX.length());
            add(showKey(adzCode));
            add(showKey(adzCode) + "_" + today());
        }
    }

    public synchronized int getClusterShowNumInDay(String adzCode) {
        return SharedPreferencesUtil.getInstance().getInt(showKey(adzCode) + "_" + today(), 0);
    }

    public synchronized int getClusterShowNumAllLife(String adzCode) {
        return SharedPreferencesUtil.getInstance().getInt(showKey(adzCode), 0);
    }

    private static void add(String key) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.setInt(key, sp.getInt(key, 0) + 1);
    }

    private static String showKey(String adzCode) {
        return KEY_PREFIX + "show_" + adzCode;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
