/*
 * Saves text under a key, as a file in the app's files directory.
 */
package com.common.common.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class StorageUtils {
    private static final StorageUtils instance = new StorageUtils();

    public static StorageUtils getInstance() {
        return instance;
    }

    public void save(Context context, String key, String content) {
        // The key becomes the file name, and MODE_PRIVATE replaces any earlier content, so each
        // save rewrites the whole file. try-with-resources closes the stream on both paths.
        try (FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any exception is only logged, and the caller sees no error. That includes a null
            // content, or a key with a path separator, which openFileOutput rejects.
            LogUtils.error("save " + key + " failed: " + e.getMessage());
        }
    }
}
