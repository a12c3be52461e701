/*
 * Sends the app-performance events of the statistics SDK to its own server (platform 1), each with
 * the APM payload (device, memory, storage, process facts) once the collector is set up at the start.
 */
package app.statistics;

import java.util.HashMap;

import apm.bigimage.ApmInfoCollector;
import device.JsonUtils;

public class ApmReporter {

    public static void report(String name, HashMap<String, Object> params) {
        HashMap<String, Object> data = new HashMap<>();
        if (ApmInfoCollector.instance != null) {
            data.putAll(ApmInfoCollector.instance.buildReportData());
        }
        if (params != null) {
            data.putAll(params);
        }
        EventUploader.onEvent(name, JsonUtils.toJson(data), null);
    }
}
