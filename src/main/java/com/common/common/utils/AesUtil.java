/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding and carries the ciphertext as
 * Base64. The string methods wrap the byte methods: encryptBase64 turns text into UTF-8 bytes,
 * encrypts them and Base64-encodes the result, and decryptBase64 runs the reverse path. Both byte
 * methods build the key and IV the same way from plain strings that are padded or cut to 16
 * characters, so both sides must pass the same key and IV strings. Failures are logged through
 * ExceptionLogger and come back as null results, not as thrown exceptions.
 */
package com.common.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import device.ExceptionLogger;

public class AesUtil {

    public static String decryptBase64(String base64String, String keyStr, String ivStr) {
        String plaintext = null;

        // 先对Base64字符串进行解码
        byte[] decodedBytes = null;
        try {
            // Null or empty input leaves decodedBytes null, and so does invalid Base64 after its
            // exception is logged. That null still goes on to decryptBytes, whose catch turns any
            // cipher failure into a null return.
            decodedBytes = decodeBase64(base64String);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        // 接下来，你可以使用Java的SecretKeySpec和Cipher类来进行AES解密
        byte[] plaintextBytes = decryptBytes(decodedBytes, keyStr, ivStr);
        if (plaintextBytes == null) {
            return null;
        }

        // 最后，将解密后的字节数组转换回字符串
        try {
            // Decoded as UTF-8 to match the encoding that encryptBase64 uses on the way in.
            plaintext = new String(plaintextBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        return plaintext;
    }

    public static String encrypt(String data, String secretKey) {
        // Passes a null IV, which buildIv turns into sixteen '0' characters, so this output
        // decrypts with decryptBase64(text, secretKey, null).
        return encryptBase64(data, secretKey, null);
    }

    public static String encryptBase64(String plainText, String keyStr, String ivStr) {
        // 取得字符串的UTF-8字节
        byte[] dataBytes = null;
        try {
            // A null plainText throws here. The exception is logged, dataBytes stays null, and
            // that null is handed to encryptBytes unchanged.
            dataBytes = plainText.getBytes("UTF-8");
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        // 使用AES加密
        byte[] encryptedBytes = encryptBytes(dataBytes, keyStr, ivStr);
        //base64
        return encodeBase64(encryptedBytes);
    }

    /**
     * Derives the AES key from a string. Null becomes empty, short strings are right-padded with
     * '0' characters, and long ones are cut to their first 16, so "abc" becomes
     * "abc0000000000000". The cut counts characters, not bytes, so non-ASCII characters encode to
     * more than 16 UTF-8 bytes and change the key size.
     */
    private static SecretKeySpec buildKey(String keyStr) {
        if (keyStr == null) {
            keyStr = "";
        }
        StringBuffer buf = new StringBuffer(16);
        buf.append(keyStr);
        while (buf.length() < 16) {
            buf.append("0");
        }
        if (buf.length() > 16) {
            buf.setLength(16);
        }
        byte[] keyBytes = null;
        try {
            keyBytes = buf.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Builds the CBC IV with the same pad-or-cut rule as buildKey, so a null or empty ivStr yields
     * sixteen '0' characters.
     */
    private static IvParameterSpec buildIv(String ivStr) {
        if (ivStr == null) {
            ivStr = "";
        }
        StringBuffer buf = new StringBuffer(16);
        buf.append(ivStr);
        while (buf.length() < 16) {
            buf.append("0");
        }
        if (buf.length() > 16) {
            buf.setLength(16);
        }
        byte[] ivBytes = null;
        try {
            ivBytes = buf.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        return new IvParameterSpec(ivBytes);
    }

    public static byte[] decryptBytes(byte[] dataBytes, String keyStr, String ivStr) {
        byte[] plaintextBytes = null;
        try {
            SecretKeySpec secretKey = buildKey(keyStr);
            // Any exception from building the key, from init or from doFinal is caught below and
            // yields null. This includes a padding error from a wrong key or IV.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = buildIv(ivStr);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            plaintextBytes = cipher.doFinal(dataBytes);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return plaintextBytes;
    }

    public static byte[] encryptBytes(byte[] dataBytes, String keyStr, String ivStr) {
        byte[] encryptedBytes = null;
        try {
            SecretKeySpec secretKey = buildKey(keyStr);
            // Each call creates its own Cipher, so calls share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = buildIv(ivStr);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            encryptedBytes = cipher.doFinal(dataBytes);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return encryptedBytes;
    }

    /**
     * Returns null, not an empty array, for null or empty input. Malformed Base64 makes
     * Base64.decode throw, and the declared Exception passes that to the caller.
     */
    public static byte[] decodeBase64(String base64String) throws Exception {
        byte[] decodedBytes = null;
        if (base64String != null && !base64String.isEmpty()) {
            decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        }
        return decodedBytes;
    }

    public static String encodeBase64(byte[] bytes) {
        // Base64.DEFAULT wraps long output and ends it with a newline, so the returned string
        // contains line breaks. decodeBase64 uses the same flag and accepts them.
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }
}
