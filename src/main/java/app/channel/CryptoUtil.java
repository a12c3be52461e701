/*
 * Static helpers for decoding strings and hashing. decryptPrimary and decryptSecondary forward the
 * input to the app environment's jniCall with selectors "3" and "5", normalise the reply through
 * CommonUtils.parseString, and return null on any exception. decryptWithKey decrypts Base64 text
 * via AesUtil, and the digest helpers hash UTF-8 bytes with MessageDigest and render them through
 * toHexUpper.
 */
package app.channel;

import com.common.common.UserAppEnv;

import com.common.common.utils.AesUtil;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;

import java.security.MessageDigest;

public class CryptoUtil {

    private static byte[] keyBytes = new byte[]{};
    private static byte[] ivBytes = new byte[]{};
    private static String cipherAlgorithm = "DESede";
    private static String charsetName = "UTF-8";


    public static String decryptPrimary(String src) {
        String result = null;
        try {

            String raw = UserAppEnv.getAppEnv().jniCall("3", src);

            result = CommonUtils.parseString(raw, null);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("" + e.getMessage());
        }

        return result;
    }

    public static String digestHex(byte[] src) {
        try {
            // Any failure here, including an unknown algorithm name, is rethrown unchecked instead
            // of being returned as null.
            MessageDigest digest = MessageDigest.getInstance("");
            digest.reset();
            digest.update(src);
            return toHexUpper(digest.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static public String digestHexOfString(String src) throws Exception {
        return digestHex(src.getBytes(charsetName));
    }


    public static String md5HexOfString(String src) throws Exception {
        return toHexUpper(MessageDigest.getInstance("MD5").digest(src.getBytes(charsetName)));
    }

    /**
     * Each byte is masked to 0–255 and zero-padded to two digits, so the output is exactly twice
     * the input length; example: bytes 0x0A and 0xFF give "0AFF".
     */
    public static String toHexUpper(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int x = 0; x < b.length; x++) {
            String s = Integer.toHexString(b[x] & 0xff);
            if (s.length() == 1)
                sb.append("0" + s);
            else
                sb.append(s);
        }
        return sb.toString().toUpperCase();
    }

    public static String decryptWithKey(String key, String originText) {
        try {
            // On failure the original ciphertext is returned, so the result alone does not show
            // whether decryption happened.
            originText = AesUtil.decryptBase64(originText, key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return originText;
    }

    public static String decryptSecondary(String src) {
        String result = null;
        try {
            String raw = UserAppEnv.getAppEnv().jniCall("5", src);
            result = CommonUtils.parseString(raw, null);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("" + e.getMessage());
        }
        return result;
    }


}
