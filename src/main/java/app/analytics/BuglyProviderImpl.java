/*
 * The crash-report module, through the Bugly SDK. The app id is the "BUGLY_ID" setting. A game
 * exception reported with quit ends the app after the report.
 */
package app.analytics;

import android.content.Context;

import com.common.common.AppConfig;
import com.common.common.AppState;
import com.common.common.UserAppHelper;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BuglyProviderImpl implements BuglyProvider {
    private Context context;
    /**
     * Volatile so that a read on any thread sees the flag that postCatchedException sets. Nothing
     * resets it, so once true it stays true.
     */
    private volatile boolean exceptionHappened;

    @Override
    public void initBugly(Context context) {
        // Keeps the application context, which setExceptionExtrasFromGameStatic needs later.
        this.context = context.getApplicationContext();
        // When the "BUGLY_ID" setting is missing, Bugly is started with an empty id. The SDK's
        // debug mode follows AppState.debugBuild.
        CrashReport.initCrashReport(this.context, AppConfig.getString("BUGLY_ID", ""), AppState.debugBuild);
    }

    @Override
    public void reportException(int type, String name, String msg, String stack, boolean quit) {
        // Type and stack are stored as user data first, so they are in place before the exception
        // is posted.
        setExceptionExtrasFromGameStatic("exception_type", String.valueOf(type));
        setExceptionExtrasFromGameStatic("exception_stack", stack);
        // The game's error is wrapped with the message "name: msg". Its Java stack is this
        // method's, so the game's own stack travels only in exception_stack.
        postCatchedException(new RuntimeException(name + ": " + msg));
        if (quit) {
            UserAppHelper.getInstance().exitApp();
        }
    }

    @Override
    public void reportActiveEvent(String remark, Map<String, Object> data) {
        // The data is written with Map.toString, for example "login {step=2}".
        setExceptionExtrasFromGameStatic("active_event", remark + " " + data);
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String key, String value) {
        // Before initBugly runs, context is null and the value is dropped.
        if (context != null) {
            CrashReport.putUserData(context, key, value);
        }
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        // The flag is set even when Bugly was never started.
        exceptionHappened = true;
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public boolean isHappenException() {
        return exceptionHappened;
    }
}
