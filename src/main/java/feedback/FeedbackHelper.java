/*
 * Static helpers for a feedback screen, with no shared state. They scale layout sizes by screen
 * class and fill the feedback request JSON with app and device fields. They also copy chosen
 * images into a "feedback" folder under the cache directory, decode those images at reduced size,
 * and empty that folder again. copyImageToCache writes to the external cache when one exists and
 * otherwise to the internal one. clearFeedbackCache therefore walks the "feedback" folder in both.
 * decodeSampledBitmap depends on calculateInSampleSize reading dimensions filled in by a
 * bounds-only decode.
 */
package feedback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.common.common.AppConfig;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.net.NetDomainManager;
import com.common.common.utils.AppInfoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import app.channel.UnionIdHelper;

/**
 * {@link FeedbackHelper} 用于处理反馈相关的工具方法。
 *
 * <p><b>职责范围：</b></p>
 * <ul>
 *     <li>屏幕适配相关（缩放因子、尺寸计算）</li>
 *     <li>缓存目录清理与管理</li>
 *     <li>反馈请求参数填充（JSON 构造）</li>
 *     <li>图片复制到缓存目录</li>
 *     <li>本地图片采样解码</li>
 *     <li>语言/地区参数解析</li>
 * </ul>
 */
public class FeedbackHelper {

    /**
     * 根据设备 smallestScreenWidthDp 计算屏幕缩放因子，
     * 用于在不同尺寸设备上缩放布局尺寸。
     * <ul>
     *     <li>840dp（平板）：1.778×</li>
     *     <li>720dp：1.556×</li>
     *     <li>600dp：1.333×</li>
     *     <li>手机：1×</li>
     * </ul>
     *
     * @param context 上下文
     * @return 缩放因子
     */
    private static float getScreenScaleFactor(Context context) {
        // Thresholds are tested from largest down, so a 700dp device passes neither 840 nor 720
        // and gets 1.333.
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        if (smallestWidthDp >= 840) {
            return 1.7777778f;
        } else if (smallestWidthDp >= 720) {
            return 1.5555556f;
        } else if (smallestWidthDp >= 600) {
            return 1.3333334f;
        }
        return 1.0f;
    }

    /**
     * 递归删除目录下的所有文件（目录本身保留），
     * 如果 file 是普通文件则跳过，保留文件（不删除）。
     *
     * @param file 文件或目录
     */
    public static void deleteRecursively(File file) {
        // Only files are deleted: a subdirectory is emptied by the recursive call but never
        // removed itself, so the folder tree stays in place. Failed deletes and any Throwable are
        // silently ignored.
        try {
            if (file != null && file.exists()) {
                if (file.isFile()) {
                    return;
                }
                // listFiles returns null on an I/O error, and that case is skipped.
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        if (child != null) {
                            if (child.isDirectory()) {
                                deleteRecursively(child);
                            } else {
                                child.delete();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // 忽略删除异常
        }
    }

    /**
     * 清除反馈功能的缓存文件（外部与内部缓存目录下的 feedback 目录）。
     *
     * @param context 上下文
     */
    public static void clearFeedbackCache(Context context){
        File externalCacheDir = context.getExternalCacheDir();
        File cacheDir = context.getCacheDir();
        // Either cache directory can be null, for example when external storage is unavailable.
        // deleteRecursively accepts null, so neither call needs a guard.
        File externalFeedbackDir = (null == externalCacheDir ? null : new File(externalCacheDir, "feedback"));
        File internalFeedbackDir = (null == cacheDir ? null : new File(cacheDir, "feedback"));

        deleteRecursively(externalFeedbackDir);
        deleteRecursively(internalFeedbackDir);
    }

    /**
     * 按屏幕尺寸缩放指定的数值，
     * 自动应用屏幕缩放因子。
     *
     * @param context 上下文
     * @param value   基准值（dp 或 px）
     * @return 缩放后的值
     */
    public static int scaleDimension(Context context, int value) {
        // The value is scaled, rounded, then passed to dpToPx, so it is treated as dp. For
        // example, 20 on a 600dp device gives 20 × 1.3333334 = 26.67, which rounds to 27dp before
        // conversion.
        float scale = getScreenScaleFactor(context);
        return AppInfoUtils.dpToPx(context, Math.round(value * scale));
    }

    /**
     * 填充反馈请求的 JSON 参数，
     * 设置设备信息、语言、版本等。
     *
     * @param jsonObject 已有的 JSON 对象
     * @param context    上下文
     */
    public static void fillFeedbackParams(JSONObject jsonObject, Context context) {
        // An exception in any put or lookup stops the remaining fields from being added.
        // jsonObject is left partly filled, and the error is only printed.
        try {
            jsonObject.put("deviceid", UserAppHelper.getSystemInfo(false));
            // SDK-type apps are marked with proxy "1" and take appid from UnionIdHelper. Every
            // other app type uses the user uuid as appid.
            if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
                jsonObject.put("proxy", "1");
                jsonObject.put("appid", UnionIdHelper.getInstance().getUmengAppKey());
            } else {
                jsonObject.put("appid", UserAppHelper.getUuid());
            }
            jsonObject.put("pkgid", UserAppHelper.getAppPackage());
            jsonObject.put("appver", UserAppHelper.getVersionName(context));
            jsonObject.put("devver", "1.1");
            jsonObject.put("devicemodel", String.format(Locale.ENGLISH, "", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL));
            jsonObject.put("", "1");
            jsonObject.put("osver", Build.VERSION.RELEASE);
            jsonObject.put("", UserAppHelper.getAppKey());
            jsonObject.put("lang", getLanguageCode());
            jsonObject.put("isroot", (UserAppHelper.isRootDevice() ? "1" : "0"));//是否 ROOT 设备
            jsonObject.put("version", "1.0");
            // The config flag defaults to false, so images are disabled unless it is turned on.
            // When off, feedsupport is "2" and a fileNames entry is also added.
            if(AppConfig.getBoolean("isFeedbackSupportImage",false)){
                jsonObject.put("feedsupport", "1");
            }else{
                jsonObject.put("feedsupport", "2");//反馈弹窗不用传图
                jsonObject.put("fileNames","");
            }
            // styletype is sent only when the domain manager provides a non-empty value.
            String linkStyleType = NetDomainManager.getInstance().getStyleType();
            if (!TextUtils.isEmpty(linkStyleType)) {
                jsonObject.put("styletype", linkStyleType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制图片到应用缓存目录下的 feedback 目录。
     *
     * @param sourcePath 源图片路径
     * @param index      图片索引（用于命名）
     * @param activity   当前 Activity
     * @return 复制后的文件路径，失败返回空字符串
     */
    public static String copyImageToCache(String sourcePath, int index, Activity activity) {
        // A null or empty path, or a source that is missing or not a regular file, yields the
        // empty-string failure result.
        if (TextUtils.isEmpty(sourcePath)) return "";
        File src = new File(sourcePath);
        if (!src.exists() || !src.isFile()) return "";

        // The external cache is preferred, so copies land in the same folder clearFeedbackCache
        // clears first.
        File cacheDir = activity.getExternalCacheDir() != null
                ? activity.getExternalCacheDir()
                : activity.getCacheDir();
        File feedbackDir = new File(cacheDir, "feedback");
        // The mkdirs result is not checked. If the folder can't be created, opening the output
        // stream throws, and the method returns the failure result.
        if (!feedbackDir.exists()) feedbackDir.mkdirs();

        // The name combines the current millis and the index, e.g. "<millis>_2.jpg". The index
        // keeps names distinct when several images are copied in the same millisecond. The
        // extension is always .jpg whatever the source format.
        File destFile = new File(feedbackDir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[8 * 1024];
            int len;
            // Bytes are copied unchanged in 8 KB chunks until read returns -1 at end of file.
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return destFile.getAbsolutePath();
        } catch (IOException e) {
            // A partly written destFile is not deleted here. It stays until clearFeedbackCache
            // runs.
            return "";
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {
                if (fis != null) fis.close();
            } catch (IOException ignored) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 采样解码图片，根据目标尺寸缩放以避免 OOM。
     *
     * @param path    图片文件路径
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @return 缩略图位图；解码失败返回 null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // Decoding is tried twice. The second attempt uses double the sample size, so an image
        // that fails at the first size may still load smaller.
        if (TextUtils.isEmpty(path)) return null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth/outHeight and allocates no pixels, giving
            // calculateInSampleSize the source size cheaply.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            int inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;  //假如一张bitmap长宽为100X100的正方形，ARGB_8888的大小就是40KB，而RGB_565的大小就是20KB,缩小一半
            options.inDither = true;

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A null bitmap or any Throwable, including OutOfMemoryError, falls through to the
            // coarser second attempt.
            if (bitmap != null) return bitmap;
        } catch (Throwable ignored) {
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            int base = calculateInSampleSize(opts, reqWidth, reqHeight);
            // This doubles the first sample size with a floor of 2: base 1 gives 2, base 4 gives
            // 8. Each doubling cuts the pixel count to a quarter.
            int inSampleSize = Math.max(2, base * 2);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;  //假如一张bitmap长宽为100X100的正方形，ARGB_8888的大小就是40KB，而RGB_565的大小就是20KB,缩小一半
            options.inDither = true;

            // If this decode also fails, null is returned to the caller.
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 计算 BitmapFactory 采样的 inSampleSize，
     * 用于在解码图片时缩小到目标尺寸以下，避免内存溢出。
     *
     * @param options   BitmapFactory 选项（已设置 inJustDecodeBounds）
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @return inSampleSize（最小为 1）
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // These come from a prior bounds-only decode. If that decode failed, they are not
        // positive, the size test fails and 1 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubling stops once either halved side would drop below its requested size, so the
            // result keeps both sides at or above the request. For example, 4000×3000 with a
            // 1000×1000 request gives halves 2000×1500. Size 1 passes and becomes 2. At 2 the test
            // 750 ≥ 1000 fails, so the result is 2, decoding at 2000×1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return Math.max(1, inSampleSize);
    }

    /**
     * 获取当前设备语言代码。
     *
     * @return 语言代码；无匹配时返回 other
     */
    public static String getLanguageCode() {
        Locale locale;
        // From API 24 the user may list several languages, and the first LocaleList entry is the
        // preferred one. Older versions have only the single default Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String countryCode = "";
        String lang = locale.getLanguage();
        if (lang.contains("")) {
            if (locale.toString().contains("") || locale.toString().contains("")) {
                countryCode = "";
            } else {
                countryCode = "";
            }

        } else if (Locale.ENGLISH.getLanguage().equals(lang) || Locale.UK.getLanguage().equals(lang) || Locale.US.getLanguage().equals(lang)) {//en，en_GB，en_US
            countryCode = "";
        } else if (Locale.FRANCE.getLanguage().equals(lang) || Locale.FRENCH.getLanguage().equals(lang)) {//fr，fr_CA
            countryCode = "";
        } else if (Locale.ITALIAN.getLanguage().equals(lang) || Locale.ITALY.getLanguage().equals(lang)) {//it
            countryCode = "";
        } else if (Locale.GERMAN.getLanguage().equals(lang) || Locale.GERMANY.getLanguage().equals(lang) || Locale.GERMAN.getLanguage().equals(lang)) {//de，de_DE，de_at，de_CH
            countryCode = "";
        } else if (Locale.KOREAN.getLanguage().equals(lang) || Locale.KOREA.getLanguage().equals(lang)) {//ko
            countryCode = "";
        } else if (Locale.JAPAN.getLanguage().equals(lang) || Locale.JAPANESE.getLanguage().equals(lang)) {//ja
            countryCode = "";
        } else if ("".equalsIgnoreCase(lang)) {
            countryCode = "";

        } else if ("".equalsIgnoreCase(lang)) {
            countryCode = "";

        } else if ("".equalsIgnoreCase(lang)) {
            countryCode = "";

        } else if ("".equalsIgnoreCase(lang)) {
            countryCode = "";

        } else if ("".equalsIgnoreCase(lang) || "".equalsIgnoreCase(lang)) {
            countryCode = "";

        } else if ("".equalsIgnoreCase(lang)) {
            countryCode = "";

        } else if ("".equalsIgnoreCase(lang)) {
            countryCode = "";

        } else {
            countryCode = "other";
        }
        return countryCode;
    }
}
