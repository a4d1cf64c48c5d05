/*
 * Shows brands in a list grouped under sticky headers by brand index, with section indexing for
 * fast scrolling. setData sorts the given brand list in place by brandIndex with an English
 * Collator, then derives the start position and title of each run of equal indexes.
 * getPositionForSection, getSectionForPosition and getSections read those arrays, while
 * getHeaderView and getHeaderId read the sorted list directly. The section arrays stay null until
 * setData receives a non-empty list, so the section methods need setData first. Row clicks go to
 * the BrandClickListener with the brand and its position.
 */
package com.evvoto.inventory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.ucs.R;
import com.evvoto.inventory.http.bean.InventoryBrandBean;
import com.evvoto.inventory.http.resolver.InventoryBrandListResolver;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 品牌列表Adapter
 */

public class BrandAdapter extends BaseAdapter implements
        SectionIndexer, StickyListHeadersAdapter {

    /**
     * Holds the sorted brand list. It is null until setData gets a non-empty list, and an empty
     * list never replaces it.
     */
    private InventoryBrandListResolver.InventoryBrandListItem listItem;
    private Context context;

    //嵌套类Holder
    class BrandViewHolder {
        TextView brandText;
    }

    class BrandHeaderViewHolder {
        TextView headerText;
    }

    /**
     * First list index of each section in ascending order, starting with 0. For indexes A, A, B,
     * C, C it is [0, 2, 3].
     */
    private int[] sectionPositions;

    /**
     * Runs parallel to sectionPositions, one title per section. For the example above it is [A, B,
     * C].
     */
    private String[] sectionTitles;

    public BrandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Finds a section by title with a case-insensitive linear search, so "b" matches "B". Returns
     * -1 before data is set or when nothing matches. s must not be null.
     */
    public int indexOfSection(String s) {

        if (sectionTitles != null && sectionTitles.length > 0) {

            int len = sectionTitles.length;

            for (int i = 0; i < len; i++) {
                if (s.equalsIgnoreCase(sectionTitles[i])) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Marks a new section wherever brandIndex differs from the previous row; it needs a non-empty,
     * already sorted list. Sorted indexes A, A, B, C, C give [0, 2, 3].
     */
    private int[] computeSectionPositions() {
        ArrayList<Integer> pos = new ArrayList<Integer>();
        String preIndex = listItem.brandList.get(0).brandIndex;
        String curIndex = null;

        pos.add(0);

        int size = listItem.brandList.size();

        for (int i = 1; i < size; i++) {

            curIndex = listItem.brandList.get(i).brandIndex;

            if (!curIndex.equals(preIndex)) {
                pos.add(i);
            }
            preIndex = curIndex;
        }

        int[] intpos = new int[pos.size()];

        for (int i = 0; i < pos.size(); i++) {
            intpos[i] = pos.get(i);
        }

        return intpos;
    }

    /**
     * Takes the brandIndex at each section start, so the titles follow the same collation order as
     * the rows.
     */
    private String[] computeSectionTitles() {
        String[] s = new String[sectionPositions.length];

        for (int i = 0; i < sectionPositions.length; i++) {
            s[i] = listItem.brandList.get(sectionPositions[i]).brandIndex;
        }

        return s;
    }

    /**
     * Sorts the caller's list itself, since Collections.sort reorders the list passed in. Equal
     * indexes keep their relative order.
     */
    private void sortBrands(List<InventoryBrandBean> brandList) {

        final ArrayList<String> indexes = new ArrayList<String>();

        int size = brandList.size();

        for (int i = 0; i < size; i++) {

            String index = brandList.get(i).brandIndex;

            if (!indexes.contains(index) && index != null) {
                indexes.add(index);
            }

        }

        final Collator collator = Collator.getInstance(Locale.ENGLISH);

        Collections.sort(brandList, new Comparator<InventoryBrandBean>() {

            @Override
            public int compare(InventoryBrandBean lhs, InventoryBrandBean rhs) {
                return collator.getCollationKey(lhs.brandIndex).compareTo(
                        (collator.getCollationKey(rhs.brandIndex)));
            }

        });

        Collections.sort(indexes, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {

                return collator.getCollationKey(lhs).compareTo(
                        collator.getCollationKey(rhs));
            }

        });

    }

    @Override
    public int getCount() {
        // Reports zero rows before any data is set, so the list never calls the other methods on a
        // null listItem.
        return (listItem != null && listItem.brandList != null
                && listItem.brandList.size() > 0) ? listItem.brandList.size()
                : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    public InventoryBrandBean getBrand(int position) {
        return listItem.brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A view without a tag is inflated again, so the holder cast further down always finds a
        // BrandViewHolder.
        if (convertView == null || convertView.getTag() == null) {

            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.inventory_item_brand, null);

            BrandViewHolder viewHolder = new BrandViewHolder();

            viewHolder.brandText = (TextView) convertView
                    .findViewById(R.id.brand_name);

            convertView.setTag(viewHolder);
        }

        // The listener is replaced on every bind so a reused row reports its current position.
        // clickListener is read at click time, so a listener set later still works.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null) {

                    clickListener.onBrandClick(v,
                            listItem.brandList.get(position), position);
                }
            }
        });

        BrandViewHolder holder = (BrandViewHolder) convertView.getTag();
        holder.brandText.setText(listItem.brandList.get(position).brandName);

        return convertView;
    }

    public String[] getSectionTitles() {
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps out-of-range sections. With positions [0, 2, 3], section 5 gives 3 and section -1
        // gives 0.
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {

        // Returns the section before the first start that lies past position. With [0, 2, 3],
        // position 2 stops at i = 2 and gives 1, and position 4 falls through to 2.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }

        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.inventory_item_brand_header_layout, null);

            BrandHeaderViewHolder holder = new BrandHeaderViewHolder();

            holder.headerText = (TextView) convertView
                    .findViewById(R.id.header_name);

            convertView.setTag(holder);
        }

        BrandHeaderViewHolder holder = (BrandHeaderViewHolder) convertView
                .getTag();

        String brandIndex = listItem.brandList.get(position).brandIndex;

        // The index "*" is shown as a string resource instead of the raw symbol.
        String tag = "*".equals(brandIndex) ? context
                .getString(R.string.brandadapter_rm) : brandIndex;

        holder.headerText.setText(tag);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // use the first character of the brand index as id
        InventoryBrandBean bean = listItem.brandList.get(position);

        // The id is the first character of brandIndex as a number, for example "B" gives 66.
        // Brands whose index starts with the same character share one header. An empty index gives
        // 0.
        return (bean != null && bean.brandIndex.length() > 0) ? bean.brandIndex
                .charAt(0) : 0;
    }

    /**
     * 设置各List数据
     */
    public void setData(InventoryBrandListResolver.InventoryBrandListItem listItem) {

        // Setting a null or empty list leaves the previous data and sections unchanged. Sorting
        // has to come before both section computations, which assume sorted runs.
        if (listItem.brandList != null && listItem.brandList.size() > 0) {
            this.listItem = listItem;
            sortBrands(this.listItem.brandList);
            sectionPositions = computeSectionPositions();
            sectionTitles = computeSectionTitles();
        }
    }


    /**
     * Receives the clicked row view, its brand and its list position.
     */
    public interface BrandClickListener {
        public void onBrandClick(View v, InventoryBrandBean bean, int position);
    }


    private BrandClickListener clickListener;


    public void setOnBrandClickListener(BrandClickListener listener) {
        this.clickListener = listener;
    }

}
