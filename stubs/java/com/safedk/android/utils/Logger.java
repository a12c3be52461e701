/*
 * Stand-in for SafeDK's logger (an outside SDK that wraps the app's startActivity calls). There is
 * no SafeDK here: d writes its line to the Android log under the tag "SafeDK".
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
