/*
 * Shows one tab of a distributor's sales orders filtered by a status, loaded ten at a time with
 * pull-down refresh and pull-up paging. The status comes from the "value" argument, which is
 * reread each time the tab becomes visible, and the list then reloads from page 1. requestOrders
 * sends tag 1120, and onSuccess either replaces the list when refreshing or appends to it when
 * loading more, then uses the total count to decide whether more pages exist. The refreshing and
 * loadingMore flags, pageIndex and hasMoreData are shared by the pull callbacks, onSuccess and
 * onError, which clears the flags and rolls back a failed page.
 */
package com.norsalor.orders.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragment;
import com.app.view.PullToRefreshView;
import com.norsalor.orders.detail.details.activity.OrderDetailActivity;
import com.norsalor.orders.detail.fragment.adapter.OrderListAdapter;
import com.norsalor.orders.detail.fragment.http.OrderItemListBean;
import com.norsalor.orders.detail.fragment.http.OrderItemRequest;
import com.norsalor.orders.detail.fragment.http.OrderItemResolver;
import com.norsalor.orders.detail.fragment.http.OrderSaleItenBean;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单分销列表
 */
public class OrderDistributionFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Status filter sent with every list request; it is -1 when the argument is missing and is set
     * only in readArguments.
     */
    private Integer saleOrderStatus;
    private ListView listView; // 订单列表
    private OrderListAdapter adapter; // 订单数据适配器
    private PullToRefreshView refreshView; // 下拉刷新视图
    private TextView footerView; // listView加载更多
    /**
     * Cleared once the last page has arrived; resetPullState sets it back to true.
     */
    private boolean hasMoreData = true; // 是否有更多数据
    /**
     * True while the next reply should replace the list rather than be appended; reload and
     * refresh set it, and onSuccess, onError and onFooterRefresh clear it.
     */
    private boolean refreshing = false; // 是否在刷新
    /**
     * True while a next-page request is in flight; it suppresses the empty view and makes onError
     * step pageIndex back.
     */
    private boolean loadingMore = false; // 是否在加载更多数据
    private int pageSize = 10; // 每页显示多少数据
    /**
     * 1-based number of the page last requested; reload, refresh and the retry click reset it to
     * 1.
     */
    private int pageIndex = 1; // 当前页数，从1开始
    /**
     * List passed to each OrderListAdapter this fragment creates.
     */
    private List<OrderSaleItenBean> orderList = new ArrayList<OrderSaleItenBean>(); // 订单列表数据

    @Override
    public int getContentViewID() {
        return R.layout.fragment_order_distribution;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        initViews();
        bindListeners();

    }

    /**
     * 初始化视图
     */
    public void initViews() {
        footerView = TagViewHelper.createNoMoreDataView(getActivity());
        listView = (ListView) getContentView().findViewById(R.id.order_list);
        refreshView = (PullToRefreshView) getContentView().findViewById(R.id.order_prefreshView);
        refreshView.setHeaderEnabled(true);
        adapter = new OrderListAdapter(getActivity(), orderList);
        // The footer is added before setAdapter, so the ListView wraps the adapter in a
        // HeaderViewListAdapter, which is the case resetPullState checks before removing the
        // footer; it is added as non-selectable.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
    }

    /**
     * 读取参数中的订单状态
     */
    private void readArguments() {
        // Defaults to -1 if the "value" key is absent; getArguments() must not be null here.
        saleOrderStatus = getArguments().getInt("value", -1);
    }

    /**
     * 加载fragemnt刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is tied to visibility: each time the tab is shown it rereads its status and
        // reloads from page 1.
        if (isVisibleToUser) {
            resetPullState();
            readArguments();
            reload();
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // noDataView is inherited and may be null, hence the check; a click on it retries through
        // onClick.
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // Only a footer is ever added, so position indexes the adapter's items directly;
                // the order id is sent under "distIdKey" with request code 37.
                intent.putExtra("distIdKey", ((OrderSaleItenBean) adapter.getItems().get(position)).id);
                startActivityForResult(intent, 37);
            }
        });
    }

    /**
     * 重置header和footer的刷新状态
     */
    private void resetPullState() {
        // Re-enables footer pull and drops the no-more-data footer; refreshView and footerView are
        // null-checked because setUserVisibleHint may run before initViews.
        hasMoreData = true;
        if (refreshView != null) {
            refreshView.setFooterEnabled(hasMoreData);
        }
        if (footerView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the reload view: start over from page 1 with a progress indicator.
            case R.id.no_data:
                resetPullState();
                pageIndex = 1;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                requestOrders(pageIndex, pageSize, true);
                break;
        }
    }

    /**
     * 获取订单列表数据
     */
    private void requestOrders(int pageIndex, int pageSize, boolean showProgress) {
        OrderItemRequest request = new OrderItemRequest();
        try {
            // The stored user id is read as a string; if it does not parse, the exception is
            // caught and userId stays null.
            request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getActivity(), "userId", 0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        request.pageSize = pageSize;
        request.page = pageIndex;
        request.saleOrderStatus = saleOrderStatus;
        // Tag 1120 is the value onSuccess switches on to pick up this reply.
        go(1120, new Pair(1120, request), showProgress, R.string.loading, false, false);
    }

    /**
     * 刷新数据
     */
    public void reload() {
        // listView is null if this runs before initViews; otherwise the list is cleared and given
        // a fresh adapter before the new first page arrives.
        if (null != listView) {
            listView.removeAllViewsInLayout();
            adapter = new OrderListAdapter(getActivity(), orderList);
            listView.setAdapter(adapter);
        }
        // Marks the next reply as a replacement of the list instead of an append.
        if (!refreshing) {
            refreshing = true;
        }
        pageIndex = 1;
        requestOrders(pageIndex, pageSize, true);
    }

    /**
     * 重置刷新状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-enables paging and drops the no-more-data footer, even without a new
        // request.
        resetPullState();
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1120:
                // Both pull indicators are stopped, whichever kind of pull started this request.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                OrderItemResolver resolver = (OrderItemResolver) response.getData();
                /** 正确返回 */
                if (resolver.status > 0) {
                    OrderItemListBean data = resolver.re;
                    /** 返回订单列表有数据 */
                    if (data != null) {
                        if (refreshing) {
                            adapter.replaceItems(data.rows);
                        } else {
                            adapter.appendItems(data.rows);
                        }
                        // An empty page on an empty adapter shows the non-clickable no-data view,
                        // unless this was a next-page pull.
                        if (data.rows.size() <= 0) {
                            if (adapter.getItems().size() < 1) {
                                if (noDataView != null && noDataIcon != null && noDataText != null && !loadingMore)
                                    showEmptyView(false);
                            }
                        }
                        if (loadingMore) {
                            loadingMore = false;
                        }
                        // Paging is decided from the total count. With pageSize 10 and count 25,
                        // page 1 gives 10 and page 2 gives 20, both below 25, so footer pull stays
                        // on; page 3 gives 30 >= 25, so the no-more-data footer is added and
                        // footer pull is turned off. With count 8 (<= pageSize), footer pull is
                        // simply disabled.
                        if (data.count > 0) {
                            try {
                                if (data.count <= pageSize) {
                                    refreshView.setFooterEnabled(false);
                                } else {
                                    if ((pageIndex * pageSize) >= data.count) {
                                        listView.addFooterView(footerView, null, false);
                                        hasMoreData = false;
                                        refreshView.setFooterEnabled(hasMoreData);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    /** 返回没有数据 */
                    else {
                        // A successful reply with no data shows the reload view only when neither
                        // paging nor refreshing; the server msg is toasted either way.
                        if (noDataView != null && noDataIcon != null && noDataText != null && !loadingMore) {
                            if (!refreshing)
                                showEmptyView(true);
                        }
                        ToastUtil2.show(getActivity(), "" + resolver.msg);
                    }

                } else {
                    if (noDataView != null && noDataIcon != null && noDataText != null && !loadingMore) {
                        if (!refreshing)
                            showEmptyView(true);
                    }
                    ToastUtil2.show(getActivity(), resolver.msg);
                }
                // Clearing the flag here makes later replies append unless reload or refresh sets
                // it again.
                if (refreshing) {
                    refreshing = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示空数据view
     */
    private void showEmptyView(boolean showReload) {
        // true gives a clickable reload view that triggers the retry in onClick; false gives a
        // plain, non-clickable no-data view. Callers null-check noDataView, noDataIcon and
        // noDataText first.
        if (showReload) {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
            noDataText.setText(R.string.no_datas);
            noDataView.setClickable(false);
        }
    }

    /**
     * 网络请求出现错误
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        // A failure outside paging clears the list and offers the reload view; a failed next-page
        // pull keeps the rows already shown.
        if (noDataView != null && noDataIcon != null && noDataText != null && !loadingMore) {
            showEmptyView(true);
            if (listView != null) {
                listView.removeAllViewsInLayout();
                if (adapter != null) {
                    adapter.replaceItems(null);
                }
            }
        }
        if (refreshing) {
            refreshing = false;
        }
        // Example: after pages 1 and 2 have loaded, a failed pull for page 3 leaves pageIndex at
        // 2, so the next pull asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        // This re-enables footer pull even if the last page had been reached.
        resetPullState();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // refreshing is cleared so the reply is appended to the current rows.
        loadingMore = true;
        refreshing = false;
        // pageIndex is advanced before the request and is rolled back in onError if the request fails.
        requestOrders(++pageIndex, pageSize, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header pulls reload page 1 without the progress indicator.
        refresh(false);
    }

    /**
     * 下拉刷新
     */
    private void refresh(boolean progress) {
        resetPullState();
        // Skipped while a refresh is still pending, so overlapping header pulls send only one
        // request.
        if (!refreshing) {
            refreshing = true;
            loadingMore = false;
            pageIndex = 1;
            requestOrders(pageIndex, pageSize, progress);
        }
    }
}
