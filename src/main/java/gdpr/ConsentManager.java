/*
 * Singleton driving the UMP consent flow: requestConsentInfo asks UMP for fresh consent info, arms
 * a 3 s timeout unless the splash ad is loaded, and hands the outcome to the success and failure
 * listener classes. Those read the shared timedOut and purposeConsents fields and call back into
 * updateConsentState, which keeps region and consent flags in memory and persists them for the
 * getters to fall back on. Analytics events report request duration, form shows and purpose
 * results.
 */
package gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.statistics.StatisticHelper;
import com.common.common.AppConfig;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

public class ConsentManager {

    /**
     * Read once from AppConfig key SanYiProj (default false); when true, requestConsent completes
     * at once and the first showPrivacyOptionsForm runs the request flow instead of the options
     * form.
     */
    private final boolean sanYiProject;
    private UmpResultListener resultListener;

    /**
     * Set by the timeout runnable; the listeners check it so the delegate is not completed a
     * second time after the timeout already reported.
     */
    boolean timedOut;
    /**
     * Last IABTCF_PurposeConsents string read, empty until the first update; a type 1 update
     * reports its result only while this is still empty.
     */
    String purposeConsents;
    /**
     * Region and consent flags stay null until updateConsentState sets them; while null, the
     * getters read the persisted values instead.
     */
    private Boolean locationInEur = null;
    private Boolean userConsent = null;
    private boolean firstShow = true;

    /**
     * 私有构造方法
     */
    private ConsentManager() {
        sanYiProject = AppConfig.getBoolean("SanYiProj", false);
    }

    /**
     * 声明一个静态对象引用
     */
    private static ConsentManager instance;

    /**
     * 获取单例，为空时创建
     */
    public synchronized static ConsentManager getInstance() {
        if (instance == null) {
            synchronized (ConsentManager.class) {
                if (instance == null) {
                    instance = new ConsentManager();
                }
            }
        }
        return instance;
    }

    /**
     *  上报UMP请求耗时及结果
     */
    final void logRequestDuration(double millisecond, boolean isSuccessful) {
        HashMap<String,Object> properties = new HashMap<>(4);
        properties.put("result", isSuccessful ? "success": "fail");
        properties.put("_duration", millisecond);
        log("properties: " + properties);
        StatisticHelper.trackWithProps("gdpr_ump_request_duration", properties, 1);
    }

    /**
     * 上报
     */
    private void logResult(int type, String purposeConsents) {
        HashMap<String, Object> properties = new HashMap<>(4);
        if (type == 1) {
            properties.put("name", "launcher");
        }else {
            properties.put("name", "game");
        }
        properties.put("result", purposeConsents);
        log("properties: " + properties);
        StatisticHelper.trackWithProps("gdpr_ump_result", properties, 1);
    }

    final void log(String msg) {
        LogUtils.d("UmpHelper", msg);
    }

    /**
     *  上报展示
     */
    final void logShowResult(int isShow) {
        HashMap<String,Object> properties = new HashMap<>(2);
        properties.put("ump_show", isShow);
        log("properties: " + properties);
        StatisticHelper.trackWithProps("gdpr_ump_result", properties, 1);
    }

    /**
     * 获取GDPR结果
     */
    final void updateConsentState(Boolean status, Context context, int type) {
        // Stays empty when the context is null, the key is missing, or reading it throws.
        String str = "";
        if (context != null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                str = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "");
            }catch (Exception ignored) {
            }
            // Type 1 reports, and notifies resultListener, only while no purpose string has been
            // stored yet, and the listener only when status is true; type 2 always reports; type 0
            // reports nothing.
            if (type == 1 && TextUtils.isEmpty(purposeConsents)) {
                logResult(type, str);
                if (resultListener != null && status) {
                    resultListener.onResult();
                }
            }else if (type == 2) {
                logResult(type, str);
            }
            purposeConsents = str;
            // Only the exact string 0 means no consent: an empty string gives true, 0 gives false,
            // and any other value such as 1101 gives true.
            userConsent = !"0".equals(str);
            // A null status, as passed after the privacy options form, keeps the region learned
            // earlier.
            if (status != null) locationInEur = status;
            log("mLocationInEUR: " + locationInEur + " mUserConsent: " + userConsent);
            // Persisted so that getters in a later process fall back to these values before any
            // update.
            if (locationInEur != null) SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_is_eur", locationInEur);
            if (userConsent != null) SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_user_consent", userConsent);
        }
    }

    /**
     * 获取用户是否同意GDPR
     */
    public boolean isUserConsent(Context context) {
        // A null context always gives true; with nothing in memory or stored, the default is also
        // true.
        if (context != null) {
            if (userConsent == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_user_consent", true);
            }else {
                return userConsent;
            }
        }
        return true;
    }

    /**
     * 获取用户是否在欧盟地区
     * @return true：该地区在欧盟地区；false：不能确认该地区或不在欧盟地区
     */
    /** isLocationInEur under the name the ad SDK managers use. */
    public boolean isLocationEea(Context context) {
        return isLocationInEur(context);
    }

    /** isUserConsent under the name the ad SDK managers use. */
    public boolean isAllowPersonalAds(Context context) {
        return isUserConsent(context);
    }

    /** Whether the project runs its own consent flow (setting SanYiProj); the ad SDK managers log it. */
    public boolean getGDPRCustom() {
        return sanYiProject;
    }

    public boolean isLocationInEur(Context context) {
        if (context != null) {
            if (locationInEur == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false);
            }else {
                return locationInEur;
            }
        }
        return false;
    }

    public void setResultListener(UmpResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 请求GDPR获取consentString状态
     */
    public void requestConsentInfo(final Context context, final NewGDPRDelegate delegate) {
        final ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The timeout is armed only when the splash ad is not yet loaded; otherwise the request
        // may wait as long as UMP takes.
        boolean splashAdLoaded = ActivityStack.getInstance().isSplashAdLoaded();
        // 三秒未结束授权弹窗，自动跳过
        if (!splashAdLoaded) {
            // Runs on the main looper after 3000 ms unless a listener removes it first; it marks
            // timedOut and completes the delegate with code 0 and message Timeout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    log("requestTimeOut ");
                    timedOut = true;
                    delegate.onComplete(0,  0, "Timeout");
                }
            }, 3000);
        }
        if (context instanceof  Activity) {
            long startTime = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate(
                    (Activity) context,
                    params,
                    new ConsentInfoUpdateSuccessListener(this, handler, startTime, consentInformation, context, delegate),
                    new ConsentInfoUpdateFailureListener(this, handler, startTime, consentInformation, context, delegate));
        }else {
            // This handler is new for this call, so clearing it cancels only the timeout just
            // posted; UMP needs an Activity, so the delegate is completed straight away.
            handler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0,"Activity 为空");
        }
    }

    /**
     * 显示隐私信息
     */
    public void showPrivacyOptionsForm(final Context context, final int privacyCode, final String errorMsg, final NewGDPRDelegate delegate) {
        if (context instanceof  Activity) {
            // firstShow is cleared before the request so every later call shows the options form.
            if (sanYiProject && firstShow) {
                firstShow = false;
                requestConsentInfo(context, delegate);
            }else {
                UserMessagingPlatform.showPrivacyOptionsForm((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                        // On a clean dismiss, report show value 2 and refresh as type 2 with a
                        // null status so the region stays, then complete with privacyCode; on
                        // error, its code and message are passed on.
                        if (formError == null) {
                            logShowResult(2);
                            updateConsentState(null, context, 2);
                            delegate.onComplete(privacyCode, 0, "onConsentFormDismissed");
                        }else {
                            log("onConsentFormDismissed, formError getErrorCode: " + formError.getErrorCode() + ", getMessage: " + formError.getMessage());
                            delegate.onComplete(privacyCode, formError.getErrorCode(), formError.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * 请求
     */
    public void requestConsent(Context context, NewGDPRDelegate delegate) {
        if (sanYiProject) {
            delegate.onComplete(0, 0,"sanyi proj, skip.");
        }else {
            requestConsentInfo(context, delegate);
        }
    }

}
