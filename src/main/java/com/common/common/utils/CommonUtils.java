/*
 * Lenient conversions of loosely typed values (online parameters, JSON and meta-data values) and of
 * numbers, URL encoding of request values, and dates written as text.
 */
package com.common.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    public static String objectToString(Object obj) {
        return obj == null ? null : String.valueOf(obj);
    }

    public static String asString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static String parseString(String value, String defValue) {
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public static int parseInt(Object value, int defValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static float parseFloat(String value, float defValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean parseBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value == null ? "" : String.valueOf(value).trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return defValue;
    }

    /** A number value as a double; defValue when it is none. */
    public static double parseDouble(Object value, double defValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** A number value as a long; defValue when it is none. */
    public static long toLong(Object value, long defValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            double d = parseDouble(value, Double.NaN);
            return Double.isNaN(d) ? defValue : (long) d;
        }
    }

    public static long doubleToLong(double value, long defValue) {
        return Double.isNaN(value) || Double.isInfinite(value) ? defValue : (long) value;
    }

    public static int longToInt(long value, int defValue) {
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? defValue : (int) value;
    }

    /** The smaller of the two, as a long. */
    public static long getMinLong(double value, long max) {
        return (long) Math.min(value, max);
    }

    /** The number written out in full, without an exponent or trailing zeros. */
    public static String doubleToString(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** The number in a DecimalFormat pattern, with a dot as the decimal sign ("0" rounds to a whole number). */
    public static String doubleToString(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** The value as text, or defValue when it is null or empty. */
    public static String toStringOrDefault(Object value, String defValue) {
        return parseString(objectToString(value), defValue);
    }

    /** The value as text, or defValue when it is null. */
    public static String objectToString(Object value, String defValue) {
        return value == null ? defValue : objectToString(value);
    }

    /** A price text written out in full; "0" when it is not a number. */
    public static String formatPrice(String price) {
        return doubleToString(parseDouble(price, 0));
    }

    /** The text URL-encoded as UTF-8 ("" for null), for a form or query value. */
    public static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Dates as local date and time text, such as "2024-05-01 13:45:00". */
    public static class DateFormatter {
        public static String format(Date date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
        }
    }
}
