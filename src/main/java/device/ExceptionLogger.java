/*
 * Prints a caught exception's stack trace only while DebugConfig.debugEnabled is true, otherwise
 * discards it.
 */
package device;

public class ExceptionLogger {
    /**
     * 异常日志记录
     */
    public static void logException(Exception e) {
        if (DebugConfig.debugEnabled) {
            e.printStackTrace();
        }
    }
}
