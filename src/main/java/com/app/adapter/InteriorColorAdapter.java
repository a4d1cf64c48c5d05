/*
 * Shows interior colour names and ticks the one whose name equals the selected name given at
 * construction. The adapter keeps its own copy of the colours, and addColors appends more and
 * refreshes the view.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.resolver.OnInteriorColorResolver.OnInteriorColorBean;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 内室颜色列表
 */
public class InteriorColorAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    // 内室颜色列表
    private List<OnInteriorColorBean> colorList;
    // 颜色名称
    private String selectedName;

    /**
     * Copies colorList so the caller's list is not shared, and null gives an empty adapter.
     * selectedName stays fixed for the adapter's lifetime.
     */
    public InteriorColorAdapter(Context ctx, List<OnInteriorColorBean> colorList, String selectedName) {
        this.context = ctx;
        this.colorList = new ArrayList<OnInteriorColorBean>();
        if (colorList != null) {
            this.colorList.addAll(colorList);
        }
        this.selectedName = selectedName;
    }

    @Override
    public int getCount() {
        // colorList is created in the constructor, so it is never null here.
        return colorList.size();
    }

    public OnInteriorColorBean getColor(int position) {
        return colorList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getColor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InteriorColorViewHolder holder;
        if (convertView == null) {
            holder = new InteriorColorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_body_color_layout, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.body_colorName);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.level_tag);
            convertView.setTag(holder);
        } else {
            holder = (InteriorColorViewHolder) convertView.getTag();
        }
        holder.nameText.setText(getColor(position).getDictName());
        // The tick shows only on an exact, case-sensitive name match, and getDictName must not
        // return null. Both branches set visibility, so a recycled row never keeps a stale tick.
        if (getColor(position).getDictName().equals(selectedName)) {
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate entries. The argument must be
     * non-null because addAll is called on it.
     */
    public void addColors(List<OnInteriorColorBean> colorList) {
        if (this.colorList == null) {
            this.colorList = new ArrayList<OnInteriorColorBean>();
        }
        this.colorList.addAll(colorList);
        notifyDataSetChanged();
    }

    class InteriorColorViewHolder {
        TextView nameText;
        ImageView tagImage;
    }
}
