/*
 * Fills a RecyclerView with one placeholder item. It shows either a no-data icon and message or a
 * reload prompt whose icon tap calls the RecyclerRetryListener. The choice is fixed by noDataMode
 * at construction. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ucs.R;

public class NoDataRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private boolean noDataMode = false;
    private Context context;
    private RecyclerRetryListener retryListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * When noDataMode is true it shows the no-data state, and when false the reload prompt.
     * retryListener may be null, and then taps do nothing.
     */
    public NoDataRecyclerAdapter(Context context, RecyclerRetryListener retryListener, boolean noDataMode) {
        this.noDataMode = noDataMode;
        this.context = context;
        this.retryListener = retryListener;
    }


    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {

        // The view is inflated with no parent, so it takes no layout params from the RecyclerView
        // at inflation.
        View view = View.inflate(parent.getContext(), R.layout.error_recyclerview_item, null);

        return new RecyclerViewHolder(view);
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        // Both branches set the icon, the text and the click listener, so binding the same holder
        // again always gives a consistent state.
        if (noDataMode) {
            holder.icon.setBackgroundResource(R.drawable.no_data_icon);
            holder.text.setText(context.getString(R.string.no_data_banks));
            // The no-data icon is not tappable, and its listener is cleared.
            holder.icon.setOnClickListener(null);
        } else {
            holder.icon.setBackgroundResource(R.drawable.reload);
            holder.text.setText(context.getString(R.string.no_data_reload));
            // retryListener is read at tap time, so each tap on the reload icon asks the caller to
            // load again.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is always exactly one item, whichever mode is set.
        return 1;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Holds the icon and message views, looked up once when the holder is created.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.no_data_img);
            text = (TextView) itemView.findViewById(R.id.no_data_msg);

        }
    }

    /**
     * Implemented by the caller to reload data after a tap on the reload icon.
     */
    public interface RecyclerRetryListener {
        void onRetry();
    }
}
