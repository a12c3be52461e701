/*
 * The bridge's way back to the game: each result is handed to GameCallbackHelper, which numbers it
 * and sends it to the engine.
 */
package com.common.game;

import app.callback2.GameCallbackHelper;

import com.common.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Static forwarders with no state of their own, so any module can report a result without holding
 * an instance. Every method but onShowEvaluate calls the GameCallbackHelper singleton once, most
 * of them with the same arguments in the same order. Some reorder arguments or add an empty one.
 * Many names differ from the helper's, so trace a result by the helper's method name.
 */
public class GameCallback {

    /**
     * The code goes on as given, with no change of case and no check for null or empty.
     */
    public static void onOsCountryCodeResult(String countryCode) {
        GameCallbackHelper.getInstance().onIsoCountryCode(countryCode);
    }

    /**
     * code, info and msg keep their order and go to the helper's onUnZipPathToPath.
     */
    public static void onUnzip(int code, String info, String msg) {
        GameCallbackHelper.getInstance().onUnZipPathToPath(code, info, msg);
    }

    public static void onShareResult(int result) {
        GameCallbackHelper.getInstance().onAfterShareApp(result);
    }

    public static void onRanklistQueryRank(int code, String info) {
        GameCallbackHelper.getInstance().onRanklistQueryRank(code, info);
    }

    public static void onGameServiceUserInfo(int code, String userName) {
        GameCallbackHelper.getInstance().onGameServiceGetUserInfo(code, userName);
    }

    public static void onGameServiceSignIn(int code, String msg) {
        GameCallbackHelper.getInstance().onGameServiceSignIn(code, msg);
    }

    /** The game has no command for a shown evaluation; it is logged. */
    public static void onShowEvaluate() {
        LogUtils.d("GameCallback", "evaluate shown");
    }

    public static void onCreateQRcode(String path) {
        GameCallbackHelper.getInstance().onQrCodeResult(path);
    }

    /**
     * Each of the three FenriRex results carries back the key it was given, so results for several
     * keys can be told apart.
     */
    public static void onUploadFenriRex(int code, String msg, String key) {
        GameCallbackHelper.getInstance().onUploadFenriRex(code, msg, key);
    }

    public static void onPullFenriRex(int code, String msg, String key, String value) {
        GameCallbackHelper.getInstance().onPullFenriRex(code, msg, key, value);
    }

    public static void onDeleteFenriRex(int code, String msg, String keys) {
        GameCallbackHelper.getInstance().onDeleteFenriRex(code, msg, keys);
    }

    /**
     * The helper takes total before downloaded, the reverse of this method's order. Passing them
     * unswapped would turn 30 of 100 into 100 of 30.
     */
    public static void onGoogleAssetDownloadProgress(String moduleName, long downloaded, long total) {
        GameCallbackHelper.getInstance().onGoogleAssetDownloadSchedule(moduleName, total, downloaded);
    }

    public static void onGoogleAssetDownloadSuccess(String moduleName, String path) {
        GameCallbackHelper.getInstance().onGoogleAssetDownloadSuccess(moduleName, path);
    }

    public static void onGoogleAssetDownloadFail(String moduleName, int errorCode) {
        GameCallbackHelper.getInstance().onGoogleAssetDownloadFail(moduleName, errorCode);
    }

    public static void onExchangeCodeVerify(String code, String msg) {
        GameCallbackHelper.getInstance().onExchangeCodeVerify(code, msg);
    }

    public static void onExchangeCodeConfirm(String code, String msg) {
        GameCallbackHelper.getInstance().onExchangeCodeConfirm(code, msg);
    }

    /**
     * msg comes first and result second, the same order the helper takes.
     */
    public static void onRedeemGetAllInfo(String msg, String result) {
        GameCallbackHelper.getInstance().onRedeemGetAllInfo(msg, result);
    }

    public static void onRedeemGetCode(String msg, String result) {
        GameCallbackHelper.getInstance().onRedeemGetCode(msg, result);
    }

    /**
     * Of the watch results, connect, send and cancel report an int code, while the message and
     * file callbacks carry the text or the saved path.
     */
    public static void onWatchConnect(int code) {
        GameCallbackHelper.getInstance().onInitWatchConnect(code);
    }

    public static void onWatchMessage(String msg) {
        GameCallbackHelper.getInstance().onReceiveMessageFromWatch(msg);
    }

    public static void onWatchFile(String savePath) {
        GameCallbackHelper.getInstance().onReceiveFileFromWatch(savePath);
    }

    public static void onSendMessageToWatch(int code) {
        GameCallbackHelper.getInstance().onSendMessageToWatchResult(code);
    }

    public static void onSendFileToWatch(int code) {
        GameCallbackHelper.getInstance().onSendFileToWatchResult(code);
    }

    /**
     * progress goes on as an int with no range check.
     */
    public static void onSendFileToWatchProgress(int progress) {
        GameCallbackHelper.getInstance().onSendFileToWatchProgress(progress);
    }

    public static void onCancelFileToWatch(int code) {
        GameCallbackHelper.getInstance().onCancelFileToWatchResult(code);
    }

    /**
     * status and msg are both strings here, unlike onLocationResult, whose code is an int.
     */
    public static void onLocationByIpResult(String status, String msg) {
        GameCallbackHelper.getInstance().onLocationByIp(status, msg);
    }

    /**
     * All seven values keep their order, and lat and lng stay doubles with no rounding.
     */
    public static void onLocationResult(int code, String country, String state, String city, String subLocality,
                                        double lat, double lng) {
        GameCallbackHelper.getInstance().onLocation(code, country, state, city, subLocality, lat, lng);
    }

    public static void onCopyToDcimResult(int code) {
        GameCallbackHelper.getInstance().onCopy2SystemDcim(code);
    }

    public static void onImagePicked(String path) {
        GameCallbackHelper.getInstance().onPhotoPathResult(path);
    }

    public static void onCameraAlbumPermissionResult(boolean granted) {
        GameCallbackHelper.getInstance().onPhotoPermission(granted);
    }

    /**
     * type and result go on as two ints to the helper's onPhotoAlbumResult.
     */
    public static void onPhotoCameraAuthorizationResult(int type, int result) {
        GameCallbackHelper.getInstance().onPhotoAlbumResult(type, result);
    }

    /**
     * The three certification results go to three helper methods with other names:
     * onNeedCertification, onCheckCertificationed and onCertification.
     */
    public static void sendNeedCertificationResult(int result) {
        GameCallbackHelper.getInstance().onNeedCertification(result);
    }

    public static void sendCertificatedResult(int result) {
        GameCallbackHelper.getInstance().onCheckCertificationed(result);
    }

    public static void sendCertificationResult(int result) {
        GameCallbackHelper.getInstance().onCertification(result);
    }

    public static void sendSensitiveCheckResult(String result) {
        GameCallbackHelper.getInstance().onCheckThirdSensitiveInfo(result);
    }

    /**
     * requestType, code and msg go on unchanged to onShowGdprInApp.
     */
    public static void sendGdprResult(int requestType, int code, String msg) {
        GameCallbackHelper.getInstance().onShowGdprInApp(requestType, code, msg);
    }

    /**
     * inEur goes on as it is to onRequestLocationInEeaOrUnknown.
     */
    public static void setLocationInEur(boolean inEur) {
        GameCallbackHelper.getInstance().onRequestLocationInEeaOrUnknown(inEur);
    }

    /**
     * Sends an empty server code. notifyUiLoginResult does the same, and only notifyUiLoginError
     * passes the server's code.
     */
    public static void onServerLoginResult(int type) {
        GameCallbackHelper.getInstance().onServerLoginResult(type, "");
    }

    /**
     * Same call as notifyNoUiLoginResult: the state with an empty server code.
     */
    public static void onNoUiLoginResult(String state) {
        GameCallbackHelper.getInstance().onServerNoUiLogin(state, "");
    }

    /**
     * Shares onLogin with notifyLegacyLoginResult, so the helper's second argument is a message
     * here but user info there.
     */
    public static void onLoginFailed(int code, String msg) {
        GameCallbackHelper.getInstance().onLogin(code, msg);
    }

    /**
     * userInfo is a single string, passed on without parsing.
     */
    public static void onCurrentUserInfo(String userInfo) {
        GameCallbackHelper.getInstance().onLoginGetUserInfo(userInfo);
    }

    /**
     * This and onLoginGetUserDataByKey go to the helper's onLogin methods. notifyUploadResult and
     * notifyDownloadResult take the same arguments but go to onServerLoginUploadData and
     * onServerLoginGetData.
     */
    public static void onLoginUploadUserData(int code, String key) {
        GameCallbackHelper.getInstance().onLoginUploadUserData(code, key);
    }

    public static void onLoginGetUserDataByKey(int code, String key, String value) {
        GameCallbackHelper.getInstance().onLoginGetUserDataByKey(code, key, value);
    }

    /**
     * Each login kind, UI and no-UI, has a result method that sends an empty server code and an
     * error method that sends the server's code.
     */
    public static void notifyUiLoginResult(int type) {
        GameCallbackHelper.getInstance().onServerLoginResult(type, "");
    }

    public static void notifyUiLoginError(int type, String serverCode) {
        GameCallbackHelper.getInstance().onServerLoginResult(type, serverCode);
    }

    public static void notifyNoUiLoginResult(String state) {
        GameCallbackHelper.getInstance().onServerNoUiLogin(state, "");
    }

    public static void notifyNoUiLoginError(String state, String serverCode) {
        GameCallbackHelper.getInstance().onServerNoUiLogin(state, serverCode);
    }

    /**
     * Disconnect, logout, account cancellation and SDK clear carry no data. Each maps to a helper
     * method with another name; for example, notifyUiLogout goes to onServerLoginStateExit and
     * notifyNoUiLogout to onServerLoginUserOver.
     */
    public static void notifyUiDisconnect() {
        GameCallbackHelper.getInstance().onServerLoginStateInvalid();
    }

    public static void notifyNoUiDisconnect() {
        GameCallbackHelper.getInstance().onServerNoUiLoginTokenInvalid();
    }

    public static void notifyUiLogout() {
        GameCallbackHelper.getInstance().onServerLoginStateExit();
    }

    public static void notifyNoUiLogout() {
        GameCallbackHelper.getInstance().onServerLoginUserOver();
    }

    /**
     * Goes to onServerNoUiLoginAccountExit, on the no-UI side.
     */
    public static void notifyCancelAccount() {
        GameCallbackHelper.getInstance().onServerNoUiLoginAccountExit();
    }

    public static void notifyClearSdk() {
        GameCallbackHelper.getInstance().onServerLoginUserCenterClose();
    }

    public static void notifyUploadResult(int code, String key) {
        GameCallbackHelper.getInstance().onServerLoginUploadData(code, key);
    }

    public static void notifyDownloadResult(int code, String key, String value) {
        GameCallbackHelper.getInstance().onServerLoginGetData(code, key, value);
    }

    public static void notifyLegacyLoginResult(int code, String userInfo) {
        GameCallbackHelper.getInstance().onLogin(code, userInfo);
    }

    /**
     * orderId and the json string go on without parsing.
     */
    public static void onExternalPurchaseSuccess(String orderId, String json) {
        GameCallbackHelper.getInstance().onExternalPurchaseSuccess(orderId, json);
    }

    /**
     * Each gift is a map of strings, and the list goes on as given.
     */
    public static void onGivenGiftResult(List<Map<String, String>> gifts) {
        GameCallbackHelper.getInstance().onGetQryGivenGift(gifts);
    }

    /**
     * All six values keep their order, and finishTime stays a long through to the helper.
     */
    public static void onTrackPlatPayResult(String orderId, String status, String msg, String platOrderId, long finishTime,
                                            String receipt) {
        GameCallbackHelper.getInstance().onTrackPlatPayResult(orderId, status, msg, platOrderId, finishTime, receipt);
    }

    /**
     * The four order-list methods pass their lists as given; onStartRestore goes to the helper's
     * onStartRestoreStatic.
     */
    public static void onGetFailedOrdersByPlat(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().onGetFailedOrdersByPlat(orders);
    }

    public static void onGetFixOrdersByPlat(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().onGetFixOrdersByPlat(orders);
    }

    public static void onGetRefundProduct(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().onGetRefundProduct(orders);
    }

    public static void onStartRestore(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().onStartRestoreStatic(orders);
    }

    /**
     * status is an int and endTime a string, both passed as given.
     */
    public static void onGetSubscriptionResult(String productId, int status, String endTime) {
        GameCallbackHelper.getInstance().onGetSubscriptionResult(productId, status, endTime);
    }
}
