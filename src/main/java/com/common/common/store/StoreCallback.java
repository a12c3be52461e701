/*
 * What CMStore needs from its host: a context, a log, and whether this is a debug build.
 */
package com.common.common.store;

import android.content.Context;

public interface StoreCallback {
    Context getContext();

    void log(String tag, String message);

    boolean isDebug();
}
