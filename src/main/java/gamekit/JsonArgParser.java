/*
 * Reads the arguments that the game passes to a bridge action: a JSON array, or a plain value.
 */
package gamekit;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArgParser {

    /**
     * The array, or an empty one when the text is empty or not a JSON array.
     */
    public static JSONArray toJsonArray(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                return new JSONArray();
            }
        }
        return new JSONArray();
    }

    public static int parseInt(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean parseBoolean(String value, boolean defValue) {
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defValue;
    }
}
