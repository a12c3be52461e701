/*
 * Caches whether the active network is validated and whether it runs over a VPN, refreshing both
 * from ConnectivityManager at most as often as the two time windows allow. Both query methods
 * share one lastCheckTime, so a refresh made for either one also renews the other's cached answer.
 * The ConnectivityManager itself is fetched once through a double-checked lock.
 */
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 网络状态缓存管理类，减少频繁网络状态查询
 */
public class NetworkStateCache {

    private static volatile ConnectivityManager connectivityManager;
    private static long lastCheckTime = 0;
    private static boolean vpnActive = false;
    private static boolean validated = false;

    /**
     * 获取ConnectivityManager实例（线程安全）
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            synchronized (NetworkStateCache.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return connectivityManager;
    }

    /**
     * 检查网络是否已验证（带1秒缓存）
     */
    public static boolean isNetworkValidated(Context context) {
        long now = System.currentTimeMillis();
        if (now - lastCheckTime < 1000) {
            return validated;
        }

        lastCheckTime = now;
        refreshNetworkState(context);
        return validated;
    }

    /**
     * 检查VPN是否连接（带10秒缓存）
     */
    public static boolean isVpnConnected(Context context) {
        long now = System.currentTimeMillis();
        // This uses the shared timestamp: after a validation check at t=0, a VPN check at t=5000
        // returns the flag read at t=0 without querying.
        if (now - lastCheckTime > 10000) {
            refreshNetworkState(context);
        }
        return vpnActive;
    }

    /**
     * 刷新网络状态缓存
     */
    private static void refreshNetworkState(Context context) {
        try {
            ConnectivityManager cm = getConnectivityManager(context);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

            // Null capabilities report neither validated nor VPN.
            if (capabilities != null) {
                validated = capabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                vpnActive = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            } else {
                validated = false;
                vpnActive = false;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        // The timestamp is set even after an exception, so a failed refresh keeps the previous
        // flags for the whole cache window instead of retrying at once.
        lastCheckTime = System.currentTimeMillis();
    }
}
