/*
 * Static pass-through that forwards every argument unchanged, in the same order, to
 * PhotoPickerLauncher.launchPhotoPicker and adds no checks of its own.
 */
package com.ixberel.takephoto.picker;

import android.app.Activity;

/**
 * Opens the photo selector; see {@link PhotoPickerLauncher#launchPhotoPicker}.
 */
public class TakePhotoLauncher {

    public static void launch(Activity activity, String tag, boolean isCrop, int maxSelectedCount,
                              boolean selectFromCamera, int requestCode) {
        PhotoPickerLauncher.launchPhotoPicker(activity, tag, isCrop, maxSelectedCount, selectFromCamera, requestCode);
    }
}
