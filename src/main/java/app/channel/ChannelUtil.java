/*
 * Resolves, caches and persists the app's distribution channel, channel group, channel index, A/B
 * ad flag and region code. Config strings come from the running package's manifest meta-data
 * through PackageManager and are kept in instance fields; resolved results are written through
 * SharedPreferencesUtil so later launches reuse them. resolveChannel picks a channel from a
 * "|"-separated config, either uniformly or by "name:weight" ratios, and saveChannel stores the
 * channel, index and ad flag; saveChannelInfo then derives a channel type from those stored
 * values. appContext is only set by init, so the preference reads and writes that use it depend on
 * init having run on the shared instance returned by getInstance.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Process-wide singleton; no method here resets its cache fields, so a value loaded once stays for
 * the life of the process.
 */
public class ChannelUtil {

    private final static String channelKeyA = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
    private final static String channelKeyB = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
    private final static String channelKeyC = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
    private final static String channelKeyD = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Manifest meta-data key read by getChannelGroup.
     */
    private static String channelGroupKey = "CHANNEL_GROUP";
    /**
     * Used both as the manifest meta-data key for the raw channel config and as the preference key
     * where saveChannel stores the resolved channel; resolveChannel reads that stored value back
     * before parsing the config again.
     */
    private static String channelMetaKey  = "UMENG_CHANNEL";
    /**
     * Used both as the manifest meta-data key in getChannelFromPrefs and as the preference key in
     * getAppChannel.
     */
    private static String channelPrefKey  = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Preference key for the chosen channel index, written by saveChannel and setExternalChannelId
     * and read by getChannelIdValue.
     */
    private static String channelIdKey    = "UMENG_CHANNEL_ID";
    /**
     * Preference key for the A/B ad flag (0, 1 or -1) written by saveChannel and read by
     * getExternalChannelId.
     */
    private static String channelAdIdKey  = "UMENG_CHANNEL_AD_ID";

    private static final Pattern channelPattern = Pattern.compile("");
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile ChannelUtil instance;

    /** 当前渠道ID；取值范围：[-1, 0, 1 ..., n]*/
    private int channelIdValue = -1;
    /**
     * Set only by init in debug mode when a marker file matches; resolveChannel returns it ahead
     * of any stored or configured channel.
     */
    private String channelValue;
    /**
     * Set only by init in debug mode; getRegionCode returns it ahead of the stored and derived
     * region.
     */
    private String channelRegion;
    private Context appContext;

    @Nullable
    private String channelConfig = "";
    /**
     * Same empty-means-unloaded rule as channelConfig, filled by getChannelFromPrefs.
     */
    private String channelMetaCache = "";
    private String channelIdCache;
    private String channelTypeCache;
    private String channelGroupCache;
    /**
     * Cache for getStoredChannelGroup.
     */
    private String storedNameCache;
    /**
     * Cache for getStoredRegionCode.
     */
    private String storedGroupCache;
    private String publishLocal = "";
    private String storedChannelNameCache;


    /**
     * 保存渠道类型与渠道ID
     */
    private void saveChannelInfo() {
        // Reads the channel index and the A/B ad flag; a flag of -1 means no choice is stored yet,
        // so resolveChannel runs once to pick and persist one and both values are read again.
        int channelIdValue = ChannelUtil.getInstance().getChannelIdValue();
        int externalChannelId = ChannelUtil.getInstance().getExternalChannelId();
        if (externalChannelId == -1) {
            ChannelUtil.getInstance().resolveChannel();
            channelIdValue = ChannelUtil.getInstance().getChannelIdValue();
            externalChannelId = ChannelUtil.getInstance().getExternalChannelId();
        }
        int channelId = channelIdValue;
        // Type rule: an index of 0 or -1 maps to 9 when the ad flag is 1 and to 0 otherwise; any
        // other index is its own type. Example: index 0 with flag 1 gives type "9" and id "0";
        // index 2 gives type "2" and id "2".
        if (channelIdValue == 0 || channelIdValue == -1) {
            if (externalChannelId == 1) {
                channelId = 9;
            } else {
                channelId = 0;
            }
        }
        channelTypeCache = channelId + "";
        channelIdCache = channelIdValue + "";
        // Persists type and index; getChannelType and getChannelIdText treat -9999 from their
        // reads as not saved and call back into this method.
        SharedPreferencesUtil.getInstance().setInt(AppConfig.ActivityTracker.getContext(), "", channelId);
        SharedPreferencesUtil.getInstance().setInt(AppConfig.ActivityTracker.getContext(), "", channelIdValue);
    }

    private ChannelUtil() {
        // In SDK builds the meta-data and preference keys are swapped; because the fields are
        // static, the swap applies to every later lookup.
        if(AppType.SDK.equals(AppConfig.ActivityTracker.getAppType())) {
            channelMetaKey  = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
            channelPrefKey  = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
            channelIdKey    = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
            channelAdIdKey  = StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static ChannelUtil getInstance() {
        if (instance == null) {
            synchronized (ChannelUtil.class) {
                if (instance == null) {
                    instance = new ChannelUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 读取并缓存渠道名称
     *
     * @return
     */
    public String getStoredChannelName() {
        // Only an absent preference (null default) triggers computing the name from getChannelName
        // and persisting it; a stored empty string is kept as is.
        if (storedChannelNameCache == null) {
            String channelName = SharedPreferencesUtil.getInstance().getString(AppConfig.ActivityTracker.getContext(), "", null);
            if (channelName == null) {
                channelName = getInstance().getChannelName();
                SharedPreferencesUtil.getInstance().setString(AppConfig.ActivityTracker.getContext(), "", channelName);
            }
            storedChannelNameCache = channelName;
        }
        return storedChannelNameCache;
    }

    /**
     * Outside debug mode this only stores the context. In debug mode it lets marker files named
     * prefix + "_" + value override the channel and the region.
     */
    public void init(Context context) {
        this.appContext = context;
        if (Logger2.isDebugMode()) {
            String channelConfig = getChannelConfig();
            String prefixPath = Logger2.testPathPrefix;
            // Without a configured test prefix, the prefix is built under external storage from
            // "APP_TOOLS", the app tag and "_CommonTestModel".
            if (TextUtils.isEmpty(prefixPath)){
                String havingTag = RandomUtil.getAppTag(AppConfig.appSpec.info.name, context);
                prefixPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + havingTag + "_CommonTestModel";
            }
            /*1、优先多渠道*/
            if (!TextUtils.isEmpty(channelConfig) && channelConfig.contains("|")) {
                String[] strings = channelConfig.split("\\|");
                for (int i = 0; i < strings.length; i++) {
                    //每条渠道、比例
                    String[] arr = strings[i].split(":");
                    //渠道值
                    String channelValue = arr[0];
                    String filePath = prefixPath + "_" + channelValue;
                    if (new File(filePath).exists()) {
                        this.channelValue = channelValue;
                        channelIdValue = i;
                        break;
                    }
                }
            }
            /*2、判断地区*/
            String publishLocal = getPublishLocal();
            // The region list must contain "," to be scanned, so a single entry is ignored; each
            // entry needs a ":" because the code after it (arr[1]) is read as the region code.
            if (!TextUtils.isEmpty(publishLocal) && publishLocal.contains(",")) {
                String[] strings = publishLocal.split(",");
                for (int i = 0; i < strings.length; i++) {
                    String[] arr = strings[i].split(":");
                    //地区码
                    String localCode = arr[1];
                    Log.e("COM-ChannelUtil", "init: " + localCode);
                    String localPath = prefixPath + "_" + localCode;
                    if (new File(localPath).exists()) {
                        this.channelRegion = localCode;
                        break;
                    }
                }
            }
        }
    }

    public String getPublishLocal() {
        // Loads PUBLISH_LOCAL meta-data lazily; any exception, such as a missing meta-data bundle,
        // is printed and leaves the field unchanged, so the next call tries again.
        if (TextUtils.isEmpty(publishLocal)) {
            try {
                PackageManager packageManager = AppConfig.ActivityTracker.getContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppConfig.ActivityTracker.getContext().getPackageName(), PackageManager.GET_META_DATA);
                publishLocal = ValueParser.parseString(applicationInfo.metaData.get("PUBLISH_LOCAL"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishLocal;
    }

    /**
     * 返回渠道配置中的第一个渠道名
     *
     * @return
     */
    public String getChannelName() {
        // Returns the first config entry with any ":weight" removed. Example:
        // "huawei:30|xiaomi:70" gives "huawei"; an empty or null config gives "".
        String channelName = "";
        try {
            String group = getInstance().getChannelConfig();
            if (group != null && !group.isEmpty()) {
                String[] split = group.split("\\|");
                channelName = split[0];
                if (channelName.contains(":")) {
                    channelName = channelName.substring(0, channelName.indexOf(":"));
                }
                Logger2.logDebug( channelName);
            } else {
                Logger2.logDebug( "渠道标识为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public String getChannelFromPrefs() {
        // Despite its name this reads manifest meta-data under channelPrefKey, not preferences;
        // empty counts as not loaded.
        if (TextUtils.isEmpty(channelMetaCache)) {
            try {
                PackageManager packageManager = AppConfig.ActivityTracker.getContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppConfig.ActivityTracker.getContext().getPackageName(), PackageManager.GET_META_DATA);
                channelMetaCache = ValueParser.parseString(applicationInfo.metaData.get(channelPrefKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelMetaCache;
    }

    /**
     * 判断运行设备引用商店
     *
     * @return
     */
    public boolean isStoreChannel() {
        // Compares the result of getChannelWithRegion, so any "-region" suffix appended there is
        // part of the compared string.
        String channel = getChannelWithRegion();
        return Channel.GOOGLE.equals(channel)
                || Channel.SAMSUNG.equals(channel)
                || Channel.AMAZON.equals(channel);
    }

    public String getChannelGroup() {
        // Uses null as the unloaded marker and turns a failed or null read into "", so the
        // meta-data is read at most once, unlike channelConfig.
        if (channelGroupCache == null) {
            try {
                PackageManager packageManager = AppConfig.ActivityTracker.getContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppConfig.ActivityTracker.getContext().getPackageName(), PackageManager.GET_META_DATA);
                channelGroupCache = ValueParser.parseString(applicationInfo.metaData.get(channelGroupKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (channelGroupCache == null) {
                channelGroupCache = "";
            }
        }
        return channelGroupCache;
    }

    public String getRegionCode() {
        // Lookup order: debug region from init, then the stored "APPLocal" value, then a fresh
        // derivation from the "PublishLocal" feature switch.
        if (!TextUtils.isEmpty(channelRegion)) {
            return channelRegion;
        }
        //获取地区序号
        String localCode = SharedPreferencesUtil.getInstance().getString(
                appContext, "APPLocal", "");
        if (!TextUtils.isEmpty(localCode)) {
            Logger2.logInfo("COM-ChannelUtil", "" + localCode);
            return localCode;
        }
        String area = "";
        //获取支持的国家
        String supportText = "";
        //获取simCountryCode
        String simCountryCode = DevicesUtils.getSimCountryCode(appContext);
        //获取语言地区code
        String countryCode = LocaleUtils.getInstance().getCountryCode(appContext);
        //获取MccMnc序号
        String MccMnc = DevicesUtils.getMccMnc(appContext);
        // The switch value is only used when it contains ":"; entries look like "mcc:region"
        // separated by commas.
        String featureValue = AppConfig.FeatureSwitch.getString("PublishLocal", "");
        if (featureValue != null && featureValue.length() != 0 && featureValue.contains(":")) {
            supportText = featureValue;
        }

        Logger2.logInfo("COM-ChannelUtil", "" + countryCode + ""  + MccMnc + "" + simCountryCode + "" + supportText);
        // An empty supportText splits into one empty entry without ":", so area stays "". Example:
        // "460:cn,310:us" with a SIM country code ending in "310" gives "us"; when several entries
        // match, the last one wins.
        String[] splits = supportText.split(",");
        if (splits != null && splits.length > 0) {
            for (String split : splits) {
                String[] split1 = split.split(":");
                if (split1.length == 2) {
                    String mcc = split1[0];
                    if (simCountryCode.endsWith(mcc)) {
                        area = split1[1];
                    }
                }
            }
        }
        Logger2.logInfo("COM-ChannelUtil", "首次获取地区:" + area);
        // An empty area is stored too, but the isEmpty check above treats it as missing, so
        // derivation repeats on later calls; countryCode and MccMnc are only logged.
        SharedPreferencesUtil.getInstance().setString(appContext, "APPLocal", area);
        return area;
    }

    public boolean isMultiChannel() {
        // True whenever the config contains "|", with or without weights.
        String channelConfig = getChannelConfig();
        if (channelConfig != null) {
            return channelConfig.contains("|");
        }
        return false;
    }

    //channelName + "-" + countryCode
    public String getChannelWithRegion() {
        // Same first-entry parsing as getChannelName, plus a "-" + region suffix when the name
        // contains "google" or the channelEndWithLocal switch is on. Example: "google:50|x:50"
        // with region "us" gives "google-us".
        String channel = "";
        try {
            String group = getChannelConfig();
            if (group != null && !group.isEmpty()) {
                String[] split = group.split("\\|");
                channel = split[0];
                if (channel.contains(":")) {
                    channel = channel.substring(0, channel.indexOf(":"));
                }
                boolean end = AppConfig.FeatureSwitch.getBoolean("channelEndWithLocal", false);
                if (channel.contains("google") || end) {
                    channel = channel + "-" + getRegionCode();
                }
            } else {
                Logger2.logInfo("COM-ChannelUtil", "友盟渠道为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 读取并缓存渠道分组
     *
     * @return
     */
    public String getStoredChannelGroup() {
        // Same read-once-then-persist pattern as getStoredChannelName, falling back to
        // getChannelGroup.
        if (storedNameCache == null) {
            String channelName = SharedPreferencesUtil.getInstance().getString(AppConfig.ActivityTracker.getContext(), "", null);
            if (channelName == null) {
                channelName = getInstance().getChannelGroup();
                SharedPreferencesUtil.getInstance().setString(AppConfig.ActivityTracker.getContext(), "", channelName);
            }
            storedNameCache = channelName;
        }
        return storedNameCache;
    }

    /**
     * 读取并缓存地区码
     *
     * @return
     */
    public String getStoredRegionCode() {
        // Same pattern, falling back to getRegionCode; since the computed value is stored, later
        // calls use it even if empty.
        if (storedGroupCache == null) {
            String locale = SharedPreferencesUtil.getInstance().getString(AppConfig.ActivityTracker.getContext(), "", null);
            if (locale == null) {
                locale = getInstance().getRegionCode();
                SharedPreferencesUtil.getInstance().setString(AppConfig.ActivityTracker.getContext(), "", locale);
            }
            storedGroupCache = locale;
        }
        return storedGroupCache;
    }

    /**
     * 获取外部配置的channelId
     *
     * @return
     */
    public int getExternalChannelId() {
        // Returns -1 unless OnlineConfig reports an install version, which also makes
        // saveChannelInfo run resolveChannel each time it is called.
        if (!OnlineConfig.isInstallVersion(appContext)) return -1;
        int externalChannelId;
        try {
            // If reading the value as an int throws, the same key is read as a string and parsed,
            // defaulting to -1 when that also fails.
            externalChannelId = SharedPreferencesUtil.getInstance().getInt(appContext, channelAdIdKey, -1);
        } catch (Exception e) {
            Logger2.logError("获取渠道ID出错:" + e.getMessage());
            try {
                externalChannelId = ValueParser.parseInt(SharedPreferencesUtil.getInstance().getString(appContext, channelAdIdKey, "-1"), -1);
            } catch (Exception e2) {
                Logger2.logError("获取渠道ID出错2:" + e2.getMessage());
                externalChannelId = -1;
            }
        }
        return externalChannelId;
    }

    /**
     * @return 获取渠道ID值
     */
    public String getChannelIdText() {
        // -9999 marks nothing stored; saveChannelInfo then fills channelIdCache as a side effect.
        if (channelIdCache == null) {
            int channelId = SharedPreferencesUtil.getInstance().getInt(AppConfig.ActivityTracker.getContext(), "", -9999);
            if (-9999 == channelId) {
                saveChannelInfo();
            } else{
                channelIdCache  = channelId + "";
            }
        }
        return channelIdCache;
    }

    /**
     * 获取自己配置的渠道ID值
     *
     * @return
     */
    public int getChannelIdValue() {
        // A debug choice from init takes priority; otherwise the stored index is returned with the
        // same int-then-string fallback, or -1 when nothing is stored.
        if (channelIdValue != -1) {
            return channelIdValue;
        }
        int externalChannelId;
        try {
            externalChannelId = SharedPreferencesUtil.getInstance().getInt(appContext, channelIdKey, -1);
        } catch (Exception e) {
            Logger2.logError("获取渠道ID出错:" + e.getMessage());
            try {
                externalChannelId = ValueParser.parseInt(SharedPreferencesUtil.getInstance().getString(appContext, channelIdKey, "-1"), -1);
            } catch (Exception e2) {
                Logger2.logError("获取渠道ID出错2:" + e2.getMessage());
                externalChannelId = -1;
            }
        }
        return externalChannelId;
    }

    /**
     * Applies the same region-suffix rule as getChannelWithRegion, then stores channel, index and
     * ad flag and returns the possibly suffixed channel, which is what resolveChannel hands back
     * to its caller.
     */
    public String saveChannel(String channel, int channelId, int adId) {
        //处理渠道是否叠加地区
        boolean end = AppConfig.FeatureSwitch.getBoolean("channelEndWithLocal", false);
        if (channel.contains("google") || end) {
            channel = channel + "-" + getRegionCode();
        }

        SharedPreferencesUtil.getInstance().setString(appContext, channelMetaKey, channel);
        SharedPreferencesUtil.getInstance().setInt(appContext, channelIdKey, channelId);
        SharedPreferencesUtil.getInstance().setInt(appContext, channelAdIdKey, adId);
        Logger2.logInfo("COM-ChannelUtil", "渠道,channel=" + channel + ", channel id = " + channelId + "" + adId);
        return channel;
    }

    /**
     * 获取渠道类型
     *
     * @return
     */
    public String getChannelType() {
        // Same sentinel pattern as getChannelIdText, filling channelTypeCache through
        // saveChannelInfo.
        if (channelTypeCache == null) {
            int type = SharedPreferencesUtil.getInstance().getInt(AppConfig.ActivityTracker.getContext(), "", -9999);
            if(-9999 == type){
                saveChannelInfo();
            } else{
                channelTypeCache  = type + "";
            }

        }
        return channelTypeCache;
    }

    /**
     * Lazy, with empty meaning unloaded; a read failure is printed and the previous value is
     * returned, which callers check for null.
     */
    public @Nullable String getChannelConfig() {
        if (TextUtils.isEmpty(channelConfig)) {
            try {
                PackageManager packageManager = AppConfig.ActivityTracker.getContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppConfig.ActivityTracker.getContext().getPackageName(), PackageManager.GET_META_DATA);
                channelConfig = ValueParser.parseString(applicationInfo.metaData.get(channelMetaKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelConfig;
    }

    /**
     * 本地获取渠道号（打包前预配置的渠道号，关联多渠道名称）
     *
     * @return
     */
    public String getAppChannel() {
        // Prefers the stored value, then the meta-data from getChannelFromPrefs, which is
        // persisted once found; returns "" when neither has a value.
        String storeChannel = SharedPreferencesUtil.getInstance().getString(appContext, channelPrefKey, "");
        if (!TextUtils.isEmpty(storeChannel)) {
            return storeChannel;
        }
        try {
            String version = getChannelFromPrefs();
            Logger2.logInfo("COM-ChannelUtil", "getAppChannel2---channel2:" + version);
            if (!TextUtils.isEmpty(version)) {
                SharedPreferencesUtil.getInstance().setString(appContext, channelPrefKey, version);
                return version;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.logInfo("COM-ChannelUtil", StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}));
        return "";
    }

    /**
     * Writes the channel index key read by getChannelIdValue; before init sets appContext the call
     * does nothing.
     */
    public void setExternalChannelId(int channelId) {
        if (appContext != null) {
            SharedPreferencesUtil.getInstance().setInt(appContext, channelIdKey, channelId);
            Logger2.logDebug("外部设置渠道ID为:" + channelId);
        }
    }

    /**
     * Order: debug channel from init, then a previously saved channel, then a fresh pick from the
     * config that saveChannel persists, so the random choice is made once per install.
     */
    public String resolveChannel() {
        if (!TextUtils.isEmpty(channelValue)) {
            return channelValue;
        }
        String storeChannel = SharedPreferencesUtil.getInstance().getString(appContext, channelMetaKey, "");
        if (!TextUtils.isEmpty(storeChannel)) {
            return storeChannel;
        }
        try {
            String group = getChannelConfig();
            if (TextUtils.isEmpty(group)) {
                Logger2.logVerbose("COM-ChannelUtil", "");
                return "";
            } else if (group.contains("|") && !group.contains(":")) {
                Logger2.logInfo("COM-ChannelUtil", "多渠道。没有比例" + group);
                String[] splits = group.split("\\|");
                int randomIndex;
                String channel;
                randomIndex = RandomUtil.randomInt(0, (splits.length - 1));
                channel = splits[randomIndex];
                if (randomIndex == 0) {
                    /*新增A/B ads*/
                    int randomAds = RandomUtil.randomInt(0, 1);
                    if (randomAds == 0) {
                        return saveChannel(channel, randomIndex, randomAds);
                    } else {
                        String resultChannel = applyAbTestSuffix(channel);
                        return saveChannel(resultChannel, randomIndex, randomAds);
                    }
                } else {
                    return saveChannel(channel, randomIndex, -1);
                }
            } else if (!group.contains("|") || !group.contains(":")) {
                /*单渠道*/
                Logger2.logInfo("COM-ChannelUtil", "只有单一渠道：" + group);
                group = group.split(":")[0];
                int randomAds = RandomUtil.randomInt(0, 1);
                if (randomAds == 0) {
                    return saveChannel(group, -1, randomAds);
                } else {
                    String resultChannel = applyAbTestSuffix(group);
                    return saveChannel(resultChannel, -1, randomAds);
                }
            } else {
                Logger2.logInfo("COM-ChannelUtil", "多渠道。有比例：" + group);
                List<ChannelSlot> vector = new ArrayList<>();
                String[] splits = group.split("\\|");
                // Weighted branch: each entry needs "name:weight" with an integer weight; a parse
                // failure or a missing ":" throws and is caught below.
                int total = 0;//总概率
                int ix = 0;
                for (String split : splits) {
                    String channel = split.split(":")[0];//渠道
                    int gap = Integer.parseInt(split.split(":")[1]);//渠道比例
                    total += gap;
                    vector.add(new ChannelSlot(ix, gap, channel));
                    ix = ix + 1;
                }
                int a = 0;
                // All-zero weights would make every interval divide by zero, so this throws and
                // ends in the catch block with a toast and "".
                if (total == 0) {
                    throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
                }
                double random = Math.random();//小数
                Logger2.logInfo("COM-ChannelUtil", "渠道随机数：" + random);
                // Builds cumulative intervals in config order. Example: "a:1|b:3" gives total 4, a
                // covers [0, 0.25] and b covers [0.25, 1.0]; random 0.3 picks b with index 1 and
                // flag -1. A value exactly on a boundary goes to the earlier slot, and the a > 0
                // check skips leading zero-weight slots.
                for (int index = 0; index < vector.size(); index++) {
                    ChannelSlot slot = vector.get(index);
                    slot.setLowerBound((a * 1.0) / total);
                    a += slot.getWeight();
                    slot.setUpperBound((a * 1.0) / total);
                    if (a > 0 && random >= slot.getLowerBound() && random <= slot.getUpperBound()) {
                        Logger2.logInfo("COM-ChannelUtil", "渠道随机数匹配到的区间：" + slot.getLowerBound() + "" + slot.getUpperBound());
                        int channelId = slot.getIndex(); // 0 1 2 n
                        Logger2.logInfo("COM-ChannelUtil", "" + channelId);
                        String channel = slot.getChannelName();
                        Logger2.logInfo("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + channel);
                        /*新增A/B ads*/
                        if (channelId == 0) {
                            int randomAds = RandomUtil.randomInt(0, 1);
                            if (randomAds == 0) {
                                return saveChannel(channel, channelId, randomAds);
                            } else {
                                String resultChannel = applyAbTestSuffix(channel);
                                return saveChannel(resultChannel, channelId, randomAds);
                            }
                        } else {
                            return saveChannel(channel, channelId, -1);
                        }
                    }
                }
                return "";
            }
        } catch (Exception e) {
            // Any parse or lookup failure is logged and shown as a toast on the UI thread, and the
            // method returns "" without saving anything.
            Logger2.logInfo("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
            ToastUtils.getInstance().showOnUiThread(appContext, "渠道读取异常:" + e.getMessage(), true);
        }
        return "";
    }

    /**
     * 根据渠道号，判断是否参与AB广告测试
     *
     * @param channel
     * @return
     */
    private String applyAbTestSuffix(String channel) {
        // When the ads A/B test is on, a trailing "1" becomes "9" and any other name gets "9"
        // appended, e.g. "ch1" to "ch9" and "ch" to "ch9"; when it is off the name is returned
        // unchanged even though the caller still saves ad flag 1.
        if (OnlineConfig.isAdsABTest()) {
            if (channel.endsWith("1")) {
                channel = channel.substring(0, channel.length() - 1) + "9";
            } else {
                channel = channel + "9";
            }
        }
        return channel;
    }

    /**
     * One weighted config entry; resolveChannel fills its bounds as fractions of the total weight
     * while scanning for the random value.
     */
    static class ChannelSlot {

        private int index;
        private int weight;
        private double lowerBound;
        private double upperBound;
        private String channelName;

        public ChannelSlot(int index, int weight, String channelName) {
            this.index = index;
            this.weight = weight;
            this.channelName = channelName;
        }

        public void setUpperBound(double upperBound) {
            this.upperBound = upperBound;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getWeight() {
            return weight;
        }

        public double getUpperBound() {
            return upperBound;
        }

        public void setLowerBound(double lowerBound) {
            this.lowerBound = lowerBound;
        }

        public double getLowerBound() {
            return lowerBound;
        }

        public int getIndex() {
            return index;
        }
    }
}
