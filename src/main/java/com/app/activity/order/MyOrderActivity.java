/*
 * Shows two order lists, advance orders and sales orders, as pages of a ViewPager with a tab
 * indicator and an underline indicator. onCreateContent sets the title and builds the pager and
 * both fragments in initViews, then picks the starting page from the launching intent. Because
 * that page lookup uses a view found in initViews, initViews must run first. Each fragment reports
 * a count through a callback that rewrites its own tab label. Tapping the title or pressing back
 * opens ActivityIndex on its desk tab.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.index.ActivityIndex;
import com.app.callback.IndexCallback;
import com.app.callback.TextCallback;
import com.app.fragment.AdvanceOrderFragment;
import com.app.fragment.MySaleOrderFragment;
import com.app.impl.BaseFragment;
import com.app.impl.BaseFragmentActivity;
import com.app.view.LinePageIndicator;
import com.app.view.TabpageIndicator;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout titleBar;

    private ImageView titleLeftImage;

    private ImageView titleRightImage;

    private LinearLayout tabTextLayout;

    private LinePageIndicator lineIndicator;

    /** 显示的ViewPager页面 */
    private ViewPager viewPager;

    private TabpageIndicator tabIndicator;

    /** 预订订单 */
    private TextView advanceTab;

    /** 销售订单 */
    private TextView saleTab;

    /**
     * 标题文字
     */
    protected String getTitleText() {
        return getString(R.string.myorder_title);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_sales_slip;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitleBarText(getTitleText());

        // 初始化显示的页面，选中的tab等
        initViews();
        // Must follow initViews, which assigns lineIndicator; called earlier it would dereference
        // null.
        selectInitialTab();
        titleBarClick();

    }

    private void titleBarClick() {
        // titleBarView comes from the base activity; when it or its title view is missing, no
        // handler is attached and tapping the title does nothing.
        if (titleBarView != null && titleBarView.titleView != null)
            titleBarView.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openIndexActivity();
                }
            });
    }

    private void openIndexActivity() {

        Intent i = new Intent(this, ActivityIndex.class);
        i.putExtra("type", ActivityIndex.TAB_DESK);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing ActivityIndex
        // rather than adding a second one; the type extra asks it for the desk tab.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first and finishes this screen, then the same ActivityIndex
        // intent as openIndexActivity is started.
        super.onBackPressed();
        Intent i = new Intent(this, ActivityIndex.class);
        i.putExtra("type", ActivityIndex.TAB_DESK);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void selectInitialTab() {
        Intent intent = getIntent();
        // Page index from the caller, 0 when the extra is absent; 0 is the advance-order page and
        // 1 the sales-order page, following the order fragments are added in initViews.
        int orderIndicator = intent.getIntExtra("orderIndicator", 0);
        lineIndicator.setCurrentItem(orderIndicator);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.title_bar_right_img:

            break;
        default:
            break;
        }
    }

    /**
     * 
     * <p>
     * 初始化ViewPager中显示的界面 预订订单、 销售订单
     * </p>
     */
    @SuppressWarnings("unused")
    public void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleLeftImage = (ImageView) findViewById(R.id.title_bar_left_img);
        titleRightImage = (ImageView) findViewById(R.id.title_bar_right_img);

        tabTextLayout = (LinearLayout) findViewById(R.id.tab_text_layout);

        viewPager = (ViewPager) findViewById(R.id.my_view_pager);
        // The limit exceeds the page count, so both fragments stay created and their callbacks can
        // update the tab labels even for the page not on screen.
        viewPager.setOffscreenPageLimit(2);
        // 标题栏
        tabIndicator = (TabpageIndicator) findViewById(R.id.tab_page_indicator);

        // line
        lineIndicator = (LinePageIndicator) findViewById(R.id.tab_line_layout);
        String advanceSize = (String) SharePreferenceUtil.getAttributeByKey(MyOrderActivity.this,
                "subOrderNum", 0);

        String saleSize = (String) SharePreferenceUtil.getAttributeByKey(MyOrderActivity.this,
                "salesOrderNum", 0);

        // These must be found before the fragment callbacks below are registered, because those
        // callbacks write into advanceTab and saleTab.
        advanceTab = (TextView) findViewById(R.id.advance_tab);
        saleTab = (TextView) findViewById(R.id.sail_tab);

        tabIndicator.setViewIds(new int[] { R.id.tab_line_layout, R.id.advance_tab, R.id.sail_tab });
        // 显示的页面
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // List order fixes the page index: this fragment is page 0.
        BaseFragment fragment = new AdvanceOrderFragment();

        ((AdvanceOrderFragment) fragment).setCountCallback(new TextCallback() {

            @Override
            public void onText(String text) {
                // Appends the reported count to the label, e.g. text "3" gives the label followed
                // by "(3)".
                advanceTab.setText(getString(R.string.myorder_ydd) + "(" + text + ")");
            }
        });
        fragments.add(fragment);

        BaseFragment secondFragment = new MySaleOrderFragment();
        ((MySaleOrderFragment) secondFragment).setCallback(new IndexCallback() {

            @Override
            public void onIndexSelected(int index) {
                // The integer is shown the same way, so 12 gives the label followed by "(12)".
                saleTab.setText(getString(R.string.myorder_xsd) + "(" + index + ")");
            }
        });

        fragments.add(secondFragment);

        OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(orderPagerAdapter);

        // Bound after setAdapter so the pager already has its pages when the indicator is
        // attached.
        tabIndicator.setViewPager(viewPager);
    }

    /**
     * [销售单FragmentPagerAdapter]
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        /** 页面列表 */
        public List<BaseFragment> fragments;

        /**
         * Keeps the caller's list itself, not a copy, so later changes to it are what getItem
         * serves.
         */
        public OrderPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when no fragment exists yet for that
            // position, so returning the stored instance is enough; a position past the list end
            // throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size() == 0 ? 0 : fragments.size();
        }
    }
}
