/*
 * Runs the big-image scan for one detector on the looper it is given. Every message triggers a
 * scan, whatever it contains, and any Throwable from the scan is swallowed so the looper keeps
 * running.
 */
package apm.bigimage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DetectorHandler extends Handler {
    public final BigImageDetector detector;

    public DetectorHandler(BigImageDetector detector, Looper looper) {
        super(looper);
        this.detector = detector;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            BigImageDetector.checkView(this.detector);
        } catch (Throwable ignored) {
        }
    }
}
