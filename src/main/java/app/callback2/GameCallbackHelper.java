/*
 * Turns platform-side events into numbered callback messages for the game layer. These events
 * include asset downloads, login, payments, cloud saves, ads, watch links, permissions and GDPR
 * prompts. Each public method logs a line tagged with the current app type and its command string.
 * It then packs its arguments into a fresh HashMap under fixed keys and hands the command and map
 * to the abstract sendCallback, or hands a list to sendListCallback, which subclasses implement.
 * getInstance lazily picks one subclass by app type and keeps it. The static appType it refreshes
 * feeds every log line and the code mapping in onLogin, so it reads "Undefined" until getInstance
 * has run at least once.
 */
package app.callback2;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description android返回游戏通用管理类
 */
public abstract class GameCallbackHelper {
    /**
     * Tag passed to LogUtils.log for every message built by log(). It is static and private, so
     * every instance and subclass shares this one tag.
     */
    private static String logTag = "COM-GameCallbackHelper";
    /**
     * App type read from UserApp.getAppType(). It starts as "Undefined" and is overwritten on
     * every getInstance call, so log prefixes and onLogin's code mapping follow the latest value
     * read there. Being private, no subclass can change it.
     */
    private static String appType = "Undefined";
    /**
     * The single helper returned by getInstance. It is volatile so that a thread seeing it
     * non-null in the unlocked first check also sees a fully constructed object, which
     * double-checked locking relies on.
     */
    protected volatile static GameCallbackHelper instance = null;

    /**
     * Protected, so only subclasses and same-package code can call it. getInstance is the only
     * path shown that stores an instance in the static field.
     */
    protected GameCallbackHelper() {
    }

    /**
     * 获取通用管理类的实例
     *
     * @return GameCallbackHelper的实例
     */
    public static GameCallbackHelper getInstance() {
        // This runs before the null check, so every call refreshes appType even after the instance
        // exists. The subclass is chosen only once, so a later change in the reported type alters
        // logging and onLogin but never swaps the instance.
        appType = UserApp.getAppType();
        if (instance == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each building an instance. The thread that enters second finds it set and returns
            // the first one's object.
            synchronized (GameCallbackHelper.class) {
                if (instance == null) {
                    // Only a value equal to AppType.C_GAME_APP selects GameAppCallbackHelper.
                    // Every other value, including "Undefined", falls through to
                    // DefaultCallbackHelper.
                    if (AppType.C_GAME_APP.equals(appType)) {
                        instance = new GameAppCallbackHelper();
                    } else {
                        instance = new DefaultCallbackHelper();
                    }
                }
            }
        }
        // Later calls skip the lock entirely and return the same object, whatever appType now
        // holds.
        return instance;
    }

    /**
     * This abstract method, isReady and the abstract methods from onResultCode through onReset are
     * left to subclasses. No method in this class calls them, so their behaviour depends wholly on
     * which subclass getInstance created.
     */
    public abstract void onStatusChanged(int status);

    public abstract boolean isReady();

    /**
     * 下载谷歌资源成功回调
     *
     * @param moduleName 资源名称
     * @param result     文件地址
     */
    public void onGoogleAssetDownloadSuccess(String moduleName, String result) {
        // Every callback logs before sending, with the command string in brackets so a log line
        // can be matched to the cmd passed to sendCallback, here "77".
        log("downloadGoogleAssetSuccessCallBack(77)");
        // The constructor argument is only an initial capacity, not a limit; the map grows if more
        // keys are put.
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("moduleName", moduleName);
        // The map keys, not the parameter names, are what the receiver reads: "assetPath" carries
        // the result argument.
        map.put("assetPath", result);
        sendCallback("77", map);
    }

    /**
     * 下载谷歌资源失败回调
     *
     * @param moduleName   模块名称
     * @param iDownloadErr 下载失败的错误码
     */
    public void onGoogleAssetDownloadFail(String moduleName, int iDownloadErr) {
        log("downloadGoogleAssetFailCallBack(78)");
        // This map uses the default capacity; the payload still has just the two keys moduleName
        // and errorCode.
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("errorCode", iDownloadErr);
        sendCallback("78", map);
    }

    /**
     * 谷歌资源下载进度回调
     *
     * @param moduleName     模块名称
     * @param totalSize      资源大小
     * @param downLoadedSize 已经下载的大小
     */
    public void onGoogleAssetDownloadSchedule(String moduleName, long totalSize, long downLoadedSize) {
        log("downloadGoogleAssetScheduleCallBack(76)");
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("moduleName", moduleName);
        // Both long arguments are autoboxed to Long, so totalSize and downloadSize arrive as Long
        // objects rather than Integer.
        map.put("totalSize", totalSize);
        map.put("downloadSize", downLoadedSize);
        // No ratio is computed here. For example, totalSize 1000 and downLoadedSize 250 are sent
        // as those raw numbers, not as 25 percent.
        sendCallback("76", map);
    }

    public abstract int onResultCode(int gameX, String gameY);

    public abstract void onMessage(String message);

    public abstract void onPayResult(String pano, String resJason);


    public abstract int getLoginState();

    public abstract int getAdState();

    public abstract int getStatusCode(int i);

    public abstract void onResultWithCode(String tag, int resultCode, String orderJson);

    public abstract void onReset();

    /**
     * Single outlet for every map-based callback. cmd is the numeric string also shown in the log
     * line. data is a new map built per call, or null for the no-payload events "88", "87", "93",
     * "6", "8", "4", "7", "5" and "102", so implementations receive null for those.
     */
    protected abstract void sendCallback(String cmd, HashMap<String, Object> data);

    /**
     * Outlet for the list callbacks "28", "30", "27", "31" and "26". The caller's list is passed
     * on as given, with no copy or wrapper made in this class.
     */
    protected abstract void sendListCallback(String cmd, List<Map<String, String>> data);

    /**
     * 是否位于欧洲经济区或未知地区的请求结果
     *
     * @param state 结果
     */
    public void onRequestLocationInEeaOrUnknown(boolean state) {
        log("isRequestLocationInEeaOrUnknownCallback(91)，result：" + state);
        HashMap<String, Object> map = new HashMap<>(2);
        // The boolean is autoboxed to Boolean under "result", unlike the many int results
        // elsewhere.
        map.put("result", state);
        sendCallback("91", map);
    }

    /**
     * 在线参数加载状态的回调
     *
     * @param code 回调statecode
     */
    public void onOnlineParamLoadState(int code) {
        log("onlineParamLoadStateCallBack(83)，code：" + code);
        HashMap<String, Object> map = new HashMap<>(2);
        // The code is passed through unchanged; no range is checked.
        map.put("code", code);
        sendCallback("83", map);
    }

    /**
     * 接收屏幕尺寸变化通知
     */
    public void notifyScreenSizeChanged(int width, int height) {
        log("notifyScreenSizeChanged(86)");
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("width", width);
        // Width and height are forwarded as Integer values without validation, so zero or negative
        // sizes reach the receiver as given.
        map.put("height", height);
        sendCallback("86", map);
    }

    /**
     * app退后台的回调
     */
    public void onAppEnterBackground() {
        log("onAppEnterBackground(88)");
        // This passes null as the payload, whereas onInterstitialClose and
        // onServerLoginStateInvalid pass an empty map. A sendCallback implementation sees these as
        // different inputs.
        sendCallback("88", null);
    }

    /**
     * app回到前台的回调
     */
    public void onAppEnterForeground() {
        log("onAppEnterForeground(87)");
        sendCallback("87", null);
    }

    /**
     * 游戏登入回调
     */
    public void onLogin(int state, String extra) {
        // The whole extra string is written to the log, so any user info it holds appears there.
        log("loginCallback(11) 游戏登入回调, code:" + state + ",userInfo:" + extra);
        HashMap<String, Object> map = new HashMap<>(4);
        // The code is rewritten only when appType is not U3D_GAME_APP and state is -1. For
        // example, state -1 with any other app type sends 0, state -1 under U3D_GAME_APP sends -1,
        // and state 2 sends 2 in every case. Because appType is refreshed only in getInstance, the
        // outcome depends on the last call to it.
        map.put("code", !AppType.U3D_GAME_APP.equals(appType) && state == -1 ? 0 : state);
        map.put("userInfo", extra);
        sendCallback("11", map);
    }

    /**
     * 登录应用服务器回调
     */
    public void onLoginAppServer(int code, String userName) {
        log("loginAppServerCallback(12), code:" + code + ",userInfo:" + userName);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("userInfo", userName);
        sendCallback("12", map);
    }

    /**
     * 上传用户数据回调
     */
    public void onLoginUploadUserData(int code, String gameUserInfo) {
        log("loginUploadUserDataCallback(13), code:" + code + ",key:" + gameUserInfo);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        // The value keyed "key" is the gameUserInfo argument.
        map.put("key", gameUserInfo);
        sendCallback("13", map);
    }

    /**
     * 向服务器获取用户存储参数的回调
     */
    public void onLoginGetUserDataByKey(int code, String key, String info) {
        log("loginGetUserDataCallback(14), code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<>(4);
        // Command "14" carries code, key and info. "52" below logs under a similar name but uses a
        // different key layout.
        map.put("code", code);
        map.put("key", key);
        map.put("info", info);
        sendCallback("14", map);
    }

    /**
     * 获取注销账号状态回调
     */
    public void onGetCancelAccountStatus(int code, int state, String result) {
        log("getCancelAccountStatusCallback(15)---code:" + code + ",status:" + state + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("status", state);
        map.put("result", result);
        sendCallback("15", map);
    }

    /**
     * 注销账号结果回调
     */
    public void onCancelAccount(int code, int state, String result) {
        log("cancelAccountCallback(16)---code:" + code + ",status:" + state + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("status", state);
        map.put("result", result);
        sendCallback("16", map);
    }

    /**
     * 获取登录用户信息回调
     */
    public void onLoginGetUserInfo(String userName) {
        log("loginGetUserInfoCallback(17)---userInfo:" + userName);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("userInfo", userName);
        sendCallback("17", map);
    }

    /**
     * 获取用户数据回调
     */
    public void onLoginGetUserData(int code, String key, String extra, String timeStamp) {
        // The log labels follow the payload keys, not the parameter names.
        log("loginGetUserDataCallback(52), code:" + code + ",userId:" + key + ",key:" + extra + ",info:" + timeStamp);
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("code", code);
        // The map keys shift against the parameters: "userId" gets key, "key" gets extra and
        // "info" gets timeStamp.
        map.put("userId", key);
        map.put("key", extra);
        map.put("info", timeStamp);
        sendCallback("52", map);
    }

    /**
     * 验证是否实名认证回调
     */
    @Deprecated
    public void onNeedCertification(int state) {
        // Still sends "20" with the int state under "result", even though the method is marked
        // deprecated.
        log("needCertificationCallback(20)---result:" + state);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", state);
        sendCallback("20", map);
    }

    /**
     * 实名认证回调
     */
    public void onCertification(int result) {
        log("certificationCallback(21)---result:" + result);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", result);
        sendCallback("21", map);
    }

    /**
     * 检查是否已实名认证回调
     */
    public void onCheckCertificationed(int result) {
        log("checkCertificationedCallback(22)---result:" + result);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", result);
        sendCallback("22", map);
    }

    /**
     * 获取补单订单回调
     */
    public void onGetFixOrdersByPlat(List<Map<String, String>> result) {
        log("getFixOrdersByPlatCallback(28)");
        // Only the command is logged; the list contents are not. A null list is passed on as null.
        sendListCallback("28", result);
    }

    /**
     * 追踪平台支付结果
     */
    public void onTrackPlatPayResult(String resMsg, String orderStatus, String errorMsg, String platOrderID, long platOrderTime, String extra) {
        log("trackPlatPayResultToServer(33)---ordrID:" + resMsg + ",orderStatus:" + orderStatus + ",resMsg:" + errorMsg + ",platOrderID:" + platOrderID + ",finishDate:" + platOrderTime + ",receipt:" + extra);
        HashMap<String, Object> map = new HashMap<>(8);
        // The payload keys follow the log labels, not the parameters. "ordrID" gets resMsg,
        // "ordrStatus" gets orderStatus, "resMsg" gets errorMsg and "receipt" gets extra.
        map.put("ordrID", resMsg);
        map.put("ordrStatus", orderStatus);
        map.put("resMsg", errorMsg);
        map.put("platOrderID", platOrderID);
        // platOrderTime is autoboxed to Long, and the receiver reads it under "finishDate".
        map.put("finishDate", platOrderTime);
        map.put("receipt", extra);
        sendCallback("33", map);
    }

    /**
     * 上传本地存档到服务器
     */
    public void onUploadFenriRex(int code, String msg, String key) {
        log("uploadFenriRexCallback(49)");
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        sendCallback("49", map);
    }

    /**
     * 拉取服务器存档到本地
     */
    public void onPullFenriRex(int code, String msg, String key, String value) {
        log("pullFenriRexCallback(50)");
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        map.put("value", value);
        sendCallback("50", map);
    }

    /**
     * 删除服务器存档
     */
    public void onDeleteFenriRex(int code, String msg, String keys) {
        log("deleteFenriRexCallback(51)");
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("msg", msg);
        // This delete callback uses the plural key "keys", unlike the "key" sent by the upload and
        // pull callbacks.
        map.put("keys", keys);
        sendCallback("51", map);
    }

    /**
     * 兑换码认证结果
     */
    public void onExchangeCodeVerify(String code, String msg) {
        log("exchangeCodeVerifyCallback(53)---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>(4);
        // Here code is a String, so the receiver gets a String under "code" rather than the
        // Integer used by most other callbacks.
        map.put("code", code);
        map.put("msg", msg);
        sendCallback("53", map);
    }

    /**
     * 兑换码确认结果
     */
    public void onExchangeCodeConfirm(String code, String msg) {
        log("exchangeCodeConfirmCallback(54)---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("msg", msg);
        sendCallback("54", map);
    }

    /**
     * 兑换码获取所有结果
     */
    public void onRedeemGetAllInfo(String msg, String result) {
        log("redeemGetAllInfoCallback(55)---code:" + msg + ",msg:" + result);
        HashMap<String, Object> map = new HashMap<>(4);
        // The redeem callbacks put their first argument under "code" and their second under "msg",
        // whatever the parameters are named.
        map.put("code", msg);
        map.put("msg", result);
        sendCallback("55", map);
    }

    /**
     * 兑换码获取兑换码结果
     */
    public void onRedeemGetCode(String msg, String orderStatus) {
        log("redeemGetCodeCallback(56)---code:" + msg + ",msg:" + orderStatus);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", msg);
        map.put("msg", orderStatus);
        sendCallback("56", map);
    }

    /**
     * 兑换码校验兑换码结果
     */
    public void onRedeemVerifyCode(String msg, String extra) {
        log("redeemVerifyCodeCallback(57)---code:" + msg + ",msg:" + extra);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", msg);
        map.put("msg", extra);
        sendCallback("57", map);
    }

    /**
     * 兑换码兑换奖励结果
     */
    public void onRedeemOffCode(String msg, String productId) {
        log("redeemOffCodeCallback(58)---code:" + msg + ",msg:" + productId);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", msg);
        map.put("msg", productId);
        sendCallback("58", map);
    }

    /**
     * 在线国家码回调
     */
    public void onIsoCountryCode(String code) {
        log("OnlineIsoCountryCodeCallback(61)---result:" + code);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", code);
        sendCallback("61", map);
    }

    /**
     * 第三方敏感信息校验回调
     */
    public void onCheckThirdSensitiveInfo(String code) {
        log("checkThirdSensitiveInfoCallback(60)---result:" + code);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", code);
        sendCallback("60", map);
    }

    /**
     * 根据IP定位回调
     */
    public void onLocationByIp(String code, String msg) {
        log("locationByIpCallback(62)---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("msg", msg);
        sendCallback("62", map);
    }

    /**
     * 定位回调
     */
    public void onLocation(int code, String country, String state, String city, String subLocality, double lat, double lng) {
        log("locationCallback(63), code:" + code + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality
                + ",lat:" + lat + ",lng:" + lng);
        // Seven entries go into a map created with capacity 16. lat and lng are autoboxed to
        // Double.
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("code", code);
        map.put("country", country);
        map.put("state", state);
        map.put("city", city);
        map.put("subLocality", subLocality);
        map.put("lat", lat);
        map.put("lng", lng);
        sendCallback("63", map);
    }

    /**
     * 游戏结束大广告请求回调
     */
    public void onRequestGameOverBigAds(int result) {
        log("requestGameOverBigAdsCallback(70),result:" + result);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", result);
        sendCallback("70", map);
    }

    /**
     * 插屏广告展示回调
     */
    public void onInterstitialAdShown(int result) {
        log("插屏广告展示回调 showInterstitialResultCallback(64)---result:" + result);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("result", result);
        // actionTime is taken from System.currentTimeMillis() when this method runs, in
        // milliseconds since the epoch. It marks when the callback was built, not a time supplied
        // by the caller.
        map.put("actionTime", System.currentTimeMillis());
        sendCallback("64", map);
    }

    /**
     * 插屏广告关闭回调
     */
    public void onInterstitialClose() {
        log("插屏广告关闭回调 showInterstitialCloseCallback(65)");
        // This sends an empty map rather than null, so the receiver always gets a map object for
        // "65".
        sendCallback("65", new HashMap<>(2));
    }

    /**
     * 广告ecpm回调
     */
    public void reportAdEcpm(int adzType, double ecpm) {
        log("adECPMCallBack(69), adzType:" + adzType + " ecpm:" + ecpm);
        HashMap<String, Object> map = new HashMap<>(4);
        // The int is sent under "adzType" and the double under "ecpm" as Integer and Double.
        map.put("adzType", adzType);
        map.put("ecpm", ecpm);
        sendCallback("69", map);
    }

    /**
     * 广告收益上报
     */
    public void onAdValue(String name, double price, HashMap<String, Object> map) {
        log("adValueCallBack(68), adzCode:" + name + " revenue:" + price + " gameParam:" + map);
        HashMap<String, Object> items = new HashMap<>(4);
        items.put("adzCode", name);
        // Only adzCode and revenue go into the payload, with revenue as a Double.
        items.put("revenue", price);
        sendCallback("68", items);
    }

    /**
     * 广告点击回调
     */
    public void onAdsClick(int adzType) {
        log("onAdsClick(71)---adzType: " + adzType);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("adzType", adzType);
        sendCallback("71", map);
    }

    /**
     * 视频广告播放回调
     */
    public void onVideoPlayResult(int videoFlag, int result, long actionTime) {
        log("视频播放回调(67), videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        // Unlike onInterstitialAdShown, actionTime here comes from the caller's long argument, not
        // the clock.
        map.put("actionTime", actionTime);
        sendCallback("67", map);
    }

    /**
     * 视频广告播放回调
     */
    public void onVideoPlay(int mVideoFlag, int mResult) {
        log("视频播放回调(67), videoFlag:" + mVideoFlag + ",result:" + mResult);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("videoFlag", mVideoFlag);
        map.put("result", mResult);
        // This also sends "67" but without an actionTime key. Receivers of "67" may therefore get
        // a payload with or without actionTime, depending on which method sent it.
        sendCallback("67", map);
    }

    /**
     * 视频广告播放回调，结果固定为0
     */
    public void onVideoPlayTime(int mVideoFlag, long actionTime) {
        // This delegates with result fixed at 0. For example, onVideoPlayTime(2, 1500) sends
        // videoFlag 2, result 0 and actionTime 1500 under "67".
        onVideoPlayResult(mVideoFlag, 0, actionTime);
    }

    /**
     * 设置奖励视频按钮状态
     */
    public void onSetRewardVideoButtonStatus(int status) {
        log("设置激励视频按钮状态(66), status:" + status);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("status", status);
        sendCallback("66", map);
    }

    /**
     * 设置游戏广告配置回调
     */
    public void onSetGameAdsConfig(HashMap<String, Object> map) {
        log(" setGameAdsConfig(72) gameAdsConfig " + map);
        // The caller's map is handed on as the payload itself, with no copy made here. A null map
        // reaches sendCallback as null.
        sendCallback("72", map);
    }

    /**
     * 反馈结束回调
     */
    public void onFeedbackOver(String tag) {
        log("feedbackOverCallback(92) tag:" + tag);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("tag", tag);
        sendCallback("92", map);
    }

    /**
     * 游戏日志上传成功回调
     */
    public void onGameLogUploadSuccess() {
        log("gameLogUploadSusCallback(93)");
        // This sends a null payload, so the receiver gets only the command "93".
        sendCallback("93", null);
    }

    /**
     * 关闭积分墙广告页面回调方法
     */
    public void onClosedOfferWallAdsPage(String adsCode) {
        log("closedOfferWallAdsPageCallback(97)---adsCode:" + adsCode);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("adsCode", adsCode);
        sendCallback("97", map);
    }

    /**
     * 积分墙广告奖励回调方法
     */
    public void onOfferWallAdsReward(String adsCode, int reward) {
        log("offerWallAdsRewardCallback(98)---adsCode:" + adsCode + ",reward:" + reward);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("adsCode", adsCode);
        // reward is sent as an Integer alongside the adsCode string.
        map.put("reward", reward);
        sendCallback("98", map);
    }

    /**
     * 发送消息给手表的返回接口
     */
    public void onSendMessageToWatchResult(int code) {
        log("sendMessageToWatchSendResultCallBack(111)");
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("code", code);
        // The watch callbacks "107" through "114" each carry one value. Here the int code is sent
        // under "code".
        sendCallback("111", map);
    }

    /**
     * 手表主动发送到手机中的消息
     */
    public void onReceiveMessageFromWatch(String msg) {
        log("receiveMessageFromWatchCallBack(108)");
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("msg", msg);
        sendCallback("108", map);
    }

    /**
     * 发送文件给手表的结果
     */
    public void onSendFileToWatchResult(int code) {
        log("sendFileToWatchSendResultCallBack(112)");
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("code", code);
        sendCallback("112", map);
    }

    /**
     * 手机主动发送文件进度
     */
    public void onSendFileToWatchProgress(long mProgress) {
        log("querySendFileToWatchProgress(113)");
        HashMap<String, Object> map = new HashMap<>(2);
        // The progress long is autoboxed to Long under "progress".
        map.put("progress", mProgress);
        sendCallback("113", map);
    }

    /**
     * 取消发送文件给手表
     */
    public void onCancelFileToWatchResult(int code) {
        log("cancelFileToWatchCancelResultCallBack(114)");
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("code", code);
        sendCallback("114", map);
    }

    /**
     * 服务器登录状态退出回调
     */
    public void onServerLoginStateExit() {
        log("serverLoginStateExitCallBack(6)");
        // The server-login lifecycle events "6", "4", "7", "5" and "8" send null, while "3" sends
        // an empty map.
        sendCallback("6", null);
    }

    /**
     * 服务器无界面登录回调
     */
    public void onServerNoUiLogin(String state, String serverCode) {
        log("serverNoUiLoginCallBack(2) -- state:" + state + " serverCode:" + serverCode);
        HashMap<String, Object> items = new HashMap<>(4);
        // Both values are Strings here, unlike the Integer "type" of "1".
        items.put("state", state);
        items.put("serverCode", serverCode);
        sendCallback("2", items);
    }

    /**
     * 服务器登录用户中心关闭回调
     */
    public void onServerLoginUserCenterClose() {
        log("serverLoginUserCenterCloseCallBack(8)");
        sendCallback("8", null);
    }

    /**
     * 服务器登录结果回调
     */
    public void onServerLoginResult(int type, String serverCode) {
        log("serverLoginResultCallBack(1)---type:" + type + " serverCode:" + serverCode);
        HashMap<String, Object> items = new HashMap<>(4);
        // In contrast to "2", "type" here is an Integer, and "serverCode" is the string argument.
        items.put("type", type);
        items.put("serverCode", serverCode);
        sendCallback("1", items);
    }


    /**
     * 服务器登录返回参数回调
     */
    public void onServerLoginGetData(int code, String key, String value) {
        log("serverLoginGetDataCallBack(10)");
        HashMap<String, Object> items = new HashMap<>(4);
        items.put("code", code);
        items.put("key", key);
        items.put("value", value);
        sendCallback("10", items);
    }

    /**
     * 服务器登录上传数据回调
     */
    public void onServerLoginUploadData(int code, String key) {
        log("serverLoginUploadDataCallBack(9)");
        HashMap<String, Object> items = new HashMap<>(4);
        items.put("code", code);
        items.put("key", key);
        sendCallback("9", items);
    }

    /**
     * 无界面登录token失效回调
     */
    public void onServerNoUiLoginTokenInvalid() {
        log("serverNoUiLoginTokenInvalidCallBack(4)");
        sendCallback("4", null);
    }

    /**
     * 服务器登录状态失效回调
     */
    public void onServerLoginStateInvalid() {
        log("serverLoginStateInvalidCallBack(3)");
        // This passes an empty map rather than null, unlike the neighbouring server-login events.
        sendCallback("3", new HashMap<>(2));
    }

    /**
     * 服务器返回账户已注销退出回调
     */
    public void onServerNoUiLoginAccountExit() {
        log("serverNoUiLoginAccountExitCallBack(7)");
        sendCallback("7", null);
    }

    /**
     * 文件选择器回调
     */
    public void onServerFileSelector(String path) {
        log("serverFileSelectorCallBack(81)");
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("path", path);
        sendCallback("81", map);
    }

    /**
     * 服务器登录用户结束回调
     */
    public void onServerLoginUserOver() {
        log("serverLoginUserOverCallBack(5)");
        sendCallback("5", null);
    }


    /**
     * 外部支付成功回调
     */
    public void onExternalPurchaseSuccess(String result, String error) {
        log("onExternalPurchaseSuccessCallBack(117)");
        HashMap<String, Object> map = new HashMap<>(2);
        // "orderID" carries result and "errorMsg" carries error.
        map.put("orderID", result);
        map.put("errorMsg", error);
        sendCallback("117", map);
    }

    /**
     * 游戏服务登录回调
     */
    public void onGameServiceSignIn(int code, String codeString) {
        log("gameServiceSignInCallback(118)---code:" + code + "---message:" + codeString);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", codeString);
        sendCallback("118", map);
    }

    /**
     * 录音权限请求回调
     */
    public void onRequestRecordAudioPermission(boolean success) {
        log("requestRecordAudioPermissionCallback(119), success:" + success);
        HashMap<String, Object> map = new HashMap<>(2);
        // The boolean success is autoboxed to Boolean under "result".
        map.put("result", success);
        sendCallback("119", map);
    }

    /**
     * 获取游戏服务用户信息回调
     */
    public void onGameServiceGetUserInfo(int code, String userName) {
        log("gameServiceGetUserInfoCallback(38)---code:" + code + ",userInfo:" + userName);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("userInfo", userName);
        sendCallback("38", map);
    }

    /**
     * 退款商品回调
     */
    public void onGetRefundProduct(List<Map<String, String>> orders) {
        log("getRefundProductCallback(30)");
        // The refund list is forwarded through sendListCallback unchanged.
        sendListCallback("30", orders);
    }

    /**
     * 订阅结果回调
     */
    public void onGetSubscriptionResult(String productId, int i, String resMsg) {
        log("getSubscriptionResultCallBack(29), pProductID:" + productId + ",iStatue:" + i + ",expiresDate:" + resMsg);
        HashMap<String, Object> map = new HashMap<>(4);
        // The keys keep the spellings "pProductID" and "iStatue", and "expiresDate" carries
        // resMsg.
        map.put("pProductID", productId);
        map.put("iStatue", i);
        map.put("expiresDate", resMsg);
        sendCallback("29", map);
    }

    /**
     * 分享应用后的回调
     */
    public void onAfterShareApp(int result) {
        log("afterShareApp(84)，platType：" + result);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("platType", result);
        sendCallback("84", map);
    }

    /**
     * 解压文件的回调
     */
    public void onUnZipPathToPath(int code, String info, String msg) {
        log("unZipPathToPathCallback(90), mark: " + msg);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("info", info);
        // "mark" carries msg, which is the only argument written to the log.
        map.put("mark", msg);
        sendCallback("90", map);
    }

    /**
     * 拷贝文件到系统相册的回调方法
     */
    public void onCopy2SystemDcim(int state) {
        log("copy2SystemDCIMCallback(40)---status:" + state);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("status", state);
        sendCallback("40", map);
    }

    /**
     * uatt回调，code固定为1
     */
    public void onUattCallBack(String config) {
        log("uattCallBack(106)");
        HashMap<String, Object> items = new HashMap<>(4);
        // "code" is always the Integer 1 whatever is passed in; only "value" varies with the config
        // argument.
        items.put("code", 1);
        items.put("value", config);
        sendCallback("106", items);
    }

    /**
     * 失败订单回调
     */
    public void onGetFailedOrdersByPlat(List<Map<String, String>> orders) {
        log("getFailedOrdersByPlatCallback(27)");
        sendListCallback("27", orders);
    }

    /**
     * watch与手机连接状态回调
     */
    public void onReceiveMessageConnectState(int connectState) {
        log("receiveMessageConnectStateCallBack(110)");
        HashMap<String, Object> map = new HashMap<>(2);
        // The int is sent under "state" rather than "code".
        map.put("state", connectState);
        sendCallback("110", map);
    }

    /**
     * 收到手表发送的文件的回调
     */
    public void onReceiveFileFromWatch(String savePath) {
        log("receiveFileFromWatchCallBack(109)");
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("filePath", savePath);
        sendCallback("109", map);
    }

    /**
     * 手表连接初始化的回调
     */
    public void onInitWatchConnect(int code) {
        log("initWatchConnect(107)");
        HashMap<String, Object> map = new HashMap<>(2);
        // The int parameter named code is sent under "state".
        map.put("state", code);
        sendCallback("107", map);
    }

    /**
     * 查询赠送礼物的回调
     */
    public void onGetQryGivenGift(List<Map<String, String>> orders) {
        log("getQryGivenGiftCallback(31)");
        sendListCallback("31", orders);
    }

    /**
     * 开始恢复订单回调
     */
    public void onStartRestoreStatic(List<Map<String, String>> orders) {
        log("startRestoreStaticCallback(26)");
        // The restore list is forwarded as given, with the log naming only the command "26".
        sendListCallback("26", orders);
    }

    /**
     * 设置壁纸结果回调
     */
    public void onSetWallpaperResult(boolean state) {
        log("setWallpaperForResult(95)---result:" + state);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("result", state);
        sendCallback("95", map);
    }

    /**
     * 查询排名回调
     */
    public void onRanklistQueryRank(int code, String result) {
        log("ranklistQueryRankCallback(34), code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("result", result);
        sendCallback("34", map);
    }

    /**
     * 添加排行榜数据回调
     */
    public void onRanklistAddRankData(int code, String info) {
        log("ranklistAddRankDataCallback(35), code:" + code + ",result:" + info);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("result", info);
        sendCallback("35", map);
    }

    /**
     * 查询排行榜列表回调
     */
    public void onRanklistQueryRankList(int code, String info) {
        log("ranklistQueryRankListCallback(37), code:" + code + ",result:" + info);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("result", info);
        sendCallback("37", map);
    }

    /**
     * 查询玩家排行榜列表回调
     */
    public void onRanklistQueryUserRankList(int code, String info) {
        log("ranklistQueryUserRankListCallback(36), code:" + code + ",result:" + info);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("result", info);
        sendCallback("36", map);
    }


    /**
     * 图片相册和拍照获取成功的回调
     */
    public void onPhotoAlbumResult(int type, int result) {
        log("图片相册和拍照获取成功的回调(39), type:" + type + "result:" + result);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("type", type);
        // result is an int, and it is sent as an Integer under "result".
        map.put("result", result);
        sendCallback("39", map);
    }

    /**
     * 获取二维码的回调
     */
    public void onQrCodeResult(String path) {
        log("获取二维码的回调(42), path:" + path);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("path", path);
        sendCallback("42", map);
    }

    /**
     * 图片相册和拍照权限的回调
     */
    public void onPhotoPermission(boolean state) {
        // The log text matches that of "39" and "43", but the command is "44" and the payload is
        // the Boolean under "permission".
        log("图片相册和拍照获取成功的回调(44), permission:" + state);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("permission", state);
        sendCallback("44", map);
    }

    /**
     * 图片相册和拍照获取成功的回调
     */
    public void onPhotoPathResult(String path) {
        log("图片相册和拍照获取成功的回调(43), path:" + path);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("path", path);
        sendCallback("43", map);
    }

    /**
     * 返回键盘的回调
     */
    public void onBackKeyBoard() {
        log("backKeyBoard(102)");
        // This sends no payload, so the receiver gets only "102".
        sendCallback("102", null);
    }

    /**
     * GDPR弹窗回调
     */
    public void onShowGdprInApp(int code, int state, String value) {
        log("showGDPRInAppCallback(96)---requestType:" + code + ",code:" + state + ",msg:" + value);
        HashMap<String, Object> map = new HashMap<>(4);
        // "requestType" carries code and "code" carries state, so the keys are shifted against the
        // parameter names.
        map.put("requestType", code);
        map.put("code", state);
        map.put("msg", value);
        sendCallback("96", map);
    }


    //region 私有方法

    /**
     * log日志信息
     *
     * @param msg log信息
     */
    protected void log(String msg) {
        // Each message is prefixed with the current appType and a space. For example, appType "X"
        // and msg "backKeyBoard(102)" produce "X backKeyBoard(102)", and before getInstance has
        // run the prefix is "Undefined".
        LogUtils.log(logTag, appType + " " + msg);
    }

    //endregion
}
