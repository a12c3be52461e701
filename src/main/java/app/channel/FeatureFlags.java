package app.channel;

public class FeatureFlags {

    public static boolean isAppCommonInfoPageEnabled() {
        return AppConfig.FeatureSwitch.getBoolean("useAppCommonInfoPage", false);
    }
}
