/*
 * Backs a list of tag labels over a private copy of the items. Callers replace the items with
 * setItems, setItem or clear, and each of these ends by notifying the view. getView picks the
 * label text by the item's runtime type and only styles String items as highlighted.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.CarFilterBean;
import com.app.bean.ScreenConditionSourceBean;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter {

    private final Context context;

    private final List<T> items;

    public TagAdapter(Context context, List<T> list) {
        this.context = context;
        // The adapter owns its own list, so later changes to the caller's list don't reach it and
        // items is never null.
        this.items = new ArrayList<T>();
        if (list != null) {
            this.items.addAll(list);
        }
    }

    /**
     * A null list keeps the current items but still notifies.
     */
    public void setItems(List<T> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces every item with this single one; a null item keeps the current items.
     */
    public void setItem(T item) {
        if (item != null) {
            this.items.clear();
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tag_item_layout, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        T item = items.get(position);
        // The type checks are independent ifs, so an item matching none of the types leaves
        // whatever text a recycled view last showed.
        if (item instanceof ScreenConditionSourceBean.ConditionItem) {
            textView.setText(((ScreenConditionSourceBean.ConditionItem) item).dictName);
        }
        if (item instanceof CarFilterBean.ConditionItem) {
            textView.setText(((CarFilterBean.ConditionItem) item).dataValue);
        }
        if (item instanceof String) {
            textView.setText((String) item);
            textView.setBackgroundResource(R.drawable.click_tag_bg);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

}
