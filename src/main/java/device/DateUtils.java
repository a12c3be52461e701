/*
 * Provides per-thread date formatters and a whole-day difference between two epoch-millisecond
 * instants. The formatters and the Calendar live in ThreadLocal holders because SimpleDateFormat
 * and Calendar carry mutable state that concurrent callers would otherwise share. daysBetween
 * reads both instants through one per-thread Calendar fixed to GMT+8 and counts leap years
 * arithmetically.
 */
package device;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static ThreadLocal<SimpleDateFormat> dateFormatHolder;

    public static SimpleDateFormat getDateFormat() {
        if (dateFormatHolder == null) {
            dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("", Locale.CHINA);
                }
            };
        }
        return dateFormatHolder.get();
    }

    private static final TimeZone gmt8Zone = TimeZone.getTimeZone("GMT+8");
    private static final Locale chinaLocale = Locale.CHINA;
    // 线程安全的日历获取
    private static final ThreadLocal<Calendar> calendarHolder = new ThreadLocal<Calendar>() {
        @Override
        protected Calendar initialValue() {
            return Calendar.getInstance(gmt8Zone, chinaLocale);
        }
    };

    /**
     * 计算截至某年（含）的闰年个数
     */
    private static int leapYearsUpTo(int year) {
        // Gregorian count of leap years from year 1 through year; for 2000 it gives 500 - 20 + 5 =
        // 485.
        return year / 4 - year / 100 + year / 400;
    }

    /**
     * 计算两个年份间的闰年天数
     */
    private static int leapDaysBetween(int year1, int year2) {
        if (year1 > year2) return 0;
        return leapYearsUpTo(year2) - leapYearsUpTo(year1 - 1);
    }

    /**
     * 日历方式计算天数差
     * @param date1 毫秒值1
     * @param date2 毫秒值2
     * @return 天数差值
     */
    public static int daysBetween(long date1, long date2) {
        final Calendar cal = calendarHolder.get();

        // 确定较晚的日期
        final long later = Math.max(date1, date2);
        final long earlier = Math.min(date1, date2);

        // 提取较晚日期的年份和天数
        cal.setTimeInMillis(later);
        final int laterDay = cal.get(Calendar.DAY_OF_YEAR);
        final int laterYear = cal.get(Calendar.YEAR);

        // 提取较早日期的年份和天数
        cal.setTimeInMillis(earlier);
        final int earlierDay = cal.get(Calendar.DAY_OF_YEAR);
        final int earlierYear = cal.get(Calendar.YEAR);

        // 同年直接返回天数差
        if (earlierYear == laterYear) {
            return laterDay - earlierDay;
        }

        // 非同年计算天数差
        final int yearDiff = (laterYear - earlierYear) * 365;
        final int leapDays = leapDaysBetween(earlierYear, laterYear - 1);
        final int dayDiff = laterDay - earlierDay;

        // Day-of-year values already count Feb 29 within their own year, so only leap years from
        // earlierYear to laterYear - 1 are added: 2023-12-31 (day 365) to 2024-01-01 (day 1) gives
        // 365 + 0 - 364 = 1, and 2024-01-01 to 2025-01-01 gives 365 + 1 + 0 = 366.
        return yearDiff + leapDays + dayDiff;
    }

    private static ThreadLocal<SimpleDateFormat> dateTimeFormatHolder;

    public static SimpleDateFormat getDateTimeFormat() {
        if (dateTimeFormatHolder == null) {
            dateTimeFormatHolder = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    // This formatter uses the device's default time zone, not the GMT+8 zone used
                    // by daysBetween.
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                }
            };
        }
        return dateTimeFormatHolder.get();
    }
}
