/*
 * Process-wide state set once at start by UserApp: the app type, whether this is a debug build, and
 * the current app's descriptor, whose name (null unless set) overrides the label read from the
 * package.
 */
package com.common.common;

public class AppState {
    public static String appType;
    public static boolean debugBuild;
    public static final AppState current = new AppState();

    public String name;
}
