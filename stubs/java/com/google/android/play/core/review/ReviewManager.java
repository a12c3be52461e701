/*
 * Stand-in for the Play In-App Review API. There is no Play store here: requestReviewFlow answers a
 * review flow for the app's package, and launching it puts one "[Review] ..." line on System.out and
 * in the shown list where Play would show its rating card. Results arrive on the main thread.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewManager {
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());

    public static final class ReviewInfo {
        private final String packageName;

        ReviewInfo(String packageName) {
            this.packageName = packageName;
        }
    }

    public interface Listener<T> {
        void onComplete(T result);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ReviewManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }

    public void requestReviewFlow(Listener<ReviewInfo> listener) {
        ReviewInfo info = new ReviewInfo(context.getPackageName());
        main.post(() -> listener.onComplete(info));
    }

    public void launchReviewFlow(Activity activity, ReviewInfo info, Listener<Void> listener) {
        String line = "[Review] review card for " + info.packageName + " on " + activity.getClass().getSimpleName();
        shown.add(line);
        System.out.println(line);
        main.post(() -> listener.onComplete(null));
    }
}
