/*
 * Lists customer levels with an icon, a description and a mark beside the level whose dictCode
 * equals selectedCode. Codes "1" to "5" pick the N, A, B, C and H icons, and code "28" picks the
 * fail icon and also shows an arrow. setLevels appends levels and, when hideClosedLevel is true,
 * drops every entry with code "28" before redrawing.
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

public class LevelAdapter extends BaseAdapter {
    private List<DictionaryResolver.DictionaryResultBean> levels;
    private DictionaryResolver.DictionaryResultBean selectedLevel;
    /**
     * Compared with each entry's dictCode to place the mark; a null value marks no row.
     */
    private String selectedCode;
    private Context context;
    private Class itemClass;
    /**
     * 隐藏客户关闭等级
     */
    private boolean hideClosedLevel;

    public LevelAdapter(Context context, List<DictionaryResolver.DictionaryResultBean> levels, String selectedCode, DictionaryResolver.DictionaryResultBean selectedLevel, Class itemClass, boolean hideClosedLevel) {
        this.context = context;
        this.levels = new ArrayList<>();
        if (levels != null) {
            // Copies the argument into the adapter's own list.
            this.levels.addAll(levels);
        }
        this.selectedLevel = selectedLevel;
        this.selectedCode = selectedCode;
        this.itemClass = itemClass;
        this.selectedCode = selectedCode;
        this.hideClosedLevel = hideClosedLevel;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return getLevel(position);
    }

    public DictionaryResolver.DictionaryResultBean getLevel(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LevelViewHolder viewHolder;
        if (convertView == null) {
                viewHolder = new LevelViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_level_layout, null);
                viewHolder.levelImageView = (ImageView) convertView.findViewById(R.id.level_imag);
                viewHolder.levelNameView = (TextView) convertView.findViewById(R.id.levelName);
                viewHolder.tagView = (ImageView) convertView.findViewById(R.id.level_tag);
                viewHolder.arrowView = convertView.findViewById(R.id.arrow);
                convertView.setTag(viewHolder);
        } else {
            viewHolder = (LevelViewHolder) convertView.getTag();
        }
        // The arrow is hidden first so that only a "28" row shows it; otherwise a view recycled
        // from a "28" row would keep its arrow.
        viewHolder.arrowView.setVisibility(View.GONE);
        viewHolder.levelNameView.setText(getLevel(position).dictDesc);
        if (getLevel(position).dictCode.equals(selectedCode)) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        // A switch on a null String throws NullPointerException, as does the equals above, so
        // every entry needs a dictCode. Codes outside the listed cases keep whatever icon the
        // recycled view had.
        switch (getLevel(position).dictCode) {
            case "1":
                viewHolder.levelImageView.setBackgroundResource(R.drawable.customer_level_n);
                break;
            case "2":
                viewHolder.levelImageView.setBackgroundResource(R.drawable.customer_level_a);
                break;
            case "3":
                viewHolder.levelImageView.setBackgroundResource(R.drawable.customer_level_b);
                break;
            case "4":
                viewHolder.levelImageView.setBackgroundResource(R.drawable.customer_level_c);
                break;
            case "5":
                viewHolder.levelImageView.setBackgroundResource(R.drawable.customer_level_h);
                break;
            case "28":
                viewHolder.levelImageView.setBackgroundResource(R.drawable.customer_level_fail);
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    /**
     * Appends to the current entries rather than replacing them. The hideClosedLevel filter runs
     * only here, so "28" entries passed to the constructor stay in the list.
     */
    public void setLevels(List<DictionaryResolver.DictionaryResultBean> levels) {
        if (this.levels == null) {
            this.levels = new ArrayList<>();
        }
        this.levels.addAll(levels);

        if (hideClosedLevel) {//是否隐藏关闭等级
            // Walking from the end means remove(i) shifts only entries already checked. For
            // example, [1, 28, 28, 2] becomes [1, 2]; a forward loop would skip the second "28"
            // after the first removal.
            for (int i = this.levels.size() - 1; i >= 0; --i) {
                if (this.levels.get(i).getDictCode().equals("28")) {
                    this.levels.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * arrowView is a plain View because the adapter only toggles its visibility.
     */
    class LevelViewHolder {
        ImageView levelImageView;
        TextView levelNameView;
        ImageView tagView;
        public View arrowView;
    }
}
