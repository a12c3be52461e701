/*
 * Sends the app-performance events of the statistics SDK to its own server (platform 1).
 */
package app.statistics;

import java.util.HashMap;

import device.JsonUtils;

public class ApmReporter {

    public static void report(String name, HashMap<String, Object> params) {
        EventUploader.onEvent(name, JsonUtils.toJson(params == null ? new HashMap<>() : params), null);
    }
}
