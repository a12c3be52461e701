/*
 * Whether the app holds runtime permissions: one by name, or the pair that taking and picking
 * photos needs (the camera, and reading images: READ_MEDIA_IMAGES from Android 13, external
 * storage before).
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCameraAlbumGranted(Activity activity) {
        String album = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return hasPermission(activity, Manifest.permission.CAMERA) && hasPermission(activity, album);
    }
}
