/*
 * Final ad report bridge that adds no members to ReportBridgeBase.
 */
package app.report;

public final class AdReportBridge extends ReportBridgeBase {
}
