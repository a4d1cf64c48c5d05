package com.framework.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Describes the device for the login request.
 */
public class DensityUtil {
    /**
     * Manufacturer and model joined by one space.
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * A stable id of this device (the platform's Android id; the IMEI is not readable by apps).
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; an unavailable id becomes an empty string.
        return id == null ? "" : id;
    }

    public static String getSystem() {
        // Gives the release string after "Android ", e.g. "Android 9".
        return "Android " + Build.VERSION.RELEASE;
    }
}
