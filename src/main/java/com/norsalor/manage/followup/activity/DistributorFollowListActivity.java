/*
 * Shows one distributor's follow-up records as a paged list with pull-down refresh and pull-up
 * loading, and opens the screen for creating a new record. Every page is fetched by requestList
 * under tag 1086, and onSuccess or onError handles the reply. The flags reloading and loadingMore
 * tell those callbacks whether a page replaces the rows or extends them, while currentPage,
 * hasMore and the no-more footer track paging. onResume restarts from page 1 on every return to
 * the screen.
 */
package com.norsalor.manage.followup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.view.PullToRefreshView;
import com.norsalor.manage.distributorlist.fragment.DistributorFragment;
import com.norsalor.manage.followup.adapter.DistributorFollowAdapter;
import com.norsalor.manage.followup.bean.DistributorFollowBean;
import com.norsalor.manage.followup.bean.DistributorFollowListBean;
import com.norsalor.manage.followup.http.DistributorFollowListRequest;
import com.norsalor.manage.followup.http.DistributorFollowListResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销商跟进记录列表
 */
public class DistributorFollowListActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Read from the "distributor_id" extra, or 0 when absent; sent as distId in every list request
     * and forwarded to the create screen.
     */
    public Long distributorId;
    private DistributeTitleLayout titleLayout;
    //没有更多 底部视图
    private TextView footerView;
    private ListView followListView;
    private PullToRefreshView refreshView;
    private DistributorFollowAdapter adapter;
    private Button createButton;
    /**
     * Page size sent with each request and used by the no-more check in onSuccess.
     */
    private int pageSize = 10;
    /**
     * Page counter starting at 1; reset to 1 on resume, refresh and retry, and advanced by pull-up
     * loading.
     */
    private int currentPage = 1;
    //是否正在刷新
    private boolean reloading = false;
    /**
     * True while a pull-up request is pending; it suppresses the empty and error states so a
     * failed extra page keeps the rows already shown.
     */
    private boolean loadingMore = false;
    //能够获取更多
    private boolean hasMore = true;
    //数据列表
    private List<DistributorFollowBean> dataList = new ArrayList<DistributorFollowBean>();

    @Override
    public int getContentViewID() {
        return R.layout.activity_distributor_follow_list;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Views must exist before bindListeners attaches to createButton and refreshView.
        initTitleBar();
        initViews();
        bindListeners();
        initIntentData();
    }

    private void initTitleBar() {
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
        titleLayout.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        footerView = TagViewHelper.createNoMoreDataView(this);
        followListView = (ListView) this.findViewById(R.id.lv_follow_list);
        refreshView = (PullToRefreshView) findViewById(
                R.id.ptrefreshviewId);
        refreshView.setPullRefreshEnabled(true);
        adapter = new DistributorFollowAdapter(DistributorFollowListActivity.this, dataList);
        //添加FooterView至ListView中
        followListView.addFooterView(footerView, null, false);
        // The footer is added before the adapter is set, so ListView wraps the adapter in a
        // HeaderViewListAdapter, which resetFooter checks for later.
        followListView.setAdapter(adapter);
        //新建记录按钮
        createButton = (Button) findViewById(R.id.btn_create);
    }

    private void initIntentData() {
        distributorId = getIntent().getLongExtra("distributor_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return starts over: footer removed, load-more enabled, and page 1 requested with
        // reloading set so the result replaces the old rows.
        resetFooter();
        reloading = true;
        loadingMore = false;
        currentPage = 1;
        reload();
    }

    public void reload() {
        if (followListView != null) {
            // Clears the list's child views and builds a fresh adapter over the same dataList
            // before the request goes out.
            followListView.removeAllViewsInLayout();
            adapter = new DistributorFollowAdapter(
                    DistributorFollowListActivity.this, dataList);
            followListView.setAdapter(adapter);
        }

        requestList(currentPage, pageSize, true);
    }

    /**
     * 获取分销商跟进记录列表
     *
     * @param show 是否显示加载对话框
     */
    private void requestList(int page, int size, boolean show) {
        // Tag 1086 comes back on the Response and selects the branch in onSuccess.
        Integer what = 1086;
        DistributorFollowListRequest request = new DistributorFollowListRequest();
        try {
            // The user id is stored as text in shared preferences; if it does not parse as a
            // number, the exception is printed and userId stays null.
            request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(DistributorFollowListActivity.this, "userId", 0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        request.distId = distributorId;
        request.page = page;
        request.size = size;
        // show decides whether the loading dialog appears: true for resume and retry, false for
        // pull gestures, which have their own indicators.
        go(1086, new Pair(what, request), show, R.string.loading, false, false);
    }

    private void resetFooter() {
        // Returns to the state where more pages may exist; runs before every fresh page-1 load and
        // after any error.
        hasMore = true;
        if (refreshView != null) {
            refreshView.setLoadMoreEnabled(hasMore);
        }
        // ListView reports the HeaderViewListAdapter wrapper once header or footer views are
        // attached, so the footer is removed only in that case.
        if (footerView != null
                && followListView.getAdapter() instanceof HeaderViewListAdapter) {
            followListView.removeFooterView(footerView);
        }
    }

    private void bindListeners() {
        createButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // noDataView is inherited and may be null; when present, its clicks go to onClick, whose
        // no_data case retries.
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Any successful response hides the empty or error view before the result is judged.
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);

        switch (Integer.parseInt(response.getTag().toString())) {
            case 1086: {
                // Both indicators are completed, whichever gesture started the request.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                DistributorFollowListResolver resolver = (DistributorFollowListResolver) response.getData();
                // A positive status is the success case; otherwise the server message is shown as
                // a toast.
                if (resolver.status > 0) {
                    DistributorFollowListBean listBean = resolver.re;
                    //如果获取到了数据
                    if (listBean != null) {
                        // 刷新的处理
                        if (reloading) {
                            adapter.setFollows(listBean.list);
                        } else {
                            // Pull-up pages are appended. After either path, the empty state shows
                            // only when this page and the adapter both hold no rows and no pull-up
                            // is in progress.
                            adapter.appendFollows(listBean.list);
                        }
                        //刷新暂无数据状态显示
                        if (listBean.list.size() <= 0
                                && adapter.getFollows().size() < 1
                                && noDataView != null && noDataImage != null
                                && noDataText != null && !loadingMore)
                            showEmptyState(DistributorFragment.STATE_EMPTY.intValue());

                        // 更多的处理
                        if (loadingMore) {
                            loadingMore = false;
                        }

                        // With pageSize 10, a total of 8 fits one page, so load-more is simply
                        // disabled and no footer appears. A total of 25 keeps load-more on for
                        // pages 1 and 2 (10 and 20 are below 25); page 3 (30 >= 25) adds the
                        // no-more footer and sets hasMore false. A total of 0 skips this block.
                        if (listBean.total.intValue() > 0) {
                            try {
                                //结果列表分页, 判断数量.
								/*totalCount<=pageSize: 数量没有达到一页, 不显示
								 *当前页码*每页数目.大于等于符合条件的总数, 说明一个满足显示"没有更多"底跟*/
                                if (listBean.total <= pageSize) {
                                    refreshView.setLoadMoreEnabled(false);
                                } else if (currentPage * pageSize >= listBean.total) {
                                    followListView.addFooterView(footerView, null, false);
                                    hasMore = false;
                                    refreshView.setLoadMoreEnabled(hasMore);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A success status without a page body shows the error state only when
                        // neither a reload nor a pull-up is pending.
                        if (noDataView != null && noDataImage != null
                                && noDataText != null && !loadingMore && !reloading)
                            showEmptyState(DistributorFragment.STATE_ERROR.intValue());

                        ToastUtil2.show(DistributorFollowListActivity.this, resolver.msg + "");
                    }
                } else {
                    if (noDataView != null && noDataImage != null
                            && noDataText != null && !loadingMore && !reloading)
                        showEmptyState(DistributorFragment.STATE_ERROR.intValue());

                    ToastUtil2.show(DistributorFollowListActivity.this, resolver.msg);
                }

                if (reloading) {
                    // Cleared only at the end, so the replace-or-append choice above still sees
                    // it.
                    reloading = false;
                }
                break;
            }
        }
    }

    private void showEmptyState(int state){
        // The error form is clickable so a tap retries through onClick; the empty form is not,
        // since there is nothing to retry.
        if (state == DistributorFragment.STATE_ERROR.intValue())
        {
            noDataView.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        }
        else
        {
            noDataView.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
            noDataText.setText(R.string.no_datas);
            noDataView.setClickable(false);
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A failed first-page load shows the error state and passes null to setFollows; a failed
        // pull-up leaves the loaded rows in place.
        if (noDataView != null && noDataImage != null
                && noDataText != null && !loadingMore) {
            showEmptyState(DistributorFragment.STATE_ERROR.intValue());
            if (followListView != null) {
                followListView.removeAllViewsInLayout();
                if (adapter != null)
                    adapter.setFollows(null);
            }
        }
        if (loadingMore) {
            // For example, a failed request for page 3 returns the counter to 2, so the next
            // pull-up asks for page 3 again.
            currentPage -= 1;
            loadingMore = false;
        }
        if (reloading)
            reloading = false;

        // Load-more is enabled again, the footer is removed, and both pull indicators stop.
        resetFooter();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    //上拉加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // currentPage advances before the request and is rolled back in onError; the next reload
        // resets it to 1.
        loadingMore = true;
        reloading = false;
        currentPage += 1;
        requestList(currentPage, pageSize, false);
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshData();
    }

    private void refreshData() {
        resetFooter();
        // A pull-down while a page-1 load is pending sends nothing; the pending response completes
        // the header indicator.
        if (!reloading) {
            reloading = true;
            loadingMore = false;
            currentPage = 1;
            requestList(currentPage, pageSize, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //新建跟进记录
            case R.id.btn_create: {
                // The analytics event is recorded before the create screen opens with the same
                // distributor id.
                MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_FOLLOW_LIST_CREATE_FOLLOW");
                startActivity(new Intent(DistributorFollowListActivity.this, DistributorFollowActivity.class)
                        .putExtra("distributor_id", distributorId));
                break;
            }

            //异常状态点击
            case R.id.no_data: {
                resetFooter();
                // Retry from the error view: back to page 1 with the loading dialog, and the empty
                // view is hidden while the answer is awaited.
                currentPage = 1;
                if (noDataView != null)
                    noDataView.setVisibility(View.GONE);
                requestList(currentPage, pageSize, true);
                break;
            }
        }
    }
}
