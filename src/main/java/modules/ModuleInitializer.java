/*
 * Starts the SDK's modules when the app starts: registers the analytics modules, starts the
 * statistics SDK, crash reports and attribution, counts the launch, and syncs the online
 * parameters.
 */
package modules;

import android.app.Application;

import com.common.apm.option.OptionConfig;

import com.adv.core.AdsManager;
import com.common.common.AppConfig;
import com.common.common.utils.LaunchCounter;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import analytics.AppsFlyerHelper;
import apm.bigimage.ApmInfoCollector;
import app.channel.DevicePerformanceMonitor;
import base.ActivityTracker;
import monitor.AppLifecycleTracker;
import app.analytics.AppsFlyerProvider2;
import app.analytics.BuglyProviderImpl;
import app.analytics.FirebaseProviderImpl;
import app.callback.GameLoginManager;
import app.channel.AnalyticsFacade;
import app.config.ConfigHelper;
import app.statistics.StatisticHelper;
import providers.ProviderManager;

public class ModuleInitializer {

    public static void init(Application application) {
        // The tracker's start time is set when its class first loads, so from this call at the
        // latest it counts the app's run time and follows every activity started after it.
        application.registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        ApmInfoCollector.getInstance(new OptionConfig(application, ActivityTracker.getSdkVersion(), null));
        // Each provider interface gets its implementation before the statistics start below;
        // AppsFlyer's is the shared instance, the other two are new objects.
        ProviderManager.getInstance().register(FirebaseProvider.class, new FirebaseProviderImpl());
        ProviderManager.getInstance().register(BuglyProvider.class, new BuglyProviderImpl());
        ProviderManager.getInstance().register(AppsFlyerProvider.class, AppsFlyerProvider2.getInstance());
        StatisticHelper.startStatistic(application);
        AnalyticsFacade.initSdk(application);
        GameLoginManager.getInstance().initSdk(application);
        // The delayReportStatistic setting is read from the app config and counts as false when it
        // is absent.
        AppsFlyerHelper.init(application, AppConfig.getBoolean("delayReportStatistic", false));
        LaunchCounter.getInstance().recordLaunch(application);
        // The listener is added before syncConfig starts the sync, so the device performance
        // collection starts once that sync succeeds.
        ConfigHelper.addConfigSuccessListener(() -> DevicePerformanceMonitor.getInstance().startCollecting());
        ConfigHelper.syncConfig();
        // The ads SDK starts last, after analytics, login and the config sync have been set going.
        AdsManager.getInstance().initAdsSdk(application);
    }
}
