/*
 * Binds appointment vehicles to rows of the subscribe_feedback_car_item layout, showing the store
 * name, a name joined from brand, series and model, and a delete control. When showDelete is true
 * the control is visible, and a tap is reported to the delete listener, if one is set, with the
 * vehicle and its bound position. Otherwise the control is hidden and not wired.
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

public class SubscribeFeedbackCarAdapter extends SimpleListAdapter<SubscribeDetailBean.AppointmentVehicleDto> {

    private boolean showDelete;
    private SubscribeCarDeleteListener deleteListener;

    public SubscribeFeedbackCarAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(CommonViewHolder holder, final SubscribeDetailBean.AppointmentVehicleDto vehicle, final int position) {
        if (!StringUtil.isEmpty(vehicle.deptName)) {
            holder.setText2(R.id.storage_name, vehicle.deptName);
        } else {
            holder.setText2(R.id.storage_name, "");
        }

        // Each non-empty brand or series is followed by a space and the model is not, so a vehicle
        // with only brand "A" and series "B" shows "A B " with its trailing space. With all three
        // empty, the name is cleared.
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
        // The click is set only when deleting is shown, and a tap is dropped when no listener has
        // been set.
        if (showDelete) {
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
        return R.layout.subscribe_feedback_car_item;
    }

    /**
     * Takes effect at the next bindView of each row, since the flag is read there.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setDeleteListener(SubscribeCarDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface SubscribeCarDeleteListener {
        public void onDelete(SubscribeDetailBean.AppointmentVehicleDto vehicle, int position);
    }
}
