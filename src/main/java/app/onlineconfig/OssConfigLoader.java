/*
 * Downloads remote config files named by a server config object and reads them back into a
 * key-value map. applyOssUrlParams takes the parameter keys from the config, fetches each URL
 * through the client and stores each file under the MD5 of its URL. It then writes the
 * "RCFOSSConfigMapper" file, which maps each config key to its stored file name. The static
 * loadOssConfig reads that mapper later, decodes each stored file into the caller's map, and so
 * only sees data once a successful apply has written the mapper.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import app.channel.CryptoUtil;

import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import analytics.ConfigEventFilter;

public class OssConfigLoader {
    private final ConfigLoadTracker downloadReporter;
    private final OnlineConfigClient client;

    public OssConfigLoader(OnlineConfigClient client, ConfigLoadTracker downloadReporter) {
        this.client = client;
        this.downloadReporter = downloadReporter;
    }

    /**
     * Returns true when the file for this URL is already on disk, so a retry skips URLs that an
     * earlier attempt fetched. Otherwise it fetches, decrypts only a non-empty response when
     * encryption is on, and stores the encoded text. Returns false for a null response or for
     * encryption without a key.
     */
    private boolean downloadOssFile(Context context,boolean isEncrypt,String secretKey, String url, String md5FileName) throws Exception {
        if (isEncrypt&&TextUtils.isEmpty(secretKey)){
            ConfigLogger.log("【OSS】文件加密 但密钥为空，失败");
            return false;
        }
        if(isFileDownloaded(context,md5FileName)){
            ConfigLogger.log("【OSS】文件已经下载过, fileName:" + md5FileName);
            return true;
        }

        String res = client.fetchUrl(url);
        ConfigLogger.log("【OSS】下载文件内容 = " + url);
        if (!TextUtils.isEmpty(res)&&isEncrypt){
            res = AesUtil.decryptBase64(res, secretKey, "0000000000000000");
        }
        if (res!=null){
            ConfigLogger.writeFile(context,md5FileName,ConfigLogger.encode(res));
            return true;
        }else {
            ConfigLogger.log("【OSS】下载文件内容出现异常");
            return false;
        }
    }

    public static void loadOssConfig(ConcurrentHashMap<String, String> configMap) {
        if (!ConfigLogger.fileExists(UserAppHelper.getApplication(), "RCFOSSConfigMapper")) return;
        String localFileStr = ConfigLogger.readFile(UserAppHelper.getApplication(), "RCFOSSConfigMapper");
        try {
            if (!TextUtils.isEmpty(localFileStr)) {
                ConfigLogger.log("OSS配置文件内容 = " + localFileStr);
            }
            // A missing or unparsable mapper throws here and is caught below, leaving the map
            // unchanged; a failure later in the loop keeps the entries already put.
            JsonObject fileMapper = (JsonObject) new JsonParser().parse(localFileStr);
            for (String realKey : fileMapper.keySet()) {
                String fileName = fileMapper.get(realKey).getAsString();
                String encValue = ConfigLogger.readFile(UserAppHelper.getApplication(), fileName);
                String realValue = ConfigLogger.decode(encValue);
                ConfigLogger.log(realKey + " value:" + realValue);
                configMap.put(realKey, realValue);
                // This key is also pushed into the event filter, in addition to being stored in
                // the map.
                if ("nds_event_filter".equals(realKey)) {
                    ConfigEventFilter.getInstance().update(new JsonPrimitive(realValue));
                }
            }

        } catch (Exception e) {
            ConfigLogger.log("解析OSS配置文件出现异常");
        }
    }

    private boolean isFileDownloaded(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        // An empty file counts as not downloaded, so it is fetched again.
        return file.exists() && file.length() > 0;
    }

    public boolean applyOssUrlParams(Context context,JsonObject confInfo) {
        // Without "ossUrlParam" the old mapper is deleted, so the next loadOssConfig adds nothing.
        // This still returns true.
        if (!confInfo.has("ossUrlParam")) {
            if (ConfigLogger.fileExists(context, "RCFOSSConfigMapper")) {
                boolean deleteFile = ConfigLogger.deleteFile(context, "RCFOSSConfigMapper");
                ConfigLogger.log("【OSS】OSS_LOCAL_FILE_NAME delete success:" + deleteFile);
            }

            ConfigLogger.log("");
            return true;
        }

        try {
            JsonArray ossParamKeys = confInfo.getAsJsonArray("ossUrlParam");
            JsonObject encryptionFlags = confInfo.getAsJsonObject("ossUrlEncryption");
            JsonElement remoteOssSecretKeyJson = confInfo.get("remoteOssSecretKey");
            String remoteOssSecretKey = remoteOssSecretKeyJson==null?null:remoteOssSecretKeyJson.getAsString();
            Map<String, String> ossUrlParamMap = new HashMap<>();
            // If "paramValueMap" is absent this is null and the loop throws, which the outer catch
            // turns into false. Keys listed in "ossUrlParam" but missing from the value map are
            // skipped.
            JsonObject paramValueMap = confInfo.getAsJsonObject("paramValueMap");

            for (JsonElement elem : ossParamKeys) {
                String paramKey = elem.getAsString();
                if (paramValueMap.has(paramKey)) {
                    ossUrlParamMap.put(paramKey, paramValueMap.get(paramKey).getAsString());
                }
            }

            ConfigLogger.log("【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());
            boolean downloadSuccess = false;
            int retryCount;
            String lastUrlValue = "";
            // Shared across attempts; a later attempt overwrites the same keys, so entries left
            // from a failed pass are replaced.
            JsonObject fileConfigJson = new JsonObject();
            // 总共下载五次
            for (retryCount = 0; retryCount < 5; ++retryCount) {
                String traceId = UUID.randomUUID().toString();
                long startTime = System.currentTimeMillis();
                try {
                    for (String key : ossUrlParamMap.keySet()) {
                        JsonElement enableEnc = encryptionFlags == null ? null : encryptionFlags.get(key);
                        // Only a key whose flag in "ossUrlEncryption" is true is decrypted; a
                        // missing flag object or key means plain text.
                        boolean isEncrypt = enableEnc!=null&&enableEnc.getAsBoolean();
                        String urlPart = ossUrlParamMap.get(key);
                        String finalUrl = "" + urlPart;
                        // 先求md5,如果md5的文件存在不重试,  如果不存在继续下载
                        String md5FileName = CryptoUtil.md5HexOfString(finalUrl);
                        lastUrlValue = finalUrl;
                        boolean success = downloadOssFile(context,isEncrypt, remoteOssSecretKey, finalUrl, md5FileName);
                        if(!success){
                            ConfigLogger.log("" + finalUrl);
                            throw new RuntimeException("文件下载失败");
                        }
                        fileConfigJson.add(key, new JsonPrimitive(md5FileName));
                    }
                    // Reached only when every URL in this attempt succeeded. Each attempt is
                    // reported with a 1-based count, so failing twice and then succeeding gives
                    // reports of (false, 1), (false, 2) and (true, 3).
                    downloadSuccess = true;
                    int duration = (int) (System.currentTimeMillis() - startTime);
                    downloadReporter.reportOssEvent(true, lastUrlValue, traceId, retryCount + 1, duration);
                    break;
                } catch (Exception e) {
                    ConfigLogger.log("【OSS】下载文件内容出现异常" + lastUrlValue);
                    int duration = (int) (System.currentTimeMillis() - startTime);
                    // lastUrlValue here is the URL that failed, or the last one set by an earlier
                    // attempt if the failure came before any URL.
                    downloadReporter.reportOssEvent(false, lastUrlValue, traceId, retryCount + 1, duration);
                }
            }

            if (!downloadSuccess) {
                ConfigLogger.log("");
                throw new RuntimeException("文件下载失败");
            }

            // The mapper is written only after a full success, so a failed run keeps the previous
            // mapper on disk.
            ConfigLogger.writeFile(context, "RCFOSSConfigMapper", fileConfigJson.toString());
            ConfigLogger.log("");
        } catch (Exception e) {
            ConfigLogger.log("");
            return false;
        }

        return true;
    }
}
