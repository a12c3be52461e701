/*
 * Receives numbered actions from the game layer through dispatchAction, runs the matching handler
 * and returns its result as a string. Most results are "1"/"0" flags, numbers or JSON. Almost
 * every handler that takes arguments reads them from the first elements of the JSON array in
 * jsonString when that text is non-empty, and falls back to the plain param strings otherwise.
 * Handlers that touch views or start screens post their work to the UI thread of the current
 * activity. Results that arrive later, such as location, picked images, permissions and file
 * copies, go back through GameCallback static methods and not through the return value. The one
 * piece of shared mutable state is orientationState. setOrientation writes it, and getScreenWidth
 * and getScreenHeight read it to decide which side of the game view is the width.
 */
package app.dalranex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.common.common.AppCommonApi;
import com.common.common.AppConfig;
import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityStack;
import com.common.common.net.NetworkUtils;
import com.common.common.permission.PermissionChecker;
import com.common.common.utils.AnalyticsEvents;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.BrightnessUtil;
import com.common.common.utils.ChannelLocationUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.FileCopyUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.MemoryUtils;
import com.common.common.utils.NotchUtils;
import com.common.common.utils.RegionUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActivity;
import com.common.game.GameCallback;
import com.common.game.R;
import com.common.route.photopick.PhotoPickCallBack;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import browser.BrowserOpener;
import browser.DeviceTypeInfo;
import app.channel.DeviceScoreUtil;
import app.channel.MarketJumper;
import app.channel.OpenSourceParser;
import app.channel.ToastUtils;
import app.config.ConfigHelper;
import device.JsonUtils;
import fileselect.FileSelectHelper;
import gameutil.GestureUtils;
import gameutil.IpLocationHelper;
import gamekit.JsonArgParser;
import permission.PermissionResultListener;
import statistics.PhotoPickHelper;

/**
 * 游戏桥接接口, action 6001-6087
 */
public class DalraNexHelper {
    // Configuration.ORIENTATION_PORTRAIT (1) = 竖屏, Configuration.ORIENTATION_LANDSCAPE (2) = 横屏
    public static int orientationState = DalraNexHelper6.NEG_ONE_FLAG;

    /**
     * getSystemLanguage returns the position of a code in this array as the language index. Its
     * hard-coded special cases return 1, 2, 6, 7, 15 and 22, which are the positions of ZH_CN, ZH,
     * ES, ES_MX, NO and ID here. Reordering, inserting or removing entries changes the index
     * reported for every later code and breaks those special cases.
     */
    public static final String[] LOCALE_CODES = new String[]{
            "EN","ZH_CN","ZH","FR","IT","DE","ES","ES_MX","AF","RU",
            "KO","JA","HU","PT","AR","NO","PL","TR","UK","RO","BG",
            "HI","ID","VI","BD","MS_MY"};

    /**
     * 通过调用方传入的参数来表明调用哪个方法
     * Method dispatch by action code
     */
    public static String dispatchAction(int action, String param1, String param2, String jsonString) {
        // Each case maps exactly one action code to one handler. Handlers that return nothing are
        // followed by an empty-string return, so the caller always receives a non-null string.
        // This holds for unknown codes too, through the default branch.
        switch (action) {
            case 6001:
                return getDeviceMsg(param1, jsonString);
            case 6002:
                return getDeviceInfoJson();
            case 6003:
                return getPhoneInfo();
            case 6004:
                return getMode();
            case 6005:
                return getOsVersion();
            case 6006:
                return isWifiOn();
            case 6007:
                return isRooted();
            case 6008:
                return getDeviceId();
            case 6009:
                return getUuid();
            case 6010:
                return getMacAddress();
            case 6011:
                // Codes whose handlers only write a log line still answer with an empty string. A
                // caller cannot tell them apart from a handler that genuinely produced an empty
                // value.
                unsupportedGetIdfa();
                return "";
            case 6012:
                return getImsi();
            case 6013:
                return getImei();
            case 6014:
                return getAndroidId();
            case 6015:
                return getBatteryInfo();
            case 6016:
                return getNotchHeight();
            case 6017:
                unsupportedBottomNotchHeight();
                return "";
            case 6018:
                return getScreenWidth();
            case 6019:
                return getScreenHeight();
            case 6020:
                return getNotchInfo();
            case 6021:
                return getScreenBrightness();
            case 6022:
                return isFoldScreenDevice();
            case 6023:
                return getSystemLanguage();
            case 6024:
                return getLocaleLanguage();
            case 6025:
                return getLocaleOnlyLanguage();
            case 6026:
                return getLocaleLanguageCode();
            case 6027:
                return getDeviceLocal();
            case 6028:
                return getLocaleCountryCode();
            case 6029:
                return getOsCountryCode();
            case 6030:
                return getLocalIpAddress();
            case 6031:
                unsupportedGetLocationCountryProvince();
                return "";
            case 6032:
                // Both location actions deliver their answer later through GameCallback. The empty
                // string returned here is only an acknowledgement and carries no location.
                getLocationByIp();
                return "";
            case 6033:
                getLocation();
                return "";
            case 6034:
                return getNetworkingState();
            case 6035:
                return isNetworkConnected();
            case 6036:
                return getNetworkType();
            case 6037:
                unsupportedCheckNetRight();
                return "";
            case 6038:
                return getSdAvailableSize();
            case 6039:
                return getGameSourcePath();
            case 6040:
                return getExternalCacheDirPath();
            case 6041:
                clearAppAllData();
                return "";
            case 6042:
                restartApp();
                return "";
            case 6043:
                exitApp2();
                return "";
            case 6044:
                jumpToAppSetting();
                return "";
            case 6045:
                jumpToSetting();
                return "";
            case 6046:
                jumpToAccessRightSettings();
                return "";
            case 6047:
                jumpToGpsSettings();
                return "";
            case 6048:
                jumpToPermissionSettings();
                return "";
            case 6049:
                gotoAppStore(param1, jsonString);
                return "";
            case 6050:
                // This store action returns "1" or "0" to say whether a store could be opened,
                // while the plain gotoAppStore action (6049) gives no result at all.
                return gotoAppStoreWithMarket(param1, param2, jsonString);
            case 6051:
                unsupportedOpenAppWithScheme();
                return "";
            case 6052:
                startSettingPage(param1, jsonString);
                return "";
            case 6053:
                return isShowMoreSetting();
            case 6054:
                return getDevicePerformanceScore();
            case 6055:
                return getDevicePerformanceJson();
            case 6056:
                unsupportedAppMemoryPerformance();
                return "";
            case 6057:
                changeScreenOrientation();
                return "";
            case 6058:
                changeScreenOrientationWithType(param1, jsonString);
                return "";
            case 6059:
                setMultipleTouchEnabled(param1, jsonString);
                return "";
            case 6060:
                setBackPressForbidden(param1, jsonString);
                return "";
            case 6061:
                setSystemGestureForbidden(param1, jsonString);
                return "";
            case 6062:
                killProcess();
                return "";
            case 6063:
                logD(param1, param2, jsonString);
                return "";
            case 6064:
                logWithoutTag(param1, jsonString);
                return "";
            case 6065:
                logParams(param1, jsonString);
                return "";
            case 6066:
                showToast(param1, jsonString);
                return "";
            case 6067:
                return getKeyboardHeight();
            case 6068:
                unsupportedSetInputMode();
                return "";
            case 6069:
                copyToSystemDcim(param1, jsonString);
                return "";
            case 6070:
                requestCamera();
                return "";
            case 6071:
                requestAlbum();
                return "";
            case 6072:
                openFileSelector(param1, jsonString);
                return "";
            case 6073:
                return getPhotoCameraAuthorizationState(param1, jsonString);
            case 6074:
                showPhotoCameraAuthorization(param1, jsonString);
                return "";
            case 6075:
                requestCameraPermission();
                return "";
            case 6076:
                requestAlbumPermission();
                return "";
            case 6077:
                return isAppInstalled(param1, jsonString);
            case 6078:
                unsupportedCheckCanOpenApp();
                return "";
            case 6079:
                unsupportedOpenJumpAppAction();
                return "";
            case 6080:
                return linkToWeiboProfile(param1, jsonString);
            case 6081:
                return linkToMailMessage(param1, jsonString);
            case 6082:
                openFacebookUrl(param1, jsonString);
                return "";
            case 6083:
                openUrl(param1, jsonString);
                return "";
            case 6084:
                return openAppScheme(param1, param2, jsonString);
            case 6085:
                return getOpenAppUserInfo();
            case 6086:
                return getGlobeIntent();
            case 6087:
                setGlobeIntent(param1, jsonString);
                return "";
            default:
                // An unrecognised action code is ignored and nothing is logged, so a mistyped code
                // on the game side fails silently.
                return "";
        }
    }

    /** 按类型获取设备信息 */
    public static String getDeviceMsg(String type, String jsonString) {
        // A non-empty jsonString always takes precedence, and only its element 0 is read. A
        // missing or unparseable value becomes type 0, which selects the persisted UUID.
        int msgType = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            msgType = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            msgType = JsonArgParser.parseInt(type, 0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6001, function = getDeviceMsg, type = " + msgType);
        Context context = UserAppHelper.getInstance().getAppContext();
        if (context != null) {
            // Only types 0, 1, 3, 4 and 5 produce data. Type 2, any other number, or a missing app
            // context all end in the empty string at the bottom.
            if (msgType == 0) {
                return getLocalUuid(context);
            }
            if (msgType == 1) {
                return DevicesUtils.getDeviceInfo(context);
            }
            if (msgType == 3) {
                return DeviceTypeInfo.getDeviceType();
            }
            if (msgType == 4) {
                return DevicesUtils.getImei();
            }
            if (msgType == 5) {
                return DevicesUtils.getExtendedDeviceMsg();
            }
        }
        return "";
    }

    /** 读取本地保存的uuid，没有则生成并保存 */
    public static String getLocalUuid(Context context) {
        // The UUID is created once and saved under the "GameActHelper" tag. Later calls return the
        // same value for as long as that preference survives, and clearing app data (action 6041)
        // produces a new one on the next call.
        String uuid = SharedPreferencesUtil.getInstance().getStringWithTag("GameActHelper", "uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setStringWithTag("GameActHelper", "uuid", uuid);
        }
        return uuid;
    }

    /** 获取设备信息, 返回json字符串 */
    public static String getDeviceInfoJson() {
        LogUtils.logInfo("DalraNexHelper", "action = 6002, function = getDeviceInfo");
        // Builds a fixed set of keys for the game. notchHeight and bottomSafeAreaHeight are always
        // 0 here, whatever the real notch is. The notch is reported by actions 6016 and 6020.
        Map<String, Object> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("notchHeight", 0);
        // Display density is the factor that turns pixels into density-independent units for the
        // screenWidth and screenHeight entries below.
        float screenScale = UserApp.curApp().getResources().getDisplayMetrics().density;
        deviceInfoMap.put("screenScale", screenScale);
        deviceInfoMap.put("pixelHeight", AppInfoUtils.getPixelHeight(UserApp.curApp()));
        // The model field carries only a size class and never the real device model. A large or
        // extra-large screen layout (see isTablet) yields "iPad", and anything smaller yields
        // "iPhone".
        deviceInfoMap.put("model", isTablet(UserApp.curApp()) ? "iPad" : "iPhone");
        // Width in density units is pixels divided by density. For example, 1080 px at density
        // 2.75 gives about 392.7. pixelWidth and pixelHeight keep the raw pixel values.
        deviceInfoMap.put("screenWidth", (float) AppInfoUtils.getPixelWidth(UserApp.curApp()) / screenScale);
        deviceInfoMap.put("screenHeight", (float) AppInfoUtils.getPixelHeight(UserApp.curApp()) / screenScale);
        deviceInfoMap.put("pixelWidth", AppInfoUtils.getPixelWidth(UserApp.curApp()));
        // The version is the numeric SDK level as a string, for example "33", and not the
        // marketing release name.
        deviceInfoMap.put("version", "" + Build.VERSION.SDK_INT);
        deviceInfoMap.put("bottomSafeAreaHeight", 0);
        return JsonUtils.gson.toJson(deviceInfoMap);
    }

    /** 获取手机信息 */
    public static String getPhoneInfo() {
        LogUtils.logInfo("DalraNexHelper", "action = 6003, function = getPhoneInfo");
        return DevicesUtils.getDeviceInfo(UserApp.curApp());
    }

    /** 获取mode */
    public static String getMode() {
        LogUtils.logInfo("DalraNexHelper", "action = 6004, function = getMode");
        return DevicesUtils.getDeviceModel();
    }

    /** 获取操作系统版本 */
    public static String getOsVersion() {
        LogUtils.logInfo("DalraNexHelper", "action = 6005, function = getOsVersion");
        return UserApp.getOsVersion();
    }

    /** 判断wifi是否开启 */
    public static String isWifiOn() {
        LogUtils.logInfo("DalraNexHelper", "action = 6006, function = isWifi");
        // The result reflects whether the Wi-Fi radio is switched on, not whether the device is
        // connected to a network. A missing WifiManager counts as off.
        Context context = UserApp.curApp().getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            return "1";
        }
        return "0";
    }

    /** 判断是否Root */
    public static String isRooted() {
        LogUtils.logInfo("DalraNexHelper", "action = 6007, function = isRootSystem");
        return DevicesUtils.isRooted() ? "1" : "0";
    }

    /** 获取设备ID */
    public static String getDeviceId() {
        LogUtils.logInfo("DalraNexHelper", "action = 6008, function = getDeviceId");
        return DevicesUtils.getDeviceId();
    }

    /** 获取uuid */
    public static String getUuid() {
        LogUtils.logInfo("DalraNexHelper", "action = 6009, function = getUUID");
        return DevicesUtils.getFallbackId();
    }

    /** 获取MAC地址 */
    public static String getMacAddress() {
        LogUtils.logInfo("DalraNexHelper", "action = 6010, function = getLocalMacAddress");
        return DevicesUtils.getMacAddress();
    }

    /** 获取IDFA（Android不支持） */
    public static void unsupportedGetIdfa() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6011，function = getIDFA");
    }

    /** 获取IMSI */
    public static String getImsi() {
        LogUtils.logInfo("DalraNexHelper", "action = 6012, function = getIMSI");
        return UserApp.getIMSI();
    }

    /** 获取IMEI */
    public static String getImei() {
        LogUtils.logInfo("DalraNexHelper", "action = 6013, function = getIMEI");
        return DevicesUtils.getImei();
    }

    /** 获取AndroidId */
    public static String getAndroidId() {
        LogUtils.logInfo("DalraNexHelper", "action = 6014, function = getAndroidId");
        return DevicesUtils.getAndroidId();
    }

    /** 获取电池信息 */
    public static String getBatteryInfo() {
        LogUtils.logInfo("DalraNexHelper", "action = 6015, function = getBatteryInfo");
        Context appContext = UserAppHelper.getInstance().getAppContext();
        if (appContext != null) {
            BatteryManager bm = (BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage of full, so
                // the result is normally between "0" and "100". With no context or no
                // BatteryManager the method falls back to "0".
                return String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
            }
        }
        return "0";
    }

    /** 获取刘海屏高度 */
    public static String getNotchHeight() {
        LogUtils.logInfo("DalraNexHelper", "action = 6016, function = getNotchHeightStatic");
        Context appContext = UserAppHelper.getInstance().getAppContext();
        if (appContext == null) {
            return "0";
        }
        NotchUtils notchUtils = NotchUtils.getInstance(UserAppHelper.getInstance().getAppContext());
        int notchHeight = notchUtils.getNotchHeight();
        UserApp.LogD("DalraNexHelper", "游戏调用，获取刘海屏高度:" + notchHeight);
        // StatusBarStatus comes from AppConfig with a default of 0. Only the value 1 makes the
        // status bar height take part in the result.
        int statusBarStatus = AppConfig.getInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {
            UserApp.LogD("DalraNexHelper", "statusBarStatus:" + statusBarStatus);
            int statusBarHeight = AppCommonApi.getStatusBarHeight(UserAppHelper.getInstance().getAppContext());
            UserApp.LogD("DalraNexHelper", "statusBarHeight:" + statusBarHeight);
            // The status bar can only enlarge a notch that already exists. A notch of 80 with a
            // status bar of 96 reports 96, while a notch of 0 stays 0 however tall the status bar
            // is.
            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight, notchHeight);
            }
        }
        UserApp.LogD("DalraNexHelper", "游戏调用，获取最终刘海屏高度:" + notchHeight);
        return String.valueOf(notchHeight);
    }

    /** 超出安全区域高度（Android不支持） */
    public static void unsupportedBottomNotchHeight() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6017，function = getBottomNotchHeightStatic");
    }

    /** 获取屏幕宽度 */
    public static String getScreenWidth() {
        LogUtils.logInfo("DalraNexHelper", "action = 6018, function = getScreenWidth");
        // The app context is cast straight to Activity. These size queries therefore expect
        // UserAppHelper to hold the current activity rather than the Application.
        Activity act = (Activity) UserAppHelper.getInstance().getAppContext();
        if (act == null) {
            return "0";
        }
        int screenWidth = AppCommonApi.getScreenWidth(act);
        try {
            // The default size from AppCommonApi is replaced by the game's own rendering view only
            // when the current template is a GameActivity wrapping the same activity and the app
            // type is C or U3D. In all other cases the AppCommonApi value stands.
            if (ActivityStack.getInstance().getTopActivity() instanceof GameActivity) {
                GameActivity gameActivity = (GameActivity) ActivityStack.getInstance().getTopActivity();
                if (act == gameActivity.getAct() && AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                    int width = gameActivity.getGameGLSurfaceView().getWidth();
                    int height = gameActivity.getGameGLSurfaceView().getHeight();
                    // A view that has not been laid out yet reports 0 for its width or height, and
                    // the fallback value is then kept. Otherwise the sides are sorted by
                    // orientationState. For a 1080x2340 view, state 2 (landscape) gives a width of
                    // 2340, and any other state gives 1080.
                    if (width != 0 && height != 0) {
                        screenWidth = orientationState == Configuration.ORIENTATION_LANDSCAPE
                                ? Math.max(height, width) : Math.min(height, width);
                    }
                } else if (act == gameActivity.getAct() && AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                    int width = gameActivity.getU3dFrameLayout().getWidth();
                    int height = gameActivity.getU3dFrameLayout().getHeight();
                    if (width != 0 && height != 0) {
                        screenWidth = orientationState == Configuration.ORIENTATION_LANDSCAPE
                                ? Math.max(height, width) : Math.min(height, width);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the template or its views is logged and swallowed, and the
            // AppCommonApi width computed above is returned instead.
            LogUtils.logError("DalraNexHelper", "getScreenWidth error: " + e.getMessage());
        }
        return String.valueOf(screenWidth);
    }

    /** 获取屏幕高度 */
    public static String getScreenHeight() {
        LogUtils.logInfo("DalraNexHelper", "action = 6019, function = getScreenHeight");
        Activity act = (Activity) UserAppHelper.getInstance().getAppContext();
        if (act == null) {
            return "0";
        }
        int screenHeight = AppCommonApi.getScreenHeight(act);
        try {
            if (ActivityStack.getInstance().getTopActivity() instanceof GameActivity) {
                GameActivity gameActivity = (GameActivity) ActivityStack.getInstance().getTopActivity();
                if (act == gameActivity.getAct() && AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                    int width = gameActivity.getGameGLSurfaceView().getWidth();
                    int height = gameActivity.getGameGLSurfaceView().getHeight();
                    if (width != 0 && height != 0) {
                        // This is the mirror of getScreenWidth. In landscape (state 2) the height
                        // is the shorter side, and in every other state it is the longer side, so
                        // the pair always describes one rectangle. For a 1080x2340 view, state 2
                        // gives a height of 1080, and any other state gives 2340.
                        screenHeight = orientationState == Configuration.ORIENTATION_LANDSCAPE
                                ? Math.min(height, width) : Math.max(height, width);
                    }
                } else if (act == gameActivity.getAct() && AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                    int width = gameActivity.getU3dFrameLayout().getWidth();
                    int height = gameActivity.getU3dFrameLayout().getHeight();
                    if (width != 0 && height != 0) {
                        screenHeight = orientationState == Configuration.ORIENTATION_LANDSCAPE
                                ? Math.min(height, width) : Math.max(height, width);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError("DalraNexHelper", "getScreenHeight error: " + e.getMessage());
        }
        return String.valueOf(screenHeight);
    }

    /** 刘海屏信息 */
    public static String getNotchInfo() {
        LogUtils.logInfo("DalraNexHelper", "action = 6020, function = getNotchInfoStatic");
        NotchUtils notchUtils = NotchUtils.getInstance(UserAppHelper.getInstance().getAppContext());
        String notchInfo = notchUtils.getNotchInfo();
        LogUtils.logInfo("DalraNexHelper", "getNotchInfoStatic---result:" + notchInfo);
        return notchInfo;
    }

    /** 获取屏幕亮度 */
    public static String getScreenBrightness() {
        LogUtils.logInfo("DalraNexHelper", "action = 6021, function = getScreenBrightness");
        if (UserAppHelper.getInstance().getAppContext() == null) {
            // With no app context the method answers "50", a mid value, instead of reading the
            // real brightness.
            return "50";
        }
        return String.valueOf(BrightnessUtil.getScreenBrightness(
                (Activity) UserAppHelper.getInstance().getAppContext()));
    }

    /** 是否为可折叠屏 */
    public static String isFoldScreenDevice() {
        LogUtils.logInfo("DalraNexHelper", "action = 6022, function = isFolderScreenDevice");
        boolean isFoldDevice = UserAppHelper.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
        LogUtils.logInfo("DalraNexHelper", "isFolderScreenDevice:" + isFoldDevice);
        return isFoldDevice ? "1" : "0";
    }

    /** 获取系统语言下标 */
    @Deprecated
    public static String getSystemLanguage() {
        LogUtils.logInfo("DalraNexHelper", "action = 6023, function = getSystemLanguage");
        String languageCountry = LocaleUtils.getInstance().getSystemLocale(UserApp.curApp());
        LogUtils.logInfo("DalraNexHelper", "getSystemLanguage:" + languageCountry);
        String language = "";
        if (languageCountry != null) {
            // The OS language string is upper-cased with the English locale so that later
            // comparisons do not depend on the device locale. For example, "pt_BR" becomes
            // "PT_BR".
            language = languageCountry.toUpperCase(Locale.ENGLISH);
        }
        // The special cases come before the table scan because their strings do not match
        // LOCALE_CODES directly. Chinese and Spanish are split by region. Norwegian arrives under
        // several codes, and Indonesian uses the older IN code rather than ID.
        if (TextUtils.isEmpty(language)) {
            return "0";
        } else if (language.contains("ZH_") || "ZH".equals(language)) {
            // 中文
            return language.contains("CN") ? "1" : "2";
        } else if (language.contains("ES_") || "ES".equals(language)) {
            // 西班牙语
            return language.contains("MX") ? "7" : "6";
        } else if ("NB_NO".equals(language) || "NN_NO".equals(language) || "NO".equals(language)) {
            // 挪威语
            return "15";
        } else if ("IN_ID".equals(language)) {
            // 印尼语
            return "22";
        } else {
            // The scan returns the first code that equals the whole string or appears followed by
            // an underscore. Tracing "PT_BR": no special case applies, the entries before PT do
            // not match, and "PT_" is found at position 13, so the result is "13".
            for (int index = 0; index < LOCALE_CODES.length; index++) {
                if (language.equals(LOCALE_CODES[index])
                        || language.contains(LOCALE_CODES[index] + "_")) {
                    return String.valueOf(index);
                }
            }
        }
        // A language found neither in the special cases nor in LOCALE_CODES falls back to index 0,
        // the same index as English.
        return "0";
    }

    /** 获取语言字符串 */
    public static String getLocaleLanguage() {
        LogUtils.logInfo("DalraNexHelper", "action = 6024, function = getLocaleLanguageString");
        return LocaleUtils.getInstance().getLocaleLanguage(UserApp.curApp());
    }

    /** 获取纯语言码(去除地区码) */
    public static String getLocaleOnlyLanguage() {
        LogUtils.logInfo("DalraNexHelper", "action = 6025, function = getLocaleOnlyLanguage");
        return LocaleUtils.getInstance().getLocaleOnlyLanguage(UserApp.curApp());
    }

    /** 获取语言码 */
    public static String getLocaleLanguageCode() {
        LogUtils.logInfo("DalraNexHelper", "action = 6026, function = getLocaleLanguageCode");
        return String.valueOf(LocaleUtils.getInstance().getLocaleLanguageCode(UserApp.curApp()));
    }

    /** 获取设备本地标识 */
    public static String getDeviceLocal() {
        LogUtils.logInfo("DalraNexHelper", "action = 6027, function = getDeviceLocalStatic");
        int location = AppConfig.getInt("AppLocation", 0);
        // When AppLocation is unset (0) the result is always 100. Only a non-zero AppLocation
        // makes the channel's location value go through ChannelLocationUtils.toLocation.
        int deviceLocal = location != 0
                ? ChannelLocationUtils.toLocation(UserApp.curApp().getChannelLocal())
                : 100;
        return String.valueOf(deviceLocal);
    }

    /** 获取国家码 */
    public static String getLocaleCountryCode() {
        LogUtils.logInfo("DalraNexHelper", "action = 6028, function = getLocaleCountryCode");
        return String.valueOf(LocaleUtils.getInstance().getLocaleCountryCode(UserApp.curApp()));
    }

    /** 获取系统国家码 */
    public static String getOsCountryCode() {
        LogUtils.logInfo("DalraNexHelper", "action = 6029, function = getOsCountryCode");
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    /** 获取局域网内的IP地址 */
    public static String getLocalIpAddress() {
        LogUtils.logInfo("DalraNexHelper", "action = 6030, function = getLocalIpAddressStatic");
        return DevicesUtils.ip(UserApp.curApp());
    }

    /** 获取国家和省（暂不支持） */
    public static void unsupportedGetLocationCountryProvince() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6031，function = getLocationCountryProvince");
    }

    /** ip定位 */
    public static void getLocationByIp() {
        LogUtils.logInfo("DalraNexHelper", "action = 6032, function = getLocationByIpStatic");
        // The request runs asynchronously. Failure reports "0" with the reason and success reports
        // "1" with the country, both through onLocationByIpResult and not through a return value.
        IpLocationHelper.getInstance().requestLocation(new IpLocationHelper.LocationCallback() {
            @Override public void onFail(String reason) {
                GameCallback.onLocationByIpResult("0", reason);
            }
            @Override public void onSuccess(String country) {
                GameCallback.onLocationByIpResult("1", country);
            }
        });
    }

    /** 经纬度遗弃接口 */
    @Deprecated
    public static void getLocation() {
        LogUtils.logInfo("DalraNexHelper", "action = 6033, function = getLocationStatic, deprecated");
        // The action is kept for compatibility. It answers at once with status -1, empty strings
        // and 0.0 for both coordinates, so the caller still receives a callback.
        GameCallback.onLocationResult(-1, "", "", "", "", 0.0, 0.0);
    }

    /** 获取网络状态 */
    public static String getNetworkingState() {
        LogUtils.logInfo("DalraNexHelper", "action = 6034, function = getNetworkingStateStatic");
        // Both 6034 and 6035 report the same NetworkUtils.isNetworkConnected check as "1" or "0".
        return NetworkUtils.isNetworkConnected(UserAppHelper.getInstance().getAppContext()) ? "1" : "0";
    }

    /** 判断网络是否能够联网 */
    public static String isNetworkConnected() {
        LogUtils.logInfo("DalraNexHelper", "action = 6035, function = isNetworkConnectStatic");
        return NetworkUtils.isNetworkConnected(UserAppHelper.getInstance().getAppContext()) ? "1" : "0";
    }

    /** 获取网络类型 */
    public static String getNetworkType() {
        LogUtils.logInfo("DalraNexHelper", "action = 6036, function = getNetworkTypeStatic");
        // With no app context the network type is an empty string rather than a type name.
        Activity act = (Activity) UserAppHelper.getInstance().getAppContext();
        if (act != null) {
            return NetworkUtils.getNetworkType(act);
        }
        return "";
    }

    /** 检测网络权限（暂不适用） */
    public static void unsupportedCheckNetRight() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6037，function = checkNetRightStatic");
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // A read-only mount also counts as mounted. Both size and path lookups then prefer the
        // app's external directories over internal storage.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** 获取SD卡可用空间（MB） */
    public static String getSdAvailableSize() {
        LogUtils.logInfo("DalraNexHelper", "action = 6038, function = getSDAvailableSizeStatic");
        int sdSize;
        // With external storage mounted, the space is measured where the app's external files
        // directory lives, and a null directory reports 0. Without it, the internal data partition
        // is measured.
        if (isExternalStorageMounted()) {
            File sdPath = UserApp.curApp().getExternalFilesDir(null);
            sdSize = sdPath != null ? getAvailableSpaceMb(sdPath.getPath()) : 0;
        } else {
            File dataDir = Environment.getDataDirectory();
            sdSize = getAvailableSpaceMb(dataDir.getPath());
        }
        return String.valueOf(sdSize);
    }

    private static int getAvailableSpaceMb(String path) {
        long blockSize;
        long availableCount;
        try {
            // Any StatFs failure, such as a path that cannot be opened, makes the size 0 rather
            // than propagating.
            StatFs sf = new StatFs(path);
            blockSize = sf.getBlockSizeLong();
            availableCount = sf.getAvailableBlocksLong();
        } catch (Exception e) {
            LogUtils.logError("DalraNexHelper", "action = 6038,error = " + e.getMessage());
            return 0;
        }
        // Free bytes are block size times available blocks, divided by 1048576 to get MB and
        // truncated. For example, 4096 × 262144 = 1073741824 bytes, which gives 1024.
        return (int) (blockSize * availableCount / 1048576f);
    }

    /** 获取游戏资源路径 */
    public static String getGameSourcePath() {
        LogUtils.logInfo("DalraNexHelper", "action = 6039, function = getGameSourcePath");
        String gamePath = "";
        try {
            File gameFile = null;
            // With external storage mounted, the path is the external files directory "GAME". If
            // that directory is unavailable, gameFile stays null and the method returns the empty
            // string.
            if (isExternalStorageMounted()) {
                if (UserApp.curApp().getExternalFilesDir("GAME") != null) {
                    gameFile = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
                }
            } else {
                // Without external storage, the path is a "GAME" folder under the internal files
                // directory.
                gameFile = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
            }
            if (gameFile != null) {
                // mkdir creates only the last path segment and its result is not checked, so the
                // returned path may name a folder that could not be created.
                if (!gameFile.exists()) {
                    gameFile.mkdir();
                }
                return gameFile.getPath();
            }
        } catch (Exception e) {
            LogUtils.logError("DalraNexHelper", "action = 6039,error = " + e.getMessage());
        }
        return gamePath;
    }

    /** 获取缓存路径 */
    public static String getExternalCacheDirPath() {
        LogUtils.logInfo("DalraNexHelper", "action = 6040, function = getExternalCacheDirPathStatic");
        Context context = UserAppHelper.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        context = context.getApplicationContext();
        String cachePath = "";
        // The external cache is tried when external storage is mounted or is not removable. The
        // internal cache is used when that check fails or the external cache directory is null.
        // The returned path always ends with a separator, so callers can append a file name
        // directly.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
            }
        }
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getCacheDir().getAbsolutePath() + File.separatorChar;
        }
        return cachePath;
    }

    /** 清除应用全部数据 */
    public static void clearAppAllData() {
        LogUtils.logInfo("DalraNexHelper", "action = 6041, function = clearAppAllDataStatic");
        ActivityManager activityManager = (ActivityManager)
                UserAppHelper.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // clearApplicationUserData wipes this app's data and ends its process. Nothing after
            // this call in the game can be relied on to run.
            activityManager.clearApplicationUserData();
        }
    }

    /** 重启app */
    public static void restartApp() {
        LogUtils.logInfo("DalraNexHelper", "action = 6042, function = restartAppStatic");
        Context context = UserAppHelper.getInstance().getAppContext();
        if (context != null) {
            // The launch intent is this app's own launcher entry. Without one the app still exits,
            // but no restart is scheduled.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                // FLAG_IMMUTABLE is needed for PendingIntents on recent Android versions.
                // FLAG_UPDATE_CURRENT reuses any existing pending intent with request code 0.
                PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (mgr != null) {
                    // The alarm is set one second ahead on the wall clock, and it is set before
                    // exitApp runs. The system keeps the alarm after the process is gone, so the
                    // launcher intent fires and starts the app again.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                }
            }
            UserAppHelper.getInstance().exitApp();
        }
    }

    /** 退出应用 */
    public static void exitApp2() {
        LogUtils.logInfo("DalraNexHelper", "action = 6043, function = exitAppStatic");
        Activity currentActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (currentActivity != null) {
            // The current activity is finished first, then the app-level exit runs. exitApp runs
            // even when no activity context is available.
            currentActivity.finish();
        }
        UserAppHelper.getInstance().exitApp();
    }

    /** 跳转系统App设置页 */
    public static void jumpToAppSetting() {
        LogUtils.logInfo("DalraNexHelper", "action = 6044, function = jumpToAppSetting");
        AppInfoUtils.openAppSettings();
    }

    /** 跳转系统Setting页 */
    public static void jumpToSetting() {
        LogUtils.logInfo("DalraNexHelper", "action = 6045, function = jumpToSettingStatic");
        Activity currentActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            // The settings screen is started on the UI thread of the current activity, and only
            // when that activity exists and is not already finishing. Otherwise the request is
            // dropped without a log.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openSystemSettings();
                }
            });
        }
    }

    private static void openSystemSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        // The app context is read again at the time of the call rather than captured, so the start
        // uses whatever context is current when the posted runnable runs.
        startActivityFromContext(UserAppHelper.getInstance().getAppContext(), intent);
    }

    /** 跳转应用详情设置页 */
    public static void jumpToAccessRightSettings() {
        LogUtils.logInfo("DalraNexHelper", "action = 6046, function = jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name points the details screen at this app.
        // Unlike 6045 and 6047, this action starts directly on the calling thread and does not
        // check the activity state first.
        Uri uri = Uri.fromParts("package",
                UserAppHelper.getInstance().getAppContext().getPackageName(), null);
        intent.setData(uri);
        startActivityFromContext(UserAppHelper.getInstance().getAppContext(), intent);
    }

    /** 跳转GPS设置页面 */
    public static void jumpToGpsSettings() {
        LogUtils.logInfo("DalraNexHelper", "action = 6047, function = jumpToGPSSettingStatic");
        Activity currentActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openLocationSettings();
                }
            });
        }
    }

    private static void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityFromContext(UserAppHelper.getInstance().getAppContext(), intent);
    }

    /** 跳转权限设置页面 */
    public static void jumpToPermissionSettings() {
        LogUtils.logInfo("DalraNexHelper", "action = 6048, function = jumpToPermissionSettingStatic");
        Activity currentActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        // The currentActivity local is captured by the anonymous Runnable, so it must be
        // effectively final, which Java permits here because it is never reassigned.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openPermissionSettings(currentActivity);
                }
            });
        }
    }

    private static void openPermissionSettings(Activity currentActivity) {
        String manufacturer = Build.MANUFACTURER;
        LogUtils.logInfo("DalraNexHelper", "jumpToPermissionSettingStatic: device:" + manufacturer);
        // The branch runs only when Build.MANUFACTURER matches this vendor name, ignoring case,
        // and it tries targets from most to least specific. First the vendor's permission editor
        // activity is tried, then an alternative editor activity, and finally the standard app
        // details settings screen.
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", UserApp.curApp().getPackageName());
                startActivityFromActivity(currentActivity, intent);
            } catch (Exception e) {
                // This fallback is reached when starting the first editor throws, for example
                // because that component is absent on this firmware.
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", UserApp.curApp().getPackageName());
                    startActivityFromActivity(currentActivity, intent);
                } catch (Exception e2) {
                    // The last fallback uses the standard app details screen for this package. It
                    // has no further catch, so a failure here propagates to the UI thread
                    // runnable.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", UserApp.curApp().getPackageName(), null));
                    startActivityFromActivity(currentActivity, intent);
                }
            }
        }
    }

    /** 跳转至app商店 */
    public static void gotoAppStore(String appPackageName, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // Only element 0 of the JSON array is read as the package name. MarketJumper always
            // opens Google Play, whatever market is passed.
            appPackageName = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6049, function = gotoAppStore, packageName = " + appPackageName);
        try {
            MarketJumper.gotoMarketForPackage(
                    UserAppHelper.getInstance().getAppContext(), appPackageName, null);
        } catch (Exception e) {
            // Any exception from opening the store becomes a "no market" toast shown through
            // showToastInThread rather than reaching the game.
            ToastUtils.getInstance().showOnUiThread(UserAppHelper.getInstance().getAppContext(),
                    UserAppHelper.getInstance().getAppContext().getString(R.string.no_market_hint), false);
        }
    }

    /** 跳转至指定的app商店 */
    public static String gotoAppStoreWithMarket(String appPackageName, String marketPackageName, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            appPackageName = jsonArray.optString(0);
            marketPackageName = jsonArray.optString(1);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6050, function = gotoAppStoreWithMarket, packageName = " + appPackageName + ", marketPackageName = " + marketPackageName);
        boolean marketOpened = false;
        try {
            // Element 0 is the app package and element 1 is the store package. The result is
            // whatever gotoMarket reports, and it stays false if the call throws.
            marketOpened = MarketJumper.gotoMarketForPackage(
                    UserAppHelper.getInstance().getAppContext(), appPackageName, marketPackageName);
        } catch (Exception e) {
            ToastUtils.getInstance().showOnUiThread(UserAppHelper.getInstance().getAppContext(),
                    UserAppHelper.getInstance().getAppContext().getString(R.string.no_market_hint), false);
        }
        return marketOpened ? "1" : "0";
    }

    /** 通过scheme打开某个App（Android不支持） */
    public static void unsupportedOpenAppWithScheme() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6051，function = openAppWithSchemeStatic");
    }

    /** 系统设置页（仅记录日志） */
    public static void startSettingPage(String pageTitle, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // The handler only normalises and logs the title, substituting an empty string when
            // neither argument gives one; no settings page is opened.
            pageTitle = JsonArgParser.parseArray(jsonString).optString(0);
        } else if (pageTitle == null) {
            pageTitle = "";
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6052, function = startSettingStatic, pageTitle = " + pageTitle);
    }

    /** 游戏调用是否显示更多设置 */
    public static String isShowMoreSetting() {
        LogUtils.logInfo("DalraNexHelper", "action = 6053, function = isShowMoreSettingStatic");
        LogUtils.logInfo("DalraNexHelper", "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        String config = ConfigHelper.getConfigString("show_more_setting");
        LogUtils.logInfo("DalraNexHelper", "在线参数：show_more_setting: " + config);
        boolean isInland = !RegionUtils.isForeign();
        LogUtils.logInfo("DalraNexHelper", "当前地区：" + (isInland ? "国内" : "国外"));
        // Two conditions must both hold: the region must be mainland China according to
        // RegionUtils, and the online value must not be exactly "0". A missing or empty
        // show_more_setting therefore still shows the settings inside China, while outside China
        // the answer is always "0".
        boolean showSetting = isInland && !TextUtils.equals("0", config);
        LogUtils.logInfo("DalraNexHelper", "返回游戏是否显示更多设置：" + (showSetting ? "显示" : "不显示"));
        return showSetting ? "1" : "0";
    }

    /** 获取设备性能分数 */
    public static String getDevicePerformanceScore() {
        LogUtils.logInfo("DalraNexHelper", "action = 6054, function = gameGetDevicePerformanceScore");
        // The score and the JSON for 6055 both come from PerformanceUtils using the Application,
        // so they do not depend on which activity is current.
        int score = DeviceScoreUtil.getDeviceScore(UserAppHelper.getApplication());
        LogUtils.logInfo("DalraNexHelper", "gameGetDevicePerformanceScore score = " + score);
        return String.valueOf(score);
    }

    /** 获取设备性能json */
    public static String getDevicePerformanceJson() {
        LogUtils.logInfo("DalraNexHelper", "action = 6055, function = gameGetDevicePerformanceJson");
        String scoreJson = DeviceScoreUtil.getPerformanceJson(UserAppHelper.getApplication());
        LogUtils.logInfo("DalraNexHelper", "gameGetDevicePerformanceJson performance = " + scoreJson);
        return scoreJson;
    }

    /** App 内存情况（暂未实现） */
    public static void unsupportedAppMemoryPerformance() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6056，function = gameGetAppMemoryPerformanceJson");
    }

    /** 切换横竖屏（游戏调用） */
    public static void changeScreenOrientation() {
        LogUtils.logInfo("DalraNexHelper", "action = 6057, function = changeScreenOrientation");
        Activity currentActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (currentActivity == null) {
            return;
        }
        // A requested orientation of -1 (unspecified) means the activity has no fixed orientation.
        // The current configuration then decides the flip: landscape goes to portrait and portrait
        // goes to landscape.
        if (currentActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (currentActivity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (currentActivity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (currentActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Fixed orientations swap with each other and the sensor variants swap with each
            // other. Any other requested orientation, such as full sensor or user, is left
            // unchanged by this action.
            setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (currentActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (currentActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (currentActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    private static void setOrientation(Activity currentActivity, int orientation) {
        // Portrait and sensor portrait set state 1, and landscape and sensor landscape set state 2.
        // This decides how getScreenWidth and getScreenHeight sort the view sides afterwards.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            orientationState = Configuration.ORIENTATION_PORTRAIT;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            orientationState = Configuration.ORIENTATION_LANDSCAPE;
        }
        // The state is recorded before the request is made, so size queries issued while the
        // activity is still rotating already use the new orientation.
        currentActivity.setRequestedOrientation(orientation);
    }

    /** 指定切换的横/竖屏 */
    public static void changeScreenOrientationWithType(String type, String jsonString) {
        int orientationType = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            // A missing or unparseable value becomes 0, which is
            // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE. A call without arguments therefore
            // switches to landscape and is not rejected.
            orientationType = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            orientationType = JsonArgParser.parseInt(type, 0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6058, function = changeScreenOrientationWithType, type = " + orientationType);
        // Only three platform constants are accepted: portrait (1), landscape (0) and sensor
        // landscape (6). Any other number, including sensor portrait, returns without changing
        // anything.
        List<Integer> types = Arrays.asList(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (!types.contains(orientationType)) {
            return;
        }
        Activity currentActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (currentActivity != null) {
            setOrientation(currentActivity, orientationType);
        }
    }

    /** 设置多点触控 */
    public static void setMultipleTouchEnabled(String type, String jsonString) {
        boolean enable = false;
        if (!TextUtils.isEmpty(jsonString)) {
            // A missing or unparseable flag means false, so a malformed call turns multi-touch
            // off.
            enable = JsonArgParser.parseArray(jsonString).optBoolean(0, false);
        } else {
            enable = JsonArgParser.parseBoolean(type, false);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6059, function = setMultipleTouchEnabledStatic, enable = " + enable);
        try {
            // The setting is applied only when the top template is a GameActivity whose activity
            // is alive. The change itself is posted to the UI thread because it touches the game
            // view.
            if (ActivityStack.getInstance().getTopActivity() instanceof GameActivity) {
                GameActivity gameActivity = (GameActivity) ActivityStack.getInstance().getTopActivity();
                if (gameActivity.getAct() != null && !gameActivity.getAct().isFinishing()) {
                    final boolean finalEnable = enable;
                    // gameActivity is captured by the anonymous Runnable, so it must be
                    // effectively final, which Java permits here because it is never reassigned.
                    gameActivity.getAct().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyMultipleTouch(gameActivity, finalEnable);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtils.logError("DalraNexHelper", "setMultipleTouchEnabledStatic error: " + e.getMessage());
        }
    }

    private static void applyMultipleTouch(GameActivity gameActivity, boolean enable) {
        gameActivity.setMultipleTouchEnabled(enable);
    }

    /** 设置物理返回键的禁用能力 */
    public static void setBackPressForbidden(String type, String jsonString) {
        boolean forbidden = false;
        if (!TextUtils.isEmpty(jsonString)) {
            forbidden = JsonArgParser.parseArray(jsonString).optBoolean(0, false);
        } else {
            forbidden = JsonArgParser.parseBoolean(type, false);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6060, function = setForbiddenBackPressStatic, forbidden = " + forbidden);
        try {
            if (ActivityStack.getInstance().getTopActivity() instanceof GameActivity) {
                GameActivity gameActivity = (GameActivity) ActivityStack.getInstance().getTopActivity();
                // Both finishing and destroyed activities are skipped, so a late call during
                // teardown is ignored rather than posted.
                if (gameActivity != null && !gameActivity.isFinishing() && !gameActivity.isDestroyed()) {
                    final boolean finalForbidden = forbidden;
                    gameActivity.getAct().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyBackPressForbidden(gameActivity, finalForbidden);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtils.logError("DalraNexHelper", "setForbiddenBackPressStatic error: " + e.getMessage());
        }
    }

    private static void applyBackPressForbidden(GameActivity gameActivity, boolean forbidden) {
        gameActivity.setForbiddenBackPress(forbidden);
    }

    /** 设置系统手势区域是否可用 */
    public static void setSystemGestureForbidden(String type, String jsonString) {
        boolean forbidden = false;
        if (!TextUtils.isEmpty(jsonString)) {
            forbidden = JsonArgParser.parseArray(jsonString).optBoolean(0, false);
        } else {
            forbidden = JsonArgParser.parseBoolean(type, false);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6061, function = setForbiddenSystemGestureStatic, forbidden = " + forbidden);
        // The template is cast only when it is a GameActivity, as in 6059 and 6060. The null and
        // lifecycle checks that follow guard only against an absent or closing activity.
        GameActivity gameActivity = GameActivity.getTopGameActivity();
        if (gameActivity != null && gameActivity.getAct() != null
                && !gameActivity.isFinishing() && !gameActivity.isDestroyed()) {
            final boolean finalForbidden = forbidden;
            gameActivity.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applySystemGestureForbidden(gameActivity, finalForbidden);
                }
            });
        }
    }

    private static void applySystemGestureForbidden(GameActivity gameActivity, boolean forbidden) {
        // The gesture exclusion is attached to the view that renders the game for the current app
        // type: the GL surface for C games, the frame layout for U3D games and the surface view
        // for JS games. Any other app type changes nothing.
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            LogUtils.logInfo("DalraNexHelper", "C++游戏，在GLSurfaceView设置手势处理");
            GLSurfaceView gameGLSurfaceView = gameActivity.getGameGLSurfaceView();
            GestureUtils.applyGestureForbidden(gameActivity.getAct(), gameGLSurfaceView, forbidden);
        } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            LogUtils.logInfo("DalraNexHelper", "U3d游戏，在GLSurfaceView设置手势处理");
            FrameLayout u3dFrameLayout = gameActivity.getU3dFrameLayout();
            GestureUtils.applyGestureForbidden(gameActivity.getAct(), u3dFrameLayout, forbidden);
        } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
            LogUtils.logInfo("DalraNexHelper", "JS游戏，在GLSurfaceView设置手势处理");
            SurfaceView jsSurfaceView = gameActivity.getJSSurfaceView();
            GestureUtils.applyGestureForbidden(gameActivity.getAct(), jsSurfaceView, forbidden);
        }
    }

    /** 杀死进程 */
    public static void killProcess() {
        LogUtils.logInfo("DalraNexHelper", "action = 6062, function = killProcess");
        UserAppHelper.killAppProcesses(UserApp.curApp());
    }

    /** D级别日志 */
    public static void logD(String tag, String msg, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            tag = jsonArray.optString(0);
            msg = jsonArray.optString(1);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6063, function = LogD, tag = " + tag + ", msg = " + msg);
        // An empty tag selects the single-argument LogD overload. When a tag is given, the game's
        // own tag is used instead of this class's.
        if (TextUtils.isEmpty(tag)) {
            UserApp.LogD(msg);
        } else {
            UserApp.LogD(tag, msg);
        }
    }

    /** D级别日志（无标签） */
    public static void logWithoutTag(String msg, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            msg = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6064, function = LogDWithoutTag, msg = " + msg);
        // The message is always logged under the "DalraNexHelper" tag, whatever the game sends.
        UserApp.LogD("DalraNexHelper", msg);
    }

    /** 参数日志 */
    public static void logParams(String param1, String jsonString) {
        // Both raw arguments are logged exactly as received, and no JSON parsing is done.
        LogUtils.logInfo("DalraNexHelper", "action = 6065, function = log, param1 = " + param1 + ", jsonString = " + jsonString);
    }

    /** Toast消息 */
    public static void showToast(String msg, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            msg = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6066, function = showToast, msg = " + msg);
        // An empty message is only reported as an error, and no empty toast is shown.
        if (TextUtils.isEmpty(msg)) {
            LogUtils.logError("DalraNexHelper", "showToast msg is empty");
            return;
        }
        // The app context is preferred, and the top activity from UserApp is the fallback when no
        // app context is set.
        if (UserAppHelper.getInstance().getAppContext() != null) {
            ToastUtils.getInstance().showOnUiThread(UserAppHelper.getInstance().getAppContext(), msg, false);
        } else {
            ToastUtils.getInstance().showOnUiThread(ActivityStack.getInstance().getTopActivity(), msg, false);
        }
    }

    /** 获取虚拟键盘高度 */
    public static String getKeyboardHeight() {
        LogUtils.logInfo("DalraNexHelper", "action = 6067, function = getKeyboardHeightStatic");
        // The height comes from a shared preference, "KeyboardHeight", that the game screen stores
        // whenever the soft keyboard shows or hides.
        int height = UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
        return String.valueOf(height);
    }

    /** 输入法（Android不支持） */
    public static void unsupportedSetInputMode() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6068，function = setInputModeStatic");
    }

    /** 复制到系统dcim目录 */
    public static void copyToSystemDcim(String copyFile, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            copyFile = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6069, function = copy2SystemDCIM, copyFile = " + copyFile);
        Context context = UserAppHelper.getInstance().getAppContext();
        if (context != null) {
            // The copy runs through FileCopyUtils and its result code goes to onCopyToDcimResult.
            // With no app context the copy never starts and the game receives no callback.
            FileCopyUtils.getInstance().copyToDcim(context, copyFile,
                    new FileCopyUtils.CopyCallback() {
                        @Override
                        public void onCopyResult(int code) {
                            GameCallback.onCopyToDcimResult(code);
                        }
                    });
        }
    }

    /** 请求使用相机 */
    public static void requestCamera() {
        LogUtils.logInfo("DalraNexHelper", "action = 6070, function = requsetCameraStatic");
        final GameActivity gameActivity = GameActivity.getTopGameActivity();
        if (gameActivity != null && gameActivity.getAct() != null) {
            gameActivity.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The picker is started on the UI thread. Only a successful pick produces a
                    // callback, onImagePicked with the file path, so the game hears nothing if the
                    // user cancels.
                    PhotoPickHelper.pickFromCamera(gameActivity.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String imagePath) {
                            UserApp.LogD("DalraNexHelper", "图片获取成功:" + imagePath);
                            // This is the same path to the game as in requestCamera: the picked
                            // file's path goes straight to onImagePicked.
                            GameCallback.onImagePicked(imagePath);
                        }
                    });
                }
            });
        }
    }

    /** 请求使用相册 */
    public static void requestAlbum() {
        LogUtils.logInfo("DalraNexHelper", "action = 6071, function = requsetAlbumStatic");
        final GameActivity gameActivity = GameActivity.getTopGameActivity();
        if (gameActivity != null && gameActivity.getAct() != null) {
            gameActivity.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromAlbum(gameActivity.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String imagePath) {
                            UserApp.LogD("DalraNexHelper", "图片获取成功:" + imagePath);
                            GameCallback.onImagePicked(imagePath);
                        }
                    });
                }
            });
        }
    }

    /** 打开文件选择器 */
    public static void openFileSelector(String fileFormat, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            fileFormat = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6072, function = fileSelectorStatic, fileFormat = " + fileFormat);
        try {
            if (ActivityStack.getInstance().getTopActivity() instanceof GameActivity) {
                GameActivity gameActivity = (GameActivity) ActivityStack.getInstance().getTopActivity();
                if (gameActivity != null && !gameActivity.isFinishing() && !gameActivity.isDestroyed()) {
                    final String finalFormat = fileFormat;
                    // The format string is handed unchanged to FileSelectHelper on the UI thread.
                    // Closing or destroyed activities are skipped, and errors while reading the
                    // template are only logged.
                    gameActivity.getAct().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleFileSelect(finalFormat);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtils.logError("DalraNexHelper", "fileSelectorStatic error: " + e.getMessage());
        }
    }

    private static void handleFileSelect(String fileFormat) {
        FileSelectHelper.handleSelectedFile(fileFormat);
    }

    /** 获取相机/相册权限状态 */
    public static String getPhotoCameraAuthorizationState(String type, String jsonString) {
        int authType = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            authType = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            authType = JsonArgParser.parseInt(type, 0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6073, function = getPhotoCameraAuthorizationStateStatic, type = " + authType);
        String result = "0";
        // The answer comes from a single combined camera and album check on the current template's
        // activity. It is "1" when that check passes and "0" otherwise.
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        if (PermissionChecker.isCameraAlbumGranted(currentActivity)) {
            result = "1";
        }
        LogUtils.logInfo("DalraNexHelper", "getPhotoCameraAuthorizationStateStatic---result:" + result);
        return result;
    }

    /** 显示提示拍摄权限信息 */
    public static void showPhotoCameraAuthorization(String type, String jsonString) {
        int authType = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            authType = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            authType = JsonArgParser.parseInt(type, 0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6074, function = showPhotoCameraAuthorizationStatic, type = " + authType);
        final GameActivity gameActivity = GameActivity.getTopGameActivity();
        if (gameActivity == null) {
            return;
        }
        final int finalAuthType = authType;
        // The permission check is posted to the UI thread. The requested type travels inside a
        // PermissionCallback, so the later result can be matched to the request that asked for it.
        gameActivity.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkCameraAlbumPermissionWithCallback(gameActivity, finalAuthType);
            }
        });
    }

    private static void checkCameraAlbumPermissionWithCallback(GameActivity gameActivity, final int authType) {
        // The PermissionCallback keeps authType and reports it back together with the grant
        // result.
        gameActivity.checkCameraAlbumPermission(new PermissionCallback(authType));
    }

    /** 检测拍照权限 */
    public static void requestCameraPermission() {
        LogUtils.logInfo("DalraNexHelper", "action = 6075, function = requestCameraPermissionStatic");
        final GameActivity gameActivity = GameActivity.getTopGameActivity();
        if (gameActivity == null) {
            return;
        }
        // The permission check starts directly on the calling thread. Its boolean result reaches
        // the game through onCameraAlbumPermissionResult.
        gameActivity.checkCameraAlbumPermission(new PermissionResultListener() {
            @Override
            public void onPermissionResult(boolean granted) {
                UserApp.LogD("DalraNexHelper", "拍照权限检查:" + granted);
                GameCallback.onCameraAlbumPermissionResult(granted);
            }
        });
    }

    /** 检测相册权限 */
    public static void requestAlbumPermission() {
        LogUtils.logInfo("DalraNexHelper", "action = 6076, function = requestAlbumPermissionStatic");
        final GameActivity gameActivity = GameActivity.getTopGameActivity();
        if (gameActivity == null) {
            return;
        }
        // Unlike 6075, this variant posts the same combined check to the UI thread first. Both
        // variants report through the same callback, so the game cannot tell which request
        // produced a result.
        gameActivity.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameActivity.checkCameraAlbumPermission(new PermissionResultListener() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        UserApp.LogD("DalraNexHelper", "相册权限检查:" + granted);
                        GameCallback.onCameraAlbumPermissionResult(granted);
                    }
                });
            }
        });
    }

    /** id返回对应app的包名 */
    public static String getPackageNameById(int id) {
        // Ids map to fixed package names, and ids 2 and 3 share the same package. Any id outside 0
        // to 5 yields an empty string.
        if (id == 0) {
            return "com.sina.weibo";
        } else if (id == 1) {
            return "com.tencent.mm";
        } else if (id == 2 || id == 3) {
            return "com.tencent.mobileqq";
        } else if (id == 4) {
            return "com.facebook.katana";
        } else if (id == 5) {
            return "com.twitter.android";
        }
        return "";
    }

    /** 判断是否安装微信/QQ/微博/facebook/twitter */
    public static String isAppInstalled(String type, String jsonString) {
        int id = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            id = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            id = JsonArgParser.parseInt(type, 0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6077, function = isAppInstalled, id = " + id);
        // A missing or unparseable id is 0, which maps to the first package. An unknown id
        // produces an empty package name, and checkInstallPkg is then asked about that empty name.
        String packageName = getPackageNameById(id);
        return UserApp.checkInstallPkg(
                UserAppHelper.getInstance().getAppContext(), packageName) ? "1" : "0";
    }

    /** 检测是否安装其他App能否打开（不支持） */
    public static void unsupportedCheckCanOpenApp() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6078，function = checkCanOpenAppStatic");
    }

    /** 打开第三方应用一些行为（不支持） */
    public static void unsupportedOpenJumpAppAction() {
        LogUtils.logInfo("DalraNexHelper", "暂无此方法，action = 6079，function = openJumpAppActionStatic");
    }

    /** 微博主页链接 */
    public static String linkToWeiboProfile(String url, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            url = JsonArgParser.parseArray(jsonString).optString(0);
        }
        // An empty URL returns "0" at once, before the analytics event below, so empty requests
        // are never counted.
        if (TextUtils.isEmpty(url)) {
            LogUtils.logInfo("DalraNexHelper", "linkToWeiboProfileInfo url is empty ");
            return "0";
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6080, function = linkToWeiboProfileInfo, url = " + url);
        boolean linkSuccess = false;
        Context context = UserAppHelper.getInstance().getAppContext();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The intent gets its URI only after the canHandleIntent check on the context passes.
            // success is set only when the start does not throw.
            if (MemoryUtils.getInstance().canHandleIntent(context)) {
                intent.setData(Uri.parse(url));
                try {
                    startActivityFromContext(context, intent);
                    linkSuccess = true;
                } catch (Exception e) {
                    LogUtils.logError("DalraNexHelper", "linkToWeiboProfileInfo error:" + e.getMessage());
                }
            }
        }
        // Every non-empty URL produces one "app_deep_link_analytics" event, which records the URL
        // and the outcome, "success" or "fail".
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("action", "linkToWeiboProfileInfo");
        eventMap.put("content", url);
        eventMap.put("result", linkSuccess ? "success" : "fail");
        AnalyticsEvents.logEventWithMapDefault("app_deep_link_analytics", eventMap);
        return linkSuccess ? "1" : "0";
    }

    /** 通过默认邮箱链接 */
    public static String linkToMailMessage(String mailInfo, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            mailInfo = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6081, function = linkToMailMessageInfo, info = " + mailInfo);
        boolean sent = false;
        Context context = UserAppHelper.getInstance().getAppContext();
        // Without an app context the method answers "0". Otherwise the result is whatever
        // sendMailMessage reports for the raw mailInfo string.
        if (context == null) {
            return "0";
        }
        sent = AppInfoUtils.sendMailMessage(context, mailInfo);
        return sent ? "1" : "0";
    }

    /** 打开facebook主页 */
    public static void openFacebookUrl(String url, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            url = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6082, function = gameOpenFacebookUrl, url = " + url);
        // An empty URL ends the call with no attempt to open anything.
        if (url.isEmpty()) {
            return;
        }
        String[] urlStrSplit = url.split("m.facebook.com/");
        if (urlStrSplit.length == 2 && !urlStrSplit[1].isEmpty()) {
            try {
                // getApplicationInfo throws when the app is not installed, and the empty catch
                // then falls through to the web view. A disabled app also falls through because
                // its enabled flag is false.
                if (UserAppHelper.getApplication()
                        .getPackageManager()
                        .getApplicationInfo("com.facebook.katana", 0)
                        .enabled) {
                    // 已安装Facebook时通过fb://page打开主页
                    Uri fbPageUri = Uri.parse("fb://page/" + urlStrSplit[1]);
                    Intent fbPageIntent = new Intent();
                    fbPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fbPageIntent.setData(fbPageUri);
                    startActivityFromContext(UserAppHelper.getApplication(), fbPageIntent);
                    return;
                }
            } catch (Exception e) {
                // 失败时改用网页打开
            }
        }
        // This web fallback is used whenever the app route is not taken. FLAG_ACTIVITY_NEW_TASK is
        // needed because the start uses the Application context rather than an activity.
        Uri uri = Uri.parse(url);
        LogUtils.logInfo("DalraNexHelper", "open Facebook web...>" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivityFromContext(UserAppHelper.getApplication(), intent);
        } catch (Exception e) {
            LogUtils.logError("DalraNexHelper", "gameOpenFacebookUrl error:" + e.getMessage());
        }
    }

    /** 网址链接 */
    public static void openUrl(String url, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            url = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6083, function = openUrl, url = " + url);
        try {
            final Activity currentActivity = (Activity) UserAppHelper.getInstance().getAppContext();
            final String finalUrl = url;
            // The URL is opened on the UI thread of the current activity. A null or non-activity
            // context throws here, and the catch only logs it with the URL.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openUrlInBrowser(currentActivity, finalUrl);
                }
            });
        } catch (Exception e) {
            UserApp.LogD("DalraNexHelper", "网址打开失败:URL = " + url + "; \n错误原因:\n" + e.getMessage());
        }
    }

    private static void openUrlInBrowser(Activity currentActivity, String url) {
        BrowserOpener.openUrl(currentActivity, url);
    }

    /** scheme打开appURL */
    public static String openAppScheme(String packageName, String schemeURL, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            packageName = jsonArray.optString(0);
            schemeURL = jsonArray.optString(1);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6084, function = openAppScheme, pkg = " + packageName + ", schemeURL = " + schemeURL);
        Context context = UserAppHelper.getInstance().getAppContext();
        if (context == null) {
            return "0";
        }
        try {
            // The target package must be installed and enabled. Only then is the scheme URL opened
            // with a plain ACTION_VIEW intent, which does not name the package.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            // "1" means the view intent was started. A package that is installed but disabled
            // falls through to "0".
            if (applicationInfo.enabled) {
                Uri uri = Uri.parse(schemeURL);
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityFromContext(context, launchIntent);
                return "1";
            }
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            // The missing-package and no-handler cases are caught and logged. It uses the English locale so
            // the formatted log text does not depend on the device locale.
            UserApp.LogD("DalraNexHelper", String.format(Locale.ENGLISH,
                    "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, schemeURL));
        }
        return "0";
    }

    /** 获取App透传openAPP用户信息 */
    public static String getOpenAppUserInfo() {
        LogUtils.logInfo("DalraNexHelper", "action = 6085, function = getOpenAppUserInfoStatic");
        JSONObject resultObject = new JSONObject();
        // The open-app info is consumed when read. When present, it is returned once with an
        // "android_" prefix and then cleared, so the next call returns "{}". For example, a stored
        // "xyz" gives {"OpenAppInfo":"android_xyz"}.
        String openAppInfo = OpenSourceParser.getOpenAppUserInfo();
        if (!TextUtils.isEmpty(openAppInfo)) {
            try {
                resultObject.put("OpenAppInfo", "android_" + openAppInfo);
            } catch (JSONException e) {
                LogUtils.logInfo("DalraNexHelper", "getOpenAppUserInfoStatic error: " + e.getMessage());
            }
            // The value is cleared even if the JSON put failed, so a failed read cannot be
            // retried.
            OpenSourceParser.clearOpenAppUserInfo();
        }
        return resultObject.toString();
    }

    /** 获取全局intent */
    public static String getGlobeIntent() {
        LogUtils.logInfo("DalraNexHelper", "action = 6086, function = getGlobeIntent");
        // Actions 6086 and 6087 only pass the global intent string to and from AppCommonApi.
        // Whatever 6087 stores is what 6086 later returns.
        return AppCommonApi.getGlobeIntent();
    }

    /** 设置全局intent */
    public static void setGlobeIntent(String value, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            value = JsonArgParser.parseArray(jsonString).optString(0);
        }
        LogUtils.logInfo("DalraNexHelper", "action = 6087, function = setGlobeIntent, value = " + value);
        // Element 0 of the JSON array, or the plain value, replaces the stored string, and an
        // empty value is stored as well.
        AppCommonApi.setGlobeIntent(value);
    }

    private static boolean isTablet(Context context) {
        // The size bits are masked out of screenLayout and compared against LARGE. Both large and
        // extra-large layouts count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored without error. Any exception thrown by startActivity, such as
        // no matching activity, goes back to the caller.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // This works like startActivityFromActivity, but for any Context. Callers that pass the
        // Application add FLAG_ACTIVITY_NEW_TASK themselves where needed.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
