/*
 * The location number of a channel's local region: its place in the app's list of published
 * regions, the "country:region" pairs of PUBLISH_LOCAL (or of the setting PublishLocal when the
 * manifest has none), from which ChannelUtil takes the local region.
 */
package com.common.common.utils;

import android.text.TextUtils;

import com.common.common.AppConfig;

public class ChannelLocationUtils {

    /**
     * The position (from 0) of the region in the published list; -1 when the list does not name it.
     */
    public static int toLocation(String local) {
        String published = ChannelUtil.getInstance().getPublishLocal();
        if (TextUtils.isEmpty(published) || !published.contains(":")) {
            published = AppConfig.getString("PublishLocal", "");
        }
        String[] entries = published.split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] pair = entries[i].split(":");
            if (pair.length == 2 && pair[1].equals(local)) {
                return i;
            }
        }
        return -1;
    }
}
