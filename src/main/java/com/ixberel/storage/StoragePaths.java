package com.ixberel.storage;

import java.io.File;

/**
 * Directory paths under the app's external storage root.
 */
public class StoragePaths {

    /** The directory of the given layers, ending in a separator (see AppHelper.buildPath); created if missing. */
    public static String getDirectory(String... layers) throws Exception {
        String path = AppHelper.buildPath(layers);
        // mkdirs also creates missing parents and leaves an existing directory as it is.
        new File(path).mkdirs();
        return path;
    }
}
