/*
 * The game's home-screen widgets (this app's app-widget providers). Quick add is the launcher's
 * support for pinning a widget from the app; a widget shows when one of the app's widgets is on
 * the home screen. setInfo keeps the game's info for the widgets (preferences "extern_widget",
 * key "info") and asks the app's widgets to update.
 */
package features;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class ExternWidgetHelper {

    public static boolean isSupportQuickAdd(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
    }

    public static boolean isShowExternWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo provider : providers(context)) {
            if (manager.getAppWidgetIds(provider.provider).length > 0) {
                return true;
            }
        }
        return false;
    }

    public static void setInfo(Context context, String info) {
        context.getSharedPreferences("extern_widget", Context.MODE_PRIVATE).edit().putString("info", info).apply();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo provider : providers(context)) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider.provider);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(provider.provider));
            context.sendBroadcast(update);
        }
    }

    private static List<AppWidgetProviderInfo> providers(Context context) {
        List<AppWidgetProviderInfo> mine = new ArrayList<>();
        for (AppWidgetProviderInfo provider : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            if (context.getPackageName().equals(provider.provider.getPackageName())) {
                mine.add(provider);
            }
        }
        return mine;
    }
}
