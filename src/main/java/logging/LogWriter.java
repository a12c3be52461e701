/*
 * Holds a set of string fields decoded by XorDecoder when the class initializes, plus two thin
 * logging methods that pass a message to the LogManager singleton's matching method only when the
 * private loggingEnabled flag is true.
 */
package logging;

import com.common.common.utils.LogManager;

import app.crypto.XorDecoder;

public class LogWriter {

    /**
     * 字符串常量（加密存储）
     */
    public static String stringConstant1 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    /**
     * Each field is assigned once at class initialization from its own pair of byte arrays and
     * stays public and non-final afterwards.
     */
    public static String stringConstant2 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant3 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant4 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant5 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant6 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant7 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant8 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant9 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    public static String stringConstant10 = XorDecoder.decodeXor(new byte[]{}, new byte[]{});

    private static String internalString = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    /**
     * Starts false; while it stays false, both methods drop messages without touching LogManager.
     */
    private static boolean loggingEnabled = false;

    /**
     * 记录日志
     */
    public static void logMessage(String msg) {
        if (loggingEnabled) {
            LogManager.getInstance().logMessage(msg);
        }
    }

    /**
     * 记录日志
     */
    public static void logRecord(String msg) {
        if (loggingEnabled) {
            LogManager.getInstance().logRecord(msg);
        }
    }
}
