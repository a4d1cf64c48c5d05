/*
 * A RecyclerView adapter that always shows exactly one placeholder row, built from the error
 * layout. The showContent flag is set at construction, and the two-argument constructor sets it to
 * true. At bind time it decides whether the image and message are visible and whether the image
 * responds to taps. A tap on the image goes through onClick to the RetryListener.
 */
package com.evvoto.forpublic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ucs.R;
import com.evvoto.forpublic.callback.RetryListener;

/**
 * 用于作为空布局的adapter
 */

public class EmptyStateAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * May be null, in which case onClick ignores taps.
     */
    private RetryListener listener;
    /**
     * Read on every bind and has no setter, so switching modes needs a new adapter.
     */
    private boolean showContent;

    public EmptyStateAdapter(Context context, RetryListener listener) {
        this(context, listener, true);
    }

    public EmptyStateAdapter(Context context, RetryListener listener, boolean showContent) {
        this.context = context;
        this.listener = listener;
        this.showContent = showContent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmptyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates EmptyStateViewHolder
        // instances.
        bindEmptyView((EmptyStateAdapter.EmptyStateViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public EmptyStateAdapter.EmptyStateViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        // The parent is null, so the layout root's own layout_ attributes are not applied.
        View view = View.inflate(context, R.layout.adapter_error, null);
        EmptyStateAdapter.EmptyStateViewHolder holder = new EmptyStateAdapter.EmptyStateViewHolder(view);
        return holder;
    }

    public void bindEmptyView(EmptyStateAdapter.EmptyStateViewHolder holder, int position) {
        if (showContent) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.messageView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the views' space, so the row keeps its size. Clearing the listener
            // makes a tap on the image do nothing.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.messageView.setVisibility(View.INVISIBLE);
            holder.imageView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    public static class EmptyStateViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView messageView;

        public EmptyStateViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.no_data_img);
            messageView = (TextView) view.findViewById(R.id.no_data_msg);
        }
    }
}
