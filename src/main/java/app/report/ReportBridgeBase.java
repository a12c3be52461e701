/*
 * Base of the report bridges (AdReportBridge). No member of it is called.
 */
package app.report;

public class ReportBridgeBase {
}
