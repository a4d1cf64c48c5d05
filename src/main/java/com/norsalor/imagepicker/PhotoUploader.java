/*
 * Connects one ListImageGridLayout to photo picking, compression, upload and preview for a single
 * image type. The grid's add tile opens PhotoPicker, and the host activity must pass its results
 * to handleActivityResult. Picker results are compressed via CompressCallback and then uploaded
 * through UploadTask and UploadCallback. Preview results rebuild the grid directly. The progress
 * dialog, the current uploadTask and selectedImages are shared by these callbacks. A successful
 * upload appends the returned URL to the grid and notifies ImageListListener, and an upload error
 * offers a retry with the same files.
 */
package com.norsalor.imagepicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.App;
import com.app.endpoints.ApiUrls;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryErrorHelper;
import com.app.inventory.detail.http.upload.UpLoadParseBean;
import com.app.inventory.detail.http.upload.UpLoadRequest;
import com.app.inventory.detail.http.upload.UploadBeanResult;
import com.app.util.AesCipher;
import com.app.util.SignUtil;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.widget.CustomDialog;
import com.app.widget.UploadProgressDialog;
import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.norsalor.views.listimagegrid.SalesPreviewPhotoActivity;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.norsalor.views.listimagegrid.model.ListImageGridBean.ImgList;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.basemodule.app.image.ImageCompressor;
import com.ixberel.basemodule.app.upload.UploadTask;
import com.ixberel.takephoto.picker.PhotoPicker;
import com.ucs.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

public class PhotoUploader {

    private Activity activity;
    private ImageListListener listener;
    private ListImageGridLayout gridLayout;
    private UploadProgressDialog progressDialog;
    /**
     * When empty, uploadFiles falls back to ApiUrls.getAndroidCreditUploadUrl().
     */
    private String uploadUrl;
    /**
     * Upload in flight, or null; cancelUpload cancels it and clears this field.
     */
    private UploadTask uploadTask;
    /**
     * The grid shows an add tile only while it holds fewer real images than this.
     */
    private int maxImageCount;
    /**
     * Created lazily by updateSelectedImages and refilled in place on each change.
     */
    private ArrayList<ImgList> selectedImages;
    private int imageType;

    /**
     * The dialog is prepared before the grid is bound, so later callbacks can assume it exists
     * unless its creation threw.
     */
    private PhotoUploader(int imageType, Activity activity, ImageListListener listener, ListImageGridLayout gridLayout, int maxImageCount, String uploadUrl, ListImageGridBean initialData) {
        this.activity = activity;
        this.listener = listener;
        this.gridLayout = gridLayout;
        this.uploadUrl = uploadUrl;
        this.imageType = imageType;
        this.maxImageCount = maxImageCount;
        initProgressDialog();
        bindGrid(initialData);
    }

    public static PhotoUploader newInstance(int imageType, Activity activity, ImageListListener listener, ListImageGridLayout gridLayout, int maxImageCount, String uploadUrl, ListImageGridBean initialData) {
        return new PhotoUploader(imageType, activity, listener, gridLayout, maxImageCount, uploadUrl, initialData);
    }

    /**
     * The dialog ignores outside touches and the back key, so its button is the only way to stop
     * an upload; that button calls cancelUpload.
     */
    private void initProgressDialog() {
        try {
            progressDialog = new UploadProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setButtonText(activity.getString(R.string.activityindex_cancel));
            progressDialog.setMessage("");
            progressDialog.setCallback(new UploadProgressDialog.CancelListener() {
                @Override
                public void onCancel(View view) {
                    cancelUpload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Images from a non-empty initial list are copied into selectedImages before the add tile is
     * appended, so selectedImages holds only real images here. With maxImageCount 3 and two images
     * the grid shows three cells, the last an add tile; with three images no tile is added. A null
     * argument becomes a fresh bean with an empty list.
     */
    public void bindGrid(ListImageGridBean initialData) {
        if (initialData == null) {
            initialData = new ListImageGridBean();
        } else if (initialData.imageList != null && !initialData.imageList.isEmpty()) {
            updateSelectedImages(initialData.imageList);
        }
        if (initialData.imageList == null) {
            initialData.imageList = new ArrayList<>();
        }
        // An empty list gets the add tile even when maxImageCount is zero or less.
        if (initialData.imageList.isEmpty() || initialData.imageList.size() < maxImageCount) {
            ImgList addImageItem = initialData.new ImgList();
            addImageItem.isAddImage = true;
            initialData.imageList.add(addImageItem);
        }

        gridLayout.setAddClickable(true);
        gridLayout.setOnAddClickListener(new ListImageGridLayout.OnAddClickListener() {
            @Override
            public void onAddClick(View view, String key, int isClickAddToChange) {
                // The image type is passed as a string; 0xc7 equals 199, the code
                // handleActivityResult matches for picker results.
                PhotoPicker.start(activity, imageType + "", true, 1, true, 0xc7);
            }
        });
        gridLayout.setOnItemClickListener(new ListImageGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<ImgList> imgList, String key, boolean showDelete) {
                // The preview screen gets the whole list, the tapped index and the delete flag;
                // its result returns under code 1990.
                Intent intent = new Intent();
                intent.setClass(activity, SalesPreviewPhotoActivity.class);
                intent.putExtra("preview_photo_list", (Serializable) imgList);
                intent.putExtra("preview_item_image_type", imageType + "");
                intent.putExtra("preview_index", position);
                intent.putExtra("is_show_delete_btn", showDelete);
                activity.startActivityForResult(intent, 1990);
            }
        });
        gridLayout.gridView.setFocusable(false);
        gridLayout.setData(initialData.imageList);
    }

    /**
     * Clears and refills the same list object, so it holds a copy of the elements, not the
     * caller's list.
     */
    private void updateSelectedImages(List<ImgList> images) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        selectedImages.clear();
        selectedImages.addAll(images);
    }

    /**
     * The local imageType hides the field and stays -1 if the extra is missing or not a number.
     * For code 199 that makes compressAndUpload do nothing. For code 1990 the -1 is passed on to
     * the listener. A null intent is ignored entirely.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        int imageType = -1;
        if (data != null) {
            if (requestCode == 199) {
                try {
                    imageType = Integer.parseInt(data.getStringExtra("vehicle_inventory_detail_type"));
                } catch (Exception e2) {
                }
                compressAndUpload(data.getStringArrayListExtra("select_image_list"), imageType);
            } else if (requestCode == 1990) {
                List<ImgList> imgList = (List<ImgList>) data.getSerializableExtra("preview_photo_list");
                data.getIntegerArrayListExtra("sales_delete_list_index");
                try {
                    imageType = Integer.parseInt(data.getStringExtra("preview_item_image_type"));
                } catch (Exception e) {
                }
                refreshImages(imageType, gridLayout, imgList);
            }
        }
    }

    /**
     * Mutates the list returned by the preview screen, appending an add tile when under the limit.
     * A null or empty list becomes a list holding only an add tile. Unlike bindGrid,
     * selectedImages here receives the list including that tile. The listener gets the same list
     * with the imageType passed in, not the field.
     */
    private void refreshImages(int imageType, ListImageGridLayout gridLayout, List<ImgList> imgList) {
        try {
            if (imgList != null && imgList.size() > 0) {
                if (imgList.size() < maxImageCount) {
                    ImgList addItem = (new ListImageGridBean()).new ImgList();
                    addItem.imageType = 1;
                    addItem.isAddImage = true;
                    addItem.imageUrl = "";
                    addItem.localImagePath = "";
                    imgList.add(addItem);
                }
            } else {
                imgList = new ArrayList<>();
                ImgList addItem = (new ListImageGridBean()).new ImgList();
                addItem.imageType = 1;
                addItem.isAddImage = true;
                addItem.imageUrl = "";
                addItem.localImagePath = "";
                imgList.add(addItem);
            }
            gridLayout.clearData();
            gridLayout.setData(imgList);
            updateSelectedImages(imgList);
            if (listener != null) {
                listener.onImagesChanged(imageType, imgList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for a valid type and at least one path. The stored userId and both watermark
     * drawables are handed to the compressor, whose CompressCallback triggers the upload.
     */
    private void compressAndUpload(ArrayList<String> selectedImagePaths, int imageType) {
        if (imageType >= 0 && selectedImagePaths != null && !selectedImagePaths.isEmpty()) {
            String userId = (String) SharePreferenceUtil.getAttributeByKey(activity, "userId", 0);
            ImageCompressor.create(activity, selectedImagePaths, R.drawable.water_mark_big, R.drawable.water_mark_small, true)
                    .compress(userId, new CompressCallback(imageType, selectedImagePaths));
        }
    }

    /**
     * Shows the dialog only if the activity is still alive and it is not already visible; the
     * message is updated either way.
     */
    private void showProgressMessage(String message) {
        try {
            if (progressDialog != null) {
                progressDialog.setMessage(message);
                if (!activity.isFinishing() && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 250 ms on a Handler bound to the calling thread's looper, the dialog is hidden and any
     * remaining task is cancelled and cleared. Both upload finish and upload error pass through
     * here, so uploadTask is null again after each attempt.
     */
    private void dismissProgressDelayed() {
        try {
            if (progressDialog != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing() && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        cancelUpload();
                    }
                }, 250L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel(true) may interrupt a running task. The field is nulled even if the task was already
     * cancelled.
     */
    private void cancelUpload() {
        try {
            if (uploadTask != null) {
                if (!uploadTask.isCancelled()) {
                    uploadTask.cancel(true);
                }
                uploadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first path's file name becomes tempKey: "/sdcard/a/b.jpg" gives "b.jpg", and a path
     * without '/' is used whole. An empty list throws on get(0); the callers here pass non-empty
     * lists. The encrypted payload, codes, UUID and signature go into the form map and also into
     * the URL query built by buildPostRequest.
     */
    private void uploadFiles(List<String> imagePaths, int imageType) {
        Map<String, String> formData = new HashMap<>();
        UpLoadRequest uploadRequest = new UpLoadRequest();
        uploadRequest.tempKey = imagePaths.get(0).substring(imagePaths.get(0).lastIndexOf("/") + 1);
        String jsonString = JSON.toJSONString(uploadRequest);
        formData.put("q", AesCipher.encrypt(jsonString));
        formData.put("c", "800");
        formData.put("v", "102");
        String uuid = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(), "UUID", 0);
        formData.put("u", uuid);
        formData.put("s", SignUtil.buildSign(AesCipher.encrypt(jsonString), uuid));
        String url = TextUtils.isEmpty(uploadUrl) ? ApiUrls.getAndroidCreditUploadUrl() : uploadUrl;
        // The new task replaces the field without cancelling an earlier one.
        uploadTask = new UploadTask(buildPostRequest(url, uploadRequest), formData, imagePaths, new UploadCallback(imageType, imagePaths));
        uploadTask.execute();
    }

    /**
     * The encoded query is appended to url as is, with no '?' added, so url must already end where
     * parameters can follow. With null params the "q" pair is left out, but the sign is still
     * computed from the serialized params.
     */
    public HttpPost buildPostRequest(String url, Object params) {
        String jsonParams = JSON.toJSONString(params);
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        if (params != null) {
            formParams.add(new BasicNameValuePair("q", AesCipher.encrypt(jsonParams)));
        }
        formParams.add(new BasicNameValuePair("c", "800"));
        formParams.add(new BasicNameValuePair("v", "102"));
        String uuid = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(), "UUID", 0);
        formParams.add(new BasicNameValuePair("u", uuid));
        String sign = SignUtil.buildSign(AesCipher.encrypt(jsonParams), uuid);
        formParams.add(new BasicNameValuePair("s", sign));
        url = url + URLEncodedUtils.format(formParams, "UTF-8");
        return new HttpPost(url);
    }

    /**
     * Each band from 10 upward sets the same progress text, and values below 10 leave the message
     * unchanged. Unlike showProgressMessage, the dialog is shown here without checking whether the
     * activity is finishing.
     */
    private void updateProgress(long progress) {
        try {
            if (progressDialog != null) {
                if (progress >= 99L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 90L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 80L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 70L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 60L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 50L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 40L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 30L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 20L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                } else if (progress >= 10L) {
                    progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks the user whether to upload the given images again
    private void showRetryDialog(int imageType, List<String> imagePaths) {
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.version_title));
            builder.setMessage(activity.getString(R.string.vehicle_inventory_once_upload));
            builder.setGravity2(1);
            builder.setPositiveButton(activity.getString(R.string.activityindex_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // A retry starts a fresh UploadTask with the same paths and type, going
                    // through the same callbacks as the first attempt.
                    uploadFiles(imagePaths, imageType);
                }
            });
            builder.setNegativeButton(activity.getString(R.string.activityindex_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog dialog = builder.create();
            dialog.setCancelable(false);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first add tile from the adapter's own list; the break stops the loop before it
     * iterates the changed list. If still under the limit, it appends one item from the first
     * local path and first returned URL. The listener gets that list without a tile, and the tile
     * is then added to the same list object. Example: max 3, grid [A, add] gives [A, new] for the
     * listener and [A, new, add] on screen. An empty grid just gets an add tile, with no new image
     * and no listener call.
     */
    private void applyUploadResult(List<String> selectedImagePaths, List<UpLoadParseBean> uploadResults, int maxImages, ListImageGridLayout targetGrid) {
        ListImageGridLayout.ImageGridAdapter gridAdapter = targetGrid.getAdapter();
        if (gridAdapter != null) {
            List<ImgList> mData = gridAdapter.getData();
            List<ImgList> updatedImages = new ArrayList<>();
            if (mData != null && mData.size() > 0) {
                for (ImgList temp : mData) {
                    if (temp.isAddImage) {
                        mData.remove(temp);
                        break;
                    }
                }
                if (mData.size() > 0) {
                    updatedImages.addAll(mData);
                }
                if (updatedImages.size() < maxImages) {
                    ImgList addImageItem = (new ListImageGridBean()).new ImgList();
                    addImageItem.localImagePath = selectedImagePaths.get(0);
                    addImageItem.imageUrl = uploadResults.get(0).getImgUrl();
                    addImageItem.isAddImage = false;
                    addImageItem.imageType = 0;
                    updatedImages.add(addImageItem);
                }
                updateSelectedImages(updatedImages);
                if (listener != null) {
                    // Uses the field imageType, not the type carried by the upload callback.
                    listener.onImagesChanged(imageType, updatedImages);
                }
                if (updatedImages.size() < maxImages) {
                    ImgList addItem = (new ListImageGridBean()).new ImgList();
                    addItem.localImagePath = "";
                    addItem.imageUrl = "";
                    addItem.isAddImage = true;
                    addItem.imageType = 0;
                    updatedImages.add(addItem);
                }
            } else {
                ImgList addItem = (new ListImageGridBean()).new ImgList();
                addItem.localImagePath = "";
                addItem.imageUrl = "";
                addItem.isAddImage = true;
                addItem.imageType = 0;
                updatedImages.add(addItem);
            }
            targetGrid.clearData();
            targetGrid.setData(updatedImages);
        }
    }

    /**
     * Called with a list of real images, except from refreshImages, which may include an add tile.
     */
    public interface ImageListListener {
        void onImagesChanged(int imageType, List<ImgList> imgList);
    }

    /**
     * Keeps the original picked paths so the first one can be announced to the media scanner after
     * compression succeeds. The upload itself uses the compressed paths the compressor returns. An
     * empty success result does nothing, leaving the dialog as it is.
     */
    private class CompressCallback implements com.ixberel.basemodule.app.image.CompressCallback {
        private int imageType;
        private List<String> localPaths;

        public CompressCallback(int imageType, List<String> localPaths) {
            this.imageType = imageType;
            this.localPaths = localPaths;
        }

        @Override
        public void onStart() {
            showProgressMessage(activity.getString(R.string.upload_file_progress) + "0%");
        }

        @Override
        public void onSuccess(List<String> imagePaths) {
            if (imagePaths != null && !imagePaths.isEmpty()) {
                uploadFiles(imagePaths, imageType);
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(localPaths.get(0)))));
            }
        }

        @Override
        public void onFailure(int errorCode) {
            // Compression failure only closes the dialog; no message or retry is shown.
            dismissProgressDelayed();
        }
    }

    /**
     * Carries the type and the uploaded paths so an error can offer a retry with exactly the same
     * files.
     */
    private class UploadCallback implements com.ixberel.basemodule.app.upload.UploadCallback {
        private int imageType;
        private List<String> localPaths;
        private List<UpLoadParseBean> uploadedBeans;

        public UploadCallback(int imageType, List<String> localPaths) {
            this.imageType = imageType;
            this.localPaths = localPaths;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long progress) {
            updateProgress(progress);
        }

        @Override
        public void onFinish() {
            // Runs the delayed dismissal, which also clears uploadTask.
            dismissProgressDelayed();
        }

        @Override
        public void onSuccess(String response) {
            // Only content status 1001 counts as success; an empty response, missing content,
            // another status or a parse exception each shows the failure toast.
            if (!StringUtil.isEmpty(response)) {
                try {
                    UploadBeanResult uploadResult = JSONObject.parseObject(response, UploadBeanResult.class);
                    if (uploadResult.getContent() != null) {
                        if (uploadResult.getContent().status == 1001) {
                            if (progressDialog != null) {
                                progressDialog.setMessage(activity.getString(R.string.upload_file_progress) + "");
                            }
                            ToastUtil2.show(activity, R.string.up_load_file_sucess);
                            uploadedBeans = uploadResult.getContent().re;
                            if (uploadedBeans != null && uploadedBeans.size() > 0) {
                                // The grid changes only when the server returns at least one
                                // result entry.
                                applyUploadResult(localPaths, uploadedBeans, maxImageCount, gridLayout);
                            }
                        } else {
                            ToastUtil2.show(activity, R.string.up_load_file_failed);
                        }
                    } else {
                        ToastUtil2.show(activity, R.string.up_load_file_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.show(activity, R.string.up_load_file_failed);
                }
            } else {
                ToastUtil2.show(activity, R.string.up_load_file_failed);
            }
        }

        @Override
        public void onError(int errorCode) {
            // Shows the error for the code, then offers to send the same files again.
            dismissProgressDelayed();
            VehicleInventoryErrorHelper.showError(activity, errorCode);
            showRetryDialog(imageType, localPaths);
        }
    }
}
