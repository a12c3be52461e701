package app.channel;

import com.common.common.AppConfig;

public class FeatureFlags {

    public static boolean isAppCommonInfoPageEnabled() {
        return AppConfig.getBoolean("useAppCommonInfoPage", false);
    }
}
