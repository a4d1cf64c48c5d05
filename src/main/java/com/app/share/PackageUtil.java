package com.app.share;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for apps on the device that a share goes through.
 */
public class PackageUtil {

    /** Whether the app with the given package name is installed. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0, because only whether the package exists matters; NameNotFoundException
            // means it is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
