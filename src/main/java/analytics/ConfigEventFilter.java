package analytics;

import android.text.TextUtils;

import com.common.common.utils.LogUtils;

import com.google.gson.JsonElement;

public class ConfigEventFilter {
    private static ConfigEventFilter instance = new ConfigEventFilter();
    private volatile String[] events;

    private ConfigEventFilter() {
    }

    public static ConfigEventFilter getInstance() {
        return instance;
    }

    public void update(JsonElement jsonElement) {
        LogUtils.debug("StatisticFilterFromConfig", "eventFilter:" + jsonElement);
        if (jsonElement == null) {
            this.events = null;
            return;
        }
        String asString = jsonElement.getAsString();
        if (!TextUtils.isEmpty(asString)) {
            this.events = asString.replace("", ",").split(",");
        } else {
            this.events = null;
        }
    }

    public boolean contains(String str) {
        String[] strArr = this.events;
        if (strArr == null || strArr.length == 0) {
            return false;
        }
        for (int i = 0; i < strArr.length; i++) {
            if (str.equals(strArr[i])) {
                return true;
            }
        }
        return false;
    }
}
