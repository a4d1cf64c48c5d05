/*
 * Lists offline marketing activities and styles each row as chosen or not by matching its id
 * against sourceIds. setOfflineList copies the activities in and refreshes the view. getView asks
 * getSelectedIds, which rebuilds a Long list from the Integer sourceIds on every call. Because
 * sourceIds is shared by reference, changes the caller makes to it appear on the next bind.
 */
package com.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bean.resolver.OnMarketingResolver.OnMarketingBean;
import com.app.util.NumberUtil;
import com.app.util.StringUtil;
import com.app.util.ViewDecorator;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下营销活动列表适配器
 */
public class OfflineMarketingAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    // 线下营销活动信息列表
    private List<OnMarketingBean> offlineList;
    // 已选中的id
    private List<Integer> sourceIds;
    // 已选中id
    private ArrayList<Long> selectedIds = new ArrayList<>();

    /**
     * Keeps the caller's list by reference rather than copying it; it must be non-null, because
     * getSelectedIds iterates it.
     */
    public OfflineMarketingAdapter(Context context, List<Integer> sourceIds) {
        this.context = context;
        // 已选中id
        this.sourceIds = sourceIds;
    }

    @Override
    public int getCount() {
        // Zero rows both before any list is set and for an empty list.
        if (offlineList != null && offlineList.size() > 0) {
            return offlineList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return offlineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineMarketingViewHolder holder;
        if (convertView == null) {
            holder = new OfflineMarketingViewHolder();
            // Only new rows inflate the layout and cache the row, name and arrow views.
            convertView = View.inflate(context, R.layout.item_marketing_list, null);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_marketing);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_marketing);
            holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
            holder = (OfflineMarketingViewHolder) convertView.getTag();
        }
        // 线下营销活动名称
        if (!StringUtil.isEmpty(offlineList.get(position).offlineActivityName)) {
            holder.nameText.setText(offlineList.get(position).offlineActivityName);
        }
        // Ids are compared as Long, hence the conversion in getSelectedIds; for example, sourceIds
        // [5] matches an activity whose id is 5L. Both branches set background, text colour and
        // arrow drawable, so a recycled row never keeps the other style.
        if (getSelectedIds() != null && getSelectedIds().contains(offlineList.get(position).id)) {// 判断相同id设置选中样式
            holder.rowLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.nameText.setTextColor(Color.parseColor("#999999"));
            ViewDecorator.setDrawable(context, holder.rightText, R.drawable.goto_choose_nor);
        } else {
            holder.rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.nameText.setTextColor(Color.parseColor("#010101"));
            ViewDecorator.setDrawable(context, holder.rightText, R.drawable.goto_choose_selecter);
        }
        return convertView;
    }

    /**
     * Copies the activities into the adapter's own list, created on first use; null clears every
     * row. The view is then notified.
     */
    public void setOfflineList(List<OnMarketingBean> offlineList) {
        if (this.offlineList == null) {
            this.offlineList = new ArrayList<OnMarketingBean>();
        }
        this.offlineList.clear();
        if (offlineList != null) {
            this.offlineList.addAll(offlineList);
        }
        notifyDataSetChanged();
    }

    public List<OnMarketingBean> getOfflineList() {
        return offlineList;
    }

    /**
     * Clears and refills the single selectedIds list, so the next call overwrites any list
     * returned earlier.
     */
    public List<Long> getSelectedIds() {
        selectedIds.clear();
        for (Integer id : sourceIds) {
            selectedIds.add(NumberUtil.integerToLong(id));
        }
        return selectedIds;
    }


    class OfflineMarketingViewHolder {
        RelativeLayout rowLayout;
        TextView nameText;
        TextView rightText;
    }
}
