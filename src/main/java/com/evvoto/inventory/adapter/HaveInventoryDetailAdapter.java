/*
 * Fills each row of a stocked-part detail list with name, stock counts, location, brand, model,
 * specification, quality, OEM code, batch and supplier. A missing text field becomes empty text
 * rather than being left unset, so a row shows only its own item's values.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;
import android.view.View;

import com.app.util.StringUtil;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;
import com.evvoto.forpublic.custom.format.TextFormatter;
import com.evvoto.inventory.http.bean.HaveInventoryItemDetailBean;

public class HaveInventoryDetailAdapter extends SimpleListAdapter<HaveInventoryItemDetailBean> {

    public HaveInventoryDetailAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.have_inventory_detail_item_layout;
    }

    @Override
    public void bindView(CommonViewHolder holder, final HaveInventoryItemDetailBean item, final int position) {
        // Only the first row shows the divider line.
        if (position == 0) {
            holder.setVisibility2(R.id.divider_line, View.VISIBLE);
        } else {
            holder.setVisibility2(R.id.divider_line, View.GONE);
        }
        if (!StringUtil.isEmpty(item.componentName)) {
            holder.setText2(R.id.title, item.componentName);
        } else {
            holder.setText2(R.id.title, "");
        }
        // The counts become text by concatenation, for example inventoryNum 3 shows as "3".
        holder.setText2(R.id.left_num, "" + item.inventoryNum);
        holder.setText2(R.id.total_num, "" + item.stockTotalNum);
        // The position name gets a leading dot, so "A3" shows as ".A3".
        if (!StringUtil.isEmpty(item.positionName)) {
            holder.setText2(R.id.position_name, "." + item.positionName);
        } else {
            holder.setText2(R.id.position_name, "");
        }
        if (!StringUtil.isEmpty(item.storehouseName)) {
            holder.setText2(R.id.storage_name, item.storehouseName);
        } else {
            holder.setText2(R.id.storage_name, "");
        }

        // brand starts empty, so a missing brand name shows as empty text.
        String brand = "";
        if (!StringUtil.isEmpty(item.brandName)) {
            brand += item.brandName;
        }
        holder.setText2(R.id.brand_name, "" + brand);
        if (!StringUtil.isEmpty(item.modelName)) {
            holder.setText2(R.id.car_model_name, item.modelName);
        } else {
            holder.setText2(R.id.car_model_name, "");
        }
        // Specification and unit share one field, combined by TextFormatter.joinWithSlash.
        String norms = TextFormatter.joinWithSlash(item.specification, item.unit);
        holder.setText2(R.id.norms_unit, norms);

        if (!StringUtil.isEmpty(item.qualityLevel)) {
            holder.setText2(R.id.quality_kinds_name, item.qualityLevel);
        } else {
            holder.setText2(R.id.quality_kinds_name, "");
        }
        // Unlike the other fields, a missing OEM code shows the placeholder "- -".
        if (!StringUtil.isEmpty(item.oemCode)) {
            holder.setText2(R.id.oem_code, "" + item.oemCode);
        } else {
            holder.setText2(R.id.oem_code, "- -");
        }
        if (!StringUtil.isEmpty(item.batchNo)) {
            holder.setText2(R.id.batch_code, "" + item.batchNo);
        } else {
            holder.setText2(R.id.batch_code, "");
        }
        if (!StringUtil.isEmpty(item.supplierName)) {
            holder.setText2(R.id.provider, "" + item.supplierName);
        } else {
            holder.setText2(R.id.provider, "");
        }

        // The scan-clear control is INVISIBLE rather than GONE, so it keeps its space in the row
        // layout while this list offers no clear action.
        holder.setVisibility2(R.id.scan_clear, View.INVISIBLE);
    }

}
