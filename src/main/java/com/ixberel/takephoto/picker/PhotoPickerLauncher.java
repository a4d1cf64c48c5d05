package com.ixberel.takephoto.picker;

import android.app.Activity;

/**
 * @功能描述 相册选择启动入口
 */
public class PhotoPickerLauncher {

    /**
     * @param context          上下文关系
     * @param takePhotoTitle   视图界面标题。
     * @param isCrop           是否支持裁剪
     * @param maxSelectedCount 最大选择图片数量
     * @param selectFromCamera 为true时打开拍照，否则打开相册
     * @param requestCode      请求码
     */
    public static void launchPhotoPicker(Activity context, String takePhotoTitle, boolean isCrop, int maxSelectedCount, boolean selectFromCamera, int requestCode) {
        PhotoPicker photoPicker = PhotoPicker.with(context);
        photoPicker.setCrop(isCrop);
        photoPicker.setMaxCount(maxSelectedCount);
        // Options are set before start. Exactly one of openCamera or openGallery runs, and
        // requestCode is passed through to start with the title.
        if (selectFromCamera) {
            photoPicker.openCamera();
        } else {
            photoPicker.openGallery();
        }
        photoPicker.start(context, takePhotoTitle, requestCode);
    }
}
