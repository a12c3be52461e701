/*
 * Sends the user to the Google Play listing of this app or another package and records when the
 * self-rating flow returns. startMarketForResult opens the listing with request code 119, which
 * onMarketActivityResult recognises and answers by storing a timestamp under the COMMENT
 * preference. gotoMarket opens it as a new task and, if launching throws, shows a dialog or a
 * toast depending on whether a live activity is available; openRatingPage hands off to InAppReview
 * instead. The two long-named static methods log the platform call through the SafeDK logger and
 * skip it for a null intent.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.R;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.LogUtils;
import com.common.third.manager.InAppReview;
import com.safedk.android.utils.Logger;

/**
 * 商店跳转与评分
 */
public class MarketJumper {
    /** The store that the market:// links are handed to: Google Play. */
    private static final String STORE_PACKAGE = "com.android.vending";

    /**
     * Only an activity that is not finishing can host a dialog; other contexts get a toast posted
     * to the UI thread.
     */
    private static void showMarketUnavailableHint(Context context) {
        boolean hasUiContext = context instanceof Activity && !((Activity) context).isFinishing();
        if (hasUiContext) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(() -> showNoMarketDialog(context));
        } else {
            ToastUtils.getInstance().showOnUiThread(
                    context,
                    context.getString(R.string.no_market_hint),
                    true);
        }
    }

    public static void openRatingPage(Context c) {
        InAppReview.reviewToGooglePlay();
    }

    public static boolean startMarketForResult(Activity act) {
        // Falls back to the top activity; with neither available, nothing is launched and false is
        // returned.
        Activity ourAct = act != null ? act : UserAppHelper.getTopActivity();
        if (ourAct == null) {
            return false;
        }

        boolean handled = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + UserAppHelper.getInstance().getAppContext().getPackageName()));
        intent.setPackage(STORE_PACKAGE);
        try {
            // Request code 119 must match the check in onMarketActivityResult, or the return is
            // not recognised.
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
                    ourAct,
                    intent,
                    119);
            handled = true;
            LogUtils.logMessage("");
        } catch (Exception e) {
            UserAppHelper.logDebug("跳转失败：Google play 不存在");
            ToastUtils.getInstance().showOnUiThread(
                    UserAppHelper.getInstance().getAppContext(),
                    UserAppHelper.getInstance().getAppContext().getString(R.string.no_market_hint),
                    true);
        }
        return handled;
    }

    private static void showNoMarketDialog(Context context) {
        DialogUtils.getInstance().showMessageDialog(
                context,
                context.getString(R.string.hint),
                context.getString(R.string.no_market_hint));
    }

    /**
     * packageName selects the listing; keyword and isSelf are only logged. Returns false without
     * launching for the excluded channel, and true once the start call returns without throwing.
     */
    public static boolean gotoMarket(Context context, String packageName, String keyword, boolean isSelf) {
        LogUtils.log(
                "UserFeedbackUtils",
                "gotoMarket-> packageName:" + packageName + ",marketPackageName:" + keyword + ",isComment:" +
                        isSelf);
        String channel = ChannelUtil.getInstance().getChannel();
        // Channels whose name contains this marker skip the jump entirely, before any flag or
        // intent is set.
        if (channel != null && channel.contains("chuanyin")) {
            LogUtils.log("UserFeedbackUtils", "传音官方要求，需要移除所有会引导用户跳转到三方应用");
            return false;
        }
        // Applied before the attempt, whether or not the launch below succeeds.
        UserApp.setAllowShowInter(false);
        boolean handled = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as the application context, start the store
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage(STORE_PACKAGE);
        UserAppHelper.logDebug("");
        try {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            handled = true;
            UserAppHelper.logDebug("");
        } catch (Exception e) {
            UserAppHelper.logDebug("跳转失败：Google play 不存在");
            showMarketUnavailableHint(context);
        }
        return handled;
    }

    public static boolean gotoMarketForSelf(Context c) {
        String packageName = c.getPackageName();
        return gotoMarket(c, packageName, "", true);
    }

    public static boolean gotoMarketForPackage(Context c, String packageName, String keyword) {
        return gotoMarket(c, packageName, keyword, false);
    }

    /**
     * Returns true for request code 119 whatever the result code; the time is stored only when no
     * COMMENT value exists, so the first return's timestamp is kept.
     */
    public static boolean onMarketActivityResult(int requestCode, int resultCode, Intent data) {
        if (119 == requestCode) {
            String userComment = UserAppHelper.getStringPref("COMMENT", "");
            if (userComment == null || "".equals(userComment)) {
                UserAppHelper.setStringPref("COMMENT", String.valueOf(System.currentTimeMillis()));
            }
            return true;
        }
        return false;
    }

    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent,
            int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
