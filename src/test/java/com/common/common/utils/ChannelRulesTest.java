package com.common.common.utils;

import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.AppInfoCache;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelRulesTest.WeightedChannelApp.class)
public class ChannelRulesTest {

    public static class WeightedChannelApp extends UserApp {
        @Override
        public void onCreate() {
            AppInfoCache.getApplicationInfo2(this).metaData.putString("UMENG_CHANNEL", "huawei:0|xiaomi:5");
            super.onCreate();
        }
    }

    @Test
    public void weightedChannelsPickByWeightAndKeepTheChannelsIndex() {
        assertEquals("xiaomi", ChannelUtil.getInstance().getChannel());
        assertEquals(1, ChannelUtil.getInstance().getChannelIdFromPrefs());
        assertEquals("huawei", ChannelUtil.getInstance().getBaseChannel());
    }
}
