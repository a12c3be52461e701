/*
 * Reads the app's own resources by name.
 */
package resources;

import android.content.Context;

public class AppNameProvider {

    /**
     * The string resource of that name; "" when the app has none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
