/*
 * The online-config module's log, its file store in the app's files directory, and its codecs:
 * parameters kept in the preferences and files are stored Base64-encoded, and the config server's
 * answers arrive Base64-encoded.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.common.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class ConfigLogger {
    private static final String TAG = "COM-OnlineConfig";

    public static void info(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void debug(String msg) {
        LogUtils.d(TAG, msg);
    }

    /**
     * Logs at debug level, the same as debug.
     */
    public static void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    /**
     * Null stays null. NO_WRAP keeps the result on one line; for example, "ab" becomes "YWI=".
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The decoded text; "" for empty input, null when it is not Base64.
     */
    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // DEFAULT also accepts input that has line breaks, so both wrapped and unwrapped text
            // decode.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Callers must tell null (bad input) apart from "" (empty input).
            return null;
        }
    }

    /**
     * Plain Base64 with no key, the same as encode, so decrypt(encrypt(s)) returns s.
     */
    public static String encrypt(String text) {
        return encode(text);
    }

    public static String decrypt(String text) {
        return decode(text);
    }

    public static String decryptResponse(String response) {
        return decode(response);
    }

    public static void writeFile(Context context, String name, String content) {
        // Replaces any existing file. A null content throws inside the try, where the exception is
        // caught and logged, but only after the file has been emptied.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.e(TAG, "write " + name + " failed: " + e.getMessage());
        }
    }

    public static String readFile(Context context, String name) {
        try (FileInputStream in = new FileInputStream(new File(context.getFilesDir(), name))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing or unreadable file gives null.
            return null;
        }
    }

    public static boolean fileExists(Context context, String name) {
        return new File(context.getFilesDir(), name).exists();
    }

    public static boolean deleteFile(Context context, String name) {
        // False when the file does not exist or cannot be deleted.
        return new File(context.getFilesDir(), name).delete();
    }
}
