/*
 * Fills rows of a simple list with inventory records, showing warehouse, shelf, shortfall count,
 * total parts, check time and a status icon, using the no_inventory_item layout and the base
 * adapter's CommonViewHolder setters.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;
import android.view.View;

import com.app.util.StringUtil;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;
import com.evvoto.inventory.http.bean.InventoryItemBean;

public class NoInventoryAdapter extends SimpleListAdapter<InventoryItemBean> {

    public NoInventoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(CommonViewHolder holder, InventoryItemBean item, int position) {
        //仓库名称
        if (!StringUtil.isEmpty(item.storehouseName)) {
            holder.setText2(R.id.warehouse_name, item.storehouseName);
        } else {
            holder.setText2(R.id.warehouse_name, item.storehouseName);
        }

        //货架号
        if (!StringUtil.isEmpty(item.positionName)) {
            // The shelf name gets a leading dot, e.g. "A2" becomes ".A2"; an empty name shows
            // blank text.
            holder.setText2(R.id.shelves_name, "." + item.positionName);
        } else {
            holder.setText2(R.id.shelves_name, "");
        }

        //缺盘数量
        holder.setText2(R.id.dish_deficient, (item.haveInventoryNum - item.productTotalNum) + "");

        //总配件数量
        holder.setText2(R.id.total_num, item.productTotalNum + "");

        //盘点时间
        if (!StringUtil.isEmpty(item.createTime)) {
            holder.setText2(R.id.create_inventory_time, item.createTime);
        } else {
            holder.setText2(R.id.create_inventory_time, "");
        }

        //Icon
        if (item.click == 0) {
            // The icon is visible only when click is 0; any other value hides it.
            holder.setVisibility2(R.id.status_icon, View.VISIBLE);
        } else {
            holder.setVisibility2(R.id.status_icon, View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.no_inventory_item;
    }
}
