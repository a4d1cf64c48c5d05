/*
 * Lists distributors page by page so the user can pick one and start a credit application for it.
 * Each request is built from the shared page and pageSize fields plus the user id from shared
 * preferences, and is sent through the base class's go. onSuccess and onError then update the
 * adapter, the pull-to-refresh footer and the base class's empty-state views. Pull-down resets
 * paging and reloads page 1, pull-up moves page forward before requesting, and onError moves it
 * back. Picking a row opens CreditCreateActivity with request code 85, and a matching result of 85
 * is passed up to this activity's caller before it finishes.
 */
package com.norsalor.credit.distributor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.credit.detail.activity.CreditCreateActivity;
import com.norsalor.manage.distributorlist.adapter.DistributorListAdapter;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.manage.distributorlist.http.DistributorListRequest;
import com.norsalor.manage.distributorlist.http.DistributorListResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class DistributorSelectActivity extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private ListView listView;
    private DistributorListAdapter adapter;
    private DistributeTitleLayout titleLayout;
    private TextView footerView;
    private PullToRefreshView refreshView;
    /**
     * Rows per request; onSuccess compares it with the server total to decide whether more pages
     * exist.
     */
    private int pageSize = 10;
    /**
     * One-based page that the next request asks for; onLoadMore raises it, onError lowers it, and
     * resetPaging sets it back to 1.
     */
    private int page = 1;
    /**
     * Shared with the adapters built in initViews and refreshList; onSuccess later points it at
     * each response's rows.
     */
    private List<Distributor> distributors = new ArrayList<>();
    /**
     * True while a pull-down reload is in flight, so onError skips the empty state then; onSuccess
     * clears it.
     */
    private boolean isRefreshing = false;
    private boolean hideEmptyView = false;
    private boolean hasMoreData = true;

    @Override
    public void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        initViews();
        bindListeners();
        refreshList();
        // Runs after the first request is sent: it removes the no-more-data footer that initViews
        // attached, keeps page at 1 and re-enables load-more.
        resetPaging();
    }

    @Override
    public int getContentViewID() {
        return R.layout.fx_activity_distributor_select;
    }

    public void refreshList(){
        if(listView != null){
            // Rebuilds the adapter over the same distributors list, so any rows kept in that list
            // show again at once, before the request returns.
            listView.removeAllViewsInLayout();
            adapter = new DistributorListAdapter(this, distributors);
            listView.setAdapter(adapter);
        }

        requestDistributors();
    }

    private void requestDistributors(){
        // The same code, 1084, is both the Pair key and the go tag; onSuccess only handles
        // responses whose tag parses to 1084.
        Pair pair = new Pair(Integer.valueOf(1084), assembleRequest());
        go(1084, pair, true, R.string.loading, false, false);
    }

    private DistributorListRequest assembleRequest() {
        DistributorListRequest request = new DistributorListRequest();
        try{
            // If the stored value does not parse as a long, the exception is only printed and
            // userId keeps the request's default.
            request.userId = Long.valueOf(((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0)));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        request.filterType = 1;
        // Read at send time, so onLoadMore and reloadFirstPage must set page before calling
        // requestDistributors.
        request.page = page;
        request.creditStatus = 1;
        request.pageSize = pageSize;
        request.orderBy = 1;
        request.sort = 1;
        return request;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private void resetPaging(){
        page = 1;
        hasMoreData = true;
        refreshView.setFooterEnabled(true);
        // The ListView wraps its adapter in a HeaderViewListAdapter once a footer has been added,
        // so this check comes before removing the footer.
        if(footerView!=null && listView.getAdapter() instanceof HeaderViewListAdapter){
            listView.removeFooterView(footerView);
        }
        // Stops any header or footer spinner left running.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    public void initViews(){
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title);
        titleLayout.setTitleClickListener(this);

        footerView = TagViewHelper.createNoMoreDataView(this);
        listView = (ListView) findViewById(R.id.distributor_list);
        refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
        refreshView.setHeaderEnabled(true);
        adapter = new DistributorListAdapter(this,distributors);
        // Added before setAdapter with isSelectable false, so the no-more-data row cannot be
        // clicked.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
    }

    private void bindListeners(){
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // noDataView comes from the base class and may be absent; its clicks reach onClick, which
        // reloads page 1.
        if(noDataView != null){
            noDataView.setOnClickListener(this);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        int type = Integer.parseInt(response.getTag().toString());
        switch (type) {
            case 1084:
                hideEmptyView = false;
                isRefreshing = false;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();

                DistributorListResolver resolver = (DistributorListResolver)response.getData();
                // A missing payload clears the list and shows the tap-to-reload state when no rows
                // remain.
                if(resolver == null || resolver.re == null){
                    if(distributors != null){
                        distributors.clear();
                        adapter.setDistributors(distributors);
                    }
                    if (!hideEmptyView && adapter.getCount()<=0) {
                        showEmptyState(R.drawable.reload,getString(R.string.no_data_reload));
                    }
                    return;
                }
                if (resolver.status > 0) {
                    if (resolver.re.rows != null) {
                        // An empty first page clears every row; an empty later page keeps the rows
                        // already shown.
                        if(resolver.re.rows.isEmpty()){
                            if(page == 1 && distributors != null){
                                distributors.clear();
                                adapter.setDistributors(distributors);
                            }
                            if (!hideEmptyView && adapter.getCount()<=0) {
                                showEmptyState(R.drawable.no_data_icon, getString(R.string.no_datas));
                            }
                            return;
                        }
                        // The field now refers to this page's rows only; page 1 replaces the
                        // adapter's rows, and later pages are appended.
                        distributors = resolver.re.rows;
                        if(page == 1){//下拉刷新或者首次请求
                            adapter.setDistributors(distributors);
                        }else{//上拉刷新
                            adapter.addDistributors(distributors);
                        }
                        try{
                            // With pageSize 10, a total of 8 fits one page, so load-more is turned
                            // off and no footer row is added. With a total of 25, pages 1 and 2
                            // reach 10 and 20, both below 25, so load-more stays on; page 3
                            // reaches 30 >= 25, so the footer row is shown and load-more is turned
                            // off. A null total throws here and is only printed.
                            if(resolver.re.total.intValue() <= pageSize) {
                                refreshView.setFooterEnabled(false);
                                return;
                            }
                            if ((page*pageSize) >= resolver.re.total.intValue()){
                                listView.addFooterView(footerView, null, false);
                                hasMoreData = false;
                                refreshView.setFooterEnabled(hasMoreData);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }


                    }
                } else {
                    if (!hideEmptyView) {
                        if(adapter.getCount()<=0){
                            showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
                        }
                    }
                    // A status of zero or less counts as a failure, and the server's message is
                    // shown as a toast.
                    ToastUtil2.show(this, resolver.msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed first page turns off load-more. A failed later page steps the page back by one, so
     * the next load-more requests the same page again.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);

        if(page == 1){
            refreshView.setFooterEnabled(false);
        }

        // isRefreshing keeps the reload state off during a failed pull-down, and rows still in the
        // adapter also keep it hidden.
        if(!hideEmptyView && !isRefreshing && adapter.getCount()<=0) {
            showEmptyState(R.drawable.reload,getString(R.string.no_data_reload));
        }

        if(page > 1){
            page -= 1;
        }else{
            resetPaging();
        }
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data:
                // Tapping the reload state resets paging and requests page 1 again.
                resetPaging();
                page = 1;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }

                requestDistributors();
                break;

            case R.id.distribute_title_left_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this,CreditCreateActivity.class);
        intent.putExtra("isInEdit",false);
        // position maps straight to the adapter because no header rows are added; the chosen
        // distId goes to the create screen.
        intent.putExtra("distIDKey",adapter.getDistributor(position).distId);
        // Request code 85 is matched in onActivityResult below.
        startActivityForResult(intent, 85);
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // The page is moved forward before the response comes back; onError steps it back by one.
        page += 1;
        requestDistributors();
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        reloadFirstPage();
    }

    public void reloadFirstPage(){
        resetPaging();
        hideEmptyView = false;
        // Marks a pull-down reload so onError does not cover the list with the empty state.
        isRefreshing = true;
        page = 1;
        requestDistributors();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 85 from the create screen is forwarded with its data unchanged, and this
        // picker closes so its caller receives it.
        if(requestCode == 85 && resultCode == 85){
            setResult(85, data);
            finish();
        }
    }

    private void showEmptyState(int res,String msg){
        if(noDataView == null || noDataIcon == null || adapter == null || noDataText== null){
            return;
        }
        noDataView.setVisibility(View.VISIBLE);
        noDataIcon.setBackgroundResource(res);
        noDataText.setText(msg);
        // Only the reload icon makes the empty state clickable; the no-data icon leaves it inert.
        if(res == R.drawable.reload){
            noDataView.setClickable(true);
        }else{
            noDataView.setClickable(false);
        }
    }

}
