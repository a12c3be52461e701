package com.jh.utils;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * Counts shows per key ("adzType_adzCode_all_n") for the slots' show limits. The count is kept
 * across starts.
 */
public class TimesLimitManager {
    private static final String KEY_PREFIX = "times_limit_";
    private static final TimesLimitManager instance = new TimesLimitManager();

    public static TimesLimitManager getInstance() {
        return instance;
    }

    public synchronized void setNumCount(String key) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.setInt(KEY_PREFIX + key, sp.getInt(KEY_PREFIX + key, 0) + 1);
    }
}
