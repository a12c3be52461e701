/*
 * The link to the player's paired watch. Each result reaches the game as a status: SUCCESS (1) or
 * FAILURE (0). init connects; receive hands on what the watch sends (messages, files saved on the
 * phone); sendMessage and sendFile send to the watch; getSendFileProgress is the percent of a file
 * sent so far (100 once done, 0 for a file not being sent); cancelFile stops a file being sent.
 */
package features;

import com.common.common.UserApp;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import watchlink.WatchLink;

public class WatchConnector {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    public interface StatusCallback {
        void onStatus(int status);
    }

    private static WatchConnector instance;

    private final Map<String, Integer> progress = new ConcurrentHashMap<>();

    public static synchronized WatchConnector getInstance() {
        if (instance == null) {
            instance = new WatchConnector();
        }
        return instance;
    }

    private static WatchLink link() {
        return WatchLink.getInstance(UserApp.curApp());
    }

    private static int status(int code) {
        return code == WatchLink.SUCCESS ? SUCCESS : FAILURE;
    }

    public void init(StatusCallback callback) {
        link().connect(code -> callback.onStatus(status(code)));
    }

    public void receive(final ReceiveDataFromWatchCallBack callBack) {
        link().setReceiver(new WatchLink.Receiver() {
            @Override
            public void onConnect(int code) {
                callBack.onConnect(status(code));
            }

            @Override
            public void onMessage(String message) {
                callBack.onMessage(message);
            }

            @Override
            public void onFile(File file) {
                callBack.onFile(file.getAbsolutePath());
            }
        });
    }

    public void sendMessage(String message, StatusCallback callback) {
        link().sendMessage(message, code -> callback.onStatus(status(code)));
    }

    public void sendFile(final String path, final StatusCallback callback) {
        progress.put(path, 0);
        link().sendFile(new File(path), new WatchLink.FileListener() {
            @Override
            public void onProgress(int percent) {
                progress.put(path, percent);
            }

            @Override
            public void onResult(int code) {
                if (code == WatchLink.SUCCESS) {
                    progress.put(path, 100);
                } else {
                    progress.remove(path);
                }
                callback.onStatus(status(code));
            }
        });
    }

    public int getSendFileProgress(String path) {
        Integer percent = progress.get(path);
        return percent == null ? 0 : percent;
    }

    public void cancelFile(String path, StatusCallback callback) {
        link().cancelFile(new File(path), code -> callback.onStatus(status(code)));
    }
}
