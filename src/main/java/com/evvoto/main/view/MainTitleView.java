/*
 * Draws a title bar with up to three clickable tab labels above a ViewPager, plus a settings
 * button reported through OnSettingsClickListener. onDraw builds the TitleTextView tabs once from
 * the titles and marks the pager's current item, so setViewPager must be called before the first
 * draw that has titles. After that, page changes from the pager move the selected state across the
 * tabs. Tapping a tab asks the pager to switch, and the pager then calls back into onPageSelected.
 */
package com.evvoto.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ucs.R;

public class MainTitleView extends RelativeLayout implements ViewPager.OnPageChangeListener
        , View.OnClickListener{
    private String[] titles;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private Context context;
    private ImageView settingsButton;
    public int textColor;
    public int selectedTextColor;
    /**
     * This flag keeps tabs from being built more than once, so titles set after the first build
     * are not turned into new views.
     */
    private boolean tabsCreated;
    /**
     * All tabs share these parameters; with a weight of 1.0 each tab gets an equal share of the
     * leftover width in indicatorLayout.
     */
    private android.widget.LinearLayout.LayoutParams tabLayoutParams;
    private LinearLayout indicatorLayout;
    /**
     * Holds the time of the last accepted tab tap, which is used to drop taps that come within 150
     * ms of it.
     */
    private long lastClickTime = 0;

    private OnSettingsClickListener settingsClickListener;

    public int indicatorColor;
    public float textSize;

    public MainTitleView(Context

                                 context) {
        // This constructor does not call readAttributes, so all the colors and textSize stay at 0.
        super(context);
        init(context);
    }

    public MainTitleView(Context

                                 context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(attrs);
    }

    public MainTitleView(Context

                                 context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(attrs);
    }

    private void init(Context

                              context) {
        this.context=context;
        inflate(context, R.layout.view_main_title, this);
        settingsButton = (ImageView) findViewById(R.id.settings);
        settingsButton.setOnClickListener(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        tabLayoutParams=new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
    }

    private void readAttributes(AttributeSet

                                        attrs) {
        // Reads indexes 0 to 3 in order: text color, selected text color, indicator color and text
        // size. The colors default to white and the size defaults to 22. recycle returns the
        // TypedArray once the values are copied.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Y);
        textColor =a.getColor(0,Color.WHITE);
        selectedTextColor = a.getColor(1, Color.WHITE);
        indicatorColor=a.getColor(2, Color.WHITE);
        textSize=a.getDimension(3, 22);
        a.recycle();
    }

    /**
     * Detaches this view from the previous pager before attaching it to the new one, and passing
     * the same pager again does nothing. A pager without an adapter is rejected, but by then the
     * previous pager has already been detached.
     */
    public void setViewPager(ViewPager view) {
        if (view != viewPager) {
            if (viewPager != null) viewPager.setOnPageChangeListener(null);

            final PagerAdapter adapter = view.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager = view;
            view.setOnPageChangeListener(this);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }


    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // invalidate does not rebuild tabs once they exist; the visible switch is done by
        // updateIndicator.
        invalidate();
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * At most three titles are accepted, and they only become views on the next draw.
     */
    public void setTitles(String... titles){
        if(titles.length>3){
            throw new RuntimeException("Titles must less than 3!");
        }
        this.titles=titles;
        invalidate();
    }

    /**
     * Tabs are created here, on the first draw after titles are set. The pager's current item
     * decides which tab starts selected, and each tab's tag holds its index, which onClick passes
     * to setCurrentItem.
     */
    protected void onDraw (Canvas canvas){

        if(titles!=null && !tabsCreated){
            for(int i=0;i<titles.length;i++){
                TitleTextView tabTitle=new TitleTextView(context);
                tabTitle.setText(titles[i]);
                tabTitle.setTextSize(22);
                tabTitle.setTextColor(textColor);
                tabTitle.setSelectedTextColor(selectedTextColor);
                tabTitle.setIndicatorColor(indicatorColor);
                tabTitle.setPadding(30,30,30,30);
                tabTitle.setLayoutParams(tabLayoutParams);
                tabTitle.setGravity(Gravity.CENTER);
                tabTitle.setTag(i);
                tabTitle.setOnClickListener(this);
                if(indicatorLayout!=null) {
                    indicatorLayout.addView(tabTitle);
                }
            }
            indicatorLayout.getChildAt(viewPager.getCurrentItem()).setSelected(true);
            tabsCreated = true;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.settings) {
            if (settingsClickListener != null) {
                settingsClickListener.onSettingsClick();
            }
        }
        else {
            if (v.isSelected()) {
                return;
            }
            // Taps within 150 ms of the last accepted tap are dropped. For example, with taps at
            // 1000, 1100 and 1200 ms, the one at 1100 is dropped (100 is not over 150) and the one
            // at 1200 is accepted (200 is).
            if ((System.currentTimeMillis() - lastClickTime) > 150){
                lastClickTime = System.currentTimeMillis();
                // Selection is not set here directly; the pager's onPageSelected callback updates
                // the tabs.
                viewPager.setCurrentItem((int) v.getTag());
            }
        }

    }

    /**
     * Clears every tab, then selects the tab at position. If no tab exists at that position, for
     * example before the tabs are built, all tabs stay cleared.
     */
    private void updateIndicator(int position) {
        for (int i = 0 ; i < indicatorLayout.getChildCount() ; i++) {
            indicatorLayout.getChildAt(i).setSelected(false);
        }
        View selectedChild = indicatorLayout.getChildAt(position);
        if(selectedChild != null) {
            selectedChild.setSelected(true);
        }
    }

    public void setOnSettingsClickListener(OnSettingsClickListener listener) {
        this.settingsClickListener = listener;
    }
    public interface OnSettingsClickListener {
        void onSettingsClick();
    }

}
