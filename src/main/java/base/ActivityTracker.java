/*
 * The app's context, activity, identity and device facts under the names the pay module uses; each
 * is read from UserAppHelper, ActivityStack, ChannelUtil, AppInfoUtils, DevicesUtils or AppConfig.
 */
package base;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;

/**
 * Holds no state; every method reads its value fresh from the common library at call time.
 */
public class ActivityTracker {

    /** Holds the activity on top. */
    public static class ActivityHolder {
        /**
         * Looks up the top activity on each call, so a holder kept for a while returns whatever is
         * on top now.
         */
        public Activity getActivity() {
            return ActivityStack.getInstance().getTopActivity();
        }
    }

    public static String getAppType() {
        return UserApp.getAppType();
    }

    public static Context getAppContext() {
        // The context comes from the UserAppHelper instance, while getContext returns the
        // Application from a static method; the two are separate sources.
        return UserAppHelper.getInstance().getAppContext();
    }

    public static Context getContext() {
        return UserAppHelper.getApplication();
    }

    public static String getAppKey() {
        return UserAppHelper.getAppKey();
    }

    public static String getChannelAppId() {
        // The channel app id is the app key itself.
        return getAppKey();
    }

    public static String getChannel() {
        return ChannelUtil.getInstance().getChannel();
    }

    /**
     * withFallback is passed through unchanged to DevicesUtils.
     */
    public static String getDeviceId(boolean withFallback) {
        return DevicesUtils.getUserDeviceId(withFallback);
    }

    public static ActivityHolder getCurrentActivityHolder() {
        return new ActivityHolder();
    }

    public static String getVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        // Same value as getVersionName.
        return getVersionName(context);
    }

    /** The SDK's version, setting "SDK_VERSION". */
    public static String getSdkVersion() {
        // Returns an empty string when the setting is absent.
        return AppConfig.getString("SDK_VERSION", "");
    }

    public static String getDeviceModel() {
        return DevicesUtils.getDeviceModel();
    }

    public static String getModel() {
        // Same value as getDeviceModel.
        return getDeviceModel();
    }

    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }
}
