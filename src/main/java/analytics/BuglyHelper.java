/*
 * Static fan-out of crash-reporting calls to every BuglyProvider registered with ProviderManager.
 * Each method fetches the provider list afresh on every call. When that list is null or empty, the
 * method returns early (hasException returns false). Otherwise it forwards the same arguments to
 * each provider in list order. No state is kept here, so this class puts no order on initBugly and
 * the reporting calls.
 */
package analytics;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.List;
import java.util.Map;

import providers.ProviderManager;

public class BuglyHelper {

    public static void initBugly(Context context) {
        ProviderManager manager = ProviderManager.getInstance();
        // The list is not cached, so providers registered after startup are reached on later
        // calls.
        List<BuglyProvider> providers = manager.getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }
        // If one provider throws, the loop stops and the providers after it in the list are not
        // called.
        for (BuglyProvider buglyProvider : providers) {
            buglyProvider.initBugly(context);
        }
    }

    public static void reportException(int type, String name, String msg, String stack, boolean flag) {
        ProviderManager manager = ProviderManager.getInstance();
        List<BuglyProvider> providers = manager.getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }
        for (BuglyProvider buglyProvider : providers) {
            buglyProvider.reportException(type, name, msg, stack, flag);
        }
    }

    public static void reportActiveEvent(String remarkInfo, Map<String, Object> dataMap) {
        ProviderManager manager = ProviderManager.getInstance();
        List<BuglyProvider> providers = manager.getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }
        for (BuglyProvider buglyProvider : providers) {
            buglyProvider.reportActiveEvent(remarkInfo, dataMap);
        }
    }


    public static void setExceptionExtras(String moduleId, String activatedStatus) {
        ProviderManager manager = ProviderManager.getInstance();
        List<BuglyProvider> providers = manager.getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }
        for (BuglyProvider buglyProvider : providers) {
            buglyProvider.setExceptionExtrasFromGameStatic(moduleId, activatedStatus);
        }
    }

    /**
     * The same Throwable instance is handed to every provider in turn.
     */
    public static void postCatchedException(Throwable throwable) {
        ProviderManager manager = ProviderManager.getInstance();
        List<BuglyProvider> providers = manager.getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }
        for (BuglyProvider buglyProvider : providers) {
            buglyProvider.postCatchedException(throwable);
        }
    }

    /**
     * Returns true as soon as any provider reports an exception, so later providers are not
     * queried. With no providers it returns false.
     */
    public static boolean hasException() {
        ProviderManager manager = ProviderManager.getInstance();
        List<BuglyProvider> providers = manager.getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return false;
        }
        for (BuglyProvider buglyProvider : providers) {
            if (buglyProvider.isHappenException()) {
                return true;
            }
        }
        return false;
    }
}
