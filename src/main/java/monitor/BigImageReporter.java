/*
 * Sends the big-image detector's findings as APM events through the statistics path. The detectors
 * scan the views on the looper given here, the main one.
 */
package monitor;

import android.os.Looper;

import com.common.apm.bean.BigImageReportBean;

import java.util.ArrayList;

import app.statistics.ApmReporter;

public class BigImageReporter {
    private static final BigImageReporter instance = new BigImageReporter();
    public final Looper looper = Looper.getMainLooper();

    public static BigImageReporter getInstance() {
        return instance;
    }

    public void report(ArrayList list) {
        for (Object bean : list) {
            ApmReporter.report("apm_big_image", ((BigImageReportBean) bean).toMap());
        }
    }
}
