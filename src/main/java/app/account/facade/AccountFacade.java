package app.account.facade;

import android.content.Context;
import android.text.TextUtils;

import app.channel.AppVersionHelper;
import app.onlineconfig.OnlineConfigManager;

import java.util.Map;

public class AccountFacade {

    public static void refreshConfig(){
        OnlineConfigManager.getInstance().retryAllPending();
    }
    public static void clearConfig(){
        OnlineConfigManager.getInstance().startSync();
    }
    public static void addConfigSuccessListener(ConfigListener listener){
        OnlineConfigManager.getInstance().addConfigSuccessListener(listener);
    }
    public static void requestConfig(){
        OnlineConfigManager.getInstance().markInitialized();
    }

    public static String getUserInfoJson(){
        return OnlineConfigManager.getInstance().getConfigJson();
    }
    public static Map<String, String> getExtraParams(){
        return OnlineConfigManager.getInstance().getAllParams();

    }
    public static boolean isConfigLoaded(){
        return OnlineConfigManager.getInstance().isSwitchOn();
    }
    public static String getToken(){
        return OnlineConfigManager.getInstance().getRawValue();
    }
    // 仅当配置中的校验值与本地值一致时才返回对应配置
    public static String getValueIfVerified(Context context, String key) {
        String fullKey = "";
        try {
            String simple = getConfigValue("");
            String somke = AppVersionHelper.getInstance().getVersionName(context);
            if (!TextUtils.isEmpty(simple) && !TextUtils.isEmpty(somke)) {
                if (somke.equals(simple)) {
                    fullKey = getConfigValue(key);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return fullKey;
    }
    public static long getConfigTimestamp(){
        return OnlineConfigManager.getInstance().getLastUpdateTime();
    }

    public static void removeConfigSuccessListener(ConfigListener listener){
        OnlineConfigManager.getInstance().removeConfigSuccessListener(listener);
    }
    public static String getConfigValue(String key){
        return OnlineConfigManager.getInstance().getParam(key);
    }
}
