/*
 * Static entry points that forward each call to the ConfigManager singleton, so callers never hold
 * a manager reference. Only getValueIfVerified adds logic of its own: it releases a config value
 * only when a version string held in config matches the running app's version name, reading both
 * through getConfigValue.
 */
package app.account.facade;

import android.content.Context;
import android.text.TextUtils;

import app.onlineconfig.ConfigManager;
import device.AppVersionInfo;

import java.util.Map;

public class AccountFacade {

    public static void refreshConfig(){
        ConfigManager.getInstance().refreshConfig();
    }
    public static void syncConfig(){
        ConfigManager.getInstance().syncConfig();
    }
    public static void addConfigSuccessListener(ConfigListener listener){
        ConfigManager.getInstance().addConfigSuccessListener(listener);
    }
    public static void resetConfig(){
        ConfigManager.getInstance().resetConfig();
    }

    public static String getConfigJson(){
        return ConfigManager.getInstance().getConfigJson();
    }
    public static Map<String, String> getAllConfig(){
        return ConfigManager.getInstance().getAllConfig();

    }
    /**
     * The result comes from ConfigManager.isConfigReady.
     */
    public static boolean isConfigLoaded(){
        return ConfigManager.getInstance().isConfigReady();
    }
    public static String getRequestHash(){
        return ConfigManager.getInstance().getRequestHash();
    }
    // 仅当配置中的校验值与本地值一致时才返回对应配置
    public static String getValueIfVerified(Context context, String key) {
        // The result stays the empty string unless the value read by getConfigValue("") and the
        // app's version name are both non-empty and equal, and it also stays empty if any step
        // throws; for example, config "1.2.0" against app "1.2.1" returns "".
        String value = "";
        try {
            String configVersionName = getConfigValue("");
            String versionName = AppVersionInfo.getVersionName(context);
            if (!TextUtils.isEmpty(configVersionName) && !TextUtils.isEmpty(versionName)) {
                if (versionName.equals(configVersionName)) {
                    value = getConfigValue(key);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }
    public static long getConfigTimestamp(){
        return ConfigManager.getInstance().getLastUpdateTime();
    }

    public static void removeConfigSuccessListener(ConfigListener listener){
        ConfigManager.getInstance().removeConfigSuccessListener(listener);
    }
    public static String getConfigValue(String key){
        return ConfigManager.getInstance().getConfigString(key);
    }
}
