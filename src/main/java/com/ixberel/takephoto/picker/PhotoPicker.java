package com.ixberel.takephoto.picker;

import android.app.Activity;
import android.content.Intent;

import com.ixberel.takephoto.activity.MultiImageSelectorActivity;

/**
 * Opens the photo selector (MultiImageSelectorActivity). Its result comes back with result code
 * 199: "select_image_list" (the picked or taken photos) and "vehicle_inventory_detail_type" (the
 * tag given to start).
 */
public class PhotoPicker {

    private boolean crop;
    /**
     * Same defaults as the selector's own: 9 photos, with the camera tile.
     */
    private int maxCount = 9;
    private boolean showCamera = true;

    public static PhotoPicker with(Activity activity) {
        return new PhotoPicker();
    }

    /**
     * Starts the selector; see {@link PhotoPickerLauncher#launchPhotoPicker}.
     */
    public static void start(Activity activity, String tag, boolean isCrop, int maxSelectedCount,
                             boolean selectFromCamera, int requestCode) {
        PhotoPickerLauncher.launchPhotoPicker(activity, tag, isCrop, maxSelectedCount, selectFromCamera, requestCode);
    }

    public static void open(Activity activity, String tag, boolean isCrop, int maxSelectedCount,
                            boolean selectFromCamera, int requestCode) {
        start(activity, tag, isCrop, maxSelectedCount, selectFromCamera, requestCode);
    }

    /** Asked-for cropping; the selector returns the photos as they are. */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** The selector offers taking a photo (first tile) besides the gallery. */
    public void openCamera() {
        showCamera = true;
    }

    /** The selector offers the gallery only. */
    public void openGallery() {
        showCamera = false;
    }

    /**
     * @param tag         returned as "vehicle_inventory_detail_type"
     * @param requestCode request code of the caller's onActivityResult
     */
    public void start(Activity activity, String tag, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("max_select_count", maxCount);
        // A maximum above 1 selects multi mode (1); 1 or less gives single mode (0), where a tap
        // returns the photo.
        intent.putExtra("select_count_mode", maxCount > 1 ? 1 : 0);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("vehicle_inventory_detail_type", tag);
        // The result reaches the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
