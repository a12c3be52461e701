/*
 * Reports video ad errors as an "ortb_video_data" statistics event through StatisticHelper.
 * reportVideoError reuses reportVideoAd with an empty URL, so only the ad type and error message
 * are sent.
 */
package calleRix;

import android.text.TextUtils;

import java.util.HashMap;

import app.statistics.StatisticHelper;

public class VideoAdReporter {

    public static void reportVideoError(int videoAdType, String errorMsg) {
        reportVideoAd(videoAdType, errorMsg, "");
    }

    public static void reportVideoAd(int adType, String errorMsg, String videoErrorUrl) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("video_ad_type", adType);
        params.put("video_error_type", errorMsg);
        // A null or empty URL is left out, so the event then carries two properties.
        if (!TextUtils.isEmpty(videoErrorUrl)) {
            params.put("video_error_url", videoErrorUrl);
        }
        StatisticHelper.trackWithProps("ortb_video_data", params, 1);
    }

    public static void onVideoEvent(int eventType, String data) {

    }
}
