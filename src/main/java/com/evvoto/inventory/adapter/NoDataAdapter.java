/*
 * Fills a list with one placeholder row, and mode picks its layout. Mode 1 shows the error layout,
 * with an icon that can call a NoDataRetryListener. Any other mode shows the no-difference layout.
 * The two modes use separate view types, so each recycled view is reused only for the same layout.
 * An optional background resource and message override the icon and text.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ucs.R;

/**
 * 空白数据显示的Adapter
 */

public class NoDataAdapter extends BaseAdapter {

    /**
     * The default is 0, which selects the no-difference layout.
     */
    private int mode = 0;
    private NoDataRetryListener retryListener;
    private Context context;
    private boolean clickable;
    private String message;
    private int backgroundRes;

    public NoDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter is not notified here. The new mode shows only when the list next calls getView.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // There is always exactly one row, whatever the mode.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no backing item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 1 maps to view type 0 and every other mode to type 1, matching the two-type count
        // above.
        return mode == 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mode 1 uses the error layout, any other mode the no-difference layout
        if (mode == 1) {
            NoDataViewHolder holder = null;
            // Each mode has its own view type, so a recycled view always comes from the same layout.
            if (convertView == null) {
                holder = new NoDataViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_error, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.no_data_img);
                holder.text = (TextView) convertView.findViewById(R.id.no_data_msg);
                convertView.setTag(holder);
            } else {
                holder = (NoDataViewHolder) convertView.getTag();
            }

            // Both branches show the icon and text. Without clickable the icon listener is
            // cleared, so a reused view cannot keep an earlier retry handler.
            if (clickable) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.VISIBLE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            retryListener.onRetry();
                        }
                    }
                });
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.VISIBLE);
                holder.icon.setOnClickListener(null);
            }
            // A value of 0 keeps the icon background from the layout.
            if (backgroundRes != 0) {
                holder.icon.setBackgroundResource(backgroundRes);
            }
            // An empty or null message leaves the text the view already has.
            if (!StringUtil.isEmpty(message)) {
                holder.text.setText(message);
            }
        } else {
            // The no-difference layout has no retry handling, only the icon and message.
            NoDataViewHolder holder = null;
            if (convertView == null) {
                holder = new NoDataViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_diff, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.no_diff_img);
                holder.text = (TextView) convertView.findViewById(R.id.no_diff_msg);
                convertView.setTag(holder);
            } else {
                holder = (NoDataViewHolder) convertView.getTag();
            }

            if (backgroundRes != 0) {
                holder.icon.setBackgroundResource(backgroundRes);
            }
            if (!StringUtil.isEmpty(message)) {
                holder.text.setText(message);
            }
        }
        return convertView;
    }

    private class NoDataViewHolder {
        public ImageView icon;
        public TextView text;
    }


    /**
     * Called when the icon is tapped in error mode while clickable is set.
     */
    public interface NoDataRetryListener {
        public void onRetry();
    }


}
