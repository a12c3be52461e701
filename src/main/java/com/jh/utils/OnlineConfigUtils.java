package com.jh.utils;

import com.common.common.AppCommonApi;

import java.util.HashMap;

/**
 * Online parameters as they stood when the ads first read them in this launch: the first read of
 * a key is kept, so a config refresh later in the session does not change the ads' behaviour.
 */
public class OnlineConfigUtils {
    private static final HashMap<String, String> launchParams = new HashMap<>();

    public static synchronized String getOnlineParamsFormLaunch(String key) {
        if (!launchParams.containsKey(key)) {
            launchParams.put(key, AppCommonApi.getOnlineConfigParams(key));
        }
        return launchParams.get(key);
    }
}
