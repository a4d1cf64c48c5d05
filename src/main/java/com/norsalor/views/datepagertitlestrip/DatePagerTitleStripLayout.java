/*
 * A horizontal strip of date tabs, each showing a week label, a date and a selection line, built
 * on a RecyclerView. Each DatePagerTitleBean carries its own isSelect flag, and three paths move
 * the selection: a tap goes through onItemClick, a pager page change goes through onPageSelected,
 * and code calls selectItem. Each path sets the flag on the chosen item, clears it on the others,
 * refreshes the adapter and scrolls the strip to that position. Tap and page-change paths then
 * report the position to the registered callbacks. The constructors run initView, so the adapter
 * exists before setData, clearData or selectItem can be called.
 */
package com.norsalor.views.datepagertitlestrip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.norsalor.views.datepagertitlestrip.model.DatePagerTitleBean;
import com.ucs.R;
import com.evvoto.base.baseadapter.LoadMoreRecyclerAdapter;
import com.evvoto.base.baseadapter.OnRecyclerItemClickListener;

import java.util.List;

/**
 * 类描述：    自定义选择日期条
 */

public class DatePagerTitleStripLayout extends RelativeLayout implements ViewPager.OnPageChangeListener, OnRecyclerItemClickListener{

    /**
     * Only the context is used; the strip's views all come from the inflated layout.
     */
    public DatePagerTitleStripLayout(Context context) {
        super(context);
        initView(context);
    }

    public DatePagerTitleStripLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // recyclerView
    private RecyclerView recyclerView;

    // 适配器
    private DatePagerTitleAdapter adapter;

    // viewpager（从未被赋值，始终为null）
    private ViewPager viewPager;

    // 初始化视图
    private void initView(Context context) {
        // Passing this as root attaches the layout's children to this RelativeLayout, which the
        // findViewById on the next line relies on.
        LayoutInflater.from(context).inflate(R.layout.date_pager_title_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A horizontal LinearLayoutManager lays the tabs out in one row that scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DatePagerTitleAdapter();
        recyclerView.setAdapter(adapter);
        // Registering this layout as the item listener routes every tab tap into onItemClick
        // below.
        adapter.setOnItemClickListener(this);
    }

    /**
     * Tapping the tab that is already selected returns at once, with no scroll and no callbacks.
     * Otherwise the flags are updated first, then the views are refreshed and scrolled, and only
     * then are listeners told, so a listener that reads the data sees the new selection. Any
     * exception, such as a bad position, is caught and printed.
     */
    @Override
    public void onItemClick(View view, Object item, int position) {
        try {
            DatePagerTitleBean item1 = (DatePagerTitleBean) adapter.getItem(position);
            if (item1.isSelect) {
                return;
            }
            item1.isSelect = true;
            for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
                DatePagerTitleBean bean = (DatePagerTitleBean) adapter.getItem(i);
                // DatePagerTitleBean does not override equals, so this compares identity: another
                // bean with the same date and week text is still cleared.
                if (!bean.equals(item1)) {
                    bean.isSelect = false;
                }
            }
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(position);
            if (null != viewPager) {
                viewPager.setCurrentItem(position);
            }
            // The page callback is told before the item listener, and both receive the same
            // position.
            if (null != pageChangeCallback) {
                pageChangeCallback.onSelected(position);
            }
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, item, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // viewPager滑动监听回调
    private OnPageChangeCallback pageChangeCallback;
    /**
     * Relays ViewPager page events to the host. onSelected is also fired for tab taps, so the host
     * sees both kinds of selection through one method.
     */
    public interface OnPageChangeCallback {
        void onSelected(int position);
        void onScrolled(int position, float positionOffset, int positionOffsetX);
        void onScrollStateChanged(int status);
    }

    /**
     * Forwards the pager's scroll values unchanged. It does nothing when no callback is set.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != pageChangeCallback) {
            pageChangeCallback.onScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Unlike onItemClick, this does not return early when the page is already selected, and it
     * does not call the item click listener. It re-marks the selection, scrolls the strip to the
     * page and reports onSelected.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            DatePagerTitleBean item1 = (DatePagerTitleBean) adapter.getItem(position);
            for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
                DatePagerTitleBean bean = (DatePagerTitleBean) adapter.getItem(i);
                if (bean.equals(item1)) {
                    bean.isSelect = true;
                } else {
                    bean.isSelect = false;
                }
            }
            // Only the chosen position is passed, and the strip scrolls just far enough to bring
            // that tab on screen.
            recyclerView.smoothScrollToPosition(position);
            adapter.notifyDataSetChanged();
            if (null != pageChangeCallback) {
                pageChangeCallback.onSelected(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != pageChangeCallback) {
            pageChangeCallback.onScrollStateChanged(state);
        }
    }

    /**
     * 设置显示数据
     */
    public void setData(List<DatePagerTitleBean> datas) {
        // Null or empty input is ignored, so an empty list cannot empty the strip; use clearData
        // for that.
        if (null == datas || datas.size() <= 0) {
            return;
        }
        if (null != adapter) {
            adapter.addItems(datas);
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        if (null != adapter) {
            adapter.clearItems();
        }
    }

    /**
     * 代码 触发选中item
     */
    public DatePagerTitleBean selectItem(int position) {
        // Selects a tab from code without firing any callback. It returns the chosen bean, or null
        // when the adapter is empty or the lookup throws.
        DatePagerTitleBean item1 = null;
        try {
            if (null != adapter && adapter.getItemCount() > 0) {
                item1 = (DatePagerTitleBean) adapter.getItem(position);
                for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
                    DatePagerTitleBean bean = (DatePagerTitleBean) adapter.getItem(i);
                    if (bean.equals(item1)) {
                        bean.isSelect = true;
                    } else {
                        bean.isSelect = false;
                    }
                }
                recyclerView.smoothScrollToPosition(position);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item1;
    }

    /**
     * item点击监听
     */
    private OnItemClickListener itemClickListener;
    /**
     * Receives tab taps after the strip has updated its own selection. itemData is the object the
     * adapter passed with the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, Object itemData, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置viewPager滑动监听
     */
    public void setPageChangeCallback(OnPageChangeCallback pageChangeCallback) {
        this.pageChangeCallback = pageChangeCallback;
    }

    /**
     * 适配器
     */
    private class DatePagerTitleAdapter extends LoadMoreRecyclerAdapter {
        /**
         * The base adapter's hooks are bridged to the typed createView and bindView below, so the
         * holder cast here matches what createView returns.
         */
        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView((DayViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return createView(parent, viewType);
        }

        public DayViewHolder createView(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with the parent but attachToRoot false gives the item the RecyclerView's
            // layout params and leaves attaching to the RecyclerView.
            View view = inflater.inflate(R.layout.date_pager_title_item_layout, parent, false);
            return new DayViewHolder(view);
        }

        public void bindView(DayViewHolder holder, int position) {
            DatePagerTitleBean bean = (DatePagerTitleBean) getItem(position);
            // The selected state changes the selection line and the week text colour. The date
            // text colour is not changed in either branch.
            if (bean.isSelect) {
                holder.selectLine.setVisibility(VISIBLE);
                holder.weekText.setTextColor(DatePagerTitleStripLayout.this.getContext().getResources().getColor(R.color.distribute_default_title_text_color));
            } else {
                holder.selectLine.setVisibility(GONE);
                holder.weekText.setTextColor(DatePagerTitleStripLayout.this.getContext().getResources().getColor(R.color.black));
            }
            // Empty or null text is replaced with "", so a recycled holder never keeps the
            // previous item's text.
            if (!StringUtil.isEmpty(bean.week)) {
                holder.weekText.setText(bean.week);
            } else {
                holder.weekText.setText("");
            }
            if (!StringUtil.isEmpty(bean.date)) {
                holder.dateText.setText(bean.date);
            } else {
                holder.dateText.setText("");
            }
        }

        /**
         * Caches the three item views once per holder, so binding does no view lookups.
         */
        public class DayViewHolder extends RecyclerView.ViewHolder {
            public TextView weekText;
            public TextView dateText;
            public View selectLine;

            public DayViewHolder(View itemView) {
                super(itemView);
                weekText = (TextView) itemView.findViewById(R.id.which_day_week);
                dateText = (TextView) itemView.findViewById(R.id.which_day_date);
                selectLine = itemView.findViewById(R.id.label_line);
            }
        }
    }
    
}
