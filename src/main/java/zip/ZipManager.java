/*
 * Unzips a local zip file into a folder on a worker thread of its own, one job after another, and
 * answers through a ZipCallback on that thread.
 */
package zip;

import com.common.common.utils.LogUtils;
import com.common.common.workmanager.WorkManagerHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipManager {
    private static final String TAG = "ZipManager";
    private static final ZipManager instance = new ZipManager();
    private final ExecutorService executor = WorkManagerHelper.newExecutor("zip");

    public static ZipManager getInstance() {
        return instance;
    }

    /**
     * Extracts every entry of the zip at src under the folder dst (made when missing); mark is
     * handed back to the callback as its content.
     */
    public void unzip(String src, String dst, String mark, ZipCallback callback) {
        executor.execute(() -> {
            try {
                extract(src, new File(dst));
            } catch (IOException | RuntimeException e) {
                LogUtils.e(TAG, "unzip " + src + " failed: " + e);
                callback.onFail(mark, String.valueOf(e.getMessage()));
                return;
            }
            callback.onSuccess(mark, dst);
        });
    }

    private static void extract(String src, File dst) throws IOException {
        byte[] buffer = new byte[8192];
        String root = dst.getCanonicalPath();
        try (ZipFile zip = new ZipFile(src)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dst, entry.getName());
                String path = out.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
