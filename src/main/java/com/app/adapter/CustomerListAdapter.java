/*
 * Binds customer records to rows in one of two layouts chosen by listType: 1 gives the ordinary
 * customer row, and any other value gives the defeat-pool row with an extra defeat-reason line.
 * The constructor copies the records and reads four format strings once. getView fills each row
 * from the record at its position, puts field values in place of "%" in those formats, picks a
 * level or status mark icon and builds tag chips through TagViewHelper. setCustomers replaces the
 * records and addCustomers appends them, and each then calls notifyDataSetChanged so the list
 * redraws.
 */
package com.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class CustomerListAdapter extends BaseAdapter {
    private ArrayList<CustomersBean> customers;
    private Context context;
    private int[] levelIcons;
    /**
     * Each format carries a "%" placeholder, and String.replace substitutes every occurrence; for
     * example, a format "x%" with trackeNum 3 gives "x3".
     */
    private String followTimesFormat, storeTimeFormat, visitTimeFormat, createTimeFormat;
    /**
     * Fixed at construction, so every view this adapter inflates or recycles uses the same layout.
     */
    private int listType;

    public CustomerListAdapter(Context context, List<CustomersBean> customers, int listType) {
        this.context = context;
        this.customers = new ArrayList<>();
        if (customers != null) {
            this.customers.addAll(customers);
        }
        this.listType = listType;
        followTimesFormat = context.getResources().getString(R.string.customer_list_follow_times);
        storeTimeFormat = context.getResources().getString(R.string.customer_list_store_time);
        visitTimeFormat = context.getResources().getString(R.string.customer_list_visit_time);
        createTimeFormat = context.getResources().getString(R.string.customer_list_create_time);
        levelIcons = new int[]{R.drawable.customer_level_a, R.drawable.customer_level_b,
                R.drawable.customer_level_c, R.drawable.customer_level_h, R.drawable.customer_level_n};
    }

    /**
     * Returns the adapter's own list rather than a copy; changes made through it are not drawn
     * until notifyDataSetChanged runs.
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
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomerListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CustomerListViewHolder();
            // defeatReasonView is assigned only in the non-1 branch, so it stays null for listType
            // 1, and the later null checks use this to tell the two layouts apart.
            if (listType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_customer, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_defeat_pool, null);
                viewHolder.defeatReasonView = (TextView) convertView.findViewById(R.id.defeat_reason);
            }
            // findViewById returns null when the inflated layout has no such view, which is why
            // untrackedIconView is checked before use.
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.customer_list_name);
            viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.mobileView = (TextView) convertView.findViewById(R.id.customerTele);
            viewHolder.visitTimeView = (TextView) convertView.findViewById(R.id.visitTime);
            viewHolder.storeTimesView = (TextView) convertView.findViewById(R.id.comeStoreTimes);
            viewHolder.followUpView = (TextView) convertView.findViewById(R.id.followsUp);
            viewHolder.markView = (ImageView) convertView.findViewById(R.id.customer_mark);
            viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.customer_tag);
            viewHolder.untrackedIconView = (ImageView) convertView.findViewById(R.id.untracked_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomerListViewHolder) convertView.getTag();
        }
        // This string is shown with characters from index 5 to its end coloured red; when a record
        // exists at this position, the line is set again further down to the record's own reason.
        String reason = context.getString(R.string.models_are_not_satisfied);
        // 从第6个字符起标红显示
        if (viewHolder.defeatReasonView != null) {
            viewHolder.defeatReasonView.setText(reason);
            highlightText(5, reason.length(), viewHolder.defeatReasonView);
        }
        // Guards against an empty list; getCount then returns 0, so the list normally asks for no
        // rows.
        if (customers.size() > 0) {
            CustomersBean customer = customers.get(position);
            // Concatenating with " " or "" turns a null field into the text "null" and a number
            // into its decimal form.
            viewHolder.nameView.setText(customer.memberName + " ");
            viewHolder.createTimeView.setText(createTimeFormat.replace("%", customer.createTime + ""));
            viewHolder.mobileView.setText(customer.mobile + "");
            if (listType == 1) {
                viewHolder.visitTimeView.setText(visitTimeFormat.replace("%", customer.plan_visit_time + ""));
            } else {
                // The defeat-pool row shows trackerTime after a fixed label instead of the
                // plan_visit_time format.
                viewHolder.visitTimeView.setText(context.getString(R.string.defeated_timed) + customer.trackerTime);
            }
            viewHolder.storeTimesView.setText(storeTimeFormat.replace("%", customer.visitStoreNum + ""));
            viewHolder.followUpView.setText(followTimesFormat.replace("%", customer.trackeNum + ""));


            // Level codes "1" to "5" map to N, A, B, C and H icons; any other code leaves the
            // previous icon. A null levelCode is treated like any other code.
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
            // with the hold or fail mark, and other statuses keep the level icon. For example,
            // levelCode "2" with status 3 ends with the fail icon, made visible.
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
            // A fresh list is built on each bind, with one map per chip: "color" holds a hex
            // string and "tag" holds its text. The multi-store chip comes first and the black-list
            // chip second. If neither flag equals 1, showTags receives an empty list.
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
                // setText with a plain String replaces the coloured text set earlier, so this line
                // carries no red span.
                viewHolder.defeatReasonView.setText(context.getString(R.string.caused_of_defeated) + customer.defeatReason);
            }

            if (viewHolder.untrackedIconView != null) {
                // Only isTrackedByMe equal to 1 hides the icon, and any other value, 0 included,
                // shows it. Both branches run so that a recycled row does not keep the old state.
                if (1 == customer.isTrackedByMe) {
                    viewHolder.untrackedIconView.setVisibility(View.GONE);
                } else {
                    viewHolder.untrackedIconView.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }


    /**
     * Clears the list and then copies into it, so the adapter never shares the caller's list. A
     * null argument makes addAll throw NullPointerException.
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
     * Appends at the end, so rows already shown keep their positions; a null argument throws from
     * addAll.
     */
    public void addCustomers(List<CustomersBean> customers) {
        if (this.customers == null) {
            this.customers = new ArrayList<>();
        }
        this.customers.addAll(customers);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the view's current text as a SpannableStringBuilder and colours characters from
     * start (inclusive) to end (exclusive) red. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
     * either edge uncoloured. The text must be at least start characters long or setSpan throws; a
     * 9-character reason, for example, is red over indexes 5 to 8.
     */
    private void highlightText(int start, int end, TextView textView) {
        int totalLength = textView.getText().toString().length();
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. defeatReasonView stays null
     * in the listType 1 layout.
     */
    class CustomerListViewHolder {
        TextView nameView;
        TextView createTimeView;
        TextView mobileView;
        TextView visitTimeView;
        TextView storeTimesView;
        TextView followUpView;
        TextView defeatReasonView;
        ImageView markView;
        ImageView untrackedIconView;
        LinearLayout tagLayout;

    }
}
