/*
 * What UserAppHelper hands to WorkManagerHelper.start: where the work threads' logs and monitor
 * reports go.
 */
package work;

import monitor.ReportCallback;

public interface WorkCallback extends ReportCallback {
}
