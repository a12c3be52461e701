/*
 * Bridges numbered calls from game script code to Android services. handleAction maps each action
 * code from 7001 to 7201 onto one static method and returns that method's string. Void handlers
 * and unknown codes both return an empty string. Where a handler accepts both separate string
 * arguments and a JSON array string, a non-empty array string wins over the separate ones. Results
 * go back as text such as "1"/"0", JSON or file paths, while asynchronous work answers through
 * GameCallback and UI-bound work is posted with runOnUiThread. Shared static state includes the
 * audio player set by initGame, the cached vibrator and two once-per-process flags.
 */
package app.dalranex;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.fenrirex.FenriRexHelper;
import app.config.ConfigHelper;
import app.statistics.ExceptionReporter;
import app.statistics.StatisticFilter;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppCommonApi;
import com.common.common.AppConfig;
import com.common.common.AppState;
import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityStack;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.permission.PermissionChecker;
import com.common.common.permission.PermissionRequester;
import com.common.common.utils.AesUtil;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.ErrorReporter;
import com.common.common.utils.LaunchCounter;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PlayDataStore;
import com.common.common.workmanager.WorkManagerHelper;
import com.common.common.workmanager.WorkTask;
import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.common.game.GameAudioPlayer;
import com.common.game.GameBoxManagerTemplate;
import com.common.game.GameCallback;
import com.common.game.GameLaunchCallback;
import com.common.game.GameSupportHelper;
import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.third.manager.InAppReview;

import device.JsonUtils;
import redeem.RedeemFacade;
import inappmsg.InAppMsgHelper;
import resources.AppNameProvider;
import uatt.UattProvider;
import livetime.LiveTimeStore;
import ranklist.RanklistHelper;
import zip.ZipCallback;
import zip.ZipManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import features.AudioDecibelMeter;
import features.BluetoothManager;
import features.ExternWidgetHelper;
import features.FeedbackHelper;
import features.GameLogHelper;
import features.GameServiceHelper;
import features.GoogleAssetManager;
import features.NotificationHelper;
import features.QrCodeEncoder;
import features.ShareSender;
import features.SubsystemInitializer;
import features.UpdateHelper;
import features.WatchConnector;

import gamekit.GameSdkHelper;
import serverlogin.SubsystemStarter;
import gamekit.JsonArgParser;
import gamekit.SqliteStore;

/**
 * 游戏调用安卓方法
 */
public class DalraNexHelper6 {
    /**
     * Set only by initGame, which copies GameActHelper.audioPlayer. Until then it is null, and the
     * effect handlers that test for null simply do nothing.
     */
    private static GameAudioPlayer audioPlayer;
    /**
     * Fetched lazily on the first vibrate call and kept for later calls. Keeping it lets each new
     * call cancel a vibration that is still running before starting its own pulse.
     */
    public static Vibrator vibrator;
    /**
     * Preference key under which checkAndSaveFirstInstallVersion records the first-seen version
     * name. It is public and not final, so the key used is whatever value this field holds when
     * that method runs.
     */
    public static String firstInstallVersionNameKey = "";
    /**
     * Companion key for the first-seen version code, read and written by
     * checkAndSaveFirstInstallVersion in the same way as the name key above.
     */
    public static String firstInstallVersionCodeKey = "";
    public static int defaultFlag = 1;
    public static final int NEG_ONE_FLAG = -1;
    /**
     * Once-only latch for onGameFirstSceneLoadEnd. It lives as long as the process, so the
     * first-scene work runs at most once per process even if the game reports the event again.
     */
    public static boolean sceneLoaded = false;
    /**
     * Set to true before the permission lookup in vibrate, so the VIBRATE check and its error
     * report happen at most once per process.
     */
    public static boolean vibratePermissionChecked;

	/** 按动作编号分发游戏调用 */
	public static String handleAction(int action, String param1, String param2, String paramArray) {
		// Flat dispatch. Cases that return forward the handler's value unchanged, and that value
		// can be null, as querySqliteData and querySqliteDataByKeys return on bad keys. Cases that
		// break fall through to the empty-string return at the end.
		switch (action) {
			case 7001:
				return getUmengAppKey();
			case 7002:
				return getAppPackageName();
			case 7003:
				return getAppName();
			case 7004:
				return getVersionName();
			case 7005:
				return getInstallVersion();
			case 7006:
				return getVersionCode();
			case 7007:
				return isInstallVersion();
			case 7008:
				return isFirstStartVersion();
			case 7009:
				return getStartNum();
			case 7010:
				return getFirstInstallTime();
			case 7011:
				return getAppLastLaunchTime();
			case 7012:
				return getDaysByFirstLaunch();
			case 7013:
				return getLastGoBackDu();
			case 7014:
				return getPreviousVersion();
			case 7015:
				return getAppBuildTime();
			case 7016:
				return getDurationTime();
			case 7017:
				return getAppLocal();
			case 7018:
				return getPublishCountryCode();
			case 7019:
				return isDevVersion();
			case 7020:
				return getDebugVersionFlag();
			case 7021:
				return getAppVerType();
			case 7022:
				return getBuglyId();
			case 7023:
				return getDesignMode();
			case 7024:
				return getAppChannel2();
			case 7025:
				return getAppChannelId();
			case 7026:
				setAppChannelId(param1, paramArray);
				break;
			case 7027:
				return getAppChannelGroup();
			case 7028:
				return getChannelInfo();
			case 7029:
				return isSpliteChannelMode();
			case 7030:
				setAppDebug(param1, paramArray);
				break;
			case 7031:
				return getAppDebugStatus();
			case 7032:
				return isSupportLog();
			case 7033:
				checkTestModeUnsupported();
				break;
			case 7034:
				showExitDialog();
				break;
			case 7035:
				return gameIsUsingExitDialog();
			case 7036:
				gameExitGame();
				break;
			case 7037:
				copyMsgToClipboard(param1, paramArray);
				break;
			case 7038:
				vibrate(param1, param2, paramArray);
				break;
			case 7039:
				shareDynamicLinks(param1, paramArray);
				break;
			case 7040:
				return getGameDynamicLinks();
			case 7041:
				return getAndroidValue(param1, paramArray);
			case 7042:
				getNowUserDefaultsAllKeyValueUnsupported();
				break;
			case 7043:
				return getAllDataFromStore(param1, paramArray);
			case 7044:
				return getDataFromStore(param1, param2, paramArray);
			case 7045:
				return querySqliteData(param1, paramArray);
			case 7046:
				return querySqliteDataByKeys(paramArray);
			case 7047:
				onGameFirstSceneLoadEnd();
				break;
			case 7048:
				showUnionGameUnsupported();
				break;
			case 7049:
				return showMoreGame();
			case 7050:
				goUnionGameHomeUnsupported();
				break;
			case 7051:
				return getGameHomePageEngine();
			case 7052:
				return getGameNetGroup();
			case 7053:
				return getBackupUrl(param1, paramArray);
			case 7054:
				return getGameCDNDomain(param1, paramArray);
			case 7055:
				return getGameBizDomain(param1, param2, paramArray);
			case 7056:
				return getGameBizIp(param1, param2, paramArray);
			case 7057:
				return getDomain(param1, param2, paramArray);
			case 7058:
				return checkNeedLimitShowGames();
			case 7059:
				return isShowOneEntranceForMoreGame();
			case 7060:
				return isPocoTest();
			case 7061:
				setGameLoginAccountId(paramArray);
				break;
			case 7062:
				setGameResourceVersion(param1, paramArray);
				break;
			case 7063:
				return isOnlineResNeeded();
			case 7064:
				return getMainGameName();
			case 7065:
				postJSExceptionUnsupported();
				break;
			case 7066:
				reportException(paramArray);
				break;
			case 7067:
				setExceptionExtras(param1, param2, paramArray);
				break;
			case 7068:
				return getZipDownloadUrl();
			case 7069:
				unZipPathToPath(param1, param2, paramArray);
				break;
			case 7070:
				unZipPath(paramArray);
				break;
			case 7071:
				return loadGameLibrary(param1, paramArray);
			case 7072:
				return isSupportCollectGameLog();
			case 7073:
				gameLogPath(param1, param2, paramArray);
				break;
			case 7074:
				return isShowShare();
			case 7075:
				return getShareMode();
			case 7076:
				shareAppWithCount(paramArray);
				break;
			case 7077:
				shareAppWithArgs(paramArray);
				break;
			case 7078:
				shareAppCocosUnsupported();
				break;
			case 7079:
				shareText(paramArray);
				break;
			case 7080:
				shareImage(paramArray);
				break;
			case 7081:
				return getShareUrl();
			case 7082:
				shareAppBySystem(paramArray);
				break;
			case 7083:
				shareImageBySystem(paramArray);
				break;
			case 7084:
				return getMarketShareUrl();
			case 7085:
				return getAppIconPath();
			case 7086:
				return isShowFeedback();
			case 7087:
				showFeedback();
				break;
			case 7088:
				setFeedbackGameInfo(param1, paramArray);
				break;
			case 7089:
				setGameId(param1, paramArray);
				break;
			case 7090:
				ranklistQueryRank(param1, paramArray);
				break;
			case 7091:
				ranklistAddRankData(paramArray);
				break;
			case 7092:
				ranklistRequestUserData(paramArray);
				break;
			case 7093:
				ranklistRequestRankData(paramArray);
				break;
			case 7094:
				getGameServiceUserInfo();
				break;
			case 7095:
				gameServiceSignIn();
				break;
			case 7096:
				gameServiceSignOut();
				break;
			case 7097:
				gameServiceUpdateScore(param1, param2, paramArray);
				break;
			case 7098:
				showGameLeaderboards(param1, param2, paramArray);
				break;
			case 7099:
				return getGameServiceAccountStatus();
			case 7100:
				gameServiceUnlockAchievements(paramArray);
				break;
			case 7101:
				showGameServiceAchievements();
				break;
			case 7102:
				return isGameServiceShowAchievements();
			case 7103:
				showUpdateDialog();
				break;
			case 7104:
				showUpdateClickDialog();
				break;
			case 7105:
				return checkShowUpdateEntrance();
			case 7106:
				return playEffect(param1, param2, paramArray);
			case 7107:
				return playEffectWithParams(paramArray);
			case 7108:
				preloadEffect(param1, paramArray);
				break;
			case 7109:
				pauseEffect(param1, paramArray);
				break;
			case 7110:
				resumeEffect(param1, paramArray);
				break;
			case 7111:
				stopEffect(param1, paramArray);
				break;
			case 7112:
				return getEffectsVolume();
			case 7113:
				setEffectsVolume(param1, paramArray);
				break;
			case 7114:
				unloadEffect(param1, paramArray);
				break;
			case 7115:
				resumeAllEffects();
				break;
			case 7116:
				pauseAllEffects();
				break;
			case 7117:
				stopAllEffects();
				break;
			case 7118:
				setAudioFocus(param1, paramArray);
				break;
			case 7119:
				endAudio();
				break;
			case 7120:
				showEvaluate();
				break;
			case 7121:
				return getEvaluateMode();
			case 7122:
				return isShowEvaluate();
			case 7123:
				inAppReview();
				break;
			case 7124:
				return createQRcodeSync(paramArray);
			case 7125:
				createQRcodeAsync(paramArray);
				break;
			case 7126:
				return isAllowedUserNotification();
			case 7127:
				showAllowedUserNotificationUnsupported();
				break;
			case 7128:
				cancelUserNotificationInfo();
				break;
			case 7129:
				createUserNotificationInfo(paramArray);
				break;
			case 7130:
				createUserNotificationInfoWithPStartUnsupported();
				break;
			case 7131:
				createBadgeNotificationInfo(param1, paramArray);
				break;
			case 7132:
				registerServerPushUserTagInfoUnsupported();
				break;
			case 7133:
				requestNotificationPermission();
				break;
			case 7134:
				requestNotificationPermissionUnsupported(param1, paramArray);
				break;
			case 7135:
				showDelayNotify(param1, paramArray);
				break;
			case 7136:
				clearLocalNotify(param1, paramArray);
				break;
			case 7137:
				return getNotificationOpenState();
			case 7138:
				gameInAppMsgTriggerEvent(param1, paramArray);
				break;
			case 7139:
				setInAppMsgOpenState(param1, paramArray);
				break;
			case 7140:
				getGameCenterStatusUnsupported();
				break;
			case 7141:
				gameGetCenterScoreListUnsupported();
				break;
			case 7142:
				submitScoreToGameCenterUnsupported();
				break;
			case 7143:
				showGameCenterLeaderboardUnsupported();
				break;
			case 7144:
				submitAchievementToGameCenterUnsupported();
				break;
			case 7145:
				showGameCenterAchievementUnsupported();
				break;
			case 7146:
				return getCommentType();
			case 7147:
				return getLikeType();
			case 7148:
				isAllowAppUseMicUnsupported();
				break;
			case 7149:
				return getMicSupportStatus();
			case 7150:
				requestRecordAudioPermission();
				break;
			case 7151:
				return startGetAudioDecibel();
			case 7152:
				return stopGetAudioDecibel();
			case 7153:
				return getAudioDecibel();
			case 7154:
				createBluetoothConnect();
				break;
			case 7155:
				return getConnectionDevices();
			case 7156:
				scanDevices();
				break;
			case 7157:
				scanDevicesCancel();
				break;
			case 7158:
				connectBluetooth(param1, paramArray);
				break;
			case 7159:
				sendMessageUnsupported();
				break;
			case 7160:
				return sendMessage(paramArray);
			case 7161:
				return getMessage(param1, paramArray);
			case 7162:
				disconnectBluetooth();
				break;
			case 7163:
				return getBluetoothName();
			case 7164:
				uploadFenriRex(param1, param2, paramArray);
				break;
			case 7165:
				pullFenriRex(param1, paramArray);
				break;
			case 7166:
				deleteFenriRex(param1, paramArray);
				break;
			case 7167:
				uploadGameData(param1, paramArray);
				break;
			case 7168:
				return isSupportQuickAdd();
			case 7169:
				return isShowExternWidget();
			case 7170:
				setExternWidgetInfo(param1, paramArray);
				break;
			case 7171:
				gameBlankUnsupported();
				break;
			case 7172:
				gamePromotionClickJumpUnsupported();
				break;
			case 7173:
				return getUatt();
			case 7174:
				getUserAttributesUnsupported();
				break;
			case 7175:
				return getHuTuiEnable();
			case 7176:
				launchMiniGame(param1, paramArray);
				break;
			case 7177:
				return canShowOppoGameCenter();
			case 7178:
				openOppoGameCenter();
				break;
			case 7179:
				return canShowVivoGameCenter();
			case 7180:
				openVivoGameCenter();
				break;
			case 7181:
				return getLauncherByGameCenter();
			case 7182:
				downloadGoogleAsset(param1, paramArray);
				break;
			case 7183:
				return getGoogleAssetPath(param1, paramArray);
			case 7184:
				return getGoogleAssetTotalSize(param1, paramArray);
			case 7185:
				return getGoogleAssetDownloadSize(param1, paramArray);
			case 7186:
				exchangeCodeVerify(param1, paramArray);
				break;
			case 7187:
				exchangeCodeConfirm(param1, paramArray);
				break;
			case 7188:
				redeemGetAllInfo();
				break;
			case 7189:
				redeemGetCode(param1, paramArray);
				break;
			case 7190:
				redeemVerifyCode(param1, paramArray);
				break;
			case 7191:
				redeemOffCode(param1, param2, paramArray);
				break;
			case 7192:
				initWatchConnect();
				break;
			case 7193:
				receiveMessageFromWatch();
				break;
			case 7194:
				sendMessageToWatch(param1, paramArray);
				break;
			case 7195:
				sendFileToWatch(param1, paramArray);
				break;
			case 7196:
				queryWatchSendFileProgress(param1, paramArray);
				break;
			case 7197:
				cancelFileToWatch(param1, paramArray);
				break;
			case 7198:
				return getClipboardMsg();
			case 7199:
				return getPublicModuleVersion();
			case 7200:
				jumpToNotificationSettings();
				break;
			case 7201:
				scheduleInAppMessage();
				break;
			default:
				break;
		}
		// Reached by every void handler and by any code outside the switch, for example 7300. A
		// caller therefore cannot tell an unknown code from a void call by looking at the result.
		return "";
	}

	/** 安卓js桥接接口调用, action = 7001 获取友盟AppKey */
	public static String getUmengAppKey() {
		LogUtils.d("DalraNexHelper", "action = 7001, function = getUmengAppKey");
		return UserAppHelper.getUmengAppKey();
	}
	/** 安卓js桥接接口调用, action = 7002 获取包名 */
  	public static String getAppPackageName() {
		LogUtils.d("DalraNexHelper", "action = 7002, function = getPackageName");
		// Package name of the running app; the share URL builders below append this same value
		// when they fall back to building a URL.
		return UserApp.curApp().getPackageName();
    }
	/** 安卓js桥接接口调用, action = 7003 获取应用名 */
	public static String getAppName() {
		LogUtils.d("DalraNexHelper", "action = 7003, function = getAppNameStatic");
		// Looks up the app_name string resource through AppNameProvider using the helper's app
		// context, not UserApp.curApp() as most getters here do.
		String name = AppNameProvider.getString(UserAppHelper.getInstance().getAppContext(), "app_name");
		LogUtils.d("DalraNexHelper", "getAppNameStatic---name:" + name);
		return name;
	}
	/** 安卓js桥接接口调用, action = 7004 获取版本名 */
	public static String getVersionName() {
		LogUtils.d("DalraNexHelper", "action = 7004, function = getVersionName");
		return UserApp.getVersionName(UserApp.curApp());
	}
  	/** 安卓js桥接接口调用, action = 7005 获取安装版本号 */
	  public static String getInstallVersion() {
		  LogUtils.d("DalraNexHelper", "action = 7005, function = getInstallVersion");
		  // When nothing has been stored for the install version, the running version name is used
		  // instead. So on a fresh install this getter and getVersionName report the same value.
		  String installVersionName = UserApp.getSharePrefParamValue(UserApp.curApp(), "", "");
		  if (TextUtils.isEmpty(installVersionName)) {
			  installVersionName = UserApp.getVersionName(UserApp.curApp());
		  }
		  return installVersionName;
	  }
	/** 安卓js桥接接口调用, action = 7006 获取版本号 */
	public static String getVersionCode() {
		LogUtils.d("DalraNexHelper", "action = 7006, function = getVersionCode");
		return String.valueOf(UserApp.getVersionCode(UserApp.curApp()));
	}
	/** 安卓js桥接接口调用, action = 7007 是否为安装时的版本 */
	public static String isInstallVersion() {
		LogUtils.d("DalraNexHelper", "action = 7007, function = isInstallVersion");
		String installVersionName = UserApp.getSharePrefParamValue(UserApp.curApp(), "", "");
		if (TextUtils.isEmpty(installVersionName)) {
			installVersionName = UserApp.getVersionName(UserApp.curApp());
		}
		String versionName = UserApp.getVersionName(UserApp.curApp());
		// Example: a stored install version of 1.2.0 with 1.3.0 running gives "0". With nothing
		// stored, the fallback above compares the running version with itself and gives "1",
		// unless the version name is empty.
		return (!TextUtils.isEmpty(installVersionName) && TextUtils.equals(installVersionName, versionName)) ? "1" : "0";
	}
  	/** 安卓js桥接接口调用, action = 7008, 是否首次启动该版本 */
	public static String isFirstStartVersion() {
		LogUtils.d("DalraNexHelper", "action = 7008, function = isFirstStartVer");
		// LaunchCounter decides whether this is the first start of the version; this method only
		// maps its boolean to "1" or "0".
		boolean firstLaunch = LaunchCounter.getInstance().isFirstStartVersion();
		return (firstLaunch?"1":"0");
	}

	/** 安卓js桥接接口调用，action = 7009, 游戏启动次数 */
	public static String getStartNum() {
		LogUtils.d("DalraNexHelper", "action = 7009, function = getStartNum");
		int count = LaunchCounter.getInstance().getLaunchTimes();
		LogUtils.d("DalraNexHelper", "getStartNum---count:" + count);
		return String.valueOf(count);
	}

	/** 安卓js桥接接口调用，action = 7010, 获取首次安装时间 */
	public static String getFirstInstallTime() {
		LogUtils.d("DalraNexHelper", "action = 7010, function = getFirstInstallTime");
		return String.valueOf(UserApp.getFirstInstallTime());
	}

	/** 安卓js桥接接口调用，action = 7011, 获取上次启动时间 */
	public static String getAppLastLaunchTime() {
		LogUtils.d("DalraNexHelper", "action = 7011, function = getAppLastLaunchTimeStatic");
		long lastLaunchTime = LaunchCounter.getInstance().getLastLaunchTime();
		LogUtils.d("DalraNexHelper", "getAppLastLaunchTimeStatic---time:" + lastLaunchTime);
		return String.valueOf(lastLaunchTime);
	}

	/** 安卓js桥接接口调用，action = 7012, 获取首次启动至今的天数 */
	public static String getDaysByFirstLaunch() {
		LogUtils.d("DalraNexHelper", "action = 7012, function = getDaysByFirstLaunch");
		// AppCommonApi computes the days since first launch from the helper context; the number is
		// only turned into text here.
		return String.valueOf(AppCommonApi.getLauncherDays(UserAppHelper.getInstance().getAppContext()));
	}

	/** 安卓js桥接接口调用，action = 7013, 获取上次退到后台的时长 */
	public static String getLastGoBackDu() {
		LogUtils.d("DalraNexHelper", "action = 7013, function = getLastGoBackDuStatic");
		return String.valueOf(UserApp.curApp().getLastGoBackDu());
	}

	/** 安卓js桥接接口调用，action = 7014, 获取上一版本号 */
	public static String getPreviousVersion() {
		LogUtils.d("DalraNexHelper", "action = 7014, function = getPreviousVersion");
		String versionName = UserApp.getVersionName(UserApp.curApp());
		// Two preferences form a small history. lastVerSp holds the newest version this method has
		// seen, and previVerSp holds the one before it.
		String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
		String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
		// On the very first call, lastVerSp is seeded with the running version. previVerSp stays
		// at its empty default, so the result stays empty until a version change is seen.
		if (TextUtils.isEmpty(lastVersion)) {
			UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
			lastVersion = versionName;
		}
		// Example: lastVerSp holds 1.0 and 1.1 is running. The block moves 1.0 into previVerSp,
		// stores 1.1 as last and returns 1.0. Later calls on 1.1 skip the block and keep returning
		// 1.0. The history only moves when this method runs, so a version that was never queried
		// here is never recorded.
		if (!lastVersion.equals(versionName)) {
			UserApp.curApp().setSharePrefParamValue("previVerSp", lastVersion);
			UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
			previousVersion = lastVersion;
		}
		UserApp.LogD("获取上一版本号getPreviousVersion:" + previousVersion);
		return previousVersion;
	}

  	/** 安卓js桥接接口调用, action = 7015, 获取app编译时间 */
	public static String getAppBuildTime() {
		LogUtils.d("DalraNexHelper", "action = 7015, function = getAppBuildTime");
		// This same build time is compared with a seconds clock in isShowOneEntranceForMoreGame.
		long buildTime = AppInfoUtils.getBuildTime(UserApp.curApp());
		return String.valueOf(buildTime);
    }
  	/** 安卓js桥接接口调用, action = 7016, 获取app使用时长 */
	public static String getDurationTime() {
		LogUtils.d("DalraNexHelper", "action = 7016, function = getDurationTimeStatic");
		// The live time is stored as text. CommonUtils.parseInt turns a missing or non-numeric
		// value into 0, so the result is always a decimal integer string.
		String liveTime = UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getAppContext(), "liveTime", "0");
		int iTime = CommonUtils.parseInt(liveTime, 0);
		return String.valueOf(iTime);
    }
  	/** 安卓js桥接接口调用, action = 7017, 获取appLocation */
	public static String getAppLocal() {
		LogUtils.d("DalraNexHelper", "action = 7017, function = getAppLocal");
		// Reads the same AppLocation config as getPublishCountryCode, so actions 7017 and 7018
		// return the same number, which is 0 when unset.
		return String.valueOf(AppConfig.getInt("AppLocation", 0));
    }
  	/** 安卓js桥接接口调用, action = 7018, 发布国家代码 */
	public static String getPublishCountryCode() {
		LogUtils.d("DalraNexHelper", "action = 7018, function = getPublishCountryCode");
		return String.valueOf(AppConfig.getInt("AppLocation", 0));
    }
  	/** 安卓js桥接接口调用, action = 7020, 是否调试版本 */
	public static String getDebugVersionFlag() {
		LogUtils.d("DalraNexHelper", "action = 7020, function = isDebugVersion");
		return (UserApp.isDebugVersion()?"1":"0");
    }
  	/** 安卓js桥接接口调用, action = 7019, 是否开发版本 */
	public static String isDevVersion() {
		LogUtils.d("DalraNexHelper", "action = 7019, function = isDevVersion");
		return (UserApp.isDevVersion()?"1":"0");
    }
  	/** 安卓js桥接接口调用, action = 7021, 版本类型 */
	public static String getAppVerType() {
		LogUtils.d("DalraNexHelper", "action = 7021, function = getAppVerType");
		return UserApp.getAppVerType();
	}
  	/** 安卓js桥接接口调用, action = 7022, 获取buglyID */
  	public static String getBuglyId() {
		LogUtils.d("DalraNexHelper", "action = 7022, function = getBuglyIdStatic");
		String buglyId = AppConfig.getString("BUGLY_ID", "");
		UserApp.LogD("游戏调用获取buglyID:" + buglyId);
		return buglyId;
    }
  	/** 安卓js桥接接口调用, action = 7023, 获取appDesignMode */
	public static String getDesignMode() {
		LogUtils.d("DalraNexHelper", "action = 7023, function = getDesignModeStatic");
		return String.valueOf(UserApp.getDesignMode(UserAppHelper.getInstance().getAppContext()));
    }
  	/** 安卓js桥接接口调用, action = 7024, 获取appChannel */
	public static String getAppChannel2() {
		LogUtils.d("DalraNexHelper", "action = 7024, function = getAppChannelStatic");
		return UserApp.getAppChannelStatic();
    }
  	/** 安卓js桥接接口调用, action = 7025, 获取appChannelId */
  	public static String getAppChannelId() {
		LogUtils.d("DalraNexHelper", "action = 7025, function = getAppChannelId");
		return String.valueOf(UserApp.getAppChannelIdStatic());
    }
  	/** 安卓js桥接接口调用, action = 7027, 获取appChannelGroup */
	public static String getAppChannelGroup() {
		LogUtils.d("DalraNexHelper", "action = 7027, function = getAppChannelGroup");
		return ChannelUtil.getInstance().getCachedChannelGroup();
    }
  	/** 安卓js桥接接口调用, action = 7028, 获取ChannelInfo */
	public static String getChannelInfo() {
		LogUtils.d("DalraNexHelper", "action = 7028, function = getChannelInfoStatic");
		// Collects the cached channel fields from ChannelUtil into one map and serializes it with
		// JsonUtils.gson into a single JSON object string for the game.
		Map<String, Object> map = new HashMap<>();
		map.put("", ChannelUtil.getInstance().getCachedChannelName());
		map.put("chnlCountry", ChannelUtil.getInstance().getLocalRegion());
		map.put("", ChannelUtil.getInstance().getChannelIdString());
		map.put("", ChannelUtil.getInstance().getBaseChannel());
		map.put("", ChannelUtil.getInstance().getChannelVariant());
		String result = JsonUtils.gson.toJson(map);
		LogUtils.d("DalraNexHelper", "getChannelInfoStatic---result:" + result);
		return result;
    }
  	/** 安卓js桥接接口调用, action = 7029, 是否分包模式 */
	public static String isSpliteChannelMode() {
		LogUtils.d("DalraNexHelper", "action = 7029, function = isSpliteChannelMode");
		// Split-channel mode is reported as "1" whenever ChannelUtil reports more than one
		// channel.
		return (ChannelUtil.getInstance().hasMultipleChannels()?"1":"0");
    }
  	/** 安卓js桥接接口调用, action = 7031, 获取debug状态 */
	public static String getAppDebugStatus() {
		LogUtils.d("DalraNexHelper", "action = 7031, function = getAppDebugStatic");
		return String.valueOf(AppCommonApi.getAppDebugStatic());
    }
  	/** 安卓js桥接接口调用, action = 7032, 日志开关状态 */
	public static String isSupportLog() {
		LogUtils.d("DalraNexHelper", "action = 7032, function = isSupportLogStatic");
		boolean result = LogUtils.isLogEnabled();
		LogUtils.d("DalraNexHelper", "isSupportLogStatic---result:" + result);
		return (result ? "1" : "0");
    }
  	/** 安卓js桥接接口调用, action = 7033, 暂无此方法 */
	public static void checkTestModeUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7033，function = checkTestModeStatic");
	}
  	/** 安卓js桥接接口调用, action = 7034 显示退出弹窗 */
	public static void showExitDialog() {
		LogUtils.d("DalraNexHelper", "action = 7034, function = showExitDialog");
		// Either cast can throw if the app context is not an Activity or the top activity is not a
		// GameActivity. The catch turns that, and a null top activity, into a log line instead of
		// a crash.
		try {
			Activity act = (Activity)UserAppHelper.getInstance().getAppContext();
			final GameActivity gameActivity = (GameActivity)ActivityStack.getInstance().getTopActivity();

			// The dialog is shown only when the app context and the top game activity wrap the
			// same Activity. It is posted with runOnUiThread, so it is built on the UI thread
			// whatever thread calls in.
			if (act == gameActivity.getAct()) {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        gameActivity.showExitGame();
                    }
                });
			} else {
				UserApp.LogE("DalraNexHelper", "");
			}
		} catch (Exception e) {
			LogUtils.e("DalraNexHelper", "showExitDialog error: " + e.getMessage());
		}
	}

	/** 安卓js桥接接口调用, action = 7035 游戏是否使用自己的退出弹窗 */
	public static String gameIsUsingExitDialog() {
		LogUtils.d("DalraNexHelper", "action = 7035, function = gameIsUsingExitDialog");
		// The result is the negation of supportExit. "1" means the pay manager has no exit
		// handling of its own, so the game should use its own dialog.
		boolean result = !PayManagerTemplate.getInstance().supportExit();
		LogUtils.d("DalraNexHelper", "" + result);
		return (result ? "1" : "0");
	}

  	/** 安卓js桥接接口调用, action = 7036 退出游戏 */
    public static void gameExitGame() {
        LogUtils.d("DalraNexHelper", "action = 7036, function = gameExitGame");
        GameActivity activity = GameActivity.getTopGameActivity();
        // Activities that are already finishing or destroyed are skipped, so a repeated exit
        // request does not call finishAct on an activity that is already closing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finishAct();
        }
    }
  	/** 安卓js桥接接口调用, action = 7037, 复制字符串到剪贴板 */
	public static void copyMsgToClipboard(String jsonMsg, String msgArray) {
        String msg = jsonMsg;
		// A missing first element in the array makes optString return an empty string, and that
		// empty string is what gets copied.
		if (!TextUtils.isEmpty(msgArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7037, function = copyMsgToClipboard, msg = " + msg);

		// Returns silently when there is no app context. Otherwise the copy runs on the UI thread
		// through runOnUiThread, using the final copy of the message.
		final Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
		if (activity == null) {
			return;
		}
		final String finalMsg = msg;
		activity.runOnUiThread(()->{copyToClipboard(activity, finalMsg);});
	}
	private static void copyToClipboard(Activity activity, String msg) {
		AppCommonApi.copyMsgToClipboard(activity, msg);
	}
  	/** 安卓js桥接接口调用, action = 7038, 震动 */
	public static void vibrate(String jsonSpeedOfVibrate, String jsonShakeLevel, String jsonArray) {
        // These defaults apply when neither argument form supplies a value: 40 ms and shake level
        // 0.
        long durationMs = 40;
        int shakeLevel = 0;

        if (!TextUtils.isEmpty(jsonArray)) {
            JSONArray jsonParam = JsonArgParser.parseArray(jsonArray);
            durationMs = jsonParam.optLong(0, 40);
            shakeLevel = jsonParam.optInt(1, 0);
        } else {
            durationMs = JsonArgParser.parseLong(jsonSpeedOfVibrate, 40);
            shakeLevel = JsonArgParser.parseInt(jsonShakeLevel, 0);
        }
		LogUtils.d("DalraNexHelper", "action = 7038, function = vibrateStatic, milliseconds = " + durationMs + ", shakeLevel = " + shakeLevel);

		if (!vibratePermissionChecked) {
			vibratePermissionChecked = true;
			boolean hasPer = PermissionChecker.hasPermission(UserAppHelper.getInstance().getAppContext(), Manifest.permission.VIBRATE);
			if (!hasPer) {
				ErrorReporter.getInstance().report(UserAppHelper.getInstance().getAppContext(), "没有震动权限", true);
				return;
			}
		}

		// The first call fetches the system vibrator service. Later calls cancel any vibration
		// still running, so each new pulse starts from a stopped vibrator.
		if (null == vibrator) {
			vibrator = (Vibrator) UserApp.curApp().getSystemService(Context.VIBRATOR_SERVICE);
		} else {
			vibrator.cancel();
		}

		// 时长小于20毫秒时使用默认时长，震动等级每级增加10毫秒
		if (shakeLevel == 0) {
			if (durationMs < 20) {
				durationMs = 20 * 2;
			}
		} else {
			if (durationMs < 20) {
				durationMs = 40 + shakeLevel * 10L;
			}
		}

		// Without a vibrator service or vibrator hardware the pulse is skipped. The game usage
		// attribute tags the vibration for the system's audio and vibration policy.
		if (vibrator != null && vibrator.hasVibrator()) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME).build();
			vibrator.vibrate(durationMs, audioAttributes);
		}
	}
  	/** 安卓js桥接接口调用, action = 7039, 设置动态链接 (已过时) */
	@Deprecated
	public static void shareDynamicLinks(String dynamicLinks, String linkArray) {
		LogUtils.d("DalraNexHelper", "action = 7039, function = gameShareDynamicLinks 已过时");
	}
  	/** 安卓js桥接接口调用, action = 7040, 获取动态链接 (已过时) */
	@Deprecated
	public static String getGameDynamicLinks(){
		LogUtils.d("DalraNexHelper", "action = 7040, function = gameGetCurDynamicLinks 已过时");
		// Always returns an empty string, so the 7040 code still gets a string back.
		return "";
	}
  	/** 安卓js桥接接口调用, action = 7041, 获取一些环境属性值 */
	public static String getAndroidValue(String jsonName, String nameArray) {
        String name = "";

		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			if (jsonParam.length() > 0) {
				name = jsonParam.optString(0);
			}
		} else {
			name = jsonName;
		}
		LogUtils.d("DalraNexHelper", "action = 7041, function = getAndroidValueStatic, name = " + name);
		// The value lookup is left entirely to AppInfoUtils, keyed by the resolved name.
		return AppInfoUtils.getAndroidValue(name);
    }

    /** 安卓js桥接接口调用, action = 7042 暂无此方法 */
	public static void getNowUserDefaultsAllKeyValueUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7042，function = getNowUserDefaultsAllKeyValueStatic");
    }
	
  	/** 安卓js桥接接口调用, action = 7043, 获取所有存储值 */
	public static String getAllDataFromStore(String storeName, String nameArray) {
		// The argument names a SharedPreferences file opened in private mode. An unknown name
		// gives an empty store, and the result is then "{}".
		String name = storeName;
		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			name = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7043, function = getAllDataFromStore, fileName = " + name);
		SharedPreferences sharedPreferences = UserAppHelper.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
		Map<String, ?> allEntries = sharedPreferences.getAll();
		JSONObject json = new JSONObject();
		try {
			// Each stored value is copied with its own JSON type. String sets and any other type
			// fall into the else branch, where they are logged and left out.
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				if (value instanceof String) {
					json.put(key, (String) value);
				} else if (value instanceof Integer) {
					json.put(key, (Integer) value);
				} else if (value instanceof Boolean) {
					json.put(key, (Boolean) value);
				} else if (value instanceof Float) {
					json.put(key, ((Float) value).doubleValue()); // 处理 Float 类型
				} else if (value instanceof Long) {
					json.put(key, (Long) value);
				} else {
					LogUtils.d("DalraNexHelper", "不支持的类型，键：" + key + value);
				}
			}
		} catch (JSONException e) {
			// A JSONException stops the copy but keeps the entries already added, so the caller
			// gets a partial object rather than an error.
			LogUtils.d("DalraNexHelper", "getAllDataFromStore JSONException:" + e.getMessage());
		}

		return json.toString();
	}
  	/** 安卓js桥接接口调用, action = 7044, 通过key和fileName获取value */
	public static String getDataFromStore(String storeName, String key, String nameArray) {
		// Here the key argument, or array position 1, is itself a JSON array of key names. It is
		// parsed a second time below to get the list of wanted keys.
		String name = storeName;
		String dataKey = key;
		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			name = jsonParam.optString(0);
			dataKey = jsonParam.optString(1);
		}
		LogUtils.d("DalraNexHelper", "action = 7044, function = getDataFromStore, fileName = " + name + ", keys = " + dataKey);
		SharedPreferences sharedPreferences = UserAppHelper.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
		JSONObject json = new JSONObject();
		try {
			JSONArray keyArray = JsonArgParser.parseArray(dataKey);
			Map<String, ?> allEntries = sharedPreferences.getAll();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				String tmpKey = entry.getKey();
				Object value = entry.getValue();

				//遍历数组，看是否存在于sharepreference中
				for (int i = 0; i < keyArray.length(); i++) {
					if (Objects.equals(tmpKey, keyArray.getString(i))) {
						if (value instanceof String) {
							json.put(tmpKey, (String) value);
						} else if (value instanceof Integer) {
							json.put(tmpKey, (Integer) value);
						} else if (value instanceof Boolean) {
							json.put(tmpKey, (Boolean) value);
						} else if (value instanceof Float) {
							json.put(tmpKey, ((Float) value).doubleValue()); // 处理 Float 类型
						} else if (value instanceof Long) {
							json.put(tmpKey, (Long) value);
						} else {
							LogUtils.d("DalraNexHelper", "[getDataFromStore]不支持的类型，键：" + tmpKey + value);
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.d("DalraNexHelper", "getDataFromStore JSONException: " + e.getMessage());
		}
		return json.toString();
	}
  	/** 安卓js桥接接口调用, action = 7045, 通过key获取value */
	public static String querySqliteData(String key, String nameArray) {
		String dataKey = key;
		if (!TextUtils.isEmpty(nameArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			dataKey = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7045, function = querySqliteDataByKey, key = " + dataKey);
		// An empty key returns null, not an empty string, and handleAction passes that null
		// straight back to the caller.
		if (TextUtils.isEmpty(dataKey)) {
			LogUtils.d("DalraNexHelper", "getItemValue，无效的key，key = " + dataKey);
			return null;
		}
		String value = SqliteStore.getValue(UserAppHelper.getApplication(), dataKey);
		LogUtils.d("DalraNexHelper", "querySqliteDataByKey,key = " + dataKey + ",value = " + value);
		return value;
	}

  	/** 安卓js桥接接口调用, action = 7046, 获取数据, 通过keys */
	public static String querySqliteDataByKeys(String nameArray) {
		// Only the array form exists here. An empty or absent array leaves keys null or empty, and
		// the method returns null before touching the store.
		String[] keys = null;

		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			keys = JsonArgParser.toStringArray(jsonParam);
		}
		LogUtils.d("DalraNexHelper", "action = 7046, function = querySqliteDataByKeys, keyArray = " + Arrays.toString(keys));
		if (keys == null || keys.length == 0) {
			LogUtils.d("DalraNexHelper", "getItemValueArray，传参有误，keyArray为空");
			return null;
		}
		// SqliteStore.getValues decides the format of the combined result; it is returned
		// unchanged.
		String value = SqliteStore.getValues(UserAppHelper.getApplication(), keys);
		LogUtils.d("DalraNexHelper", "querySqliteDataByKeys,key = " + Arrays.toString(keys) + ",value = " + value);
		return value;
	}
  	/** 安卓js桥接接口调用, action = 7047 游戏首个场景加载完成 */
    public static void onGameFirstSceneLoadEnd() {
    	LogUtils.d("DalraNexHelper", "action = 7047, function = gameFirstSenceLoadEnd");
		// Later calls return here, so the SDK hooks, the loading-complete flag and the scene setup
		// below happen once per process.
		if (sceneLoaded) {
        	return;
        }
		// The flag is set before the work, not after, so a second call during setup is also
		// ignored. It stays set even if the UI branch below is skipped for lack of a context or
		// game activity, and no later call retries that branch.
		sceneLoaded = true;
		// GameSdkHelper is told about the first scene, and the loading-complete flag is set,
		// before any UI work and whether or not the UI branch runs.
		GameSdkHelper.onFirstSceneLoadEnd();
		AppCommonApi.setAppLoadingComplate();
		GameActivity activity = GameActivity.getTopGameActivity();
		// Scene setup needs both a context that casts to Activity and a top game activity. The
		// home-launch report for U3D apps sits inside the same check and is skipped with it.
		if (UserAppHelper.getInstance().getAppContext() != null && activity != null) {
			((Activity) UserAppHelper.getInstance().getAppContext()).runOnUiThread(() -> {
				onInGameFirstSceneLoaded(activity);
			});
			if (AppType.U3D_GAME_APP.equals(UserAppHelper.getAppTypeName())) {
				DalraNexHelper5.reportHomeAppLaunch();
			}
		}
    }

    /** 安卓js桥接接口调用, action = 7048, 暂无此方法 */
	public static void showUnionGameUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7048，function = showUnionGameStatic");
    }
  	/** 安卓js桥接接口调用, action = 7049, 是否显示更多游戏按钮 */
    public static String showMoreGame() {
		LogUtils.d("DalraNexHelper", "action = 7049, function = showMoreGameStatic");
		// A config switch picks between two rules: show to old users only, or the layered default
		// rule below.
		boolean onlyOldUserShowMoreGame = AppConfig.getBoolean("onlyOldUserShowMoreGame", false);
		boolean result = false;
		if (onlyOldUserShowMoreGame) {//判断老用户
			result = isOldUserShowMoreGame();
		} else {
			result = shouldShowMoreGameByDefault();
		}
		UserApp.LogD("DalraNexHelper", "" + result);
		return result ? "1" : "0";
    }

	/**
	 * 仅老用户显示
	 * @return 老用户显示更多游戏
	 */
	private static boolean isOldUserShowMoreGame() {
		UserApp.LogD("DalraNexHelper", "showMoreGameOnlyOldUser start");

		try {
			// An old user is one who is not on the install version. Any exception from this check
			// counts as not old and gives false.
			boolean oldUser = !AppCommonApi.isInstallVersion(UserAppHelper.getInstance().getAppContext());
			if (oldUser) {
				UserApp.LogD("DalraNexHelper", "showMoreGameOnlyOldUser oldUser:" + oldUser);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 默认判断显示更多游戏
	 */
	private static boolean shouldShowMoreGameByDefault() {

		UserApp.LogD("DalraNexHelper", "showMoreGameByDefault start");
		try {
			// The decision is sticky. Once the end of this method has stored true under this key,
			// every later call returns true here before any other rule is checked.
			boolean showMoreGameOppo = getCacheBoolean(UserApp.curApp(), "oppo_startui_show_more_game", false);

			if (showMoreGameOppo) {
				UserApp.LogD("DalraNexHelper", "showMoreGameByDefault show more game");
				return true;
			}

			String gameType = UserApp.getAppVerType();

			//判断版本类型
			if (gameType != null) {
				// HIDDEN_MORE_GAME0 has to be tested first because it also contains
				// HIDDEN_MORE_GAME. Swapping the branches would send it to the day-count rule.
				if (gameType.contains("HIDDEN_MORE_GAME0")) {
					//默认不显示
					return false;
				} else if (gameType.contains("HIDDEN_MORE_GAME")) {
					//首次玩游戏时间
					int firstTime = getCacheInt(UserApp.curApp(), "user_firstPlayTime", 0);
					// The first play time is stored in seconds. Both ends are converted to
					// milliseconds, with now cut to whole seconds, before getDaysBetween counts
					// days. A result below one day keeps the entry hidden for this call.
					long firstStartTime = firstTime * 1000L;
					long timeSecond = (int) (System.currentTimeMillis() / 1000L) * 1000L;
					//获取首次玩游戏的天数
					long dayCount = AppInfoUtils.getDaysBetween(firstStartTime, timeSecond);
					if (dayCount < 1) {
						return false;
					}
				}
			}

			//读取本地配置，显示多玩法
			boolean showMoreGame = AppConfig.getBoolean("userFirstConfigShowMoreGame", false);
			// A cached first-config value of 1 hides the entry without asking the server again.
			// That value is written further down when the server sent 1.
			if (showMoreGame) {
				if (UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1) == 1) {
					UserApp.LogD("DalraNexHelper", "showMoreGameByDefault local config:1");
					return false;
				}
			}

			//读取服务端配置
			boolean needControl = AppConfig.getBoolean("NeedControlMoreGame", false);
			// The server flag defaults to -1, so a missing or non-numeric value counts as nonzero
			// and hides the entry, just like an explicit 1 or 2. Only an explicit 0 lets the flow
			// reach the sticky true at the end.
			if (needControl) {
				String result = AppCommonApi.getOnlineConfigParams(UserAppHelper.getInstance().getAppContext(), "ShowMoreGame");
				int flag = CommonUtils.parseInt(result, -1);
				//是否显示多玩法
				if (flag != 0) {
					UserApp.LogD("DalraNexHelper", "showMoreGameByDefault showMoreGame != 0");

					if (showMoreGame) {
						// Only flag 1 is cached locally, and only when userFirstConfigShowMoreGame
						// is on. Other nonzero flags hide the entry for this call alone.
						if (flag == 1) {
							//缓存本地配置显示多玩法
							UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", flag);
							UserApp.LogD("DalraNexHelper", "showMoreGameByDefault config:" + flag);
						}
					}
					return false;
				}
			}

			//记录显示更多游戏
			setBoolPref(UserApp.curApp(), "oppo_startui_show_more_game", true);
			UserApp.LogD("DalraNexHelper", "showMoreGameByDefault showmoregame = " + true);
			return true;
		} catch (Exception e) {
			// Any exception during the checks hides the entry for this call, and nothing is
			// cached.
			UserApp.LogD("DalraNexHelper", "showMoreGameByDefault error:" + e.getMessage());
			return false;
		}
	}

	/**
	 * These three helpers route the more-game cache reads and writes through PlayDataStore, not
	 * the UserApp preferences used elsewhere in this class.
	 */
	private static int getCacheInt(Context context, String key, int defaultValue) {
		return PlayDataStore.getInstance(context).getInt(key, defaultValue);
	}

	private static boolean getCacheBoolean(Context context, String key, boolean defaultValue) {
		return PlayDataStore.getInstance(context).getBoolean(key, defaultValue);
	}

	private static void setBoolPref(Context context, String key, boolean value) {
		PlayDataStore.getInstance(context).putBoolean(key, value);
	}

	/** 安卓js桥接接口调用, action = 7050, 暂无此方法 */
	public static void goUnionGameHomeUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7050，function = goUnionGameHomeStatic");
    }
  	/** 安卓js桥接接口调用, action = 7051, 游戏getGameHomePageEngine */
	public static String getGameHomePageEngine() {
		LogUtils.d("DalraNexHelper", "action = 7051, function = getGameHomePageEngineStatic");
		// C-engine apps report "0"; U3D apps and every other app type report "1".
		if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
			return "0";
		}
		if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())){
			return "1";
		}
		return "1";
	}
	/** 安卓js桥接接口调用, action = 7052, 获取游戏网络分组 */
	public static String getGameNetGroup() {
		LogUtils.d("DalraNexHelper", "action = 7052, function = getGameNetGroup");
		return com.common.common.net.NetDomainManager.getInstance().getGameNetGroup();
	}
  	/** 安卓js桥接接口调用, action = 7053, 获取备用地址 */
	public static String getBackupUrl(String domainPre, String nameArray){
        String domainPreT = domainPre;
		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			domainPreT = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7053, function = getBackupUrlStatic, url = " + domainPreT);
		return AppCommonApi.getBackupUrlStatic(domainPreT);
    }
  	/** 安卓js桥接接口调用, action = 7054, 获取gamecdndomain */
	public static String getGameCDNDomain(String key, String nameArray ){
		String keyT = key;
		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			keyT = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7054, function = getGameCDNDomainStatic, key = " + keyT);
		String domain = com.common.common.net.NetDomainManager.getInstance().getGameCDNDomain(keyT);
		// An empty per-key domain falls back to the manager's default CDN domain. A key the
		// manager does not know can still yield a usable domain this way.
		if (TextUtils.isEmpty(domain)) {
			domain = com.common.common.net.NetDomainManager.getInstance().getDefaultGameCDNDomain();
			LogUtils.d("DalraNexHelper", "getDefaultGameCDNDomain---result:" + domain);
		}
		LogUtils.d("DalraNexHelper", "getGameCDNDomainStatic---result:" + domain);
		return domain;
    }
    /** 安卓js桥接接口调用, action = 7055, 获取 getGameBizDomain */
	public static String getGameBizDomain(String bizName, String ipNameGroup, String nameArray){
        String bizNameT = bizName;
        String ipNameGroupT = ipNameGroup;

		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			bizNameT = jsonParam.optString(0);
			ipNameGroupT = jsonParam.optString(1);
		}

		LogUtils.d("DalraNexHelper", "action = 7055, function = getGameBizDomainStatic, gameName = " + bizNameT + ", businessName = " + ipNameGroupT);
		// An empty group name is replaced by "default" before the lookup. getGameBizIp and
		// getDomain apply the same rule.
		if (TextUtils.isEmpty(ipNameGroupT)) {
			ipNameGroupT = "default";
		}

		String result = com.common.common.net.NetDomainManager.getInstance().getGameBizDomain(bizNameT, ipNameGroupT);
		LogUtils.d("DalraNexHelper", "getGameBizDomainStatic---result:" + result);
		return result;
    }

	/** 安卓js桥接接口调用, action = 7056, 获取 getGameBizIp */
	public static String getGameBizIp(String bizName, String ipNameGroup, String nameArray){
        String bizNameT = bizName;
		String ipNameGroupT = ipNameGroup;
		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			bizNameT = jsonParam.optString(0);
			ipNameGroupT = jsonParam.optString(1);
		}

		LogUtils.d("DalraNexHelper", "action = 7056, function = getGameBizIpStatic, gameName = " + bizNameT + ", businessName = " + ipNameGroupT);
		if (TextUtils.isEmpty(ipNameGroupT)) {
			ipNameGroupT = "default";
		}
		// Uses the same argument layout as getGameBizDomain: array position 0 is the business name
		// and position 1 is the group.
		String result = com.common.common.net.NetDomainManager.getInstance().getGameBizIp(bizNameT, ipNameGroupT);
		LogUtils.d("DalraNexHelper", "getGameBizIpStatic---result:" + result);
		return result;
	}

	/** 安卓js桥接接口调用, action = 7057, 获取 getGameBizInfo */
	public static String getDomain(String bizName, String ipNameGroup, String nameArray) {
		String bizNameT = bizName;
		String ipNameGroupT = ipNameGroup;
		if (!TextUtils.isEmpty(nameArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			bizNameT = jsonParam.optString(0);
			ipNameGroupT = jsonParam.optString(1);
		}

		LogUtils.d("DalraNexHelper", "action = 7057, function = getGameBizInfoStatic, gameName = " + bizNameT + ", businessName = " + ipNameGroupT);
		if (TextUtils.isEmpty(ipNameGroupT)) {
			ipNameGroupT = "default";
		}

		String result = com.common.common.net.NetDomainManager.getInstance().getGameBizInfo(bizNameT, ipNameGroupT);
		LogUtils.d("DalraNexHelper", "getGameBizInfoStatic---result:" + result);
		return result;
	}

	/** 安卓js桥接接口调用, action = 7058, 是否需要限制显示游戏 */
	public static String checkNeedLimitShowGames() {
		LogUtils.d("DalraNexHelper", "action = 7058, function = checkNeedLimitShowGamesStatic");
		UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");

		// Exit order: old users first, then international builds (AppLocation 1) or the
		// notLimitShowGame override, then the server switch, then the live-time threshold.
		if (!AppCommonApi.isInstallVersion(UserApp.curApp())) {
			UserApp.LogD("老用户不限制");
			return "0";//老用户
		}
		boolean isInternational = AppConfig.getInt("AppLocation", 0) == 1;
		boolean notLimitShowGame = AppConfig.getBoolean("notLimitShowGame", false);
		if (isInternational || notLimitShowGame) {
			UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
			return "0";//国外App不限制
		}

		// A missing or bad server value defaults to 1, which turns on the time check. 0 turns
		// limiting off. Any other value, such as 2, skips the time check and reaches the final
		// "1".
		int limitPlatformSwitch = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("gameLimitSwitch"), 1); //默认为1， 开始时长控制

		UserApp.LogD("DalraNexHelper", "gamelimitstr:" + limitPlatformSwitch);
		if (limitPlatformSwitch == 0) {
			return "0";
		}
		if (limitPlatformSwitch == 1) {
			// The threshold is 60 in debug mode (debug status 1) and 60 × 60 = 3600 otherwise, in
			// the units of the stored live time. Example in release: a live time of 1800 returns
			// "1", so the limit still applies; 3600 or more returns "0".
			int liveTimeLimitSec = 60;
			if (AppCommonApi.getAppDebugStatic() != 1) {//不是debug模式
				liveTimeLimitSec = 60 * 60;
			}
			String liveTimeStr = LiveTimeStore.getInstance().getLiveTime();
			// A missing or non-numeric live time parses to 0, so the limit stays on.
			int liveTime = CommonUtils.parseInt(liveTimeStr, 0);
			UserApp.LogD("DalraNexHelper", "checkNeedLimitShowGamesStatic liveTime:" + liveTime);
			if (liveTime >= liveTimeLimitSec) {
				return "0";
			}
		}
		return "1";

	}

	/** 安卓js桥接接口调用, action = 7059, 是否只显示一个更多游戏入口 */
	public static String isShowOneEntranceForMoreGame() {
		LogUtils.d("DalraNexHelper", "action = 7059, function = isShowOneEntraceForMoreGameStatic");
		// This rule applies only when the config flag is on and the user is on the install
		// version; everyone else gets "0".
		if (AppConfig.getBoolean("isShowOneEntraceForMoreGame", false) && AppCommonApi.isInstallVersion(UserAppHelper.getInstance().getAppContext())) {
			long buildTime = AppInfoUtils.getBuildTime(UserApp.curApp());
			//打包时间超过3天（秒）
			if (System.currentTimeMillis() / 1000L - buildTime >= 259200) {
				UserApp.LogE("DalraNexHelper", "OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
				return "0";
			}
			UserApp.LogE("DalraNexHelper", "OneMoreGame 新用户3天内，不显示多玩法");
			return "1";
		}
		return "0";
	}

	/** 安卓js桥接接口调用, action = 7060, 是否Poco测试 */
	public static String isPocoTest() {
		LogUtils.d("DalraNexHelper", "action = 7060, function = IsPocoTestStatic");
		String appName = AppInfoUtils.getAppName(AppState.current.name, UserApp.curApp());
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String separator = File.separator;
		// The marker path has the shape <external storage>/APP_TOOLS/<app name>_pocoTest, joined
		// with the platform separator. Either this file or the IsPocoTest config turns the flag
		// on.
		String filePath = rootPath + separator + "APP_TOOLS" + separator + appName + "_pocoTest";
		boolean fileResult = new File(filePath).exists();
		boolean localResult = AppConfig.getBoolean("IsPocoTest", false);
		boolean result = fileResult || localResult;
		LogUtils.d("DalraNexHelper", "IsPocoTestStatic---fileResult:" + fileResult + ",localResult:" + localResult + ",result:" + result);
		return (result ? "1" : "0");
	}

	/** 安卓js桥接接口调用, action = 7061, 设置游戏登录账号 */
	public static void setGameLoginAccountId(String msgArray) {
		// Array-only input: positions 0 to 2 are the account id, server group id and server id.
		// Absent positions stay as empty strings.
		String accountId = "";
		String serverGroupId = "";
		String serverId = "";
		if (!TextUtils.isEmpty(msgArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			accountId = jsonParam.optString(0);
			serverGroupId = jsonParam.optString(1);
			serverId = jsonParam.optString(2);
		}
		LogUtils.d("DalraNexHelper", "action = 7061, function = setGameLoginAccountId, accountId = " + accountId + ", serverGroupId = " + serverGroupId + ", serverId = " + serverId);
		// DevicesUtils receives all three values at once. Absent values are passed as empty
		// strings, not skipped.
		DevicesUtils.setGameLoginAccountId(accountId, serverGroupId, serverId);
	}

	/** 安卓js桥接接口调用, action = 7062, 设置游戏资源版本 */
	public static void setGameResourceVersion(String jsonVersion, String versionArray) {
		String resourceVersion = jsonVersion;
		if (!TextUtils.isEmpty(versionArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(versionArray);
			resourceVersion = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7062, function = setGameResourceVersion, resourceVersion = " + resourceVersion);
		DevicesUtils.setGameResourceVersion(resourceVersion);
	}

  	/** 安卓js桥接接口调用, action = 7063 是否需要下载在线资源 */
	public static String isOnlineResNeeded() {
		LogUtils.d("DalraNexHelper", "action = 7063, function = onlineResStatic");
    	boolean isGameControl = AppConfig.getBoolean("onlineRes", false);
    	UserApp.LogD("DalraNexHelper", "游戏调用，判断是否需要下载资源：" + isGameControl);
		return (isGameControl ? "1" : "0");
    }
  	/** 安卓js桥接接口调用, action = 7064, 获取主游戏名 */
	public static String getMainGameName() {
		LogUtils.d("DalraNexHelper", "action = 7064, function = getMainGameNameStatic");
		return StatisticFilter.getInstance().getMainGameName();
    }   	
  	/** 安卓js桥接接口调用, action = 7065 暂无此方法 */
	public static void postJSExceptionUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7065，function = postJSException");
    } 
  	/** 安卓js桥接接口调用, action = 7066, 游戏安卓异常上报 */
	public static void reportException(String nameArray){
        // Array positions: 0 is the type (default 0), 1 the name, 2 the message, 3 the stack
        // trace, and 4 whether the program should stop (default false).
        int type = 0;
        String strName = "";
        String strMsg = "";
        String strStack = "";
        boolean stop = false;

		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			type = jsonParam.optInt(0, 0);
			strName = jsonParam.optString(1);
			strMsg = jsonParam.optString(2);
			strStack = jsonParam.optString(3);
			stop = jsonParam.optBoolean(4);
		}
		LogUtils.d("DalraNexHelper", "action = 7066, function = reportException"
				+ ", type = " + type + ", name = " + strName + ", message = " + strMsg + ", stackTrace = " + strStack + ", quitProgram = " + stop);
		// All five values go straight to ExceptionReporter; this method does not stop anything
		// itself.
		ExceptionReporter.reportException(type, strName, strMsg, strStack, stop);
    }
  	/** 安卓js桥接接口调用, action = 7067, 设置异常附加信息 */
	public static void setExceptionExtras(String jsonKey, String jsonValue, String msgArray){
        String key = jsonKey;
        String value = jsonValue;
		if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			key = jsonParam.optString(0);
			value = jsonParam.optString(1);
		}

		LogUtils.d("DalraNexHelper", "action = 7067, function = setExceptionExtrasFromGameStatic"
				+ ", key = " + key + ", msg = " + value);
		ExceptionReporter.setExceptionExtras(key, value);
    }

  	/** 安卓js桥接接口调用, action = 7068, 获取zip下载地址 */
    public static String getZipDownloadUrl() {
        LogUtils.d("DalraNexHelper", "action = 7068, function = getZipDownLoadUrlStatic");
        Context context = UserAppHelper.getInstance().getAppContext();
        return GameSupportHelper.getInstance().getZipDownloadUrl(context);
    }
  	/** 安卓js桥接接口调用, action = 7069, 解压 */
	public static void unZipPathToPath(String jsonSourcePath, String jsonUnZipPath, String msgArray){ 	
        String sourcePath = jsonSourcePath;
        String unZipPath = jsonUnZipPath;
        if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			sourcePath = jsonParam.optString(0);
			unZipPath = jsonParam.optString(1);
		}
		LogUtils.d("DalraNexHelper", "action = 7069, function = unZipPathToPath"
				+ ", sourcePath = " + sourcePath + ", outputPath = " + unZipPath);
		// The result returns through GameCallback.onUnzip. Status 0 carries the output path,
		// status 1 carries the error message, and the content value is passed in the third slot in
		// both cases.
		ZipManager.getInstance().unzip(sourcePath, unZipPath, "", new ZipCallback() {
			@Override
			public void onSuccess(String content, String path) {
				GameCallback.onUnzip(0, path, content);
			}
			@Override
			public void onFail(String content, String errorMessage) {
				GameCallback.onUnzip(1, errorMessage, content);
			}
		});
    }
  	/** 安卓js桥接接口调用, action = 7070 解压，带标记 */
	public static void unZipPath(String msgArray){
        String sourcePath = "";
        String unZipPath = "";
        String mark = "";
        if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			sourcePath = jsonParam.optString(0);
			unZipPath = jsonParam.optString(1);
			mark = jsonParam.optString(2);
		}
		LogUtils.d("DalraNexHelper", "action = 7070, function = unZipPathToPath"
				+ ", sourcePath = " + sourcePath + ", outputPath = " + unZipPath + ", mark = " + mark);
		// Same as unZipPathToPath, except that the caller's mark from array position 2 is
		// forwarded to ZipManager.
		ZipManager.getInstance().unzip(sourcePath, unZipPath, mark, new ZipCallback() {
			@Override
			public void onSuccess(String content, String path) {
				GameCallback.onUnzip(0, path, content);
			}
			@Override
			public void onFail(String content, String errorMessage) {
				GameCallback.onUnzip(1, errorMessage, content);
			}
		});
    }
  	/** 安卓js桥接接口调用, action = 7071 加载游戏库 */
	public static String loadGameLibrary(String jsonLibPath, String nameArray){
		String libPath = jsonLibPath;
		if (!TextUtils.isEmpty(nameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(nameArray);
			libPath = jsonParam.optString(0);
		}
        LogUtils.d("DalraNexHelper", "action = 7071, function = gameLoadLibrary"
				+ ", libName = " + libPath);
		// Returns "1" only when AppInfoUtils.loadLibrary reports success for the given path.
		boolean result = AppInfoUtils.loadLibrary(UserApp.curApp(), libPath);
		LogUtils.d("DalraNexHelper", "gameLoadLibrary , libName:" + libPath + "_result:" + result);
		return (result?"1":"0");
    }
  	/** 安卓js桥接接口调用, action = 7072 是否支持游戏日志上报 */
	public static String isSupportCollectGameLog(){
        LogUtils.d("DalraNexHelper", "action = 7072, function = isSupportCollectGameLog");
        boolean isSupport = AppConfig.getBoolean("isOpenGameLogCollect", false);
        return (isSupport?"1":"0");
    }
  	/** 安卓js桥接接口调用, action = 7073 游戏日志上报 */
	public static void gameLogPath(String jsonPath, String jsonTag, String msgArray){
		String path = jsonPath;
		String tag = jsonTag;
		if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			path = jsonParam.optString(0);
			tag = jsonParam.optString(1);
		}
        LogUtils.d("DalraNexHelper", "action = 7073, function = gameLogPathStatic, path = " + path + ", tag = " + tag);
		// The path and tag go to GameLogHelper. Whether log collection is supported is answered
		// separately by action 7072.
		GameLogHelper.setLogPath(path, tag);
    }
  	/** 安卓js桥接接口调用, action = 7074, 是否显示分享 */
	public static String isShowShare(){
        LogUtils.d("DalraNexHelper", "action = 7074, function = isShowShare");
		// Sharing is shown by default; the ShowShare config has to be false to hide it.
		boolean result = AppConfig.getBoolean("ShowShare", true);
		return (result?"1":"0");
    }
  	/** 安卓js桥接接口调用, action = 7075, 分享模式 */
	public static String getShareMode(){
        LogUtils.d("DalraNexHelper", "action = 7075, function = getShareMode");
        int mode = AppConfig.getInt("ShareMode", 2);
        // Mode 0 is mapped to 2, the same as the default, so this never returns "0".
        if (mode == 0) {
            mode = 2;
        }
        return String.valueOf(mode);
    }
  	/** 安卓js桥接接口调用, action = 7076, 分享app，带数量参数 */
	public static void shareAppWithCount(String msgArray){
        int type = 0;
        String title = "";
		String msg = "";
		String imgFile = "";
        String[] files = null;
		int count = 0;
        if (!TextUtils.isEmpty(msgArray)){
			// Positions: 0 is the type, 1 the title, 2 the text, 3 the image file, 4 a nested
			// array of extra strings, and 5 the count.
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			type = jsonParam.optInt(0, 0);
			title = jsonParam.optString(1);
			msg = jsonParam.optString(2);
			imgFile = jsonParam.optString(3);
            files = JsonArgParser.toStringArray(jsonParam.optJSONArray(4));
            count = jsonParam.optInt(5, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7076, function = shareApp_6, type = " + type + ", title = " + title + ", content = " + msg + ", filePath = " + imgFile + ", args = " + Arrays.toString(files) + ", count = " + count);
		// ShareSender receives all six values; the nested array has been turned into a String
		// array by JsonArgParser.
		ShareSender.shareWithCount(type, title, msg, imgFile, files, count);
	}
	/** 安卓js桥接接口调用, action = 7077, 分享app, 5个参数 */
	public static void shareAppWithArgs(String msgArray){
        int type = 0;
        String title = "";
		String msg = "";
		String filePath = "";
        String[] args = null;
        if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			type = jsonParam.optInt(0, 0);
			title = jsonParam.optString(1);
			msg = jsonParam.optString(2);
			filePath = jsonParam.optString(3);
            args = JsonArgParser.toStringArray(jsonParam.optJSONArray(4));
		}
		LogUtils.d("DalraNexHelper", "action = 7077, function = shareApp_5, type = " + type + ", title = " + title + ", content = " + msg + ", imgFile = " + filePath + ", args = " + Arrays.toString(args));
		ShareSender.share(type, title, msg, filePath, args);
	}
	/** 安卓js桥接接口调用, action = 7078, 暂无此方法 */
	public static void shareAppCocosUnsupported(){
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7078，function = shareAppCocosStatic");
    }
    /** 安卓js桥接接口调用, action = 7079, 分享文本 */
	public static void shareText(String msgArray){
		String title = "";
        String content = "";
        if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			title = jsonParam.optString(0);
			content = jsonParam.optString(1);
		}
		LogUtils.d("DalraNexHelper", "action = 7079, function = shareText, title = " + title + ", content = " + content);
		// Plain text goes out as share type 0, with no file and no extra arguments.
		ShareSender.share(0, title, content, "", null);
    }
  	/** 安卓js桥接接口调用, action = 7080 分享图片 */
	public static void shareImage(String msgArray){
		String title = "";
		String msg = "";
		String addr = "";
		String imgFile = "";
        if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			title = jsonParam.optString(0);
			msg = jsonParam.optString(1);
			addr = jsonParam.optString(2);
            imgFile = jsonParam.optString(3);
		}

		LogUtils.d("DalraNexHelper", "action = 7080, function = shareImage, title = " + title + ", content = " + msg + ", url = " + addr + ", imgFile = " + imgFile);
		// Without an image file nothing is shared; otherwise the share uses type 2 with the image
		// path.
		if(TextUtils.isEmpty(imgFile)) {
			LogUtils.d("DalraNexHelper", "shareImage: imgFile is null");
			return;
		}	
		ShareSender.share(2, title, msg, imgFile, null);
    }

    /** 安卓js桥接接口调用, action = 7081 获取分享地址 */
	public static String getShareUrl(){
		LogUtils.d("DalraNexHelper", "action = 7081, function = getShareUrl");
        String url = "";
        UserApp app = UserApp.curApp();
        // Without a current app there is no package name to build from, so an empty URL is
        // returned.
        if (app == null){
            return "";
        }
        // Lookup order: the remote config value, then the local ShareUrl config, then a URL built
        // from a decoded prefix plus the package name.
        String temp = ConfigHelper.getConfigString("ShareUrl");
        if (TextUtils.isEmpty(temp)){
            temp = AppConfig.getString("ShareUrl", null);
        }

        if (TextUtils.isEmpty(temp)){
            if (!UserApp.curApp().getAppChannel().contains("google") && !UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    // A decoding failure is logged and leaves url empty, so the result is then
                    // just the package name.
                    url = new String(AesUtil.decodeBase64(""));
                } catch (Exception e) {
                    LogUtils.e("DalraNexHelper", "getShareUrl error: " + e.getMessage());
                }
                url += UserApp.curApp().getPackageName();
            }else{
                try {
                    url = new String(AesUtil.decodeBase64(""));
                } catch (Exception e) {
                    LogUtils.e("DalraNexHelper", "getShareUrl error: " + e.getMessage());
                }
                url += UserApp.curApp().getPackageName();
            }
        }else{
            url = temp;
        }
        return url;
    }
	/** 安卓js桥接接口调用, action = 7082 使用系统分享应用 */
	public static void shareAppBySystem(String shareParam){
		String title = "";
		String msg = "";
		String url = "";
		if (!TextUtils.isEmpty(shareParam)){
			JSONArray jsonParam = JsonArgParser.parseArray(shareParam);
			title = jsonParam.optString(0);
			msg = jsonParam.optString(1);
			url = jsonParam.optString(2);
		}
		LogUtils.d("DalraNexHelper", "action = 7082, function = shareAppBySys, title = " + title + ", content = " + msg + ", url = " + url);
		AppCommonApi.shareAppBySys(UserAppHelper.getInstance().getAppContext(), title, msg, url);
		// Status 0 is reported right after the system share is started; the outcome of the share
		// is not waited for.
		GameCallback.onShareResult(0);
	}
	/** 安卓js桥接接口调用, action = 7083 使用系统分享图片 */
	public static void shareImageBySystem(String shareParam) {
		String title = "";
		String msg = "";
		String url = "";
		String imgFile = "";
		if (!TextUtils.isEmpty(shareParam)){
			JSONArray jsonParam = JsonArgParser.parseArray(shareParam);
			title = jsonParam.optString(0);
			msg = jsonParam.optString(1);
			url = jsonParam.optString(2);
			imgFile = jsonParam.optString(3);
		}

		LogUtils.d("DalraNexHelper", "action = 7083, function = shareImageBySys, title = " + title + ", content = " + msg + ", url = " + url + ", imgFile = " + imgFile);
		AppCommonApi.shareImageBySys(UserAppHelper.getInstance().getAppContext(), title, msg, url, imgFile);
		// As in shareAppBySystem, status 0 is sent without waiting for the outcome of the system
		// share.
		GameCallback.onShareResult(0);
    }

	/** 安卓js桥接接口调用, action = 7084 获取市场分享地址 */
	public static String getMarketShareUrl(){
		LogUtils.d("DalraNexHelper", "action = 7084, function = getMarketShareUrl");
		String url = "";
		UserApp app = UserApp.curApp();
		if (app == null){
			return "";
		}
		// Same lookup order as getShareUrl; the only difference is the log line before the return.
		String temp = ConfigHelper.getConfigString("ShareUrl");
		if (TextUtils.isEmpty(temp)){
			temp = AppConfig.getString("ShareUrl", null);
		}

		if (TextUtils.isEmpty(temp)){
			if (!UserApp.curApp().getAppChannel().contains("google") && !UserApp.getAppChannelStatic().contains("oppo_foreign")) {
				try {
					url = new String(AesUtil.decodeBase64(""));
				} catch (Exception e) {
					LogUtils.e("DalraNexHelper", "getMarketShareUrl error: " + e.getMessage());
				}
				url += UserApp.curApp().getPackageName();
			}else{
				try {
					url = new String(AesUtil.decodeBase64(""));
				} catch (Exception e) {
					LogUtils.e("DalraNexHelper", "getMarketShareUrl error: " + e.getMessage());
				}
				url += UserApp.curApp().getPackageName();
			}
		}else{
			url = temp;
		}
		UserApp.LogD("DalraNexHelper", "游戏调用获取分享URL" + url);
		return url;
	}
	/** 安卓js桥接接口调用, action = 7085 获取app图标路径 */
	public static String getAppIconPath() {
		LogUtils.d("DalraNexHelper", "action = 7085, function = getAppIconPathStatic");
		Bitmap bitmap = null;
		// The icon is looked up by name as the mipmap resource app_icon in the app's own package.
		int resourceID = UserAppHelper.getInstance().getAppContext().getResources().getIdentifier("app_icon",
				"mipmap", UserAppHelper.getInstance().getAppContext().getPackageName());
		Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), resourceID);
		// Bitmap icons are used directly. Adaptive icons (API 26 and later) are drawn onto an
		// ARGB_8888 bitmap at their intrinsic size. Any other drawable type leaves bitmap null.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);

		}

		File iconFile = new File(
				UserAppHelper.getInstance().getAppContext().getExternalCacheDir().getAbsolutePath(),
				"app_icon.png");
		// Any older copy is removed first, so the file reflects the current drawing.
		if (iconFile.exists()) {
			iconFile.delete();
		}
		try (FileOutputStream out = new FileOutputStream(iconFile)) {
			// Compression runs only when a bitmap was obtained; the path is returned in either
			// case.
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // 将图标保存为 PNG 文件
			}
			out.flush();
		} catch (IOException e) {
			LogUtils.e("DalraNexHelper", "getAppIconPathStatic error: " + e.getMessage());
		}
		String path = iconFile.getAbsolutePath();
		LogUtils.d("DalraNexHelper", "getAppIconPathStatic---path:" + path);
		return path;
	}

  	/** 安卓js桥接接口调用, action = 7086 是否显示反馈 */
  	public static String isShowFeedback() {
		LogUtils.d("DalraNexHelper", "action = 7086, function = isShowFeedback");
		return (FeedbackHelper.isShowFeedback()?"1":"0");
	}
	/** 安卓js桥接接口调用, action = 7087 显示反馈系统 */
  	public static void showFeedback() {
		LogUtils.d("DalraNexHelper", "action = 7087, function = showFeedback");

		AppCommonApi.showFeedback(UserAppHelper.getInstance().getAppContext());
	}
	/** 安卓js桥接接口调用, action = 7088 设置反馈系统游戏信息 */
	public static void setFeedbackGameInfo(String jsonInfo, String infoArray){
		String info = jsonInfo;
		if (!TextUtils.isEmpty(infoArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(infoArray);
			info = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7088, function = setFeedbackGameInfo, info = " + info);
		FeedbackHelper.setGameInfo(info);
    }
  	/** 安卓js桥接接口调用, action = 7089 设置游戏id */
	public static void setGameId(String jsonGameId, String idArray){
		int gameId = 0;
		// Only ids above 0 are stored, as text under GameID. 0, negative values and unparseable
		// input leave the stored id unchanged.
		if (!TextUtils.isEmpty(idArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(idArray);
			gameId = jsonParam.optInt(0, 0);
		} else {
			gameId = JsonArgParser.parseInt(jsonGameId, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7089, function = setGameId, gameId = " + gameId);
		if (gameId > 0){
			UserApp.LogD("" + gameId);
			UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
		}
    }
  	/** 安卓js桥接接口调用, action = 7090 根据GID获取rank数据 */
	public static void ranklistQueryRank(String jsonGameId, String idArray){
        String gameId = jsonGameId;
		if (!TextUtils.isEmpty(idArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(idArray);
			gameId = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7090, function = ranklistQueryRankStatic, gameId = " + gameId);
		LogUtils.d("DalraNexHelper", "ranklistQueryRank");
		// The country comes from RanklistUserIdProvider here, while the other ranklist calls read
		// it from UserApp.
		String countryCode = RanklistUserIdProvider.getOsCountryCode();
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		// No query is made, and no callback is sent, when the app context is missing or finishing.
		if (actTmp == null || actTmp.isFinishing()) {
			return;
		}
        final String gameIdT = gameId;
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RanklistHelper.queryRank(gameIdT, countryCode, new IRanklistCallback() {
					@Override
					public void onSuccess(String rankMsg) {
						LogUtils.d("DalraNexHelper", "ranklistQueryRank---onSuccess:" + rankMsg);
						GameCallback.onRanklistQueryRank(0, rankMsg);
					}
					@Override
					public void onFail(String code, String errorMsg) {
						LogUtils.d("DalraNexHelper", "ranklistQueryRank-onFail code:"
								+ code + ",msg:" + errorMsg);
						// Failure codes arrive as strings. A numeric code such as "404" is passed
						// on as 404; anything unparseable becomes -1.
						int errorCode;
						try {
							errorCode = Integer.valueOf(code);
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = -1;
						}
						GameCallback.onRanklistQueryRank(errorCode, errorMsg);
					}
				});
			}
		});
    }
  	/** 安卓js桥接接口调用, action = 7091 添加rank数据 */
	public static void ranklistAddRankData(String param){
		// Empty input returns at once, with no callback to the game.
		if (TextUtils.isEmpty(param)) {
			return;
		}

		// Positions: 0 is the game id, 1 the rank value, 2 the user id, 3 the rank property name,
		// 4 the custom name, and 5 the time section (default 0).
		JSONArray jsonParam = JsonArgParser.parseArray(param);
		String gameId = jsonParam.optString(0);
		String rankValue = jsonParam.optString(1);
		String userId = jsonParam.optString(2);
		String rankPropertyName = jsonParam.optString(3);
		String customName = jsonParam.optString(4);
		int timeSection = jsonParam.optInt(5, 0);

		LogUtils.d("DalraNexHelper", "action = 7091, function = ranklistAddRankDataStatic"
				+ ", gameId = " + gameId
				+ ", rankProp = " + rankValue
				+ ", userId = " + userId
				+ ", rankPropertyName = " + rankPropertyName
				+ ", customName = " + customName
				+ ", timeSection = " + timeSection);

		final String country = UserApp.getOsCountryCode(UserApp.curApp());
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()){
			return;
		}
		// The lambda captures the arguments, and the request is made on the UI thread. The result
		// goes to a new RanklistAddDataCallback.
		actTmp.runOnUiThread(()->{ranklistAddRankDataOnUi(gameId, rankValue, userId, country, rankPropertyName, customName, timeSection);});
	}
	private static void ranklistAddRankDataOnUi(String gameId, String rankValue, String userId, String country,
												String rankPropertyName, String customName, int timeSection) {
		RanklistHelper.addRankData(gameId, rankValue, userId, country, rankPropertyName, customName,
				timeSection, new RanklistAddDataCallback());
	}

  	/** 安卓js桥接接口调用, action = 7092 获取用户排名数据 */
	public static void ranklistRequestUserData(String param){
		if (TextUtils.isEmpty(param)) {
			return;
		}
		// Positions: 0 is the game id, 1 the user id, 2 the custom name, 3 the time section, and 4
		// the rank property name. This order differs from ranklistAddRankData.
		JSONArray jsonParam = JsonArgParser.parseArray(param);
		String gameId = jsonParam.optString(0);
		String userId = jsonParam.optString(1);
		String customName = jsonParam.optString(2);
		int timeSection = jsonParam.optInt(3, 0);
		String rankPropertyName =  jsonParam.optString(4);

		LogUtils.d("DalraNexHelper", "action = 7092, function = ranklistRequestUserDataStatic"
				+ ", gameId = " + gameId
				+ ", userId = " + userId
				+ ", customName = " + customName
				+ ", timeSection = " + timeSection
				+ ", rankPropertyName = " + rankPropertyName);

		final String country = UserApp.getOsCountryCode(UserApp.curApp());
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()) {
			return;
		}
		actTmp.runOnUiThread(() -> {
			ranklistRequestUserDataOnUi(gameId, userId, customName, timeSection, rankPropertyName, country);
		});

	}
	private static void ranklistRequestUserDataOnUi(String gameId, String userId,
													String customName, int timeSection, String rankPropertyName, String country) {
		RanklistHelper.requestUserData(gameId, userId, customName, timeSection, rankPropertyName, country,
				new RanklistUserDataCallback());

	}

	/** 安卓js桥接接口调用, action = 7093 获取当前rank数据 */
	public static void ranklistRequestRankData(String param){
        if (TextUtils.isEmpty(param)) {
			return;
        }
		// Positions: 0 is the game id, 1 the user id, 2 the custom name, 3 the rank, 4 the size, 5
		// the time section, and 6 the rank property name. The numeric fields default to 0.
		JSONArray jsonParam = JsonArgParser.parseArray(param);
        String gameId = jsonParam.optString(0);
		String userId = jsonParam.optString(1);
		String customName = jsonParam.optString(2);
		int rank = jsonParam.optInt(3, 0);
		int size = jsonParam.optInt(4, 0);
		int timeSection = jsonParam.optInt(5, 0);
		String rankPropertyName = jsonParam.optString(6);

		LogUtils.d("DalraNexHelper", "action = 7093, function = ranklistRequestRankDataStatic"
				+ ", gameId = " + gameId
				+ ", userId = " + userId
				+ ", customName = " + customName
				+ ", rank = " + rank
				+ ", size = " + size
				+ ", timeSection = " + timeSection
				+ ", rankPropertyName = " + rankPropertyName);

		final String country = UserApp.getOsCountryCode(UserApp.curApp());
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()){
			return;
		}
		actTmp.runOnUiThread(()->{ranklistRequestRankDataOnUi(gameId, userId, customName, rank, size, timeSection, rankPropertyName, country);});
    }
	private static void ranklistRequestRankDataOnUi(String gameId, String userId,
													String customName, int rank, int size, int timeSection, String rankPropertyName, String country) {
		RanklistHelper.requestRankData(gameId, userId,
				customName, rank, size, timeSection, rankPropertyName, country, new RanklistRankDataCallback());
	}

  	/** 安卓js桥接接口调用, action = 7094 获取游戏服务用户信息 */
	public static void getGameServiceUserInfo() {
		LogUtils.d("DalraNexHelper", "action = 7094, function = gameServiceGetUserInfo");
		UserApp.LogD("DalraNexHelper", "gameServiceGetUserInfo");
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()) {
			return;
		}
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// User info is read on the UI thread and is always reported with status 0,
				// whatever GameServiceHelper returned.
				String data = GameServiceHelper.getUserInfo();
				UserApp.LogD("DalraNexHelper", "gameServiceGetUserInfo---status:" + 0 + "---result:" + data);
				GameCallback.onGameServiceUserInfo(0, data);
			}
		});
	}
	
	/** 安卓js桥接接口调用, action = 7095 游戏服务登录 */
	public static void gameServiceSignIn() {
		LogUtils.d("DalraNexHelper", "action = 7095, function = gameServiceSignIn");
		UserApp.LogD("DalraNexHelper", "gameServiceSignIn with callback");
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()) {
			return;
		}

		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameServiceHelper.signIn(new GameServiceSignInCallback() {
					@Override
					public void onSignInSuccess(String accountInfo) {
						// Sign-in reports 1 with the account info on success. On failure it
						// reports 0 with "code-message", for example "4-network error".
						GameCallback.onGameServiceSignIn(1, accountInfo);
					}

					@Override
					public void onSignInFailed(int statusCode, String errMsg) {
						GameCallback.onGameServiceSignIn(0, statusCode+"-"+errMsg);
					}
				});
			}
		});
	}
	
  	/** 安卓js桥接接口调用, action = 7096 游戏服务登出 */
  	public static void gameServiceSignOut() {
		LogUtils.d("DalraNexHelper", "action = 7096, function = gameServiceSignOut");
		UserApp.LogD("DalraNexHelper", "gameServiceSignOut");
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()) {
			return;
		}

		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameServiceHelper.signOut();
			}
		});
	}

	/** 安卓js桥接接口调用, action = 7097 更新游戏服务分数 */
	public static void gameServiceUpdateScore(String jsonId, String jsonScore, String param) {
		String id = jsonId;
		int score = 0;
		// The array form reads the id and the score together. The plain form takes the id as given
		// and parses the score, defaulting to 0.
		if (!TextUtils.isEmpty(param)){
			JSONArray jsonParam = JsonArgParser.parseArray(param);
			id = jsonParam.optString(0);
			score = jsonParam.optInt(1, 0);
		} else {
			score = JsonArgParser.parseInt(jsonScore, 0);
		}

		LogUtils.d("DalraNexHelper", "action = 7097, function = gameServiceUpdateScore, gameId = " + id + ", score = " + score);
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
        final String idT = id;
        final int scoreT = score;
		if (actTmp == null || actTmp.isFinishing()) {
			return;
		}
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameServiceHelper.updateScore(idT, scoreT);
			}
		});
	}

  	/** 安卓js桥接接口调用, action = 7098 显示游戏排行榜 */
	public static void showGameLeaderboards(String idArg, String typeArg, String param) {
		String id = idArg;
		int type = 0;
		if (!TextUtils.isEmpty(param)){
			JSONArray jsonParam = JsonArgParser.parseArray(param);
			id = jsonParam.optString(0);
			type = jsonParam.optInt(1, 0);
		} else {
			type = JsonArgParser.parseInt(typeArg, 0);
		}

		UserApp.LogD("DalraNexHelper", "gameServiceShowLeaderboards---gameId:" + id + ",type:" + type);
		LogUtils.d("DalraNexHelper", "action = 7098, function = gameServiceShowLeaderboards, gameId = " + id + ", type = " + type);
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()){
			return;
		}
        final String idT = id;
        final int typeT = type;
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameServiceHelper.showLeaderboards(idT, typeT);
			}
		});
	}

  	/** 安卓js桥接接口调用, action = 7099 游戏服务获取账户状态 */
  	public static String getGameServiceAccountStatus() {
		LogUtils.d("DalraNexHelper", "action = 7099, function = gameServiceGetAccountStatus");
		UserApp.LogD("DalraNexHelper", "gameServiceGetAccountStatus");
		int result = GameServiceHelper.getAccountStatus();
		UserApp.LogD("DalraNexHelper", "gameServiceGetAccountStatus---result:" + result);
		return String.valueOf(result);
	}

  	/** 安卓js桥接接口调用, action = 7100 解锁游戏服务成就 */
	public static void gameServiceUnlockAchievements(String param) {
		int type = 0;
		String achievementId = "";
		int number = 0;
		if (!TextUtils.isEmpty(param)){
			JSONArray jsonParam = JsonArgParser.parseArray(param);
			type = jsonParam.optInt(0, 0);
			achievementId = jsonParam.optString(1);
			number = jsonParam.optInt(2, 0);
		}

		LogUtils.d("DalraNexHelper", "action = 7100, function = gameServiceUnlockAchievements"
				+ ", type = " + type
				+ ", achievementId = " + achievementId
				+ ", increment = " + number);
		// This runs on the calling thread, unlike the sign-in, score and leaderboard calls, which
		// post to the UI thread.
		GameServiceHelper.unlockAchievements(type, achievementId, number);
	}

  	/** 安卓js桥接接口调用, action = 7101 游戏服务显示成就 */
	public static void showGameServiceAchievements() {
		LogUtils.d("DalraNexHelper", "action = 7101, function = gameServiceShowAchievements");
		GameServiceHelper.showAchievements();
	}
  	/** 安卓js桥接接口调用, action = 7102 是否显示成就 */
  	public static String isGameServiceShowAchievements() {
		LogUtils.d("DalraNexHelper", "action = 7102, function = gameServiceIsShowAchievements");
		boolean result = GameServiceHelper.isShowAchievements();
		LogUtils.d("DalraNexHelper", "gameServiceIsShowAchievements..>" + result);
		return (result?"1":"0");
	}

  	/** 安卓js桥接接口调用, action = 7103 显示更新框 */
	public static void showUpdateDialog() {
		LogUtils.d("DalraNexHelper", "action = 7103, function = showUpdateDalogStatic");
		UpdateHelper.showUpdateDialog(UserAppHelper.getInstance().getAppContext());
	}
  	/** 安卓js桥接接口调用, action = 7104 显示更新提示 */
  	public static void showUpdateClickDialog() {
		LogUtils.d("DalraNexHelper", "action = 7104, function = showUpdateClickDialogStatic");
		UpdateHelper.showClickDialog();
	}
  	/** 安卓js桥接接口调用, action = 7105 检查入口 */
	public static String checkShowUpdateEntrance() {
		LogUtils.d("DalraNexHelper", "action = 7105, function = checkShowUpdateEntranceStatic");
		boolean isUpdate = UpdateHelper.checkShowEntrance();
		LogUtils.d("DalraNexHelper", "checkShowDoConfigEntranceStatic...>" + isUpdate);
		return (isUpdate? "1" : "0");
	} 	
  	/** 安卓js桥接接口调用, action = 7106 播放声音, isLoop判断是否循环播放功能 */
	public static String playEffect(String jsonFilePath, String jsonIsLoop, String filePathArray) {
		String filePath = jsonFilePath;
		boolean isLoop = false;
		if (!TextUtils.isEmpty(filePathArray)) {
            JSONArray jsonParam = JsonArgParser.parseArray(filePathArray);
			filePath = jsonParam.optString(0);
			// The array form reads the loop flag from position 1; the plain form parses the second
			// argument. Both default to no looping.
			isLoop = jsonParam.optBoolean(1, false);
		} else {
			isLoop = JsonArgParser.parseBoolean(jsonIsLoop, false);
        }
		LogUtils.d("DalraNexHelper", "action = 7106, function = playEffect"
				+ ", path = " + filePath
				+ ", isLoop = " + isLoop);

		// Plays at neutral values: pitch 1, pan 0 and gain 1. The player's int result is returned
		// to the game as text.
		int result = audioPlayer.playEffect(filePath, isLoop, 1, 0, 1);
		return String.valueOf(result);
	}
  	/** 安卓js桥接接口调用, action = 7107 播放声音，带参数 */
  	public static String playEffectWithParams(String param) {
		String filePath = "";
		boolean isLoop = false;
		// Unlike playEffect, missing pitch, pan and gain default to 0 here, not to the neutral 1,
		// 0 and 1.
		float pitch = 0;
		float pan = 0;
		float gain = 0;
		if (!TextUtils.isEmpty(param)) {
			JSONArray jsonParam = JsonArgParser.parseArray(param);
			filePath = jsonParam.optString(0);
			isLoop = jsonParam.optBoolean(1, false);
			pitch = (float)jsonParam.optDouble(2, 0);
			pan = (float)jsonParam.optDouble(3, 0);
			gain = (float)jsonParam.optDouble(4, 0);
		}

		LogUtils.d("DalraNexHelper", "action = 7107, function = playEffect"
				+ ", path = " + filePath
				+ ", isLoop = " + isLoop
				+ ", pitch = " + pitch + "" + pan
				+ ", gain = " + gain);

		int result = audioPlayer.playEffect(filePath, isLoop, pitch, pan, gain);
		return String.valueOf(result);
	}

  	/** 安卓js桥接接口调用, action = 7108 预加载音效 */
	public static void preloadEffect(String jsonFilePath, String filePathArray) {
		String filePath = jsonFilePath;
		if (!TextUtils.isEmpty(filePathArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(filePathArray);
			filePath = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7108, function = preloadEffect"
				+ ", path = " + filePath);
		// A null player or an empty path does nothing.
		if (audioPlayer != null && !TextUtils.isEmpty(filePath)) {
			// A comma-separated list preloads each non-empty name in turn. For example,
			// "a.mp3,,b.mp3" preloads a.mp3 and b.mp3 and skips the empty slot.
			if (filePath.contains(",")) {
				String[] files = filePath.split(",");
				for (int i = 0; i < files.length; i++) {
					if (!TextUtils.isEmpty(files[i])) {
						audioPlayer.preloadEffect(files[i]);
					}
				}
			} else {
				audioPlayer.preloadEffect(filePath);
			}
		}
	}
  	/** 安卓js桥接接口调用, action = 7109 暂停声音 */
	public static void pauseEffect(String jsonSoundId, String soundIdArray) {
		// The sound id defaults to 0 when absent or unparseable; resumeEffect and stopEffect parse
		// it the same way.
		int soundId = 0;
		if (!TextUtils.isEmpty(soundIdArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(soundIdArray);
			soundId = jsonParam.optInt(0, 0);
		} else {
			soundId = JsonArgParser.parseInt(jsonSoundId, 0);
		}

		LogUtils.d("DalraNexHelper", "action = 7109, function = pauseEffect"
				+ ", soundId = " + soundId);
		if (audioPlayer != null) {
			audioPlayer.pauseEffect(soundId);
		}
	}
  	/** 安卓js桥接接口调用, action = 7110 恢复声音 */
	public static void resumeEffect(String jsonSoundId, String soundIdArray) {
		int soundId = 0;
		if (!TextUtils.isEmpty(soundIdArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(soundIdArray);
			soundId = jsonParam.optInt(0, 0);
		} else {
			soundId = JsonArgParser.parseInt(jsonSoundId, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7110, function = resumeEffect"
				+ ", soundId = " + soundId);
		if (audioPlayer != null) {
			audioPlayer.resumeEffect(soundId);
		}
	}
  	/** 安卓js桥接接口调用, action = 7111 停止声音 */
	public static void stopEffect(String jsonSoundId, String soundIdArray) {
		int soundId = 0;
		if (!TextUtils.isEmpty(soundIdArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(soundIdArray);
			soundId = jsonParam.optInt(0, 0);
		} else {
			soundId = JsonArgParser.parseInt(jsonSoundId, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7111, function = stopEffect"
				+ ", soundId = " + soundId);
		if (audioPlayer != null) {
			audioPlayer.stopEffect(soundId);
		}
	}
  	/** 安卓js桥接接口调用, action = 7112 获取音量 */
	public static String getEffectsVolume() {
		LogUtils.d("DalraNexHelper", "action = 7112, function = getEffectsVolume");
		if (audioPlayer != null) {
			return String.valueOf(audioPlayer.getEffectsVolume());
		}else {
			// Without a player the volume reads as "0.0".
			return "0.0";
		}
	}
  	/** 安卓js桥接接口调用, action = 7113 设置音量 */
	public static void setEffectsVolume(String jsonvolume, String volumeArray) {
        float volume = 1.0f;
		if (!TextUtils.isEmpty(volumeArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(volumeArray);
			// The volume defaults to 1.0 in both the array form and the plain form.
			volume = (float) jsonParam.optDouble(0, 1.0);

		} else {
			volume = JsonArgParser.parseFloat(jsonvolume, 1.0f);
		}
		LogUtils.d("DalraNexHelper", "action = 7113, function = setEffectsVolume"
				+ ", volume = " + volume);
		if (audioPlayer != null) {
			audioPlayer.setEffectsVolume(volume);
		}
	}
  	/** 安卓js桥接接口调用, action = 7114 卸载音频 */
	public static void unloadEffect(String jsonFilePath, String filePathArray) {
		String filePath = jsonFilePath;
		if (!TextUtils.isEmpty(filePathArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(filePathArray);
			filePath = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7114, function = unloadEffect"
				+ ", path = " + filePath);
		// Unloading needs a non-empty path; an empty one is ignored even when a player exists.
		if (audioPlayer != null && !TextUtils.isEmpty(filePath)) {
			audioPlayer.unloadEffect(filePath);
		}
	}
  	/** 安卓js桥接接口调用, action = 7115 恢复所有音频 */
	public static void resumeAllEffects() {
		LogUtils.d("DalraNexHelper", "action = 7115, function = resumeAllEffects");
		if (audioPlayer != null) {
			audioPlayer.resumeAllEffects();
		}
	}
  	/** 安卓js桥接接口调用, action = 7116 暂停所有音频 */
  	public static void pauseAllEffects() {
		LogUtils.d("DalraNexHelper", "action = 7116, function = pauseAllEffects");
		if (audioPlayer != null) {
			audioPlayer.pauseAllEffects();
		}
	}
  	/** 安卓js桥接接口调用, action = 7117 停止所有音频 */
  	public static void stopAllEffects() {
		LogUtils.d("DalraNexHelper", "action = 7117, function = stopAllEffects");
		if (audioPlayer != null) {
			audioPlayer.stopAllEffects();
		}
	}
  	/** 安卓js桥接接口调用, action = 7118 设置音频焦点改变是否释放 */
	public static void setAudioFocus(String jsonIsAudioFocus, String isAudioFocusArray) {
		boolean isAudioFocus = false;
		if (!TextUtils.isEmpty(isAudioFocusArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(isAudioFocusArray);
			// The defaults differ by form. A missing array element means true, while an
			// unparseable plain argument means false.
			isAudioFocus = jsonParam.optBoolean(0, true);
		} else {
			isAudioFocus = JsonArgParser.parseBoolean(jsonIsAudioFocus, false);
		}
		LogUtils.d("DalraNexHelper", "action = 7118, function = setAudioFocus"
				+ ", isAudioFocus = " + isAudioFocus);
		if (audioPlayer != null) {
			audioPlayer.setAudioFocus(isAudioFocus);
		}
	}
  	/** 安卓js桥接接口调用, action = 7119 结束音频 */
  	public static void endAudio() {
		LogUtils.d("DalraNexHelper", "action = 7119, function = end");
		if (audioPlayer != null) {
			audioPlayer.end();
		}
	}
	/** 安卓js桥接接口调用, action = 7120 显示评价 */
	public static void showEvaluate() {
		LogUtils.d("DalraNexHelper", "action = 7120, function = showEvaluate");
		// The local CommentType defaults to 0 and the online value to 1, so with no local setting
		// the store-comment path below is taken.
		int commentType = AppConfig.getInt("CommentType", 0);
		int commentTypeOnline = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("CommentType"), 1);
		UserApp.LogD("DalraNexHelper", "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
		// When both are 1, the in-app review runs and onShowEvaluate fires at once, with no check
		// that the review appeared. Otherwise the callback fires only if showComment reports that
		// it showed something.
		if (commentType == 1 && commentTypeOnline == 1) {
			inAppReview();
			GameCallback.onShowEvaluate();
		} else {
			boolean isShowEvaluate = AppCommonApi.showComment(UserAppHelper.getInstance().getAppContext());
			if(isShowEvaluate){
				GameCallback.onShowEvaluate();
			}
		}
	}

  	/** 安卓js桥接接口调用, action = 7121 获取评价模式 */
  	public static String getEvaluateMode() {
		LogUtils.d("DalraNexHelper", "action = 7121, function = getEvaluateMode");
		// Fixed at "0"; no config is read.
		return "0";
	}
  	/** 安卓js桥接接口调用, action = 7122 是否要显示评价 */
  	public static String isShowEvaluate() {
		LogUtils.d("DalraNexHelper", "action = 7122, function = isShowEvaluate");
		String appType = UserApp.getAppVerType();
		// A version type containing HIDDEN_COMMENT0 hides evaluation. Otherwise the isShowComment
		// config decides, and false is returned as an empty string rather than "0".
		if (appType != null && appType.contains("HIDDEN_COMMENT0")){
			return "0";
		}
		boolean result = AppConfig.getBoolean("isShowComment", true);
		return (result ? "1" : "");
	}

	/** 安卓js桥接接口调用, action = 7123 应用内评论 */
	public static void inAppReview() {
		LogUtils.d("DalraNexHelper", "action = 7123, function = inAppReviewStatic");
		UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()) {
			return;
		}
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The pay manager's store-comment jump takes priority. The review entry point is
				// called only when that jump is unavailable.
				boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
				UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
				if (canJumpStoreComment) {
					PayManagerTemplate.getInstance().jumpStoreComment();
				} else {
					try {
						// The static no-argument method is found by name through reflection and
						// invoked with a null receiver. A missing method or a failure inside it is
						// caught and logged, so nothing is thrown back to the game.
						Method method = InAppReview.class.getMethod("reviewToGooglePlay");
						method.invoke(null);
					} catch (Exception e) {
						e.printStackTrace();
						UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错："+e.getMessage());
					}
				}
			}
		});
	}
  	/** 安卓js桥接接口调用, action = 7124 同步生成二维码 */
	public static String createQRcodeSync(String param) {
		String msg = "";
		int widthPix = 0;
		if (!TextUtils.isEmpty(param)){
			JSONArray jsonParam = JsonArgParser.parseArray(param);
			msg = jsonParam.optString(0);
			widthPix = jsonParam.optInt(1, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7124, function = createQRcodeSyncStatic"
				+ ", content = " + msg
				+ ", widthPix = " + widthPix);
		// Runs on the calling thread, which waits for the encoder, and returns the generated
		// file's path. widthPix defaults to 0 when not given.
		String filePath = QrCodeEncoder.encode(msg, widthPix, 0);
		LogUtils.d("DalraNexHelper", "createQRcodeSyncStatic...>" + filePath);
		return filePath;
    }
  	/** 安卓js桥接接口调用, action = 7125 异步生成二维码 */
	public static void createQRcodeAsync(String param){
		String msg = "";
		int widthPix = 0;
		if (!TextUtils.isEmpty(param)){
			JSONArray jsonParam = JsonArgParser.parseArray(param);
			msg = jsonParam.optString(0);
			widthPix = jsonParam.optInt(1, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7125, function = createQRcodeAsyncStatic"
				+ ", content = " + msg
				+ ", widthPix = " + widthPix);
		final String msgT =  msg;
		final int widthPixT = widthPix;
		// The encoding moves to the app thread pool, and the path is delivered through
		// onCreateQRcode from that pool thread.
		UserApp.curApp().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String filePath = QrCodeEncoder.encode(msgT, widthPixT, 0);
				LogUtils.d("DalraNexHelper", "createQRcodeAsyncStatic...>" + filePath);
				GameCallback.onCreateQRcode(filePath);
			}
		});
    }
  	/** 安卓js桥接接口调用, action = 7126 */
  	public static String isAllowedUserNotification() {
		LogUtils.d("DalraNexHelper", "action = 7126, function = isAllowedUserNotificationStatic");
		// Always "0"; no notification permission state is read.
		return ("0");
	}
  	/** 安卓js桥接接口调用, action = 7127 显示通知授权 */
    public static void showAllowedUserNotificationUnsupported() {
		LogUtils.d("DalraNexHelper", "action = 7127, function = showAllowedUserNotificationStatic");
    }
  	/** 安卓js桥接接口调用, action = 7128 取消用户通知信息 */
	public static void cancelUserNotificationInfo(){
		LogUtils.d("DalraNexHelper", "action = 7128, function = cancelUserNotificationInfoStatic");
    }
  	/** 安卓js桥接接口调用, action = 7129 创建用户通知 */
	public static void createUserNotificationInfo(String jsonString){
		// Only logs the payload; nothing is scheduled.
		LogUtils.d("DalraNexHelper", "action = 7129, function = createUserNotificationInfoStatic"
				+ ", jsonString = " + jsonString);
    }
  	/** 安卓js桥接接口调用, action = 7130 暂无此方法 */
  	public static void createUserNotificationInfoWithPStartUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7130，function = createUserNotificationInfoWithPStartParamStatic");
	}

  	/** 安卓js桥接接口调用, action = 7131 创建新角标应用通知 */
	public static void createBadgeNotificationInfo(String param1, String jsonString){
		LogUtils.d("DalraNexHelper", "action = 7131, function = createBadgeNumberNotificationInfoStatic"
				+ ", param1 = " + param1 + ", jsonString = " + jsonString);
    }
  	/** 安卓js桥接接口调用, action = 7132 暂无此方法 */
    public static void registerServerPushUserTagInfoUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7132，function = registerServerPushUserTagInfoStatic");
    }

    /** 安卓js桥接接口调用, action = 7133, 请求通知权限 */
	public static void requestNotificationPermission() {
		LogUtils.d("DalraNexHelper", "action = 7133, function = requestNoticificationPermission");
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null) {
			return;
		}
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because the requester is given the Activity.
				PermissionRequester.requestNotificationPermission(actTmp);
			}
		});
	}

	/** 安卓js桥接接口调用, action = 7134 暂无此方法 */
	public static void requestNotificationPermissionUnsupported(String jsonMsg, String msgArray) {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7134，function = requestNoticificationPermission");
	}
	
  	/** 安卓js桥接接口调用, action = 7135 延期通知 */
	public static void showDelayNotify(String jsonMsg, String msgArray){
		String msg = jsonMsg;

        if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7135, function = gameShowDelayNotify, jsonStr = " + msg);
		NotificationHelper.showDelayNotify(msg);
    }
  	/** 安卓js桥接接口调用, action = 7136 清理本地通知 */
	public static void clearLocalNotify(String jsonMsg, String msgArray){
		String msg = jsonMsg;

		if (!TextUtils.isEmpty(msgArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			msg = jsonParam.optString(0);

			// In the array form an empty id becomes null before the call. The plain form passes
			// its string unchanged, empty or not.
			if (TextUtils.isEmpty(msg)) {
				msg = null;
			}
		}
		LogUtils.d("DalraNexHelper", "action = 7136, function = gameClearLocalNotify, notifyId = " + msg);
		NotificationHelper.clearLocalNotify(msg);
    }
  	/** 安卓js桥接接口调用, action = 7137 游戏获取通知打开状态 */
  	public static String getNotificationOpenState() {
		LogUtils.d("DalraNexHelper", "action = 7137, function = gameGetNotificationOpenState");
		boolean result = NotificationHelper.isOpen();
		LogUtils.d("DalraNexHelper", "gameGetNotificationOpenState..>" + result);
		return (result ? "1" : "0");
	}
  	/** 安卓js桥接接口调用, action = 7138 应用内消息触发事件 */
	public static void gameInAppMsgTriggerEvent(String jsonEventId , String eventIdArray) {
		String msg = jsonEventId;
        if (!TextUtils.isEmpty(eventIdArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(eventIdArray);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7138, function = gameInAppMsgTriggerEvent, eventName = " + msg);
		InAppMsgHelper.triggerEvent(msg);
    }
  	/** 安卓js桥接接口调用, action = 7139 设置应用内消息开关 */
	public static void setInAppMsgOpenState(String jsonIsOpen, String isOpenArray) {
		boolean isOpen = false;
		if (!TextUtils.isEmpty(isOpenArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(isOpenArray);
			// The flag defaults to closed when absent or unparseable.
			isOpen = jsonParam.optBoolean(0, false);
		} else {
			isOpen = JsonArgParser.parseBoolean(jsonIsOpen, false);
		}
		LogUtils.d("DalraNexHelper", "action = 7139, function = gameSetInAppMsgOpenState, isOpen = " + isOpen);
		InAppMsgHelper.setOpenState(isOpen);
    }
  	/** 安卓js桥接接口调用, action = 7140 暂无此方法 */
    public static void getGameCenterStatusUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7140，function = getGameCenterStatusStatic");
    }
  	/** 安卓js桥接接口调用, action = 7141 暂无此方法 */
    public static void gameGetCenterScoreListUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7141，function = getGameCenterScoreListStatic");
    }
  	/** 安卓js桥接接口调用, action = 7142 暂无此方法 */
    public static void submitScoreToGameCenterUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7142，function = submitScoreToGameCenterStatic");
    }
  	/** 安卓js桥接接口调用, action = 7143 暂无此方法 */
    public static void showGameCenterLeaderboardUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7143，function = showGameCenterLeaderboardStatic");
    }
  	/** 安卓js桥接接口调用, action = 7144 暂无此方法 */
    public static void submitAchievementToGameCenterUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7144，function = submitAchievementToGameCenterStatic");
    }
  	/** 安卓js桥接接口调用, action = 7145 暂无此方法 */
    public static void showGameCenterAchievementUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7145，function = showGameCenterAchievementStatic");
    }
	/** 安卓js桥接接口调用, action = 7146, 获取评论方式 */
	public static String getCommentType() {
		LogUtils.d("DalraNexHelper", "action = 7146, function = getCommentType");
		// The raw config integer is returned as text, 0 when unset; getLikeType follows the same
		// pattern with its own key.
		int commentType = AppConfig.getInt("GooglePlayCommentType", 0);
		return String.valueOf(commentType);
    }

	/** 安卓js桥接接口调用, action = 7147 获取点赞方式 */
	public static String getLikeType() {
		LogUtils.d("DalraNexHelper", "action = 7147, function = getLikeType");
		int likeType = AppConfig.getInt("GooglePlayLikeType", 0);
		return String.valueOf(likeType);
    }
  	/** 安卓js桥接接口调用, action = 7148 暂无此方法 */
    public static void isAllowAppUseMicUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7148，function = isAllowAppUseMICStatic");
    }

	/** 安卓js桥接接口调用, action = 7149, 获取麦克风支持状态 */
	public static String getMicSupportStatus() {
		LogUtils.d("DalraNexHelper", "action = 7149, function = getMicSupportStatus");
		// The status integer from AudioDecibelMeter is returned as text, unchanged.
		int result = AudioDecibelMeter.getMicSupportStatus();
		LogUtils.d("DalraNexHelper", "getMicSupportStatus: " + result);
		return String.valueOf(result);
	}
	/** 安卓js桥接接口调用, action = 7150, 请求录音权限 */
	public static void requestRecordAudioPermission() {
		LogUtils.d("DalraNexHelper", "action = 7150, function = requestRecordAudioPermission");
		AudioDecibelMeter.requestPermission();
    }
  	/** 安卓js桥接接口调用, action = 7151 开始获取分贝 */
	public static String startGetAudioDecibel() {
		LogUtils.d("DalraNexHelper", "action = 7151, function = startGetAudioDecibelStatic");
		boolean result = AudioDecibelMeter.start();
		LogUtils.d("DalraNexHelper", "startGetAudioDecibelStatic: " + result);
		return (result?"1":"0");
	}
  	/** 安卓js桥接接口调用, action = 7152 停止获取分贝 */
  	public static String stopGetAudioDecibel() {
		LogUtils.d("DalraNexHelper", "action = 7152, function = stopGetAudioDecibelStatic");
		boolean result = AudioDecibelMeter.stop();
		LogUtils.d("DalraNexHelper", "stopGetAudioDecibelStatic: " + result);
		return (result?"1":"0");
	}
  	/** 安卓js桥接接口调用, action = 7153 获取声音dB */
	public static String getAudioDecibel() {
		LogUtils.d("DalraNexHelper", "action = 7153, function = getAudioDecibelStatic");
		int decibel = AudioDecibelMeter.getAudioDecibel();
		// The value is logged only when logging is on, so the message is not built otherwise.
		if(LogUtils.isLogEnabled()){
			LogUtils.d("DalraNexHelper", "getAudioDecibelStatic: " + decibel);
		}
		return String.valueOf(decibel);
    }
  	/** 安卓js桥接接口调用, action = 7154 创建蓝牙链接 */
	public static void createBluetoothConnect(){
		LogUtils.d("DalraNexHelper", "action = 7154, function = createBluetoothConnectStatic");
		BluetoothManager.createConnect();
    }
    /** 安卓js桥接接口调用, action = 7155 获取链接设备 */
	public static String getConnectionDevices() {
		LogUtils.d("DalraNexHelper", "action = 7155, function = getConnectionDevicesStatic");
		return BluetoothManager.getConnectionDevices();
    }
  	/** 安卓js桥接接口调用, action = 7156 蓝牙扫描 */
	public static void scanDevices(){
		LogUtils.d("DalraNexHelper", "action = 7156, function = scanDevicesStatic");
		BluetoothManager.scanDevices();
    }
  	/** 安卓js桥接接口调用, action = 7157 取消蓝牙扫描 */
	public static void scanDevicesCancel(){
		LogUtils.d("DalraNexHelper", "action = 7157, function = scanDevicesCancleStatic");
		BluetoothManager.cancelScan();
    }
  	/** 安卓js桥接接口调用, action = 7158 连接蓝牙设备 */
	public static void connectBluetooth(String jsonIndex, String indexArray){
		int index = 0;
		if (!TextUtils.isEmpty(indexArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(indexArray);
			index = jsonParam.optInt(0, 0);
		} else {
			index = JsonArgParser.parseInt(jsonIndex, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7158, function = connectBluetoothStatic"
				+ ", index = " + index );
		// Index into the device list, 0 when absent or unparseable.
		BluetoothManager.connect(index);
    }
  	/** 安卓js桥接接口调用, action = 7159 暂无此方法 */
    public static void sendMessageUnsupported() {
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 7159，function = sendMessageStatic");
    }
  	/** 安卓js桥接接口调用, action = 7160 发送信息 */
	public static String sendMessage(String strBuffer) {
		byte[] buffer = JsonArgParser.toByteArray(strBuffer);
		LogUtils.d("DalraNexHelper", "action = 7160, function = sendMessageStatic"
				+ ", data = " + Arrays.toString(buffer));
		// An empty byte array returns "0" without sending. A send that runs returns "1" on success
		// and an empty string on failure.
		if (buffer.length == 0) {
			LogUtils.e("DalraNexHelper", "sendMessageStatic parse json array to byte[] failed, json = " + strBuffer);
			return ("0");
		}
		boolean result = BluetoothManager.sendMessage(buffer);
		return (result?"1":"");
    }
  	/** 安卓js桥接接口调用, action = 7161 获取信息 */
	public static String getMessage(String jsonIndex, String indexArray) {
		int len = 0;
		if (!TextUtils.isEmpty(indexArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(indexArray);
			len = jsonParam.optInt(0, 0);
		} else {
			len = JsonArgParser.parseInt(jsonIndex, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7161, function = getMessageStatic"
				+ ", length = " + len);
		byte[] result = BluetoothManager.getMessage(len);
		// The bytes read from the connection are decoded as UTF-8; the length argument defaults to
		// 0.
		return new String(result, StandardCharsets.UTF_8);
    }
  	/** 安卓js桥接接口调用, action = 7162 断开蓝牙 */
	public static void disconnectBluetooth() {
		LogUtils.d("DalraNexHelper", "action = 7162, function = disconnectStatic");
		BluetoothManager.disconnect();
	 }
  	/** 安卓js桥接接口调用, action = 7163 获取蓝牙名称 */
	public static String getBluetoothName() {
		LogUtils.d("DalraNexHelper", "action = 7163, function = getBluetoothNameStatic");
		return BluetoothManager.getName();
	}
  	/** 安卓js桥接接口调用, action = 7164 上传云存档 */
	public static void uploadFenriRex(String jsonKey, String jsonJsonString, String keyArray){
		String key = jsonKey;
		String jsonString = jsonJsonString;
		if (!TextUtils.isEmpty(keyArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(keyArray);
			key = jsonParam.optString(0);
			jsonString = jsonParam.optString(1);
		}
		LogUtils.d("DalraNexHelper", "action = 7164, function = uploadFenriRex"
				+ ", key = " + key
				+ ", valueJson = " + jsonString);
		// The upload result goes to the game as status, message and key, unchanged.
		FenriRexHelper.uploadFenriRex(key, jsonString, new FenriRexHelper.ArchiveStatusCallback() {
			@Override
			public void onResult(int status, String msg, String key) {
				GameCallback.onUploadFenriRex(status,msg,key);
			}
		});
    }
  	/** 安卓js桥接接口调用, action = 7165 获取云存档 */
	public static void pullFenriRex(String jsonKey, String keyArray){
		String key = jsonKey;
		if (!TextUtils.isEmpty(keyArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(keyArray);
			key = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7165, function = pullFenriRex, key = " + key);
		FenriRexHelper.getFenriRex(key, new FenriRexHelper.ArchiveDataCallback() {
			@Override
			public void onResult(int status, String msg, String key, String data) {
				GameCallback.onPullFenriRex(status,msg,key,data);
			}
		});
    }
  	/** 安卓js桥接接口调用, action = 7166 删除云存档 */
    public static void deleteFenriRex(String jsonKey, String keyArray) {
		String key = jsonKey;
        if (!TextUtils.isEmpty(keyArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(keyArray);
			key = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7166, function = deleteFenriRex, keys = " + key);
        final String keyT = key;
        // The captured key is what reaches onDeleteFenriRex; the callback's third value is not
        // passed on.
        FenriRexHelper.deleteFenriRex(key, (status, msg, data) -> deleteFenriRexResult(keyT,status,msg,data));
    }

	private static void deleteFenriRexResult(String key, int status, String msg, String from) {
		GameCallback.onDeleteFenriRex(status,msg,key);
	}

  	/** 安卓js桥接接口调用, action = 7167 上传游戏数据 */
	public static void uploadGameData(String jsonData, String dataArray){
		String data = jsonData;
		if (!TextUtils.isEmpty(dataArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(dataArray);
			data = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7167, function = uploadGameData, gameData = " + data);
		PayManagerTemplate.uploadGameData(data);
    }

  	/** 安卓js桥接接口调用, action = 7168 是否支持快捷添加 */
  	public static String isSupportQuickAdd() {
		LogUtils.d("DalraNexHelper", "action = 7168, function = isSupportQuickAdd");
		LogUtils.d("DalraNexHelper", "isSupportQuickAdd");
		Context context = UserAppHelper.getInstance().getAppContext();
		boolean result = false;
		// With no app context the answer is "0".
		if (context != null) {
			result = ExternWidgetHelper.isSupportQuickAdd(context);
		}
		return (result?"1":"0");
	}
	/** 安卓js桥接接口调用, action = 7169 是否显示外部小部件 */
  	public static String isShowExternWidget() {
		LogUtils.d("DalraNexHelper", "action = 7169, function = isShowExternWidgetStatic");
		LogUtils.d("DalraNexHelper", "isShowExternWidgetStatic");
		Context context = UserAppHelper.getInstance().getAppContext();
		boolean result = false;
		if (context != null) {
			result = ExternWidgetHelper.isShowExternWidget(context);
		}
		return (result?"1":"0");
	}
  	/** 安卓js桥接接口调用, action = 7170 设置额外的 widget 信息 */
  	public static void setExternWidgetInfo(String jsonInfoStr, String infoStrArray) {
		String infoStr = jsonInfoStr;
		if (!TextUtils.isEmpty(infoStrArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(infoStrArray);
			infoStr = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7170, function = setExternWidgetInfoStatic, jsonInfoStr = " + infoStr);
		Context context = UserAppHelper.getInstance().getAppContext();
		// Widget info is dropped silently when there is no app context.
		if (context != null) {
			ExternWidgetHelper.setInfo(context, infoStr);
		}
	}
  	/** 安卓js桥接接口调用, action = 7171 暂无此方法 */
	public static void gameBlankUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7171，function = gamePromotionEventStatic");
	}
  	/** 安卓js桥接接口调用, action = 7172 暂无此方法 */
  	public static void gamePromotionClickJumpUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7172，function = gamePromotionClickJumpStatic");
	}
  	/** 安卓js桥接接口调用, action = 7173 获取 getUatt  */
  	public static String getUatt() {
		LogUtils.d("DalraNexHelper", "action = 7173, function = getUatt");
		LogUtils.d("DalraNexHelper", "getUatt---call");
		return UattProvider.getUatt();
	}
  	/** 安卓js桥接接口调用, action = 7174 暂无此方法 */
  	public static void getUserAttributesUnsupported() {
		LogUtils.d("DalraNexHelper", "暂无此方法，action = 7174，function = getUserAttributes");
	}
  	/** 安卓js桥接接口调用, action = 7175 获取是否支持互推 */
  	public static String getHuTuiEnable () {
		LogUtils.d("DalraNexHelper", "action = 7175, function = getHuTuiEnableStatic");
		LogUtils.d("DalraNexHelper", "getHuTuiEnableStatic");
		String appChannel = UserApp.getAppChannelStatic();
		// An empty channel name answers "0" at once.
		if (TextUtils.isEmpty(appChannel)) {
			return "0";
		}
		if (appChannel.contains("oppo") && AppConfig.getBoolean("", false)) {
			return "1";
		}
		return "0";
	}
	/** 安卓js桥接接口调用, action = 7176 启动小游戏 */
  	public static void launchMiniGame (String jsonGameId, String gameIdArray) {
		String gameId = jsonGameId;
		if (!TextUtils.isEmpty(gameIdArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(gameIdArray);
			gameId = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7176, function = launcherMiniGame, gameID = " + gameId);
		// The launch callback is an empty anonymous GameLaunchCallback, so nothing here passes
		// launch results on to the game.
		GameBoxManagerTemplate.getInstance().launcherMiniGame(gameId, new GameLaunchCallback() {
		});
	}
	/** 安卓js桥接接口调用, action = 7177 获取Oppo游戏中心显示状态 */
	public static String canShowOppoGameCenter () {
		LogUtils.d("DalraNexHelper", "action = 7177, function = canShowOppoGameCenterStatic");
		boolean localConfig = AppConfig.getBoolean("canShowOppoGameCenter", false);
		// Both the local and the online config must be true. The online value defaults to true, so
		// when it is missing the local flag alone decides. Action 7179 uses the same rule with its
		// own keys.
		boolean onlineConfig = CommonUtils.parseBoolean(AppCommonApi.getOnlineConfigParams("canShowOppoGameCenter"), true);
		boolean result = (localConfig && onlineConfig);
		UserApp.LogD("DalraNexHelper", "游戏调用，判断是否Oppo超休闲游戏中心{local:" + localConfig + ", online:" + onlineConfig + "}, return:" + result);
		return (result?"1":"0");
	}
	/** 安卓js桥接接口调用, action = 7178 打开游戏中心 */
	public static void openOppoGameCenter () {
		LogUtils.d("DalraNexHelper", "action = 7178, function = openOppoGameCenterStatic");
		UserApp.LogD("DalraNexHelper", "游戏调用，打开Oppo超休闲游戏中心");
		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()) {
			UserApp.LogD("DalraNexHelper", "Activity为空");
			return;
		}
		// Interstitials are disabled before the game center is opened on the UI thread.
		UserApp.setAllowShowInter(false);//设置禁止游戏插屏
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayManagerTemplate.getInstance().jumpLeisureSubject();
			}
		});
	}

	/** 安卓js桥接接口调用, action = 7179 获取Vivo游戏中心显示状态 */
	public static String canShowVivoGameCenter () {
		LogUtils.d("DalraNexHelper", "action = 7179, function = canShowVivoGameCenterStatic");
		boolean localConfig = AppConfig.getBoolean("canShowVivoGameCenter", false);
		boolean onlineConfig = CommonUtils.parseBoolean(AppCommonApi.getOnlineConfigParams("canShowVivoGameCenter"), true);
		boolean result = (localConfig && onlineConfig);
		UserApp.LogD("DalraNexHelper", "游戏调用，判断是否Vivo超休闲游戏中心{local:" + localConfig + ", online:" + onlineConfig + "}, return:" + result);
		return (result?"1":"0");
	}
	/** 安卓js桥接接口调用, action = 7180 打开游戏中心 */
	public static void openVivoGameCenter () {
		LogUtils.d("DalraNexHelper", "action = 7180, function = openVivoGameCenterStatic");
		UserApp.LogD("DalraNexHelper", "游戏调用，打开Vivo超休闲游戏中心");

		final Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		if (actTmp == null || actTmp.isFinishing()) {
			UserApp.LogD("DalraNexHelper", "Activity为空");
			return;
		}

		UserApp.setAllowShowInter(false);//设置禁止游戏插屏
		actTmp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayManagerTemplate.getInstance().jumpGameCenter();
			}
		});
	}

	/** 安卓js桥接接口调用, action = 7181 是否从游戏中心启动 */
	public static String getLauncherByGameCenter() {
		LogUtils.d("DalraNexHelper", "action = 7181, function = launcherByVivoGameCenterStatic");
		boolean isLaunch = PayManagerTemplate.getInstance().launcherByGameCenter();
		return (isLaunch?"1":"0");
	}
	/** 安卓js桥接接口调用, action = 7182 下载谷歌模块资源 */
	public static void downloadGoogleAsset(String jsonModuleName, String moduleNameArray){
		String moduleName = jsonModuleName;
		if (!TextUtils.isEmpty(moduleNameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(moduleNameArray);
			moduleName = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7182, function = downloadGoogleAsset, moduleName = " + moduleName);
		GoogleAssetManager.download(moduleName, new GoogleAssetDownloadCallBack() {
			@Override
			public void downloadScheduleCallBack(String moduleName, long downloadSize, long totalSize) {
				GameCallback.onGoogleAssetDownloadProgress(moduleName, downloadSize, totalSize);
			}
			@Override
			public void downloadSuccessCallBack(String moduleName, String filePath) {
				// A success with an empty path is not reported to the game at all.
				if (!TextUtils.isEmpty(filePath)) {
					GameCallback.onGoogleAssetDownloadSuccess(moduleName, filePath);
				}
			}
			@Override
			public void downloadFailCallBack(String moduleName, int errorCode) {
				GameCallback.onGoogleAssetDownloadFail(moduleName, errorCode);
			}
		});
	}
	/** 安卓js桥接接口调用, action = 7183 获取模块路径 */
	public static String getGoogleAssetPath(String jsonModuleName, String moduleNameArray){
		String moduleName = jsonModuleName;
		if (!TextUtils.isEmpty(moduleNameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(moduleNameArray);
			moduleName = jsonParam.optString(0);
		}
		UserApp.LogD("DalraNexHelper", "getGoogleAssetPath---moduleName:" + moduleName);
		LogUtils.d("DalraNexHelper", "action = 7183, function = getGoogleAssetPath, moduleName = " + moduleName);
		String moduleFilePath = GoogleAssetManager.getPath(moduleName);
		UserApp.LogD("DalraNexHelper", "getGoogleAssetPath---moduleName:" + moduleName + "---path:" + moduleFilePath);
		return moduleFilePath;
	}

	/** 安卓js桥接接口调用, action = 7184 获取谷歌模块总大小 */
	public static String getGoogleAssetTotalSize(String jsonModuleName, String moduleNameArray) {
		String moduleName = jsonModuleName;
		if (!TextUtils.isEmpty(moduleNameArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(moduleNameArray);
			moduleName = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7184, function = getGoogleAssetTotalSize, moduleName = " + moduleName);
		// The size is returned as decimal text of the long value from the asset manager.
		long size = GoogleAssetManager.getTotalSize(moduleName);
		UserApp.LogD("DalraNexHelper", "getGoogleAssetTotalSize---moduleName:" + moduleName + "---totalSize:" + size);
		return String.valueOf(size);
	}
	/** 安卓js桥接接口调用, action = 7185 获取模块下载大小 */
	public static String getGoogleAssetDownloadSize(String jsonModuleName, String moduleNameArray) {
		String moduleName = jsonModuleName;
		if (!TextUtils.isEmpty(moduleNameArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(moduleNameArray);
			moduleName = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7185, function = getGoogleAssetDownloadSize, moduleName = " + moduleName);
		long size = GoogleAssetManager.getDownloadSize(moduleName);
		UserApp.LogD("DalraNexHelper", "getGoogleAssetDownloadSize---moduleName:" + moduleName + "---downLoadSize:" + size);
		return String.valueOf(size);
	}
	/** 安卓js桥接接口调用, action = 7186 已过时 */
	public static void exchangeCodeVerify(String msgOne, String msgTwo) {
		LogUtils.e("DalraNexHelper", "action = 7186, function = ExchangeCodeVerifyStatic 已过时");
		// Deprecated codes answer at once with status "-1", so a waiting game still gets a reply.
		GameCallback.onExchangeCodeVerify("-1", "");
	}
	/** 安卓js桥接接口调用, action = 7187 已过时 */
	public static void exchangeCodeConfirm(String msgOne, String msgTwo) {
		LogUtils.e("DalraNexHelper", "action = 7187, function = ExchangeCodeConfirmStatic 已过时");
		GameCallback.onExchangeCodeConfirm("-1", "");
	}
	/** 安卓js桥接接口调用, action = 7188 获取兑换信息 */
	public static void redeemGetAllInfo() {
		LogUtils.d("DalraNexHelper", "action = 7188, function = redeemGetAllInfoStatic");
		GameActivity activity = GameActivity.getTopGameActivity();
		if (activity == null) {
			return;
		}
		// A top game activity is needed to post to its UI thread; without one the request is
		// dropped with no callback.
		activity.getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RedeemFacade.fetchRedeemInfo(new RedeemCallback() {
					@Override
					public void onSuccess(String data) {
						LogUtils.d("DalraNexHelper", "redeemGetAllInfoStatic---onSuccess---data:" + data);
						// Success is reported as status "1"; failures pass the service's own code
						// string through.
						GameCallback.onRedeemGetAllInfo("1",data);
					}

					@Override
					public void onFail(String code, String msg) {
						LogUtils.d("DalraNexHelper", "redeemGetAllInfoStatic---onFail---code:" + code + ",msg:" + msg);
						GameCallback.onRedeemGetAllInfo(code,msg);
					}
				});
			}
		});
	}
	/** 安卓js桥接接口调用, action = 7189 获取兑换码 */
	public static void redeemGetCode(String jsonId, String idArray) {
		String msg = jsonId;
		if (!TextUtils.isEmpty(idArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(idArray);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7189, function = redeemGetCodeStatic, infoId = " + msg);
		final String idt = msg;
		GameActivity activity = GameActivity.getTopGameActivity();
		if (activity == null) {
			return;
		}
		activity.getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RedeemFacade.getRedeemCode(idt, new RedeemCallback() {
					@Override
					public void onSuccess(String data) {
						LogUtils.d("DalraNexHelper", "redeemGetCodeStatic---onSuccess---data:" + data);
						GameCallback.onRedeemGetCode("1", data);
					}

					@Override
					public void onFail(String code, String msg) {
						LogUtils.d("DalraNexHelper", "redeemGetCodeStatic---onFail---code:" + code + ",msg:" + msg);
						GameCallback.onRedeemGetCode(code, msg);
					}
				});
			}
		});
	}
	/** 安卓js桥接接口调用, action = 7190 校验兑换码 */
	public static void redeemVerifyCode(String jsonCode, String codeArray) {
		String msg = jsonCode;
		if (!TextUtils.isEmpty(codeArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(codeArray);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7190, function = redeemVerifyCodeStatic, code = " + msg);
		// These two redeem calls use the top ActivityTemplate from ActivityStack instead of the
		// top game activity. They return without a callback when it, or its activity, is null.
		ActivityTemplate activity = ActivityStack.getInstance().getTopTemplate();
		if (activity == null || activity.getAct() == null) {
			return;
		}
		final String msgT = msg;
		activity.getAct().runOnUiThread(()->{redeemVerifyCodeAsync(msgT);});
	}
	private static void redeemVerifyCodeAsync(String msg) {
		RedeemFacade.verifyRedeemCode(msg, new RedeemVerifyCodeCallback());
	}
	/** 安卓js桥接接口调用, action = 7191 使用兑换码 */
	public static void redeemOffCode(String jsonId, String jsonCode, String codeArray) {
		String msg = jsonId;
		String codeStr = jsonCode;
		if (!TextUtils.isEmpty(codeArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(codeArray);
			msg = jsonParam.optString(0);
			codeStr = jsonParam.optString(1);
		}
		LogUtils.d("DalraNexHelper", "action = 7191, function = redeemOffCodeStatic, infoId = " + msg + ", code = " + codeStr);
		ActivityTemplate activity = ActivityStack.getInstance().getTopTemplate();
		if (activity == null || activity.getAct() == null) {
			return;
		}
		final String msgT = msg;
		final String codeStrT = codeStr;
		activity.getAct().runOnUiThread(()->{redeemOffCodeAsync(msgT, codeStrT);});
	}
	private static void redeemOffCodeAsync(String msg, String codeStr) {
		// The argument order flips here: the code goes first and the info id second.
		RedeemFacade.deactivateRedeemCode(codeStr, msg, new RedeemOffCodeCallback());
	}
	/** 安卓js桥接接口调用, action = 7192 初始化手表连接 */
	public static void initWatchConnect() {
		LogUtils.d("DalraNexHelper", "action = 7192, function = initWatchConnect");
		// The connection status from init is passed on unchanged through onWatchConnect.
		WatchConnector.getInstance().init(status -> initWatchConnectResult(status));
	}
	private static void initWatchConnectResult(int status) {
		GameCallback.onWatchConnect(status);
	}
	/** 安卓js桥接接口调用, action = 7193 接收手表消息 */
	public static void receiveMessageFromWatch() {
		LogUtils.d("DalraNexHelper", "action = 7193, function = receiveMessageFromWatch");
		// onConnect is left empty, so only messages and received file paths reach the game from
		// this listener.
		WatchConnector.getInstance().receive(new ReceiveDataFromWatchCallBack() {
			@Override
			public void onConnect(int status) {

			}
			@Override
			public void onMessage(String message) {
				GameCallback.onWatchMessage(message);
			}
			@Override
			public void onFile(String path) {
				GameCallback.onWatchFile(path);
			}
		});
	}
	/** 安卓js桥接接口调用, action = 7194 发送信息到手表 */
	public static void sendMessageToWatch(String msgOne, String msgTwo) {
		String msg = msgOne;
		if (!TextUtils.isEmpty(msgTwo)) {
			JSONArray jsonParam = JsonArgParser.parseArray(msgTwo);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7194, function = sendMessageToWatch, msg = " + msg);
		WatchConnector.getInstance().sendMessage(msg, status -> sendMessageToWatchResult(status));
	}
	private static void sendMessageToWatchResult(int status) {
		GameCallback.onSendMessageToWatch(status);
	}
	/** 安卓js桥接接口调用, action = 7195 发送文件给手表 */
	public static void sendFileToWatch(String msgOne, String filePathArray) {
		String msg = msgOne;
		if (!TextUtils.isEmpty(filePathArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(filePathArray);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7195, function = sendFileToWatch, filePath = " + msg);
		WatchConnector.getInstance().sendFile(msg, status -> sendFileToWatchResult(status));
	}
	private static void sendFileToWatchResult(int status) {
		GameCallback.onSendFileToWatch(status);
	}
	/** 安卓js桥接接口调用, action = 7196 查询发送文件进度 */
	public static void queryWatchSendFileProgress(String jsonMsg, String msgArray) {
		String msg = jsonMsg;
		if (!TextUtils.isEmpty(msgArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(msgArray);
			msg = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7196, function = querySendFileToWatchProgress, filePath = " + msg);
		// The progress is read on the calling thread and delivered through a callback, not
		// returned.
		int progress = WatchConnector.getInstance().getSendFileProgress(msg);
		GameCallback.onSendFileToWatchProgress(progress);
	}
	/** 安卓js桥接接口调用, action = 7197 取消向手表传文件 */
	public static void cancelFileToWatch(String jsonFilePath, String filePathArray) {
		String filePath = jsonFilePath;
		if (!TextUtils.isEmpty(filePathArray)) {
			JSONArray jsonParam = JsonArgParser.parseArray(filePathArray);
			filePath = jsonParam.optString(0);
		}
		LogUtils.d("DalraNexHelper", "action = 7197, function = cancelFileToWatch, filePath = " + filePath);
		// The cancel result is passed on through onCancelFileToWatch.
		WatchConnector.getInstance().cancelFile(filePath, result -> cancelFileToWatchResult(result));
	}

	private static void cancelFileToWatchResult(int status) {
		GameCallback.onCancelFileToWatch(status);
	}

  	/** 安卓js桥接接口调用, action = 7198 获取粘贴板字符串 */
	public static String getClipboardMsg() {
		LogUtils.d("DalraNexHelper", "action = 7198, function = getClipboardMsg");
		// The StringBuffer is shared with the worker thread. Its synchronized append makes the
		// worker's write visible to the polling loop below.
		final StringBuffer clipboardText = new StringBuffer("");
		WorkTask task = new WorkTask("common-GetClipboardMsgThread") {
			@Override
			public void execute() {
				// A Looper is prepared for the worker thread before the clipboard is read.
				// quitSafely is called before loop, so loop returns once the messages already
				// queued are handled, instead of blocking the thread.
				Looper.prepare();
				String msg = DalraNexHelper6.getClipboardText(UserAppHelper.getInstance().getAppContext());
				clipboardText.append(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		};
		WorkManagerHelper.runTask(task);
		// The caller blocks here for up to five 100 ms sleeps, about 500 ms, and stops early once
		// text appears. An empty clipboard always costs the full wait, and text that arrives after
		// the last check is not returned by this call.
		int checkTimes = 0;
		// 最多等待5次，每次100毫秒
		do {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				LogUtils.e("DalraNexHelper", "getClipboardMsg error,error = " + e.getMessage());
				// The interrupt flag is restored so code further up can still see it; the loop
				// itself keeps polling.
				Thread.currentThread().interrupt();
			}
			checkTimes++;
		} while ("".equals(clipboardText.toString()) && checkTimes < 5);
		UserApp.LogD("DalraNexHelper", "ClipbordStr = " + clipboardText.toString());
		return clipboardText.toString();
	}

	private static String getClipboardText(Context context) {
		LogUtils.d("DalraNexHelper", "getClipboardMsg");
		String msg = "";
		try {
			ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// All items of the primary clip are joined in order after being turned into text, so
			// two items "ab" and "cd" give "abcd". Any exception returns what was joined so far.
			if (clipboardManager.hasPrimaryClip()) {
				ClipData primaryClip = clipboardManager.getPrimaryClip();
				int itemCount = primaryClip.getItemCount();
				UserApp.LogD("DalraNexHelper", "count = " + itemCount);
				for (int i = 0; i < itemCount; i++) {
					msg = msg + primaryClip.getItemAt(i).coerceToText(context);
				}
				UserApp.LogD("DalraNexHelper", "msg = " + msg);
			} else {
				UserApp.LogD("DalraNexHelper", "getClipboardMsg is Empty");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

  	/** 安卓js桥接接口调用, action = 7199 获取公共模块版本 */
	public static String getPublicModuleVersion() {
		LogUtils.d("DalraNexHelper", "action = 7199, function = getPublicModuleVersion");
		String sdkVersion = AppConfig.getString("SDK_VERSION", "");
		LogUtils.d("DalraNexHelper", "getPublicModuleVersion,version = " + sdkVersion);
		return sdkVersion;
	}
  	/** 安卓js桥接接口调用, action = 7200 */
	public static void jumpToNotificationSettings() {
		// Only logs; no settings screen is opened.
		LogUtils.d("DalraNexHelper", "action = 7200, function = jumpToNotificationSettings");
	}
  	/** 安卓js桥接接口调用, action = 7201 */
	public static void scheduleInAppMessage(){
		LogUtils.d("DalraNexHelper", "action = 7201, function = scheduleInAppMessageStatic");
	}
	/** 安卓js桥接接口调用, action = 7026, 设置channelid */
	public static void setAppChannelId(String jsonChannel, String channelArray){
		int channel = 0;

		if (!TextUtils.isEmpty(channelArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(channelArray);
			// The channel id defaults to 0 when absent or unparseable. It is stored through
			// UserApp.setAppChannelIdStatic, the same value that isDelayPlayInterstitial compares
			// against.
			channel = jsonParam.optInt(0, 0);
		} else {
			channel = JsonArgParser.parseInt(jsonChannel, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7026, function = setAppChannelId, channelId = " + channel);
		UserApp.setAppChannelIdStatic(channel);
	}

	/** 安卓js桥接接口调用, action = 7030, 设置应用debug */
	public static void setAppDebug(String jsonDebug, String debugArray){
		int debug = 0;
		if (!TextUtils.isEmpty(debugArray)){
			JSONArray jsonParam = JsonArgParser.parseArray(debugArray);
			// The debug value defaults to 0. checkNeedLimitShowGames treats 1 as debug and lowers
			// its threshold to 60.
			debug = jsonParam.optInt(0, 0);
		} else {
			debug = JsonArgParser.parseInt(jsonDebug, 0);
		}
		LogUtils.d("DalraNexHelper", "action = 7030, function = setAppDebugStatic, debug = " + debug);
		AppCommonApi.setAppDebugStatic(debug);
	}

	private static void onInGameFirstSceneLoaded(GameActivity gameActivity) {
		// First-scene steps in order: remove the welcome background, mark the app as in game, tell
		// the ads layer the first scene ended, possibly request notification permission,
		// initialize then start the subsystems, and refresh the remote config last.
		gameActivity.removeWeclomeBg();
		UserApp.curApp().onAppInGame();
		AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getAppContext());

		//请求游戏开始时的通知权限
		Activity actTmp = (Activity) UserAppHelper.getInstance().getAppContext();
		requestNotificationPermissionIfEnabled(actTmp);

		SubsystemInitializer.init(UserAppHelper.getInstance().getAppContext());
		SubsystemStarter.start(UserAppHelper.getInstance().getAppContext());
		ConfigHelper.refreshConfig();
	}

	private static void requestNotificationPermissionIfEnabled(Activity activity) {
		boolean enabledLocal = AppConfig.getBoolean("enableNotiPermissionReq", false);
		// The local flag becomes the default for the online value, so the server overrides it only
		// when it sends a number. Example: local true with no online value gives 1 and a request;
		// local true with online "0" gives no request.
		int onlineEnableFlag = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("enable_notify_permission_request"), enabledLocal ? 1 : 0);
		boolean enableOnline = (onlineEnableFlag == 1);
		LogUtils.d("DalraNexHelper", "requestNoticificationPermission enabledLocal = " + enabledLocal + ", enableOnline = " + enableOnline);
		if (enableOnline) {
			PermissionRequester.requestNotificationPermission(activity);
		}
	}

	/** 保存首次安装的版本名和版本号 */
	public static void checkAndSaveFirstInstallVersion(Context context) {
		LogUtils.d("DalraNexHelper", "checkAndSaveFirstInstallVersion");
		// Each value is written only while its slot is empty, so the first version recorded
		// survives later upgrades. The name and the code are checked separately.
		if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, firstInstallVersionNameKey, ""))) {
			UserApp.setSharePrefParamValue(context, firstInstallVersionNameKey, getVersionName());
		}
		if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, firstInstallVersionCodeKey, ""))) {
			UserApp.setSharePrefParamValue(context, firstInstallVersionCodeKey, "" + getVersionCode());
		}
	}

	/** 是否延迟播放插屏 */
	public static boolean isDelayPlayInterstitial() {
		LogUtils.d("DalraNexHelper", "delayPlayInterstital");
		// The online value defaults to 12 when missing or non-numeric. 12 neither forces nor
		// blocks the delay, which leaves the decision to the local config.
		int onlineConfig = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("delayShowPlayInter"), 12);
		int localConfig = AppConfig.getInt("delayShowPlayInter", 10);
		// Online 11 forces a delay. Online 10 or local 10 turns it off unless online is 11.
		// Otherwise local 11 forces it, and any other local value is treated as a channel id to
		// match. Example: online unset (12), local 5 and channel id 5 gives true; local 10 with
		// online unset gives false.
		if (onlineConfig == 11) {
			return true;
		}
		if (onlineConfig != 10 && localConfig != 10) {
			if (localConfig == 11) {
				return true;
			}
			return localConfig == UserApp.getAppChannelIdStatic();
		}
		return false;
	}

	public static void initGame(Activity act) {
		// The effect actions depend on this call, which copies GameActHelper.audioPlayer after
		// GameActHelper.initGame has run. The field is read once here, so this order matters.
		GameActHelper.initGame(act);
		audioPlayer = GameActHelper.audioPlayer;
	}

	public static void setKeyBoardHeight(int dpHeight) {
		LogUtils.d("DalraNexHelper", "setKeyBoardHeight");
		// The height is stored in dp as given under KeyboardHeight; nothing is converted to pixels
		// here.
		UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", dpHeight);
	}
}
