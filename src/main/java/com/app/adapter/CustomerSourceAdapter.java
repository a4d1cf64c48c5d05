/*
 * Lists customer source dictionary entries by dictName and shows a mark next to the entry whose
 * dictCode equals selectedCode. Entries are copied into a list created with the field, setSources
 * swaps in new entries and redraws, and getSources returns that same list.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.resolver.DictionaryResolver;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerSourceAdapter extends BaseAdapter {
    /**
     * Created at declaration, so a null constructor argument just leaves the adapter with zero
     * rows.
     */
    private List<DictionaryResolver.DictionaryResultBean> sources = new ArrayList<>();
    private String selectedCode;
    private Context context;

    public CustomerSourceAdapter(List<DictionaryResolver.DictionaryResultBean> sources, Context context, String selectedCode) {
        if (sources != null) {
            this.sources.addAll(sources);
        }
        this.context = context;
        this.selectedCode = selectedCode;
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public Object getItem(int position) {
        return sources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerSourceViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new CustomerSourceViewHolder();
            // A new row inflates the layout and stores a holder of its two views as the tag; a
            // recycled row takes the holder back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_source_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.source_name);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.source_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomerSourceViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(sources.get(position).dictName);
        // A null selectedCode marks no row. Both branches set visibility so that a recycled row
        // drops a mark it showed for another entry.
        if (sources.get(position).dictCode.equals(selectedCode)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Clears the list before copying, so the new entries replace the old ones rather than adding
     * to them. A null argument throws from addAll.
     */
    public void setSources(List<DictionaryResolver.DictionaryResultBean> sources) {
        if (this.sources == null) {
            this.sources = new ArrayList<>();
        } else {
            this.sources.clear();
        }
        this.sources.addAll(sources);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<DictionaryResolver.DictionaryResultBean> getSources() {
        return sources;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    private static class CustomerSourceViewHolder {
        TextView nameView;
        ImageView imageView;
    }

}
