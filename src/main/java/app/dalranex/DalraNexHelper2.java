/*
 * Bridges numbered game actions 2001–2032 to privacy, real-name certification, age-rating,
 * license-number, GDPR and sensitive-word features, and returns answers as strings. dispatchAction
 * is the entry point. Query actions return "1"/"0" flags, numbers or text directly, while UI and
 * callback-driven actions return "" and report later through GameCallback. UI work is posted with
 * runOnUiThread on the app context cast to Activity. Several actions accept arguments either as a
 * JSON array string or as separate plain strings, preferring the JSON form when it is non-empty.
 */
package app.dalranex;

import android.app.Activity;
import android.text.TextUtils;

import app.config.ConfigHelper;

import com.common.common.AppConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PageVersionHelper;
import com.common.game.GameCallback;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.privacy.NewGDPRDelegate;

import java.util.Locale;

import privacy.GdprManager;
import privacy.PrivacyPolicyNavigator;

import org.json.JSONArray;

import compliance.BanHaoDialog;
import compliance.CertificationManager;
import compliance.PrivacyRecallManager;
import compliance.SensitiveWordChecker;
import compliance.UnderAgeHelper;

import gamekit.JsonArgParser;

public class DalraNexHelper2 {

    /**
     * 获取是否显示实名注册相关信息，1：展示，0：不展示
     *
     * action = 2009
     * function = isShowRealNameRegistration
     */
    public static String isShowRealNameRegistration(){
        LogUtils.logMessage("DalraNexHelper", "action = 2009, function = isShowRealNameRegistration");
        // The default is true, so a missing AppConfig entry yields "1".
        boolean isShow = AppConfig.getBoolean("ShowRealNameRegistration", true);
        return isShow ? "1" : "0";
    }

    /**
     * 是否显示联系方式
     *
     * action = 2010
     * function = isShowContactInformation
     */
    public static String isShowContactInformation(){
        LogUtils.logMessage("DalraNexHelper", "action = 2010, function = isShowContactInformation");
        boolean isShow = AppConfig.getBoolean("ShowContactInformation", true);
        return isShow ? "1" : "0";
    }

    /**
     * 是否需要实名认证，仅国内OPPO渠道检测认证结果
     *
     * action = 2011
     * function = checkNeedCertification
     */
    public static void checkNeedCertification(){
        LogUtils.logMessage("DalraNexHelper","action = 2011, function = checkNeedCertification");
        UserApp.LogD("DalraNexHelper","checkCertificationBtb,游戏调用实名认证检测");
        // Upper-casing with Locale.ENGLISH keeps the device locale's casing rules out of the
        // substring checks. For example, channel "oppo_oversea" becomes "OPPO_OVERSEA" and takes
        // the 0 branch without any certification query.
        String channel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD("DalraNexHelper","渠道大写："+channel);
        if (channel.contains("OPPO")) {
            if (channel.contains("OVERSEA") || channel.contains("FOREIGN")) {
                UserApp.LogD("DalraNexHelper","回调游戏不需要显示实名认证");
                GameCallback.sendNeedCertificationResult(0);
            }
            else {
                UserApp.LogD("DalraNexHelper","调用检测认证结果");
                // Without an app context nothing can be posted to the UI thread, so the game is
                // told 0 immediately rather than waiting for a callback.
                if (null == UserAppHelper.getInstance().getAppContext()){
                    GameCallback.sendNeedCertificationResult(0);
                    return;
                }
                ((Activity)UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 检测当前 OPPO 账号是否有实名认证
                        CertificationManager.startCertification(UserApp.curApp(), false, new CertificationResultCallback() {
                            @Override
                            public void onResult(boolean isCertificated, boolean isOppoWebNeedCertification) {
                                UserApp.LogD("DalraNexHelper","调用检测认证结果 isCertificated："+isCertificated);
                                // The result is inverted for the game: certified means no
                                // certification is needed (0), and not certified means 1. The
                                // second callback flag is ignored.
                                GameCallback.sendNeedCertificationResult(isCertificated ? 0 : 1);
                            }
                        });
                    }
                });
            }
        } else {
            UserApp.LogD("DalraNexHelper","回调游戏不需要显示实名认证");
            GameCallback.sendNeedCertificationResult(0);
        }
    }


    /**
     * 是否已经实名认证了
     *
     * action = 2012
     * function = checkCertificationed
     */
    public static void checkCertificated() {
        LogUtils.logMessage("DalraNexHelper","action = 2012, function = checkCertificationed");
        UserApp.LogD("DalraNexHelper","checkCertificationed,游戏调用是否已经实名认证");

        // Unlike checkNeedCertification, a missing context returns silently, so no
        // sendCertificatedResult call is made in that case.
        if (null == UserAppHelper.getInstance().getAppContext()) return;
        ((Activity)UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the same query as the OPPO path of checkNeedCertification, but reports the
                // state directly: 1 when certified, 0 otherwise.
                CertificationManager.startCertification(UserApp.curApp(), false, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isOppoWebNeedCertification) {
                        GameCallback.sendCertificatedResult(isCertificated ? 1 : 0);
                    }
                });
            }
        });

    }

    /**
     * 实名认证
     *
     * action = 2013
     * function = showCertification
     */
    public static void showCertification(){
        LogUtils.logMessage("DalraNexHelper","action = 2013, function = showCertification");
        UserApp.LogD("DalraNexHelper","showCertification,游戏调用实名认证");
        if (null == UserAppHelper.getInstance().getAppContext()) return;
        ((Activity)UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes true where both check methods pass false, and reports the outcome to
                // sendCertificationResult as 1 or 0.
                CertificationManager.startCertification(UserApp.curApp(), true, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isOppoWebNeedCertification) {
                        GameCallback.sendCertificationResult(isCertificated ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * 显示实名认证弹窗，暂无此方法，仅打印日志
     *
     * action = 2014
     * function = showCertificationDialog
     */
    public static void showCertificationDialog(){
        LogUtils.logMessage("DalraNexHelper","暂无此方法，action = 2014，function = showCertificationDialog");
    }


    /**
     * 设置实名认证，暂无此方法，仅打印日志
     *
     * action = 2015
     * function = setCertification
     */
    public static void setCertification(String param1, String jsonString){
        LogUtils.logMessage("DalraNexHelper","暂无此方法，action = 2015，function = setCertification");
    }


    /**
     * 游戏内获取适龄提示
     *
     * action = 2016
     * function = getShiLingTiShiStatic
     */
    public static String getShiLingTiShi(){
        LogUtils.logMessage("DalraNexHelper","action = 2016, function = getShiLingTiShiStatic");
        // The fixed type 1 means the hint text comes back with its newlines removed.
        return getShiLingTiShiText(1);
    }

    /**
     * 获取适龄提示
     *
     * action = 2017
     * function = getShilingtishi
     */
    public static String getShilingtishi(String typeArg,String jsonString){
        int type = 0;
        // A non-empty JSON array in jsonString wins, and its first element is the type (0 if it is
        // absent or not a number). Otherwise the type is read from typeArg with default 0. For
        // example, jsonString = "[1]" gives type 1 and a single-line hint.
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray array = JsonArgParser.parseArray(jsonString);
            type = array.optInt(0, 0);
        }else{
            type = JsonArgParser.parseInt(typeArg, 0);
        }
        LogUtils.logMessage("DalraNexHelper","action = 2017, function = getShilingtishi, type = " + type);
        return getShiLingTiShiText(type);
    }
    /**
     * action = 2018
     * function = getUnderAgeLimitLevel
     */
    public static String getUnderAgeLimitLevel() {
        LogUtils.logMessage("DalraNexHelper","action = 2018, function = getUnderAgeLimitLevelStatic");
        // The level stays 0 unless shouldShowUnderAgeIcon holds, so outside that case callers
        // always get "0".
        int level = 0;

        if(shouldShowUnderAgeIcon()){
            level = UnderAgeHelper.getUnderAgeLimitLevel();
        }

        LogUtils.logMessage("DalraNexHelper","getUnderAgeLimitLevelStatic---level:"+level);
        return String.valueOf(level);
    }


    /**
     * 显示适龄提醒
     *
     * action = 2019
     * function = showEligibleAgeAlert
     */
    public static void showEligibleAgeAlert() {
        LogUtils.logMessage("DalraNexHelper","action = 2019, function = showEligibleAgeAlertStatic");
        UnderAgeHelper.showEligibleAgeAlert((Activity)UserAppHelper.getInstance().getAppContext());
    }


    /**
     * 是否显示适龄图标，1：显示，0：不显示
     *
     * action = 2020
     * function = isShowUnderAgeIcon
     */
    public static String getShowUnderAgeIcon() {
        LogUtils.logMessage("DalraNexHelper","action = 2020, function = isShowUnderAgeIconStatic");
        // Uses the same condition that gates the limit level and suppresses the age hint text, so
        // these three answers stay consistent.
        boolean show =  shouldShowUnderAgeIcon();
        LogUtils.logMessage("DalraNexHelper","isShowUnderAgeIconStatic:"+show);
        return  show?"1":"0";

    }

    private static boolean shouldShowUnderAgeIcon() {
        // All three must hold: DalraNexHelper6.getAppLocal() returns "0", the device country
        // code equals "cn" ignoring case, and the ShowUnderAgeIcon AppConfig flag (default true)
        // is set.
        return  TextUtils.equals(DalraNexHelper6.getAppLocal(), "0") &&
                "cn".equalsIgnoreCase(DevicesUtils.getCountryCode(UserApp.curApp())) &&
                AppConfig.getBoolean("ShowUnderAgeIcon", true);
    }

    /**
     * 判断是否显示版号信息，0：显示，1：不显示
     *
     * action = 2021
     * function = getGameBanHaoType
     */
    public static String getGameBanHaoType(){
        LogUtils.logMessage("DalraNexHelper","action = 2021, function = getGameBanHaoType");
        UserApp.LogD("DalraNexHelper","getGameBanHaoType,游戏调用，获取是否显示\"版号信息\"文字按钮");

        // The encoding is inverted: "1" hides and "0" shows. Each check below can only hide. The
        // only path to "0" is a channel locale containing "cn", getAppLocal() not "1", and the
        // online parameter ShowBanhaoInGame exactly "0"; an empty or missing parameter hides the
        // entry.
        if (!UserApp.curApp().getChannelLocal().contains("cn")) {
            UserApp.LogD("DalraNexHelper","getGameBanHaoType,非简体中文");
            return "1";
        }

        if(TextUtils.equals(DalraNexHelper6.getAppLocal(), "1")){
            UserApp.LogD("DalraNexHelper","getGameBanHaoType,非国内应用");
            return "1";
        }
        String gameInBanhao = ConfigHelper.getConfigString("ShowBanhaoInGame");
        UserApp.LogD("DalraNexHelper","getGameBanHaoType,在线参数ShowBanhaoInGame："+gameInBanhao);
        if (!TextUtils.isEmpty(gameInBanhao) && "0".equals(gameInBanhao)) {
            UserApp.LogD("DalraNexHelper","getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
            return "0";
        }
        return "1";
    }

    /**
     * 展示版号信息页面
     *
     * action = 2022
     * function = showGameBanHao
     */
    public static void showGameBanHao(){
        LogUtils.logMessage("DalraNexHelper","action = 2022, function = showGameBanHao");
        UserApp.LogD("DalraNexHelper","showGameBanHao,游戏调用展示版本信息web");
        // The dialog is built on the UI thread. With no app context the call is dropped and
        // nothing is reported back to the game.
        if (null == UserAppHelper.getInstance().getAppContext()) return;
        ((Activity)UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BanHaoDialog.showDialog(UserAppHelper.getInstance().getAppContext());
            }
        });
    }

    /**
     * 获取att追踪状态，暂无此方法，仅打印日志
     *
     * action = 2023
     * function = getATTrackState
     */
    public static void getAtTrackState(){
        LogUtils.logMessage("DalraNexHelper","暂无此方法，action = 2023，function = getATTrackStateStatic");

    }

    /**
     * 显示允许ATT追踪，暂无此方法，仅打印日志
     *
     * action = 2024
     * function = showAllowedUserATTrack
     */
    public static void showAllowedUserATTrack(){
        LogUtils.logMessage("DalraNexHelper","暂无此方法，action = 2024，function = showAllowedUserATTrackStatic");

    }

    /**
     * 是否位于EEA地区或未知，1：是，0：否
     *
     * action = 2025
     * function = isRequestLocationInEeaOrUnknown
     */
    public static String isRequestLocationInEeaOrUnknown(){
        LogUtils.logMessage("DalraNexHelper","action = 2025, function = isRequestLocationInEeaOrUnknownStatic");
        return GdprManager.isRequestLocationInEeaOrUnknown() ? "1" : "0";

    }

    /**
     * 显示GDPR弹框
     *
     * action = 2026
     * function = showGDPRDialog(展示GDPR弹框)
     */
    public static void showGDPRDialog(){
        LogUtils.logMessage("DalraNexHelper","action = 2026, function = showGDPRDialogStatic");
        ((Activity)UserAppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This variant always uses request type 1 and an empty message. The outcome is
                // forwarded unchanged to sendGdprResult.
                GdprManager.showGdprDialog(UserAppHelper.getInstance().getAppContext(), 1, "", new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int code, String msg) {
                        LogUtils.logMessage("DalraNexHelper","showGDPRInApp---onComplete---requestType:"+requestType+",code:"+code+",msg:"+msg);
                        GameCallback.sendGdprResult(requestType, code, msg);
                    }
                });
            }
        });
    }


    /**
     * 显示GDPR弹框（扩展）
     *
     * action = 2027
     * function = showGDPRInAppStatic
     */
    public static void showGDPRInApp(String requestTypeArg,String msgArg,String jsonString){
        int requestType = 0;
        String msg = "";
        // Arguments come either as a JSON array in jsonString, [requestType, msg], or as a numeric
        // string requestTypeArg plus the message msgArg; jsonString wins when non-empty. For
        // example, jsonString = "[2,\"x\"]" gives requestType 2 and msg "x". A missing second
        // element gives msg "".
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray array = JsonArgParser.parseArray(jsonString);
            requestType = array.optInt(0, 0);
            msg = array.optString(1);
        }else{
            requestType = JsonArgParser.parseInt(requestTypeArg, 0);
            msg = msgArg;
        }
        LogUtils.logMessage("DalraNexHelper","action = 2027, function = showGDPRInAppStatic, requestType = " + requestType + ", msg = " + msg);
        Activity activity = (Activity)UserAppHelper.getInstance().getAppContext();
        // A missing or finishing activity ends the call without any GDPR result being sent to the
        // game.
        if (null == activity || activity.isFinishing()) return;
        // Final copies are needed because requestType and msg are reassigned above, and the
        // anonymous Runnable can only capture effectively final locals.
        final int type = requestType;
        final String msg0 = msg;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprManager.showGdprDialog(activity, type, msg0, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int code, String msg) {
                        LogUtils.logMessage("DalraNexHelper","showGDPRInAppStatic---onComplete---requestType:"+requestType+",code:"+code+",msg:"+msg);
                        GameCallback.sendGdprResult(requestType, code, msg);
                    }
                });
            }
        });
    }

    /**
     * 是否满足GDPR条件
     *
     * action = 2028
     * function = isSatisfiedGDPREngagement
     */
    public static String isSatisfiedGDPREngagement(){
        LogUtils.logMessage("DalraNexHelper","action = 2028, function = isSatisfiedGDPREngagementStatic");
        boolean satisfied = GdprManager.isSatisfiedGdprEngagement();
        LogUtils.logMessage("DalraNexHelper","isSatisfiedGDPREngagementStatic---result:"+satisfied);
        // Converts the engagement check to the shared "1"/"0" flag form after logging the raw
        // boolean.
        return satisfied ? "1" : "0";

    }

    /**
     * 获取 GDPR 当前状态码
     *
     * action = 2029
     * function = getGDPRStateCode
     *
     */
    public static String getGDPRStateCode(){
        LogUtils.logMessage("DalraNexHelper","action = 2029, function = getGDPRStateCodeStatic");
        // The state code is returned unchanged as its decimal string.
        int result = GdprManager.getGdprStateCode((Activity) UserAppHelper.getInstance().getAppContext());
        LogUtils.logMessage("DalraNexHelper","getGDPRStateCode---result:"+result);
        return String.valueOf(result);
    }

    /**
     * 通过url检测敏感词，暂无此方法，仅打印日志
     *
     * action = 2030
     * function = checkSensitiveWordByUrl
     */
    public static void checkSensitiveWordByUrl(){
        LogUtils.logMessage("DalraNexHelper","暂无此方法，action = 2030，function = checkSensitiveWordByUrlStatic");
    }

    /**
     * 第三方敏感词检测
     *
     * action = 2031
     * function = checkThirdSensitiveInfoStatic
     */
    public static void checkThirdSensitiveInfo(String jsonString){
        int type = 0;
        String checkInfo = "";
        String scene = "";
        // jsonString is a JSON array [type, checkInfo, scene], and missing elements become 0 or
        // "". An empty jsonString sends type 0 with empty text and scene to the checker.
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray array = JsonArgParser.parseArray(jsonString);
            type = array.optInt(0, 0);
            checkInfo = array.optString(1);
            scene = array.optString(2);
        }
        LogUtils.logMessage("DalraNexHelper","action = 2031, function = checkThirdSensitiveInfoStatic, type = " + type + ", checkInfo = " + checkInfo + ", scene = " + scene);
        // The checker's answer reaches the game only through onThirdSensitiveCheckDone; this
        // method itself returns nothing to the caller.
        SensitiveWordChecker.checkSensitiveInfo(type, checkInfo, scene, result -> {
            onThirdSensitiveCheckDone(result);
        });
    }

    private static void onThirdSensitiveCheckDone(String result) {
        LogUtils.logMessage("DalraNexHelper","checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + result);
        // An empty or null result is replaced with "{}", so the game never receives an empty
        // string.
        if (TextUtils.isEmpty(result)) {
            result = "{}";
        }
        GameCallback.sendSensitiveCheckResult(result);
    }
    /**
     * 敏感词检测，暂无此方法，仅打印日志
     *
     * action = 2032
     * function = checkSensitiveWord
     *
     */
    public static void checkSensitiveWord(){
        LogUtils.logMessage("DalraNexHelper","暂无此方法，action = 2032，function = checkSensitiveWord/checkSensitiveWordCocos");
    }


    public static String isShowPolicy() {
        LogUtils.logMessage("DalraNexHelper","action = 2001, function = isShowPolicy");
        // Maps the navigator's boolean to the "1"/"0" string form used by every flag action here.
        boolean allowed = PrivacyPolicyNavigator.isShowPolicy(UserAppHelper.getInstance().getAppContext());
        return allowed ? "1" : "0";
    }

    public static String isShowPolicyDisabled() {
        LogUtils.logMessage("DalraNexHelper","action = 2002, function = isShowPolicy");
        // Returns the constant "0" regardless of configuration; its log line reuses the
        // isShowPolicy function name.
        return "0";
    }

    public static void gotoTermsService() {
        LogUtils.logMessage("DalraNexHelper","action = 2003, function = gotoTermsServiceStatic");
        PrivacyPolicyNavigator.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getAppContext());
    }

    public static void gotoPrivacyPolicy() {
        LogUtils.logMessage("DalraNexHelper","action = 2004, function = gotoPrivacyPolicyStatic");
        PrivacyPolicyNavigator.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getAppContext());
    }


    /**
     * 获取是否显示用户协议，1：显示，0：不显示
     *
     * action = 2005
     * function = isShowUserProtocolStatic
     */
    public static String isShowUserProtocol(){
        LogUtils.logMessage("DalraNexHelper", "action = 2005, function = isShowUserProtocolStatic");
        boolean allowed = AppConfig.getBoolean("isShowUserProtocol", true);
        return allowed ? "1" : "0";
    }

    /**
     * 是否显示隐私撤回
     *
     * action = 2006
     * function = showPrivacyRecall
     */
    public static String showPrivacyRecall(){
        LogUtils.logMessage("DalraNexHelper","action = 2006, function = showPrivacyRecallStatic");
        // The manager's boolean is logged, then turned into "1" or "0" for the game.
        boolean isShow = PrivacyRecallManager.isShowPrivacyRecall();
        LogUtils.logMessage("DalraNexHelper","showPrivacyRecallStatic---result:"+isShow);
        return isShow ? "1" : "0";
    }

    /**
     * 打开隐私撤回页面
     *
     * action = 2007
     * function = openPrivacyRecall
     */
    public static void openPrivacyRecall(){
        LogUtils.logMessage("DalraNexHelper","action = 2007, function = openPrivacyRecallActStatic");
        PrivacyRecallManager.openPrivacyRecall();
    }

    /**
     * 获取信息页面版本，2：新版本，1：旧版本
     *
     * action = 2008
     * function = getAppInfoPageVersion
     */
    public static String getAppInfoPageVersion(){
        LogUtils.logMessage("DalraNexHelper","action = 2008, function = getAppInfoPageVersion");
        boolean isNewPage = PageVersionHelper.isNewPageVersion();
        // Produces "2" for the new page version and "1" for the old one.
        return String.valueOf(isNewPage ? 2 : 1);
    }


   // 根据action分发到对应方法，无返回值的action返回""
   public static String dispatchAction(int action, String param1, String param2, String jsonString) {
       // Flag and value actions return their string directly. Void actions break out and fall
       // through to the final "". Only some actions use the arguments: 2015 and 2017 take param1
       // and jsonString, 2027 takes param1, param2 and jsonString, and 2031 takes jsonString alone.
       switch (action){
           case 2001:
               return isShowPolicy();
           case 2002:
               return isShowPolicyDisabled();
           case 2003:
               gotoTermsService();
               break;
           case 2004:
               gotoPrivacyPolicy();
               break;
           case 2005:
               return isShowUserProtocol();
           case 2006:
               return showPrivacyRecall();
           case 2007:
               openPrivacyRecall();
               break;
           case 2008:
               return getAppInfoPageVersion();
           case 2009:
               return isShowRealNameRegistration();
           case 2010:
               return isShowContactInformation();
           case 2011:
               checkNeedCertification();
               break;
           case 2012:
               checkCertificated();
               break;
           case 2013:
               showCertification();
               break;
           case 2014:
               showCertificationDialog();
               break;
           case 2015:
               setCertification(param1, jsonString);
               break;
           case 2016:
               return getShiLingTiShi();
           case 2017:
               return getShilingtishi(param1, jsonString);
           case 2018:
               return getUnderAgeLimitLevel();
           case 2019:
               showEligibleAgeAlert();
               break;
           case 2020:
               return getShowUnderAgeIcon();
           case 2021:
               return getGameBanHaoType();
           case 2022:
               showGameBanHao();
               break;
           case 2023:
               getAtTrackState();
               break;
           case 2024:
               showAllowedUserATTrack();
               break;
           case 2025:
               return isRequestLocationInEeaOrUnknown();
           case 2026:
               showGDPRDialog();
               break;
           case 2027:
               showGDPRInApp(param1,param2,jsonString);
               break;
           case 2028:
               return isSatisfiedGDPREngagement();
           case 2029:
               return getGDPRStateCode();
           case 2030:
               checkSensitiveWordByUrl();
               break;
           case 2031:
               checkThirdSensitiveInfo(jsonString);
               break;
           case 2032:
               checkSensitiveWord();
               break;
       }
       // Reached by every void action and by any code outside 2001–2032, so the return value alone
       // cannot tell these cases apart.
       return "";
   }

    // 获取适龄提示文本，type为1时去掉换行
    private static String getShiLingTiShiText(int type) {
        LogUtils.logMessage("DalraNexHelper","getShilingtishi");
        String result = "";
        // The hint is built only when shouldShowUnderAgeIcon is false. Otherwise the result stays
        // "" and the game receives an empty hint.
        boolean showUnderAgeIcon = shouldShowUnderAgeIcon();
        if (!showUnderAgeIcon) {
            // Looks up the string resource named shilingtishi by name in the app's own package at
            // runtime.
            int resId = UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName());
            String ageHintTemplate = UserApp.curApp().getResources().getString(resId);
            int limitLevel = UnderAgeHelper.getUnderAgeLimitLevel();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + ageHintTemplate+",underAgeLimitLevel:"+limitLevel);
            // Substitution needs a non-zero limit level and the _age_ placeholder; otherwise the
            // result stays "". For example, the text "Suitable for _age_+\n" with level 12 becomes
            // "Suitable for 12+\n".
            if (limitLevel != 0 && !TextUtils.isEmpty(ageHintTemplate) && ageHintTemplate.contains("_age_")) {
                result = ageHintTemplate.replace("_age_", String.valueOf(limitLevel));
            }
        }
        // Type 1 strips every newline, so "Suitable for 12+\n" becomes "Suitable for 12+". Any
        // other type keeps the text unchanged.
        if (type == 1 && !TextUtils.isEmpty(result)) {
            result = result.replaceAll("\n","");
        }
        UserApp.LogD("获取适龄提示："+result);
        return  result;
    }

}
