/*
 * Reads the arguments that the game passes to a bridge action: a JSON array, or a plain value.
 */
package gamekit;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArgParser {

    public static JSONArray toJsonArray(String json) {
        return parseArray(json);
    }

    /**
     * The array, or an empty one when the text is empty or not a JSON array.
     */
    public static JSONArray parseArray(String json) {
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

    public static long parseLong(String value, long defValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static float parseFloat(String value, float defValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * The array's items as strings; null for no array.
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    /**
     * The bytes of a JSON array of numbers; empty when the text is not one.
     */
    public static byte[] toByteArray(String json) {
        JSONArray array = parseArray(json);
        byte[] result = new byte[array.length()];
        for (int i = 0; i < result.length; i++) {
            if (!(array.opt(i) instanceof Number)) {
                return new byte[0];
            }
            result[i] = (byte) array.optInt(i);
        }
        return result;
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
