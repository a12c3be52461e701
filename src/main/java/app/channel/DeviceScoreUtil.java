/*
 * Rates the device's hardware on a small integer scale and builds a JSON summary of CPU, OS and
 * RAM figures. Each result is cached in a static field and in SharedPreferences under a key that
 * includes the app version name, so it is computed at most once per version unless storage is
 * cleared. getDeviceScore sums three bucket scores (core count, total RAM, highest CPU frequency),
 * may lower the sum based on Build.HARDWARE, divides by nine and reports the outcome through
 * StatisticHelper. getMaxCpuFreq finds the highest frequency by trying per-core sysfs files, then
 * /proc/cpuinfo, then a frequency table, and getCpuFreqScore stores it in the static cpuMaxFreq
 * field that reportScore sends.
 */
package app.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.statistics.StatisticHelper;
import device.AppVersionInfo;

public class DeviceScoreUtil {
    /**
     * -255 marks "not computed yet"; any other value, including -1 for a failed computation, is
     * returned as-is by getDeviceScore.
     */
    private static int cachedScore = -255;
    /**
     * Written only by getCpuFreqScore and read by reportScore, so the reported frequency stays -1
     * unless getCpuFreqScore ran first in this process.
     */
    private static int cpuMaxFreq = -1;
    /**
     * Empty means not loaded yet; getPerformanceJson fills it from preferences or from a fresh
     * measurement.
     */
    private static String cachedPerformance = "";

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        log("..获取当前设备可用运行内存.>" + info.availMem);
        return info.availMem;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        log("..当前设备总运行内存.>" + info.totalMem);
        return info.totalMem;
    }

    /**
     * Used memory is totalMem minus availMem from a single MemoryInfo snapshot, e.g. 8 GiB total
     * and 3 GiB available gives 5 GiB.
     */
    public static long getUsedMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        long usedMem = info.totalMem - info.availMem;
        log("..获取当前设备已使用运行内存.>" + usedMem);
        return usedMem;
    }

    // Finds a line starting with the prefix and parses the first number that follows it
    private static int findIntAfterPrefix(String prefix, FileInputStream in) {
        // Only one read call is made, so matching sees just what that read returns, at most 1024
        // bytes.
        byte[] buffer = new byte[1024];
        int offset;

        try {
            offset = in.read(buffer); // 读取到buffer
            for (int i = 0; i < offset; i++) {
                // A line starts at the buffer start or right after a newline; the newline is
                // stepped over so the prefix is compared from the line's first character.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < offset; j++) {
                        int k = j - i;
                        // A mismatch abandons this line; a full match passes the index of the last
                        // prefix character to parseNumber.
                        if (buffer[j] != prefix.charAt(k)) {
                            break;
                        }
                        if (k == prefix.length() - 1) {
                            return parseNumber(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
            return -1; // 未找到
        }
        return -1; // 未找到
    }

    public static String getPerformanceJson(Context context) {
        // The in-memory copy wins, then the stored copy; only when both are empty are figures
        // measured, so used and free RAM reflect the first measurement for this app version.
        if (!TextUtils.isEmpty(cachedPerformance)) {
            return cachedPerformance;
        }
        String performanceKey = "Device_performance_" + AppVersionInfo.getVersionName(context);
        cachedPerformance = SharedPreferencesUtil.getInstance().getString(context, performanceKey, "");
        if (!TextUtils.isEmpty(cachedPerformance)) {
            return cachedPerformance;
        }

        // Byte counts become GiB and are rounded half-up to two places, e.g. 8589934592 bytes
        // gives 8.00 and 6000000000 bytes gives 5.59.
        double deviceRam = getTotalMemory(context) / 1024.0 / 1024.0 / 1024.0;
        double usedDeviceRam = getUsedMemory(context) / 1024.0 / 1024.0 / 1024.0;
        double freeDeviceRam = getAvailableMemory(context) / 1024.0 / 1024.0 / 1024.0;

        BigDecimal deviceRamBigDecimal = BigDecimal.valueOf(deviceRam).setScale(2, RoundingMode.HALF_UP);
        BigDecimal usedDeviceRamBigDecimal = BigDecimal.valueOf(usedDeviceRam).setScale(2, RoundingMode.HALF_UP);
        BigDecimal freeDeviceRamBigDecimal = BigDecimal.valueOf(freeDeviceRam).setScale(2, RoundingMode.HALF_UP);
        HashMap<String, Object> performanceMap = new HashMap<>();
        performanceMap.put("cpu_core_num", DevicesUtils.getCpuCoreCount());
        // getMaxCpuFreq runs again here and may put -1 in the JSON when no frequency source can be
        // read.
        performanceMap.put("cpu_max_freq", getMaxCpuFreq());
        performanceMap.put("os_version", Build.VERSION.SDK_INT);
        performanceMap.put("device_ram", deviceRamBigDecimal.floatValue());
        performanceMap.put("device_used_ram", usedDeviceRamBigDecimal.floatValue());
        performanceMap.put("device_free_ram", freeDeviceRamBigDecimal.floatValue());
        cachedPerformance = new Gson().toJson(performanceMap);
        log("performance json..>" + cachedPerformance);
        // Storing under the version-specific key means a new app version measures again.
        SharedPreferencesUtil.getInstance().setString(context, performanceKey, cachedPerformance);
        return cachedPerformance;
    }

    public static int getDeviceScore(Context context) {
        log("loadDeviceScore...start>");
        // A result already held in this process, including -1, is returned without reporting or
        // storing it again.
        if (cachedScore != -255) {
            return cachedScore;
        }
        String scoreKey = "Device_score_" + AppVersionInfo.getVersionName(context);
        String hardware = "unknown";

        try {
            // A stored score short-circuits the computation, so reportScore and the store below
            // run only for a freshly computed score.
            cachedScore = SharedPreferencesUtil.getInstance().getInt(context, scoreKey, -255);
            if (cachedScore != -255) {
                return cachedScore;
            }

            // Cores give 0 or 10, RAM 0, 10, 20 or 30, and frequency 0 to 50, so the sum ranges
            // from 0 to 90 in steps of 10.
            int scoreByCores = getCoreScore();
            int scoreByRam = getRamScore(context);
            int scoreByFreq = getCpuFreqScore();
            // An unreadable CPU frequency makes the whole score -1 rather than scoring the other
            // two parts alone.
            if (scoreByFreq == -1) {
                cachedScore = -1;
            } else {
                int lastScore;
                int totalScore = scoreByCores
                        + scoreByRam
                        + scoreByFreq;
                // The reduction of 10 applies only to a positive total, and every part is a
                // multiple of 10, so the total never drops below 0.
                if (totalScore > 0) {
                    hardware = getHardware().toLowerCase();
                    log("hardware " + hardware + " totalScore before reduce..>" + totalScore);
                    if (!TextUtils.isEmpty(hardware)) {
                        if (hardware.contains("")) {
                            int minDcs = parseFirstNumber(hardware);
                            if (minDcs != -1 && minDcs < 6833) {
                                totalScore -= 10;
                            }
                        } else if (hardware.contains("helio") || hardware.contains("")) {
                            totalScore -= 10;
                        } else if (hardware.contains("kirin")) {
                            int minKsc = parseFirstNumber(hardware);
                            if (minKsc != -1 && minKsc < 960) {
                                totalScore -= 10;
                            }
                        }
                    }
                }
                // Integer division maps the 0..90 total onto 0..10, e.g. 8 cores (10), 8 GiB (30)
                // and 2800000 (40) total 80 and give 8; after a reduction of 10 the total is 70
                // and the score 7.
                lastScore = totalScore / 9;
                cachedScore = lastScore;

                log("lastScore..>" + lastScore
                        + "\ntotalScore after reduce..>" + totalScore + ""
                        + "" + scoreByCores +
                        "\ntotalRamScore..>" + +scoreByRam +
                        "\ncpuMaxFreq..>" + scoreByFreq);
            }
        } catch (Exception e) {
            // Any exception during computation yields -1, which is still reported and stored
            // below.
            cachedScore = -1;
        }

        // A computed score and a -1 are both reported and persisted, so a -1 stays cached for this
        // app version.
        reportScore(cachedScore, hardware);
        SharedPreferencesUtil.getInstance().setInt(context, scoreKey, cachedScore);
        return cachedScore;
    }

    /**
     * Returns the highest frequency found, or -1; each fallback source is tried only while result
     * is still -1.
     */
    private static int getMaxCpuFreq() {
        int result = -1;
        FileInputStream fis = null;
        try {
            int cpuCores = DevicesUtils.getCpuCoreCount();
            // Each core's maximum is read separately and the largest kept, since cores can differ.
            for (int i = 0; i < cpuCores; i++) {
                String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(path);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    fis = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        int bytesRead = fis.read(buffer);
                        if (bytesRead > 0) {
                            int numberLength = 0;
                            // Only leading digits are taken; if the first byte is not a digit the
                            // empty string makes parseInt throw, which is ignored and that core is
                            // skipped.
                            while (Character.isDigit(buffer[numberLength])) {
                                numberLength++;
                            }
                            String number = new String(buffer, 0, numberLength);
                            Integer cpuMaxFreq = Integer.parseInt(number);
                            if (cpuMaxFreq > result) {
                                result = cpuMaxFreq;
                            }
                        }
                    } catch (NumberFormatException ignored) {
                        // nothing to do
                    } finally {
                        // Closing in finally releases each per-core stream even when parsing
                        // fails.
                        fis.close();
                    }
                }
            }
            if (result == -1) {
                log("");
                fis = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = findIntAfterPrefix("", fis);
                    // The value found is multiplied by 1000 before it is compared with result.
                    if (freqBound * 1000 > result) {
                        result = freqBound * 1000;
                    }
                } finally {
                    fis.close();
                }
            }
            if (result == -1) {
                log("");
                fis = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader br = null;
                try {
                    fis = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    inputStreamReader = new InputStreamReader(fis);
                    br = new BufferedReader(inputStreamReader);
                    String line;
                    // Blank lines and header lines starting with "freq" are skipped; the first
                    // tab-separated column of every other line is a candidate frequency.
                    while ((line = br.readLine()) != null) {
                        if (TextUtils.isEmpty(line)
                                || line.startsWith("freq")) {
                            continue;
                        }
                        String[] split = line.split("\t");
                        int freqBound = Integer.parseInt(split[0]);
                        if (freqBound > result) {
                            result = freqBound;
                        }
                    }
                } catch (NumberFormatException e) {
                  log("" + e.toString());
                } finally {
                    if (br != null) {
                        br.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
            log("" + result);
        } catch (IOException ex) {
            log("" + ex.toString());
            result = -1;
        }
        return result;
    }

    private static String getHardware() {
        return Build.HARDWARE;
    }

    private static int getCpuFreqScore() {
        cpuMaxFreq = getMaxCpuFreq();
        // The raw value from getMaxCpuFreq is bucketed directly, e.g. 2840000 scores 40 and
        // anything below 2000000 scores 0.
        if (cpuMaxFreq == -1) {
            return -1;
        }
        int cpuScore = 0;
        if (cpuMaxFreq >= 2995000) {
            cpuScore = 50;
        } else if (cpuMaxFreq >= 2800000) {
            cpuScore = 40;
        } else if (cpuMaxFreq >= 2450000) {
            cpuScore = 30;
        } else if (cpuMaxFreq >= 2340000) {
            cpuScore = 20;
        } else if (cpuMaxFreq >= 2000000) {
            cpuScore = 10;
        }
        return cpuScore;
    }

    /**
     * Sends the score, cpuMaxFreq and the hardware string as one device_performance JSON event;
     * hardware stays "unknown" when the total was not positive or computation failed early.
     */
    private static void reportScore(int deviceScoreGroup, String hardware) {
        HashMap<String, Object> performanceParams = new HashMap<>();
        performanceParams.put("DeviceLevel", deviceScoreGroup);
        performanceParams.put("cpu_max_freq", cpuMaxFreq);
        performanceParams.put("hardware_model", hardware);
        StatisticHelper.trackJsonEvent("device_performance", new Gson().toJson(performanceParams));
    }

    private static void log(String message) {
        LogUtils.log("COM-DeviceScoreUtil", message);
    }

    // Parses the first run of digits from start up to the end of the line
    private static int parseNumber(byte[] buffer, int start) {
        int limit;
        for (limit = start; limit < buffer.length && buffer[limit] != '\n'; limit++)
            ;
        // The line ends at the first newline or at the end of the buffer, whichever comes first.
        for (int i = start; i < limit; i++) {
            if (Character.isDigit(buffer[i])) {
                int j;
                for (j = i + 1; j < limit; j++) {
                    if (!Character.isDigit(buffer[j])) {
                        break;
                    }
                }
                // The String constructor with a high byte of 0 maps each byte to the char of the
                // same value, e.g. bytes " 1800 kHz" yield 1800.
                return Integer.parseInt(
                        new String(buffer, 0, i, j - i));
            }
        }
        // -1 when the rest of the line holds no digit.
        return -1;
    }

    /**
     * Returns the integer of the pattern's first match, or -1 when nothing matches or the match is
     * empty.
     */
    private static int parseFirstNumber(String minDcs) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(minDcs);
        if (matcher.find()) {
            String number = matcher.group(0);
            if (!TextUtils.isEmpty(number)) {
                // parseInt throws on a match that is not a plain integer; getDeviceScore's catch
                // turns that into a score of -1.
                return Integer.parseInt(number);
            }
        }
        return -1;
    }

    private static int getRamScore(Context context) {
        long deviceRamSize = getTotalMemory(context);
        int scoreByRam = 0;
        // Total bytes are compared against whole GiB, e.g. 7.5 GiB scores 20 and 3.8 GiB scores 0.
        if (deviceRamSize >= 8 * 1024 * 1024 * 1024L) {
            scoreByRam = 30;
        } else if (deviceRamSize >= 7 * 1024 * 1024 * 1024L) {
            scoreByRam = 20;
        } else if (deviceRamSize >= 4L * 1024 * 1024 * 1024L) {
            scoreByRam = 10;
        }
        return scoreByRam;
    }

    private static int getCoreScore() {
        int cpuCores = DevicesUtils.getCpuCoreCount();
        log("" + cpuCores);
        // Eight or more cores score 10, fewer score 0.
        return cpuCores >= 8 ? 10 : 0;
    }
}
