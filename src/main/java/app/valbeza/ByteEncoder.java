/*
 * Encodes bytes as Base64 text without line breaks; the light pay path signs its order numbers so.
 */
package app.valbeza;

import android.util.Base64;

public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
