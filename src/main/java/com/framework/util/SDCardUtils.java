package com.framework.util;

import android.os.Environment;

/**
 * Where the app keeps its cache files on external storage.
 */
public class SDCardUtils {
    /**
     * The shared external storage root, not an app-specific directory.
     */
    public static String getExternalSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
