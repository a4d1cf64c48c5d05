/*
 * Hosts the order list as a tabbed pager with one tab per order status. On creation it hides the
 * content and requests the status list with tag 1121. On a non-empty reply it inserts a "全部" entry
 * with value 0 at the front, builds one OrderDistributionFragment per status and binds the
 * ViewPager and tab indicator. Each page gets its status value under the "value" argument when the
 * adapter hands it out. A failure or an empty list shows a clickable reload view that repeats the
 * status request; the add and search buttons open other screens, and a result code of 37 rebuilds
 * everything.
 */
package com.norsalor.orders.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragment;
import com.app.widget.indicator.TabPageIndicator;
import com.norsalor.orders.detail.create.activity.OrderCreateActivity;
import com.norsalor.orders.detail.fragment.http.status.OrderStatusBean;
import com.norsalor.orders.detail.fragment.http.status.OrderStatusRequest;
import com.norsalor.orders.detail.fragment.http.status.OrderStatusResolver;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单首页分销列表
 */
public class OrderListDistributionFragment extends BaseFragment implements View.OnClickListener {
    private TabPageIndicator tabIndicator; // 首页订单状态标题
    private ViewPager viewPager; // 订单状态展示区域
    /**
     * Statuses from the server with "全部" at index 0; index i here matches index i in
     * pageFragments.
     */
    private List<OrderStatusBean> statusList; // 订单状态列表
    /**
     * One page fragment per status, filled by createPageFragments.
     */
    private List<BaseFragment> pageFragments; // ViewPager页面列表
    private ImageView addButton; // 添加订单
    private ImageView searchButton; // 搜索订单
    /**
     * Wraps the tabs and pager, which stay hidden until statuses load.
     */
    private LinearLayout contentLayout;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_order_distribution_list;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        initViews();
        bindListeners();
        loadOrderStatus();
    }

    private void initViews() {
        addButton = (ImageView) getContentView().findViewById(R.id.iv_order_add);
        searchButton = (ImageView) getContentView().findViewById(R.id.iv_order_search);
        contentLayout = (LinearLayout) getContentView().findViewById(R.id.ll_order_content);
        // Hidden until a non-empty status list arrives.
        contentLayout.setVisibility(View.GONE);
        tabIndicator = (TabPageIndicator) getContentView().findViewById(R.id.order_indicator);
        viewPager = (ViewPager) getContentView().findViewById(R.id.order_viewpager);
        // Fresh lists on each call, so a rebuild from onActivityResult starts with no old page
        // fragments.
        pageFragments = new ArrayList<BaseFragment>();
        statusList = new ArrayList<OrderStatusBean>();
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                loadOrderStatus();
                break;
            case R.id.iv_order_add:
                // Logs an analytics event, then opens order creation with request code 37.
                MobclickAgent.onEvent(getActivity(), "FX_ORDER_LIST_CREATE");
                Intent intent = new Intent(getActivity(), OrderCreateActivity.class);
                startActivityForResult(intent, 37);
                break;
            case R.id.iv_order_search:
                MobclickAgent.onEvent(getActivity(), "FX_ORDER_LIST_SEARCH");
                Intent intent1 = new Intent(getActivity(), OrderListSearchActivity.class);
                startActivityForResult(intent1, 37);
                break;
        }
    }

    /**
     * 加载订单状态
     */
    private void loadOrderStatus() {
        OrderStatusRequest request = new OrderStatusRequest();
        try {
            // The stored user id is read as a string; a NumberFormatException leaves userId null.
            request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getActivity(), "userId", 0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // onSuccess matches tag 1121; a progress indicator shows while loading.
        go(1121, new Pair(1121, request), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1121:
                OrderStatusResolver resolver = (OrderStatusResolver) response.getData();
                if (resolver.status > 0) {
                    // statusList now refers to the server's own list, so "全部" is inserted into
                    // that list.
                    statusList = resolver.re;
                    if (statusList != null && statusList.size() > 0) {
                        OrderStatusBean undealStatus = new OrderStatusBean();
                        undealStatus.name = "全部";
                        undealStatus.value = 0;
                        // "全部" takes index 0 with value 0, so the first tab requests status 0; for
                        // example, server statuses A and B give three tabs: 全部, A, B.
                        statusList.add(0, undealStatus);
                        createPageFragments();
                        setupPager();
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or null list is handled like a failure: reload view plus the
                        // server msg.
                        showEmptyView();
                        ToastUtil2.show(getActivity(), resolver.msg);
                    }

                } else {
                    showEmptyView();
                    ToastUtil2.show(getActivity(), resolver.msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置pager
     */
    private void setupPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        StatusPagerAdapter adapter = new StatusPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // Pager and indicator both start on the first tab, 全部.
        viewPager.setCurrentItem(0);
        tabIndicator.setCurrentItem(0);
    }

    /**
     * 创建订单fragment
     */
    private void createPageFragments() {
        // One fragment per status, in statusList order, so positions line up in getItem.
        for (int i = 0; i < statusList.size(); i++) {
            OrderDistributionFragment fragment = new OrderDistributionFragment();
            pageFragments.add(fragment);
        }
    }

    /**
     * 显示空数据提示
     */
    private void showEmptyView() {
        // Hides the tabs and pager and, if the inherited empty-view parts exist, shows a clickable
        // reload view.
        contentLayout.setVisibility(View.GONE);
        if (noDataView != null && noDataIcon != null && noDataText != null) {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        showEmptyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode, not requestCode, is compared with 37; a match rebuilds the views, listeners
        // and status tabs from scratch.
        if (resultCode == 37) {
            initViews();
            bindListeners();
            loadOrderStatus();
        }
    }

    /**
     * viewpage数据适配器
     */
    class StatusPagerAdapter extends FragmentStatePagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The status value is attached as the "value" argument just before the page is handed
            // out; OrderDistributionFragment reads it when the page becomes visible.
            Bundle bundle = new Bundle();
            bundle.putInt("value", statusList.get(position).value);
            pageFragments.get(position).setArguments(bundle);
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to an empty title if the position or the list is invalid.
            String name = "";
            try {
                name = statusList.get(position).name;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return name;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so pages are rebuilt
            // whenever the adapter's data set changes.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Returns 0 instead of failing when statusList is null.
            int size = 0;
            try {
                size = statusList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return size;
        }
    }
}
