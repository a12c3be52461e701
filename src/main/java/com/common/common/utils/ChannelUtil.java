/*
 * Resolves and stores the app's distribution channel, channel ids, channel group and local region,
 * reading manifest meta-data, app config and shared preferences. There is one lazily created
 * instance, and init(Context) must run before use, because most preference reads and writes go
 * through the stored context. In test mode, init also looks for marker files that force a channel
 * or a region. On first run, getChannel picks a channel, at random and optionally weighted, and
 * saveChannel stores its name, channel id and ad channel id so later calls reuse them. The cached
 * getters check memory, then preferences, then compute the value and store it.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.common.common.AppConfig;
import com.common.common.AppCommonApi;
import com.common.common.AppState;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.UserAppHelper;
import app.crypto.XorDecoder;
import device.AppInfoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @Content: 友盟渠道、地区、groupid 解析工具类
 */
public class ChannelUtil {

    /**
     * 友盟渠道字段
     */
    private static String channelKey = "UMENG_CHANNEL";
    private static final String reservedKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String reservedKey2 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String reservedKey3 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String reservedKey4 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    /**
     * 渠道分组
     */
    private static String channelGroupKey = "CHANNEL_GROUP";
    /**
     * 应用渠道
     */
    private static String appChannelKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    /**
     * 主渠道ID
     */
    private static String channelIdKey = "UMENG_CHANNEL_ID";
    /**
     * 广告渠道ID
     */
    private static String channelAdIdKey = "UMENG_CHANNEL_AD_ID";
    private static final Pattern emptyPattern = Pattern.compile("");
    /**
     * Set by init; getChannel, saveChannel, getLocalRegion and the id getters read or write
     * preferences through it.
     */
    private Context appContext;
    @Nullable
    private String channelConfig = "";
    private String metaChannel = "";
    /**
     * Region forced by a test-mode marker file; when set, getLocalRegion returns it before any
     * stored or computed region.
     */
    private String localChannel;
    private String publishLocal = "";
    /**
     * Null means the channel has not been resolved yet; an empty string means resolution ran and
     * found nothing, so getChannel does not try again.
     */
    private String currentChannel;
    /**
     * Channel name forced by a test-mode marker file; when set, getChannel returns it ahead of
     * every other source.
     */
    private String matchedChannelName;
    /**
     * First configured channel name, possibly with a region suffix; filled only once
     * getBaseChannel finds a non-empty configuration.
     */
    private String baseChannel = "";
    /**
     * 测试模式下匹配到的渠道下标
     */
    private int channelIndex = -1;
    /**
     * 区域渠道
     */
    private String cachedRegionChannel;
    /**
     * 应用分发渠道
     */
    private String cachedChannelName;
    /**
     * 应用分发渠道号
     */
    private String cachedChannelId;
    /**
     * 本地化渠道值
     */
    private String cachedLocalChannelId;
    /**
     * 渠道分组
     */
    private String cachedChannelGroup;
    /**
     * 渠道分组META值
     */
    private String cachedGroupMeta;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ChannelUtil instance;

    /**
     * For the SDK app type, the constructor replaces the four static keys, so every later
     * meta-data and preference access uses the replaced keys.
     */
    private ChannelUtil() {
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            channelKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
            appChannelKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
            channelIdKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
            channelAdIdKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 初始化渠道文件
     */
    private void initChannelFiles(Context context) {
        // The marker-file scan runs only in test mode; otherwise no channel or region is forced.
        if(!LogUtils.isTestMode()){
            return;
        }
        String channels = getChannelConfig();
        String path = LogUtils.testFilePath;
        // With no configured test path, the prefix becomes the external storage root, then
        // APP_TOOLS, then the app name plus "_CommonTestModel".
        if (TextUtils.isEmpty(path)) {
            String appName = AppInfoUtils.getAppName(AppState.current.name, context);
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + "APP_TOOLS" + File.separator
                    + appName
                    + "_CommonTestModel";
        }
        // Only a multi-channel configuration is scanned. For "a:30|b:70", the code checks for
        // files ending in "_a" and then "_b", and the first file that exists sets both the forced
        // name and its position.
        if (!TextUtils.isEmpty(channels) && channels.contains("|")) {
            String[] s = channels.split("\\|");
            for (int i = 0; i < s.length; i++) {
                // Taking the part before ":" gives the name whether or not the entry has a weight.
                String channel = s[i].split(":")[0];
                File file = new File(path + "_" + channel);
                if (file.exists()) {
                    matchedChannelName = channel;
                    channelIndex = i;
                    break;
                }
            }
        }
        String local = getPublishLocal();
        // Region markers are scanned only when PUBLISH_LOCAL lists more than one entry separated
        // by ",".
        if (TextUtils.isEmpty(local) || !local.contains(",")) {
            return;
        }
        String[] localArray = local.split(",");
        for (String s : localArray) {
            // The part after ":" is the region, so for "US:en,BR:pt" the candidate files end in
            // "_en" and "_pt".
            String localChannel = s.split(":")[1];
            Log.e("COM-ChannelUtil", "init: " + localChannel);
            File file = new File(path + "_" + localChannel);
            if (file.exists()) {
                this.localChannel = localChannel;
                break;
            }
        }
    }

    /**
     * 保存渠道与渠道ID到缓存
     */
    private void saveChannelIds() {
        // Reads through the singleton, so a test-mode channel position overrides the stored id
        // here as well.
        int channelId = ChannelUtil.getInstance().getChannelIdFromPrefs();
        int adChannelId = ChannelUtil.getInstance().getAdChannelId();
        // An ad id of -1 means nothing is stored yet, or this is not an install version.
        // getChannel is called then, because it can assign and store the ids, and both ids are
        // read again.
        if (adChannelId == -1) {
            ChannelUtil.getInstance().getChannel();
            channelId = ChannelUtil.getInstance().getChannelIdFromPrefs();
            adChannelId = ChannelUtil.getInstance().getAdChannelId();
        }
        int localChannelId;
        // Worked values: channel id -1 with ad id 1 gives local id 9; channel id -1 with ad id 0
        // gives 0; channel id 3 gives 3 whatever the ad id.
        if (channelId == 0 || channelId == -1) {
            if (adChannelId == 1) {
                localChannelId = 9;
            } else {
                localChannelId = 0;
            }
        } else {
            localChannelId = channelId;
        }
        // Fills both memory caches at once, so getChannelIdString and getCachedLocalChannelId each
        // return a value after this call.
        this.cachedLocalChannelId = "" + localChannelId;
        this.cachedChannelId = "" + channelId;
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "", localChannelId);
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "", channelId);
    }

    /**
     * 如果广告渠道是AB测试, 那么返回带9的渠道名称
     */
    private String applyAbTestSuffix(String channelName) {
        // Only under the ads A/B test. For example, "store1" becomes "store9", "store" becomes
        // "store9", and without the test the name comes back unchanged.
        if (AppCommonApi.isAdsABTest()) {
            if (channelName.endsWith("1")) {
                return channelName.substring(0, channelName.length() - 1) + "9";
            } else {
                return channelName + "9";
            }
        }
        return channelName;
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check keeps two threads from each building one.
     */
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
     * Ignored before init has stored a context. It overwrites the channel id that getChannel and
     * getChannelIdFromPrefs read later.
     */
    public void setChannelId(int channelId) {
        if (appContext != null) {
            SharedPreferencesUtil.getInstance().setInt(appContext, channelIdKey, channelId);
            LogUtils.info("外部设置渠道ID为:" + channelId);
        }
    }

    public String getCachedChannelName() {
        // The first call reads preferences; a null there means nothing was ever stored, so the
        // first configured name is computed and stored for later runs.
        if (cachedChannelName == null) {
            String name = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "", null);
            if (name == null) {
                name = ChannelUtil.getInstance().getFirstChannelName();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "", name);
            }
            cachedChannelName = name;
        }
        return cachedChannelName;
    }

    /**
     * 获取渠道id
     */
    public String getChannelIdString() {
        // -9999 marks an id that was never stored; saveChannelIds then derives and stores both ids
        // and fills this cache as a side effect.
        if (cachedChannelId == null) {
            int storedChannelId = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "", -9999);
            if (-9999 == storedChannelId) {
                saveChannelIds();
            } else {
                cachedChannelId = "" + storedChannelId;
            }
        }
        return cachedChannelId;
    }

    /**
     * 保存渠道名称与ID
     */
    public String saveChannel(String channelName, int channelId, int adChannelId) {
        // A region suffix is added when the name contains the hard-coded store substring or when
        // the channelEndWithLocal flag is on; with region "pt", the name "x" becomes "x-pt".
        boolean endWithLocal = AppConfig.getBoolean("channelEndWithLocal", false);
        if (channelName.contains("google") || endWithLocal) {
            channelName = channelName + "-" + getLocalRegion();
        }
        // Storing all three values makes later getChannel, getChannelIdFromPrefs and
        // getAdChannelId calls reuse this choice instead of drawing a new one.
        SharedPreferencesUtil.getInstance().setString(appContext, channelKey, channelName);
        SharedPreferencesUtil.getInstance().setInt(appContext, channelIdKey, channelId);
        SharedPreferencesUtil.getInstance().setInt(appContext, channelAdIdKey, adChannelId);
        LogUtils.debug("COM-ChannelUtil", "渠道,channel=" + channelName + ", channel id = " + channelId + "" + adChannelId);
        // Caching the suffixed name means the next getChannel call returns it without reading
        // preferences.
        currentChannel = channelName;
        return channelName;
    }

    /**
     * 获取第一个渠道名称
     */
    public String getFirstChannelName() {
        // Returns an empty string when the configuration is empty or parsing throws; for
        // "a:30|b:70" it returns "a".
        String firstChannelString = "";
        try {
            String channelString = ChannelUtil.getInstance().getChannelConfig();
            if (channelString == null || channelString.isEmpty()) {
                LogUtils.info("渠道标识为空");
            } else {
                String[] s = channelString.split("\\|");
                firstChannelString = s[0];
                if (firstChannelString.contains(":")) {
                    firstChannelString = firstChannelString.substring(0, firstChannelString.indexOf(":"));
                }
                LogUtils.info("" + firstChannelString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstChannelString;
    }

    /**
     * 获取渠道名称
     */
    public String getChannel() {
        // Lookup order: the test-mode match, then the in-memory value, then the stored name, and
        // only then a new pick from the configuration.
        if (!TextUtils.isEmpty(matchedChannelName)) {
            return matchedChannelName;
        }
        if (currentChannel != null) {
            return currentChannel;
        }
        // An empty stored value falls through to a fresh pick; currentChannel is replaced in every
        // branch below.
        currentChannel = SharedPreferencesUtil.getInstance().getString(appContext, channelKey, "");
        if (!TextUtils.isEmpty(currentChannel)) {
            return currentChannel;
        }
        try {
            String channel = getChannelConfig();
            if (TextUtils.isEmpty(channel)) {
                LogUtils.warn("COM-ChannelUtil", "");
                currentChannel = "";
                return "";
            } else {
                // Names with no weights. One index is drawn with randomInt between 0 and the last
                // index; only index 0 then draws an ad id between 0 and 1, and ad id 1 gets the
                // A/B suffix.
                if (channel.contains("|") && !channel.contains(":")) {
                    LogUtils.debug("COM-ChannelUtil", "多渠道。没有比例" + channel);
                    String[] channelArray = channel.split("\\|");
                    int channelIndex = AppInfoUtils.randomInt(0, channelArray.length - 1);
                    String channelName = channelArray[channelIndex];
                    if (channelIndex == 0) {
                        int adChannelId = AppInfoUtils.randomInt(0, 1);
                        if (adChannelId == 0) {
                            return saveChannel(channelName, channelIndex, adChannelId);
                        } else {
                            return saveChannel(applyAbTestSuffix(channelName), channelIndex, adChannelId);
                        }
                    } else {
                        // Channels other than the first are stored with ad id -1, so
                        // saveChannelIds derives their local id from the channel id.
                        return saveChannel(channelName, channelIndex, -1);
                    }
                } else if (channel.contains("|") && channel.contains(":")) {
                    LogUtils.debug("COM-ChannelUtil", "多渠道。有比例：" + channel);
                    //有比例...
                    List<ChannelWeight> channelWeightList = new ArrayList<>();
                    String[] channelArray = channel.split("\\|");
                    int totalPercentage = 0;
                    int channelIndex = 0;
                    for (String s : channelArray) {
                        //截取渠道名称
                        String channelName = s.split(":")[0];
                        //截取渠道比例
                        int weight = Integer.parseInt(s.split(":")[1]);
                        totalPercentage = totalPercentage + weight;
                        channelWeightList.add(new ChannelWeight(channelIndex, weight, channelName));
                        channelIndex = channelIndex + 1;
                    }
                    // With every weight zero, no range could hold the random number. The exception
                    // is caught below, reported, and the channel becomes "".
                    if (totalPercentage == 0) {
                        throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
                    }
                    //随机取出一个随机数
                    double rand = Math.random();
                    LogUtils.debug("COM-ChannelUtil", "渠道随机数：" + rand);
                    double start = 0;
                    double end = 0;
                    // Each entry covers the range of its cumulative weights divided by the total.
                    // For "a:30|b:70", a covers [0, 0.3] and b covers [0.3, 1.0]; a draw of 0.45
                    // selects b at index 1, which is stored with ad id -1.
                    for (int i = 0; i < channelWeightList.size(); i++) {
                        ChannelWeight channelWeight = channelWeightList.get(i);
                        channelWeight.setRangeStart(start / (totalPercentage * 1.0));
                        start = start + channelWeight.getWeight();
                        channelWeight.setRangeEnd(start / (totalPercentage * 1.0));
                        // Skips the empty ranges of leading zero-weight entries, where start is
                        // still 0.
                        if (start > 0) {
                            if (rand >= channelWeight.getRangeStart() && rand <= channelWeight.getRangeEnd()) {
                                LogUtils.debug("COM-ChannelUtil", "渠道随机数匹配到的区间：" + channelWeight.getRangeStart() + "" + channelWeight.getRangeEnd());
                                int index = channelWeight.getIndex();
                                LogUtils.debug("COM-ChannelUtil", "" + index);
                                String channelName = channelWeight.getName();
                                LogUtils.debug("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + channelName);
                                // As in the unweighted branch, only the first entry can take an ad
                                // id of 0 or 1.
                                if (index == 0) {
                                    int adChannelId = AppInfoUtils.randomInt(0, 1);
                                    if (adChannelId == 0) {
                                        return saveChannel(channelName, index, adChannelId);
                                    } else {
                                        return saveChannel(applyAbTestSuffix(channelName), index, adChannelId);
                                    }
                                } else {
                                    return saveChannel(channelName, index, -1);
                                }
                            }
                        }
                    }
                } else {
                    // A single channel is stored with channel id -1, so its local id depends only
                    // on the ad id drawn here, 9 or 0.
                    LogUtils.debug("COM-ChannelUtil", "只有单一渠道：" + channel);
                    //只有一条渠道...
                    int adChannelId = AppInfoUtils.randomInt(0, 1);
                    if (adChannelId == 0) {
                        return saveChannel(channel, -1, adChannelId);
                    } else {
                        return saveChannel(applyAbTestSuffix(channel), -1, adChannelId);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
            ErrorReporter.getInstance().report(appContext, "渠道读取异常:" + e.getMessage(), true);
        }
        // Reached after an exception. The cached empty string stops later calls from trying again
        // during this process.
        currentChannel = "";
        return "";
    }


    /**
     * 判断渠道是不是商店渠道
     */
    public boolean isStoreChannel() {
        // Compares the base channel, which getBaseChannel may have given a region suffix, with the
        // three store constants in Channel.
        String baseChannel = getBaseChannel();
        if (Channel.GOOGLE.equals(baseChannel)
                || Channel.SAMSUNG.equals(baseChannel)
                || Channel.AMAZON.equals(baseChannel)) {
            return true;
        }
        return false;
    }

    /**
     * 获取渠道分组
     */
    public String getCachedChannelGroup() {
        // Same pattern as getCachedChannelName: memory, then preferences, where null means never
        // stored, then the meta-data group, which is stored for later runs.
        if (cachedChannelGroup == null) {
            String name = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "", null);
            if (name == null) {
                name = ChannelUtil.getInstance().getChannelGroupMeta();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "", name);
            }
            cachedChannelGroup = name;
        }
        return cachedChannelGroup;
    }

    /**
     * PublishLocal 中的地区名称
     */
    public String getChannelVariant() {
        // Memory, then preferences, then getLocalRegion; the computed region is stored under this
        // getter's own key as well.
        if (cachedRegionChannel == null) {
            String region = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "", null);
            if (region == null) {
                region = ChannelUtil.getInstance().getLocalRegion();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "", region);
            }
            cachedRegionChannel = region;
        }
        return cachedRegionChannel;
    }


    public String getMetaChannel() {
        // Reloaded from meta-data on each call while empty; exceptions are printed and leave the
        // previous value.
        if (TextUtils.isEmpty(metaChannel)) {
            try {
                Object obj = AppInfoCache.getApplicationInfo2(UserAppHelper.getApplication()).metaData.get(appChannelKey);
                metaChannel = CommonUtils.objectToString(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metaChannel;
    }

    /**
     * 获取应用渠道
     */
    public String getAppChannel() {
        // A stored app channel wins. Otherwise the meta-data value is stored the first time it is
        // found non-empty, and "" is returned when both are missing.
        String appChannel = SharedPreferencesUtil.getInstance().getString(appContext, appChannelKey, "");
        if (!TextUtils.isEmpty(appChannel)) {
            return appChannel;
        }
        //  获取不到缓存的应用渠道，就从META获取
        try {
            String channel2 = getMetaChannel();
            LogUtils.debug("COM-ChannelUtil", "getAppChannel2---" + "channel2:" + channel2);
            if (!TextUtils.isEmpty(channel2)) {
                //  获取到应用渠道，立马存缓存
                SharedPreferencesUtil.getInstance().setString(appContext, appChannelKey, channel2);
                return channel2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //  获取不到返回
        LogUtils.debug("COM-ChannelUtil", XorDecoder.decodeXor(new byte[]{}, new byte[]{}));
        return "";
    }

    /**
     * 获取渠道分组
     */
    public String getChannelGroupMeta() {
        // Loaded once. Unlike the other meta-data getters, an empty result is cached as "" and
        // never reloaded, because only null triggers a load.
        if (cachedGroupMeta == null) {
            try {
                Object obj = AppInfoCache.getApplicationInfo2(UserAppHelper.getApplication()).metaData.get(channelGroupKey);
                cachedGroupMeta = CommonUtils.objectToString(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cachedGroupMeta == null) {
                cachedGroupMeta = "";
            }
        }
        return cachedGroupMeta;
    }

    /**
     * 判断是否多渠道
     */
    public boolean hasMultipleChannels() {
        // True whenever the configuration contains "|", weighted or not; false for a null or
        // single-channel configuration.
        String channel = getChannelConfig();
        if (channel != null) {
            return channel.contains("|");
        }
        return false;
    }

    /**
     * 获取本地化地区
     */
    public String getLocalRegion() {
        // Lookup order: the test-mode region, then the stored APPLocal value, then a match of the
        // device country code against the PublishLocal config.
        if (!TextUtils.isEmpty(localChannel)) {
            return localChannel;
        }
        String region = SharedPreferencesUtil.getInstance().getString(appContext, "APPLocal", "");
        if (!TextUtils.isEmpty(region)) {
            LogUtils.debug("COM-ChannelUtil", "" + region);
            return region;
        }
        String countryCode = DevicesUtils.getCountryCode(appContext);
        // The system locale and SIM country are only logged; the match uses the country code
        // alone.
        String systemLocale = LocaleUtils.getInstance().getSystemLocale(appContext);
        String simCountry = DevicesUtils.getSimCountry(appContext);
        String publishLocalSetting = AppConfig.getString("PublishLocal", "");
        // A setting without any ":" is treated as empty, so no region can match and the result is
        // "".
        if (publishLocalSetting == null || publishLocalSetting.length() == 0 || !publishLocalSetting.contains(":")) {
            publishLocalSetting = "";
        }
        LogUtils.debug("COM-ChannelUtil", "" + systemLocale + "" + simCountry + "" + countryCode + "" + publishLocalSetting);
        String array[] = publishLocalSetting.split(",");
        String matchedRegion = "";//  结果地区
        if (array != null && array.length > 0) {
            // The for-each keeps iterating the original split, even though array is reassigned
            // inside the loop. Every entry whose code ends the country code overwrites the result,
            // so the last match wins: with "US:en,BR:pt" and country "BR", the result is "pt".
            for (String pl : array) {
                array = pl.split(":");
                if (array.length == 2) {
                    if (countryCode.endsWith(array[0])) {
                        matchedRegion = array[1];
                    }
                }
            }
        }
        LogUtils.debug("COM-ChannelUtil", "首次获取地区:" + matchedRegion);
        // An empty result is stored too. A stored empty value fails the check above, so the match
        // runs again on the next call.
        SharedPreferencesUtil.getInstance().setString(appContext, "APPLocal", matchedRegion);
        return matchedRegion;
    }

    /**
     * Must run before any method that uses appContext. The marker scan needs the configuration, so
     * meta-data must already be readable.
     */
    public void init(Context context) {
        this.appContext = context;
        initChannelFiles(context);
    }

    /**
     * PublishLocal
     */
    public String getPublishLocal() {
        // Reads PUBLISH_LOCAL from meta-data, reloading while empty. This is the region list used
        // by the marker scan, not the PublishLocal config that getLocalRegion parses.
        if (TextUtils.isEmpty(publishLocal)) {
            try {
                Object obj = AppInfoCache.getApplicationInfo2(UserAppHelper.getApplication()).metaData.get("PUBLISH_LOCAL");
                publishLocal = CommonUtils.objectToString(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishLocal;
    }

    /**
     * 获取渠道值
     */
    public @Nullable
    String getChannelConfig() {
        // Reloaded on each call while empty; callers check for null or empty, since the value may
        // be either when meta-data is missing.
        if (TextUtils.isEmpty(channelConfig)) {
            try {
                Object obj = AppInfoCache.getApplicationInfo2(UserAppHelper.getApplication()).metaData.get(channelKey);
                channelConfig = CommonUtils.objectToString(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelConfig;
    }

    /**
     * 获取保存的渠道号
     */
    public int getChannelIdFromPrefs() {
        // A test-mode match returns its position in the configuration instead of any stored id.
        if (channelIndex != -1) {
            return channelIndex;
        }
        int channelId = -1;
        try {
            // If reading an int throws, the value is read again as a string and parsed, with -1 as
            // the default at both steps.
            channelId = SharedPreferencesUtil.getInstance().getInt(appContext, channelIdKey, -1);
        } catch (Exception e) {
            LogUtils.error("获取渠道ID出错:" + e.getMessage());
            try {
                channelId = CommonUtils.parseInt(SharedPreferencesUtil.getInstance().getString(appContext, channelIdKey, "-1"), -1);
            } catch (Exception ex) {
                LogUtils.error("获取渠道ID出错2:" + ex.getMessage());
            }
        }
        return channelId;
    }

    /**
     * 本地化channel id
     */
    public String getCachedLocalChannelId() {
        // Same -9999 scheme as getChannelIdString; saveChannelIds fills both caches.
        if (cachedLocalChannelId == null) {
            int storedChannelId = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "", -9999);
            if (-9999 == storedChannelId) {
                saveChannelIds();
            } else {
                cachedLocalChannelId = "" + storedChannelId;
            }
        }
        return cachedLocalChannelId;
    }

    /**
     * 获取广告id渠道
     */
    public int getAdChannelId() {
        // Installs that are not install versions always get -1, which also makes saveChannelIds
        // call getChannel each time it runs for them.
        if (!AppCommonApi.isInstallVersion(appContext)) {
            return -1;
        }
        int channelId = -1;
        try {
            // Same fallback as getChannelIdFromPrefs: an int read, then a parsed string read if
            // that throws, with -1 as the default.
            channelId = SharedPreferencesUtil.getInstance().getInt(appContext, channelAdIdKey, -1);
        } catch (Exception e) {
            LogUtils.error("获取渠道ID出错:" + e.getMessage());
            try {
                channelId = CommonUtils.parseInt(SharedPreferencesUtil.getInstance().getString(appContext, channelAdIdKey, "-1"), -1);
            } catch (Exception ex) {
                LogUtils.error("获取渠道ID出错2:" + ex.getMessage());
            }
        }
        return channelId;
    }

    /**
     * 获取base渠道
     */
    public String getBaseChannel() {
        // Returns the first configured name with the same region-suffix rule as saveChannel. The
        // result is cached only when the configuration is non-empty, so an empty configuration is
        // read again on the next call.
        String result = "";
        if (!TextUtils.isEmpty(baseChannel)) {
            return baseChannel;
        }
        try {
            String channelString = ChannelUtil.getInstance().getChannelConfig();
            if (channelString == null || channelString.isEmpty()) {
                LogUtils.debug("COM-ChannelUtil", "友盟渠道为空");
            } else {
                String[] s = channelString.split("\\|");
                result = s[0];
                if (result.contains(":")) {
                    result = result.substring(0, result.indexOf(":"));
                }
                boolean endWithLocal = AppConfig.getBoolean("channelEndWithLocal", false);
                if (result.contains("google") || endWithLocal) {
                    result = result + "-" + getLocalRegion();
                }
                baseChannel = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseChannel;
    }

    // 内部类，用于封装渠道相关信息
    static class ChannelWeight {

        private int index;
        private int weight;
        private String name;
        private double rangeStart;
        private double rangeEnd;

        /**
         * The index is the entry's position in the configuration and becomes the stored channel id
         * when the entry is picked.
         */
        public ChannelWeight(int index, int weight, String name) {
            this.index = index;
            this.weight = weight;
            this.name = name;
        }

        public int getWeight() {
            return weight;
        }

        public int getIndex() {
            return index;
        }

        public void setRangeEnd(double rangeEnd) {
            this.rangeEnd = rangeEnd;
        }

        public double getRangeStart() {
            return rangeStart;
        }

        public double getRangeEnd() {
            return rangeEnd;
        }

        public void setRangeStart(double rangeStart) {
            this.rangeStart = rangeStart;
        }

        public String getName() {
            return name;
        }
    }

}
