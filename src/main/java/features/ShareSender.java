/*
 * The game's share: sends the system share sheet (ACTION_SEND) from the top activity. Type 2 with
 * image files shares the images (image/*, the title and message as subject and text; several
 * images go as ACTION_SEND_MULTIPLE); any other share is plain text. The files are the given file
 * and the first count of the file list. Once the sheet is sent, the game hears result 0 (shared
 * through the system), as the system-share actions answer. shareBySystem sends the same sheet
 * for AppCommonApi's system shares, which answer the game themselves.
 */
package features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.FileUriUtils;
import com.common.common.utils.LogUtils;
import com.common.game.GameCallback;

import java.io.File;
import java.util.ArrayList;

public class ShareSender {
    private static final String TAG = "ShareSender";

    public static void share(int type, String title, String msg, String file, String[] args) {
        shareWithCount(type, title, msg, file, args, args == null ? 0 : args.length);
    }

    public static void shareWithCount(int type, String title, String msg, String file, String[] files, int count) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            LogUtils.e(TAG, "share: no activity");
            return;
        }
        ArrayList<Uri> images = new ArrayList<>();
        if (type == 2) {
            addImage(activity, images, file);
            for (int i = 0; files != null && i < Math.min(count, files.length); i++) {
                addImage(activity, images, files[i]);
            }
        }
        send(activity, title, msg, images, true);
    }

    public static void shareBySystem(Activity activity, String title, String text, String imageFile) {
        ArrayList<Uri> images = new ArrayList<>();
        addImage(activity, images, imageFile);
        send(activity, title, text, images, false);
    }

    private static void send(Activity activity, String title, String text, ArrayList<Uri> images, boolean report) {
        Intent intent = new Intent(images.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (images.isEmpty()) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (images.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
            }
        }
        Intent chooser = Intent.createChooser(intent, title);
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(chooser);
                if (report) {
                    GameCallback.onShareResult(0);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "share failed: " + e.getMessage());
            }
        });
    }

    private static void addImage(Activity activity, ArrayList<Uri> images, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File image = new File(path);
        if (image.isFile()) {
            images.add(FileUriUtils.getUriForFile(activity, image));
        } else {
            LogUtils.e(TAG, "share: no image file " + path);
        }
    }
}
