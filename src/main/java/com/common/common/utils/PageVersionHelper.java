/*
 * Which version of the app-info page the game shows: the new one when the app's settings say
 * AppInfoPageVersion 2, else the old one.
 */
package com.common.common.utils;

import com.common.common.AppConfig;

public class PageVersionHelper {

    public static boolean isNewPageVersion() {
        return AppConfig.getInt("AppInfoPageVersion", 1) == 2;
    }
}
