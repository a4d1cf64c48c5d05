/*
 * Shows one status-filtered list of vehicles in an inventory task and reports the task's head
 * counts to a listener. Pages are requested with a fixed limit of 10. requestCarList sends each
 * request, and the reply comes back to onSuccess or onError under tag 1077. Those handlers update
 * the adapter rows, the page number, the no-more-data footer and the empty or reload layout
 * together. A pull-down and a tap on the reload layout both go through reloadData, which either
 * asks the hosting InventoryCarListActivity to refresh its fragments or requests page 0 here.
 * pageIndex is shared state: onLoadMore raises it before sending, and onError lowers it again when
 * a later page fails.
 */
package com.app.inventory.carlist.fragment;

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
import com.app.inventory.carlist.activity.InventoryCarListActivity;
import com.app.inventory.carlist.adapter.InventoryCarListAdapter;
import com.app.inventory.carlist.http.InventoryCarListRequest;
import com.app.inventory.carlist.http.InventoryCarListResolver;
import com.app.inventory.carlist.http.VehicleInventoryDetailForAppDTO;
import com.app.inventory.carlist.http.VehicleInventoryDetailHeadDTO;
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

public class InventoryCarListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
{
    private PullToRefreshView pullToRefreshView;

    private ListView listView;

    /**
     * 没有更多数据时加在列表底部的视图
     */
    private TextView loadMoreView;

    /**
     * Shown in place of the list when a load yields no rows or fails. It is clickable only in the
     * reload state, where a tap calls reloadData.
     */
    protected RelativeLayout noDataLayout;

    protected ImageView noDataImage;

    protected TextView noDataMsg;

    /**
     * Status filter sent as inventoryStatusType with every request. It is also handed back to
     * headListener so the listener can tell which list the head data came from.
     */
    private int inventoryListType;

    private InventoryCarListAdapter adapter;

    /**
     * Holds the rows of the most recent non-empty page reply, not every row shown. The rows on
     * screen are managed through the adapter's replaceItems and appendItems.
     */
    private List<VehicleInventoryDetailForAppDTO> inventoryDetailList;

    /**
     * Receives the head counts on each successful load. It is set by the host through
     * setHeadListener and cleared in onDestroy. Whether it is set also decides whether reloadData
     * hands the reload to the activity.
     */
    private IndexedValueCallback<VehicleInventoryDetailHeadDTO> headListener;

    /**
     * Zero-based page number sent as limitStart. On page 0 a reply replaces the adapter contents;
     * on any higher page the reply is appended.
     */
    private int pageIndex;

    /**
     * 盘点编号
     */
    private long inventoryId;

    /**
     * Given to the adapter when it is created. Later changes go through setAdapterType, which
     * forwards them as setInventorySpeed.
     */
    private int adapterType;

    /**
     * 是否是手动刷新
     */
    private boolean isManualRefresh = false;

    /**
     * 是否加载网络失败
     */
    private boolean isLoadingFailed = false;

    /**
     * 是否还有更多数据
     */
    private boolean hasMoreData = true;

    /**
     * Stores the status filter and task id in the arguments bundle, which onCreate reads back
     * under the same keys. A fragment created without these arguments keeps 0 for both.
     */
    public static InventoryCarListFragment newInstance(int inventoryListType, long inventoryId)
    {
        InventoryCarListFragment menusListFragment = new InventoryCarListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("inventoryListType", inventoryListType);
        bundle.putLong("inventoryId", inventoryId);
        menusListFragment.setArguments(bundle);
        return menusListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            inventoryListType = getArguments().getInt("inventoryListType");
            inventoryId = getArguments().getLong("inventoryId");
        }

        // Created once so that the empty-reply branches in onSuccess have a list to clear.
        if (null == inventoryDetailList)
        {
            inventoryDetailList = new ArrayList<>();
        }

        // The first page is requested here, and onCreate runs before onCreateView, so loading
        // starts when the fragment is created rather than when its view is built.
        pageIndex = 0;
        requestCarList(pageIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View content = View.inflate(getActivity(), R.layout.fragment_inventory_car_list, null);

        pullToRefreshView = (PullToRefreshView) content.findViewById(R.id.pull_to_refresh);
        listView = (ListView) content.findViewById(R.id.list_view);

        noDataLayout = (RelativeLayout) content.findViewById(R.id.no_data);
        noDataImage = (ImageView) content.findViewById(R.id.no_data_img);
        noDataMsg = (TextView) content.findViewById(R.id.no_data_msg);

        // Built once per view. onSuccess adds it as a non-selectable list footer after the last
        // page, and resetListState removes it.
        loadMoreView = EmptyViewFactory.createNoMoreDataView(getActivity());

        if (null != noDataLayout)
        {
            noDataLayout.setOnClickListener(this);
        }

        pullToRefreshView.setHeaderRefreshEnabled(true);
        pullToRefreshView.setFooterRefreshEnabled(true);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // An adapter already made by setAdapterType is reused, so a type set before the view
        // existed is kept.
        if (null == adapter)
        {
            adapter = new InventoryCarListAdapter(getActivity(), adapterType, inventoryId);
        }
        listView.setAdapter(adapter);

        return content;
    }

    private void requestCarList(int pageIndex)
    {
        // 1077 is passed as the first go argument and also paired with the request. onSuccess
        // switches on a response tag of 1077.
        final Integer requestId = 1077;
        InventoryCarListRequest request = new InventoryCarListRequest();
        request.inventoryId = inventoryId;
        // limitStart carries the page number itself and limitEnd the fixed value 10. onSuccess's
        // last-page test uses the same 10 as the page size.
        request.limitStart = pageIndex;
        request.limitEnd = 10;
        request.inventoryStatusType = inventoryListType;
        // The stored userId is read as a String and parsed into the request's long field with
        // parseLongSafe.
        request.userId = NumberUtil.parseLongSafe((String) SharePreferenceUtil.getAttributeByKey(getActivity(), "userId", 0));

        go(1077, new Pair(requestId, request), true,
                R.string.loading, false, false);
    }

    /**
     * Public entry for reloading from page 0. Unlike reloadData, it never hands the reload to the
     * activity. resetListState first clears the footer and re-enables load-more.
     */
    public void refreshList()
    {
        pageIndex = 0;
        resetListState();
        requestCarList(0);
    }

    @Override
    public void onLoadMore(PullToRefreshView view)
    {
        // The page number is raised before the reply arrives, so onSuccess sees a non-zero page
        // and appends rather than replaces.
        pageIndex++;
        requestCarList(pageIndex);
    }

    @Override
    public void onRefresh(PullToRefreshView view)
    {
        // A pull-down takes the same path as a tap on the reload layout.
        reloadData();
    }

    public void setHeadListener(IndexedValueCallback<VehicleInventoryDetailHeadDTO> headListener)
    {
        this.headListener = headListener;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dropping the listener and the list lets them be released with the fragment. A reply that
        // arrives after this finds inventoryDetailList null, which the clearing branches check
        // for.
        if (null != headListener)
        {
            headListener = null;
        }

        if (null != inventoryDetailList)
        {
            inventoryDetailList = null;
        }
    }

    @Override
    public void onSuccess(Response response)
    {
        super.onSuccess(response);

        InventoryCarListResolver resolver;
        // Tags are parsed as integers, and only 1077, from requestCarList, is handled.
        switch (Integer.parseInt(response.getTag().toString()))
        {
            case 1077:
                // Every reply first clears the manual-refresh flag and hides the empty layout. The
                // branches below show the layout again when they need it.
                isLoadingFailed = false;
                isManualRefresh = false;

                if (null != noDataLayout)
                {
                    noDataLayout.setVisibility(View.GONE);
                }
                // Both indicators are stopped because the request may have come from either a
                // pull-down or a pull-up.
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();

                resolver = (InventoryCarListResolver) response.getData();
                // A missing resolver or a missing payload falls to the last branch: the rows are
                // cleared and the reload layout is shown.
                if (null != resolver && null != resolver.re)
                {
                    // A status of 0 or below keeps the rows already shown and reports the server's
                    // message.
                    if (resolver.status > 0)
                    {
                        if (null != resolver.re.inventoryHead)
                        {
                            //刷新Head信息（"待盘点", "已盘点", "不一致", "异常"）
                            if (null != headListener)
                            {
                                // The head counts are passed along with this fragment's status
                                // filter, so one listener can serve several lists.
                                headListener.onInventoryHeadLoaded(inventoryListType, resolver.re.inventoryHead);
                            }
                        }

                        if (null != resolver.re.inventoryDetail)
                        {
                            if (null != resolver.re.inventoryDetail.list && !resolver.re.inventoryDetail.list.isEmpty())
                            {
                                // The field now points at this page's rows only. On later pages,
                                // appendItems adds them after the rows the adapter already shows.
                                inventoryDetailList = resolver.re.inventoryDetail.list;

                                //如果是第一页，就是刷新
                                if (pageIndex == 0)
                                {
                                    adapter.replaceItems(inventoryDetailList);
                                }
                                else
                                {
                                    adapter.appendItems(inventoryDetailList);
                                }

                                try
                                {
                                    // Example: with a total of 8, everything fits on one page, so
                                    // load-more is switched off. With a total of 25, page 0 gives
                                    // 10 and page 1 gives 20, both below 25, so load-more stays
                                    // on. Page 2 gives 30, which is 25 or more, so the footer is
                                    // added and load-more is switched off.
                                    if (resolver.re.inventoryDetail.total <= 10)
                                    {
                                        pullToRefreshView.setFooterRefreshEnabled(false);    //不做加载更多
                                    }
                                    else
                                    {
                                        if ((pageIndex + 1) * 10 >= resolver.re.inventoryDetail.total)
                                        {
                                            // addFooterView wraps the list adapter in a
                                            // HeaderViewListAdapter, and resetListState checks for
                                            // that wrapper before removing the footer.
                                            listView.addFooterView(loadMoreView, null, false);
                                            hasMoreData = false;
                                            pullToRefreshView.setFooterRefreshEnabled(hasMoreData);
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // An empty or absent page list clears the rows shown and brings up
                                // the no-data layout, which stays non-clickable.
                                if (null != inventoryDetailList)
                                {
                                    inventoryDetailList.clear();
                                    adapter.replaceItems(inventoryDetailList);
                                }

                                if (!isLoadingFailed)
                                {
                                    //提示没有数据
                                    showEmptyState(R.drawable.no_data_icon, getString(R.string.no_datas));
                                }
                            }
                        }
                    }
                    // 服务器异常
                    else
                    {
                        // 如果列表为空，提示重新加载
                        if (!isLoadingFailed && adapter.getCount() <= 0)
                        {
                            //提示重新加载
                            showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
                        }
                        // The server message is toasted whatever the list state. The reload layout
                        // appears only when no rows are shown.
                        ToastUtil2.show(getActivity(), resolver.msg);
                    }
                }
                else
                {
                    // With no payload, the rows are cleared first if the list still exists, so the
                    // count check that follows sees the emptied adapter.
                    if (null != inventoryDetailList)
                    {
                        inventoryDetailList.clear();
                        adapter.replaceItems(inventoryDetailList);
                    }

                    // 如果列表为空，提示重新加载
                    if (!isLoadingFailed && adapter.getCount() <= 0)
                    {
                        //提示重新加载
                        showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Does nothing until the layout views and the adapter exist. Only the reload drawable makes
     * the layout clickable, so the no-data icon never triggers a reload.
     */
    private void showEmptyState(int drawableId, String msg)
    {
        if (null != noDataLayout && noDataImage != null && adapter != null && noDataMsg != null)
        {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(drawableId);
            noDataMsg.setText(msg);

            if (drawableId == R.drawable.reload)
            {
                noDataLayout.setClickable(true);
            }
            else
            {
                noDataLayout.setClickable(false);
            }
        }
    }

    /**
     * On a failed first page the paging is reset and load-more is turned off; a failed later page
     * steps back one page, so the next pull-up asks for that page again.
     */
    @Override
    public void onError(Response response)
    {
        super.onError(response);

        //如果是第一页，网络加载失败时关闭加载更多
        if (pageIndex == 0)
        {
            // resetListState switches load-more back on, so it has to be switched off again right
            // after it for a failed first page.
            resetListState();
            pullToRefreshView.setFooterRefreshEnabled(false);
        }
        else
        {
            pageIndex--;
        }

        //请求错误的时候，如果列表为空，就显示没有数据，等待重新加载
        if (!isLoadingFailed && !isManualRefresh && adapter.getCount() <= 0)
        {
            //提示重新加载
            showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
        }

        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Reached only while the layout is clickable, which means the reload state set by
            // showEmptyState.
            case R.id.no_data:
                reloadData();
                break;
        }
    }

    private void resetListState()
    {
        // Returns paging to its starting state: page 0, more data expected and load-more enabled.
        pageIndex = 0;
        hasMoreData = true;

        pullToRefreshView.setFooterRefreshEnabled(true);

        // The list adapter is wrapped in a HeaderViewListAdapter only after a header or footer
        // view has been added. This check therefore skips removal on a list that never had one.
        if (null != loadMoreView && listView.getAdapter() instanceof HeaderViewListAdapter)
        {
            listView.removeFooterView(loadMoreView);
        }

        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }

    private void reloadData()
    {
        resetListState();

        isLoadingFailed = false;
        // While isManualRefresh is set, onError does not show the reload layout for this reload.
        // onSuccess clears the flag again.
        isManualRefresh = true;
        pageIndex = 0;

        // When the host is an InventoryCarListActivity and a listener is set, the activity's
        // refreshFragments handles the reload. Otherwise only this list's page 0 is requested.
        if (getActivity() instanceof InventoryCarListActivity && null != headListener)
        {
            ((InventoryCarListActivity) getActivity()).refreshFragments();
        }
        else
        {
            requestCarList(pageIndex);
        }
    }

    /**
     * Can be called before onCreateView: the adapter is then created here and reused by
     * onCreateView. After that, the type is passed to the existing adapter instead.
     */
    public void setAdapterType(int adapterType)
    {
        this.adapterType = adapterType;
        if (null == adapter)
        {
            adapter = new InventoryCarListAdapter(getActivity(), adapterType, inventoryId);
        }
        else
        {
            adapter.setInventorySpeed(adapterType);
        }
    }
}
