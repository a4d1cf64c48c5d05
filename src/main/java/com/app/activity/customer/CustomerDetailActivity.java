/*
 * Shows one customer's detail page. The page reads the customer's id, mobile and display flags
 * from the launching intent and builds a list header with contact, level, tag, budget and
 * visit-count views. It fills that header from request 1030, which runs with cache on every
 * onResume and without cache from onHeaderRefresh. onSuccess dispatches on the response tag: 1030
 * fills the views and picks the bottom layout, and 1042 handles a reactivation result by returning
 * to the customer list. onClick routes taps to follow-up, order, edit, intention, deal-record,
 * dial and SMS actions; dial and SMS wait on runtime permission codes 16 and 17, which
 * onRequestPermissionsResult resumes.
 */
package com.app.activity.customer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.car.OrderSelectBrandActivity;
import com.app.activity.index.ActivityIndex;
import com.app.activity.order.DealOrderRecordActivity;
import com.app.activity.order.FollowUpOrderActivity;
import com.app.activity.order.PlaceOrderChooseCarActivity;
import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.order.SubscribeOrderActivity;
import com.app.adapter.TagAdapter2;
import com.app.adapter.TrackerAdapter;
import com.app.bean.CustomersBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.MemberPreferenceBean;
import com.app.bean.request.ActivateFailedMemberRequest;
import com.app.bean.request.CustomerDetailRequest;
import com.app.bean.resolver.ActivateFailedMemberResolver;
import com.app.bean.resolver.CustomerDetailResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.FlowTagLayout;
import com.app.view.PullToRefreshView;
import com.framework.util.AppUtil;
import com.ixberel.toolsmodule.permission.PermissionRequester;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener and pull-to-refresh listener, so one onClick switch on view id
 * handles every tappable view registered in initListeners.
 */
public class CustomerDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    private TextView userNameText;
    private TextView userSexText;
    private TextView phoneNumText;
    private TextView preCostText;
    private TextView transactionInfoText;
    private TextView comeNumText;
    private FlowTagLayout tagCloudView;
    private RelativeLayout levelLayout;
    private LinearLayout smsLayout;
    private LinearLayout phoneLayout;
    private RelativeLayout nextPageLayout;
    private TextView editText;
    private RelativeLayout followUpLayout;
    private TextView nextVisitTimeText;
    private TextView budgetText;
    private TextView levelText;
    private TextView webText;
    /**
     * Taken from the "id" extra; it is sent in both requests and forwarded to every screen opened
     * from here.
     */
    private String customerId;
    /**
     * Taken from the "mobile" extra and sent with the detail request; the dial and SMS actions use
     * the displayed phone text instead.
     */
    private String mobile;
    private String sex;
    private String customerName;
    private String nextVisitTime;
    private TrackerAdapter followUpAdapter;
    private TagAdapter2<String> tagAdapter;
    private TextView experSubmitBtn;
    private TextView placeOrderBtn;
    private TextView reservationBtn;
    private TextView createCustomerBtn;
    private ListView followUpList;
    private PullToRefreshView refreshView;
    /**
     * Stays null until the first successful 1030 response and is replaced on each reload; the
     * order dialog, activation and deal-record branches read it later.
     */
    private MemberDetailBean memberDetail;
    private ViewGroup bottomBar;
    private boolean showBottomBar = true;// 标识是否显示底栏
    /**
     * Copied from the loaded member; the value "28" makes the level row ignore taps, and it is
     * forwarded to the follow-up and deal-record screens.
     */
    private String levelCode;
    private LinearLayout customerTagLayout;
    /**
     * Stays -1 until a detail response arrives; status 2 swaps the order buttons for the
     * create-customer button, and status 3 forces the activate layout.
     */
    public int customerStatus = -1; // 客户状态

    // 来源标识，为 1 时来自车待激活页面
    public static String ORIGIN_KEY = "origin";
    private RelativeLayout nextVisitTimeLayout;
    /**
     * Read from ORIGIN_KEY with default 0, so only an explicit 1 switches the page into
     * activate-resubmit mode.
     */
    private int origin;
    private LinearLayout activateSubmitLayout;
    private ImageView backHomeImage;
    private View headerView;
    /**
     * The normal bottom action area; it is shown or hidden opposite activateSubmitLayout in
     * onSuccess.
     */
    LinearLayout defaultLayout;
    private ImageView notThroughImage;

    /**
     * Used as the title bar text in onCreateContent.
     */
    protected String getPageTitle() {
        return getString(R.string.custemedetail_title);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_custemer_detail;
    }

    /**
     * Reads every extra before building views, because initViews already needs showBottomBar, and
     * onSuccess later needs origin, customerId and mobile.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        customerName = getIntent().getStringExtra("customerName");
        mobile = getIntent().getStringExtra("mobile");
        customerId = getIntent().getStringExtra("id");
        sex = getIntent().getStringExtra("sex");
        // Missing extras fall back to 0 here and to true for isShowBottomBar below, so a plain
        // launch gets the default layout with the bottom bar.
        origin = getIntent().getIntExtra(ORIGIN_KEY, 0);
        nextVisitTime = getIntent().getStringExtra("nextVisitTime");
        List<String> seriesIdList = getIntent().getStringArrayListExtra("seriesIdList");
        List<String> vehicleId = getIntent().getStringArrayListExtra("vehicleId");

        showBottomBar = getIntent().getBooleanExtra("isShowBottomBar", true);
        setTitleText(getPageTitle());

        // The header is inflated with no parent because it is attached to the follow-up ListView
        // as a header view in initViews, not placed in the activity layout.
        headerView = View.inflate(this, R.layout.custemer_detail_page_list_header_layout, null);

        // initViews must run before initListeners, since the listener setup dereferences the view
        // fields that initViews assigns.
        initViews();
        initListeners();
    }


    /**
     * Looks up the contact, level, tag and budget views inside headerView and the list, refresh
     * view, buttons and bottom layouts in the activity layout. It also sets up both adapters and
     * the back handling.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        //右上角返回首页
        backHomeImage = new ImageView(this);
        backHomeImage.setImageDrawable(getResources().getDrawable(R.drawable.back_home_desk_selector));
        // The right view's container is registered in initListeners, and its id R.id.right_layout
        // takes onClick to the desk tab of ActivityIndex.
        getTitleBar().setRightView(backHomeImage);
        userNameText = (TextView) headerView.findViewById(R.id.user_name_text);
        userSexText = (TextView) headerView.findViewById(R.id.user_sex_text);
        phoneNumText = (TextView) headerView.findViewById(R.id.phone_num_text);
        nextPageLayout = (RelativeLayout) headerView
                .findViewById(R.id.next_page);
        editText = (TextView) headerView.findViewById(R.id.edit_text);
        preCostText = (TextView) headerView.findViewById(R.id.pre_coast);
        transactionInfoText = (TextView) headerView
                .findViewById(R.id.transaction_info);
        // 到店次数
        comeNumText = (TextView) headerView.findViewById(R.id.come_num);

        tagCloudView = (FlowTagLayout) headerView.findViewById(R.id.tag_cloud_view);
        levelLayout = (RelativeLayout) headerView.findViewById(R.id.level_layout);
        smsLayout = (LinearLayout) headerView.findViewById(R.id.sms_layout);
        phoneLayout = (LinearLayout) headerView.findViewById(R.id.phone_layout);
        followUpLayout = (RelativeLayout) headerView.findViewById(R.id.follow_up_layout);
        nextVisitTimeText = (TextView) headerView.findViewById(R.id.next_visit_time);
        budgetText = (TextView) headerView.findViewById(R.id.budget);
        levelText = (TextView) headerView.findViewById(R.id.level_id);
        webText = (TextView) headerView.findViewById(R.id.web_text);
        nextVisitTimeLayout = (RelativeLayout) headerView.findViewById(R.id.next_visit_time_layout);
        notThroughImage = (ImageView) headerView.findViewById(R.id.iv_not_through);
        // 跟进列表
        followUpList = (ListView) findViewById(R.id.customer_followup_list);

        // Builds a full-width blank footer in the page background colour whose height comes from
        // the dd_dimen_80dp resource, giving the list extra empty space after the last follow-up
        // row.
        int width = AppUtil.getDisplayMetrics(this).widthPixels;
        View space = new View(this);
        space.setBackgroundResource(R.color.normalbg);
        space.setLayoutParams(new AbsListView.LayoutParams(width, getResources().getDimensionPixelOffset(R.dimen.dd_dimen_80dp)));

        // Header and footer views are added before setAdapter further down, because older ListView
        // versions reject addHeaderView or addFooterView after an adapter is set.
        followUpList.addFooterView(space);
        refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
        // 取消头部的刷新
        refreshView.setHeaderRefreshEnabled(false);

        // Only footer refresh is enabled; header refresh is switched off above, so onHeaderRefresh
        // is reached only if the view calls the listener on its own.
        refreshView.setFooterRefreshEnabled(true);

        experSubmitBtn = (TextView) findViewById(R.id.exper_submit_btn);

        placeOrderBtn = (TextView) findViewById(R.id.place_order_btn);
        reservationBtn = (TextView) findViewById(R.id.reservation_btn);
        createCustomerBtn = (TextView) findViewById(R.id.createCustomer_btn);
        bottomBar = (ViewGroup) findViewById(R.id.tag_main_fragment_bottom_bar);
        // The bottom bar visibility is decided once here from the isShowBottomBar extra, and
        // nothing later in the class changes it.
        if (showBottomBar) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        followUpList.addHeaderView(headerView);

        // 标签云
        tagAdapter = new TagAdapter2<>(this);
        tagCloudView.setSelectMode(3);
        tagCloudView.setAdapter(tagAdapter);

//客户当前状态布局
        defaultLayout = (LinearLayout) findViewById(R.id.default_layout);
        activateSubmitLayout = (LinearLayout) findViewById(R.id.activate_submit_btn);
        //客户的标签布局
        customerTagLayout = (LinearLayout) findViewById(R.id.customer_tag);

        // The adapter starts with no data; onSuccess hands it the tracker list once a response
        // carries one.
        followUpAdapter = new TrackerAdapter(this, null);
        followUpList.setAdapter(followUpAdapter);

        // The title back arrow and the hardware back key both go through goBack, so the backflag
        // handling applies to either.
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /**
     * Sends the detail request with the customer id and mobile, using 1030 both as the request
     * code and as the pair key that onSuccess switches on. onResume passes true for cached data
     * and onHeaderRefresh passes false.
     */
    private void loadCustomerDetail(boolean isCache) {
        CustomerDetailRequest request = new CustomerDetailRequest();
        request.Id = customerId;
        request.mobile = mobile;

        go(1030, new Pair(1030, request),
                isCache, R.string.loading, false, false);
    }

    /**
     * The response tag is parsed back to the int request code: 1030 fills the detail page and 1042
     * handles the reactivation result.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1030: {
                // Both refresh indicators are stopped before the payload is checked, so a failed
                // or empty response still ends a pending refresh animation.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                CustomerDetailResolver customerDetailResolver = (CustomerDetailResolver) response
                        .getData();
                if (customerDetailResolver != null) {
                    // A positive status counts as success; a success without a payload, without a
                    // member or with an empty member name toasts and closes the page instead of
                    // showing blanks.
                    if (customerDetailResolver.status > 0) {
                        if (customerDetailResolver.re == null) {
                            ToastUtil2.show(CustomerDetailActivity.this, customerDetailResolver.msg);
                            finish();
                            return;
                        }
                        memberDetail = customerDetailResolver.re;
                        // Collects the coloured badge tags for customerTagLayout; each entry is a
                        // map with "color" and "tag" keys, and TagViewHelper.showTags renders the
                        // list.
                        List<Map<String, String>> tagLists = new ArrayList<>();
                        Map<String, String> maps = new HashMap<>();
                        CustomersBean customersBeen = memberDetail.member;

                        if (null == customersBeen) {
                            ToastUtil2.show(CustomerDetailActivity.this, getString(R.string.custemedetail_nocustomer));
                            finish();
                            return;
                        }
                        if (TextUtils.isEmpty(customersBeen.memberName)) {
                            ToastUtil2.show(CustomerDetailActivity.this, getString(R.string.custemedetail_nocustomer));
                            finish();
                            return;
                        }
                        userNameText.setText(customersBeen.memberName);
                        phoneNumText.setText(customersBeen.mobile);
                        // With an empty planTrackerTime the old text stays, but for origin other
                        // than 1 the row itself is hidden below. A value such as "2020-01-02"
                        // shows as the custemedetail_nexttime prefix followed by that value.
                        if (!TextUtils.isEmpty(customersBeen.planTrackerTime)) {
                            nextVisitTimeText
                                    .setText(getString(R.string.custemedetail_nexttime)
                                            + customersBeen.planTrackerTime);
                        }
                        levelText.setText(customersBeen.levelName);
                        levelCode = customersBeen.levelCode;
                        if (!TextUtils.isEmpty(customersBeen.sourceName)) {
                            webText.setText(customersBeen.sourceName);
                        }
                        // "0" maps to the male string and "1" to the female string; any other
                        // value or an empty string blanks the field, and null leaves the previous
                        // text unchanged.
                        if (customersBeen.sex != null) {
                            if (!TextUtils.isEmpty(customersBeen.sex)) {
                                if (customersBeen.sex.equals("0")) {
                                    userSexText.setText(getString(R.string.custemedetail_man));
                                } else if (customersBeen.sex.equals("1")) {
                                    userSexText.setText(getString(R.string.custemedetail_women));
                                } else {
                                    userSexText.setText("");
                                }
                            } else {
                                userSexText.setText("");
                            }
                        }

                        // isCross and blackList are compared only after a null check, which keeps
                        // the unboxing in 1 == value from throwing when the field is absent.
                        if (null != customersBeen.isCross && 1 == customersBeen.isCross) {
                            maps.put("color", "#8f30b9");
                            maps.put("tag", getString(R.string.custemedetail_more));
                            tagLists.add(maps);
                        }

                        if (null != memberDetail.member.blackList && 1 == memberDetail.member.blackList) {
                            // A fresh map is created for the second badge so it doesn't overwrite
                            // the cross-customer entry already added to tagLists.
                            maps = new HashMap<>();
                            maps.put("color", "#323232");
                            maps.put("tag", getString(R.string.custemedetail_black));
                            tagLists.add(maps);
                        }

                        // Origin 1 swaps the default actions for the activate-resubmit layout and
                        // hides the next-visit row regardless of its value.
                        if (origin == 1) {
                            activateSubmitLayout.setVisibility(View.VISIBLE);
                            defaultLayout.setVisibility(View.GONE);
                            nextVisitTimeLayout.setVisibility(View.GONE);
                        } else {
                            defaultLayout.setVisibility(View.VISIBLE);
                            activateSubmitLayout.setVisibility(View.GONE);
                            // The next-visit row is hidden when there is no time, and shown
                            // again when a reload brings a time back.
                            if (TextUtils.isEmpty(customersBeen.planTrackerTime))
                                nextVisitTimeLayout.setVisibility(View.GONE);
                            else
                                nextVisitTimeLayout.setVisibility(View.VISIBLE);
                        }
                        // The badge list is rebuilt on every load, so a customer who is no longer
                        // cross or blacklisted loses the badge on reload.
                        TagViewHelper.showTags(this, customerTagLayout, tagLists);

                        // Preference tags are listed brands first, then series, then models; for
                        // example brands [A], series [B, C] and models [] give [A, B, C].
                        MemberPreferenceBean preferenceBean = memberDetail.preference;
                        if (preferenceBean != null) {
                            List<String> tagNames = new ArrayList<>();
                            int vehicleModels = preferenceBean.vehicleModelName
                                    .size();
                            int series = preferenceBean.vehicleSeriesName.size();
                            List<String> seriesNames = preferenceBean.vehicleSeriesName;
                            List<String> modelNames = preferenceBean.vehicleModelName;
                            List<String> brandNames = preferenceBean.brandName;
                            if (brandNames.size() > 0) {
                                for (int i = 0; i < brandNames.size(); i++) {
                                    tagNames.add(brandNames.get(i));
                                }
                            }
                            if (seriesNames.size() > 0) {
                                for (int i = 0; i < seriesNames.size(); i++) {
                                    tagNames.add(seriesNames.get(i));
                                }
                            }
                            if (modelNames.size() > 0) {
                                for (int i = 0; i < modelNames.size(); i++) {
                                    tagNames.add(modelNames.get(i));
                                }
                            }
                            tagAdapter.setItems(tagNames);
                            // Budget shows as min, a dash, max and the custemedetail_wan suffix; a
                            // minBudget of 10 and a maxBudget of 15 give "10-15" followed by that
                            // suffix.
                            budgetText.setText(preferenceBean.minBudget + "-"
                                    + preferenceBean.maxBudget
                                    + getString(R.string.custemedetail_wan));
                        }

                        if (null != memberDetail && null != memberDetail.tracke) {
                            // Every "%" in the store-visit string resource is replaced by
                            // storeCustomerNum, so a count of 3 puts "3" wherever the resource has
                            // "%".
                            String storeNum = getResources().getString(R.string.customer_list_store_time).replace("%", "" + memberDetail.tracke.storeCustomerNum);
                            comeNumText.setText(storeNum);
                            // The follow-up section and deal count are set only when the tracker
                            // list is non-empty; an empty list leaves the previous contents and
                            // visibility as they were.
                            if (null != memberDetail.tracke.trackeList && memberDetail.tracke.trackeList.size() > 0) {
                                followUpAdapter.setTrackers(memberDetail.tracke.trackeList);
                                followUpLayout.setVisibility(View.VISIBLE);
                                transactionInfoText.setText(memberDetail.tracke.recordNum + "");
                            }
                        }
                        // This check runs after the origin branch, so status 3 shows the activate
                        // layout even when origin is not 1.
                        customerStatus = customersBeen.status;
                        if (2 == customersBeen.status) { //线索客户
                            placeOrderBtn.setVisibility(View.GONE);
                            reservationBtn.setVisibility(View.GONE);
                            createCustomerBtn.setVisibility(View.VISIBLE);
                        }

                        if (3 == customersBeen.status) { //车待激活客户
                            activateSubmitLayout.setVisibility(View.VISIBLE);
                            defaultLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // A non-positive status only toasts the server message; the page stays
                        // open with whatever it showed before.
                        ToastUtil2.show(CustomerDetailActivity.this, customerDetailResolver.msg);
                    }
                }
            }
            break;
            // Result of activateMember. Status 1001 brings an existing CustomerListActivity to the
            // top, clearing the screens above it, then toasts success and closes this page; any
            // other status only toasts the message.
            case 1042: {

                ActivateFailedMemberResolver resolver = (ActivateFailedMemberResolver) response.getData();
                if (resolver.status == 1001) {
                    Intent intent = new Intent(this, CustomerListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ToastUtil2.show(this, getString(R.string.custemedetail_activesuccess));
                    finish();
                } else {
                    ToastUtil2.show(this, resolver.msg);
                }
            }
        }
    }

    /**
     * Every tappable view registered here, including the title bar's right layout, lands in the
     * shared onClick switch.
     */
    private void initListeners() {
        experSubmitBtn.setOnClickListener(this);
        placeOrderBtn.setOnClickListener(this);
        transactionInfoText.setOnClickListener(this);
        editText.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nextPageLayout.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        reservationBtn.setOnClickListener(this);
        // The activate button is the layout itself, whose id activate_submit_btn is the case
        // onClick checks.
        activateSubmitLayout.setOnClickListener(this);//车待激活页面重新提交按钮
        createCustomerBtn.setOnClickListener(this);
        getTitleBar().getRightLayout().setOnClickListener(this);
    }

    /**
     * When the launcher passed backflag 525, the customer list is brought forward with CLEAR_TOP
     * before this page finishes; any other value just finishes. Exceptions are printed instead of
     * thrown, so a failed start still ends the back action.
     */
    private void goBack() {
        try {
            if (getIntent().getIntExtra("backflag", 0) == 525) {
                Intent intent = new Intent(
                        CustomerDetailActivity.this,
                        CustomerListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * One Intent is created up front and filled in by whichever branch needs it; branches that
     * open nothing leave it unused.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Opens the desk tab of ActivityIndex with CLEAR_TOP without calling finish.
            case R.id.right_layout: {
                Intent intent1 = new Intent(CustomerDetailActivity.this, ActivityIndex.class);
                intent1.putExtra("type", ActivityIndex.TAB_DESK);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            }
            // Both order buttons open the same product dialog; orderType 1 leads to the
            // schedule-order flow and 2 to the subscribe-order flow.
            case R.id.place_order_btn:
                showOrderDialog(1);
                break;
            case R.id.reservation_btn:
                showOrderDialog(2);
                break;
            case R.id.exper_submit_btn: // 直接进入跟进页面
                MobclickAgent.onEvent(CustomerDetailActivity.this, "FOLLOW_UP_BY_BTN");
                intent.setClass(CustomerDetailActivity.this,
                        FollowUpOrderActivity.class);
                intent.putExtra("customerId", customerId);
                intent.putExtra("customerStatus",customerStatus);
                // The planTrackerTime extra is the displayed text, so it includes the
                // custemedetail_nexttime prefix when a time was loaded.
                intent.putExtra("planTrackerTime", nextVisitTimeText.getText().toString());
                intent.putExtra("level", levelText.getText().toString());
                intent.putExtra("levelCode", levelCode);
                startActivity(intent);
                break;
            case R.id.createCustomer_btn:
                MobclickAgent.onEvent(CustomerDetailActivity.this, "CREAT_POTENTIAL_CUSTOMER");
                intent.setClass(CustomerDetailActivity.this, AddCustomersIndexActivity.class);
                // Reads the mobile from the loaded member rather than from the launching extra.
                intent.putExtra("tele", memberDetail.member.mobile);
                intent.putExtra("jumpType", 0);
                startActivity(intent);
                break;
            case R.id.activate_submit_btn:
                // Does nothing when the id is empty, is the literal text "null", or no detail has
                // loaded yet; an existing member then triggers request 1042 with its deptId.
                if ("null".equals(customerId) || TextUtils.isEmpty(customerId) || memberDetail == null)
                    return;
                CustomersBean customersBeen = memberDetail.member;
                if (customersBeen != null) {
                    activateMember(customerId, customersBeen.deptId);
                }
                break;

            case R.id.next_page:
                MobclickAgent.onEvent(CustomerDetailActivity.this, "EDITOR_CUSTOMER_INFO");
                intent.setClass(CustomerDetailActivity.this, EditCustomerActivity.class);
                // Passes the displayed phone CharSequence, which reflects the loaded member's
                // mobile once a detail response has arrived.
                intent.putExtra("mobile", phoneNumText.getText());
                intent.putExtra("id", customerId);
                startActivity(intent);
                break;
            case R.id.level_layout:
                // Every level except code "28" opens the follow-up screen with the same extras as
                // the follow-up button.
                if (!"28".equals(levelCode)) {
                    intent.setClass(CustomerDetailActivity.this,
                            FollowUpOrderActivity.class);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("customerStatus",customerStatus);
                    intent.putExtra("planTrackerTime", nextVisitTimeText.getText().toString());
                    intent.putExtra("level", levelText.getText().toString());
                    intent.putExtra("levelCode", levelCode);
                    startActivity(intent);
                }
                break;
            case R.id.phone_layout:
                // When the requester returns true the dialer opens at once; otherwise the answer
                // arrives in onRequestPermissionsResult under request code 16.
                if (PermissionRequester.create(this).requestPermission(16, Manifest.permission.CALL_PHONE)) {
                    dialPhone();
                }
                break;
            case R.id.sms_layout:
                // Same pattern as dialing, with request code 17 resumed by
                // onRequestPermissionsResult.
                if (PermissionRequester.create(this).requestPermission(17, Manifest.permission.SEND_SMS)) {
                    sendSms();
                }
                break;
            case R.id.edit_text:
                MobclickAgent.onEvent(CustomerDetailActivity.this,
                        "EDITOR_CUSTOMER_INTENTION");
                intent.setClass(CustomerDetailActivity.this,
                        CustomerIntentionActivity.class);
                intent.putExtra("memberId", customerId);
                startActivity(intent);
                break;
            case R.id.transaction_info:
                // The deal-record screen opens only for a positive record count; a count of 0 or
                // less shows the no-record toast instead.
                if (null != memberDetail
                        && null != memberDetail.tracke
                        && !TextUtils.isEmpty(memberDetail.tracke.recordNum + "")) {
                    if (memberDetail.tracke.recordNum > 0) {
                        intent.setClass(CustomerDetailActivity.this,
                                DealOrderRecordActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("customerStatus",customerStatus);
                        intent.putExtra("levelCode", levelCode);
                        startActivity(intent);
                    } else {
                        ToastUtil2.show(CustomerDetailActivity.this,
                                getString(R.string.custemedetail_norecord));
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens an SMS composer addressed to the trimmed phone number as displayed in the header.
     */
    private void sendSms() {
        MobclickAgent.onEvent(this, "CUSTOMER_INFO_SMS");
        startIntentSafely("android.intent.action.SENDTO", Uri.parse("smsto:" + phoneNumText.getText().toString().trim()), getString(R.string.custemedetail_error));

    }

    /**
     * Opens the dialer prefilled with the trimmed displayed number through ACTION_DIAL, which
     * leaves the user to place the call.
     */
    private void dialPhone() {
        MobclickAgent.onEvent(this, "CUSTOMER_INFO_TEL");
        startIntentSafely("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumText.getText().toString().trim()), getString(R.string.custemedetail_phone_error));

    }

    /**
     * Starting the activity sits inside a catch, so a device without a matching app, which throws
     * ActivityNotFoundException, gets the given toast instead of a crash.
     */
    private void startIntentSafely(String action, Uri data, String errorToast) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil2.show(CustomerDetailActivity.this, errorToast);
            e.printStackTrace();
        }
    }

    /**
     * Shows a product dialog with three targets: dismiss closes it, xc opens the brand picker with
     * productLine 3, and zxc opens the car picker with productLine 1. orderType picks the target
     * order activity passed along as targetActivityClass.
     */
    private void showOrderDialog(final int orderType) {
        final Dialog dialog = new Dialog(this, R.style.SelectProductDialogStyle);
        dialog.setContentView(R.layout.select_product_dialog_layout);
        dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        dialog.findViewById(R.id.xc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CustomerDetailActivity.this,
                        OrderSelectBrandActivity.class);
                // The loaded member detail travels as a Serializable under "memberDetailBean" only
                // when it exists; before the first load the next screen gets no member.
                if (null != memberDetail) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberDetailBean", memberDetail);
                    intent.putExtras(bundle);
                }

                intent.putExtra("productLine", 3);
                // The xc path sets sourceType equal to orderType, 1 for a schedule order and 2 for
                // a subscribe order.
                if (orderType == 1) {
                    MobclickAgent.onEvent(CustomerDetailActivity.this,
                            "SALES_ORDER_CREAT");
                    intent.putExtra("targetActivityClass", ScheduleOrderActivity.class);
                    intent.putExtra("sourceType", 1);
                } else if (orderType == 2) {
                    MobclickAgent.onEvent(CustomerDetailActivity.this,
                            "SCHEDULE_ORDER_CREAT");
                    intent.putExtra("targetActivityClass", SubscribeOrderActivity.class);
                    intent.putExtra("sourceType", 2);
                }

                startActivity(intent);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.findViewById(R.id.zxc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("productLine", 1);
                if (null != memberDetail) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberDetailBean", memberDetail);
                    intent.putExtras(bundle);
                }
                // The zxc path sets jumpType 1 for a schedule order, and jumpType 4 with
                // sourceType 2 for a subscribe order.
                if (orderType == 1) {
                    intent.setClass(CustomerDetailActivity.this, PlaceOrderChooseCarActivity.class);
                    intent.putExtra("targetActivityClass", ScheduleOrderActivity.class);
                    intent.putExtra("jumpType", 1);

                } else if (orderType == 2) {
                    //定车
                    intent.setClass(CustomerDetailActivity.this, PlaceOrderChooseCarActivity.class);
                    intent.putExtra("targetActivityClass", SubscribeOrderActivity.class);
                    intent.putExtra("sourceType", 2);
                    intent.putExtra("jumpType", 4);
                }
                startActivity(intent);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Showing and dismissing are wrapped in try blocks, so a dialog shown or closed while the
        // activity window is going away only prints the exception.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends request 1042 with the member id and department; onSuccess case 1042 handles the
     * result.
     */
    private void activateMember(String memberId, Integer deptID) {
        final ActivateFailedMemberRequest activateFailedMemberRequest = new ActivateFailedMemberRequest();
        activateFailedMemberRequest.setMemberId(memberId);
        activateFailedMemberRequest.setDeptId(deptID);
        go(1042, new Pair(1042, activateFailedMemberRequest),
                true, R.string.loading, false, false);
    }

    /**
     * Reloads without cache so a refresh gets current server data.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadCustomerDetail(false);
    }

    /**
     * Reloads on every resume, so changes made in screens opened from here show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCustomerDetail(true);
    }

    /**
     * Matches codes 16 and 17 from onClick and scans the returned arrays for the one permission
     * each code asked for. A grant resumes dialing or SMS, and a denial toasts a request to enable
     * that permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.SEND_SMS)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        sendSms();
                    } else {
                        ToastUtil2.show(getApplicationContext(), getString(R.string.please_open_permission_send_sms));
                    }
                }
            }
        } else if (requestCode == 16) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CALL_PHONE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        dialPhone();
                    } else {
                        ToastUtil2.show(getApplicationContext(), getString(R.string.please_open_permission_call_phone));
                    }
                }
            }
        }
    }
}
