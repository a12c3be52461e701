/*
 * The crash-report module's route: what BuglyHelper asks of it.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

/**
 * Of the six methods, only isHappenException returns a value; the other five return nothing.
 */
public interface BuglyProvider {
    void initBugly(Context context);

    void reportException(int type, String name, String msg, String stack, boolean quit);

    void reportActiveEvent(String remark, Map<String, Object> data);

    void setExceptionExtrasFromGameStatic(String key, String value);

    void postCatchedException(Throwable throwable);

    boolean isHappenException();
}
