/*
 * Names the process and the thread for the APM payload.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /** "process name(pid)/thread name". */
    public static String getProcessThreadInfo(Context context, Thread thread) {
        // Stays "" when no listed process has this pid, so the result then starts with "(".
        String process = "";
        List<ActivityManager.RunningAppProcessInfo> infos =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // getRunningAppProcesses can return null, and the loop is then skipped.
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                // Matching on this process's own pid picks its entry out of all running app
                // processes.
                if (info.pid == Process.myPid()) {
                    process = info.processName;
                }
            }
        }
        // Example: process "app:push", pid 4321, thread "main" gives "app:push(4321)/main".
        return process + "(" + Process.myPid() + ")/" + thread.getName();
    }
}
