package com.ixberel.util;

import android.app.Application;

/**
 * Cache helpers of the settings and city screens, kept in {@link com.ixberel.storage.AppHelper}.
 */
public class AppHelper {

    /** Deletes the app's files under external storage and its own cache and files directories. */
    public static void clearCache(Application app) throws Exception {
        com.ixberel.storage.AppHelper.clearAppCaches(app);
    }

    /** Bytes used under the app's external storage root. */
    public static long getCacheSize() throws Exception {
        return com.ixberel.storage.AppHelper.getCacheSize();
    }

    /** The directory of the given layers under the app's external storage root, created if missing. */
    public static String getCacheFolder(String... layers) throws Exception {
        return com.ixberel.storage.StoragePaths.getDirectory(layers);
    }
}
