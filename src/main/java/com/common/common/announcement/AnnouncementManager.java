/*
 * The announcement module. When the game screen starts it asks the announcement server for this
 * app's announcements and downloads the image of each into the app's files, where a later start
 * finds it again. A reply with an error code, and a failed download, are logged.
 */
package com.common.common.announcement;

import android.app.Activity;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.LogUtils;

import app.announcement.AnnouncementLoader;
import app.announcement.ResultCallback;

public class AnnouncementManager {
    private static final String TAG = "COM-AnnouncementProvider";

    public static void start(Activity activity) {
        AnnouncementLoader.requestAnnouncement(activity, new ResultCallback<AnnouncementGetInfoResponse>() {
            @Override
            public void onSuccess(AnnouncementGetInfoResponse response) {
                for (AnnouncementGetInfoResponse.Announcement announcement : response.getData()) {
                    AnnouncementLoader.loadImage(activity, announcement.getImgUrl(), announcement.getId(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String imageName) {
                            LogUtils.log(TAG, "announcement image cached: " + imageName);
                        }

                        @Override
                        public void onFailed(String errCode, String errMsg) {
                            LogUtils.log(TAG, "announcement image failed: " + errMsg);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                LogUtils.log(TAG, "announcement request failed: " + errCode + " " + errMsg);
            }
        });
    }
}
