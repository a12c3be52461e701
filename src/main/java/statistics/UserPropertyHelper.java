/*
 * Sets the user properties that the game sends as one JSON object, each as a Firebase user
 * property.
 */
package statistics;

import com.common.common.utils.LogUtils;

import org.json.JSONObject;

import java.util.Iterator;

import analytics.FirebaseHelper;

public class UserPropertyHelper {

    public static void setUserProperty(String json) {
        try {
            JSONObject properties = new JSONObject(json);
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                FirebaseHelper.setUserProperty(key, properties.optString(key));
            }
        } catch (Exception e) {
            LogUtils.e("COM-UserPropertyHelper", "user properties are not a JSON object: " + json);
        }
    }
}
