/*
 * Shows a paged list of inventory records with pull-down refresh and pull-up load-more, requesting
 * pages of 8 for the department id stored in shared preferences. Three fields carry paging state
 * between callbacks: pageIndex, isLoadingMore and hasMore. onFooterRefresh moves to the next page.
 * onHeaderRefresh, refresh and a tap on the no-data panel go back to page 1. onSuccess and onError
 * handle the response tagged 2006: they replace or append rows, set the end footer, and step the
 * page back after a failed load-more. The no-data panel also works as a reload button, and tapping
 * a row opens the detail activity with that item.
 */
package com.evvoto.inventory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseFragment;
import com.evvoto.inventory.activity.HaveInventoryDetailActivity;
import com.evvoto.inventory.adapter.InventoryItemAdapter;
import com.evvoto.inventory.db.InventoryDao;
import com.evvoto.inventory.http.bean.InventoryItemBean;
import com.evvoto.inventory.http.bean.InventoryListBean;
import com.evvoto.inventory.http.request.HaveInventoryRequest;
import com.evvoto.inventory.http.resolver.HaveInventoryListResolver;
import com.evvoto.util.EmptyViewFactory;

import java.util.List;

public class HaveInventoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * The empty and error panel; its image and message switch between the plain no-data state and
     * the tap-to-reload state.
     */
    protected RelativeLayout noDataLayout;
    protected ImageView noDataImage;
    protected TextView noDataMsg;

    private PullToRefreshView refreshView;
    private ListView listView;
    private InventoryItemAdapter adapter;
    /**
     * Footer saying all pages are loaded; it is added on the last page and removed by resetPaging.
     */
    private TextView footerView;

    /**
     * 成员变量
     */
    private int pageIndex = 1;
    /**
     * True from a pull-up until its response is handled; it keeps the empty panel hidden and tells
     * the handlers to step pageIndex back on failure.
     */
    private boolean isLoadingMore = false;
    /**
     * Set false once the last page is reached and back to true by resetPaging; footer refresh is
     * enabled to match.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_have_inventory, null);
        initViews(view);
        initListeners();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the host activity exists, because requestData reads
        // preferences through getActivity().
        requestData(false);
    }

    private void initViews(View view) {
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data);
        noDataImage = (ImageView) view.findViewById(R.id.no_data_img);
        noDataMsg = (TextView) view.findViewById(R.id.no_data_msg);

        refreshView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        listView = (ListView) view.findViewById(R.id.list_view);

        refreshView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        footerView = EmptyViewFactory.createNoMoreDataView(getActivity());

        refreshView.setHeaderRefreshEnabled(true);
        refreshView.setFooterRefreshEnabled(true);

        adapter = new InventoryItemAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
    }

    private void requestData(boolean isShowLoading) {
        //创建一个请求类
        HaveInventoryRequest request = new HaveInventoryRequest();
        try {
            // The casts assume both preference values are stored as strings.
            String mDeptId = (String) SharePreferenceUtil.getAttributeByKey(getActivity().getApplicationContext(), "deptId", 0);
            String userId = (String) SharePreferenceUtil.getAttributeByKey(getActivity().getApplicationContext(), "userId", 0);

            // Without a department id, no request is sent and the empty panel is shown with
            // tapping disabled.
            if (StringUtil.isEmpty(mDeptId)) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                noDataMsg.setText(R.string.no_datas);
                noDataLayout.setClickable(false);
                return;
            }

            // A non-numeric id makes Long.valueOf throw; the catch below logs it and returns
            // without sending a request.
            request.deptId = Long.valueOf(mDeptId);
            request.pageNum = pageIndex;
            // Page size 8 must match the 8 used in onSuccess and resetPaging to detect the last
            // page.
            request.pageSize = 8;

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //调用`go`方法执行请求
        go(2006, new Pair(2006, request),
                isShowLoading, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed as an int, so every request this fragment sends through go needs a
        // numeric tag.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 2006: {
                if (noDataLayout != null) {
                    noDataLayout.setVisibility(View.GONE);
                }
                //上下拉刷新视图归位
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                //请求成功后使用response得到数据
                HaveInventoryListResolver resolver = (HaveInventoryListResolver) response.getData();
                if (resolver != null) {
                    if (resolver.status > 0) {
                        InventoryListBean listBean = resolver.re;
                        if (listBean.hasInventoryList != null) {
                            List<InventoryItemBean> dataList = listBean.hasInventoryList;
                            if (adapter == null) {
                                adapter = new InventoryItemAdapter(getActivity());
                                listView.setAdapter(adapter);
                            }
                            // Page 1 replaces the list; later pages are appended.
                            if (pageIndex == 1) {
                                adapter.clearItems();
                            }
                            adapter.addItems(dataList);
                            // The empty panel appears only when a non-load-more request returned
                            // nothing and the list is empty, not after an empty load-more page.
                            if (dataList.size() <= 0 && adapter.getCount() <= 0 && noDataLayout != null && noDataImage != null && noDataMsg != null && !isLoadingMore) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                                noDataMsg.setText(R.string.no_datas);
                                noDataLayout.setClickable(true);
                            }
                            // Load-more ends here on success, so a later empty first-page result
                            // can show the panel again.
                            isLoadingMore = false;
                            if (dataList.size() > 0) {
                                try {
                                    //数据少于每页加载数时清除footerView，停止上拉刷新
                                    if (listBean.totalNum < 8) {
                                        listView.removeFooterView(footerView);
                                        refreshView.setFooterRefreshEnabled(false);
                                        break;
                                    }
                                    //加载完毕最后一页时设置footerView提示已加载完毕
                                    if (pageIndex * 8 >= listBean.totalNum) {
                                        // Passing false for isSelectable keeps the footer from
                                        // acting as a list item.
                                        listView.addFooterView(footerView, null, false);
                                        hasMore = false;
                                        refreshView.setFooterRefreshEnabled(hasMore);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        //请求错误状态提示
                        //没有更多数据显示没有数据布局
                        if (noDataLayout != null && noDataImage != null && noDataMsg != null && !isLoadingMore && adapter != null && adapter.getCount() <= 0) {
                            if (noDataLayout != null && noDataImage != null && noDataMsg != null) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataImage.setBackgroundResource(R.drawable.reload);
                                noDataMsg.setText(R.string.no_data_reload);
                                noDataLayout.setClickable(true);
                            }
                        }
                        ToastUtil2.show(getActivity(), resolver.msg);
                        // A rejected load-more steps pageIndex back, so the next pull-up asks for
                        // the same page.
                        if (isLoadingMore) {
                            pageIndex -= 1;
                            isLoadingMore = false;
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        //没有更多数据显示没有数据布局
        if (noDataLayout != null && noDataImage != null && noDataMsg != null && !isLoadingMore && adapter != null && adapter.getCount() <= 0) {
            if (noDataLayout != null && noDataImage != null && noDataMsg != null) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setBackgroundResource(R.drawable.reload);
                noDataMsg.setText(R.string.no_data_reload);
                noDataLayout.setClickable(true);
            }
        }

        // After a failed load-more the page counter steps back, so the next pull-up asks for the same page again.
        if (isLoadingMore) {
            pageIndex -= 1;
            isLoadingMore = false;
        } else {
            // A failed first load or refresh puts paging back on page 1 with pull-up enabled.
            resetPaging();
        }
        //上下拉刷新视图归位
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    /**
     * Puts paging back on page 1, turns pull-up back on and removes the end footer; ListView wraps
     * its adapter in a HeaderViewListAdapter once a footer is added, which the instanceof check
     * tests for.
     */
    private void resetPaging() {
        pageIndex = 1;
        hasMore = true;
        refreshView.setFooterRefreshEnabled(true);
        if (footerView != null) {
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                listView.removeFooterView(footerView);
            }
        }

        // pageIndex is always 1 here, so pull-up stays off when 1 to 7 rows are shown, e.g. 5 rows
        // mean there is no next page.
        if (pageIndex == 1 && adapter != null && adapter.getCount() > 0 && 8 > adapter.getCount()) {
            refreshView.setFooterRefreshEnabled(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //点击该item跳转详情界面
        Intent intent = new Intent(getActivity(), HaveInventoryDetailActivity.class);
        // The item at the clicked position is passed under "item_detail_id", which putExtra
        // accepts only as a Serializable or Parcelable value.
        intent.putExtra("item_detail_id", adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消创建的数据库连接
        InventoryDao.getInstance(getActivity()).close();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //上拉加载更多
        isLoadingMore = true;
        pageIndex += 1;
        requestData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //下拉刷新
        resetPaging();
        // Clearing isLoadingMore makes the response to this request be handled as a first-page
        // load.
        isLoadingMore = false;
        pageIndex = 1;
        requestData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data: {
                resetPaging();
                isLoadingMore = false;
                pageIndex = 1;
                // Rows are cleared first so the empty checks in onSuccess and onError see an empty
                // list; passing true shows the loading indicator.
                adapter.clearItems();
                requestData(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * fragment重新获取数据刷新
     */
    public void refresh() {
        // Lets the host reload page 1 without the loading indicator; any exception is logged and
        // not rethrown.
        try {
            resetPaging();
            isLoadingMore = false;
            pageIndex = 1;
            requestData(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
