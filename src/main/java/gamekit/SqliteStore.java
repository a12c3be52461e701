/*
 * Reads the game's own key-value store, which the engine keeps in an SQLite database of the app
 * (table "data", columns key and value).
 */
package gamekit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class SqliteStore {
    public static final String DB_NAME = "game_data.db";

    /**
     * The value kept under the key; "" when there is none.
     */
    public static String getValue(Context context, String key) {
        try {
            return read(context, new String[]{key}).optString(key, "");
        } catch (Exception e) {
            LogUtils.e("SqliteStore", "getValue " + key + ": " + e.getMessage());
            return "";
        }
    }

    /**
     * The keys that have a value, with their values, as a JSON object.
     */
    public static String getValues(Context context, String[] keys) {
        try {
            return read(context, keys).toString();
        } catch (Exception e) {
            LogUtils.e("SqliteStore", "getValues: " + e.getMessage());
            return "{}";
        }
    }

    private static JSONObject read(Context context, String[] keys) throws JSONException {
        JSONObject result = new JSONObject();
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            return result;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            for (String key : keys) {
                try (Cursor cursor = db.rawQuery("SELECT value FROM data WHERE key = ?", new String[]{key})) {
                    if (cursor.moveToFirst()) {
                        result.put(key, cursor.getString(0));
                    }
                }
            }
        }
        return result;
    }
}
