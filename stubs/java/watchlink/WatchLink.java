/*
 * Stand-in for the watch link SDK (the phone-to-watch messaging and file transfer that the game's
 * watch actions use; the tree does not say which vendor's SDK it is). There is no watch here: the
 * stand-in plays one paired watch. connect links to it; a message sent to it comes back from it to
 * the receiver; a file sent to it is copied in chunks at a watch link's pace (with progress, and
 * cancellable until it is done) into the watch's folder, then the watch sends it back and it lands
 * in the app's files folder watchlink/received. Sending before connect fails with NOT_CONNECTED.
 * Results arrive on the main thread.
 */
package watchlink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchLink {
    public static final int SUCCESS = 0;
    public static final int NOT_CONNECTED = 1;
    public static final int FILE_ERROR = 2;
    public static final int CANCELLED = 3;
    public static final int NO_TRANSFER = 4;

    public interface ResultListener {
        void onResult(int code);
    }

    public interface FileListener extends ResultListener {
        void onProgress(int percent);
    }

    public interface Receiver {
        void onConnect(int code);

        void onMessage(String message);

        void onFile(File file);
    }

    private static WatchLink instance;

    private final Context context;
    private final File watchDir;
    private final File receivedDir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, AtomicBoolean> transfers = new ConcurrentHashMap<>();
    private volatile boolean connected;
    private volatile Receiver receiver;

    private WatchLink(Context context) {
        this.context = context;
        watchDir = new File(context.getFilesDir(), "watchlink/watch");
        receivedDir = new File(context.getFilesDir(), "watchlink/received");
    }

    public static synchronized WatchLink getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WatchLink(context.getApplicationContext());
        }
        return instance;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void connect(ResultListener listener) {
        connected = true;
        main.post(() -> {
            listener.onResult(SUCCESS);
            Receiver r = receiver;
            if (r != null) {
                r.onConnect(SUCCESS);
            }
        });
    }

    public void sendMessage(String message, ResultListener listener) {
        if (!connected) {
            main.post(() -> listener.onResult(NOT_CONNECTED));
            return;
        }
        main.post(() -> {
            listener.onResult(SUCCESS);
            Receiver r = receiver;
            if (r != null) {
                r.onMessage(message);
            }
        });
    }

    public void sendFile(File file, FileListener listener) {
        if (!connected || !file.isFile()) {
            main.post(() -> listener.onResult(connected ? FILE_ERROR : NOT_CONNECTED));
            return;
        }
        AtomicBoolean cancelled = new AtomicBoolean();
        transfers.put(file.getAbsolutePath(), cancelled);
        new Thread(() -> {
            int code = transfer(file, cancelled, listener);
            transfers.remove(file.getAbsolutePath(), cancelled);
            main.post(() -> listener.onResult(code));
            if (code == SUCCESS) {
                echoFile(new File(watchDir, file.getName()));
            }
        }, "watchlink-send").start();
    }

    private int transfer(File file, AtomicBoolean cancelled, FileListener listener) {
        watchDir.mkdirs();
        File target = new File(watchDir, file.getName());
        long total = Math.max(1, file.length());
        long done = 0;
        byte[] chunk = new byte[16 * 1024];
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
                if (cancelled.get()) {
                    break;
                }
                out.write(chunk, 0, n);
                done += n;
                final int percent = (int) (done * 100 / total);
                main.post(() -> listener.onProgress(percent));
                Thread.sleep(20);
            }
        } catch (IOException e) {
            target.delete();
            return FILE_ERROR;
        } catch (InterruptedException e) {
            cancelled.set(true);
        }
        if (cancelled.get()) {
            target.delete();
            return CANCELLED;
        }
        return SUCCESS;
    }

    private void echoFile(File onWatch) {
        try {
            receivedDir.mkdirs();
            File received = new File(receivedDir, onWatch.getName());
            Files.copy(onWatch.toPath(), received.toPath(), StandardCopyOption.REPLACE_EXISTING);
            main.post(() -> {
                Receiver r = receiver;
                if (r != null) {
                    r.onFile(received);
                }
            });
        } catch (IOException e) {
            System.out.println("[WatchLink] watch could not send back " + onWatch + ": " + e);
        }
    }

    public void cancelFile(File file, ResultListener listener) {
        AtomicBoolean cancelled = transfers.get(file.getAbsolutePath());
        if (cancelled != null) {
            cancelled.set(true);
        }
        main.post(() -> listener.onResult(cancelled != null ? SUCCESS : NO_TRANSFER));
    }
}
