/*
 * Reads the app's version name and version code from PackageManager and keeps each in a static
 * field after the first successful read, so later calls skip the system query. getFormattedVersion
 * builds on getVersionName, reshaping its dotted segments into one digit string that is also
 * stored after the first computation.
 */
package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppVersionInfo {

    /**
     * Zero marks a code not yet read; a failed read stores -1, which is nonzero and so is returned
     * from then on without retrying.
     */
    private static int versionCode = 0;
    private static String versionName = "";
    private static String formattedVersion = "";


    /**
     * 获取应用版本字符串，将版本号各段补零后拼接
     * @param context 上下文
     * @return 格式化后的版本号字符串
     */
    public static String getFormattedVersion(Context context) {
        final String strVersion = getVersionName(context);

        if (TextUtils.isEmpty(formattedVersion)) {
            final Pattern p = Pattern.compile("");
            final Matcher m = p.matcher(strVersion);
            if (m.find()) {
                final String part1 = m.group(1);
                String part2 = m.group(2);
                // The second and third groups are padded to two digits, so groups 1, 2 and 10 give
                // "1" + "02" + "10" = "10210".
                part2 = (part2.length() == 1) ? "0" + part2 : part2;
                String part3 = m.group(3);
                part3 = (part3.length() == 1) ? "0" + part3 : part3;

                formattedVersion = part1 + part2 + part3;
            } else {
                // When the first pattern finds no match, a second pattern is tried only to warn
                // the developer by toast and log, and the raw version name is stored unchanged.
                final Pattern p2 = Pattern.compile("");
                final Matcher m2 = p2.matcher(strVersion);
                if (m2.find()) {
                    Toast.makeText(context, "版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！", Toast.LENGTH_SHORT).show();
                    Log.e("CMVersionInst", "版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！");
                }
                formattedVersion = strVersion;
            }
        }

        return formattedVersion;
    }


    /**
     * 获取应用版本名称（如"1.0.1"）
     * @param context 上下文
     * @return 版本名称
     */
    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            final PackageManager pm = context.getPackageManager();
            try {
                final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                ExceptionLogger.logException(e);
                // Storing empty keeps the field in its unset state, so the next call queries
                // PackageManager again.
                versionName = "";
            }
        }
        return versionName;
    }

    /**
     * 获取应用版本号（整型，如1）
     * @param context 上下文
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        if (versionCode != 0) {
            return versionCode;
        }

        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
            versionCode = -1;
        }

        return versionCode;
    }
}
