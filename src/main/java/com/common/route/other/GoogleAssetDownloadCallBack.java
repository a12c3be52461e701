/*
 * Progress and end of an asset pack download: bytes downloaded of the total, the pack's folder on
 * success, the error code on failure.
 */
package com.common.route.other;

public interface GoogleAssetDownloadCallBack {
    void downloadScheduleCallBack(String moduleName, long downloadSize, long totalSize);

    void downloadSuccessCallBack(String moduleName, String filePath);

    void downloadFailCallBack(String moduleName, int errorCode);
}
