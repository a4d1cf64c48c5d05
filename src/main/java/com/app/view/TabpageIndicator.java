/*
 * Keeps a row of tab TextViews and a LinePageIndicator in step with a ViewPager; all of them are
 * looked up by id among this layout's children. setViewIds must run first, with the indicator id
 * first and the tab ids after it. setViewPager then connects the pager and registers this view as
 * the page listener, so selecting a page recolours the tabs, while a tab click moves the pager
 * through the indicator.
 */
package com.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Logger;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class TabpageIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private final String tag = "MyTaskTabpageIndicator";
    private LinePageIndicator linePageIndicator;
    private int[] viewIds;
    private List<TextView> tabViews;
    private long lastClickTime;

    public TabpageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewIds(int[] viewIds) {
        // Arrays with fewer than two ids are ignored and nothing is set up; setViewPager relies on
        // the indicator found here.
        if (viewIds == null || viewIds.length <= 1) {
            return;
        }
        this.viewIds = viewIds;
        initViews();
    }

    public void setViewPager(ViewPager viewPager) {
        linePageIndicator.setViewPager(viewPager);
        linePageIndicator.setOnPageChangeListener(this);
    }

    private void initViews() {
        if (viewIds != null && viewIds.length > 1) {
            // Tab i corresponds to page i, so the tab ids must follow the page order.
            tabViews = new ArrayList<TextView>(viewIds.length - 1);
            linePageIndicator = (LinePageIndicator) findViewById(viewIds[0]);
            for (int i = 1; i < viewIds.length; i++) {
                tabViews.add((TextView) findViewById(viewIds[i]));
            }
            // The first tab starts highlighted and the second is set to the normal colour.
            tabViews.get(0).setTextColor(getResources().getColor(R.color.dark_blue));
            if (tabViews.size() > 1) {
                tabViews.get(1).setTextColor(getResources().getColor(R.color.description_title_text_color));
            }
        } else {

            Logger.error(tag, "error in initViews(): mViewIds is invalid!!!");
        }

        bindTabClicks();
    }

    private void bindTabClicks() {
        if (tabViews != null && tabViews.size() > 0) {
            for (int i = 0; i < tabViews.size(); i++) {
                final int index = i;
                tabViews.get(i).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicks within 500 ms of the last accepted one are dropped: with clicks
                        // at 1000, 1300 and 1600 ms, the second is ignored.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            lastClickTime = System.currentTimeMillis();
                            linePageIndicator.setCurrentItem(index);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabColors(position);
    }

    /**
     * Highlights only the tab at index; an index outside the list leaves every tab in the normal
     * colour.
     */
    public void updateTabColors(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (index == i) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.dark_blue));
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.description_title_text_color));
            }
        }
    }
}
