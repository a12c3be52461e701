/*
 * What the app tells the config server when it asks for its parameters: the app, its version and
 * channel, the device, and the hash of the parameters it already has.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import device.AppVersionInfo;

class ConfigParamCollector {

    Map<String, Object> collect(Context context, String requestHash) {
        Map<String, Object> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        params.put("version", AppVersionInfo.getVersionName(context));
        params.put("channel", ChannelUtil.getInstance().getChannel());
        params.put("deviceId", DevicesUtils.getDeviceId());
        params.put("country", DevicesUtils.getCountryCode(context));
        params.put("lang", Locale.getDefault().getLanguage());
        if (!TextUtils.isEmpty(requestHash)) {
            params.put("requestHash", requestHash);
        }
        return params;
    }
}
