/*
 * Shows one distributor's inventory check records as a paged list and lets the user create a new
 * check. List pages of 10 are requested under tag 1106, and create requests under tag 1099.
 * onSuccess and onError switch on the tag carried back in each response. pageNum, isLoadingMore
 * and hasMoreData are shared by the pull-to-refresh callbacks, the response handlers and
 * resetPaging: refresh and reload restart at page 1, while load-more advances one page. Opening a
 * check's detail screen uses request code 1333, and returning from it with a result intent reloads
 * the list from page 1.
 */
package com.norsalor.manage.inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.manage.inventory.adapter.RepertoryVerificationAdapter;
import com.norsalor.manage.inventory.http.createinventory.CreateInventoryBean;
import com.norsalor.manage.inventory.http.createinventory.CreateInventoryRequest;
import com.norsalor.manage.inventory.http.createinventory.CreateInventoryResolver;
import com.norsalor.manage.inventory.http.repertoryverification.RepertoryVerificationBean;
import com.norsalor.manage.inventory.http.repertoryverification.RepertoryVerificationBean.RepertoryVerificationList;
import com.norsalor.manage.inventory.http.repertoryverification.RepertoryVerificationRequest;
import com.norsalor.manage.inventory.http.repertoryverification.RepertoryVerificationResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.util.EmptyViewFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 库存盘点
 *
 */
public class RepertoryVerificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    // 标题栏
    private DistributeTitleLayout titleLayout;

    private PullToRefreshView refreshView;
    private ListView listView;
    private RepertoryVerificationAdapter adapter;
    /**
     * "No more data" row that is added as a non-selectable footer once the last page has loaded.
     * It is removed when everything fits in one page, and again by resetPaging.
     */
    private TextView footerView;
    protected RelativeLayout noDataLayout;
    protected TextView noDataMessage;
    protected ImageView noDataImage;

    /**
     * 1-based page that the next list request asks for. onLoadMore advances it before sending, and
     * refresh, reload and resetPaging set it back to 1.
     */
    private int pageNum = 1;
    /**
     * Set by onLoadMore, and cleared by a successful list response or by any reload from page 1.
     * It keeps the empty view from showing for a load-more that returns nothing.
     */
    private boolean isLoadingMore = false;
    private boolean hasMoreData = true;
    /**
     * Taken from the launching intent. It is -1 when the extra is absent, and is sent as the
     * request's agencyId.
     */
    private Long distributorId;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // Extras are read first because loadData needs distributorId, and views must exist before
        // listeners and the adapter are attached.
        initExtras();
        initViews();
        bindListeners();
        initAdapter();
        loadData(true);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_repertory_verification;
    }

    private void initViews() {
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        listView = (ListView) findViewById(R.id.list_view);
        footerView = EmptyViewFactory.createNoMoreDataView(this);

        noDataMessage = (TextView) findViewById(R.id.no_data_msg);
        noDataImage = (ImageView) findViewById(R.id.no_data_img);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);

        refreshView.setHeaderRefreshEnabled(true);
        refreshView.setFooterRefreshEnabled(true);
    }

    private void initExtras() {
        Intent intent = getIntent();
        // The extra key is read exactly as spelled, so callers must use this same key.
        distributorId = intent.getLongExtra("distrbutor_id", -1);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        noDataLayout.setOnClickListener(this);
        titleLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title button logs an analytics event, then sends the create request.
        titleLayout.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "FX_REPERTORY_VERIFY_CREATE");
                createInventory();
            }
        });
    }

    private void initAdapter() {
        adapter = new RepertoryVerificationAdapter(RepertoryVerificationActivity.this);
        listView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isShowDialog) {

        RepertoryVerificationRequest request = new RepertoryVerificationRequest();
        request.agencyId = distributorId;
        request.pageNum = pageNum;
        // The page size of 10 must match the 10 used in onSuccess and resetPaging when they decide
        // whether more pages exist.
        request.pageSize = 10;
        try {
            // The user id is stored as a String preference and parsed to Long. If the cast or
            // parse fails, the trace is printed and no request is sent.
            request.userId = Long.valueOf((String)(SharePreferenceUtil.getAttributeByKey(
                    getApplicationContext(), "userId", 0)));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Tag 1106 is what onSuccess and onError switch on. isShowDialog and the loading string
        // are passed on, and refresh and load-more pass false.
        go(1106,
                new Pair(1106, request), isShowDialog,
                R.string.loading, false, false);
    }

    private void createInventory() {
        CreateInventoryRequest request = new CreateInventoryRequest();

        try {

            request.userId = Long.valueOf((String)(SharePreferenceUtil.getAttributeByKey(
                    getApplicationContext(), "userId", 0)));

            // userName is cast to String. A failure here also aborts before distributorId is set
            // and before anything is sent.
            request.userName =(String)(SharePreferenceUtil.getAttributeByKey(
                    getApplicationContext(), "userName", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        request.distributorId = distributorId;

        // Create requests always pass true where list refreshes may pass false.
        go(1099, new Pair(1099, request), true,
                R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response msg) {
        super.onSuccess(msg);

        // The response tag is parsed back to the int passed to go, which routes the result to the
        // list or create handling.
        switch (Integer.parseInt(msg.getTag().toString())) {

            case 1106:

                //每次重新加载数据将无数据界面置为不可见
                refreshView.onHeaderRefreshComplete();
                // Both indicators are completed whichever gesture started the load, and any
                // earlier empty view is hidden before the result is examined.
                refreshView.onFooterRefreshComplete();
                showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);

                RepertoryVerificationResolver re = (RepertoryVerificationResolver) msg.getData();
                if (re != null) {
                    if (re.status > 0) {

                        RepertoryVerificationBean repertoryVerificationInfo = re.re;
                        if (repertoryVerificationInfo != null) {

                            List<RepertoryVerificationList> info = repertoryVerificationInfo.list;

                            // Page 1 replaces the adapter contents, and later pages append to
                            // them.
                            if (pageNum == 1) {
                                adapter.clearData();
                            }
                            adapter.addItems(info);

                            // The empty view appears only when this page is empty, the adapter
                            // holds nothing and this was not a load-more.
                            if (info.size() <= 0 && adapter.getCount() <= 0 && !isLoadingMore) {
                                showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                            }

                            isLoadingMore = false;

                            if (info.size() <= 0 && adapter != null && adapter.getCount() <= 0) {
                                showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false,
                                        View.VISIBLE);
                            }

                            try {
                                // If the total is under one page, for example 7, every row is
                                // already shown: the footer is removed and pull-up is disabled.
                                if (repertoryVerificationInfo.total < 10) { //总的返回值小于10
                                    listView.removeFooterView(footerView);
                                    refreshView.setFooterRefreshEnabled(false);
                                } else if (pageNum * 10 >= repertoryVerificationInfo.total) {
                                    // The null data and false make the footer row not selectable,
                                    // so item clicks never reach it.
                                    listView.addFooterView(footerView, null, false);
                                    hasMoreData = false;
                                    refreshView.setFooterRefreshEnabled(hasMoreData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A successful status with no body shows the plain no-data view, but
                            // only if nothing is listed yet.
                            if (adapter != null && adapter.getCount() <= 0) {
                                showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                            }
                        }
                    } else {
                        // A failed status or a missing resolver shows the clickable reload view
                        // when the list is empty. Tapping it reaches onClick, which reloads page
                        // 1.
                        if (adapter != null && adapter.getCount() <= 0) {
                            showEmptyView(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                        }
                    }
                } else {
                    if (adapter != null && adapter.getCount() <= 0) {
                        showEmptyView(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                    }
                }
                break;

            case 1099:
                CreateInventoryResolver resolver = (CreateInventoryResolver) msg.getData();
                try{
                if (resolver != null) {

                    if (resolver.status > 0) {
                        CreateInventoryBean bean = resolver.re;
                        if (bean != null) {
                            // An inventoryCode of 1 means the check was created. Any other value
                            // shows the no_car_in_dist message instead.
                            if (bean.inventoryCode.intValue() == 1) { //有车盘点成功
                                ToastUtil2.show(getApplicationContext(), R.string.create_sucess);

                                //跳转到盘点单详情
                                Intent intent = new Intent(this,SalesVerificationDetailListActivity.class);
                                // The new check's id and the creation flag go to the detail
                                // screen. Request code 1333 makes onActivityResult reload this
                                // list afterwards.
                                intent.putExtra("sales_inventory_id", bean.inventoryId);
                                intent.putExtra("is_create_inventory_info", true);
                                startActivityForResult(intent,1333);

                            } else {
                                ToastUtil2.show(getApplicationContext(), R.string.no_car_in_dist);
                            }

                        } else {
                            ToastUtil2.show(getApplicationContext(), R.string.create_failed);
                        }
                    } else {
                        ToastUtil2.show(getApplicationContext(), R.string.create_failed);
                    }
                } else {
                    ToastUtil2.show(getApplicationContext(), R.string.create_failed);
                }}catch (Exception e){
                    // An exception here, such as from a null inventoryCode, is only printed, and
                    // no toast is shown.
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onError(Response msg) {
        super.onError(msg);

        switch (Integer.parseInt(msg.getTag().toString())) {
            case 1106:
                // A failed refresh or first load shows the reload view only when no rows are
                // listed, so rows already loaded stay visible.
                if (!isLoadingMore) {
                    if(adapter!=null && adapter.getCount()<=0){
                        showEmptyView(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                    }
                }
                // A failed load-more steps back one page so the same page is retried; otherwise
                // paging is reset so that the next attempt starts again from page 1.
                if (isLoadingMore) {
                    --pageNum;
                } else {
                    resetPaging();
                }
                // The indicators are completed after the page bookkeeping, whichever gesture
                // triggered the request.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                break;

            case 1099:
                ToastUtil2.show(getApplicationContext(), R.string.create_failed);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is reloaded only when the detail screen returns a result intent. Returning with
        // no data leaves the list untouched.
        if (data != null) {
            switch (requestCode) {
                case 1333:
                    resetPaging();
                    isLoadingMore = false;
                    pageNum = 1;
                    //重新刷新盘点单列表
                    loadData(true);
                    break;
            }
        }
    }

    /**
     * 重置下拉刷新状态
     */
    private void resetPaging() {
        // Restores paging to page 1, re-enables pull-up, takes down the footer and then disables
        // pull-up again when the current rows fill less than one page.
        pageNum = 1;
        hasMoreData = true;
        refreshView.setFooterRefreshEnabled(hasMoreData);

        // ListView wraps its adapter in HeaderViewListAdapter once a header or footer is added, so
        // this removes the footer only after it was attached.
        if (footerView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footerView);
        }

        // pageNum is 1 here, so this means 1 to 9 rows are listed. For example, with 4 rows there
        // is no further page and pull-up is turned off.
        if ((pageNum == 1 && adapter != null && adapter.getCount() > 0
                && 10 > (adapter.getCount()))) {
            refreshView.setFooterRefreshEnabled(false);
        }
    }

    /**
     * 展示空视图
     */
    private void showEmptyView(int messageId, int imageId, boolean clickable, int visibility) {
        // Returns quietly if the empty layout views were not found.
        if (noDataMessage == null || noDataImage == null || noDataLayout == null) {
            return;
        }

        noDataMessage.setText(getString(messageId));
        noDataImage.setBackgroundResource(imageId);
        noDataLayout.setVisibility(visibility);
        // Only the reload state makes the layout clickable, so a plain no-data view ignores taps.
        noDataLayout.setClickable(clickable);
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // Pull-down restarts at page 1 without a dialog, and the adapter is cleared when page 1
        // arrives.
        resetPaging();
        isLoadingMore = false;
        pageNum = 1;
        loadData(false); //静默刷新
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // Marks the request as load-more so that an empty page does not show the empty view and a
        // failure steps the page back.
        isLoadingMore = true;
        // The page is advanced before the request; on failure onError steps it back.
        ++pageNum;
        loadData(false); //静默加载
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The ListView has no header views, so position maps straight to the adapter row.
            // Errors such as a null item are printed and nothing opens.
            RepertoryVerificationList repertoryVerificationList = adapter.getItem(position);
            //跳转到盘点单详情
            Intent intent = new Intent(this,SalesVerificationDetailListActivity.class);
            intent.putExtra("sales_inventory_id", repertoryVerificationList.id);
            // The same 1333 request code as the create path makes the list reload when the detail
            // screen returns data.
            startActivityForResult(intent,1333);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the reload view hides it, resets paging and requests page 1 with the loading
            // dialog.
            case R.id.no_data:

                showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                resetPaging();
                isLoadingMore = false;
                pageNum = 1;
                loadData(true); //重新加载数据
                break;

            default:
                break;
        }
    }

}
