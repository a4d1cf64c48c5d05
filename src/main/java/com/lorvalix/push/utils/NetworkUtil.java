package com.lorvalix.push.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Type of the active network, sent to the push server on connect.
 */
public class NetworkUtil {

    /** "wifi", "mobile", another network's type name in lower case, or "none". */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives null here, which is reported as "none" just like a
            // disconnected one.
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // For example, "ETHERNET" becomes "ethernet".
            return info.getTypeName().toLowerCase();
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, also reports "none".
            return "none";
        }
    }
}
