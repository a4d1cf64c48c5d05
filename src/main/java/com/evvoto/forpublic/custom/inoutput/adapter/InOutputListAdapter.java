/*
 * A ListView adapter that shows stock-out or stock-in orders as rows and opens the matching detail
 * screen when a row is tapped. The direction passed to the constructor applies to every row. It
 * picks the label strings, the detail activity and the extras sent to it: 1 selects output, and
 * any other value selects input. getView reuses row views through the ItemViewHolder kept in each
 * view's tag. It then fills in the text fields and styles the status from the item's typeStatus.
 * setItems replaces the internal list and appendItems extends it, and both then call
 * notifyDataSetChanged so the ListView redraws.
 */
package com.evvoto.forpublic.custom.inoutput.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;
import com.evvoto.forpublic.custom.inoutput.http.bean.InOutputListItemBean;
import com.evvoto.inbound.activity.InputDetailActivity;
import com.evvoto.outbound.activity.OutputDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter来用来填充出库或入库单列表
 */
public class InOutputListAdapter extends BaseAdapter {
    // 1出库,2入库
    private int direction;
    /**
     * Used to inflate rows, read resources and start detail screens. Their results come back to
     * this activity's onActivityResult with request code 1000.
     */
    private Activity activity;
    /**
     * Owned by the adapter: the caller's elements are copied in. Later changes to the caller's
     * list are not seen until setItems or appendItems is called.
     */
    private List<InOutputListItemBean> items;

    /**
     * The list is raw-typed, and its elements are cast to InOutputListItemBean only when read in
     * getItemBean. A wrong element type therefore fails at display time, while a null list throws
     * NullPointerException here.
     */
    public InOutputListAdapter(Activity activity, List list, int direction) {
        this.activity = activity;
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
        this.direction = direction;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemBean(position);
    }

    public InOutputListItemBean getItemBean(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount()-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Views are looked up and the direction-dependent labels are set once per inflated row.
        // Since direction never changes, recycled rows already carry the right labels.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(activity, R.layout.adapter_input_output,
                    null);
            holder.leftTag = convertView.findViewById(R.id.left_tag);
            holder.numberText = (TextView) convertView.findViewById(R.id.number);
            holder.noteIdText = (TextView) convertView.findViewById(R.id.note_id);
            holder.carNumberText = (TextView) convertView.findViewById(R.id.car_number);
            holder.carIdText = (TextView) convertView.findViewById(R.id.car_id);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.handlerText = (TextView) convertView.findViewById(R.id.handler);
            holder.handlerNameText = (TextView) convertView.findViewById(R.id.handler_name);
            holder.handleTimeText = (TextView) convertView.findViewById(R.id.handle_time);
            holder.handleMessageLayout = (RelativeLayout) convertView.findViewById(R.id.handle_message);
            // 根据入库还是出库设置一些字段显示不同
            if (direction == 1) {
                holder.numberText.setText(R.string.ucarss_output_order_id);
                holder.handlerText.setText(R.string.ucarss_output_handler);
            } else {
                holder.numberText.setText(R.string.ucarss_input_order_id);
                holder.handlerText.setText(R.string.ucarss_input_handler);
            }
            convertView.setTag(holder);
        } else {
            // For a recycled row, the holder stored in its tag is reused instead of searching the
            // view tree again.
            holder = (ItemViewHolder) convertView.getTag();
        }
        final InOutputListItemBean item = getItemBean(position);
        // Empty fields clear the text, so a recycled row does not show another order's value.
        if (!TextUtils.isEmpty(item.orderNum)) {
            holder.noteIdText.setText(item.orderNum);
        } else {
            holder.noteIdText.setText("");
        }
        if (!TextUtils.isEmpty(item.operatorName)) {
            holder.handlerNameText.setText(item.operatorName);
        } else {
            holder.handlerNameText.setText("");
        }
        if (!TextUtils.isEmpty(item.operateTime)) {
            holder.handleTimeText.setText(item.operateTime);
        } else {
            holder.handleTimeText.setText("");
        }
        if (!TextUtils.isEmpty(item.carNo)) {
            holder.carIdText.setText(item.carNo);
        } else {
            holder.carIdText.setText("");
        }
        // A new listener is set on every bind so it captures the item now shown. This replaces the
        // listener a recycled row had for an earlier item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (direction == 1) {
                    Intent intent = new Intent(activity, OutputDetailActivity.class);
                    intent.putExtra("allNum", item.allNum);
                    intent.putExtra("orderNum", item.orderNum);
                    intent.putExtra("carNo", item.carNo);
                    intent.putExtra("typeStatus", item.typeStatus);
                    // Request code 1000 identifies this launch when the result returns to the
                    // activity.
                    activity.startActivityForResult(intent, 1000);
                } else {
                    Intent intent = new Intent(activity, InputDetailActivity.class);
                    // For input orders the allNum key carries the item's waitNum instead of
                    // allNum. sourceOrder is also sent.
                    intent.putExtra("allNum", item.waitNum);
                    intent.putExtra("orderNum", item.orderNum);
                    intent.putExtra("carNo", item.carNo);
                    intent.putExtra("sourceOrder", item.sourceOrder);
                    intent.putExtra("typeStatus", item.typeStatus);
                    activity.startActivityForResult(intent, 1000);
                }
            }
        });
        // Each status sets the tag colour, icon, status text and text colour together. Status 1
        // hides handleMessageLayout, while 2 and 3 show it.
        switch (item.typeStatus) {
            case 1:
                holder.leftTag.setBackgroundColor(activity.getResources().getColor(R.color.ucarss_tag_red));
                holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.status_icon_uncomplete));
                if (direction == 1) {
                    holder.statusText.setText(R.string.ucarss_not_output);
                } else {
                    holder.statusText.setText(R.string.ucarss_not_input);
                }
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.ucarss_tag_red));
                holder.handleMessageLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.leftTag.setBackgroundColor(activity.getResources().getColor(R.color.ucarss_tag_blue));
                holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.status_icon_part_complete));
                if (direction == 1) {
                    holder.statusText.setText(R.string.ucarss_part_output);
                } else {
                    holder.statusText.setText(R.string.ucarss_part_input);
                }
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.ucarss_tag_blue));
                holder.handleMessageLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.leftTag.setBackgroundColor(activity.getResources().getColor(R.color.ucarss_tag_green));
                holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.status_icon_complete));
                if (direction == 1) {
                    holder.statusText.setText(R.string.ucarss_already_output);
                } else {
                    holder.statusText.setText(R.string.ucarss_already_input);
                }
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.ucarss_tag_green));
                holder.handleMessageLayout.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    /**
     * A null argument throws after the clear has already run.
     */
    public void setItems(List<InOutputListItemBean> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * New rows go after the existing ones, so existing positions do not change.
     */
    public void appendItems(List<InOutputListItemBean> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 每一个出入库单显示一个条目
     */
    private static class ItemViewHolder {
        /**
         * Coloured strip whose colour follows typeStatus.
         */
        private View leftTag;
        /**
         * Label whose text depends on direction and is set once, when the row is inflated.
         */
        private TextView numberText;
        private TextView noteIdText;
        private TextView carNumberText;
        private TextView carIdText;
        private TextView statusText;
        private ImageView statusIcon;
        private TextView handlerText;
        private TextView handlerNameText;
        private TextView handleTimeText;
        /**
         * Shown for statuses 2 and 3, hidden for status 1.
         */
        private RelativeLayout handleMessageLayout;
    }
}
