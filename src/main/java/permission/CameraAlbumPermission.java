/*
 * Asks for the permissions that taking and picking photos need: the camera, and reading images
 * (READ_MEDIA_IMAGES from Android 13, external storage before). When both are held the listener
 * hears true at once; otherwise the request goes to the user, and the game screen hands the answer
 * to onRequestPermissionsResult, where the listener hears whether all were granted.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.common.permission.PermissionChecker;

public class CameraAlbumPermission {
    public static final int REQUEST_CODE = 7163;

    private static PermissionResultListener pending;

    public static void request(Activity activity, PermissionResultListener listener) {
        if (PermissionChecker.isCameraAlbumGranted(activity)) {
            listener.onPermissionResult(true);
            return;
        }
        pending = listener;
        String album = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA, album}, REQUEST_CODE);
    }

    /** The game screen hands on the answer to each permission request. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionResultListener listener = pending;
        pending = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPermissionResult(granted);
    }
}
