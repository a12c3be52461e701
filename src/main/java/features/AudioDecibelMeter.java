/*
 * The microphone's sound level for the game. start records 16-bit mono PCM with AudioRecord on a
 * worker thread and keeps the level of the latest buffer, in dB (10 * log10 of the mean square of
 * the samples, 0 for silence); getAudioDecibel reads it, stop ends the recording.
 * getMicSupportStatus answers 0 when the device has no microphone, 1 when it has one and the app
 * may record, 2 when the RECORD_AUDIO permission is still missing. requestPermission asks for that
 * permission on the game screen; the answer reaches the game once the screen hands it to
 * onRequestPermissionsResult.
 */
package features;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.callback2.GameCallbackHelper;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

public class AudioDecibelMeter {
    private static final String TAG = "AudioDecibelMeter";
    public static final int REQUEST_CODE = 7150;
    private static final int SAMPLE_RATE = 8000;

    private static AudioRecord audioRecord;
    private static Thread worker;
    private static volatile boolean running;
    private static volatile int decibel;

    public static int getMicSupportStatus() {
        Context context = UserApp.curApp();
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            return 0;
        }
        return hasPermission(context) ? 1 : 2;
    }

    private static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission() {
        Context context = UserAppHelper.getInstance().getAppContext();
        if (hasPermission(UserApp.curApp())) {
            GameCallbackHelper.getInstance().onRequestRecordAudioPermission(true);
        } else if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        }
    }

    /** The game screen hands on the answer to each permission request. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            GameCallbackHelper.getInstance().onRequestRecordAudioPermission(
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public static synchronized boolean start() {
        if (running) {
            return true;
        }
        if (!hasPermission(UserApp.curApp())) {
            LogUtils.e(TAG, "start: no RECORD_AUDIO permission");
            return false;
        }
        final int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return false;
        }
        record.startRecording();
        audioRecord = record;
        running = true;
        worker = new Thread(() -> {
            short[] buffer = new short[size / 2];
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    double sum = 0;
                    for (int i = 0; i < read; i++) {
                        sum += (double) buffer[i] * buffer[i];
                    }
                    decibel = sum > 0 ? (int) Math.round(10 * Math.log10(sum / read)) : 0;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "common-AudioDecibelMeter");
        worker.start();
        return true;
    }

    public static synchronized boolean stop() {
        if (!running) {
            return false;
        }
        running = false;
        worker.interrupt();
        try {
            worker.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        worker = null;
        decibel = 0;
        return true;
    }

    public static int getAudioDecibel() {
        return decibel;
    }
}
