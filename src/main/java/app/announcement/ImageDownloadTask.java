/*
 * A WorkTask that downloads one image with an HTTP GET and stores it as imageName + ".png" in the
 * context's external files directory. Results are reported on the Activity's UI thread. On a 200
 * response it copies the body to the file and posts SuccessRunnable, which hands imageName to the
 * callback. On an IOException it deletes the file and reports "-1" with errorMessage. Both streams
 * are closed in the finally block whichever path ran.
 */
package app.announcement;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.LogUtils;
import com.common.common.workmanager.WorkTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask extends WorkTask {
    final String url;
    final Context context;
    final String imageName;
    final long startTime;
    /**
     * Package-private so that SuccessRunnable can read callback and imageName from the task it is
     * given.
     */
    final ResultCallback callback;
    /**
     * Text handed to onFailed; AnnouncementLoader passes the caller's imgName here.
     */
    final String errorMessage;

    ImageDownloadTask(String name, String url, Context context, String imageName, long startTime, ResultCallback callback, String errorMessage) {
        super(name);
        this.url = url;
        this.context = context;
        this.imageName = imageName;
        this.startTime = startTime;
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void execute() {
        HttpURLConnection connection;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        File imageFile = new File(context.getExternalFilesDir(null), imageName + ".png");
        try {
            connection = (HttpURLConnection) (new URL(this.url)).openConnection();
            // Limits only the connection phase to 5 seconds.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            // HttpURLConnection throws an IOException here for error statuses, so those reach the
            // catch block before the status check.
            inputStream = connection.getInputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                outputStream = new FileOutputStream(imageFile);
                // Copies the body in 1 KB chunks until read returns -1.
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
                LogUtils.log("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - this.startTime));
                ((Activity) context).runOnUiThread(new SuccessRunnable(this));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Removes a partly written file so a later loadImage does not mistake it for a
            // finished cached image.
            imageFile.delete();
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // Concatenation turns a null errorMessage into the text "null".
                        callback.onFailed("-1", "" + errorMessage);
                    }
                }
            });
        } finally {
            // Each close has its own try, so a failure closing the file still lets the input
            // stream close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
