/*
 * Top bar for the main page, with settings and create buttons and a row of up to three tab labels
 * tied to a ViewPager. setViewPager makes this view the pager's page-change listener, and
 * setTitles stores the labels and invalidates. The next onDraw builds one TitleTextView per label,
 * each tagged with its index, and selects the one for the pager's current page, so setViewPager
 * must come first. A swipe re-selects the matching label; tapping an unselected label switches
 * page, at most once per 150 ms.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ucs.R;
import com.evvoto.main.view.TitleTextView;

/**
 * 盘点主页面顶部视图，带有标签指示器，创建按钮，设置按钮
 */
public class InventoryMainTitle extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Read when the labels are built, so changing them afterwards does not restyle existing
     * labels.
     */
    public int textColor;
    public int selectedColor;
    public int indicatorColor;

    // 文字大小
    public float textSize;

    private ImageView settingsButton;
    private ImageView createButton;

    private LinearLayout indicatorLayout;

    // liner layout的子view的布局配置参数
    private LinearLayout.LayoutParams itemLayoutParams;
    private Context context;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private String[] titles;

    /**
     * Once true, the labels are never rebuilt, so later setTitles calls no longer change what is
     * shown.
     */
    private boolean titlesAdded;

    private SettingsClickListener settingsListener;
    private CreateClickListener createListener;

    /**
     * Time of the last accepted label tap, in milliseconds; 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    public InventoryMainTitle(Context context) {
        super(context);
        initViews(context);
    }

    public InventoryMainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read only when an attribute set is given; the one-argument constructor
        // leaves the colours at 0.
        initViews(context);
        initAttrs(attrs);
    }

    public InventoryMainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAttrs(attrs);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_inventory_main_title, this);
        settingsButton = (ImageView)findViewById(R.id.settings);
        settingsButton.setOnClickListener(this);
        createButton = (ImageView)findViewById(R.id.create_inventory_btn);
        createButton.setOnClickListener(this);
        indicatorLayout = (LinearLayout)findViewById(R.id.indicator_layout);
        // Weight 1.0 on every label makes them share the row's spare width evenly.
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InventoryMainTitle);

        textColor = typedArray.getColor(0, 0xffffffff);
        selectedColor = typedArray.getColor(1, 0xffffffff);
        indicatorColor = typedArray.getColor(2, 0xffffffff);
        textSize = typedArray.getDimension(3, 22f);

        typedArray.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the current pager again does nothing; a new pager is detached from the old one
        // first. It must already have an adapter or IllegalStateException is thrown.
        if (viewPager != this.viewPager) {
            if (this.viewPager != null) {
                // Clear us from the old pager.
                this.viewPager.setOnPageChangeListener(null);
            }
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            this.viewPager = viewPager;
            // setOnPageChangeListener holds one listener, so this replaces any listener set on the
            // pager before.
            viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (this.pageChangeListener != null) {

            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }

        // The outside listener hears of the change first, then the labels are re-selected to match
        // the page.
        invalidate();
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void setTitles(String... titles) {
        // Up to three titles are accepted; four or more throw a RuntimeException.
        if (titles.length > 3) {
            throw new RuntimeException("Titles must less than 3!");
        }

        this.titles = titles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs only while labels are set and not yet built, so the row is filled exactly once.
        if (titles != null && !titlesAdded) {
            for (int i = 0; i < titles.length; i++) {
                TitleTextView indicatorItem = new TitleTextView(context);
                indicatorItem.setText(titles[i]);
                indicatorItem.setTextSize(22);
                indicatorItem.setTextColor(textColor);
                indicatorItem.setSelectedTextColor(selectedColor);
                indicatorItem.setIndicatorColor(indicatorColor);
                // Padding is in pixels, 30 on each side.
                indicatorItem.setPadding(30, 30, 30, 30);
                indicatorItem.setLayoutParams(itemLayoutParams);
                indicatorItem.setGravity(Gravity.CENTER);
                // The index tag is what onClick passes to setCurrentItem.
                indicatorItem.setTag(i);

                indicatorItem.setOnClickListener(this);
                if (indicatorLayout != null) {
                    indicatorLayout.addView(indicatorItem);
                }
            }

            // Needs the pager set and its current item below the number of titles; otherwise the
            // lookup fails with a NullPointerException.
            indicatorLayout.getChildAt(viewPager.getCurrentItem()).setSelected(true);
            titlesAdded = true;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.settings) {
            if(settingsListener != null) {
                settingsListener.onSettingsClick();
            }
        } else if(v.getId() == R.id.create_inventory_btn) {
            if(createListener != null) {
                createListener.onCreateClick();
            }
        } else {
            // Taps on the selected label are ignored, and so is any tap within 150 ms of the last
            // accepted one: taps at 1000 and 1100 ms switch page only once.
            if(!v.isSelected() && (System.currentTimeMillis() - lastClickTime) > 150) {
                lastClickTime = System.currentTimeMillis();
                // The page change calls back onPageSelected, which updates the label selection.
                viewPager.setCurrentItem((int)(v.getTag()));
            }
        }
    }

    private void updateIndicator(int position) {
        // getChildAt returns null for a position with no label, which the null check covers; any
        // other exception is printed and the labels are left as they are.
        try {
            for(int i=0; i < indicatorLayout.getChildCount(); i++) {
                indicatorLayout.getChildAt(i).setSelected(false);
            }

            View v = indicatorLayout.getChildAt(position);
            if(v != null) {
                v.setSelected(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier settings listener; null makes the button do nothing.
     */
    public void setOnSettingsClickListener(SettingsClickListener listener) {
        this.settingsListener = listener;
    }

    /**
     * Replaces any earlier create listener; null makes the button do nothing.
     */
    public void setOnCreateClickListener(CreateClickListener listener) {
        this.createListener = listener;
    }

    public interface CreateClickListener {
        public void onCreateClick();
    }

    public interface SettingsClickListener {
        public void onSettingsClick();
    }
}
