/*
 * Stand-in for Play Asset Delivery (asset packs that Google Play delivers after install). There is no
 * Play store here: the packs that "Play" holds are the folders under the directory named by the
 * system property assetpacks.dir, one folder a pack. fetch copies a pack's files on a worker thread
 * into the app's files folder assetpacks/<pack>, reporting DOWNLOADING with the bytes so far, then
 * COMPLETED, or FAILED with ERROR_PACK_UNAVAILABLE when there is no such pack (ERROR_IO when the
 * copy fails). Updates arrive on the main thread. A pack stays delivered across starts.
 */
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssetPackManager {
    public static final int DOWNLOADING = 2;
    public static final int COMPLETED = 4;
    public static final int FAILED = 5;
    public static final int ERROR_PACK_UNAVAILABLE = -2;
    public static final int ERROR_IO = -100;

    public interface Listener {
        void onStateUpdate(String packName, int status, long bytesDownloaded, long totalBytes, int errorCode);
    }

    private static AssetPackManager instance;

    private final Context context;
    private final File packsDir;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Long> downloading = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private AssetPackManager(Context context) {
        this.context = context;
        packsDir = new File(context.getFilesDir(), "assetpacks");
    }

    /**
     * Play hands out this manager through AssetPackManagerFactory.getInstance; this stub keeps its
     * own singleton instead and rebuilds it whenever a different application context is passed.
     */
    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AssetPackManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    private void report(String pack, int status, long done, long total, int errorCode) {
        main.post(() -> {
            for (Listener listener : listeners) {
                listener.onStateUpdate(pack, status, done, total, errorCode);
            }
        });
    }

    private static File source(String pack) {
        String dir = System.getProperty("assetpacks.dir");
        File source = dir == null || !valid(pack) ? null : new File(dir, pack);
        return source != null && source.isDirectory() ? source : null;
    }

    private static boolean valid(String pack) {
        return !pack.isEmpty() && !pack.contains("/") && !pack.startsWith(".") && !pack.endsWith(".part");
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Play answers an AssetPackLocation object here; this stub answers the pack folder's absolute
     * path as a String, or null when the pack is not delivered.
     */
    public String getPackLocation(String pack) {
        File location = new File(packsDir, pack);
        return valid(pack) && location.isDirectory() ? location.getAbsolutePath() : null;
    }

    public long getTotalBytes(String pack) {
        return getPackLocation(pack) != null ? sizeOf(new File(packsDir, pack)) : sizeOf(source(pack));
    }

    public synchronized long getBytesDownloaded(String pack) {
        Long done = downloading.get(pack);
        return done != null ? done : getPackLocation(pack) != null ? getTotalBytes(pack) : 0;
    }

    /**
     * Play's fetch takes a list of pack names and returns a Task; this stub takes one name,
     * returns nothing and reports only through the registered listeners.
     */
    public void fetch(final String pack) {
        if (getPackLocation(pack) != null) {
            long total = getTotalBytes(pack);
            report(pack, COMPLETED, total, total, 0);
            return;
        }
        final File source = source(pack);
        if (source == null) {
            report(pack, FAILED, 0, 0, ERROR_PACK_UNAVAILABLE);
            return;
        }
        synchronized (this) {
            if (downloading.containsKey(pack)) {
                return;
            }
            downloading.put(pack, 0L);
        }
        new Thread(() -> {
            long total = sizeOf(source);
            File part = new File(packsDir, pack + ".part");
            try {
                copy(pack, source, part, total);
                if (!part.renameTo(new File(packsDir, pack))) {
                    throw new IOException("can't move " + part);
                }
                report(pack, COMPLETED, total, total, 0);
            } catch (IOException e) {
                report(pack, FAILED, getBytesDownloaded(pack), total, ERROR_IO);
            }
            synchronized (AssetPackManager.this) {
                downloading.remove(pack);
            }
        }, "assetpack-" + pack).start();
    }

    private void copy(String pack, File from, File to, long total) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            for (File child : children == null ? new File[0] : children) {
                copy(pack, child, new File(to, child.getName()), total);
            }
            return;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                long done;
                synchronized (this) {
                    done = downloading.get(pack) + n;
                    downloading.put(pack, done);
                }
                report(pack, DOWNLOADING, done, total, 0);
            }
        }
    }
}
