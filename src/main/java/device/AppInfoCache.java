/*
 * Loads this app's ApplicationInfo, including manifest meta-data, once and shares it through a
 * double-checked lock on the class.
 */
package device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoCache {
    private static volatile ApplicationInfo applicationInfo;

    public static ApplicationInfo getApplicationInfo2(Context context) {
        if (applicationInfo == null) {
            synchronized (AppInfoCache.class) {
                // The second check inside the lock stops two threads that both saw null from
                // querying twice; a failed lookup leaves null, so later calls retry.
                if (applicationInfo == null) {
                    try {
                        applicationInfo = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        ExceptionLogger.logException(e);
                    }
                }
            }
        }
        return applicationInfo;
    }
}
