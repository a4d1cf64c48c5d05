/*
 * Shows one paged list of output orders whose type, 0 or 1, comes from the "type" argument. It
 * fetches 8 orders per request as task 2001, using the employee and department ids from shared
 * preferences. onCreate registers with the parent OutputFragment, so this fragment must be its
 * child. onCreateView builds the list, footer and pull-to-refresh view, and onActivityCreated asks
 * for page 1. Pull-down, a tap on the empty view, and the parent's execute call reload page 1, and
 * pull-up asks for the next page and appends it. The fields pageNum, refreshing, loadingMore and
 * hasMore are shared by all these paths and by onSuccess and onError.
 */
package com.evvoto.outbound.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseFragment;
import com.evvoto.forpublic.custom.inoutput.adapter.InOutputListAdapter;
import com.evvoto.forpublic.custom.inoutput.http.bean.InOutputListItemBean;
import com.evvoto.forpublic.custom.inoutput.listener.InOutputAction;
import com.evvoto.outbound.http.outputList.OutputListBean;
import com.evvoto.outbound.http.outputList.OutputListRequest;
import com.evvoto.outbound.http.outputList.OutputListResolver;
import com.evvoto.util.EmptyViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 出库列表
 * 
 * 
 */
public class OutputListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, InOutputAction {

    private ListView listView;
    private PullToRefreshView refreshView;
    protected RelativeLayout noDataLayout;
    protected ImageView noDataImage;
    protected TextView noDataText;
    /**
     * Passed to the adapter at creation; after each successful response it is replaced by the page
     * just received, so it holds only the latest page.
     */
    private List<InOutputListItemBean> orderList;
    private InOutputListAdapter listAdapter;

    private TextView footerView;
    private int listType;
    /**
     * One-based page last requested; raised by pull-up and lowered again when that request fails.
     */
    private int pageNum = 1;
    /**
     * Set only by reloadFirstPage and cleared only by a 2001 success; while set, onError does not
     * show the reload view.
     */
    private boolean refreshing = false;
    /**
     * Set by pull-up so responses are appended; cleared on any 2001 success or by onError.
     */
    private boolean loadingMore = false;
    /**
     * Set false once the last page is reached; resetPaging sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        // The arguments come from OutputFragment.createListPage; a missing "type" key gives 0. The
        // parent cast below needs this fragment to sit inside an OutputFragment.
        listType = getArguments().getInt("type");
        ((OutputFragment) getParentFragment()).addRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = View.inflate(getActivity(), R.layout.fragment_input_output, null);
        listView = (ListView) main.findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) main.findViewById(R.id.no_data);
        noDataImage = (ImageView) main.findViewById(R.id.no_data_img);
        noDataText = (TextView) main.findViewById(R.id.no_data_msg);
        footerView = EmptyViewFactory.createNoMoreDataView(getActivity());
        listAdapter = new InOutputListAdapter(getActivity(), orderList, 1);
        // The footer is added before setAdapter so the ListView wraps the adapter in a
        // HeaderViewListAdapter; resetPaging then removes it until the last page is reached.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(listAdapter);
        refreshView = (PullToRefreshView) main.findViewById(R.id.pull_to_refresh);
        refreshView.setHeaderRefreshEnable(true);// 刷新
        refreshView.setFooterRefreshEnable(true);// 加载更多
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        if (noDataLayout != null) {
            noDataLayout.setOnClickListener(this);
        }
        resetPaging();
        return main;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request waits until the activity exists, because requestOrderList reads
        // preferences through getActivity().
        requestOrderList();
    }

    private void resetPaging() {
        pageNum = 1;
        hasMore = true;
        refreshView.setFooterRefreshEnable(true);
        // The instanceof check confirms the adapter is the footer-capable wrapper;
        // removeFooterView changes nothing if the footer is not attached.
        if (footerView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 发起请求
     */
    public void requestOrderList() {
        // onSuccess handles only the 2001 case, the same number used for this task.
        Integer taskId = 2001;
        OutputListRequest request = new OutputListRequest();
        request.employeeId = (String) SharePreferenceUtil.getAttributeByKey(
                getActivity().getApplicationContext(), "userId", 0);
        request.deptId = (String) SharePreferenceUtil.getAttributeByKey(
                getActivity().getApplicationContext(), "deptId", 0);
        request.type = listType;
        request.pageNum = pageNum;
        // The page size must equal the 8 that onSuccess uses to find the last page.
        request.pageSize = 8;
        go(2001, new Pair(taskId, request), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed as an int; case 2001 falls through into the default break, so nothing
        // else runs after it.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 2001:
                // Both flags are cleared and both pull indicators are stopped as soon as a
                // response arrives, whatever its status.
                loadingMore = refreshing = false;
                if (noDataLayout != null) {
                    noDataLayout.setVisibility(View.GONE);
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();

                OutputListResolver resolver = (OutputListResolver) response.getData();
                if (resolver != null) {
                    // A status above 0 is treated as success; any other status toasts resolver.msg
                    // and shows the reload view if the list is empty.
                    if (resolver.status > 0) {
                        OutputListBean re = resolver.re;
                        if (re.OutOrderList != null) {
                            this.orderList = re.OutOrderList;
                            // Page 1 replaces the adapter's items and later pages are appended:
                            // after a pull-up to page 2, its 8 items follow the 8 already shown.
                            if (pageNum == 1) {
                                listAdapter.setItems(orderList);
                            } else {
                                listAdapter.appendItems(orderList);
                            }
                            // The empty view appears only when this page is empty and the adapter
                            // holds nothing; making it clickable lets onClick reload.
                            if (re.OutOrderList.size() <= 0 && listAdapter.getCount() <= 0) {
                                if (noDataLayout != null && noDataImage != null && noDataText != null && !loadingMore) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataImage
                                            .setBackgroundResource(R.drawable.no_data_icon);
                                    noDataText.setText(R.string.no_datas);
                                    noDataLayout.setClickable(true);
                                }
                            }
                            if (re.totalNum > 0) {
                                try {
                                    // A total of 8 or fewer fits on one page, so load-more is
                                    // turned off and the method returns without adding the footer.
                                    // A total of 0 changes no paging state.
                                    if (re.totalNum <= 8) {
                                        refreshView.setFooterRefreshEnable(false);
                                        return;
                                    }
                                    // With totalNum 20, pages 1 and 2 give 8 and 16, both below
                                    // 20, and page 3 gives 24, so page 3 adds the footer and stops
                                    // load-more.
                                    if (pageNum * 8 >= re.totalNum) {
                                        listView.addFooterView(footerView, null, false);
                                        hasMore = false;
                                        refreshView.setFooterRefreshEnable(hasMore);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Same empty-list test as above, but with the reload image so the tap
                        // retries.
                        if (noDataLayout != null && noDataImage != null
                                && listAdapter != null && noDataText != null
                                && !loadingMore && listAdapter.getCount() <= 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataImage
                                    .setBackgroundResource(R.drawable.reload);
                            noDataText.setText(R.string.no_data_reload);
                            noDataLayout.setClickable(true);
                        }
                        ToastUtil2.show(getActivity(), resolver.msg);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        if (pageNum == 1) {
            refreshView.setFooterRefreshEnable(false);
        }
        if (noDataLayout != null && noDataImage != null && noDataText != null
                && listAdapter != null && listAdapter.getCount() <= 0 && !loadingMore && !refreshing) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataLayout.setClickable(true);
        }
        // A failed load-more steps back one page so the next pull-up asks for the same page;
        // any other error restarts paging at page 1.
        if (loadingMore) {
            pageNum -= 1;
            loadingMore = false;
        } else {
            resetPaging();
        }
        // Both indicators are stopped whichever request failed.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onPullDownRefresh(PullToRefreshView view) {
        // Pull-down and a tap on the empty view share the same full reload.
        reloadFirstPage();
    }

    /**
     * 重置分页参数，并重新加载第一页数据
     */
    private void reloadFirstPage() {
        // 重置分页参数
        resetPaging();
        // refreshing is set so that a failure during this reload does not show the reload view.
        loadingMore = false;
        refreshing = true;
        pageNum = 1;
        // Drops the page held here; when page 1 arrives, setItems replaces the adapter's items.
        orderList.clear();
        requestOrderList();
    }

    @Override
    public void onPullUpLoadMore(PullToRefreshView view) {
        // loadingMore makes onSuccess append and makes onError step pageNum back.
        loadingMore = true;
        // pageNum is raised before the request; onError steps it back if the request fails.
        pageNum += 1;
        requestOrderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view only becomes clickable after onSuccess or onError shows it.
            case R.id.no_data:
                // 重新加载第一页数据
                reloadFirstPage();
                break;

            default:
                break;
        }
    }

    @Override
    public void execute() {
        // The footer and hasMore flag are reset here too, once the view exists.
        if (refreshView != null) {
            // refreshView is null before onCreateView, for example when showPage reaches a list
            // whose view is not built yet; then only the page number is reset before the request.
            resetPaging();
        }
        pageNum = 1;
        // Unlike reloadFirstPage, the flags and orderList are left unchanged; page 1 still
        // replaces the adapter's items on success.
        requestOrderList();
        // 滑动到顶部
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

}
