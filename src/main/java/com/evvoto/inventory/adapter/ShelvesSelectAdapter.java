/*
 * Lists shelf positions for selection, writing each ShelvesItemBean's position name into a
 * layout_select_shelves_item row.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;

import com.app.util.StringUtil;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;
import com.evvoto.inventory.http.bean.ShelvesItemBean;

public class ShelvesSelectAdapter extends SimpleListAdapter<ShelvesItemBean> {
    public ShelvesSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(CommonViewHolder holder, ShelvesItemBean item, int position) {
        //货架号名称
        if (!StringUtil.isEmpty(item.positionName)) {
            holder.setText2(R.id.shelves_name, item.positionName);
        } else {
            // An empty or missing name is written as blank text rather than skipped, so the row's
            // text is always set.
            holder.setText2(R.id.shelves_name, "");
        }
    }

    @Override
    public int getLayoutResId() {
        // The base adapter uses this layout for each row, and it must contain the shelves_name
        // view.
        return R.layout.layout_select_shelves_item;
    }
}
