/*
 * Returns the Context held through a weak reference, or null when none is set or it has been
 * collected.
 */
package app.channel;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder {
    private static WeakReference<Context> contextRef;

    public static Context getContext() {
        WeakReference<Context> weakReference = contextRef;
        return weakReference != null ? weakReference.get() : null;
    }
}
