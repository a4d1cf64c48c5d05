/*
 * Lists warehouses for selection, writing each WareHouseItemBean's storehouse name into a
 * layout_select_ware_hourse_item row.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;

import com.app.util.StringUtil;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;
import com.evvoto.inventory.http.bean.WareHouseItemBean;

public class WareHouseSelectAdapter extends SimpleListAdapter<WareHouseItemBean> {
    public WareHouseSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(CommonViewHolder holder, WareHouseItemBean item, int position) {
        //仓库名称
        if (!StringUtil.isEmpty(item.storehouseName)) {
            holder.setText2(R.id.ware_hourse_name, item.storehouseName);
        } else {
            // An empty or missing name is written as blank text rather than skipped, so the row's
            // text is always set.
            holder.setText2(R.id.ware_hourse_name, "");
        }

    }

    @Override
    public int getLayoutResId() {
        // The base adapter uses this layout for each row, and it must contain the ware_hourse_name
        // view.
        return R.layout.layout_select_ware_hourse_item;
    }
}
