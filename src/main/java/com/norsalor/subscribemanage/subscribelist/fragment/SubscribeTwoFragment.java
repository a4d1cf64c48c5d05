/*
 * Shows one paged list of subscribe records for the stored user, requested with status 1 in pages
 * of 10, with pull-down to reload and pull-up for the next page. onResume builds a fresh adapter
 * and asks for page 1, and onFooterRefresh asks for the next page. Replies return through
 * onSuccess or onError. The fields page, refreshing and loadMore are shared between sending and
 * handling, and decide replace versus append, page rollback after failure, and which empty state
 * shows. Totals go to an optional CountCallback under tab index 2.
 */
package com.norsalor.subscribemanage.subscribelist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.subscribemanage.subscribelist.adapter.SubscribeAdapter;
import com.norsalor.subscribemanage.subscribelist.bean.SubscribeListBean;
import com.norsalor.subscribemanage.subscribelist.callback.CountCallback;
import com.norsalor.subscribemanage.subscribelist.http.SubscribeListRequest;
import com.norsalor.subscribemanage.subscribelist.http.SubscribeListResolver;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.util.EmptyViewFactory;

public class SubscribeTwoFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * showState only tests for STATE_RELOAD, so this and any other value show the no-data look.
     */
    public static final Integer STATE_NO_DATA = 1;//没有数据
    public static final Integer STATE_RELOAD = 2;//重新加载数据
    /**
     * Sent with every request and reused by onSuccess to detect the last page.
     */
    private int pageSize = 10;
    /**
     * 1-based page last requested; raised before a pull-up request and lowered again if that
     * request fails.
     */
    private int page = 1;
    /**
     * True only while a pull-down is pending; it makes onSuccess replace rows instead of
     * appending.
     */
    private boolean refreshing = false;
    /**
     * True while a pull-up is pending; it hides the empty states and drives the rollback in
     * onError.
     */
    private boolean loadMore = false;

    /**
     * Optional; while it is null, updateCount drops the count.
     */
    private CountCallback countCallback;
    // 列表视图
    private ListView listView;
    // 自定义视图
    private PullToRefreshView refreshView;
    /**
     * No-more-data view, shown below the list only once the last page is in.
     */
    private TextView footerView;
    // 自定义的适配器
    private SubscribeAdapter adapter;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_subscribe_list;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Lookups must come before bindListeners, which uses refreshView.
     */
    public void initViews() {
        footerView = EmptyViewFactory.createNoMoreDataView(getActivity());

        listView = (ListView) getRootView().
                findViewById(R.id.listview);
        refreshView = (PullToRefreshView) getRootView().
                findViewById(R.id.ptrefreshviewId);
        refreshView.setLastUpdateTimeVisible(true);
        bindListeners();
    }

    /**
     * The footer is added before setAdapter so the adapter is wrapped in a HeaderViewListAdapter,
     * as resetFooter expects; resetFooter then detaches it until the last page.
     */
    private void resetAdapter() {
        if (listView != null) {
            listView.removeAllViewsInLayout();
        }
        adapter = new SubscribeAdapter(getActivity(), null);

        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        resetFooter();
    }

    /**
     * Each resume reloads from page 1 with a progress dialog; the cleared flags make the reply
     * append to the fresh adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetFooter();
        refreshing = false;
        loadMore = false;
        page = 1;
        loadPage(page, true);
    }

    /**
     * Ignores a pull-down while one is pending; refreshing makes the page-1 reply replace the
     * rows.
     */
    private void refreshData() {
        resetFooter();
        if (!refreshing) {
            refreshing = true;
            loadMore = false;
            page = 1;
            requestList(page, false);
        }
    }

    /**
     * Re-enables pull-up and detaches the footer; before an adapter is set, the check skips
     * removal.
     */
    private void resetFooter() {
        refreshView.setLoadMoreEnabled(true);
        if (footerView != null) {
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                listView.removeFooterView(footerView);
            }
        }
    }

    /**
     * noDataView is inherited and may be null, so the retry click is attached only when present.
     */
    public void bindListeners() {
        if (noDataView != null)
            noDataView.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    /**
     * The fresh adapter discards rows shown before.
     */
    private void loadPage(int page, boolean showProgress) {
        resetAdapter();
        requestList(page, showProgress);
    }

    /**
     * 请求预约列表数据
     */
    private void requestList(int page, boolean showProgress) {
        // Must match the tag onSuccess switches on, since only 1119 is handled.
        int what = 1119;
        SubscribeListRequest requestBean = new SubscribeListRequest();
        // If the stored user id does not parse as a long, the error is only logged and userId is
        // left unset.
        try {
            //用户id
            String userIdTemp = (String) SharePreferenceUtil.getAttributeByKey(getActivity(), "userId", 0);
            requestBean.userId = Long.valueOf(userIdTemp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //预约状态
        requestBean.status = 1;
        requestBean.page = page;
        requestBean.pageSize = pageSize;

        // The result arrives later in onSuccess or onError; showProgress decides whether a loading
        // dialog appears.
        go(what, new Pair(what, requestBean), showProgress, R.string.loading, false, false);
    }

    /**
     * Adds the rows and then runs the paging check, which relies on the page field still holding
     * the requested page.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Hides the previous empty or reload state before the new result is applied.
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);
        int requestType = Integer.parseInt(response.getTag()
                .toString());
        switch (requestType) {
            case 1119://请求我的预约列表
                // Both indicators stop here, since either pull may have sent the request.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                SubscribeListResolver subscribeListResolver = (SubscribeListResolver) response.getData();
                if (subscribeListResolver.status > 0) {
                    SubscribeListBean subscribeListBean = subscribeListResolver.re;
                    // The count is sent only when rows and count are both present; otherwise the
                    // tab gets 0.
                    if (subscribeListBean != null && subscribeListBean.rows != null && subscribeListBean.count != null) {
                        updateCount(2, subscribeListBean.count);
                    } else {
                        updateCount(2, 0);
                    }
                    if (subscribeListBean != null) {
                        // Only a pull-down replaces the rows; the first load, a pull-up and a
                        // retry tap all append.
                        if (refreshing) {
                            adapter.setData(subscribeListBean.rows);
                        } else {
                            adapter.addData(subscribeListBean.rows);
                        }

                        // No-data appears only if this page and the adapter are both empty and the
                        // reply was not for a pull-up.
                        if ((subscribeListBean.rows == null || subscribeListBean.rows.size() <= 0) && adapter.getData().size() < 1) {
                            if (noDataView != null && noDataIcon != null && noDataText != null) {
                                if (!loadMore) {
                                    showState(STATE_NO_DATA);
                                }
                            }
                        }
                        if (loadMore) {
                            loadMore = false;
                        }
                        if (subscribeListBean.count != null && subscribeListBean.count > 0) {
                            try {
                                // A count of 8 fits on one page, so pull-up is disabled and no
                                // footer is added.
                                if (subscribeListBean.count <= pageSize) {
                                    refreshView.setLoadMoreEnabled(false);
                                } else {
                                    // For count 25: page 1 reaches 10 and page 2 reaches 20, so
                                    // paging continues; page 3 reaches 30 >= 25, so the footer
                                    // shows and pull-up stops.
                                    if (page * pageSize >= subscribeListBean.count) {
                                        listView.addFooterView(footerView, null, false);

                                        refreshView.setLoadMoreEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A success status without a body shows reload unless a pull is pending; +
                        // "" turns a null msg into "null".
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            if (!loadMore && !refreshing) {
                                showState(STATE_RELOAD);
                            }
                        }
                        ToastUtil2.show(getActivity(), subscribeListResolver.msg + "");
                    }
                } else {
                    // A status of 0 or below counts as failure, the same as a missing body.
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        if (!loadMore && !refreshing) {
                            showState(STATE_RELOAD);
                        }
                    }
                    ToastUtil2.show(getActivity(), subscribeListResolver.msg);
                }
                // Cleared after every list reply so the guard in refreshData lets the next
                // pull-down through.
                if (refreshing) {
                    refreshing = false;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Turns a failed first-page load into an empty reload state; a failed pull-up rolls its page
     * back and clears loadMore.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        // The list and tab count are cleared only when the failure was not a pull-up, so earlier
        // pages stay after a next-page error.
        if (noDataView != null && noDataIcon != null && noDataText != null) {
            if (!loadMore) {
                updateCount(2, 0);
                showState(STATE_RELOAD);
                if (listView != null) {
                    listView.removeAllViewsInLayout();
                    if (adapter != null) {
                        adapter.setData(null);
                    }
                }
            }
        }
        // Reverses the ++page from onFooterRefresh, so a failed page 2 leaves page at 1 and the
        // next pull-up asks for 2 again. Clearing loadMore lets a later first-page failure reach
        // the reload state.
        if (loadMore) {
            page--;
            loadMore = false;
        }
        if (refreshing) {
            refreshing = false;
        }
        // Pull-up is switched back on and the footer is removed after any failure.
        resetFooter();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    /**
     * Needs noDataView, noDataIcon and noDataText to be non-null; every caller checks.
     */
    private void showState(int state) {
        if (state == STATE_RELOAD) {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            // Only the reload state is clickable, so a tap reaches onClick and retries.
            noDataView.setClickable(true);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
            noDataText.setText(R.string.no_datas);
            noDataView.setClickable(false);
        }
    }

    /**
     * 变化count值时，更新预约中的数量显示
     */
    private void updateCount(int page, int num) {
        // The first argument is the fixed tab index 2, not a page number.
        if (countCallback != null) {
            countCallback.onCountChanged(page, num);
        }
    }

    /**
     * refreshing is cleared so the reply appends; the pre-increment stores the new page before it
     * is sent.
     */
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        refreshing = false;
        loadMore = true;
        requestList(++page, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshData();
    }

    /**
     * Tapping the reload view asks for page 1 with progress; refreshing stays false, so the reply
     * is appended.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data:
                resetFooter();
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                page = 1;
                requestList(page, true);
                break;
            default:
                break;
        }
    }

    /**
     * Replies that arrive before this call lose their count.
     */
    public void setCountCallback(CountCallback callback) {
        this.countCallback = callback;
    }
}
