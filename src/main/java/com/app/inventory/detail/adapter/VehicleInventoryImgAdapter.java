/*
 * Shows the thumbnails of one upload group, where each item is either the add-image button or a
 * photo loaded from a URL or a local file. Tapping the add button opens PhotoPicker. Tapping a
 * photo opens VehiclePrePhotoActivity with the whole list for preview. Both click handlers read
 * showDelBtn and detailType at the moment of the tap, not at bind time, so the handlers use
 * whatever values the setters last stored.
 */
package com.app.inventory.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.app.inventory.detail.activity.VehiclePrePhotoActivity;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixberel.takephoto.picker.PhotoPicker;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.OnViewClickListener;
import com.evvoto.base.baseadapter.SimpleListAdapter;

import java.io.File;
import java.io.Serializable;

/**
 *  对车辆盘点类型的某一个具体类型的图片类型进行适配器处理
 */
public class VehicleInventoryImgAdapter extends SimpleListAdapter<VehicleInventoryGroup.VehicleInventoryImg> {

    /**
     * Holds the constructor's context as an Activity, because Glide, resource lookups and
     * startActivityForResult all take it from here.
     */
    private Activity activity;

    /**
     * When false, a tap on the add button is ignored. The flag is also passed to the preview
     * screen as is_show_delete_btn.
     */
    private boolean showDelBtn;

    /**
     * Upload type id as text, passed to both PhotoPicker and the preview screen.
     */
    private String detailType;

    public VehicleInventoryImgAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException unless the adapter is built with an Activity context.
        this.activity = (Activity) context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vehicle_inventory_detail_img_item_layout;
    }

    @Override
    public void bindView(CommonViewHolder holder, VehicleInventoryGroup.VehicleInventoryImg model, final int posi) {
        ImageView imageview_icon = (ImageView) holder.getView(R.id.imageview);

        // Both branches pass the 45dp and 60dp dimension resources to override, so Glide decodes
        // each image at thumbnail size rather than at full resolution.
        if(model.isAddImage){
            Glide
                    .with(activity)
                    .load(Integer.valueOf(R.drawable.add_img_btn))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.drawable.show_image_failed)
                    .override((int) activity.getResources().getDimension(R.dimen.dd_dimen_45dp),(int) activity.getResources().getDimension(R.dimen.dd_dimen_60dp))
                    .into(imageview_icon);

            holder.setOnViewClickListener(R.id.imageview, new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(showDelBtn){
                        Boolean showCamera = true;
                        int mFlag = 1;
                        Boolean mZip = true;
                        int mPicCount = 199;
                        // Passes detailType, camera on, flag 1, compression on and a picture count
                        // of 199.
                        PhotoPicker.open(activity, detailType,  showCamera, mFlag, mZip, mPicCount);
                    }
                }
            });

        }else{
            // CENTER_INSIDE keeps the whole photo visible, unlike the centerCrop used for the add
            // button.
            imageview_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // imageType 1 loads imageUrl from the network. Any other value loads localImagePath as
            // a file, and a null localImagePath makes new File throw NullPointerException.
            if(model.imageType == 1){
                Glide
                        .with(activity)
                        .load(model.imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.show_image_failed)
                        .placeholder(R.drawable.show_image_loading)
                        .override((int) activity.getResources().getDimension(R.dimen.dd_dimen_45dp),(int) activity.getResources().getDimension(R.dimen.dd_dimen_60dp))
                        .into(imageview_icon);
            }else{
                Glide
                        .with(activity)
                        .load(Uri.fromFile(new File(model.localImagePath)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.show_image_loading)
                        .error(R.drawable.show_image_failed)
                        .override((int) activity.getResources().getDimension(R.dimen.dd_dimen_45dp),(int) activity.getResources().getDimension(R.dimen.dd_dimen_60dp))
                        .into(imageview_icon);
            }

            holder.setOnViewClickListener(R.id.imageview, new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Intent intent = new Intent(activity, VehiclePrePhotoActivity.class);
                    // The full adapter list is sent, including any add-image entry.
                    // VehiclePrePhotoAdapter drops the first such entry it finds.
                    intent.putExtra("preview_photo_list", (Serializable) getData());
                    intent.putExtra("vehicle_inventory_detail_type",detailType);
                    intent.putExtra("is_show_delete_btn",showDelBtn);
                    // posi is final so this anonymous listener can capture it. It is the tapped
                    // position in the full list.
                    intent.putExtra("preview_index", posi);
                    // Request code 1101 identifies this preview when the result reaches the
                    // activity's onActivityResult.
                    activity.startActivityForResult(intent, 1101);
                }
            });
        }
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }
}
