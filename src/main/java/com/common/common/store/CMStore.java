/*
 * The SDK's file store: a folder under the app's files directory, made when the app starts.
 */
package com.common.common.store;

import android.content.Context;

import java.io.File;

public class CMStore {
    private static File root;

    public static void init(Context context, StoreCallback callback) {
        root = new File(callback.getContext().getFilesDir(), "cmstore");
        boolean ready = root.isDirectory() || root.mkdirs();
        callback.log("COM-CMStore", "store " + root + (ready ? " ready" : " unavailable") + ", debug=" + callback.isDebug());
    }
}
