/*
 * Builds and posts the announcement query, and fetches announcement images into the app's external
 * files directory. requestAnnouncement fills an AnnouncementGetInfoRequest and hands it to
 * NetRequestHelper.post, so the callback gets the parsed AnnouncementGetInfoResponse or an error
 * code and message. loadImage derives a file name with getImageName. If that PNG already exists it
 * answers on the UI thread at once; otherwise it submits an ImageDownloadTask, which writes the
 * same file and answers later.
 */
package app.announcement;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppConfig;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.announcement.net.AnnouncementGetInfoRequest;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtils;
import com.common.common.workmanager.WorkManagerHelper;
import com.google.gson.reflect.TypeToken;

import device.AppVersionInfo;

import java.io.File;

public class AnnouncementLoader {

    private static String TAG = "AnnouncementNetUtil";

    public static void requestAnnouncement(Context context, ResultCallback<AnnouncementGetInfoResponse> callback) {
        AnnouncementGetInfoRequest request = new AnnouncementGetInfoRequest();
        // State 1 is sent only when the "IsBuildTest" config flag is true; with the flag absent
        // the default false gives 2.
        if (AppConfig.getBoolean("IsBuildTest", false)) {
            request.setAnnouncementState(1);
        } else {
            request.setAnnouncementState(2);
        }
        // The first channel name, as getCachedChannelName gives it, without keeping it under that
        // method's hidden key: hidden keys reach this build blank, and the login token's key is the same.
        request.setChannelCode(ChannelUtil.getInstance().getFirstChannelName());
        request.setCtime(System.currentTimeMillis());
        // The SDK app type sends the Umeng app key as the aid; every other app type sends the
        // UUID.
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            request.setAid(UserAppHelper.getUmengAppKey());
        } else {
            request.setAid(UserAppHelper.getUuid());
        }
        request.setLanguageCode(LocaleUtils.getInstance().getLocaleLanguageCode(UserAppHelper.getApplication()));
        request.setVersionNo(AppVersionInfo.getVersionCode(context));
        // Domain, ver and verKey are all empty, so the URL is the bare path and buildRequestMap
        // adds no version entry.
        NetRequestHelper.post(request, "", "/AnnouncementServ/announcement/getInfo", new TypeToken<AnnouncementGetInfoResponse>() {}.getType(), "", "", callback);
    }

    /**
     * The context must be an Activity, because both the cached and the downloaded outcome are
     * posted with runOnUiThread after a cast. imgName is both the fallback file name and the
     * failure message of the download.
     */
    public static void loadImage(Context context, String url, String imgName, ResultCallback<String> callback) {
        // Concatenation turns a null url into the text "null", so getImageName never receives
        // null.
        String imageUrl = "" + url;
        long startTime = System.currentTimeMillis();
        String imageName = getImageName(imageUrl, imgName);
        // Reuse the cached image if it was downloaded before
        if (new File(context.getExternalFilesDir(null), imageName + ".png").exists()) {
            // Logs the milliseconds spent on the cache check.
            LogUtils.log("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - startTime));
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(imageName);
                    }
                }
            });
            return;
        }
        // The task saves to the same imageName + ".png" file checked above, so a later call for
        // the same URL finds it.
        WorkManagerHelper.submit(new ImageDownloadTask("announcement-AnnouncementNetUtil", imageUrl, context, imageName, startTime, callback, imgName));
    }

    public static String getImageName(String path, String defaultName) {
        logDebug("getImgName---path:" + path);
        String fileName = defaultName;
        if (path.contains("/")) {
            String[] split = path.split("/");
            if (split != null && split.length > 0) {
                // Last path segment without its extension
                fileName = split[split.length - 1];
                // ".jpg" and ".png" are removed wherever they occur, so "v1.2.png" gives "v1.2".
                // Other names are cut at the first dot ("a.b.webp" gives "a"), except a leading
                // dot, where indexOf is 0 and ".hidden" stays whole.
                if (!fileName.contains(".jpg") && !fileName.contains(".png")) {
                    if (fileName.contains(".")) {
                        int indexOf = fileName.indexOf(".");
                        if (indexOf > 0) {
                            fileName = fileName.substring(0, indexOf);
                        }
                    }
                } else {
                    fileName = fileName.replace(".jpg", "").replace(".png", "");
                }
            }
        }
        logDebug("getImgName---result:" + fileName);
        return fileName;
    }

    /**
     * Prefixes every message with the tag so its lines can be told apart in the shared log.
     */
    private static void logDebug(String str) {
        LogUtils.log(TAG, TAG + "---" + str);
    }
}
