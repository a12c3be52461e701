/*
 * XORs every byte of the input array in place with the first key byte (an empty key changes
 * nothing), then decodes the result as UTF-8.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

/**
 * 定义一个简单的异或解码类
 */
public final class XorDecoder {

    /**
     * 使用encryptKey[0]的值，依次异或encrypted的每个元素（直接修改encrypted）
     * @return 异或计算得出的原始字符串
     */
    public static String decodeXor(byte[] encrypted, byte[] encryptKey) {
        int key = encryptKey.length == 0 ? 0 : 0xFF & encryptKey[0];
        for (int i = 0, len = encrypted.length; i < len; ++i) {
            encrypted[i] = (byte) (encrypted[i] ^ key);
        }
        return new String(encrypted, StandardCharsets.UTF_8);
    }
}
