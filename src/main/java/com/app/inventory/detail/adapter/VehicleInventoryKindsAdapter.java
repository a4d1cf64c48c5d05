/*
 * Lists inventory kinds, showing each kind's name and a check mark on the row whose inventoryType
 * equals the selectedType given at construction. No setter changes the selection, so it stays
 * fixed for the adapter's life.
 */
package com.app.inventory.detail.adapter;

import android.content.Context;
import android.view.View;

import com.app.util.StringUtil;
import com.app.inventory.detail.http.inventorykinds.VehicleInventoryKindsBean;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;

/**
 * 车辆盘点类型适配器
 */
public class VehicleInventoryKindsAdapter extends SimpleListAdapter<VehicleInventoryKindsBean> {

    /**
     * When null, no row shows the check mark.
     */
    private Integer selectedType;

    public VehicleInventoryKindsAdapter(Context context, Integer selectedType) {
        super(context);

        this.selectedType = selectedType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vehicle_inventory_kinds_item;
    }

    @Override
    public void bindView(CommonViewHolder holder, VehicleInventoryKindsBean model, int position) {
        // An empty or missing name is written as "" so a reused row does not keep an earlier name.
        if(!StringUtil.isEmpty(model.inventoryTypeName)){
            holder.setText2(R.id.type_name, model.inventoryTypeName);
        }else{
            holder.setText2(R.id.type_name, "");
        }

        // This compares the Integer values, not object identity, so equal ids always match.
        if(selectedType != null && selectedType.equals(model.inventoryType)){
            holder.setVisibility2(R.id.type_check, View.VISIBLE);
        }else{
            // GONE, not INVISIBLE, so unchecked rows reserve no space for the mark.
            holder.setVisibility2(R.id.type_check, View.GONE);
        }
    }
}
