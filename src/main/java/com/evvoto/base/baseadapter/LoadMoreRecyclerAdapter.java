/*
 * Keeps the items in one list whose size is the item count, and leaves creating and binding the
 * holders to subclasses. Each bound row gets a click handler that passes the row's item and
 * position to the listener. addItems and clearItems change the list and then refresh all rows with
 * notifyDataSetChanged.
 */
package com.evvoto.base.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a plain item list; subclasses create and bind the row holders, and a
 * row click goes to the {@link OnRecyclerItemClickListener} with the row's item and position.
 */
public abstract class LoadMoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> items = new ArrayList<Object>();
    private OnRecyclerItemClickListener onItemClickListener;

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemViewHolder(holder, position);
        if (onItemClickListener != null) {
            // The handler is attached only when a listener exists at bind time, so rows bound
            // before setOnItemClickListener stay without one until they are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured at bind time; checking it against the current size
                    // makes a click on a row bound before the list shrank do nothing instead of
                    // throwing.
                    if (onItemClickListener != null && position < items.size()) {
                        onItemClickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List<Object> getItems() {
        // Returns the live list, not a copy; callers who change it must notify the adapter
        // themselves.
        return items;
    }

    public void addItems(Collection<?> list) {
        if (list != null) {
            items.addAll(list);
        }
        // Notifies even when list is null.
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
