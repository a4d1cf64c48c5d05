/*
 * Shows gift names in a simple row layout from a list the adapter owns. setGiftList replaces that
 * list's contents and notifies the view, and getView fills in only the name.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.OnGiftMarketingBean;
import com.app.util.StringUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠品列表适配器
 */
public class GiftMarketingAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    // 赠品信息列表
    private List<OnGiftMarketingBean> giftList;

    public GiftMarketingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows both before any list is set and for an empty list.
        if (giftList != null && giftList.size() > 0) {
            return giftList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftMarketingViewHolder holder;

        // Only new rows inflate the layout and cache their views; recycled rows reuse the stored
        // holder.
        if (convertView == null) {
            holder = new GiftMarketingViewHolder();
            convertView = View.inflate(context, R.layout.item_marketing_list, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_marketing);
            holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
            holder = (GiftMarketingViewHolder) convertView.getTag();
        }
        // 赠品名称
        if (!StringUtil.isEmpty(giftList.get(position).giftName)) {
            holder.nameText.setText(giftList.get(position).giftName);
        }
        return convertView;
    }

    /**
     * Copies the items into the adapter's own list, which is created on first use, so later edits
     * to the caller's list do not show. Null clears every row.
     */
    public void setGiftList(List<OnGiftMarketingBean> giftList) {
        if (this.giftList == null) {
            this.giftList = new ArrayList<OnGiftMarketingBean>();
        }
        this.giftList.clear();
        if (giftList != null) {
            this.giftList.addAll(giftList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, null before the first setGiftList, so edits made through
     * it change the data with no notification.
     */
    public List<OnGiftMarketingBean> getGiftList() {
        return giftList;
    }


    /**
     * Caches the row's text views between binds.
     */
    class GiftMarketingViewHolder {
        TextView nameText;
        TextView rightText;
    }
}
