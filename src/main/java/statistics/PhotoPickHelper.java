/*
 * Takes a photo with the camera app or picks one from the gallery, for the game. Each pick starts
 * its intent for a result from the game screen, which hands the result to onActivityResult. The
 * camera's answer is its preview bitmap, saved as a JPEG in the app's cache; the gallery's answer
 * is a content Uri, copied into the app's cache. The callback hears that file's path; a cancelled
 * or failed pick is only logged.
 */
package statistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.common.common.utils.FileCopyUtils;
import com.common.common.utils.LogUtils;
import com.common.route.photopick.PhotoPickCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PhotoPickHelper {
    private static final String TAG = "PhotoPickHelper";
    public static final int REQUEST_CAMERA = 7160;
    public static final int REQUEST_ALBUM = 7161;

    private static PhotoPickCallBack pending;

    public static void pickFromCamera(Activity activity, PhotoPickCallBack callBack) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, callBack);
    }

    public static void pickFromAlbum(Activity activity, PhotoPickCallBack callBack) {
        start(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_ALBUM, callBack);
    }

    private static void start(Activity activity, Intent intent, int requestCode, PhotoPickCallBack callBack) {
        pending = callBack;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            pending = null;
            LogUtils.e(TAG, "cannot start " + intent.getAction() + ": " + e.getMessage());
        }
    }

    /** The game screen hands on each activity result. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        PhotoPickCallBack callBack = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK || data == null || callBack == null) {
            LogUtils.d(TAG, "no image picked, resultCode = " + resultCode);
            return;
        }
        try {
            File file;
            if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = data.getParcelableExtra("data");
                file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                file = FileCopyUtils.getInstance().copyToCache(activity, data.getData());
            }
            callBack.onImagePickSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.e(TAG, "picked image not saved: " + e.getMessage());
        }
    }
}
