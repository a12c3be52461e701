/*
 * The APM settings: the app's context, the APM version sent in each payload, and the source of the
 * app's extra payload fields (none when null).
 */
package com.common.apm.option;

import android.content.Context;

import com.common.apm.interfaces.EventDataExtInterface;

public class OptionConfig {
    private final Context context;
    private final String sdkVersion;
    private final EventDataExtInterface dataExtInterface;

    public OptionConfig(Context context, String sdkVersion, EventDataExtInterface dataExtInterface) {
        this.context = context;
        this.sdkVersion = sdkVersion;
        this.dataExtInterface = dataExtInterface;
    }

    public Context getContext() {
        return context;
    }

    public String getSDKVersion() {
        return sdkVersion;
    }

    public EventDataExtInterface getDataExtInterface() {
        return dataExtInterface;
    }
}
