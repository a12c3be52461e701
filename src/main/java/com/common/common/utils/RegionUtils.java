/*
 * Where the device is: inside or outside mainland China, by its country code.
 */
package com.common.common.utils;

import com.common.common.UserApp;

public class RegionUtils {

    public static boolean isForeign() {
        return !"CN".equals(DevicesUtils.getCountryCode(UserApp.curApp()));
    }
}
