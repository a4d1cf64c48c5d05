/*
 * Feeds a sticky-header, section-indexed list of car brands and turns a tap into a navigation
 * Intent. setBrandList is the entry point. It may append a hot-brands placeholder entry, sorts the
 * list by brandIndex, then derives sectionPositions and sectionTitles. getPositionForSection,
 * getSectionForPosition, findSectionIndex and getSections all read those two arrays. getView and
 * getHeaderView render rows and headers from the same sorted list, and the placeholder row expands
 * into a grid of hot brands. A tap starts SelectVehicleSeriesActivity with brand, target class,
 * type, department, product line and member extras, or opens the target activity directly.
 */
package com.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.activity.car.SelectVehicleSeriesActivity;
import com.app.bean.BrandBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.resolver.OrderBrandListResolver.BrandListItem;
import com.app.widget.stickylistheaders.ItemContainer;
import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ucs.R;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 品牌列表选择Adapter
 */
public class BrandListAdapter extends BaseAdapter implements
        SectionIndexer, StickyListHeadersAdapter {
    // 上下文
    private Context context;
    // 品牌列表
    private BrandListItem brandListItem;
    // 根据品牌获取区域位置
    private int[] sectionPositions;
    /**
     * Parallel to sectionPositions: sectionTitles[i] is the brandIndex of the row at
     * sectionPositions[i].
     */
    private String[] sectionTitles;
    // 部门id
    private Integer deptId;
    // 产品线
    private Integer  productLine;
    // 目标Acitvity
    private Class targetActivityClass;
    // 是否直接打开
    private boolean directOpen;
    // 是否显示标题
    private boolean showHeader = false;
    // 会员信息
    private MemberDetailBean memberDetail;
    /**
     * Passed on unchanged as the "type" extra to the series screen.
     */
    private int type;

    /**
     * Stores navigation settings only; the adapter reports zero rows until setBrandList accepts a
     * non-empty list.
     */
    public BrandListAdapter(Context context, Class targetActivityClass,MemberDetailBean memberDetail, int type,Integer deptId,Integer  productLine) {
        this.targetActivityClass = targetActivityClass;
        this.context = context;
        this.memberDetail = memberDetail;
        this.type = type;
        this.deptId=deptId;
        this.productLine = productLine;
    }

    @Override
    public int getCount() {
        // Null data, a null list or an empty list all give zero rows.
        if (brandListItem != null && brandListItem.allBrandList != null && brandListItem.allBrandList.size() > 0) {
            return brandListItem.allBrandList.size();
        } else {
            return 0;
        }
    }

    /**
     * Reads the sorted list directly, so position must lie in 0..getCount()-1 and setBrandList
     * must already have stored data.
     */
    public BrandBean getBrand(int position) {
        return brandListItem.allBrandList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row whose brandName equals this string is drawn as a grid built from existBrandList
        // instead of a name row, and that grid view is built fresh on every call rather than
        // recycled.
        String rm = context.getString(R.string.brandadapter_rm);
        if (rm.equals(getBrand(position).brandName)) {
            convertView = createHotBrandsView(brandListItem.existBrandList);
        } else {
            BrandViewHolder holder;
            // A recycled view without a holder tag is not reused as a name row; a new one is
            // inflated and tagged instead.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_layout, null);
                holder = new BrandViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.brand_name);
                convertView.setTag(holder);
            }
            // The listener is reattached on every bind so the captured position matches the row
            // currently shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (directOpen) { //直接跳到targetActivityClass对应的界面
                        Intent intent = new Intent(context, targetActivityClass);
                        intent.putExtra("brand", getBrand(position));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {//跳到品牌对应的车系列表界面
                        Intent intent = new Intent(context, SelectVehicleSeriesActivity.class);
                        intent.putExtra("brandBean", getBrand(position));
                        intent.putExtra("targetActivityClass", targetActivityClass);
                        // Forwards type, deptId and productLine so the series screen receives the
                        // same settings this adapter was built with.
                        intent.putExtra("type", type);
                        intent.putExtra("deptId",deptId);
                        intent.putExtra("productLine",productLine);

                        // The member extra is added only when member details exist; otherwise the
                        // Intent simply lacks it.
                        if (memberDetail != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("memberDetailBean", memberDetail);
                            intent.putExtras(bundle);
                        }
                        context.startActivity(intent);
                    }
                }
            });
            holder = (BrandViewHolder) convertView.getTag();
            holder.nameText.setText(brandListItem.allBrandList.get(position).brandName);
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    public String[] getSectionTitles() {
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range section indexes are clamped rather than rejected. Example with
        // sectionPositions [0, 3, 7]: section 5 becomes 2 and returns 7, and section -1 becomes 0
        // and returns 0.
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section start beyond position and returns the section before it. With
        // [0, 3, 7]: position 4 stops at i = 2 and returns 1, position 0 stops at i = 1 and
        // returns 0, and position 8 passes every start and falls through to 2.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    /**
     * Scans the sorted list once and records each index where brandIndex changes. It needs a
     * non-empty list, which setBrandList checks, and non-null indexes for equals. Example: indexes
     * A, A, B, C, C give [0, 2, 3].
     */
    private int[] computeSectionPositions() {
        final ArrayList<Integer> list = new ArrayList<Integer>();

        String lastName = brandListItem.allBrandList.get(0).brandIndex;
        list.add(0);

        final int length = brandListItem.allBrandList.size();
        for (int index = 1; index < length; ++index) {
            final String currentName = brandListItem.allBrandList.get(index).brandIndex;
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
     * Case-insensitive linear search over the section titles; "b" finds "B". Returns -1 when there
     * are no titles or no match, and str must be non-null.
     */
    public int findSectionIndex(String str) {
        if (sectionTitles != null && sectionTitles.length > 0) {
            int size = sectionTitles.length;
            for (int index = 0; index < size; index++) {
                String sectionTitle = sectionTitles[index];
                if (str.equalsIgnoreCase(sectionTitle)) {
                    return index;
                }
            }
        }
        return -1;
    }

    // 构建A-Z索引
    private String[] computeSectionTitles() {
        // Must run after computeSectionPositions, because both the array length and the row
        // indexes come from sectionPositions.
        final String[] titles = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; ++i) {
            final BrandBean series = brandListItem.allBrandList.get(sectionPositions[i]);
            titles[i] = series.brandIndex;
        }
        return titles;
    }

    /**
     * Orders brands by brandIndex through an English-locale collator rather than raw char codes;
     * the static field means every adapter instance shares this collator.
     */
    private static Comparator<BrandBean> comparator = new Comparator<BrandBean>() {
        private Collator collator = Collator.getInstance(Locale.ENGLISH);

        public int compare(BrandBean name1, BrandBean name2) {
            CollationKey key1 = collator.getCollationKey(name1.brandIndex);
            CollationKey key2 = collator.getCollationKey(name2.brandIndex);
            return key1.compareTo(key2);
        }
    };

    private static Comparator<String> comparator2 = new Comparator<String>() {
        private Collator collator = Collator.getInstance(Locale.ENGLISH);

        public int compare(String name1, String name2) {
            CollationKey key1 = collator.getCollationKey(name1);
            CollationKey key2 = collator.getCollationKey(name2);
            return key1.compareTo(key2);
        }
    };

    /**
     * Sorts aBrandList in place, so the caller's list, including any appended placeholder, is
     * reordered. Collections.sort is stable, so brands with equal indexes keep their incoming
     * order.
     */
    private void sortBrands(List<BrandBean> aBrandList) {
        List<String> list = new ArrayList<String>();
        for (int i = 0, len = aBrandList.size(); i < len; i++) {
            String brand = aBrandList.get(i).brandIndex;
            if (!list.contains(brand) && brand != null)
                list.add(brand);
        }
        Collections.sort(aBrandList, comparator);
        Collections.sort(list, comparator2);
    }

    public void setBrandList(BrandListItem brandlist) {
        // Null or empty input is ignored, and the previous data and sections stay in effect.
        if (brandlist.allBrandList != null && brandlist.allBrandList.size() > 0) {
            this.brandListItem = brandlist;
            // When hot brands are supplied, a placeholder with index "*" is appended to the given
            // allBrandList itself. Sorting then places it by collation like any other index.
            if (brandlist.existBrandList != null) {
                BrandBean bean = new BrandBean();
                bean.brandName = context.getString(R.string.brand_hot);
                bean.brandIndex = "*";
                brandListItem.allBrandList.add(bean);
            }
            // The order matters: positions depend on the sorted order, and titles are read through
            // positions.
            sortBrands(brandListItem.allBrandList);
            sectionPositions = computeSectionPositions();
            sectionTitles = computeSectionTitles();
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_header_layout, null);
            BrandHeaderViewHolder brandHeaderViewHolder = new BrandHeaderViewHolder();
            brandHeaderViewHolder.headerText = (TextView) convertView.findViewById(R.id.header_name);
            convertView.setTag(brandHeaderViewHolder);
        }
        BrandHeaderViewHolder brandHeaderViewHolder = (BrandHeaderViewHolder) convertView.getTag();
        String subject = "";
        String brandIndex = brandListItem.allBrandList.get(position).brandIndex;
        // The placeholder index "*" gets readable header text instead of the raw symbol.
        if ("*".equals(brandIndex)) {
            subject = context.getString(R.string.brandadapter_rm);
        } else {
            subject = brandIndex;
        }
        brandHeaderViewHolder.headerText.setText(subject);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        BrandBean bean = brandListItem.allBrandList.get(position);
        // Headers group by the first character of brandIndex, so "B" and "BM" share header id 66.
        // A null bean or an empty index yields 0.
        if (bean != null && bean.brandIndex.length() > 0) {
            return bean.brandIndex.charAt(0);
        } else {
            return 0;
        }
    }

    /**
     * Adds one tile per hot brand to an ItemContainer. An empty list gives an empty container; a
     * null list throws.
     */
    public View createHotBrandsView(final List<BrandBean> existBrandList) {
        View view = View.inflate(context, R.layout.item_container_layout, null);
        ItemContainer container = (ItemContainer) view.findViewById(R.id.item_container_add);
        for (int i = 0; i < existBrandList.size(); i++) {
            final BrandBean bean = existBrandList.get(i);
            View hotBrandView = createHotBrandView(bean);
            container.addView(hotBrandView);
        }
        return view;
    }

    private View createHotBrandView(final BrandBean brand) {
        View view = View.inflate(context, R.layout.item_hot_brand, null);
        TextView name = (TextView) view.findViewById(R.id.text_view);
        ImageView imView = (ImageView) view.findViewById(R.id.image_view);
        name.setText(brand.brandName);
        // Loads the logo from brand.url, caching source and transformed images on disk and
        // skipping the fade so the image appears at once.
        Glide.with(context).load(brand.url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imView);
        // Hot-brand taps always open the series screen with brand, target class, type and, when
        // present, member details.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectVehicleSeriesActivity.class);
                intent.putExtra("brandBean", brand);
                intent.putExtra("targetActivityClass", targetActivityClass);
                intent.putExtra("type", type);
                if (memberDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberDetailBean", memberDetail);
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches the name view so rebinding a recycled row skips findViewById.
     */
    class BrandViewHolder {
        TextView nameText;
    }

    class BrandHeaderViewHolder {
        TextView headerText;
    }
}
