/*
 * Uris for the app's files.
 */
package com.common.common.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUriUtils {

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
