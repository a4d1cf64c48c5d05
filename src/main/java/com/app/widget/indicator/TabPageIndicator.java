/*
 * Keeps a row of tab TextViews in step with a ViewPager. setViewPager makes the indicator the
 * pager's page change listener and builds the tabs, and a listener given to
 * setOnPageChangeListener receives every callback forwarded. selectedIndex is the shared state:
 * tab taps (setCurrentItem) and pager swipes (onPageSelected) both set it and call updateTabs.
 * updateTabs recolours the tabs and scrolls the selected one toward the centre, and dispatchDraw
 * reads selectedIndex to draw the underline.
 */
package com.app.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.callback.PageIndicator;
import com.ucs.R;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. Tapping a tab
 * shows its page; the current tab is coloured and underlined. Up to four tabs share the width,
 * more tabs keep their own width and the row scrolls.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * With this many tabs or fewer, the tabs are stretched by weight to fill the width.
     */
    private static final int MAX_EVEN_TABS = 4;

    private final LinearLayout tabLayout;
    private final Paint linePaint = new Paint();
    /**
     * Underline thickness: 2dp converted to pixels.
     */
    private final int lineHeight;
    private ViewPager viewPager;
    /**
     * Receives every pager callback after the indicator has handled it.
     */
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        linePaint.setColor(getResources().getColor(R.color.dark_blue));
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    /**
     * Must be called before setCurrentItem. It replaces any listener already set on the pager, so
     * outside listeners go through setOnPageChangeListener.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // With no pager or adapter the count is 0 and the row stays empty.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        // fillViewport together with zero width and weight 1 splits the width evenly, so three
        // tabs get a third each. With five or more tabs, each one wraps its title and the row
        // scrolls.
        boolean even = count <= MAX_EVEN_TABS;
        setFillViewport(even);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(even ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, even ? 1 : 0));
        }
        // Takes the pager's current page so the highlight matches after a rebuild.
        selectedIndex = viewPager == null ? 0 : viewPager.getCurrentItem();
        updateTabs();
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Sets the highlight at once; if the page changes, onPageSelected runs updateTabs again
        // with the same index.
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        updateTabs();
    }

    private void updateTabs() {
        int selectedColor = getResources().getColor(R.color.dark_blue);
        int normalColor = getResources().getColor(R.color.description_title_text_color);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == selectedIndex);
            tab.setTextColor(i == selectedIndex ? selectedColor : normalColor);
        }
        final View selected = tabLayout.getChildAt(selectedIndex);
        if (selected != null) {
            // Posted so the scroll runs after pending layout, when new tabs have positions. The
            // target centres the tab: left 500, width 100 and a 400-wide view scroll to 350, and
            // smoothScrollTo keeps the value within the scrollable range.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws so the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the underline lies over the tabs, along the bottom edge and
        // spanning the selected tab.
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index outside the tabs, for example when there are no
        // tabs, and then no underline is drawn.
        View selected = tabLayout.getChildAt(selectedIndex);
        if (selected != null) {
            canvas.drawRect(selected.getLeft(), getHeight() - lineHeight, selected.getRight(), getHeight(), linePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight in step when the user swipes the pager.
        selectedIndex = position;
        updateTabs();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
