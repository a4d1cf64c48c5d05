/*
 * Lists car series by name: getLayoutResId gives SimpleListAdapter the row layout, and bindView
 * writes each item's seriesName into the row.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;

import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;
import com.evvoto.inventory.http.bean.CarSeriesItemBean;

/**
 * 车型系列Adapter
 */

public class CarSeriesAdapter extends SimpleListAdapter<CarSeriesItemBean> {

    public CarSeriesAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.inventory_car_series_item_layout;
    }

    @Override
    public void bindView(CommonViewHolder holder, final CarSeriesItemBean item, final int position) {
        holder.setText2(R.id.car_series_name, item.seriesName);
    }

}
