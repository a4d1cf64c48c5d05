/*
 * Feeds inventory tasks to a list: setVehicles replaces the contents and appendVehicles adds
 * further entries. Each row shows the title, the vehicle count, a begin-to-end date range and a
 * status, all coloured by inventorySpeed. Inflated rows are reused through a ViewHolder stored as
 * the view tag. Tapping a row starts InventoryCarListActivity for result with request code 15 and
 * passes the inventory id.
 */
package com.app.inventory.manage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.inventory.carlist.activity.InventoryCarListActivity;
import com.app.inventory.manage.http.InventoryManageVehicleBean;
import com.ucs.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VehicleListAdapter extends BaseAdapter {
    private ArrayList<InventoryManageVehicleBean> vehicles;
    private Activity activity;

    public VehicleListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is cleared and notified before the new items are added, then notified again. A null
     * argument throws in addAll after the list has already been emptied.
     */
    public void setVehicles(List<InventoryManageVehicleBean> vehicles) {
        if (this.vehicles == null) {
            this.vehicles = new ArrayList<InventoryManageVehicleBean>();
        }
        this.vehicles.clear();
        notifyDataSetChanged();
        this.vehicles.addAll(vehicles);
        notifyDataSetChanged();
    }

    /**
     * Creates the backing list on first use; a null argument throws in addAll.
     */
    public void appendVehicles(List<InventoryManageVehicleBean> vehicles) {
        if (this.vehicles == null) {
            this.vehicles = new ArrayList<InventoryManageVehicleBean>();
        }

        this.vehicles.addAll(vehicles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 until a list is first set, so getView is never asked for rows before then.
        return vehicles == null ? 0 : vehicles.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; rows read the vehicles list directly instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InventoryManageVehicleBean vehicle = vehicles.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(activity, R.layout.adapter_inventory_list, null);
            viewHolder = new ViewHolder();
            viewHolder.leftTag = view.findViewById(R.id.left_tag);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.contentCount = (TextView) view.findViewById(R.id.content_count);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.taskTime = (TextView) view.findViewById(R.id.task_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null entry leaves the recycled row's previous texts and colours in place.
        if (vehicle != null) {
            viewHolder.title.setText(vehicle.inventoryTitle);
            viewHolder.contentCount.setText("" + vehicle.inventoryVehicleNum);
            String taskTime = formatTaskTime(vehicle.taskBeginTime, vehicle.planEndTime);
            viewHolder.taskTime.setText(taskTime);
            int color;
            // Speeds 1 to 4 each map to their own colour, and any other value falls back to the
            // completed colour. For example, speed 2 gives the in-process colour to both the left
            // tag and the status text.
            switch (vehicle.inventorySpeed) {
                case 1:/*筹备中*/
                    color = activity.getResources().getColor(R.color.inventory_pre_start_color);
                    break;
                case 2:/*进行中*/
                    color = activity.getResources().getColor(R.color.inventory_in_process_color);
                    break;
                case 3:/*待执行*/
                    color = activity.getResources().getColor(R.color.inventory_post_execute_color);
                    break;
                case 4:/*已完成*/
                    color = activity.getResources().getColor(R.color.inventory_complete_color);
                    break;
                default:
                    color = activity.getResources().getColor(R.color.inventory_complete_color);
                    break;
            }
            viewHolder.leftTag.setBackgroundColor(color);
            viewHolder.status.setTextColor(color);
            viewHolder.status.setText(vehicle.inventorySpeedStr);
        }

        // A null entry gets no click handler, so a recycled view drops any earlier one.
        view.setOnClickListener(vehicle == null ? null
                : new ItemClickListener(activity, vehicle.inventoryId, vehicle.inventorySpeed));
        return view;
    }

    private static class ViewHolder {
        private View leftTag;
        private TextView title;
        private TextView contentCount;
        private TextView status;
        private TextView taskTime;
    }

    /**
     * Both dates are formatted as yyyy-MM-dd and joined with " 至 ". A new formatter is made on
     * each call, and a null date makes format throw.
     */
    private String formatTaskTime(Date taskBeginTime, Date planEndTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.format(taskBeginTime) + " 至 " + format.format(planEndTime);
    }

    /**
     * Captures the inventory id by value, so a recycled row gets a fresh listener that points at
     * its current entry.
     */
    private static class ItemClickListener implements View.OnClickListener {
        private long inventoryId;
        private int inventorySpeed;

        private Activity activity;

        ItemClickListener(Activity activity, long inventoryId, int inventorySpeed) {
            this.inventoryId = inventoryId;
            this.inventorySpeed = inventorySpeed;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, InventoryCarListActivity.class);
            intent.putExtra("inventory_id", inventoryId);
            // Request code 15 goes back to the hosting activity's onActivityResult.
            activity.startActivityForResult(intent, 15);
        }
    }
}
