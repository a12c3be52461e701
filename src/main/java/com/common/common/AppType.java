/*
 * The kinds of app the SDK can run in. UserApp sets one of them at start through
 * UserAppHelper.setAppType, and callers compare the String they read back with these constants.
 */
package com.common.common;

public class AppType {
    public static final String SDK = "SDK";
    public static final String C_GAME_APP = "C_GAME_APP";
    public static final String U3D_GAME_APP = "U3D_GAME_APP";
    public static final String JS_GAME_APP = "JS_GAME_APP";
}
