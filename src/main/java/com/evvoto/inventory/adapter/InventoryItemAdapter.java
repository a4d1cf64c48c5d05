/*
 * Fills each row of a stock-location list with storehouse, dot-prefixed shelf position,
 * profit-and-loss figure, stock count and last inventory time, writing empty text for any missing
 * text field.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;

import com.app.util.StringUtil;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;
import com.evvoto.inventory.http.bean.InventoryItemBean;

public class InventoryItemAdapter extends SimpleListAdapter<InventoryItemBean> {

    public InventoryItemAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.have_inventory_item;
    }

    @Override
    public void bindView(CommonViewHolder holder, final InventoryItemBean item, final int position) {
        if (!StringUtil.isEmpty(item.storehouseName)) {
            holder.setText2(R.id.warehouse_name, item.storehouseName);
        } else {
            holder.setText2(R.id.warehouse_name, "");
        }
        if (!StringUtil.isEmpty(item.positionName)) {
            holder.setText2(R.id.shelves_name, "." + item.positionName);
        } else {
            holder.setText2(R.id.shelves_name, "");
        }
        // The figures become text by concatenation, so they skip the empty-text fallback used for
        // the name fields.
        holder.setText2(R.id.dish_deficient, "" + item.profitAndLoss);
        holder.setText2(R.id.total_num, "" + item.stockNum);
        // A missing last inventory time shows as empty text, so no placeholder is drawn.
        if (!StringUtil.isEmpty(item.lastInventoryTime)) {
            holder.setText2(R.id.create_inventory_time, item.lastInventoryTime);
        } else {
            holder.setText2(R.id.create_inventory_time, "");
        }
    }

}
