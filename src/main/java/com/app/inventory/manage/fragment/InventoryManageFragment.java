/*
 * Shows one category of inventory tasks as a paged, pull-to-refresh list, where the category is an
 * int that newInstance passes through the arguments bundle. loadPage sends an
 * InventoryManageRequest under request id 1076, and onSuccess or onError then fill the
 * VehicleListAdapter, switch footer paging on or off, and show an empty or reload panel. pageIndex
 * is shared state: onFooterRefresh increments it, refresh, retry and resetState put it back to 0,
 * and onSuccess uses it to choose between replacing and appending rows. A host
 * InventoryManageActivity receives the total, and an optional IndexedValueCallback receives the
 * overall vehicle count for this category.
 */
package com.app.inventory.manage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.impl.BaseFragment;
import com.app.inventory.callback.IndexedValueCallback;
import com.app.inventory.manage.activity.InventoryManageActivity;
import com.app.inventory.manage.adapter.VehicleListAdapter;
import com.app.inventory.manage.http.InventoryManageBean;
import com.app.inventory.manage.http.InventoryManageRequest;
import com.app.inventory.manage.http.InventoryManageResolver;
import com.app.inventory.manage.http.InventoryManageVehicleBean;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.util.EmptyViewFactory;

import java.util.ArrayList;
import java.util.List;

public class InventoryManageFragment extends BaseFragment implements
        View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private PullToRefreshView pullToRefresh;
    private VehicleListAdapter adapter;
    /**
     * Page number of the latest request; it is sent directly as limitStart, not multiplied by the
     * page size.
     */
    private int pageIndex;
    /**
     * Sent as inventoryStatusType and handed back to countListener, so the listener can tell which
     * category a count belongs to.
     */
    private int inventoryListType;
    /**
     * A 'no more data' row that is appended once the last page has arrived; resetState removes it
     * again.
     */
    private TextView footerView;

    private List<InventoryManageVehicleBean> vehicleList;

    protected RelativeLayout noDataLayout;
    protected ImageView noDataImage;
    protected TextView noDataMessage;
    /**
     * Optional listener set by the host; while it is set, retry hands the reload to the activity.
     */
    private IndexedValueCallback<Integer> countListener;

    /**
     * Set by retry and cleared by onSuccess; while it is set, a failure does not bring up the
     * reload panel.
     */
    private boolean retrying = false;

    /**
     * The category travels in the arguments so that it survives fragment recreation; onCreate
     * reads it back and keeps 0 when there are no arguments.
     */
    public static InventoryManageFragment newInstance(int inventoryListType) {
        InventoryManageFragment f = new InventoryManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("inventoryListType", inventoryListType);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            inventoryListType = getArguments().getInt("inventoryListType");
        }
        if (vehicleList == null) {
            vehicleList = new ArrayList<InventoryManageVehicleBean>();
        }
        pageIndex = 0;
        // The first page is requested in onCreate, which runs before onCreateView builds the list.
        loadPage(pageIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(),
                R.layout.fragment_inventory_list, null);

        pullToRefresh = (PullToRefreshView) view
                .findViewById(R.id.pull_to_refresh);
        listView = (ListView) view.findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data);
        noDataImage = (ImageView) view.findViewById(R.id.no_data_img);
        noDataMessage = (TextView) view.findViewById(R.id.no_data_msg);

        // Created once here, but added to the list only when paging reaches the end.
        footerView = EmptyViewFactory.createNoMoreDataView(getActivity());
        pullToRefresh.setHeaderRefreshEnabled(true);
        pullToRefresh.setFooterRefreshEnabled(true);

        pullToRefresh.setOnHeaderRefreshListener(this);
        pullToRefresh.setOnFooterRefreshListener(this);
        if (noDataLayout != null) {
            noDataLayout.setOnClickListener(this);
        }

        // The adapter is kept across view recreation, so rows that were already loaded are
        // reattached to the new ListView.
        if (adapter == null) {
            adapter = new VehicleListAdapter(getActivity());
        }
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * 请求库存管理列表数据(库存管理车辆)
     */
    private void loadPage(int limitStart) {
        // The user id is stored as a string in shared preferences and converted with parseLongSafe
        // before it is sent.
        String userId = (String) SharePreferenceUtil.getAttributeByKey(getActivity(), "userId", 0);
        InventoryManageRequest request = new InventoryManageRequest();
        request.limitStart = limitStart;
        // Page size of 10; onSuccess uses the same 10 when it decides whether more pages exist.
        request.limitEnd = 10;
        request.inventoryStatusType = inventoryListType;
        request.userId = NumberUtil.parseLongSafe(userId);
        // 1076 is both the request id and the Pair key; onSuccess switches on the response tag
        // with the same value.
        go(1076,
                new Pair(1076, request), true,
                R.string.loading, false, false);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Public entry point for a full reload from page 0; unlike retry, it never hands the
        // reload to the activity.
        pageIndex = 0;
        resetState();
        loadPage(0);
    }

    /**
     * Clears end-of-list state by turning footer paging back on and removing the footer row. The
     * instanceof check is needed because ListView wraps its adapter in a HeaderViewListAdapter
     * only after a header or footer is added, so without the wrapper there is no footer to remove.
     */
    private void resetState() {
        pageIndex = 0;
        hasMore = true;
        pullToRefresh.setFooterRefreshEnabled(true);
        if (footerView != null
                && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
        //底部拉动刷新
        pageIndex++;
        loadPage(pageIndex);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        //头部下拉刷新
        retry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countListener != null) {
            countListener = null;
        }
        if (vehicleList != null) {
            vehicleList = null;
        }
    }

    private boolean showingNoData = false;
    private boolean hasMore = true;

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed as an int, so a tag whose string form is not a number throws
        // NumberFormatException here.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1076:
                showingNoData = false;
                retrying = false;
                if (noDataLayout != null) {
                    noDataLayout.setVisibility(View.GONE);
                }
                // Both refresh spinners are stopped, whichever pull started the request.
                pullToRefresh.onHeaderRefreshComplete();
                pullToRefresh.onFooterRefreshComplete();
                InventoryManageResolver resolver = (InventoryManageResolver) response.getData();
                // A null parse result is handled like an empty list: the rows are cleared and the
                // tappable reload panel appears.
                if (null == resolver) {
                    if (vehicleList != null) {
                        vehicleList.clear();
                        adapter.setVehicles(vehicleList);
                    }
                    if (!showingNoData && adapter.getCount() <= 0) {
                        showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
                    }
                    return;
                }
                // A status above 0 takes the content branch; any other status shows the server's
                // msg as a toast.
                if (resolver.status > 0) {
                    InventoryManageBean content = resolver.re;
                    if (content != null) {
                        // 库存管理车辆数量
                        if (getActivity() instanceof InventoryManageActivity) {
                            ((InventoryManageActivity) getActivity())
                                    .setTotal(content.total);
                        }
                        // The callback fires only for a positive count, so a category with zero
                        // vehicles leaves the listener's last value unchanged.
                        if (countListener != null && content.inventoryAllVehicleNum > 0) {
                            countListener.onInventoryHeadLoaded(inventoryListType, content.inventoryAllVehicleNum);
                        }
                        if (content.vehicleInventoryList != null && !content.vehicleInventoryList.isEmpty()) {
                            // The field is replaced by the page just received; page 0 replaces the
                            // adapter contents and later pages are appended to them.
                            vehicleList = content.vehicleInventoryList;
                            if (pageIndex == 0) {
                                adapter.setVehicles(vehicleList);
                            } else {
                                adapter.appendVehicles(vehicleList);
                            }
                        } else {
                            // An empty page clears every row even when pageIndex is above 0, and
                            // it shows the non-tappable no-data panel.
                            if (vehicleList != null) {
                                vehicleList.clear();
                                adapter.setVehicles(vehicleList);
                            }
                            if (!showingNoData) {
                                showEmptyState(R.drawable.no_data_icon, getString(R.string.no_datas));
                            }
                        }

                        try {
                            // Example with inventoryAllVehicleNum 25: page 0 gives 10 < 25, so
                            // paging stays on; page 2 gives 30 >= 25, so the footer row is added
                            // and footer pulls stop. With 10 vehicles or fewer, paging is switched
                            // off and no footer row is added.
                            if (content.inventoryAllVehicleNum <= 10) {
                                pullToRefresh.setFooterRefreshEnabled(false);
                            } else if ((pageIndex + 1) * 10 >= content.inventoryAllVehicleNum) {
                                listView.addFooterView(footerView, null, false);
                                hasMore = false;
                                pullToRefresh.setFooterRefreshEnabled(hasMore);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!showingNoData && adapter.getCount() <= 0) {
                        showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
                    }
                    ToastUtil2.show(getActivity(), resolver.msg);
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        if (pageIndex == 0) {
            pullToRefresh.setFooterRefreshEnabled(false);
        }
        // The reload panel appears only when the list is empty and the failure did not follow a
        // retry.
        if (!showingNoData && !retrying && adapter.getCount() <= 0) {
            showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
        }
        // Resetting sets pageIndex to 0, so the last loaded page is restored afterwards and the
        // next footer pull asks for the failed page again.
        int failedPage = pageIndex;
        resetState();
        if (failedPage > 0) {
            pageIndex = failedPage - 1;
        }
        pullToRefresh.onHeaderRefreshComplete();
        pullToRefresh.onFooterRefreshComplete();
    }

    public void setCountListener(IndexedValueCallback<Integer> countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onClick(View view) {
        // Only the no-data panel registers this listener, and it is clickable only while it shows
        // the reload image.
        switch (view.getId()) {
            case R.id.no_data:
                retry();
                break;
        }
    }

    private void retry() {
        resetState();
        showingNoData = false;
        retrying = true;
        pageIndex = 0;
        // When the host activity and a count listener are both present, the activity reloads all
        // fragments; otherwise only this fragment's first page is requested.
        if (getActivity() instanceof InventoryManageActivity
                && countListener != null) {
            ((InventoryManageActivity) getActivity()).refreshFragments();
        } else {
            loadPage(pageIndex);
        }
    }

    private void showEmptyState(int imgId, String message) {
        // Nothing happens until onCreateView has created the views and the adapter, so calls that
        // arrive earlier are ignored.
        if (null != noDataLayout && null != noDataImage && null != adapter && null != noDataMessage) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(imgId);
            noDataMessage.setText(message);
            // Only the reload image makes the panel clickable, so taps reach onClick and then
            // retry.
            if (imgId == R.drawable.reload) {
                noDataLayout.setClickable(true);
            } else {
                noDataLayout.setClickable(false);
            }
        }
    }
}
