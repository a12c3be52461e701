/*
 * Classifies how the app was opened from its launch Intent and keeps a user-info token taken from
 * a link path. resolveOpenSource checks sources in fixed priority: Firebase push, a pending
 * OneSignal flag, Umeng push, local push, widget scheme, https deep link, then any other scheme,
 * returning the first match as open_source and open_uri entries. parseIntentData stores the last
 * path segment in static state that getOpenAppUserInfo reads and clearOpenAppUserInfo resets.
 * oneSignalPushPending is set from outside and consumed by the next resolveOpenSource call that
 * reaches its check.
 */
package app.channel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class OpenSourceParser {
    /**
     * Last path segment from parseIntentData; empty until a path is parsed and again after
     * clearOpenAppUserInfo.
     */
    private static String openAppUserInfo = "";
    /**
     * Consumed once: resolveOpenSource clears it when it reports a OneSignal open, but a Firebase
     * push or a null intent leaves it set.
     */
    public static boolean oneSignalPushPending = false;

    /**
     * Matches only when the CM_TYPE extra equals UM_PUSH_REMOTE; a missing key leaves the empty
     * default, which never matches.
     */
    private static boolean isUmengPush(Bundle bundle) {
        if (bundle == null)
            return false;

        String type = "";
        if (bundle.keySet().contains("CM_TYPE")) {
            type = bundle.getString("CM_TYPE", "");
        }

        if (type.equals("UM_PUSH_REMOTE")) {
            return true;
        }

        return false;
    }

    public static void parseIntentData(Intent intent) {
        try {
            if (intent == null) {
                LogUtils.logMessage("parseIntentData: Intent is null");
                return;
            }

            Uri data = intent.getData();
            String action = intent.getAction();

            LogUtils.logMessage("parseIntentData: Data exists, action: " + (action != null ? action : "null"));

            // Example: path /open/abc splits to "", "open", "abc" and stores abc; a path of "/"
            // splits to an empty array because split drops trailing empty strings, so nothing is
            // stored and the earlier value stays.
            if (data != null && !TextUtils.isEmpty(data.getPath())) {
                String path = data.getPath();
                String[] segments = path.split("/");

                if (segments.length > 0) {
                    String lastSegment = segments[segments.length - 1];
                    openAppUserInfo = lastSegment;
                    LogUtils.logMessage("parseIntentData: openAppUserInfo=" + openAppUserInfo);
                } else {
                    LogUtils.logMessage("parseIntentData: Path does not contain any segments");
                }
            } else {
                LogUtils.logMessage("parseIntentData: Path is empty or null");
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, leaving openAppUserInfo as it was.
            LogUtils.log("parseIntentData: Exception occurred", e.getMessage());
        }
    }

    private static boolean isWidgetIntent(Intent intent) {
        if (intent == null)
            return false;

        return "widget_open".equals(intent.getScheme());
    }

    private static boolean hasScheme(Intent intent) {
        if (intent == null)
            return false;

        return !TextUtils.isEmpty(intent.getScheme());
    }

    public static void clearOpenAppUserInfo() {
        openAppUserInfo = "";
    }

    /**
     * Detected solely by the presence of the google.message_id extra, whatever its value.
     */
    private static boolean isFirebasePush(Bundle bundle) {
        if (bundle == null)
            return false;

        return bundle.keySet().contains("google.message_id");
    }

    private static boolean isHttpsIntent(Intent intent) {
        if (intent == null)
            return false;

        return "https".equals(intent.getScheme());
    }

    private static boolean isLocalPush(Bundle bundle) {
        if (bundle == null)
            return false;

        String type = "";
        if (bundle.keySet().contains("CM_TYPE")) {
            type = bundle.getString("CM_TYPE", "");
        }

        if (type.equals("LOCAL_PUSH")) {
            return true;
        }

        return false;
    }

    /**
     * Returns null, not an empty map, when the intent is null or no source matches, so callers
     * must null-check. Order matters: widget_open and https are tested before the generic scheme
     * check, which would otherwise also match them.
     */
    public static Map<String, String> resolveOpenSource(Intent intent) {
        Map<String, String> res = new HashMap<>();
        if (intent != null) {

            if (isFirebasePush(intent.getExtras())) {
                res.put("open_source", "push");
                res.put("open_uri", "firebase_push");
                return res;
            }

            if (oneSignalPushPending) {
                res.put("open_source", "push");
                res.put("open_uri", "onesignal_push");
                OpenSourceParser.oneSignalPushPending = false;
                return res;
            }

            if (isUmengPush(intent.getExtras())) {
                res.put("open_source", "push");
                res.put("open_uri", "umeng_push");
                return res;
            }

            if (isLocalPush(intent.getExtras())) {
                res.put("open_source", "push");
                res.put("open_uri", "local_push");
                return res;
            }

            //widget
            if (isWidgetIntent(intent)) {
                res.put("open_source", "widget_open");
                Uri data = intent.getData();
                if (data != null) {
                    res.put("open_uri", data.toString());
                }
                return res;
            }

            if (isHttpsIntent(intent)) {
                res.put("open_source", "deep_link");
                Uri data = intent.getData();
                if (data != null) {
                    res.put("open_uri", data.toString());
                }
                return res;
            }

            // Catch-all for any remaining non-empty scheme; open_uri is omitted when the intent
            // carries no data.
            if (hasScheme(intent)) {
                res.put("open_source", "other_protocal");
                Uri data = intent.getData();
                if (data != null) {
                    res.put("open_uri", data.toString());
                }
                return res;
            }

        }

        return null;
    }

    public static String getOpenAppUserInfo() {
        return openAppUserInfo;
    }

}
