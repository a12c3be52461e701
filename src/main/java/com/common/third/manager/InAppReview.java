/*
 * Google Play's in-app review: reviewToGooglePlay asks Play for a review flow and shows it over the
 * game screen.
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.google.android.play.core.review.ReviewManager;

public class InAppReview {
    private static final String TAG = "InAppReview";

    /**
     * Runs only when the app context is the game's activity and that activity is not finishing;
     * otherwise it logs the case and returns.
     */
    public static void reviewToGooglePlay() {
        Context context = UserAppHelper.getInstance().getAppContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            LogUtils.e(TAG, "reviewToGooglePlay: no game screen");
            return;
        }
        final Activity activity = (Activity) context;
        final ReviewManager manager = ReviewManager.create(activity);
        // The review flow is requested first, and its info is then passed to launchReviewFlow; the
        // completion callback only logs that the flow ended.
        manager.requestReviewFlow(info -> manager.launchReviewFlow(activity, info,
                done -> LogUtils.d(TAG, "review flow finished")));
    }
}
