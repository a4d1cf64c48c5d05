/*
 * Shows a paged list of distributors that match advanced filters, which come from the launching
 * Intent or are chosen later in a filter dialog, with a sort popup and pull-to-refresh in both
 * directions. Every load goes through requestDistributors, which builds a request from the shared
 * filter and sort fields and sends it under tag 1084; onSuccess and onError handle the reply. The
 * refreshing and loadingMore flags are set before a request and tell the reply handlers whether to
 * replace rows, append them, or show an empty or reload state. pageNumber holds the last page
 * requested.
 */
package com.norsalor.manage.distributorlist.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.manage.car.callback.VehicleSubmitCallback;
import com.norsalor.manage.car.view.DealerFilterDialog;
import com.norsalor.manage.distributorlist.adapter.DistributorListAdapter;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.manage.distributorlist.bean.DistributorListBean;
import com.norsalor.manage.distributorlist.http.DistributorListRequest;
import com.norsalor.manage.distributorlist.http.DistributorListResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.SortMenuPopup;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks, list item taps and both pull directions, so the sort and filter buttons,
 * the list, the refresh view and the no-data view all call back into this class.
 */
public class DistributorFilterActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Arguments for showEmptyState: STATE_NO_DATA shows a plain empty message that cannot be
     * clicked, and STATE_RELOAD shows a reload prompt that can be tapped.
     */
    public final static Integer STATE_NO_DATA = 1;
    public final static Integer STATE_RELOAD = 2;

    private PullToRefreshView refreshView;
    private ListView listView;
    private DistributeTitleLayout titleBar;
    private TextView footerView;
    private TextView sortText;
    private TextView filterText;

    private LinearLayout filterLayout;
    private DistributorListAdapter adapter;

    /**
     * Position highlighted in the sort popup; 0 and 1 index the two entries built in showSortMenu.
     */
    private Integer sortIndex = 0; //默认排序方式，0为"新建时间"
    private int pageSize = 10;
    /**
     * One-based page last requested; onCreate and the filter dialog set it to 1 before calling
     * reload, which sends whatever value it holds.
     */
    private int pageNumber = 1;

    /**
     * Backing list handed to each new DistributorListAdapter.
     */
    private List<Distributor> distributors = new ArrayList<Distributor>();

    /**
     * True while a page-1 refresh is in flight; onSuccess then replaces rows instead of appending
     * them, and refreshList starts no new refresh until a reply clears it.
     */
    private boolean refreshing = false;
    /**
     * True while a next-page request is in flight; it suppresses the empty and reload states so an
     * empty or failed extra page does not hide rows already shown.
     */
    private boolean loadingMore = false;
    private boolean footerEnabled = true;

    private Integer sortDirection = 2; //排序方向，1为升序，2为降序，默认降序
    private Integer orderByField = 1; //排序字段，1为创建时间，2为最近跟进时间，默认为创建时间

    /**
     * Per-entry sort toggles read in showSortMenu: picking an entry whose flag is true sorts
     * descending and clears the flag, and one whose flag is false sorts ascending and sets it.
     * Picking the other entry sets this flag to true, so switching to it starts descending; create
     * time starts false because the default order is already descending by create time.
     */
    private boolean createTimeToggled = false;
    private boolean trackTimeToggled = true;

    /**
     * Advanced filter values; a null or zero status leaves its whole group out of the request.
     */
    private Integer trackStatus;
    private String trackStartTime;
    private String trackEndTime;
    /**
     * Null when no levels are chosen; requestDistributors reads only the first element to pick
     * creditStatus.
     */
    private Integer[] creditLevels;
    private Integer creditStatus;
    private Integer dealStatus;
    private String dealStartTime;
    private String dealEndTime;
    private Integer verifyStatus;
    private String verifyStartTime;
    private String verifyEndTime;

    @Override
    public int getContentViewID() {
        return R.layout.activity_distributor_list;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Filters must be read before reload builds the first request, and views must exist before
        // bindListeners and reload touch them.
        super.onCreateContent(savedInstanceState);

        initTitleBar();

        readTrackFilters();
        readCreditLevels();

        initViews();

        bindListeners();

        reload();
    }

    /**
     * Missing int extras fall back to 0, which requestDistributors treats as no filter; missing
     * string extras come back null.
     */
    private void readTrackFilters() {
        try {
            trackStatus = getIntent().getIntExtra("track_Status", 0);
            trackStartTime = getIntent().getStringExtra("track_Start_Time");
            trackEndTime = getIntent().getStringExtra("track_End_Time");

            creditStatus = getIntent().getIntExtra("credit_Status", 0);

            dealStatus = getIntent().getIntExtra("deal_Status", 0);
            dealStartTime = getIntent().getStringExtra("deal_Start_Time");
            dealEndTime = getIntent().getStringExtra("deal_End_Time");

            verifyStatus = getIntent().getIntExtra("verify_Status", 0);
            verifyStartTime = getIntent().getStringExtra("verifyStart_Time");
            verifyEndTime = getIntent().getStringExtra("verifyEnd_Time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readCreditLevels() {
        try {
            // getIntegerArrayListExtra returns null when the extra is absent, so the call throws
            // and the catch leaves creditLevels null; an empty list also gives null through
            // toIntegerArray.
            creditLevels = toIntegerArray(getIntent().getIntegerArrayListExtra("credit_LevelArr").toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables load-more, attaches a fresh adapter over the distributors list, then requests the
     * current page with the loading indicator shown.
     */
    public void reload() {
        resetFooter();

        if (listView != null) {
            listView.removeAllViewsInLayout();
            adapter = new DistributorListAdapter(this, distributors);

            listView.setAdapter(adapter);
        }

        requestDistributors(pageNumber, pageSize, orderByField, sortDirection, true);
    }

    /**
     * Fills a request from the current filter fields plus the given page and sort, then sends it
     * through go under tag 1084, the value onSuccess switches on.
     */
    private void requestDistributors(int page, int pageSize, int orderBy, int sort, boolean showLoading) {
        Integer requestId = 1084;

        DistributorListRequest request = new DistributorListRequest();

        try {
            // userId is stored in preferences as a String; a non-numeric value is caught and
            // leaves request.userId unset.
            request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        request.filterType = 1; //1为高级筛选查询

        if (trackStatus != null && trackStatus != 0) { //跟进情况
            request.trackStatus = trackStatus;
            request.trackStartTime = trackStartTime;
            request.trackEndTime = trackEndTime;
        }

        // A first level of 1 sends only creditStatus 1; any other first level sends creditStatus 2
        // with the whole array. For example [1, 3] sends status 1 alone, while [2, 3] sends status
        // 2 and levels [2, 3].
        if (creditLevels != null && creditLevels.length > 0) { //授信简档
            if (creditLevels[0] == 1) {
                request.creditStatus = 1;
            } else {
                request.creditStatus = 2;
                request.creditLevelArr = creditLevels;
            }
        }

        if (dealStatus != null && dealStatus != 0) { //成交信息
            request.dealStatus = dealStatus;
            request.dealStartTime = dealStartTime;
            request.dealEndTime = dealEndTime;
        }

        if (verifyStatus != null && verifyStatus != 0) { //核销信息
            request.verifyStatus = verifyStatus;
            request.verifyStartTime = verifyStartTime;
            request.verifyEndTime = verifyEndTime;
        }

        request.page = page;
        request.pageSize = pageSize;

        request.orderBy = orderBy;
        request.sort = sort;

        go(1084, new Pair(requestId, request), showLoading, R.string.loading, false, false);
    }

    /**
     * Re-enables pull-up loading and takes off the no-more-data footer. ListView wraps its adapter
     * in a HeaderViewListAdapter once a footer has been added, so the instanceof check tells
     * whether removal applies.
     */
    private void resetFooter() {
        footerEnabled = true;

        if (refreshView != null) {
            refreshView.setPullLoadMoreEnabled(footerEnabled);
        }

        if (footerView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footerView);
        }
    }

    private void initTitleBar() {
        titleBar = (DistributeTitleLayout) findViewById(R.id.title_bar);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initViews() {
        // The footer is added before setAdapter so the adapter gets wrapped for footer support,
        // and it is marked not selectable so taps on it never reach onItemClick.
        footerView = TagViewHelper.createNoMoreDataView(this);

        sortText = (TextView) findViewById(R.id.tv_sort);
        filterText = (TextView) findViewById(R.id.tv_filter);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);

        listView = (ListView) findViewById(R.id.distributor_list);
        refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
        refreshView.setPullRefreshEnabled(true);

        adapter = new DistributorListAdapter(this, distributors);

        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);

        refreshView.setOnHeaderRefreshListener(this);

        sortText.setOnClickListener(this);
        filterText.setOnClickListener(this);

        refreshView.setOnFooterRefreshListener(this);
        // noDataView is null-checked here and everywhere it is used; a tap on the reload prompt is
        // handled in onClick.
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        // Each successful reply hides the empty or reload view first, and the branches below show
        // it again when needed.
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }

        // The tag is the requestId set in requestDistributors, turned back into an int through its
        // string form.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1084:
                // Both pull indicators are stopped, whichever direction started the load.
                refreshView.onHeaderRefreshComplete();

                refreshView.onFooterRefreshComplete();

                DistributorListResolver resolver = (DistributorListResolver) response.getData();

                if (resolver.status > 0) {
                    DistributorListBean re = resolver.re;
                    if (re != null) {
                        // A refresh replaces the rows with page 1; otherwise the new page is
                        // appended to the adapter.
                        if (refreshing) {
                            adapter.setDistributors(re.rows);
                        } else {
                            adapter.addDistributors(re.rows);
                        }
                        // The no-data state appears only when this page is empty and nothing is
                        // listed, and never during load-more.
                        if (re.rows.size() <= 0 && adapter.getDistributors().size() < 1) {

                            if (noDataView != null && noDataImage != null && noDataText != null && !loadingMore) {
                                showEmptyState(STATE_NO_DATA);
                            }
                        }
                        if (loadingMore) {
                            loadingMore = false;
                        }

                        // Paging check with pageSize 10: total 8 fits one page, so load-more is
                        // turned off with no footer. Total 25 keeps load-more on after pages 1 and
                        // 2, and page 3 gives 3 * 10 = 30 >= 25, so the no-more-data footer is
                        // added and load-more is disabled.
                        if (re.total > 0) {
                            try {
                                if (re.total <= pageSize) {
                                    //没有更多数据了
                                    refreshView.setPullLoadMoreEnabled(false);
                                } else if ((pageNumber * pageSize) >= re.total) {
                                    //没有更多数据了，设置footer不可用，并显示"没有更多数据"
                                    listView.addFooterView(footerView, null, false);
                                    footerEnabled = false;
                                    refreshView.setPullLoadMoreEnabled(footerEnabled);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Missing payload: the reload state appears only when neither a refresh
                        // nor a load-more is running, so rows already shown stay visible; the
                        // server message is toasted either way.
                        if (noDataView != null && noDataImage != null && noDataText != null && !loadingMore && !refreshing) {
                            showEmptyState(STATE_RELOAD);
                        }
                        ToastUtil2.show(this, "" + resolver.msg);
                    }
                } else {
                    // A non-positive status gets the same handling as a missing payload.
                    if (noDataView != null && noDataImage != null && noDataText != null && !loadingMore && !refreshing) {
                        showEmptyState(STATE_RELOAD);
                    }
                    ToastUtil2.show(this, resolver.msg);
                }

                // Cleared last so every branch above can still tell whether this reply answers a
                // refresh.
                if (refreshing) {
                    refreshing = false;
                }

                break;
        }
    }

    /**
     * The reload view is made clickable so a tap re-requests page 1; the no-data view is made not
     * clickable.
     */
    private void showEmptyState(int state) {
        if (state == STATE_RELOAD) {
            noDataView.setVisibility(View.VISIBLE);

            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        } else {
            noDataView.setVisibility(View.VISIBLE);

            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
            noDataText.setText(R.string.no_datas);
            noDataView.setClickable(false);
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);

        // Unless a load-more failed, the list is emptied and the reload state shown; a failed
        // load-more keeps the rows already loaded.
        if (noDataView != null && noDataImage != null && noDataText != null && !loadingMore) {
            showEmptyState(STATE_RELOAD);
            if (listView != null) {
                listView.removeAllViewsInLayout();
                if (adapter != null) {
                    adapter.setDistributors(null);
                }
            }
        }

        if (refreshing) {
            refreshing = false;
        }

        // Undoing the increment from onFooterRefresh makes the next pull-up retry the same page.
        if (loadingMore) {
            pageNumber--;
            loadingMore = false;
        }

        // Load-more is re-enabled and the footer removed, so the user can pull again after the
        // error.
        resetFooter();

        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort:
                showSortMenu();

                break;
            case R.id.tv_filter:
                MobclickAgent.onEvent(this, "FX_DEALERS_FILTER_BUTTON");
                showFilterDialog();

                break;
            case R.id.no_data:
                // The reload prompt restarts from page 1 with the current sort and filters and
                // shows the loading indicator.
                resetFooter();
                pageNumber = 1;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                requestDistributors(pageNumber, pageSize, orderByField, sortDirection, true);

                break;
        }
    }

    private void showFilterDialog() {

        // The callback replaces every filter field with the dialog's values, so filters not chosen
        // there are cleared; null statuses are then skipped by requestDistributors.
        final DealerFilterDialog dialog = new DealerFilterDialog(this);
        dialog.show();

        dialog.setCallback(new VehicleSubmitCallback() {
            @Override
            public void onSubmit(final ArrayList<Integer> creditLevelList, final Integer trackStatus, final String trackStartTime, final String trackEndTime, final Integer dealStatus,
                                 final String dealStartTime, final String dealEndTime, final Integer verifyStatus, final String verifyStartTime, final String verifyEndTime) {

                if (creditLevelList != null) {
                    try {
                        // A conversion failure leaves the previous creditLevels in place.
                        DistributorFilterActivity.this.creditLevels = toIntegerArray(creditLevelList.toArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DistributorFilterActivity.this.creditLevels = null;
                }

                DistributorFilterActivity.this.trackStatus = trackStatus;
                DistributorFilterActivity.this.trackStartTime = trackStartTime;
                DistributorFilterActivity.this.trackEndTime = trackEndTime;

                DistributorFilterActivity.this.dealStatus = dealStatus;
                DistributorFilterActivity.this.dealStartTime = dealStartTime;
                DistributorFilterActivity.this.dealEndTime = dealEndTime;

                DistributorFilterActivity.this.verifyStatus = verifyStatus;
                DistributorFilterActivity.this.verifyStartTime = verifyStartTime;
                DistributorFilterActivity.this.verifyEndTime = verifyEndTime;

                // Sort falls back to descending by create time and paging to page 1 before the
                // list is rebuilt.
                sortDirection = 2;
                orderByField = 1;
                pageNumber = 1;

                reload();
            }
        });
    }

    private void showSortMenu() {
        // Entry order must match the position cases below: 0 sorts by create time (orderBy 1) and
        // 1 by track time (orderBy 2).
        final List<String> items = new ArrayList<String>();
        items.add("新建时间");
        items.add("跟进时间");

        new SortMenuPopup(this, items, sortIndex, new SortMenuPopup.OnSortSelectedListener() {

            @Override
            public void onSortSelected(int position) {
                sortIndex = position;
                switch (position) {
                    case 0:
                        trackTimeToggled = true;
                        // Trace from the start: the first pick of create time finds the flag false
                        // and sorts ascending with an up icon, a second pick sorts descending, and
                        // later picks keep alternating.
                        if (createTimeToggled) {
                            createTimeToggled = false;
                            sortDirection = 2;
                            orderByField = 1;
                            setTextDrawable(sortText, R.drawable.icon_down);
                        } else {
                            createTimeToggled = true;
                            sortDirection = 1;
                            orderByField = 1;
                            setTextDrawable(sortText, R.drawable.icon_up);
                        }

                        break;
                    case 1:
                        // Setting the create-time flag makes the next switch back to create time
                        // sort descending.
                        createTimeToggled = true;

                        if (trackTimeToggled) {
                            trackTimeToggled = false;
                            sortDirection = 2;
                            orderByField = 2;
                            setTextDrawable(sortText, R.drawable.icon_down);
                        } else {
                            trackTimeToggled = true;
                            sortDirection = 1;
                            orderByField = 2;
                            setTextDrawable(sortText, R.drawable.icon_up);
                        }

                        break;
                }

                sortText.setText(items.get(position));

                // Restarts from page 1 with the loading indicator; nothing is sent if a refresh is
                // already in flight.
                refreshList(true);
            }
        }).showAsDropDown(filterLayout);


    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
     * width and height and placed on the right; -1 removes all compound drawables.
     */
    public void setTextDrawable(TextView textview, int drawableresuorcid) {
        if (drawableresuorcid == -1) {
            getResources().getDrawable(R.drawable.ic_launcher).setBounds(0, 0, 0, 0);
            textview.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawableRight = getResources().getDrawable(drawableresuorcid);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            textview.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's Distributor is passed as the distributorItem extra; if getDistributor
        // throws or returns null, no screen opens.
        Intent intent = new Intent(this, DistributorInfoActivity.class);

        Distributor distributor = null;
        try {
            distributor = adapter.getDistributor(position);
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
        //加载更多
        loadingMore = true;//用来区分当前加载是下拉刷新数据，还是上拉加载更多数据
        // Load-more requests are sent without the loading dialog.
        refreshing = false;//用来区分当前加载是下拉刷新数据，还是上拉加载更多数据
        // The page number is advanced before the request is sent; a failed load-more steps it
        // back in onError.
        requestDistributors(++pageNumber, pageSize, orderByField, sortDirection, false);
    }

    /**
     * A pull-down refresh skips the loading dialog, while a sort change asks for it.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //下拉刷新
        refreshList(false);
    }

    /**
     * Load-more is re-enabled before the guard; refreshing then stays true until onSuccess or
     * onError clears it, which blocks overlapping page-1 requests.
     */
    private void refreshList(boolean showLoading) {
        resetFooter();

        if (!refreshing) {
            refreshing = true;
            loadingMore = false;//用来区分当前加载是下拉刷新数据，还是上拉加载更多数据
            pageNumber = 1;
            requestDistributors(pageNumber, pageSize, orderByField, sortDirection, showLoading);
        }
    }

    /**
     * Parses each element's string form; a null or empty array returns null, and a null element or
     * a non-numeric string throws, which both callers catch.
     */
    private Integer[] toIntegerArray(Object[] array) throws Exception {
        Integer[] integers = null;

        if (array != null && array.length > 0) {
            integers = new Integer[array.length];

            for (int i = 0; i < array.length; i++) {
                integers[i] = Integer.parseInt(array[i].toString());
            }
        }

        return integers;
    }
}
