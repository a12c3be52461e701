/*
 * Static facade over the ConfigManager singleton for online parameters. Each method delegates a
 * single call, so the loaded values and registered listeners live in ConfigManager.
 * getConfigIfSameVersion is the only method with logic of its own: it compares the app's version
 * name with the c_appVer parameter.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.onlineconfig.ConfigManager;

import device.AppVersionInfo;

import java.util.Map;

/**
 * 在线参数管理辅助类
 */
public class ConfigHelper {

    /**
     * 重置在线参数
     */
    public static void resetConfig() {
        ConfigManager.getInstance().resetConfig();
    }

    /**
     * 在线参数是否加载完成
     */
    public static boolean isConfigReady() {
        return ConfigManager.getInstance().isConfigReady();
    }

    /**
     * 获取在线参数
     */
    public static String getConfigString(String sKey) {
        return ConfigManager.getInstance().getConfigString(sKey);
    }

    public static void refreshConfig() {
        ConfigManager.getInstance().refreshConfig();
    }

    /**
     * 获取在线参数的请求 hash（服务器据此判断参数是否有变化）
     */
    public static String getRequestHash() {
        return ConfigManager.getInstance().getRequestHash();
    }

    /**
     * 是否默认开启特定功能
     */
    public static boolean isFeatureEnabled() {
        // Always passes true as the argument; ConfigManager decides what that argument means.
        return ConfigManager.getInstance().isFeatureEnabled(true);
    }

    /**
     * 获取最近一次在线参数更新时间
     */
    public static long getLastUpdateTime() {
        return ConfigManager.getInstance().getLastUpdateTime();
    }

    /**
     * 添加在线参数监听器
     */
    public static void addConfigSuccessListener(ConfigSuccessListener listener) {
        ConfigManager.getInstance().addConfigSuccessListener(listener);
    }

    /**
     * 同步服务端在线参数
     */
    public static void syncConfig() {
        ConfigManager.getInstance().syncConfig();
    }

    /**
     * 获取当前在线参数版本
     */
    public static String getConfigVersion() {
        return ConfigManager.getInstance().getConfigVersion();
    }

    /**
     * 如果当前游戏versionName与在线参数c_appVer相同，则返回对应在线参数值，否则返回""
     */
    public static String getConfigIfSameVersion(Context context, String name) {
        // Starts as "", which is what the caller gets on a version mismatch, when either version
        // is empty, or when any step throws.
        String value = "";
        try {
            String configVersionName = getConfigString("c_appVer");
            String versionName = AppVersionInfo.getVersionName(context);

            // Both versions must be non-empty and equal exactly, including case. App version
            // "2.1.0" with c_appVer "2.1.0" returns the named parameter, while "2.1" against
            // "2.1.0" returns "".
            if (!TextUtils.isEmpty(configVersionName) && !TextUtils.isEmpty(versionName)
                    && versionName.equals(configVersionName)) {
                value = getConfigString(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 删除在线参数监听器
     */
    public static void removeConfigSuccessListener(ConfigSuccessListener listener) {
        ConfigManager.getInstance().removeConfigSuccessListener(listener);
    }

    /**
     * 获取当前生效的所有在线参数
     */
    public static Map<String, String> getAllConfig() {
        return ConfigManager.getInstance().getAllConfig();
    }
}
