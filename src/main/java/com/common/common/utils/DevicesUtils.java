/*
 * Facts about the device: identifiers, model, system, network and country.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.common.UserApp;

import org.json.JSONObject;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Several methods here read through UserApp.curApp() when they get no context, so they depend on
 * it returning a live application. The fallback id and the game values are stored through
 * SharedPreferencesUtil under fixed keys.
 */
public class DevicesUtils {

    /**
     * requestIsoCountryCode invokes this on the thread it starts, not on the main thread, so an
     * implementation that touches views must post to the UI thread itself.
     */
    public interface IsoCountryCodeCallback {
        void onIsoCountryCodeResult(String countryCode);
    }

    /**
     * The Android ID, or the fallback id where the system gives none.
     */
    public static String getDeviceId() {
        String androidId = getAndroidId();
        // getAndroidId already turns null into "", so this one check covers both a missing id and
        // a blank one. Only then is the stored fallback id used, which means the result is never
        // empty.
        return TextUtils.isEmpty(androidId) ? getFallbackId() : androidId;
    }

    /**
     * With withFallback false the caller can get "" on a device that gives no Android ID. With
     * true the result is never empty.
     */
    public static String getUserDeviceId(boolean withFallback) {
        return withFallback ? getDeviceId() : getAndroidId();
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The IMEI where the app may read it, else "".
     */
    public static String getImei() {
        try {
            // telephony(null) falls back to the application. getImei throws a SecurityException
            // when the app may not read the IMEI. That exception, a null TelephonyManager and any
            // other failure all end in "".
            String imei = telephony(null).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static String getFallbackId() {
        // The id lives under the key device_fallback_id, so it stays the same across launches. A
        // new random UUID is made and written only while the stored value is empty.
        String id = SharedPreferencesUtil.getInstance().getString(null, "device_fallback_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setString(null, "device_fallback_id", id);
        }
        return id;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without a hardware address and loopback interfaces are skipped. The
                // first remaining interface in the system's enumeration order supplies the result.
                if (mac == null || mac.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits, and the colon is left out only
                    // before the first one. %X formats a negative byte as its unsigned value, so
                    // the bytes 0x02 and -1 give "02:FF".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format(Locale.ENGLISH, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // A failure to list the interfaces is logged at debug level only, so nothing appears
            // unless LogUtils.DEBUG is on, and the result is "".
            LogUtils.d("COM-DevicesUtils", "mac: " + e.getMessage());
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemInfo(boolean isTablet) {
        // For example, a tablet on release 13 gives "Android Pad 13".
        return (isTablet ? "Android Pad " : "Android ") + Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo(Context context) {
        // The country lookup and JSONException are caught together. On any exception the caller
        // gets the literal "{}", so the result is always parseable JSON.
        try {
            JSONObject json = new JSONObject();
            json.put("model", getDeviceModel());
            json.put("brand", getDeviceBrand());
            json.put("os", Build.VERSION.RELEASE);
            json.put("country", getCountryCode(context));
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static TelephonyManager telephony(Context context) {
        // A null context falls back to UserApp.curApp(). getSystemService can return null where
        // there is no telephony service, and the callers below check for that.
        Context ctx = context != null ? context : UserApp.curApp();
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : String.valueOf(tm.getNetworkOperatorName());
    }

    public static String getSimCountry(Context context) {
        TelephonyManager tm = telephony(context);
        // An ISO code such as "us" becomes "US". It is "" when there is no manager or no SIM
        // country.
        return tm == null || tm.getSimCountryIso() == null ? "" : tm.getSimCountryIso().toUpperCase(Locale.ENGLISH);
    }

    /**
     * The country of the network, else of the SIM, else of the system locale, in upper case.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = telephony(context);
        String country = tm == null ? null : tm.getNetworkCountryIso();
        // Without a network country, for example with no signal, the SIM's country is tried next.
        if (TextUtils.isEmpty(country)) {
            country = getSimCountry(context);
        }
        // If both telephony sources are empty, the default locale's country is used. That can
        // itself be "" for a locale without a region, such as plain "en", so the result can be "".
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.ENGLISH keeps the result the same whatever the device language
        // is.
        return country.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Reads the device's ISO country code off the calling thread and hands it to the callback.
     */
    public static void requestIsoCountryCode(final IsoCountryCodeCallback callback) {
        // Each call starts a new thread named iso-country, and the callback runs on it. A null
        // callback makes that thread end with a NullPointerException.
        new Thread(() -> callback.onIsoCountryCodeResult(getCountryCode(UserApp.curApp())), "iso-country").start();
    }

    /**
     * The device's first non-loopback IPv4 address, or "".
     */
    public static String ip(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses (16 bytes) are skipped. The
                    // first match in interface order is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("COM-DevicesUtils", "ip: " + e.getMessage());
        }
        return "";
    }

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            // Only existence is checked: an su file in any one of the four folders counts as
            // rooted.
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the game's login account and server ids. */
    public static void setGameLoginAccountId(String accountId, String serverGroupId, String serverId) {
        // These are three separate writes, under gameAccountId, gameServerGroupId and
        // gameServerId.
        SharedPreferencesUtil.getInstance().setString(null, "gameAccountId", accountId);
        SharedPreferencesUtil.getInstance().setString(null, "gameServerGroupId", serverGroupId);
        SharedPreferencesUtil.getInstance().setString(null, "gameServerId", serverId);
    }

    public static void setGameResourceVersion(String version) {
        SharedPreferencesUtil.getInstance().setString(null, "gameResourceVersion", version);
    }

    public static int getCpuCoreCount() {
        // This counts the processors available to the JVM at this moment, which can be fewer than
        // the physical cores when some are offline.
        return Runtime.getRuntime().availableProcessors();
    }

    /** The device-info JSON with the maker, SDK level, Android id and operator added. */
    public static String getExtendedDeviceMsg() {
        try {
            // This builds on getDeviceInfo's JSON. If that returned "{}" after a failure, only the
            // four fields added here appear. Any failure in this method gives "{}".
            JSONObject json = new JSONObject(getDeviceInfo(UserApp.curApp()));
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("androidId", getAndroidId());
            json.put("operator", getNetworkOperator(UserApp.curApp()));
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** The OAID comes from the MSA SDK of Chinese devices, which this build does not carry: "". */
    public static String getOaid() {
        return "";
    }
}
