/*
 * Keeps the items in a list owned by the adapter and builds each row through CommonViewHolder, so
 * a recycled row and its cached child views are reused. Subclasses supply the row layout and fill
 * each row. Every method that changes the list calls notifyDataSetChanged afterwards, so the list
 * view redraws.
 */
package com.evvoto.base.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over one row layout ({@link #getLayoutResId()}): each row is bound through
 * {@link #convert}, which by default hands over to {@link #bindView}; subclasses override one of
 * the two.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items = new ArrayList<T>();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutResId();

    public void convert(CommonViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(CommonViewHolder holder, T item, int position) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added in front or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout id is used only when no recycled row with a holder is available.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, getLayoutResId());
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public List<T> getData() {
        // Returns the live list; changes made to it need notifyDataSetChanged before the rows show
        // them.
        return items;
    }

    public void addItems(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // An index out of range is ignored, but listeners are still notified.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Same effect as clearData.
     */
    public void clearItems() {
        clearData();
    }

    /**
     * Same effect as clearData.
     */
    public void clearAll() {
        clearData();
    }
}
