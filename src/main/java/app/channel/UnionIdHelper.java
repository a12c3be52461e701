/*
 * Stores and reads identifier strings in SharedPreferences under keys decoded when the class
 * loads, and caches a few values read from other sources. Each save and get wraps its preference
 * access, so an exception is logged and getters then return an empty string. getCompanyName reads
 * the "PrjBuild" config through ConfigReader, decrypts it with CryptoUtil, takes its "company"
 * field and caches the result after the first call. Two other getters cache a stored id preference
 * and a manifest meta-data entry.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.BuglyHelper;
import app.crypto.XorDecoder;

public class UnionIdHelper {
    private static String appsFlyerIdCache;
    private static String companyCache;
    private static UnionIdHelper instance;
    private static final String unionIdKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String companyIdKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String appsFlyerKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String appIdKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String companyKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String configKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static String umengAppKeyCache = "";
    private static final String unionIdPrefKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});

    private UnionIdHelper() {
    }

    public static void saveUnionId(Context context, String unionId) {
        try {
            // The write goes through SharedPreferencesUtil under the same key that getUnionId
            // reads; a failure is only logged, so the caller is not told.
            SharedPreferencesUtil.getInstance().setString(context, unionIdPrefKey, unionId);
        } catch (Exception e) {
            LogUtils.error("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static void saveCompanyId(Context context, String companyId) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, companyIdKey, companyId);
        } catch (Exception e) {
            LogUtils.error("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static void saveAppId(Context context, String appId) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, unionIdKey, appId);
        } catch (Exception e) {
            LogUtils.error("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static String getUnionId(Context context) {
        try {
            // A failure returns "", the same as a missing value, so callers cannot tell the two
            // apart.
            return SharedPreferencesUtil.getInstance().getString(context, unionIdPrefKey, "");
        } catch (Exception e) {
            LogUtils.error("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static String getCompanyName() {
        if (companyCache == null) {
            // The cache is set to "" before anything is read, so a missing config or a JSON error
            // leaves "" cached, and the file is not read again on later calls.
            companyCache = "";
            String config = ConfigReader.read(UserAppHelper.getInstance().getAppContext(), "PrjBuild");
            if (config == null) return companyCache;

            String json = CryptoUtil.decryptWithKey(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), config);
            try {
                JSONObject jsonObj = new JSONObject(json);
                // The value is cast to String, so the "company" field must be a JSON string; a
                // missing field throws JSONException, which is caught below.
                companyCache = (String) jsonObj.get("company");
            } catch (JSONException e) {
                LogUtils.warn("Company\u914d\u7f6e\u6587\u4ef6\u672a\u68c0\u6d4b\u5230");
            }
        }
        return companyCache;
    }

    public static String getAppId(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, unionIdKey, "");
        } catch (Exception e) {
            LogUtils.error("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static UnionIdHelper getInstance() {
        if (instance == null) {
            instance = new UnionIdHelper();
        }
        return instance;
    }

    // 及时获取appsFlyerId(可能为空)
    public static String getAppsFlyerId(Context context) {
        // Only a non-empty value sticks in the cache. While the stored value is empty, each call
        // reads preferences again, so a value saved later is picked up.
        if (TextUtils.isEmpty(appsFlyerIdCache)) {
            appsFlyerIdCache = SharedPreferencesUtil.getInstance().getString(context, "APPSFLY_ID", "");
        }
        return appsFlyerIdCache;
    }

    public static String getCompanyId(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, companyIdKey, "");
        } catch (Exception e) {
            LogUtils.error("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public String getUmengAppKey() {
        // Cached the same way: it is re-read while empty. Any Throwable, such as a missing package
        // entry or null metaData, is passed to BuglyHelper.postCatchedException, and the cache is
        // returned unchanged.
        if (TextUtils.isEmpty(umengAppKeyCache)) {
            try {
                ApplicationInfo appInfo = UserAppHelper.getInstance().getAppContext().getPackageManager().getApplicationInfo(UserAppHelper.getInstance().getAppContext().getPackageName(), PackageManager.GET_META_DATA);
                umengAppKeyCache = CommonUtils.asString(appInfo.metaData.get("UMENG_APPKEY"));
            } catch (Throwable e) {
                BuglyHelper.postCatchedException(e);
            }
        }
        return umengAppKeyCache;
    }
}
