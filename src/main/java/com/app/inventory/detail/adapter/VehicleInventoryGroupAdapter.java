/*
 * Binds one row for each upload group. The row shows the group's name and holds a GridView with
 * its own VehicleInventoryImgAdapter for that group's images. On each bind a new image adapter is
 * built, given the group's delete flag and type id, attached to the grid and then filled, so a
 * nested grid never keeps images from another group.
 */
package com.app.inventory.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

import com.app.util.StringUtil;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryGroup;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;

public class VehicleInventoryGroupAdapter extends SimpleListAdapter<VehicleInventoryGroup> {

    public VehicleInventoryGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vehicle_inventory_detail_item_layout;
    }

    @Override
    public void bindView(CommonViewHolder holder, VehicleInventoryGroup model, int position) {
        // A blank name is written as "" rather than skipped, so a reused row does not keep an
        // earlier group's name.
        if(!StringUtil.isEmpty(model.uploadTypeName)){
            holder.setText2(R.id.type_name, model.uploadTypeName);
        }else{
            holder.setText2(R.id.type_name, "");
        }

        GridView gv = (GridView) holder.getView(R.id.lv_item_gv_imgs);
        // The transparent selector hides the grid's pressed highlight behind the thumbnails.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        VehicleInventoryImgAdapter vehicleInventoryImgAdapter = new VehicleInventoryImgAdapter(context);
        vehicleInventoryImgAdapter.setShowDelBtn(model.isShowDelBtn);
        // A null uploadTypeId becomes the text "null" through string concatenation.
        vehicleInventoryImgAdapter.setDetailType(model.uploadTypeId+"");

        gv.setAdapter(vehicleInventoryImgAdapter);

        vehicleInventoryImgAdapter.clearData();
        vehicleInventoryImgAdapter.addItems(model.vehicleInventoryImgs);

    }

}
