/*
 * Mirrors a ViewPager as equal-weight text tabs and draws a 1 px baseline plus a 2 dp indicator
 * under the current tab. setViewPager takes over the pager's page-change listener and builds the
 * tabs from the adapter, so it must be called after the adapter is set. Code that also needs page
 * events registers through setOnPageChangeListener, and the strip forwards every callback to it.
 * Drag callbacks move the indicator, while tab colours change only when a page is selected.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal-width tabs, one per page of a ViewPager (titles from the adapter), with a line
 * under the current tab that follows the pager while it is dragged. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#3399ff");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private final Paint indicatorPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final int indicatorHeight;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call neither line would appear.
        setWillNotDraw(false);
        // Converts 2 dp to pixels for the indicator's thickness.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(SELECTED_COLOR);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
    }

    /**
     * Binds the strip to the pager and builds one tab per page.
     */
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        // Replaces any listener already set on the pager, which is why other listeners go through
        // the delegate.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page left of the drag and positionOffset its fraction toward the
                // next page; both feed the indicator interpolation in onDraw.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                // Tab colours follow selection, not dragging.
                updateTabColors();
                invalidate();
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Tabs are built only here, so later adapter changes need another setViewPager call.
        notifyDataSetChanged();
    }

    /**
     * Listener that also gets the pager's page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /**
     * Replaces the title of the tab at position.
     */
    public void setTabTitle(String title, int position) {
        // Out-of-range positions are ignored, including any call made before tabs exist.
        if (position >= 0 && position < getChildCount()) {
            ((TextView) getChildAt(position)).setText(title);
        }
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Syncs the highlight with the page the pager already shows.
        currentPosition = pager.getCurrentItem();
        updateTabColors();
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentPosition ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.drawRect(0, height - 1, getWidth(), height, linePaint);
        // Stops for an empty strip or a position beyond the last tab.
        if (getChildCount() == 0 || currentPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slides each edge toward the next tab: with tabs 100 px wide, position 0 and offset 0.5
        // give left 50 and right 150.
        if (currentOffset > 0f && currentPosition < getChildCount() - 1) {
            View next = getChildAt(currentPosition + 1);
            left = left + (next.getLeft() - left) * currentOffset;
            right = right + (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
