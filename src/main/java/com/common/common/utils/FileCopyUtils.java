/*
 * Copies files for the game. copyToDcim puts a file into the public DCIM folder, where the gallery
 * shows it: from Android 10 through MediaStore (the videos' collection for a video, the images'
 * otherwise) under DCIM, before that into the DCIM directory, handed to the media scanner. It runs
 * on a worker thread and answers 1 once the copy stands there, 0 when it failed. copyToCache copies
 * what a content Uri holds into the app's cache, under the name its provider gives.
 */
package com.common.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.common.common.workmanager.WorkManagerHelper;
import com.common.common.workmanager.WorkTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The class keeps no state, so the single instance only groups the methods.
 */
public class FileCopyUtils {
    private static final String TAG = "FileCopyUtils";
    private static final FileCopyUtils instance = new FileCopyUtils();

    /**
     * The code is 1 after a completed copy and 0 after any failure. It is delivered on the worker
     * thread that ran the copy.
     */
    public interface CopyCallback {
        void onCopyResult(int code);
    }

    public static FileCopyUtils getInstance() {
        return instance;
    }

    public void copyToDcim(final Context context, final String path, final CopyCallback callback) {
        // The copy runs as a WorkTask named copy2dcim through WorkManagerHelper, and this method
        // returns without waiting for it.
        WorkManagerHelper.runTask(new WorkTask("copy2dcim") {
            @Override
            protected void execute() {
                int code = 0;
                try {
                    // Any exception, a missing source file included, leaves code at 0. The
                    // callback is called after the try in both outcomes, so it must not be null.
                    copyToDcim(context, new File(path));
                    code = 1;
                } catch (Exception e) {
                    LogUtils.e(TAG, "copyToDcim " + path + " failed: " + e.getMessage());
                }
                callback.onCopyResult(code);
            }
        });
    }

    private void copyToDcim(Context context, File file) throws IOException {
        String name = file.getName();
        // The MIME type comes from the text after the last dot, lower-cased, so "clip.MP4" looks
        // up "mp4". A name with no dot looks up the whole name, which usually maps to nothing, and
        // then mime stays null.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        try (InputStream in = new FileInputStream(file)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                if (mime != null) {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                }
                // Only a video MIME type selects the videos collection. Images, other types and a
                // null type all go to the images collection.
                Uri collection = mime != null && mime.startsWith("video/")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(collection, values);
                // insert returns null when the provider refuses the entry. Throwing here makes the
                // async wrapper report 0 instead of writing nowhere.
                if (uri == null) {
                    throw new IOException("MediaStore took no entry for " + name);
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    copy(in, out);
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // The result of mkdirs is not checked. If the folder cannot be made, the
                // FileOutputStream below throws and the copy fails.
                dir.mkdirs();
                File target = new File(dir, name);
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                // The scan starts only after the output stream has closed, so the scanner sees the
                // whole file. mime may be null here.
                MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, new String[]{mime}, null);
            }
        }
    }

    public File copyToCache(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // The Uri's last path segment is the name used when the provider returns no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        // getName drops any directory part of the name, so "a/b.png" becomes "b.png" directly in
        // the cache folder. A later copy with the same name overwrites it.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The stream is copied in 8 KB chunks until read returns -1. Neither stream is closed
        // here, because the callers close them.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
