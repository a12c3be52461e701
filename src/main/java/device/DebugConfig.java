package device;

/**
 * 调试开关配置
 */
public class DebugConfig {
    /**
     * 是否启用调试日志
     */
    public static boolean debugEnabled = false;
}
