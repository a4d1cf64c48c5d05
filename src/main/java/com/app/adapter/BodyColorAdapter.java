/*
 * Feeds a list view with body colour entries and marks the entry whose dataValue equals a chosen
 * string. The constructor copies the entries into a private list, getView fills recycled rows from
 * that list by position, and addColors appends entries and has the list redraw. The selected value
 * is set once in the constructor, and no method here changes it.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.resolver.OnBodyColorResolver;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class BodyColorAdapter extends BaseAdapter {
    private List<OnBodyColorResolver.OnBodyColorBean> colors;
    /**
     * Compared with each entry's dataValue using equals; when it is null, no row shows the tag.
     */
    private String selectedValue;
    private Context context;

    public BodyColorAdapter(Context context, List<OnBodyColorResolver.OnBodyColorBean> colors, String selectedValue) {
        this.context = context;
        // The adapter keeps its own list, so a null argument gives zero rows rather than a null
        // field.
        this.colors = new ArrayList<>();
        if (colors != null) {
            this.colors.addAll(colors);
        }
        this.selectedValue = selectedValue;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return getColor(position);
    }

    public OnBodyColorResolver.OnBodyColorBean getColor(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BodyColorViewHolder viewHolder;
        // A new row inflates the layout and keeps its two child views in a holder stored as the
        // view's tag; a recycled row reads the holder back instead of searching again.
        if (convertView == null) {
            viewHolder = new BodyColorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_body_color_layout, null);
            viewHolder.colorNameView = (TextView) convertView.findViewById(R.id.body_colorName);
            viewHolder.tagView = (ImageView) convertView.findViewById(R.id.level_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BodyColorViewHolder) convertView.getTag();
        }
        viewHolder.colorNameView.setText(getColor(position).dataValue);
        // Both branches set visibility because a recycled row may still show the tag from the
        // entry it held before.
        if (getColor(position).dataValue.equals(selectedValue)) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void addColors(List<OnBodyColorResolver.OnBodyColorBean> colors) {
        if (this.colors == null) {
            this.colors = new ArrayList<>();
        }
        // The colors argument must not be null, or addAll throws NullPointerException;
        // notifyDataSetChanged makes the list call getCount and getView again.
        this.colors.addAll(colors);
        notifyDataSetChanged();
    }

    class BodyColorViewHolder {
        TextView colorNameView;
        ImageView tagView;
    }
}
