/*
 * Google Play asset packs for the game. download fetches a pack and hands on its progress, then its
 * folder or the error code; a pack that is already delivered answers its folder at once. getPath is
 * the folder of a delivered pack ("" before), getTotalSize the pack's size, getDownloadSize the bytes
 * delivered so far.
 */
package features;

import com.common.common.UserApp;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.google.android.play.core.assetpacks.AssetPackManager;

public class GoogleAssetManager {

    private static AssetPackManager manager() {
        return AssetPackManager.getInstance(UserApp.curApp());
    }

    public static void download(final String moduleName, final GoogleAssetDownloadCallBack callBack) {
        String path = getPath(moduleName);
        if (!path.isEmpty()) {
            callBack.downloadSuccessCallBack(moduleName, path);
            return;
        }
        manager().registerListener(new AssetPackManager.Listener() {
            @Override
            public void onStateUpdate(String packName, int status, long bytesDownloaded, long totalBytes, int errorCode) {
                if (!packName.equals(moduleName)) {
                    return;
                }
                if (status == AssetPackManager.DOWNLOADING) {
                    callBack.downloadScheduleCallBack(moduleName, bytesDownloaded, totalBytes);
                } else if (status == AssetPackManager.COMPLETED) {
                    manager().unregisterListener(this);
                    callBack.downloadSuccessCallBack(moduleName, getPath(moduleName));
                } else if (status == AssetPackManager.FAILED) {
                    manager().unregisterListener(this);
                    callBack.downloadFailCallBack(moduleName, errorCode);
                }
            }
        });
        manager().fetch(moduleName);
    }

    public static String getPath(String moduleName) {
        String path = manager().getPackLocation(moduleName);
        return path == null ? "" : path;
    }

    public static long getTotalSize(String moduleName) {
        return manager().getTotalBytes(moduleName);
    }

    public static long getDownloadSize(String moduleName) {
        return manager().getBytesDownloaded(moduleName);
    }
}
