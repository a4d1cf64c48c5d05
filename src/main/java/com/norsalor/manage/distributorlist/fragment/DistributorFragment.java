/*
 * Shows the signed-in user's distributor list in a paged, pull-to-refresh ListView, and sends taps
 * on to the search, create, filter, sort and detail screens. Every load goes through
 * loadDistributors with request id 1084, and the reply arrives in onSuccess or onError, which read
 * two flags: loadingMore marks a page-one load whose rows replace the list, and refreshing marks a
 * footer page whose rows are appended. curPage, hasMore and the "no more data" footer view track
 * paging, and resetLoadMore clears that state before a fresh start. A local broadcast, a
 * CallbackRegistry notification after resume, and a click on the error view all trigger a reload.
 */
package com.norsalor.manage.distributorlist.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.homepage.state.CallbackRegistry;
import com.norsalor.homepage.state.ChangeListener;
import com.norsalor.manage.car.callback.VehicleSubmitCallback;
import com.norsalor.manage.car.view.DealerFilterDialog;
import com.norsalor.manage.create.activity.CreateDistributorActivity;
import com.norsalor.manage.distributorlist.adapter.DistributorListAdapter;
import com.norsalor.manage.distributorlist.activity.DistributorFilterActivity;
import com.norsalor.manage.distributorlist.activity.DistributorInfoActivity;
import com.norsalor.manage.distributorlist.activity.DistributorSearchActivity;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.manage.distributorlist.bean.DistributorListBean;
import com.norsalor.manage.distributorlist.http.DistributorListRequest;
import com.norsalor.manage.distributorlist.http.DistributorListResolver;
import com.norsalor.views.SortMenuPopup;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.util.EmptyViewFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for clicks, row taps, both pull directions and registry
 * changes, so every handler below reads and writes the same paging and sort fields.
 */
public class DistributorFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, ChangeListener {


    private PullToRefreshView refreshView;
    private ListView listView;
    private TextView sortText;
    private TextView filterText;
    private LinearLayout filterLayout;
    private LocalBroadcastManager localBroadcastManager;
    private DistributorListAdapter distributorAdapter;
    /**
     * Index of the sort option last picked, handed to SortMenuPopup so it opens with that option
     * marked; 0 is the first option.
     */
    private Integer sortChoice = 0;
    /**
     * Rows asked for per request; onSuccess compares curPage * pageSize with the server total to
     * decide whether more pages exist.
     */
    private int pageSize = 10;
    private int curPage = 1;
    /**
     * Backing list handed to every new DistributorListAdapter built in reload and initViews.
     */
    private List<Distributor> distributors = new ArrayList<Distributor>();
    private TextView footerView;
    /**
     * True while a page-one load (reload or loadFromStart) is in flight; onSuccess then replaces
     * the rows and clears it.
     */
    private boolean loadingMore = false;
    /**
     * True while a footer page is in flight; it suppresses the empty and error views, and onError
     * uses it to roll curPage back.
     */
    private boolean refreshing = false;
    private boolean hasMore = true;

    private Integer initialSortField = -1;
    /**
     * Sent as the request's sort value; the sort popup sets 2 for its down-arrow state and 1 for
     * its up-arrow state.
     */
    private Integer sortField = 2;
    /**
     * Sent as orderBy; the sort popup sets 2 when the first option is picked and 1 for the second.
     */
    private Integer sortOrder = 2;

    /**
     * Toggle states for the two sort options; each tap on an option flips its own flag and resets
     * the other's.
     */
    private boolean createTimeAscending = true;
    private boolean trackTimeAscending = false;

    private ImageView searchIcon;
    private ImageView addIcon;

    /**
     * Codes for showStateView; any value other than STATE_ERROR shows the empty-data view.
     */
    public static final Integer STATE_EMPTY = 1;
    public static final Integer STATE_ERROR = 2;


    @Override
    public int getContentViewID() {
        return R.layout.fragment_mydistributor_list;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        initViews();
        bindListeners();
        registerRefreshReceiver();
        resetLoadMore();
        reload();
    }


    /**
     * Starts over at page 1 with a fresh adapter over the same backing list, and sets loadingMore
     * so the reply replaces rows rather than appending.
     */
    public void reload() {
        if (listView != null) {
            // Clears the rows laid out for the old adapter before the new one is attached.
            listView.removeAllViewsInLayout();
            distributorAdapter = new DistributorListAdapter(getActivity(), distributors);
            listView.setAdapter(distributorAdapter);
        }
        curPage = 1;
        loadingMore = true;
        refreshing = false;
        loadDistributors(curPage, pageSize, sortOrder, sortField, true);
    }

    /**
     * Builds the list request and sends it; the reply is routed back by the tag 1084, which
     * onSuccess switches on.
     */
    private void loadDistributors(int page, int pageSize, int orderBy, int sortField, boolean showLoadingDialog) {
        Integer id = 1084;//固定值
        DistributorListRequest esr = new DistributorListRequest();
        try {
            // The user id is stored as a String in shared preferences; if it does not parse, the
            // exception is printed and userId is left unset.
            esr.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getActivity(), "userId", 0));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        esr.filterType = 1;
        esr.page = page;
        esr.pageSize = pageSize;
        // The orderBy parameter receives sortOrder and sortField goes into sort, so the two sort
        // fields keep the pairing set by the sort popup.
        esr.orderBy = orderBy;
        esr.sort = sortField;
        // The same id serves as request id and tag, and showLoadingDialog decides whether a
        // loading dialog with R.string.loading is shown.
        go(id, new Pair(id, esr), showLoadingDialog, R.string.loading, false, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment for one change notification; onChanged unregisters it, so at
        // most one refresh happens per resume.
        CallbackRegistry.getInstance().setListener(this);
        resetLoadMore();
    }

    @Override
    public void onChanged() {
        // Reloads, then stops listening until the next onResume registers again.
        refreshData();
        CallbackRegistry.getInstance().removeListener(this);//移除跟进监听器
    }


    /**
     * Re-enables footer paging and removes the "no more data" footer, undoing what onSuccess does
     * when the last page is reached.
     */
    private void resetLoadMore() {
        hasMore = true;
        if (refreshView != null) {
            refreshView.setFooterRefreshEnabled(hasMore);
        }

        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist,
        // so this check shows a footer may be attached before removal.
        if (footerView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Also called from refreshData, which rebuilds the footer view and adapter each time.
     */
    public void initViews() {
        footerView = EmptyViewFactory.createNoMoreDataView(getActivity());
        sortText = (TextView) getContentView().findViewById(R.id.tv_sort);
        filterText = (TextView) getContentView().findViewById(R.id.tv_filter);
        filterLayout = (LinearLayout) getContentView().findViewById(R.id.ll_filter);
        listView = (ListView) getContentView().findViewById(R.id.distributor_list);
        refreshView = (PullToRefreshView) getContentView().findViewById(R.id.ptrefreshviewId);
        refreshView.setHeaderRefreshEnabled(true);
        searchIcon = (ImageView) getContentView().findViewById(R.id.iv_search);
        addIcon = (ImageView) getContentView().findViewById(R.id.iv_add);
        distributorAdapter = new DistributorListAdapter(getActivity(), distributors);

        // The footer is added as not selectable so it never fires a row click, and it is added
        // before setAdapter so the list wraps the adapter for it.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(distributorAdapter);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        sortText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        refreshView.setOnFooterRefreshListener(this);
        searchIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        // noDataView only acts as a reload button while clickable, which showStateView allows only
        // in the error state.
        if (noDataView != null)
            noDataView.setOnClickListener(this);
    }

    private void registerRefreshReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // Local broadcast sent when a distributor's follow-up data changes; it causes a full
        // reload.
        filter.addAction("DISTRIBUTOR_FOLLOW_DATA_CHANGED");//经销商跟进监听
        localBroadcastManager.registerReceiver(refreshReceiver, filter);
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds views and reloads from page 1, so the current scroll position and loaded
            // pages are dropped.
            refreshData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerRefreshReceiver in onCreateContent so the receiver does not outlive
        // the fragment.
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }

    private void refreshData() {
        // Skips the rebuild when the fragment is not attached, since initViews needs getActivity
        // and the content view.
        if (isAdded() && !isDetached()) {
            initViews();
            bindListeners();
            reload();
        }

    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // The tag is the request id set in loadDistributors; only 1084 is handled here.
        switch (Integer.parseInt(response.getTag().toString())) {

            case 1084: {
                // Both pull animations are stopped whatever kind of load this was.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                DistributorListResolver resolver = (DistributorListResolver) response.getData();
                if (resolver.status > 0) {
                    DistributorListBean re = resolver.re;
                    if (re != null) {
                        // In this class loadingMore is true only for a request started by
                        // loadFromStart or reload, so that page replaces the list. A footer page
                        // (loadingMore false) is appended to the current rows instead.
                        if (loadingMore)
                            distributorAdapter.setDistributors(re.rows);
                        else
                            distributorAdapter.addDistributors(re.rows);
                        // The empty view appears only when this page and the whole adapter have no
                        // rows, and not for a footer page.
                        if (re.rows.size() <= 0 && distributorAdapter.getDistributors().size() < 1) {
                            // 没有数据时的默认页面
                            if(noDataView != null && noDataIcon != null && noDataText != null) {
                                if (!refreshing) {
                                    showStateView(STATE_EMPTY);
                                }
                            }
                        }
                        if (refreshing)
                            refreshing = false;
                        // Example with pageSize 10: a total of 8 just disables footer paging; a
                        // total of 25 keeps paging on page 1 (10) and page 2 (20), and on page 3
                        // (30 ≥ 25) adds the "no more data" footer and disables paging.
                        int totalCount = re.total;
                        if (totalCount > 0) {
                            try {
                                if (totalCount <= pageSize) {
                                    refreshView.setFooterRefreshEnabled(false);
                                } else {
                                    if (curPage * pageSize >= totalCount) {
                                        listView.addFooterView(footerView, null, false);
                                        hasMore = false;
                                        refreshView.setFooterRefreshEnabled(hasMore);
                                    }
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }

                        }
                    } else {
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            // Error states are shown only when neither a footer page nor a
                            // page-one load is in flight.
                            if (!refreshing && !loadingMore) {
                                showStateView(STATE_ERROR);
                            }
                        }
                        ToastUtil2.show(getActivity(), resolver.msg + "");
                    }
                } else {
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        if (!refreshing && !loadingMore) {
                            showStateView(STATE_ERROR);
                        }
                    }
                    ToastUtil2.show(getActivity(), resolver.msg);
                }
                // Cleared last, because the checks above read it to choose replace versus append
                // and whether to show error views.
                if (loadingMore)
                    loadingMore = false;
            }
            break;
        }
    }

    /**
     * 展示页面不同状态
     * @param state 空数据或查询异常
     */
    private void showStateView(int state) {
        // The error view is clickable and routes to the no_data case in onClick to retry; the
        // empty view is not clickable.
        if (state == STATE_ERROR) {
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

    @Override
    public void onError(Response response) {
        super.onError(response);

        // Outside footer paging, a failure shows the error view and clears the list.
        if (noDataView != null && noDataIcon != null && noDataText != null && !refreshing) {
            showStateView(STATE_ERROR);
            if (listView != null) {
                listView.removeAllViewsInLayout();
                if (distributorAdapter != null)
                    distributorAdapter.setDistributors(null);
            }
        }

        if (loadingMore) {
            loadingMore = false;
        }
        if (refreshing) {
            // Undoes the curPage++ from onFooterRefresh, so the next pull asks for the same page
            // again; e.g. a failure on page 3 leaves curPage at 2.
            curPage--;
            refreshing = false;
        }
        // Paging is re-enabled after any failure so the user can pull again.
        resetLoadMore();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add://添加经销商
                MobclickAgent.onEvent(getActivity(), "FX_DEALERS_LIST_CREATE");
                startActivity(new Intent(getActivity(), CreateDistributorActivity.class));
                break;
            case R.id.iv_search://搜索经销商
                MobclickAgent.onEvent(getActivity(), "FX_DEALERS_TAB_LIST_SEARCH");
                startActivity(new Intent(getActivity(), DistributorSearchActivity.class));
                break;
            case R.id.tv_sort://显示排序选项
                showSortDialog();
                break;
            case R.id.tv_filter://显示过滤条件选项
                MobclickAgent.onEvent(getActivity(), "FX_DEALERS_FILTER_BUTTON");
                MobclickAgent.onEvent(getActivity(), "FX_DEALERS_TAB_LIST_FILTRATE");
                showFilterDialog();
                break;
            // Retry from the error view: page 1 is requested, but loadingMore is not set here, so
            // onSuccess takes the append branch.
            case R.id.no_data://也没数据时点击重新加载
                resetLoadMore();
                curPage = 1;
                if (noDataView != null)
                    noDataView.setVisibility(View.GONE);
                loadDistributors(curPage, pageSize, sortOrder, sortField, true);
                break;
        }
    }


    private void showFilterDialog() {
        // The dialog only collects filter values; they go to DistributorFilterActivity as extras,
        // and this list keeps its current rows.
        final DealerFilterDialog filterDialog = new DealerFilterDialog(getActivity());
        filterDialog.show();
        filterDialog.setCallback(new VehicleSubmitCallback() {

            @Override
            public void onSubmit(ArrayList<Integer> credit_LevelArr, Integer track_Status, String track_Start_Time, String track_End_Time, Integer deal_Status, String deal_Start_Time, String deal_End_Time, Integer verify_Status, String verifyStart_Time, String verifyEnd_Time) {
                Intent intent = new Intent(getActivity(), DistributorFilterActivity.class);
                intent.putIntegerArrayListExtra("credit_LevelArr", credit_LevelArr);
                intent.putExtra("track_Status", track_Status);
                intent.putExtra("track_Start_Time", track_Start_Time);
                intent.putExtra("track_End_Time", track_End_Time);
                intent.putExtra("deal_Status", deal_Status);
                intent.putExtra("deal_Start_Time", deal_Start_Time);
                intent.putExtra("deal_End_Time", deal_End_Time);
                intent.putExtra("verify_Status", verify_Status);
                intent.putExtra("verifyStart_Time", verifyStart_Time);
                intent.putExtra("verifyEnd_Time", verifyEnd_Time);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a two-option popup; the chosen option and the state of its toggle set sortOrder and
     * sortField, then page 1 is reloaded.
     */
    private void showSortDialog() {
        final List<String> sortOptions = new ArrayList<String>();
        sortOptions.add("跟进时间");
        sortOptions.add("新建时间");
        SortMenuPopup popup = new SortMenuPopup(getActivity(), sortOptions, sortChoice, new SortMenuPopup.OnSortSelectedListener() {
            @Override
            public void onSortSelected(int selectedItem) {
                sortChoice = selectedItem;
                // First option: sortOrder is 2 and each tap alternates sortField. From the
                // defaults (flag false), the first tap gives sortField 1 with an up arrow, and the
                // next gives 2 with a down arrow.
                switch (selectedItem) {
                    case 0:
                        // Resets the other option's toggle, so its next tap starts in its first
                        // branch.
                        createTimeAscending = true;
                        if (trackTimeAscending) {
                            trackTimeAscending = false;
                            sortField = 2;
                            sortOrder = 2;
                            setDrawableRight(sortText, R.drawable.icon_down);
                        } else {
                            trackTimeAscending = true;
                            sortField = 1;
                            sortOrder = 2;
                            setDrawableRight(sortText, R.drawable.icon_up);

                        }
                        break;
                    case 1:
                        // Second option: sortOrder is 1. The first tap, with createTimeAscending
                        // starting true, gives sortField 2 with a down arrow, and the next gives 1
                        // with an up arrow.
                        trackTimeAscending = true;
                        if (createTimeAscending) {
                            createTimeAscending = false;
                            sortField = 2;
                            sortOrder = 1;
                            setDrawableRight(sortText, R.drawable.icon_down);
                        } else {
                            createTimeAscending = true;
                            sortField = 1;
                            sortOrder = 1;
                            setDrawableRight(sortText, R.drawable.icon_up);

                        }
                        break;
                }

                sortText.setText(sortOptions.get(selectedItem));
                // Shows the loading dialog and replaces the list with page 1 in the new order,
                // unless a page-one load is already in flight.
                loadFromStart(true);
            }
        });
        popup.showAsDropDown(filterLayout);

    }

    /**
     * A drawId of -1 removes all compound drawables; any other id sets it as the right-hand icon.
     */
    public void setDrawableRight(TextView textView, int drawId) {
        if (drawId == -1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_launcher);
            drawable.setBounds(0, 0, 0, 0);
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(drawId);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first, or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Distributor distributor = null;
        Intent intent = new Intent(getActivity(), DistributorInfoActivity.class);
        try {
            // Any exception from the adapter lookup is printed and leaves distributor null, so the
            // tap opens nothing.
            distributor = distributorAdapter.getDistributor(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (distributor != null) {
            intent.putExtra("distributorItem", distributor);
            startActivity(intent);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // These flag values make onSuccess append the page and skip the empty and error views.
        refreshing = true;
        loadingMore = false;
        // curPage is advanced before the request is sent. A failed page is rolled back in onError.
        curPage++;
        loadDistributors(curPage, pageSize, sortOrder, sortField, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down reloads page 1 without a loading dialog, since the header already shows
        // progress.
        loadFromStart(false);
    }

    private void loadFromStart(boolean showLoadingDialog) {
        resetLoadMore();
        // Drops the call if a page-one load is already in flight, so overlapping reloads do not
        // race; that load's reply still ends the header animation.
        if (!loadingMore) {
            loadingMore = true;
            refreshing = false;
            curPage = 1;
            loadDistributors(curPage, pageSize, sortOrder, sortField, showLoadingDialog);
        }
    }
}
