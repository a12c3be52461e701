/*
 * Reads the config server's answer, a JSON object: "code" ("0000" when it went well), "serverTime"
 * (ms), "configVersion", "ab" (A/B parameters), and either "params" with their new "requestHash",
 * or no "params" when the hash the app sent still matches. Extra files named under "ossUrlParam"
 * are then loaded.
 */
package app.onlineconfig;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class ConfigResponseParser {
    private final OnlineConfigClient client;
    private final OnlineConfigCache cache;
    private final ConfigLoadTracker tracker;

    ConfigResponseParser(OnlineConfigClient client, OnlineConfigCache cache, ConfigLoadTracker tracker) {
        this.client = client;
        this.cache = cache;
        this.tracker = tracker;
    }

    ConfigResult parse(Context context, String json) throws Exception {
        JsonObject response = JsonParser.parseString(json).getAsJsonObject();
        String code = response.has("code") ? response.get("code").getAsString() : "";
        if (!"0000".equals(code)) {
            throw new IllegalStateException("config server answered code " + code);
        }
        cache.setConfigVersion(response.get("configVersion"));
        cache.saveServerTime(response.get("serverTime"));
        JsonObject ab = response.has("ab") ? response.getAsJsonObject("ab") : null;
        boolean updated = response.has("params");
        if (updated) {
            cache.applyServerParams(context, response.getAsJsonObject("params"), ab);
            cache.setRequestHash(response.get("requestHash").getAsString());
        } else {
            cache.mergeCachedParams(context, ab);
        }
        new OssConfigLoader(client, tracker).applyOssUrlParams(context, response);
        return new ConfigResult(updated);
    }
}
