/*
 * Runs a form that creates a customer record: fillFromMember seeds fields from a MemberInfoDto and
 * intent extras, and pickers feed values back through onActivityResult, onNewIntent or onResponse.
 * saveCustomer checks fields in a fixed order, stops at the first failure with a toast, then sends
 * method 1008. Requests 1046 and 1069 fetch the planned visit time and the reception types, and
 * every reply lands in onSuccess, switched on the response tag. A successful save opens the
 * customer detail screen and finishes this one. marketingActivityIds and marketingGiftIds stay
 * index-aligned, and vehicles backs both the swipe list and the looked-at ids sent on save.
 */
package com.app.activity.customer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.App;
import com.app.activity.car.SelectFullBrandActivity;
import com.app.activity.order.PlaceOrderChooseCarActivity;
import com.app.adapter.VehicleListAdapter2;
import com.app.bean.ActivityGiftBean;
import com.app.bean.MemberInfoDto;
import com.app.bean.OnGiftMarketingBean;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.GetPlanVisitTimeRequest;
import com.app.bean.request.ReceptionTypeRequest;
import com.app.bean.request.SaveCustomerRequest;
import com.app.bean.resolver.DictionaryResolver;
import com.app.bean.resolver.GetPlanVisitTimeResolver;
import com.app.bean.resolver.ReceptionTypeResolver;
import com.app.bean.resolver.SaveCustomerResolver;
import com.app.callback.ResponseCallback;
import com.app.impl.ResultCallback;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.util.ViewDecorator;
import com.app.impl.BaseFragmentActivity;
import com.app.view.BottomListDialog;
import com.app.view.ContainsEmojiEditText;
import com.app.view.SelectDialog;
import com.app.widget.CustomDialog;
import com.app.widget.DateWheelWidget;
import com.app.widget.swipemenulistview.SwipeMenuListView;
import com.app.widget.swipemenulistview.SwipeMenu;
import com.app.widget.swipemenulistview.SwipeMenuCreator;
import com.app.widget.swipemenulistview.SwipeMenuItem;
import com.framework.util.SharePreferenceUtil;
import com.framework.util.ToastUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCustomersInfoActivity extends BaseFragmentActivity implements
        TextWatcher, View.OnClickListener, ResponseCallback {
    /**
     * Key under which bindViews registers callbackVisitTimeText in timeTextViews, so a date picked
     * in showDatePicker is written into that view.
     */
    public final String callbackVisitTimeKey = "customer_callback_visit_time";// 预计回访时间key
    public final String carCheckedTimeKey = "customer_checked_car_time";// 看车时间key
    /**
     * Reset to the current time each time the picker opens with key FIRSTTIME, then replaced by
     * the picked date, which must be later than now to be accepted.
     */
    private Date visitDate = new Date();
    /**
     * Every view in this map receives the same "yyyy-MM-dd HH:mm" text when a valid date is
     * picked; bindViews registers only the return-visit time view.
     */
    Map<String, TextView> timeTextViews = new HashMap<>();// 时间控件
    /**
     * Caches one DateWheelWidget per picker key, so opening the same picker again reuses the
     * widget instead of building a new one.
     */
    public Map<String, DateWheelWidget> wheelWidgets = new HashMap<>();
    private TextView levelText;// 客户级别
    private Button gotoLevelButton;// 客户分级
    private TextView callbackVisitTimeText;// 预计回访时间
    private Button gotoLevelButton2;
    private Button gotoCarButton;
    private Button gotoSourceButton;
    private LinearLayout customerIntentionLayout;
    private LinearLayout defeatReasonLayout;
    private ArrayList<String> seriesIds,// 意向车系
            vehicleIds;// 意向子车型
    /**
     * Set from the 955 result and handed back to CustomerIntentionActivity on the next open;
     * cleared after a successful save.
     */
    private ArrayList<VehicleModeListBean> vehicleModeList; // VehicleModeListBean类意向车型
    private String minBudget, maxBudget, // 意向价位
    vehicleBrand;// 意向品牌
    /**
     * levelCode starts as "1" in bindViews and is overwritten by the 1046 reply, the level extras
     * in onNewIntent, or the 999 result; "28" leaves the planned time out of the save request and
     * shows the defeat reason.
     */
    private String levelCode, sourceName, levelName, potentialSourceCode;// 客户级别,客户来源名称,级别名,潜在来源
    public String infoSourceId;// 信息来源ID
    /**
     * Required by saveCustomer; set from the member's sourceCode in fillFromMember or from the 988
     * result.
     */
    private String sourceCode;// 客户来源
    private TextView totalText;// 沟通详情字数
    /**
     * Created on the main thread without an explicit Looper, so it binds to that thread's looper.
     * The communication-detail watcher posts the length as msg.obj with what 1, and the text
     * updates on a later loop pass. Example: 37 characters turn "%/200" into "37/200".
     */
    Handler percentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                totalText.setText(percentFormat.replace("%", msg.obj + ""));
            }
        }
    };
    /**
     * The "%" is replaced by the current length; in this class the 200 is only part of the
     * displayed text.
     */
    private String percentFormat = "%/200";// 沟通详情字数
    public App app;
    private TextView defeatReasonText;                    //战败原因
    private ContainsEmojiEditText remarksEdit;            //备注
    private TextView remarksCountText;                    //计算备注字数
    private LinearLayout customerPersonLayout, telLayout; // 联系人,联系人电话控件
    private ContainsEmojiEditText customerPersonEdit, telEdit; // 联系人,联系人电话
    private TextView potentialSourceText;// 潜在来源
    /**
     * Parallel to marketingGiftIds: entry i of each list describes one added activity row, and a
     * null gift id is stored so the indices stay aligned. buildActivityGiftList reads both lists
     * by the same index.
     */
    private ArrayList<Integer> marketingActivityIds = new ArrayList<>();  //营销活动id
    private ArrayList<Integer> marketingGiftIds = new ArrayList<>(); //礼品id
    private LinearLayout marketingLayout; // 营销
    private TextView addMarketingText; // 添加
    /**
     * Read from the intent with default 2 in fillFromMember and sent unchanged in saveCustomer.
     */
    private int isCross;
    private ContainsEmojiEditText customerNameEdit;        //客户名称
    private TextView receptionModeText;
    /**
     * Null until a successful 1069 reply arrives. onClick treats null as "request it" and an empty
     * list as "show the no-data toast".
     */
    private List<ReceptionTypeResolver.ReceptionTypeBean> receptionTypes;                 //接待方式列表

    private TextView genderText, telText, sourceText, channelText;  //性别,联系方式,来源,信息来源组件
    private TextView customerNameText;         // 客户名
    private Button saveButton;                               // 保存按钮
    private TextView customerTypeText;                      // 客户类型
    private ContainsEmojiEditText communicateDetailEdit;   // 沟通详情
    private List<VehicleListItem> vehicles = new ArrayList<VehicleListItem>();
    /**
     * Rebuilt from vehicles on every save, so rows deleted from the swipe list are not sent.
     */
    private List<String> lookVehicleIds = new ArrayList<String>(); // 看车id集合
    /**
     * Intention sub-model ids added through onNewIntent; capped at five entries, and an id already
     * present is refused.
     */
    private List<String> subModelIds = new ArrayList<String>(); // 意向车型子车型id集合
    /**
     * receptionDictCodes and receptionDictNames are filled in one loop, so index w of the names
     * shown in the dialog picks code w in onResponse.
     */
    private ArrayList<String> receptionDictCodes;
    private ArrayList<String> receptionDictNames;
    private String receptionTypeCode;   //接待方式id
    /**
     * Stays -1 until fillFromMember reads the "status" extra; this class only forwards it to
     * AddCustomersLevelActivity.
     */
    private int status = -1;
    private SwipeMenuListView carList;// 已选车款列表
    private String visitTimeString;
    private ContainsEmojiEditText partJobPhoneEdit;    //兼职人员手机
    private ContainsEmojiEditText partJobNameEdit;    //兼职人员姓名

    /**
     * Only indexes 1 and 2 write the chosen label, and any other index leaves the gender text
     * unchanged. saveCustomer maps the label back to 0, 1 or 2.
     */
    private BottomListDialog.OptionListener genderListener = new BottomListDialog.OptionListener() {

        @Override
        public void onOptionSelected(int index, String option) {
            switch (index) {
                case 1:
                    genderText.setText(option);
                    break;
                case 2:
                    genderText.setText(option);
                    break;
            }
        }
    };

    // 客户类型挑选器
    private BottomListDialog.OptionListener customerTypeListener = new BottomListDialog.OptionListener() {

        @Override
        public void onOptionSelected(int index, String option) {
            // Index 1 hides the contact person and phone rows and index 2 shows them. saveCustomer
            // decides from the type text, not from the visibility, whether those fields are
            // required.
            switch (index) {
                case 1:
                    customerPersonLayout.setVisibility(View.GONE);
                    telLayout.setVisibility(View.GONE);
                    customerTypeText.setText(option);
                    customerNameEdit.setHint(getString(R.string.edit_customers_memberName));
                    break;
                case 2:
                    customerPersonLayout.setVisibility(View.VISIBLE);
                    telLayout.setVisibility(View.VISIBLE);
                    customerTypeText.setText(option);
                    customerNameEdit.setHint(getString(R.string.add_customer));
                    break;
            }
        }
    };

    protected String getActivityTitle() {
        return getString(R.string.addcustomersindex_title_c);
    }

    /**
     * bindViews must run first because initSwipeMenu, bindListeners and fillFromMember all use the
     * views it looks up. fillFromMember runs last so its values land in views that are already
     * bound.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        app = App.getInstance();
        setTitleText(getActivityTitle());
        bindViews();
        initSwipeMenu();
        bindListeners();
        fillFromMember((MemberInfoDto) getIntent().getSerializableExtra("customerInfoBean"));

    }

    /**
     * 请求接待方式
     */
    private void requestReceptionTypes() {
        // Sends method 1069. onSuccess builds the reception lists from the reply and opens the
        // dialog when showReceptionOnLoad was set by the tap that triggered this request.
        int methodId = 1069;
        ReceptionTypeRequest request = new ReceptionTypeRequest();
        go(methodId, new Pair(methodId, request), true,
                R.string.saving, false, false);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_custemer_add_info;
    }

    /**
     * The activity itself handles the picker clicks and counts the remarks. The communication
     * detail field gets its own watcher, which feeds percentHandler.
     */
    private void bindListeners() {
        saveButton.setOnClickListener(this);
        levelText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        gotoLevelButton2.setOnClickListener(this);
        gotoCarButton.setOnClickListener(this);
        gotoSourceButton.setOnClickListener(this);
        customerTypeText.setOnClickListener(this);
        sourceText.setOnClickListener(this);
        customerIntentionLayout.setOnClickListener(this);
        channelText.setOnClickListener(this);
        remarksEdit.addTextChangedListener(this);
        potentialSourceText.setOnClickListener(this);
        receptionModeText.setOnClickListener(this);
        addMarketingText.setOnClickListener(this);
        //设置沟通详情文本计数
        communicateDetailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the whole field length rather than the change count, so typing, pasting
                // and deleting all report the current total.
                int percentage = communicateDetailEdit.getText().length();
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = percentage;
                percentHandler.sendMessage(msg);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Besides looking up views, sets the starting level "1"/"N" and then requests the planned
     * visit time. That request reads levelCode, so the assignments must come before it.
     */
    private void bindViews() {
        communicateDetailEdit = (ContainsEmojiEditText) findViewById(R.id.communicateDetail);
        customerTypeText = (TextView) findViewById(R.id.add_customer_type);
        saveButton = (Button) findViewById(R.id.saveButton);
        customerNameEdit = (ContainsEmojiEditText) findViewById(R.id.add_customer_memberName);
        customerNameText = (TextView) findViewById(R.id.customerNameTxt);
        genderText = (TextView) findViewById(R.id.add_customer_gender);
        telText = (TextView) findViewById(R.id.add_customer_tele_1);
        telText.setTextColor(getResources().getColor(R.color.gray_1));
        sourceText = (TextView) findViewById(R.id.add_customer_source);
        levelText = (TextView) findViewById(R.id.add_customer_level);
        gotoLevelButton = (Button) findViewById(R.id.gotoLevel);
        gotoLevelButton.setVisibility(View.VISIBLE);
        callbackVisitTimeText = (TextView) findViewById(R.id.callback_visit_time_text);
        gotoLevelButton2 = (Button) findViewById(R.id.btn_1);
        gotoCarButton = (Button) findViewById(R.id.btn_2);
        gotoSourceButton = (Button) findViewById(R.id.btn_3);
        customerIntentionLayout = (LinearLayout) findViewById(R.id.goto_customerIntention);
        defeatReasonLayout = (LinearLayout) findViewById(R.id.defeat_reason_layout);
        defeatReasonLayout.setVisibility(View.GONE);
        defeatReasonText = (TextView) findViewById(R.id.defeat_reason_textview);
        totalText = (TextView) findViewById(R.id.str_Total);
        // Registers the return-visit view so the result of showDatePicker is written into it.
        timeTextViews.put(callbackVisitTimeKey, callbackVisitTimeText);
        carList = (SwipeMenuListView) findViewById(R.id.lv_looked_cars);
        channelText = (TextView) findViewById(R.id.add_customer_qudao);
        remarksEdit = (ContainsEmojiEditText) findViewById(R.id.custome_remarks_edit);
        remarksCountText = (TextView) findViewById(R.id.custome_remarks_number);
        customerPersonLayout = (LinearLayout) findViewById(R.id.ll_customer_person);
        customerPersonEdit = (ContainsEmojiEditText) findViewById(R.id.add_customer_person);
        telLayout = (LinearLayout) findViewById(R.id.ll_tel_number);
        telEdit = (ContainsEmojiEditText) findViewById(R.id.add_tel_number);
        potentialSourceText = (TextView) findViewById(R.id.potential_source);
        receptionModeText = (TextView) findViewById(R.id.tv_reception_mode);
        partJobPhoneEdit = (ContainsEmojiEditText) findViewById(R.id.part_job_phone);
        partJobNameEdit = (ContainsEmojiEditText) findViewById(R.id.part_job_name);
        marketingLayout = (LinearLayout) findViewById(R.id.ll_marketing_activity);
        addMarketingText = (TextView) findViewById(R.id.add);
        levelCode = "1";
        levelName = "N";

        requestPlanVisitTime();
    }

    /**
     * 滑动listview设置
     */
    private void initSwipeMenu() {
        // Each swiped row gets one delete item at index 0, and index 0 is the only index the click
        // listener below handles.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color
                        .parseColor("#FF8650")));
                // set item width
                deleteItem.setWidth(context.getResources()
                        .getDimensionPixelOffset(R.dimen.dd_dimen_240px));
                deleteItem.setTitle(getString(R.string.addcustomersinfo_delete));
                deleteItem.setTitleColor(context.getResources().getColor(R.color.white));
                deleteItem.setTitleSize((int) context.getResources().getDimension(R.dimen.dd_dimen_32px));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        if (carList != null && creator != null) {
            // set creator
            carList.setMenuCreator(creator);
            carList
                    .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final int position,
                                                SwipeMenu menu, int index) {

                            // Index 0 is the delete item built by the creator; the row is removed
                            // only after the user confirms in the dialog.
                            switch (index) {
                                case 0:
                                    // delete
                                    confirmDeleteVehicle(position);
                                    break;
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * position is the row index in carList. It matches the index in vehicles because the adapter
     * is built over that same list.
     */
    private void confirmDeleteVehicle(final int position) {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitleResId(R.string.invoice_del_attention_title);
        builder.setMessageResId(R.string.invoice_del_attention_msg);
        builder.setGravity2(Gravity.CENTER);

        // Set up the buttons
        builder.setPositiveButtonRes(R.string.invoice_del_attention_sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The vehicle is removed from the list that save reads, so it is left out
                        // of the next request, and the new adapter is attached to the view.
                        vehicles.remove(position);
                        VehicleListAdapter2 adapter = new VehicleListAdapter2(
                                AddCustomersInfoActivity.this, vehicles, 1, -1);
                        carList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButtonRes(R.string.action_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    // 监听相应的控件
    @Override
    public void onClick(View v) {
        // A fresh dialog is built on every click, but only the gender and customer type cases fill
        // and show it.
        BottomListDialog optionDialog = new BottomListDialog(this);
        switch (v.getId()) {
            case R.id.add:   //添加营销活动
                MobclickAgent.onEvent(getApplicationContext(), "CREAT_CUSTOMER_ADD_MARKETIN");
                openMarketing();
                break;
            case R.id.add_customer_gender: // 性别选择
                optionDialog.setItems(new String[]{
                        getString(R.string.addcustomersinfo_men),
                        getString(R.string.addcustomersinfo_women)});
                optionDialog.setListener(genderListener);
                optionDialog.show();
                break;
            case R.id.add_customer_type: // 客户类型
                optionDialog.setItems(new String[]{
                        getString(R.string.addcustomersinfo_personal),
                        getString(R.string.addcustomersinfo_enterprise)});
                optionDialog.setListener(customerTypeListener);
                optionDialog.show();
                break;
            // Type 537 and the current text go to the source screen; the 538 result brings back
            // "source" and "sourceId" in onActivityResult.
            case R.id.potential_source:
                Intent customersPButton = new Intent(this, CustomerSourceActivity.class);
                customersPButton.putExtra("type", 537);
                customersPButton.putExtra("source", potentialSourceText.getText().toString());
                startActivityForResult(customersPButton, 538);
                break;
            case R.id.add_customer_qudao:
                Intent customersButton = new Intent(this, CustomersChannelActivity.class);
                startActivityForResult(customersButton, 966);
                break;
            // The current budget and model list are handed over, and the 955 result replaces all
            // of them.
            case R.id.goto_customerIntention: //其他意向车型
                Intent customerIntention = new Intent(this, CustomerIntentionActivity.class);
                customerIntention.putExtra("targetActivityClass", "addCustomer");
                customerIntention.putExtra("minBudget", minBudget);
                customerIntention.putExtra("maxBudget", maxBudget);
                customerIntention.putExtra("vehicleModeListBeanList", vehicleModeList);
                startActivityForResult(customerIntention, 955);
                break;
            // Three states: null means the types are not loaded yet, so the flag makes the reply
            // open the dialog; an empty list shows a toast; otherwise the dialog opens straight
            // away.
            case R.id.tv_reception_mode://接待方式
                if (receptionTypes == null) {
                    //接待类型获取
                    showReceptionOnLoad = true;
                    requestReceptionTypes();
                } else {
                    if (receptionTypes.size() == 0) {
                        ToastUtil2.show(AddCustomersInfoActivity.this, getString(R.string.no_data_banks));
                    } else {
                        showReceptionDialog();
                    }
                }
                break;
            case R.id.iscome_customerNumId:
                Intent customerButton = new Intent(this, PlaceOrderChooseCarActivity.class);
                customerButton.putExtra("targetActivityClass", getClass());
                if (vehicles != null) {
                    customerButton.putExtra("selectVehicleList", (Serializable) vehicles);
                }
                startActivity(customerButton);
                break;
            // The source picker opens only while sourceName is empty. sourceName is set only when
            // fillFromMember gets a member with a source name, so a preset source cannot be
            // changed here.
            case R.id.add_customer_source://客户来源
                if (StringUtil.isEmpty(sourceName)) {
                    Intent visitButton = new Intent(this, CustomerSourceActivity.class);
                    visitButton.putExtra("source", sourceText.getText());
                    startActivityForResult(visitButton, 988);
                }
                break;
            // In this class the chosen level is read by onNewIntent, which takes the "level",
            // "levelcode", "visitTime" and "defeatReasonCode" extras.
            case R.id.add_customer_level: //客户分级
                Intent allocatedButton = new Intent(this, AddCustomersLevelActivity.class);
                allocatedButton.putExtra("targetActivityClass", getClass());
                allocatedButton.putExtra("doesntDefeat", true);
                allocatedButton.putExtra("status", status);
                allocatedButton.putExtra("doesntDefeat", true);
                startActivity(allocatedButton);
                break;
            case R.id.saveButton: //保存
                saveCustomer();
                break;
            case R.id.isComeLL_LookNumId:/*选择意向品牌*/
                Intent buttonClick = new Intent(this, SelectFullBrandActivity.class);
                buttonClick.putExtra("targetActivityClass", this.getClass());
                startActivity(buttonClick);
                break;
            //选择能看车的日期
            case R.id.check_car_time_text:
                showDatePicker("FIRSTTIME", carCheckedTimeKey);
                break;
        }
    }

    /**
     * Passes the activity ids already chosen. A pick arrives in onNewIntent as a "gift_key" extra.
     */
    private void openMarketing() {
        Intent intent = new Intent(AddCustomersInfoActivity.this, MarketingActivity.class);
        intent.putIntegerArrayListExtra("marketingId", marketingActivityIds);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Handles several kinds of extras in one pass: a marketing gift, an intention model, a
     * looked-at vehicle and a level. Each early return for a full or duplicate list also skips the
     * later sections of the same intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            OnGiftMarketingBean bean = (OnGiftMarketingBean) intent.getSerializableExtra("gift_key");
            if (bean != null) {
                // Ten activities at most: once ten ids are stored, the next one is refused before
                // any view is added.
                if (marketingActivityIds.size() >= 10) {
                    ToastUtil2.show(this, getString(R.string.addmarketactivity_surpasses));
                    return;
                }
                // The view is added before the ids. Both lists then grow together, and null is
                // stored for a missing gift id so index i still pairs an activity with its gift.
                addMarketingView(bean, Integer.valueOf(bean.offlineActivityId.intValue()));
                try {
                    marketingActivityIds.add(Integer.valueOf(bean.offlineActivityId.intValue()));

                    if (bean.id != null) {
                        marketingGiftIds.add(Integer.valueOf(bean.id.intValue()));
                    } else {
                        marketingGiftIds.add(null);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (intent.getSerializableExtra("vehicleModeList") != null) {
                // Five intention models at most, and an id already in subModelIds is refused with
                // a toast.
                if (subModelIds.size() >= 5) {
                    ToastUtil2.show(AddCustomersInfoActivity.this, getString(R.string.addcustomersinfo_surpasses));
                    return;
                }
                VehicleModeListBean vehicleMode = (VehicleModeListBean) intent.getSerializableExtra("vehicleModeList");
                if (vehicleMode != null) {
                    if (subModelIds.contains(vehicleMode.id)) {
                        ToastUtil2.show(AddCustomersInfoActivity.this, getString(R.string.addcustomersinfo_exists));
                        return;
                    }
                    // With brand, series and model names all present, the two-line row with the
                    // model name is used. A brand with no series name uses the single-line row.
                    // Any other combination builds no row, but the id is still recorded below.
                    // Integer.parseInt throws on a non-numeric seriesId.
                    if (!TextUtils.isEmpty(vehicleMode.brandName) && !TextUtils.isEmpty(vehicleMode.seriesName) && !TextUtils.isEmpty(vehicleMode.modelName)) {
                        addCarViewWithType(vehicleMode.brandName + vehicleMode.seriesName, vehicleMode.modelName, Integer.parseInt(vehicleMode.seriesId), vehicleMode.id);
                    } else if (!TextUtils.isEmpty(vehicleMode.brandName) && TextUtils.isEmpty(vehicleMode.seriesName)) {
                        addCarView(vehicleMode.brandName + vehicleMode.seriesName, Integer.parseInt(vehicleMode.seriesId), vehicleMode.id);
                    }
                }
                subModelIds.add(vehicleMode.id + "");
            }
            // 添加看过车的选车(VehicleListItem类)
            if (intent.getSerializableExtra("vehicleList") != null) {
                // Five looked-at vehicles at most; a sixth shows a toast and is dropped.
                if (vehicles.size() >= 5) {

                    ToastUtil2.show(AddCustomersInfoActivity.this, getString(R.string.addcustomersinfo_vehicle));
                    return;
                }
                VehicleListItem vehicleItem = (VehicleListItem) intent.getSerializableExtra("vehicleList");
                vehicles.add(vehicleItem);
                // A new adapter is built, attached to carList and notified, so the list on screen
                // shows the updated data here.
                VehicleListAdapter2 adapter = new VehicleListAdapter2(AddCustomersInfoActivity.this, vehicles,
                        1, -1);
                carList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // levelName is reassigned on every new intent and becomes null when no "level" extra
            // is sent. Only a non-empty level updates the screen.
            levelName = intent.getStringExtra("level");
            if (!TextUtils.isEmpty(levelName)) {
                levelText.setText(levelName);
                levelCode = intent.getStringExtra("levelcode");
                DictionaryResolver.DictionaryResultBean defeatReasonBean = (DictionaryResolver.DictionaryResultBean) intent.getSerializableExtra("defeatReasonCode");
                String visitTime = intent.getStringExtra("visitTime");
                callbackVisitTimeText.setText(visitTime);
                // Level code "28" replaces the planned time with the no-visit text and shows the
                // defeat reason from the extra. Any other level asks the server again, and that
                // 1046 reply overwrites the visit time just set from the extra.
                if ("28".equals(levelCode)) {
                    // 不回访 显示击败原因
                    // 将预计回访时间显示改为不回访

                    callbackVisitTimeText.setText(R.string.follouporder_buhuifang);

                    defeatReasonLayout.setVisibility(View.VISIBLE);
                    defeatReasonText.setText(defeatReasonBean.dictName + "");
                } else {
                    requestPlanVisitTime();
                    defeatReasonLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Inflates one activity row, labels it by position, and wires its delete link.
     * offlineActivityId is captured so that deleting the row can find the matching ids.
     */
    private void addMarketingView(OnGiftMarketingBean bean, final Integer offlineActivityId) {
        final View view = getLayoutInflater().inflate(R.layout.marketing_activity_item, null);
        TextView activity = (TextView) view.findViewById(R.id.activity);
        TextView activityName = (TextView) view.findViewById(R.id.activity_name);
        TextView giftName = (TextView) view.findViewById(R.id.gift_name);

        if (!StringUtil.isEmpty(bean.offlineActivityName)) {
            activityName.setText(bean.offlineActivityName);
        } else {
            activityName.setText("");
        }

        if (!StringUtil.isEmpty(bean.giftName)) {
            giftName.setText(bean.giftName);
        } else {
            giftName.setText("");
        }

        final View dottedLine = view.findViewById(R.id.dotted_line);
        final TextView deleteText = (TextView) view.findViewById(R.id.delete);
        // The label is computed before addView, so when two rows are already present the new row
        // reads "活动3".
        activity.setText("活动" + (marketingLayout.getChildCount() + 1));
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (marketingLayout != null) {
                    marketingLayout.removeView(view);
                    int size = marketingActivityIds.size();
                    // Walks backward so that removing index i does not shift entries still to be
                    // checked. Every entry with this activity id is removed from both lists at the
                    // same index.
                    for (int i = size - 1; i >= 0; i--) {

                        if (marketingActivityIds.get(i).equals(offlineActivityId)) {
                            try {
                                marketingActivityIds.remove(i);
                                marketingGiftIds.remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Line fix-up and relabelling run after removeView so they see only the
                    // remaining rows. Deleting the second of three rows relabels the third as
                    // "活动2".
                    updateDottedLines(marketingLayout, dottedLine);

                    //更改营销活动字
                    for (int i = 0; i < marketingLayout.getChildCount(); i++) {
                        View child = marketingLayout.getChildAt(i);

                        if (child != null) {
                            TextView activity = (TextView) child.findViewById(R.id.activity);

                            if (activity != null) {
                                activity.setText("活动" + (i + 1));
                            }
                        }
                    }
                    // updateDottedLines always makes the layout visible, so this later check is
                    // what hides it once the last row is gone.
                    if (null != marketingLayout && marketingLayout.getChildCount() == 0) {
                        marketingLayout.setVisibility(View.GONE);
                    }

                    ToastUtil.makeText(AddCustomersInfoActivity.this, "已删除");
                }
            }
        });

        marketingLayout.addView(view);
        updateDottedLines(marketingLayout, dottedLine);
    }


    /**
     * Keeps a dotted separator under every row except the last: the last child's line is hidden
     * and, with two or more rows, every earlier line is shown. Example: adding a second row hides
     * that row's own line and shows the first row's line again.
     */
    private void updateDottedLines(LinearLayout marketingLayout, View line) {
        if (null != marketingLayout) {

            if (marketingLayout.getChildCount() == 0) {
                line.setVisibility(View.GONE);
            } else if (marketingLayout.getChildCount() >= 1) {
                line.setVisibility(View.VISIBLE);

                //删除多余的线
                View deleteDottedView = marketingLayout.getChildAt(marketingLayout.getChildCount() - 1);

                if (null != deleteDottedView) {
                    View deleteDotedLine = deleteDottedView.findViewById(R.id.dotted_line);
                    if (deleteDotedLine != null) {
                        deleteDotedLine.setVisibility(View.GONE);
                    }
                }

                if (marketingLayout.getChildCount() >= 2) {
                    for (int i = 0; i < marketingLayout.getChildCount() - 1; i++) {
                        View view = marketingLayout.getChildAt(i);
                        if (view != null) {
                            View lineView = view.findViewById(R.id.dotted_line);
                            if (lineView != null) {
                                lineView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            marketingLayout.setVisibility(View.VISIBLE);
        } else {
            marketingLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * 只有品牌 没有车系名称
     *
     * @param carType
     */
    private void addCarView(String carType, int seriesId, final String moudleId) {
        View view = getLayoutInflater().inflate(R.layout.appointment_car_child, null);
        TextView childText = (TextView) view.findViewById(R.id.car_name);
        TextView childCarType = (TextView) view.findViewById(R.id.car_type);
        TextView seriesIdText = (TextView) view.findViewById(R.id.car_id);

        childText.setText(carType);
        seriesIdText.setText(seriesId + "");
        childCarType.setVisibility(View.GONE);
    }

    /**
     * 品牌 和 车系名称 都有的情况
     *
     * @param carName
     * @param carType
     */
    private void addCarViewWithType(String carName, String carType, int seriesId, final String moudleId) {
        View view = getLayoutInflater().inflate(R.layout.appointment_car_child, null);
        TextView childName = (TextView) view.findViewById(R.id.car_name);
        TextView childType = (TextView) view.findViewById(R.id.car_type);
        TextView seriesIdText = (TextView) view.findViewById(R.id.car_id);

        childName.setText(carName);
        childType.setText(carType);
        seriesIdText.setText(seriesId + "");
    }

    // 保存基本信息
    private void saveCustomer() {
        // Checks the fields in this order and stops at the first failure with a toast: name;
        // contact person and phone for non-personal types; source; potential source; info source;
        // the part-time staff pair; reception type; communication detail. Nothing is sent unless
        // every check passes.
        int methodId = 1008;
        SaveCustomerRequest request = new SaveCustomerRequest();
        String type = customerTypeText.getText().toString();
        // 判断客户姓名
        if (TextUtils.isEmpty(customerNameEdit.getText().toString().trim())) {
            ToastUtil2.show(this, getString(R.string.check_order_enterprise));
            return;
        } else
            request.memberName = customerNameEdit.getText().toString().trim();
        //判断客户类型
        if (getString(R.string.addcustomersinfo_personal).equals(type)) {
            request.typeCode = 1;
        } else {
            request.typeCode = 2;
            //判断企业客户类型的联系人
            if (StringUtil.isEmpty(customerPersonEdit.getText().toString().trim())) {
                ToastUtil2.show(this, getString(R.string.check_order_contacts));
                return;
            } else
                request.person = customerPersonEdit.getText().toString().trim();
            //判断企业客户类型的联系人电话
            if (StringUtil.isEmpty(telEdit.getText().toString().trim())) {
                ToastUtil2.show(this, getString(R.string.check_other_contacts));
                return;
            } else
                request.tel = telEdit.getText().toString().trim();
        }
        //客户性别类型判断
        if (!TextUtils.isEmpty(genderText.getText())) {
            //男
            if (genderText.getText().equals(
                    getString(R.string.addcustomersinfo_men))) {
                request.sex = 0;
            } else if (genderText.getText().equals(
                    getString(R.string.addcustomersinfo_women))) {//女
                request.sex = 1;
            } else {//不确定
                request.sex = 2;
            }
        } else {
            // An empty gender is sent as 2, the same value as any label other than the men or
            // women strings.
            request.sex = 2;
        }
        //联系电话
        request.mobile = telText.getText().toString();
        // 客户来源判断
        if (TextUtils.isEmpty(sourceCode)) {
            ToastUtil2.show(this, getString(R.string.addcustomersinfo_selectsource));
            return;
        } else
            request.source = sourceCode;
        if (StringUtil.isEmpty(potentialSourceCode)) {//潜在来源判断
            ToastUtil2.show(this, getString(R.string.addcustomersinfo_potential));
            return;
        } else
            request.potentialSource = NumberUtil.parseIntegerSafe(potentialSourceCode);
        // Both the id and the shown name must be non-empty, so a channel id with no text still
        // fails.
        if (StringUtil.isEmpty(infoSourceId) || StringUtil.isEmpty(channelText.getText().toString())) {//信息来源判断
            ToastUtil2.show(this, getString(R.string.addcustomersinfo_channel));
            return;
        }
        String phone = partJobPhoneEdit.getText().toString().trim();//兼职人员电话
        String name = partJobNameEdit.getText().toString().trim();  //兼职人员姓名

        // Part-time phone and name go together: a phone under 11 characters fails, a phone without
        // a name fails, a name without a phone fails, and both empty passes. Example: a
        // 7-character phone is refused here.
        if (!StringUtil.isEmpty(phone) && phone.length() < 11) {//判断手机号码大于等于11位
            ToastUtil2.show(this, getString(R.string.warnt_job_phone));
            return;
        }
        if (!StringUtil.isEmpty(phone) && StringUtil.isEmpty(name)) {//判断兼职人员姓名
            ToastUtil2.show(this, getString(R.string.warnt_job_name));
            return;
        }
        if (StringUtil.isEmpty(phone) && !StringUtil.isEmpty(name)) {
            ToastUtil2.show(this, getString(R.string.warnt_input_job_phone));
            return;
        }

        request.partTimersMobile = phone;
        request.groundPromotionName = name;

        String remarks = remarksEdit.getText().toString().trim();//备注
        if (!TextUtils.isEmpty(remarks)) {
            request.remarks = remarks;
        }
        request.infoSource = infoSourceId;
        request.deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
        request.level = levelCode;

        request.isCross = isCross;

        // For level "28", planTrackerTime is left unset, because the view then holds the no-visit
        // text rather than a time.
        if (!"28".equals(levelCode)) {
            request.planTrackerTime = callbackVisitTimeText.getText().toString();
        }

        // 每次保存重新生成看车id集合
        lookVehicleIds.clear();
        for (VehicleListItem v : vehicles) {
            lookVehicleIds.add(v.getId() + "");
        }

        request.lookVehicleIdList = lookVehicleIds;

        if (subModelIds != null) {
            request.subModelIdList = subModelIds;
        }

        request.deptId = SharePreferenceUtil
                .getAttributeByKey(this, "deptId", 0) + "";

        request.opType = "1";

        // 将意向价格和意向车型的id或者品牌名传给后台
        request.maxBudget = maxBudget;

        request.minBudget = minBudget;

        request.seresIdList = seriesIds;

        request.vehicleIdList = vehicleIds;

        request.vehicleBrand = vehicleBrand;

        // 接待类型
        if (StringUtil.isEmpty(receptionModeText.getText().toString())) {
            ToastUtil2.show(this, getString(R.string.reception_not_select));
            return;
        } else {
            // The in-store label sends id 1 directly. Any other label uses the code picked in
            // onResponse, parsed by NumberUtil.parseIntegerSafe.
            if (receptionModeText.getText().toString().equals(getString(R.string.thes1_store))) {
                request.receptionTypeId = 1;
            } else {
                request.receptionTypeId = NumberUtil.parseIntegerSafe(receptionTypeCode);
            }
        }
        //沟通信息不能为空
        if (TextUtils.isEmpty(communicateDetailEdit.getText().toString())) {
            ToastUtil2.show(this, getString(R.string.follouporder_inputcommunication));
            return;
        }
        if (TextUtils.isEmpty(communicateDetailEdit.getText().toString().trim())) {
            ToastUtil2.show(context.getApplicationContext(),
                    context.getApplicationContext().getString(R.string.follouporder_input_only_space));
            return;
        }
        // After the empty and spaces-only checks above, text shorter than 10 characters once
        // trimmed is refused. Example: "  hello  " trims to 5 characters.
        if (communicateDetailEdit.getText().toString().trim().length() < 10) {
            ToastUtil2.show(this, getString(R.string.follouporder_insufficient_number));
            return;
        }

        // The untrimmed text is sent, so leading and trailing spaces reach the request.
        request.communicateDetail = communicateDetailEdit.getText().toString();

        request.activityGiftList = buildActivityGiftList();
        //联网保存
        go(methodId, new Pair(methodId, request), true, R.string.saving,
                false, false);
    }

    /**
     * Pairs marketingActivityIds[i] with marketingGiftIds[i], and a null gift leaves giftId unset.
     * Example: ids [5, 9] with gifts [null, 3] give {activity 5} and {activity 9, gift 3}. An
     * exception on one index skips only that entry.
     */
    private List<ActivityGiftBean> buildActivityGiftList() {
        List<ActivityGiftBean> l = new ArrayList<>();

        if (marketingActivityIds != null && marketingActivityIds.size() > 0) {

            for (int i = 0; i < marketingActivityIds.size(); i++) {
                try {
                    ActivityGiftBean b = new ActivityGiftBean();
                    b.activityId = (long) marketingActivityIds.get(i).intValue();

                    if (marketingGiftIds.get(i) != null) {
                        b.giftId = (long) marketingGiftIds.get(i).intValue();
                    }

                    l.add(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return l;
    }

    /**
     * Rebuilds both lists from receptionTypes in one loop, which keeps names and codes
     * index-aligned for onResponse.
     */
    private void buildReceptionLists() {
        //本地接待类型获取
        receptionDictCodes = new ArrayList<>();
        receptionDictNames = new ArrayList<>();
        for (ReceptionTypeResolver.ReceptionTypeBean bean : receptionTypes) {
            receptionDictCodes.add(bean.dictCode);
            receptionDictNames.add(bean.dictName);
        }
    }

    /**
     * Tag 541 comes back as responseTags in onResponse, and that is how the result of this picker
     * is recognised there.
     */
    private void showReceptionDialog() {
        new SelectDialog(this, receptionDictNames,
                541, this).show();
    }

    // 查询预计回访时间
    private void requestPlanVisitTime() {
        // Sends method 1046 with the current levelCode. A deptId that is not numeric, or an areaId
        // of another type, is printed and skipped, so the request still goes out with that field
        // left at its default.
        int methodId = 1046;
        GetPlanVisitTimeRequest request = new GetPlanVisitTimeRequest();
        request.levelCode = levelCode;
        request.status = 1;
        try {
            request.deptId = Integer
                    .valueOf((String) SharePreferenceUtil.getAttributeByKey(
                            this, "deptId", 0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            request.areaId = (Integer) SharePreferenceUtil
                    .getAttributeByKey(this, "areaId", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        go(methodId, new Pair(methodId, request), false, R.string.saving,
                false, false);
    }

    /**
     * 联网回来后处理数据的回调方法
     */
    @Override
    public void onSuccess(Response response) {
        // The response tag is the method id given to go(), parsed back to an int. In each case,
        // status 1001 is the success branch and any other status shows the server's msg.
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {

            case 1008://联网保存
                SaveCustomerResolver result = (SaveCustomerResolver) response.getData();
                if (result.status == 1001) {
                    ToastUtil2.show(this, getString(R.string.addcustomersinfo_savesuccess));
                    //清除添加的车型数据
                    if (vehicleModeList != null) vehicleModeList.clear();
                    openCustomerDetail(result);
                } else {
                    ToastUtil2.show(this, result.msg);
                }
                break;

            case 1046://预计回访时间
                GetPlanVisitTimeResolver result1 = (GetPlanVisitTimeResolver) response.getData();
                if (result1.status == 1001) {
                    GetPlanVisitTimeResolver.PlanVisitTimeResultBean resultBean = result1.re;
                    if (resultBean != null) {
                        // A 1001 reply sets the visit time, level name and levelCode together,
                        // replacing the "1"/"N" values set in bindViews.
                        callbackVisitTimeText.setText(resultBean.planTrackeTime);
                        levelText.setText(resultBean.levelName);
                        levelCode = resultBean.level;
                    }
                } else {
                    ToastUtil2.show(this, result1.msg);
                }
                break;
            case 1069: //接待方式
                ReceptionTypeResolver result4 = (ReceptionTypeResolver) response.getData();
                // A successful but empty list still sets receptionTypes, so later taps show the
                // no-data toast instead of requesting again.
                if (result4.status == 1001) {
                    receptionTypes = result4.re;
                    if (receptionTypes != null && receptionTypes.size() > 0) {
                        //本地接待类型获取
                        buildReceptionLists();
                        if (showReceptionOnLoad) {
                            showReceptionDialog();
                        }
                    }
                } else {//接口返回的数据状态错误
                    ToastUtil2.show(this, result4.msg);
                }
                break;
        }
    }

    // 进入新的界面（客户详情）
    private void openCustomerDetail(SaveCustomerResolver result) {
        // Passes the new id from result.re and the "tel" extra this screen was started with.
        // finish() removes the form so back navigation does not return to it.
        Intent back = new Intent(AddCustomersInfoActivity.this,
                CustomerDetailActivity.class);

        back.putExtra(CustomerDetailActivity.ORIGIN_KEY, 0);
        try {
            back.putExtra("id", String.valueOf(result.re));
            back.putExtra("mobile", getIntent().getStringExtra("tel"));
            back.putExtra("backflag", 0x20D);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(back);
        finish();

    }

    // 用传入的客户信息填充界面
    private void fillFromMember(MemberInfoDto dto) {
        // status and isCross are read even when dto is null. The "tel" extra, when present,
        // overrides the member's mobile.
        lookVehicleIds = new ArrayList<>();
        Intent intent = getIntent();
        status = intent.getIntExtra("status", -1);
        isCross = intent.getIntExtra("isCross", 2);
        if (dto != null) {
            if (!TextUtils.isEmpty(dto.typeName)) {
                customerTypeText.setText(dto.typeName);
            }
            if (!StringUtil.isEmpty(dto.memberName)) {
                customerNameEdit.setText(dto.memberName);
                try {
                    customerNameEdit.setSelection(customerNameEdit.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // typeCode 1 hides the contact rows, as the personal choice in the type picker does.
            // Any other code shows them and fills in the stored contact values.
            if (dto.typeCode.intValue() == 1) {
                customerPersonLayout.setVisibility(View.GONE);
                telLayout.setVisibility(View.GONE);
            } else {
                customerPersonLayout.setVisibility(View.VISIBLE);
                telLayout.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(dto.person)) {
                    customerPersonEdit.setText(dto.person);
                }
                if (!StringUtil.isEmpty(dto.tel)) {
                    telEdit.setText(dto.tel);
                }
            }
            if (dto.sex.intValue() == 0) {
                genderText.setText("男");
            } else if (dto.sex.intValue() == 1) {
                genderText.setText("女");
            } else {
                genderText.setText("不确定");
            }
            // A non-empty source name is stored in sourceName, which makes onClick skip the source
            // picker from then on.
            if (!StringUtil.isEmpty(dto.sourceName)) {
                sourceName = dto.sourceName;
                sourceText.setText(sourceName);
                ViewDecorator.setRightDrawable(this, sourceText, -1);
            }
            if (!StringUtil.isEmpty(dto.infoSourceName)) {
                channelText.setText(dto.infoSourceName);
            }
            if (!StringUtil.isEmpty(dto.remarks)) {
                remarksEdit.setText(dto.remarks);
            }
            if (!StringUtil.isEmpty(dto.mobile)) {
                telText.setText(dto.mobile);
            }
            // Both values are converted with NumberUtil.toStringSafe; saveCustomer requires both
            // to be non-empty before it sends.
            sourceCode = NumberUtil.toStringSafe(dto.sourceCode);
            infoSourceId = NumberUtil.toStringSafe(dto.infoSourceCode);
        }
        String tel = intent.getStringExtra("tel");
        if (!TextUtils.isEmpty(tel)) {
            telText.setText(tel);
        }
    }

    /**
     * 挑选后返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result with null data is ignored whatever the request code. Each case copies the
        // display text and the id that saveCustomer sends.
        if (data != null) {
            switch (requestCode) {
                case 538:
                    String potentialSource = data.getStringExtra("source");
                    potentialSourceCode = data.getStringExtra("sourceId");
                    potentialSourceText.setText(potentialSource);
                    break;
                case 999://客户分级
                    levelName = data.getStringExtra("level");
                    levelCode = data.getStringExtra("levelcode");
                    levelText.setText(levelName);
                    break;
                case 988: // 获取来源
                    String source = data.getStringExtra("source");
                    sourceText.setText(source);
                    sourceCode = data.getStringExtra("sourceId");
                    break;
                case 955:
                    minBudget = data.getStringExtra("minBudget");
                    maxBudget = data.getStringExtra("maxBudget");
                    vehicleIds = data.getStringArrayListExtra("vehicleModel");
                    seriesIds = data.getStringArrayListExtra("vehicleSeries");
                    vehicleModeList = (ArrayList<VehicleModeListBean>) data.getSerializableExtra("vehicleModeListBeanList");
                    // Every 955 field is replaced, so a missing extra sets that field to null.
                    // Brand names are joined with commas, for example [A, B] becomes "A,B". A null
                    // or empty list leaves vehicleBrand as the empty string.
                    List<String> b = data.getStringArrayListExtra("vehicleBrand");
                    vehicleBrand = "";
                    StringBuilder sb = new StringBuilder();
                    if (b != null && b.size() > 0) {
                        for (String vehicle : b) {
                            if (sb.length() > 0) {
                                sb.append(",").append(vehicle);
                            } else {
                                sb.append(vehicle);
                            }
                        }
                        vehicleBrand = sb.toString();
                    }
                    break;
                case 966://信息来源
                    channelText.setText(data.getStringExtra("channel")); /* 信息来源名称*/
                    infoSourceId = data.getStringExtra("channelId");        /*信息来源ID*/
                    break;
            }
        }
    }

    /**
     * Reuses the cached widget for key, and removes the "date_spinner" fragment first if the
     * widget is already added, so only one picker is on screen. Only the FIRSTTIME key gets a
     * setup and has its result applied.
     */
    private void showDatePicker(final String key, String timeType) {
        DateWheelWidget dlg = this.wheelWidgets.get(key);
        if (dlg == null) {
            dlg = new DateWheelWidget(context, "date_spinner");
            this.wheelWidgets.put(key, dlg);
        }
        if (dlg.isAdded()) {
            removeFragment("date_spinner");
        }
        if (key.equals("FIRSTTIME")) {
            long nowdate = System.currentTimeMillis();
            Calendar beginday = Calendar.getInstance();
            beginday.setTime(new Date(nowdate));
            Calendar calendar = (Calendar) beginday.clone();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm");

            visitDate = calendar.getTime();
            // Starts from the current time, with the window "08:00-20:00" and app.maxRetries + 1
            // passed to the widget. The initial text uses the same pattern as the format argument.
            dlg.setup(
                    sdf.format(calendar.getTime()),
                    "08:00-20:00", app.maxRetries + 1,
                    "yyyy-MM-dd EEEE HH:mm");
            dlg.setSelectedDate(visitDate);
        }
        dlg.setResultCallback(new ResultCallback() {

            @Override
            public void onResult(Object obj) {
                final Object selected = obj;
                // The result is applied on a later pass of the main thread through a new Handler.
                new Handler().post(new Runnable() {

                    @Override
                    @SuppressLint("NewApi")
                    public void run() {

                        if (selected instanceof Date
                                && key.equals("FIRSTTIME")
                                && !TextUtils.isEmpty(key)) {
                            visitDate = (Date) selected;
                            Date nowdate = new Date(System.currentTimeMillis());
                            // A date at or before now is refused with a toast and the picker stays
                            // open. Otherwise every registered time view gets the "yyyy-MM-dd
                            // HH:mm" text and the picker is removed.
                            if (visitDate.compareTo(nowdate) <= 0) {
                                ToastUtil2.show(AddCustomersInfoActivity.this, getString(R.string.addcustomersinfo_dateerror));
                            } else {
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                visitTimeString = sdf.format(visitDate);
                                for (String v : timeTextViews.keySet()) {
                                    timeTextViews.get(v).setText(
                                            sdf.format(visitDate));
                                }
                                removeFragment("date_spinner");
                            }
                        }
                    }
                });
            }
        });
        showFragment("date_spinner", -1, dlg);
    }

    /**
     * Works like percentHandler, but for the remarks field: with 12 characters, "%/100" shows
     * "12/100".
     */
    Handler remarksCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                remarksCountText.setText(remarksCountFormat.replace("%", msg.obj + ""));
            }
        }
    };

    String remarksCountFormat = "%/100";          //备注总字数显示

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * The activity is registered as a TextWatcher only on remarksEdit, so this counts the remarks
     * field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //计算备注字数
        int countNum = remarksEdit.getText().length();
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = countNum;
        remarksCountHandler.sendMessage(msg);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 选取后的回调函数
     *
     * @param w            选择的字符串的数组的下标
     * @param selected     值
     * @param customTag    标签
     * @param responseTags 参数
     */
    @Override
    public void onResponse(int w, String selected, ArrayList<String> customTag,
                           int responseTags) {
        // Only tag 541 is handled. w indexes receptionDictCodes, which lines up with the names
        // shown by showReceptionDialog.
        switch (responseTags) {
            case 541:       //接待方式
                receptionModeText.setText(selected);
                receptionTypeCode = receptionDictCodes.get(w);
                break;
        }
    }

    /**
     * Set by a reception tap made before the types are loaded, so that the 1069 reply opens the
     * dialog. Nothing in this class sets it back to false.
     */
    private boolean showReceptionOnLoad = false;//加载时即显示接待页面

}
