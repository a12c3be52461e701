/*
 * Lets the player choose a file of the format the game names, for the game. The format is a file
 * extension ("txt", "png") or a MIME type ("image/*"); an empty or unknown one lets every file
 * through. The system's file picker starts from the top screen, the game screen, which hands its
 * result to onActivityResult; the chosen file is copied into the app's cache and its path goes to
 * the game. A cancelled or failed choice is only logged.
 */
package fileselect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.callback2.GameCallbackHelper;

import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.FileCopyUtils;
import com.common.common.utils.LogUtils;

public class FileSelectHelper {
    private static final String TAG = "FileSelectHelper";
    public static final int REQUEST_CODE = 7162;

    public static void handleSelectedFile(String format) {
        String mime = null;
        if (!TextUtils.isEmpty(format)) {
            mime = format.contains("/") ? format : MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mime == null ? "*/*" : mime);
        try {
            ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, REQUEST_CODE);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "cannot start the file chooser: " + e.getMessage());
        }
    }

    /** The game screen hands on each activity result. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            LogUtils.d(TAG, "no file chosen, resultCode = " + resultCode);
            return;
        }
        try {
            String path = FileCopyUtils.getInstance().copyToCache(activity, data.getData()).getAbsolutePath();
            GameCallbackHelper.getInstance().onServerFileSelector(path);
        } catch (Exception e) {
            LogUtils.e(TAG, "chosen file not copied: " + e.getMessage());
        }
    }
}
