package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.R;
import com.safedk.android.utils.Logger;

/**
 * 商店跳转与评分
 */
public class MarketJumper {

    private static void showMarketUnavailableHint(Context context1) {
        boolean hasUiContext = context1 instanceof Activity && !((Activity) context1).isFinishing();
        if (hasUiContext) {
            Activity activity = (Activity) context1;
            activity.runOnUiThread(() -> showNoMarketDialog(context1));
        } else {
            ToastUtils.getInstance().showOnUiThread(
                    context1,
                    context1.getString(R.string.no_market_hint),
                    true);
        }
    }

    public static void openRatingPage(Context c) {
        rating.RatingHelper.showRating(c);
    }

    public static boolean startMarketForResult(Activity act) {
        Activity ourAct = act != null ? act : AppConfig.ActivityTracker.getTopActivity();
        if (ourAct == null) {
            return false;
        }

        boolean handled = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + AppConfig.ActivityTracker.getAppContext().getPackageName()));
        intent.setPackage(AppConfig.PackageConstants.packageNames[7]);
        try {
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(
                    ourAct,
                    intent,
                    119);
            handled = true;
            Logger2.logMessage("");
        } catch (Exception e) {
            AppConfig.ActivityTracker.logMessage("跳转失败：Google play 不存在");
            ToastUtils.getInstance().showOnUiThread(
                    AppConfig.ActivityTracker.getAppContext(),
                    AppConfig.ActivityTracker.getAppContext().getString(R.string.no_market_hint),
                    true);
        }
        return handled;
    }

    private static void showNoMarketDialog(Context context1) {
        AppConfig.ActivityTracker.showAlertDialog(
                context1,
                context1.getString(R.string.hint),
                context1.getString(R.string.no_market_hint));
    }

    public static boolean gotoMarket(Context context, String packageName, String keyword, boolean isSelf) {
        Logger2.log(
                "UserFeedbackUtils",
                "gotoMarket-> packageName:" + packageName + ",marketPackageName:" + keyword + ",isComment:" +
                        isSelf);
        String channel = ChannelUtil.getInstance().resolveChannel();
        if (channel != null && channel.contains("chuanyin")) {
            Logger2.log("UserFeedbackUtils", "传音官方要求，需要移除所有会引导用户跳转到三方应用");
            return false;
        }
        AppConfig.ActivityTracker.setResumeFlag(false);
        boolean handled = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage(AppConfig.PackageConstants.packageNames[7]);
        AppConfig.ActivityTracker.logMessage("");
        try {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            handled = true;
            AppConfig.ActivityTracker.logMessage("");
        } catch (Exception e) {
            AppConfig.ActivityTracker.logMessage("跳转失败：Google play 不存在");
            showMarketUnavailableHint(context);
        }
        return handled;
    }

    public static boolean gotoMarketForSelf(Context c) {
        String packageName = AppConfig.ActivityTracker.getPackageName(c);
        return gotoMarket(c, packageName, "", true);
    }

    public static boolean gotoMarketForPackage(Context c, String packageName, String keyword) {
        return gotoMarket(c, packageName, keyword, false);
    }

    public static boolean onMarketActivityResult(int requestCode, int resultCode, Intent data) {
        if (119 == requestCode) {
            String userComment = AppConfig.ActivityTracker.getPrefString("COMMENT", "");
            if (userComment == null || "".equals(userComment)) {
                AppConfig.ActivityTracker.setPrefString("COMMENT", ValueParser.getCommentValue());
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
