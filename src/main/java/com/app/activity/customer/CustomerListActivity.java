/*
 * Shows a paged, sortable and filterable customer list with pull-down refresh and pull-up paging,
 * backed by two tagged requests sent through go(): tag 1009 fetches a page of customers and tag
 * 1029 fetches the filter option lists. Every path that changes the list (resume, sort tab click,
 * filter submit, reload tap, header or footer pull) first sets the shared fields pageNum, orderBy,
 * orderType, replaceList, loadingMore and refreshing, then sends a request. onSuccess and onError
 * read those same fields to decide whether to replace or append rows, whether to show the empty or
 * reload view, and whether to step pageNum back. While filtered is true, paging and re-sorting
 * resend the last filter strings saved by loadFilteredCustomers. Each of the three sort tabs keeps
 * a 0/1 direction counter that its toggle method flips and shows as a down or up arrow.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.search.CustomerSearchActivity;
import com.app.adapter.CustomerListAdapter;
import com.app.bean.CustomerListBean;
import com.app.bean.CustomersBean;
import com.app.bean.ScreenConditionSourceBean;
import com.app.bean.request.CustomerListRequest;
import com.app.bean.request.ScreenConditionSourceRequest;
import com.app.bean.resolver.CustomerListResolver;
import com.app.bean.resolver.ScreenConditionSourceResolver;
import com.app.callback2.FormSubmitListener;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.app.view.ScreenPopup;
import com.app.widget.EditTextWithDel;
import com.ixberel.toolsmodule.notification.NotificationHelper;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The activity is its own click, item click and refresh listener, so bindListeners registers this
 * for every view and onClick dispatches by view id.
 */
public class CustomerListActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /** 是否有下一页 */
    private boolean hasMore = true;
    /** true 正在刷新更多 */
    private boolean loadingMore;
    /**
     * True while a pull-down refresh is in flight; onSuccess and onError then keep the empty or
     * reload view hidden.
     */
    private boolean refreshing;
    /**
     * True once a filter form has been submitted; sort clicks, paging, refresh and the reload tap
     * then go through loadFilteredCustomers with the saved filter fields. reloadList sets it back
     * to false, so each resume drops the filter.
     */
    private boolean filtered;

    ImageView moreButton;

    private PopupWindow popupWindow;
    private View popupView;

    private ListView listView;
    private TextView footerView;
    private RelativeLayout screenView;
    private LinearLayout tabGroup;
    private ScreenPopup screenPopup;
    private RadioButton visitTimesButton;
    private RadioButton comeTimesButton;
    private RadioButton followupTimesButton;
    private TextView customerSumViewLabel;

    private EditTextWithDel searchInput;

    /** 下拉刷新控件 */
    private PullToRefreshView refreshView;

    private CustomerListAdapter customerAdapter;
    private ArrayList<CustomersBean> customers = new ArrayList<CustomersBean>();

    /**
     * Direction counters for the three sort tabs, each 0 or 1. A tab click reads its counter as
     * the request's orderType before the matching toggle method flips it, and each toggle resets
     * the other two counters to 0, so a newly chosen tab always starts at 0.
     */
    private int comeSort;
    private int visitSort;
    private int followupSort;

    /**
     * Current 1-based page; onFooterRefresh advances it before its request and the failure paths
     * step it back, so it names the last page successfully asked for.
     */
    private int pageNum = 1;
    /**
     * Rows per page, sent with every list request.
     */
    private int pageSize = 10;

    /**
     * Sort key sent as the request's orderBy: 0 for the visit tab, 1 for the come tab, 2 for the
     * follow-up tab.
     */
    private int orderBy = 0;
    /**
     * Starts as 0 because comeSort still holds its default value when this initializer runs.
     */
    private int orderType = comeSort;

    /**
     * When true, the next successful page replaces the adapter rows; otherwise it is appended.
     * onSuccess sets it back to false after applying a page.
     */
    private boolean replaceList;

    /**
     * Raw comma-joined form strings from the last filter submit, kept so paging and re-sorting
     * resend the same filter; loadFilteredCustomers parses them again on every call.
     */
    private String typeCode;
    private String levelCode;
    private String budgetRange;
    private String sourceCode;
    private String lookCarCode;
    private String followTimeRange;
    private String createTimeRange;

    /**
     * Filter option lists from the tag 1029 response, with extra entries added in onSuccess; the
     * filter popup opens only once this is non-null.
     */
    private ScreenConditionSourceBean conditionSource;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

        // Records an analytics event when the launching intent carries the from_notification extra
        // as true.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification", false)) {
                MobclickAgent.onEvent(getApplicationContext(),
                        "SCB_PUSH_NOTIFICATION_ONCLICK");
            }
        }

        initTitleBar(true);

        // initViews must run before bindListeners, which sets listeners on the views it looks up.
        initViews();

        bindListeners();
    }

    /**
     * 回到页面时重新加载列表并清除通知
     * */
    @Override
    protected void onResume() {
        super.onResume();
        refreshing = false;
        // reloadList later zeroes visitSort and toggles again, so the visit tab always ends with
        // visitSort 1 and a down arrow, whatever it held before.
        toggleVisitSort();
        visitTimesButton.setChecked(true);
        reloadList();
        // Clears the notification posted under id 11 each time the list comes back into view.
        NotificationHelper.getInstance(this).cancelNotification(11);
    }

    /**
     * Re-enables pull-up paging and takes the "no more data" footer off the list. getAdapter
     * returns a HeaderViewListAdapter only once a footer has been added, which reloadList ensures
     * before setting the adapter.
     */
    private void resetList() {
        hasMore = true;
        refreshView.setFooterRefreshEnabled(hasMore);
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_customer_list;
    }

    private void bindListeners() {
        getSearchEditText().setOnClickListener(this);
        listView.setOnItemClickListener(this);
        screenView.setOnClickListener(this);
        visitTimesButton.setOnClickListener(this);
        comeTimesButton.setOnClickListener(this);
        followupTimesButton.setOnClickListener(this);
        getTitleBar().getRightLayout().setOnClickListener(this);
        searchInput.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // noDataView is inherited and may be null, so every use of it is guarded.
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }

    }

    /* 重新加载列表 */
    private void reloadList() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // Returns to page 1, the visit tab and no filter. visitSort is zeroed so the toggle below
        // leaves it at 1 with a down arrow, while this first request still goes out with orderBy 0
        // and orderType 0.
        orderBy = 0;
        orderType = 0;
        pageNum = 1;
        visitSort = orderType;
        filtered = false;
        toggleVisitSort();
        replaceList = true;
        if (listView != null) {
            listView.removeAllViewsInLayout();
        }
        // A new adapter over the activity's customers list is built on every reload.
        customerAdapter = new CustomerListAdapter(this, customers, 1);
        // Adding the footer before setAdapter makes the list wrap the adapter, which resetList
        // checks before removing the footer again; the footer returns only when the last page
        // arrives.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(customerAdapter);

        resetList();

        // comeSort was just set to 0 by toggleVisitSort, so this passes orderType 0.
        loadCustomers(pageNum, true, orderBy, comeSort);

        // Filter options are refetched on every reload, so conditionSource is replaced with fresh
        // lists.
        loadScreenConditions();
    }

    private void loadScreenConditions() {
        ScreenConditionSourceRequest req = new ScreenConditionSourceRequest();
        // Tag 1029 is both the request id and the Pair key; onSuccess switches on the same number
        // to route the response.
        Pair args = new Pair(1029, req);
        go(1029, args, false, R.string.loading, false, false);
    }

    /**
     * Builds an unfiltered list request and sends it under tag 1009. The pageNum parameter shadows
     * the field, so callers must advance or reset the field themselves for onSuccess to see the
     * right page.
     */
    public void loadCustomers(int pageNum, boolean showLoading, int orderBy, int orderType) {
        CustomerListRequest req = new CustomerListRequest();
        req.orderBy = orderBy;
        req.orderType = orderType;
        req.pageNum = pageNum;
        req.pageSize = pageSize;
        Pair args = new Pair(1009, req);
        go(1009, args, showLoading, R.string.loading, false, false);
     }

    private void initViews() {
        // 创建加载更多的LisView的底部View
        footerView = TagViewHelper.createNoMoreDataView(this);
        // Inflated once; every showMorePopup call wraps this same view in a new window.
        popupView = View.inflate(this, R.layout.popwindow_screen_layout, null);
        moreButton = new ImageView(this);
        moreButton.setImageDrawable(getResources().getDrawable(
                R.drawable.more_butt_selector));
        getTitleBar().setRightView(moreButton);
        listView = (ListView) findViewById(R.id.customer_list);
        screenView = (RelativeLayout) findViewById(R.id.screen_view);
        tabGroup = (LinearLayout) findViewById(R.id.tab_radio_Group);
        visitTimesButton = (RadioButton) findViewById(R.id.visit_times);
        visitTimesButton.setChecked(true);
        comeTimesButton = (RadioButton) findViewById(R.id.come_times);
        followupTimesButton = (RadioButton) findViewById(R.id.followup_times);
        customerSumViewLabel = (TextView) findViewById(R.id.customer_sum);
        refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
        refreshView.setHeaderRefreshEnabled(true);
        searchInput = getSearchEditText();
        // The search box is not focusable, so a tap fires its click listener instead of starting
        // text input.
        searchInput.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_layout:
                // 右上角更多
                try {
                    // The menu opens only when it is not already showing.
                    if (popupWindow != null && popupWindow.isShowing()) {

                    } else {
                        showMorePopup(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.search_layout:
                // 搜索
                MobclickAgent.onEvent(this, "SEARCH_MEMBER_BY_TEL_OR_NAME");
                Intent searchIntent = new Intent(CustomerListActivity.this,
                        CustomerSearchActivity.class);
                searchIntent.putExtra("datasource", 0);
                startActivity(searchIntent);
                break;
            case R.id.visit_times:
                // 下一次跟进时间
                MobclickAgent.onEvent(this, "MEMBER_NEXT_FOLLOWUP_TIME");
                // Each sort tab clears the rows, returns to page 1 and sends its counter as
                // orderType before toggling it. For example, the first visit tap after a reload
                // sends orderType 1 and shows an up arrow; the next sends 0 and shows a down
                // arrow.
                resetList();
                loadingMore = false;
                refreshing = false;
                orderBy = 0;
                orderType = visitSort;
                replaceList = true;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                customerAdapter.setCustomers(new ArrayList<CustomersBean>());
                pageNum = 1;
                if (filtered) {
                    // Filtered loads pass showLoading false, while the unfiltered path shows the
                    // loading dialog.
                    loadFilteredCustomers(pageNum, false, orderBy, orderType,
                            typeCode, levelCode, budgetRange, sourceCode,
                            lookCarCode, createTimeRange, followTimeRange);
                } else {
                    loadCustomers(pageNum, true, orderBy, orderType);
                }
                toggleVisitSort();
                break;
            case R.id.come_times:
                // 建档时间
                MobclickAgent.onEvent(this, "MEMBER_CREAT_TIME_FILTER_BTN");
                resetList();
                loadingMore = false;
                refreshing = false;
                orderBy = 1;
                // comeSort is 0 here whenever another tab was last used, since the other toggles
                // reset it, so switching tabs always starts with orderType 0.
                orderType = comeSort;
                replaceList = true;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                customerAdapter.setCustomers(new ArrayList<CustomersBean>());
                pageNum = 1;
                if (filtered) {
                    loadFilteredCustomers(pageNum, false, orderBy, orderType,
                            typeCode, levelCode, budgetRange, sourceCode,
                            lookCarCode, createTimeRange, followTimeRange);
                } else {
                    loadCustomers(pageNum, true, orderBy, orderType);
                }
                toggleComeSort();
                break;
            case R.id.followup_times:
                // 客户下次跟进时间
                resetList();
                loadingMore = false;
                refreshing = false;
                orderBy = 2;
                replaceList = true;
                orderType = followupSort;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                customerAdapter.setCustomers(new ArrayList<CustomersBean>());
                pageNum = 1;
                if (filtered) {
                    loadFilteredCustomers(pageNum, false, orderBy, orderType,
                            typeCode, levelCode, budgetRange, sourceCode,
                            lookCarCode, createTimeRange, followTimeRange);
                } else {
                    loadCustomers(pageNum, true, orderBy, orderType);
                }
                toggleFollowupSort();
                break;
            case R.id.screen_view:
                MobclickAgent.onEvent(this, "MEMBER_FILTER_BTN");
                // 显示筛选框
                loadingMore = false;
                refreshing = false;
                showFilterPopup();
                break;
            case R.id.no_data:
                // 网络异常点击重新加载
                resetList();
                // Retries with page 1, the current sort and, when filtered, the saved filter;
                // filter options are refetched only when they never loaded.
                pageNum = 1;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                if (filtered) {
                    loadFilteredCustomers(pageNum, false, orderBy, orderType,
                            typeCode, levelCode, budgetRange, sourceCode,
                            lookCarCode, createTimeRange, followTimeRange);
                } else {
                    loadCustomers(pageNum, true, orderBy, orderType);
                }
                if (conditionSource == null) {
                    loadScreenConditions();
                }
                break;
            case R.id.goto_addCustomer:
                // 添加客户
                MobclickAgent.onEvent(this, "ADD_MEMBER_LIST");
                Intent intent = new Intent(this, AddCustomersIndexActivity.class);
                intent.putExtra("jumpType", 1);
                startActivity(intent);
                // These items get their listeners in showMorePopup, so popupWindow is the window
                // they were shown in.
                popupWindow.dismiss();
                break;
            case R.id.goto_defeatPool:
                // 客户失败池
                MobclickAgent.onEvent(this, "DEFEAT_POOL");
                Intent intent2 = new Intent(this,
                        CustomerDefeatPoolActivity.class);
                startActivity(intent2);
                popupWindow.dismiss();
                break;

        }
    }


    /**
     * Shows the direction just sent and arms the opposite one: at 0 it draws a down arrow and
     * becomes 1, at 1 it draws an up arrow and becomes 0. The other two counters go to 0 and their
     * arrows to neutral. toggleVisitSort and toggleComeSort follow the same scheme for their tabs.
     */
    private void toggleFollowupSort() {
        comeSort = 0;
        visitSort = 0;
        if (followupSort == 0) {
            setArrowIcon(followupTimesButton, R.drawable.arrow_down);
            followupSort++;
        } else if (followupSort == 1) {
            setArrowIcon(followupTimesButton, R.drawable.arrow_up);
            followupSort = 0;
        }
        setArrowIcon(comeTimesButton, R.drawable.arrow_nor);
        setArrowIcon(visitTimesButton, R.drawable.arrow_nor);
    }

    private void toggleVisitSort() {
        comeSort = 0;
        followupSort = 0;
        if (visitSort == 0) {
            setArrowIcon(visitTimesButton, R.drawable.arrow_down);
            visitSort++;
        } else if (visitSort == 1) {
            setArrowIcon(visitTimesButton, R.drawable.arrow_up);
            visitSort = 0;
        }
        setArrowIcon(comeTimesButton, R.drawable.arrow_nor);
        setArrowIcon(followupTimesButton, R.drawable.arrow_nor);
    }

    private void toggleComeSort() {
        visitSort = 0;
        followupSort = 0;
        if (comeSort == 0) {
            setArrowIcon(comeTimesButton, R.drawable.arrow_down);
            comeSort++;
        } else if (comeSort == 1) {
            setArrowIcon(comeTimesButton, R.drawable.arrow_up);
            comeSort = 0;
        }
        setArrowIcon(visitTimesButton, R.drawable.arrow_nor);
        setArrowIcon(followupTimesButton, R.drawable.arrow_nor);
    }

    private void showFilterPopup() {
        // Does nothing once the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }

        screenPopup = new ScreenPopup(tabGroup);
        // 筛选框
        if (conditionSource != null) {
            screenPopup.setConditionSource(conditionSource, 0);
            screenPopup.setOnFormSubmitListener(new FormSubmitListener() {

                @Override
                public void onFormSubmitted(String typeCode, String levelCode,
                        String budgetRange, String sourceCode,
                        String lookCarCode, String createTimeRange,
                        String followTimeRange) {
                    // A submit returns to page 1 and the visit tab. orderType 0 is sent while the
                    // toggle leaves visitSort at 1 with a down arrow, the same state reloadList
                    // produces.
                    resetList();
                    pageNum = 1;
                    orderBy = 0;
                    orderType = 0;
                    visitTimesButton.setChecked(true);
                    comeTimesButton.setChecked(false);
                    followupTimesButton.setChecked(false);
                    filtered = true;
                    visitSort = orderType;
                    toggleVisitSort();
                    loadFilteredCustomers(pageNum, false, orderBy, orderType,
                            typeCode, levelCode, budgetRange, sourceCode,
                            lookCarCode, createTimeRange, followTimeRange);
                }
            });
            screenPopup.show(0, 0);
        }
    }

    /**
     * Saves the raw filter strings, turns them into request fields and sends tag 1009, unless a
     * time range is incomplete.
     */
    public void loadFilteredCustomers(int pageNum, boolean showLoading,
            int orderBy, int orderType, String typeCode, String levelCode,
            String budgetRange, String sourceCode, String lookCarCode,
            String createTimeRange, String followTimeRange) {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // The fields are saved before validation, so even a rejected submit is what later paging
        // and refresh resend.
        this.typeCode = typeCode;
        this.levelCode = levelCode;
        this.budgetRange = budgetRange;
        this.sourceCode = sourceCode;
        this.lookCarCode = lookCarCode;
        this.createTimeRange = createTimeRange;
        this.followTimeRange = followTimeRange;
        CustomerListRequest req = new CustomerListRequest();
        req.orderBy = orderBy;
        req.orderType = orderType;
        req.pageNum = pageNum;
        req.pageSize = pageSize;
        if (!TextUtils.isEmpty(typeCode)) {
            // All commas are removed, so "3," becomes "3".
            req.typeCode = typeCode.replace(",", "");
        }
        if (!TextUtils.isEmpty(levelCode)) {
            // Only one trailing comma is trimmed, so "a,b," is sent as "a,b".
            if (levelCode.endsWith(",")) {
                req.levelCode = levelCode.substring(0, levelCode.length() - 1);
            } else {
                req.levelCode = levelCode;
            }

        }
        if (!TextUtils.isEmpty(budgetRange)) {
            // After the commas are removed, the range splits on "~". "5~10" sets both bounds and
            // "~10" sets only the maximum. "5~" splits to a single element because split drops
            // trailing empty strings, so no bound is set.
            String[] budgetRanges = budgetRange.replace(",", "").split("~");
            if (budgetRanges != null && budgetRanges.length > 1) {
                if (!TextUtils.isEmpty(budgetRanges[0])) {
                    req.minBudget = NumberUtil.toInt(budgetRanges[0]);
                }
                if (!TextUtils.isEmpty(budgetRanges[1])) {
                    req.maxBudget = NumberUtil.toInt(budgetRanges[1]);
                }
            }
        }
        if (!TextUtils.isEmpty(sourceCode)) {
            if (sourceCode.endsWith(",")) {
                req.source = sourceCode.substring(0, sourceCode.length() - 1);
            } else {
                req.source = sourceCode;
            }
        }
        if (!TextUtils.isEmpty(lookCarCode)) {
            // Any value other than "1", once commas are removed, is sent as 2.
            req.IsLookCar = lookCarCode.replace(",", "").equals("1") ? 1 : 2;
        }
        // createTimeRange and followTimeRange must be non-null, because replace runs before the
        // emptiness check. An empty range splits to one empty element and passes with no times
        // set. A non-empty range without both sides, such as "x~", is rejected with a toast, and
        // the refresh spinners are stopped because no response will come.
        String[] createTimeRanges = createTimeRange.replace(",", "")
                .split("~");
        if (!TextUtils.isEmpty(createTimeRange) && createTimeRanges.length < 2) {
            ToastUtil2.show(this, getString(R.string.customerlist_inputcreatetime));
            refreshView.completeHeaderRefresh();
            refreshView.completeFooterRefresh();
            return;
        } else {
            // An end time is sent only when a start is present, so "~y" sets neither.
            if (!TextUtils.isEmpty(createTimeRanges[0])) {
                req.createStartTime = createTimeRanges[0];
                if (!TextUtils.isEmpty(createTimeRanges[1])) {
                    req.createEndTime = createTimeRanges[1];
                }
            }
        }
        // The follow-up time range uses the same rules as the create time range above.
        String[] followTimeRanges = followTimeRange.replace(",", "").split("~");
        if (!TextUtils.isEmpty(followTimeRange) && followTimeRanges.length < 2) {
            ToastUtil2.show(this, getString(R.string.customerlist_inputfollowtime));
            refreshView.completeHeaderRefresh();
            refreshView.completeFooterRefresh();
            return;
        } else {
            if (!TextUtils.isEmpty(followTimeRanges[0])) {
                req.planTrackerStartTime = followTimeRanges[0];
                if (!TextUtils.isEmpty(followTimeRanges[1])) {
                    req.planTrackerEndTime = followTimeRanges[1];
                }
            }
            // The request goes out only here, after both time ranges have passed.
            Pair args = new Pair(1009, req);
            go(1009, args, showLoading, R.string.loading, false, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes the adapter's rows directly, because the list has no header views and
        // its footer is added with isSelectable false.
        Intent intent = new Intent(this, CustomerDetailActivity.class);
        intent.putExtra(CustomerDetailActivity.ORIGIN_KEY, 0);
        intent.putExtra("id", customerAdapter.getCustomers().get(position).id);
        intent.putExtra("mobile",
                customerAdapter.getCustomers().get(position).mobile);
        startActivity(intent);
    }

    /** 显示更多菜单 */
    public void showMorePopup(View parent) {
        // The 330x250 size given here is replaced by WRAP_CONTENT just below.
        popupWindow = new PopupWindow(popupView, 330, 250);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside touch, so a tap outside the window
        // dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent);

        View addCustomer = popupView
                .findViewById(R.id.goto_addCustomer);
        View defeatPool = popupView
                .findViewById(R.id.goto_defeatPool);
        // The listeners are set again on every open; both menu items route to onClick.
        addCustomer.setOnClickListener(this);
        defeatPool.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        // The tag is the number passed to go(), read back as text.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1029:
                // 添加筛选条件数据源
                ScreenConditionSourceResolver resolver = (ScreenConditionSourceResolver) response
                .getData();
                // A status above 0 counts as success for both request types.
                if (resolver.status > 0) {
                    conditionSource = resolver.re;
                    // "All" options with an empty code are inserted first and pre-selected in
                    // type, level, source and store. Prices instead gets "all" plus four fixed
                    // resource labels appended after whatever the server sent.
                    conditionSource.type.add(0, new ScreenConditionSourceBean().new ConditionItem(
                            "", true, getString(R.string.all)));
                    conditionSource.level.add(0, new ScreenConditionSourceBean().new ConditionItem(
                            "", true, getString(R.string.all)));
                    conditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
                            "", true, getString(R.string.all)));
                    conditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
                            "", false, getString(R.string.five)));
                    conditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
                            "", false, getString(R.string.ten)));
                    conditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
                            "", false, getString(R.string.fifteen)));
                    conditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
                            "", false, getString(R.string.twenty)));
                    conditionSource.source.add(0, new ScreenConditionSourceBean().new ConditionItem(
                            "", true, getString(R.string.all)));
                    conditionSource.store.add(0, new ScreenConditionSourceBean().new ConditionItem(
                            "", true, getString(R.string.all)));
                } else {
                     ToastUtil2.show(this, resolver.msg);
                }
                break;
            case 1009:
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }

                // A first page always starts from an empty adapter, so it never appends to stale
                // rows.
                if (pageNum == 1) {
                    customerAdapter.getCustomers().clear();
                    customerAdapter.notifyDataSetChanged();
                }
                CustomerListResolver resolver2 = (CustomerListResolver) response
                .getData();
                if (resolver2.status > 0) {
                    CustomerListBean customerListBean = resolver2.getRe();
                    if (customerListBean != null) {
                        // The empty view appears only for an empty first result outside paging and
                        // pull refresh. It is not clickable because there is nothing to retry.
                        if (customerListBean.memberList.size() <= 0) {
                            if (customerAdapter.getCustomers().size() <= 0) {
                                if (noDataView != null && noDataImage != null && noDataText != null) {
                                    if (!loadingMore && !refreshing) {
                                        noDataView.setVisibility(View.VISIBLE);
                                        noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                                        noDataText
                                        .setText(R.string.no_data_customerlist_msg);
                                        noDataView.setClickable(false);
                                    }
                                }
                            }
                        }

                        // The total count is listSize substituted for "%" in the string resource.
                        String customerSum = getResources().getString(
                                R.string.customer_list_sumnum).replace("%",
                                        customerListBean.listSize + "");

                        customerSumViewLabel.setText(customerSum);
                        if (replaceList) {
                            customerAdapter
                            .setCustomers(customerListBean.memberList);
                        } else {
                            customerAdapter.addCustomers(customerListBean.memberList);
                        }
                        // With one page or fewer, pull-up paging is turned off.
                        if (customerListBean.totalPage <= 1) {
                             refreshView.setFooterRefreshEnabled(false);
                        }
                        // 判断是否还有下一页
                        if (pageNum == customerListBean.totalPage && customerListBean.totalPage >= 2) {
                            // Reaching the last of two or more pages shows the "no more data"
                            // footer and stops paging. For example, with totalPage 3 and pageSize
                            // 10, paging stays on for pages 1 and 2, and page 3 adds the footer.
                            listView.addFooterView(footerView, null, false);
                            hasMore = false;
                            refreshView.setFooterRefreshEnabled(hasMore);
                        }
                        // The flags are cleared only when a body came back; replaceList false
                        // makes later pages append.
                        loadingMore = false;
                        replaceList = false;
                        refreshing = false;

                        refreshView.completeHeaderRefresh();
                        refreshView.completeFooterRefresh();
                    }
                } else {
                    // A failed status shows a clickable reload view unless paging or refreshing is
                    // under way. It also undoes the page advance from onFooterRefresh, so the next
                    // pull asks for the same page again.
                    if (noDataView != null && noDataImage != null && noDataText != null) {
                        if (!loadingMore && !refreshing) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.reload);
                            noDataText.setText(R.string.no_data_reload);
                            noDataView.setClickable(true);
                        }
                    }
                    if (loadingMore) {
                        pageNum--;
                        loadingMore = false;
                    }
                    ToastUtil2.show(this, resolver2.msg);
                }
                // The spinners are stopped for every list response, including a null body.
                refreshView.completeHeaderRefresh();
                refreshView.completeFooterRefresh();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        if (noDataView != null && noDataImage != null && noDataText != null) {
            // The reload view appears only when the list is empty and no paging or refresh is
            // running.
            if (!loadingMore && !refreshing && customerAdapter != null && customerAdapter.getCount() <= 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataImage.setBackgroundResource(R.drawable.reload);
                noDataText.setText(R.string.no_data_reload);
                noDataView.setClickable(true);
            }
        }
        // Only list requests roll back pageNum; a failed filter-options request leaves paging
        // alone.
        if (loadingMore && Integer.parseInt(response.getTag().toString()) == 1009) {
            pageNum--;
            loadingMore = false;
        }
        // Paging is turned back on after any error, so the user can pull up to retry.
        resetList();
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Marks this as a paging load, so the response appends rows and the empty view stays
        // hidden.
        loadingMore = true;
        replaceList = false;
        refreshing = false;
        if (filtered) {
            // pageNum is advanced before the request and stepped back if the request fails.
            loadFilteredCustomers(++pageNum, false, orderBy, orderType,
                    typeCode, levelCode, budgetRange, sourceCode, lookCarCode,
                    createTimeRange, followTimeRange);
        } else {
            loadCustomers(++pageNum, false, orderBy, orderType);
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down refresh reloads page 1 with the current sort and filter. refreshing true keeps
        // the empty view hidden, and replaceList true swaps the rows.
        resetList();
        loadingMore = false;
        replaceList = true;
        refreshing = true;
        pageNum = 1;
        if (filtered) {
            loadFilteredCustomers(pageNum, false, orderBy, orderType, typeCode,
                    levelCode, budgetRange, sourceCode, lookCarCode,
                    createTimeRange, followTimeRange);
        } else {
            loadCustomers(pageNum, false, orderBy, orderType);
        }

    }

    /**
     * Places the sort arrow on the right of a tab label; a drawableID of -1 removes all compound
     * drawables instead.
     */
    public void setArrowIcon(TextView view, int drawableID) {

        if (drawableID == -1) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_launcher);
            drawable.setBounds(0, 0, 0, 0);
            view.setCompoundDrawables(null, null, null, null);
            return;
        }

        Drawable drawable = getResources().getDrawable(drawableID);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }
}
