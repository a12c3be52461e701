/*
 * The Application named in the manifest. onCreate sets the process-wide state (debug build, app type
 * from the "AppType" setting, C_GAME_APP by default), registers the activity stack, and starts
 * UserAppHelper: init, then attachContext.
 */
package com.common.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.LogUtils;

public class UserApp extends Application {
    private static UserApp instance;

    public static UserApp curApp() {
        return instance;
    }

    public static boolean isDebugVersion() {
        return AppState.debugBuild;
    }

    public static void LogD(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static String getAppType() {
        return UserAppHelper.getAppTypeName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppState.debugBuild = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogUtils.DEBUG = AppState.debugBuild;
        UserAppHelper.setAppType(AppConfig.getString("AppType", AppType.C_GAME_APP));
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        UserAppHelper.getInstance().init();
        UserAppHelper.getInstance().attachContext(this);
    }
}
