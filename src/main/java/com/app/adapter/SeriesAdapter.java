/*
 * Feeds a sticky-header list of car series grouped by brand. setSeriesList takes the caller's list
 * and sorts it in place by brandEName with an English collator. It then derives sectionPositions
 * and sectionTitles from where each brand name run begins. Headers use brandEName as text and the
 * parsed brandId as id, while rows show seriesName and use the parsed series id as item id.
 * setSeriesList must run before the list asks for a count, because getCount reads seriesList
 * directly.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.SeriesBean;
import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.ucs.R;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SeriesAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    // 上下文
    private final Context context;
    // 车系列表
    private List<SeriesBean> seriesList;

    /**
     * Start index of each brandEName run after sorting; sectionTitles holds the matching names at
     * the same indexes.
     */
    private int[] sectionPositions;
    private String[] sectionTitles;

    public SeriesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SeriesHeaderViewHolder brandHeaderViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_brand_header_layout, null);
            brandHeaderViewHolder = new SeriesHeaderViewHolder();
            brandHeaderViewHolder.headerText = (TextView) convertView.findViewById(R.id.header_name);
            convertView.setTag(brandHeaderViewHolder);
        } else {
            brandHeaderViewHolder = (SeriesHeaderViewHolder) convertView.getTag();
        }
        // The header shows the brand's English name taken from the first row of its group.
        String brandEName = seriesList.get(position).brandEName;
        brandHeaderViewHolder.headerText.setText(brandEName);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is brandId parsed as a long, so rows of one brand share a header. A
        // non-numeric brandId throws NumberFormatException.
        return Long.parseLong(seriesList.get(position).brandId);
    }


    @Override
    public int getCount() {
        // Reads seriesList without a null check, so setSeriesList must have been called first.
        return seriesList.size();
    }

    public SeriesBean getSeries(int position) {
        return seriesList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSeries(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the numeric series id rather than the position; a non-numeric id
        // throws NumberFormatException.
        return Long.parseLong(seriesList.get(position).id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeriesViewHolder holder;
        // Only new views are inflated and tagged; the getTag below serves both new and recycled
        // views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_layout, null);
            holder = new SeriesViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.brand_name);
            convertView.setTag(holder);
        }
        holder = (SeriesViewHolder) convertView.getTag();
        holder.nameText.setText(seriesList.get(position).seriesName);
        return convertView;
    }

    /**
     * Keeps and sorts the caller's list in place; an empty list gives no sections.
     */
    public void setSeriesList(List<SeriesBean> seriesList) {
        this.seriesList = seriesList;
        // Sorting must come before section computation, and titles are read through
        // sectionPositions, so these steps run in this order before the view is notified.
        sortSeries(seriesList);
        sectionPositions = computeSectionPositions();
        sectionTitles = computeSectionTitles();
        notifyDataSetChanged();
    }

    private int[] computeSectionPositions() {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        // An empty list yields no sections instead of failing on get(0).
        if (seriesList.isEmpty()) {
            return new int[0];
        }

        String lastName = seriesList.get(0).brandEName;
        list.add(0);

        final int length = seriesList.size();
        // Records each index where brandEName changes. Example: names X, X, Y, Z give [0, 2, 3].
        // brandEName must be non-null for equals.
        for (int index = 1; index < length; ++index) {
            final String currentName = seriesList.get(index).brandEName;
            if (!currentName.equals(lastName)) {
                list.add(index);
                lastName = currentName;
            }
        }

        final int[] positions = new int[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            positions[i] = list.get(i);
        }
        return positions;
    }

    /**
     * Must run after computeSectionPositions; each title is the brandEName of the row where its
     * section starts.
     */
    private String[] computeSectionTitles() {
        final String[] titles = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; ++i) {
            final SeriesBean series = seriesList.get(sectionPositions[i]);
            titles[i] = series.brandEName;
        }
        return titles;
    }

    /**
     * Orders series by brandEName through an English-locale collator rather than raw char codes,
     * and every adapter instance shares it through the static field.
     */
    private static Comparator<SeriesBean> comparator = new Comparator<SeriesBean> () {
        private Collator collator = Collator.getInstance(Locale.ENGLISH);
        public int compare(SeriesBean name1,SeriesBean name2) {
            CollationKey key1=collator.getCollationKey(name1.brandEName);
            CollationKey key2=collator.getCollationKey(name2.brandEName);
            return key1.compareTo(key2);
        }
    };

    private static Comparator<String> comparator2 = new Comparator<String> () {
        private Collator collator = Collator.getInstance(Locale.ENGLISH);
        public int compare(String name1, String name2) {
            CollationKey key1=collator.getCollationKey(name1);
            CollationKey key2=collator.getCollationKey(name2);
            return key1.compareTo(key2);
        }
    };

    /**
     * Sorts aSeriesList in place, so the caller's list is reordered too. Collections.sort is
     * stable, so series of one brand keep their incoming order.
     */
    private void sortSeries(List<SeriesBean> aSeriesList) {
        List<String> list = new ArrayList<String>();
        for (int i = 0, len = aSeriesList.size(); i < len; i++) {
            String brand = aSeriesList.get(i).brandEName;
            if (!list.contains(brand))
                list.add(brand);
        }
        Collections.sort(aSeriesList, comparator);
        Collections.sort(list, comparator2);
    }

    /**
     * Caches the name view so rebinding a recycled row skips findViewById.
     */
    class SeriesViewHolder {
        TextView nameText;
    }

    class SeriesHeaderViewHolder {
        TextView headerText;
    }
}
