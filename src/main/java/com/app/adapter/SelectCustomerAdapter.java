/*
 * Binds customer records to single-choice rows with a check box. getView fills each row from the
 * record at its position as the customer list does, then checks the box only for the record equal
 * to selectedCustomer. Tapping the box or the layout around it calls selectCustomer, which stores
 * that record and redraws the rows, so the previous choice is unchecked on the next bind.
 * getSelectedCustomer returns the choice, which is null before the first tap.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bean.CustomersBean;
import com.app.util.TagViewHelper;
import com.ucs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCustomerAdapter extends BaseAdapter {
    private ArrayList<CustomersBean> customers;
    private Context context;
    /**
     * Compared with each row's record by equals; it stays set when setCustomers or addCustomers
     * changes the list.
     */
    private CustomersBean selectedCustomer;
    private int[] levelIcons;
    /**
     * Each format has a "%" placeholder that getView replaces with one record field.
     */
    private String followupTimeFormat, storeFormat, subscribeFormat, createTimeFormat;

    public SelectCustomerAdapter(Context context, List<CustomersBean> customers) {
        this.context = context;
        this.customers = new ArrayList<>();
        if (customers != null) {
            this.customers.addAll(customers);
        }
        followupTimeFormat = context.getResources().getString(R.string.customer_select_followup_time);
        storeFormat = context.getResources().getString(R.string.customer_select_store);
        subscribeFormat = context.getResources().getString(R.string.customer_select_subscribe);
        createTimeFormat = context.getResources().getString(R.string.customer_select_create_time);
        levelIcons = new int[]{R.drawable.customer_level_a, R.drawable.customer_level_b,
                R.drawable.customer_level_c, R.drawable.customer_level_h, R.drawable.customer_level_n};
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<CustomersBean> getCustomers() {
        return customers;
    }

    @Override
    public int getCount() {
        return customers.size() > 0 ? customers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCustomer(position);
    }

    public CustomersBean getCustomer(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectCustomerViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelectCustomerViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_select_customer, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            viewHolder.checkLayout = (LinearLayout) convertView.findViewById(R.id.cb_layout);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.customer_list_name);
            viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.mobileView = (TextView) convertView.findViewById(R.id.customerTele);
            viewHolder.storeTimesView = (TextView) convertView.findViewById(R.id.comeStoreTimes);
            viewHolder.followupTimeView = (TextView) convertView.findViewById(R.id.followupTime);
            viewHolder.subscribeView = (TextView) convertView.findViewById(R.id.subscribe);
            viewHolder.markView = (ImageView) convertView.findViewById(R.id.customer_mark);
            viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.customer_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectCustomerViewHolder) convertView.getTag();
        }

        // Guards against an empty list, for which getCount reports 0 rows.
        if (customers.size() > 0) {
            CustomersBean customer = customers.get(position);
            viewHolder.nameView.setText(customer.memberName + " ");
            viewHolder.createTimeView.setText(createTimeFormat.replace("%", customer.createTime + ""));
            viewHolder.mobileView.setText(customer.mobile + "");
            // The subscribe line shows trackeNum, and the follow-up time line shows
            // plan_visit_time.
            viewHolder.subscribeView.setText(subscribeFormat.replace("%", customer.trackeNum + ""));
            viewHolder.storeTimesView.setText(storeFormat.replace("%", customer.visitStoreNum + ""));
            viewHolder.followupTimeView.setText(followupTimeFormat.replace("%", customer.plan_visit_time + ""));
            // Same level mapping as the customer list: "1" to "5" give N, A, B, C and H; other
            // codes, a null code included, keep the recycled icon.
            switch (customer.levelCode == null ? "" : customer.levelCode) {
                case "1":
                    viewHolder.markView.setBackgroundResource(R.drawable.customer_level_n);
                    break;
                case "2":
                    viewHolder.markView.setBackgroundResource(R.drawable.customer_level_a);
                    break;
                case "3":
                    viewHolder.markView.setBackgroundResource(R.drawable.customer_level_b);
                    break;
                case "4":
                    viewHolder.markView.setBackgroundResource(R.drawable.customer_level_c);
                    break;
                case "5":
                    viewHolder.markView.setBackgroundResource(R.drawable.customer_level_h);
                    break;
                default:
                    break;
            }

            // This check runs after the level switch, so status 2 or 3 replaces the level icon
            // with the hold or fail mark; other statuses keep the level icon.
            if (customer.status != null) {
                switch (customer.status) {
                    case 2:
                        viewHolder.markView.setBackgroundResource(R.drawable.customer_level_hold);
                        break;
                    case 3:
                        viewHolder.markView.setBackgroundResource(R.drawable.customer_level_fail);//展示失败角标
                        viewHolder.markView.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // One map per chip, with "color" as a hex string and "tag" as its text. The
            // multi-store chip comes before the black-list chip, and with neither flag equal to 1
            // the list is empty.
            List<Map<String, String>> tagsList = new ArrayList<>();
            Map<String, String> tag;
            if (1 == customer.isCross) {
                tag = new HashMap<>();
                tag.put("color", "#8f30b9");
                tag.put("tag", context.getString(R.string.multi_store));
                tagsList.add(tag);
            }
            if (1 == customer.blackList) {
                tag = new HashMap<>();
                tag.put("color", "#323232");
                tag.put("tag", context.getString(R.string.color_black));
                tagsList.add(tag);
            }
            TagViewHelper.showTags(context, viewHolder.tagLayout, tagsList);

            if (viewHolder.defeatReasonView != null) {
                viewHolder.defeatReasonView.setText(context.getString(R.string.caused_of_defeated) + customer.defeatReason);
            }
            // When selectedCustomer is null, equals receives null and under its usual contract
            // returns false, so no box is checked. Both branches run so that recycled rows drop an
            // old check.
            if (getCustomer(position).equals(selectedCustomer)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // New listeners are attached on every bind so that a recycled row reports its current
            // position. Tapping a checked box toggles it off on screen, but the redraw that
            // follows checks it again because selectedCustomer is unchanged, so a tap cannot clear
            // the choice.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCustomer(position);
                }
            });

            viewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCustomer(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Stores the record and calls notifyDataSetChanged, which rebinds the visible rows so that
     * only the new choice shows checked.
     */
    private void selectCustomer(int position) {
        selectedCustomer = getCustomer(position);
        notifyDataSetChanged();
    }

    public CustomersBean getSelectedCustomer() {
        return selectedCustomer;
    }

    /**
     * Replaces the records but keeps selectedCustomer; a null argument throws from addAll.
     */
    public void setCustomers(List<CustomersBean> customers) {
        if (this.customers == null) {
            this.customers = new ArrayList<>();
        }
        this.customers.clear();
        this.customers.addAll(customers);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, so rows already shown keep their positions.
     */
    public void addCustomers(List<CustomersBean> customers) {
        if (this.customers == null) {
            this.customers = new ArrayList<>();
        }
        this.customers.addAll(customers);
        notifyDataSetChanged();
    }

    class SelectCustomerViewHolder {
        TextView nameView, createTimeView, mobileView, storeTimesView, followupTimeView, defeatReasonView, subscribeView;
        ImageView markView;
        CheckBox checkBox;
        LinearLayout tagLayout, checkLayout;

    }
}
