/*
 * Reads the app's own resources by name.
 */
package resources;

import android.content.Context;

import com.common.common.UserApp;

public class AppNameProvider {

    /**
     * The string resource of that name; "" when the app has none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The id of the app's resource of that type and name; -1 when the app has none.
     */
    public static int getResId(String defType, String name) {
        Context context = UserApp.curApp();
        int id = context.getResources().getIdentifier(name, defType, context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
