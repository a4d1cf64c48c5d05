/*
 * Generic list adapter that inflates tag_item rows and writes an item into a row's text only when
 * the item is a String. setItems replaces the contents, and a null argument keeps the current
 * items but still triggers a redraw.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter2<T> extends BaseAdapter {
    private final Context context;
    /**
     * Final and created in the constructor; setItems copies into it rather than keeping the
     * caller's list.
     */
    private final List<T> items;

    public TagAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<T> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tag);
        T item = items.get(position);
        // Items of any other type leave the text the layout or a recycled row already shows.
        if (item instanceof String) {
            textView.setText((String) item);
        }
        return convertView;
    }
}
