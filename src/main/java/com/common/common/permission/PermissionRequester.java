/*
 * Asks the user for runtime permissions. Notifications need asking from Android 13
 * (POST_NOTIFICATIONS); before that an app may post them unless the user turned them off.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.common.common.utils.LogUtils;

public class PermissionRequester {
    public static final int NOTIFICATION_REQUEST_CODE = 7133;

    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || PermissionChecker.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            LogUtils.d("PermissionRequester", "notification permission: nothing to ask");
            return;
        }
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_REQUEST_CODE);
    }
}
