/*
 * Static helpers about the device and the installed app: opening the dialer, reading the app's
 * version name, the Android id and the update flag built from it, and checking whether a host
 * string is an IP address.
 */
package com.jalvador.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Facts about the device and the installed app.
 */
public class DeviceUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        // trim removes spaces around the number, and phone must not be null.
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives the empty string rather than null.
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /**
     * The device's Android id ("" when it has none).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The value stored once the main screen is reached. The splash screen compares it with
     * getDeviceId() and drops a login that was stored on another device.
     */
    public static String getUpdateFlag(Context context) {
        return getDeviceId(context);
    }

    /**
     * True for a dotted IPv4 address such as "127.0.0.1", or an IPv6 address.
     */
    public static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return IPV4.matcher(host).matches() || host.indexOf(':') >= 0;
    }
}
