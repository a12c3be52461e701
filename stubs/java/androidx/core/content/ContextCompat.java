/*
 * Stand-in for androidx.core's ContextCompat (served only as an Android archive): the one call the
 * program makes, answered by the platform's own method.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
