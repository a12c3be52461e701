/*
 * The game's own exceptions and their extra data, reported through the crash-report module
 * (BuglyHelper and its providers).
 */
package app.statistics;

import analytics.BuglyHelper;

public class ExceptionReporter {

    public static void reportException(int type, String name, String msg, String stack, boolean quit) {
        BuglyHelper.reportException(type, name, msg, stack, quit);
    }

    public static void setExceptionExtras(String key, String value) {
        BuglyHelper.setExceptionExtras(key, value);
    }
}
