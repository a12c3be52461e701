/*
 * Reads a configuration file that ships in the app's assets.
 */
package app.channel;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConfigReader {

    /**
     * The file's text, or null when the app has no such file.
     */
    public static String read(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
