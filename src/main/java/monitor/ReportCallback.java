/*
 * Receives the thread monitor's log lines and its reports.
 */
package monitor;

import java.util.HashMap;

public interface ReportCallback {
    void log(String tag, String msg);

    void report(HashMap<String, Object> data);
}
