/*
 * Backs a list view of distributor follow-up records held in an internal list that the adapter
 * owns. getView inflates a row once, caches its child views in a ViewHolder stored as the view's
 * tag, and on every call rebinds each field of the record at that position. It sets text or
 * visibility in both branches so that a recycled row never keeps a previous record's values.
 * setFollows replaces the list and appendFollows adds to its end; both call notifyDataSetChanged
 * so the list view asks for counts and rows again. Each appointment car becomes a small inflated
 * item added to a container inside the row.
 */
package com.norsalor.manage.followup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.manage.followup.bean.DistributorFollowBean;
import com.norsalor.manage.followup.bean.TrackVehicleBean;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class DistributorFollowAdapter extends BaseAdapter {
    /**
     * Owned list the adapter reads from; the constructor and both mutators copy elements into it
     * rather than keeping the caller's list.
     */
    private List<DistributorFollowBean> follows;
    private Activity activity;

    /**
     * Copies the given elements into a new list, so later changes to the caller's list are not
     * seen until setFollows or appendFollows is called. Unlike those two, it needs a non-null
     * list, since addAll is called on it directly.
     */
    public DistributorFollowAdapter(Activity activity, List<DistributorFollowBean> follows) {
        this.activity = activity;
        if (this.follows == null) {
            this.follows = new ArrayList<>();
        }
        this.follows.addAll(follows);
    }

    @Override
    public int getCount() {
        // Row count equals the number of stored records, and is 0 for an empty list.
        return follows.size() > 0 ? follows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return follows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no row is available to recycle: inflate the layout, look up
        // each child once, and keep them in a ViewHolder tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_distributor_follow, null);
            vh = new ViewHolder();
            vh.trackTimeView = (TextView) convertView.findViewById(R.id.tv_follow_time);
            vh.trackTypeView = (TextView) convertView.findViewById(R.id.tv_distributor_status);
            vh.nextTimeView = (TextView) convertView.findViewById(R.id.tv_next_time);
            vh.receptionView = (TextView) convertView.findViewById(R.id.tv_reception);
            vh.employeeNameView = (TextView) convertView.findViewById(R.id.tv_name);
            vh.detailView = (TextView) convertView.findViewById(R.id.tv_detail);

            vh.appointmentTimeView = (TextView) convertView.findViewById(R.id.tv_appointment_time);
            vh.appointmentTimeTitleView = (TextView) convertView.findViewById(R.id.tv_appointment_time_title);
            vh.lossReasonView = (TextView) convertView.findViewById(R.id.follow_loss_reason);
            vh.appointmentCarLayout = (LinearLayout) convertView.findViewById(R.id.ll_appointment_car);
            vh.resultView = (TextView) convertView.findViewById(R.id.tv_result);
            vh.bottomLineView = convertView.findViewById(R.id.line_bottom);
            vh.lossReasonLayout = (LinearLayout) convertView.findViewById(R.id.ll_loss_reason);

            vh.appointmentNoTitleView = (TextView) convertView.findViewById(R.id.appointment_no);
            vh.appointmentResultTitleView = (TextView) convertView.findViewById(R.id.appointment_result);
            vh.appointmentNoView = (TextView) convertView.findViewById(R.id.tv_appointment_no);
            vh.appointmentResultView = (TextView) convertView.findViewById(R.id.tv_appointment_result);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // With an empty list the row is returned as inflated or recycled, with nothing rebound.
        if (follows != null && follows.size() > 0) {
            DistributorFollowBean follow = null;

            // An exception from get, such as for an out-of-range position, is printed and leaves
            // follow null, so the row is returned without rebinding.
            try {
                follow = follows.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (follow != null) {
                // A non-empty track type name is shown with a background chosen by an exact match
                // on "新建": blue for that value, red for any other. An empty name hides the label.
                if (!StringUtil.isEmpty(follow.trackTypeName)) {
                    vh.trackTypeView.setText(follow.trackTypeName);
                    vh.trackTypeView.setVisibility(View.VISIBLE);
                    if (follow.trackTypeName.equals("新建")) {
                        vh.trackTypeView.setBackgroundResource(R.drawable.distributor_status_blue_bg);
                    } else {
                        vh.trackTypeView.setBackgroundResource(R.drawable.distributor_status_red_bg);
                    }
                } else {
                    vh.trackTypeView.setText("");
                    vh.trackTypeView.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(follow.communicateDetails)) {
                    vh.detailView.setText(follow.communicateDetails);
                } else {
                    vh.detailView.setText("");
                }
                // Both times pass through DateFormatter.formatDate. An empty track time clears the
                // text, while an empty planned time shows the placeholder "暂无" instead.
                if (!StringUtil.isEmpty(follow.trackTimeStr)) {
                    vh.trackTimeView.setText(DateFormatter.formatDate(follow.trackTimeStr));
                } else {
                    vh.trackTimeView.setText("");
                }
                if (!StringUtil.isEmpty(follow.planTrackTimeStr)) {
                    vh.nextTimeView.setText(DateFormatter.formatDate(follow.planTrackTimeStr));
                } else {
                    vh.nextTimeView.setText("暂无");
                }
                if (!StringUtil.isEmpty(follow.reception)) {
                    vh.receptionView.setText(follow.reception);
                } else {
                    vh.receptionView.setText("");
                }
                if (!StringUtil.isEmpty(follow.trackResult)) {
                    vh.resultView.setText(follow.trackResult);
                } else {
                    vh.resultView.setText("");
                }
                if (!StringUtil.isEmpty(follow.employeeName)) {
                    vh.employeeNameView.setText(follow.employeeName);
                } else {
                    vh.employeeNameView.setText("");
                }

                // Appointment number and result appear together only when both are non-empty. If
                // either is missing, both values and both titles are set to GONE, and their
                // previous text stays behind the hidden views.
                if (!StringUtil.isEmpty(follow.appointmentNo)&&!StringUtil.isEmpty(follow.appointmentResult)){
                    vh.appointmentNoView.setText(follow.appointmentNo);

                    vh.appointmentResultView.setText(follow.appointmentResult);

                    vh.appointmentNoTitleView.setVisibility(View.VISIBLE);
                    vh.appointmentResultTitleView.setVisibility(View.VISIBLE);
                    vh.appointmentNoView.setVisibility(View.VISIBLE);
                    vh.appointmentResultView.setVisibility(View.VISIBLE);
                }else {
                    vh.appointmentNoTitleView.setVisibility(View.GONE);
                    vh.appointmentResultTitleView.setVisibility(View.GONE);
                    vh.appointmentNoView.setVisibility(View.GONE);
                    vh.appointmentResultView.setVisibility(View.GONE);
                }

                // The loss reason's layout and text are shown or hidden together, so an empty
                // reason leaves no blank row.
                if (!StringUtil.isEmpty(follow.lostReason)) {
                    vh.lossReasonView.setText(follow.lostReason);
                    vh.lossReasonView.setVisibility(View.VISIBLE);
                    vh.lossReasonLayout.setVisibility(View.VISIBLE);
                } else {
                    vh.lossReasonView.setText("");
                    vh.lossReasonView.setVisibility(View.GONE);
                    vh.lossReasonLayout.setVisibility(View.GONE);
                }

                // Appointment cars control four views at once: the time title, time value, bottom
                // line and car container are all visible when the list has at least one car, and
                // all gone otherwise.
                List<TrackVehicleBean> appointmentCars = follow.trackVehicles;

                //绑定预约车辆数据
                if (appointmentCars != null && appointmentCars.size() > 0) {
                    vh.appointmentTimeTitleView.setVisibility(View.VISIBLE);
                    vh.bottomLineView.setVisibility(View.VISIBLE);
                    vh.appointmentTimeView.setVisibility(View.VISIBLE);
                    vh.appointmentCarLayout.setVisibility(View.VISIBLE);

                    if (!StringUtil.isEmpty(follow.appointmentDateStr)) {
                        vh.appointmentTimeView.setText(follow.appointmentDateStr);
                    } else {
                        vh.appointmentTimeView.setText("");
                    }
                    // A recycled row still holds the car items of the record it last showed, so
                    // the container is emptied before this record's cars are added; without this,
                    // cars would pile up as the list scrolls.
                    if (vh.appointmentCarLayout != null && vh.appointmentCarLayout.getChildCount() > 0) {
                        vh.appointmentCarLayout.removeAllViews();
                    }
                    for (TrackVehicleBean car : follow.trackVehicles) {
                        // Each car line joins brand, series and model with single spaces, so "X",
                        // "Y" and "Z" give "X Y Z", and deptName fills the store label.
                        String carName = car.brandName + " " + car.seriesName + " " + car.modelName;
                        addAppointmentCar(car.deptName, carName, vh.appointmentCarLayout);
                    }
                } else {
                    // With no cars the container is only hidden, not emptied; the removeAllViews
                    // step above clears it the next time a record with cars is bound.
                    vh.bottomLineView.setVisibility(View.GONE);
                    vh.appointmentTimeTitleView.setVisibility(View.GONE);
                    vh.appointmentTimeView.setVisibility(View.GONE);
                    vh.appointmentCarLayout.setVisibility(View.GONE);
                }
            }

        }
        return convertView;
    }

    /**
     * Replaces the contents with a copy of the given records, and null empties the adapter; it
     * then notifies so the list view redraws from the new data.
     */
    public void setFollows(List<DistributorFollowBean> follows) {
        if (this.follows == null) {
            this.follows = new ArrayList<>();
        }
        this.follows.clear();
        if (follows != null) {
            this.follows.addAll(follows);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the given records after the existing ones, keeping earlier rows in place; null adds
     * nothing but still triggers a refresh.
     */
    public void appendFollows(List<DistributorFollowBean> follows) {
        if (this.follows == null) {
            this.follows = new ArrayList<>();
        }
        if (follows != null) {
            this.follows.addAll(follows);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it must call
     * notifyDataSetChanged before the list view reflects the change.
     */
    public List<DistributorFollowBean> getFollows() {
        return follows;
    }

    /**
     * Cached child views of one row, stored as the row's tag so getView reaches them without
     * searching the view tree again.
     */
    private static class ViewHolder {
        TextView trackTimeView;
        TextView trackTypeView;
        TextView nextTimeView;
        TextView receptionView;
        TextView resultView;
        TextView employeeNameView;
        TextView detailView;
        TextView lossReasonView;
        TextView appointmentTimeTitleView;
        TextView appointmentTimeView;
        TextView appointmentNoTitleView;
        TextView appointmentResultTitleView;
        TextView appointmentNoView;
        TextView appointmentResultView;
        View bottomLineView;

        LinearLayout lossReasonLayout;
        LinearLayout appointmentCarLayout;
    }

    /**
     * Inflates one car item, fills its store and car name labels, and appends it to the given
     * container. It is called once per car, in list order, after the container has been emptied.
     */
    private void addAppointmentCar(String carStore, String carName, LinearLayout targetLayout) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.item_follow_appointment_car, null);
        TextView carStoreTextView = (TextView) itemView.findViewById(R.id.tv_store);
        TextView carNameTextView = (TextView) itemView.findViewById(R.id.car_type);

        carStoreTextView.setText(carStore);
        carNameTextView.setText(carName);
        carNameTextView.setVisibility(View.VISIBLE);

        targetLayout.addView(itemView);
    }
}
