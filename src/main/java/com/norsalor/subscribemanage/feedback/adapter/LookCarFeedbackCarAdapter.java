/*
 * Adapts appointment vehicles to rows of the subscribe_look_car_item layout. Each row shows the
 * store name, a car name built from brand, series and model, and a delete control. setShowDelete
 * and setDeleteListener decide whether that control is visible and what a tap on it reports.
 */
package com.norsalor.subscribemanage.feedback.adapter;

import android.content.Context;
import android.view.View;

import com.app.util.StringUtil;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailBean;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.OnViewClickListener;
import com.evvoto.base.baseadapter.SimpleListAdapter;

public class LookCarFeedbackCarAdapter extends SimpleListAdapter<SubscribeDetailBean.AppointmentVehicleDto> {

    /**
     * Read on each bindView call, so a change applies to rows bound afterwards.
     */
    private boolean showDelete;
    private LookCarDeleteListener deleteListener;


    public LookCarFeedbackCarAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(CommonViewHolder holder, final SubscribeDetailBean.AppointmentVehicleDto vehicle, final int position) {
        if (!StringUtil.isEmpty(vehicle.deptName)) {
            holder.setText2(R.id.storage_name, vehicle.deptName);
        } else {
            holder.setText2(R.id.storage_name, "");
        }

        // Brand and series each get a trailing space and the model gets none. Example: brand "A",
        // empty series and model "C" give "A C"; brand "A", series "B" and no model give "A B "
        // with its trailing space.
        StringBuilder strName = new StringBuilder();
        if (!StringUtil.isEmpty(vehicle.brandName)) {
            strName.append(vehicle.brandName);
            strName.append(" ");
        }
        if (!StringUtil.isEmpty(vehicle.seriesName)) {
            strName.append(vehicle.seriesName);
            strName.append(" ");
        }
        if (!StringUtil.isEmpty(vehicle.modelName)) {

            strName.append(vehicle.modelName);
        }
        if (!StringUtil.isEmpty(strName.toString())) {
            holder.setText2(R.id.car_name, strName.toString());
        } else {
            holder.setText2(R.id.car_name, "");
        }
        if (showDelete) {
            holder.setVisibility2(R.id.delete, View.VISIBLE);
        } else {
            holder.setVisibility2(R.id.delete, View.GONE);
        }
        if (showDelete) {
            // The click is wired only while deleting is shown; without a listener a tap does
            // nothing.
            holder.setOnViewClickListener(R.id.delete, new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(vehicle, position);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.subscribe_look_car_item;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setDeleteListener(LookCarDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Receives the tapped vehicle and the position it had when its row was bound.
     */
    public interface LookCarDeleteListener {
        public void onDelete(SubscribeDetailBean.AppointmentVehicleDto vehicle, int position);
    }
}
