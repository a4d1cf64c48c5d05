/*
 * Collects the parts of a sales order on one screen and sends it to the server either as a saved
 * draft (status 1) or as a submitted order (status 2). Choices are chained: a distributor must be
 * picked before a vehicle, and a vehicle before finance terms, while installment payment also
 * requires the bank fields. Each remote call goes through go with a numeric code that is also put
 * in the Pair, and onSuccess switches on the response tag with the same four codes. Picker results
 * come back through onActivityResult and onNewIntent, and buildOrderCreateRequest copies whatever
 * state is set at the moment of saving into one request.
 */
package com.norsalor.orders.detail.create.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.util.Pair;
import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;
import com.norsalor.manage.distributorlist.activity.DistributorSearchActivity;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.manage.distributorlist.http.DistributorDetailRequest;
import com.norsalor.manage.distributorlist.http.DistributorDetailResolver;
import com.norsalor.orders.detail.banks.BanksDistributionActivity;
import com.norsalor.orders.detail.create.http.create.DistSaleOrderVehicle;
import com.norsalor.orders.detail.create.http.create.OrderCreateRequest;
import com.norsalor.orders.detail.create.http.create.OrderCreateResolver;
import com.norsalor.orders.detail.create.http.ordermodel.OrderModelBean;
import com.norsalor.orders.detail.create.http.ordermodel.OrderModelRequest;
import com.norsalor.orders.detail.create.http.ordermodel.OrderModelResolver;
import com.norsalor.orders.detail.finance.activity.FinanceInfoActivity;
import com.norsalor.orders.detail.finance.http.bean.FinanceInfoBean;
import com.norsalor.orders.detail.finance.http.info.DistributorFinanceProductsDto;
import com.norsalor.orders.detail.finance.http.info.FinanceInfoRequest;
import com.norsalor.orders.detail.finance.http.info.FinanceInfoResolver;
import com.norsalor.orders.detail.status.StatusMapper;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailBean;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 下订单
 * 
 */
public class OrderCreateActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** 控件,控件实例,包括销售门店,经办人等*/
    private TextView       salesStoreText, supportStoreText, receptionText,
            distributorNameText, certificateCodeText, creditBalanceText, financeBalanceText,
            cooperationWaysText, financeProductsText, downPaymentPercentText, downPaymentTotalText;

    /** 控件，购车信息布局，其中包括车型、出交日期，发动机号等信息*/
    private TextView       vehicleTimeText, vehicleCarNameText, vehicleDeleteButton,
            vehicleStoreText, vehicleFrameText, vehicleEngineText, vehicleHostingText,
            vehicleFloorPriceText;

    /** 控件，其中包括持卡人，预留证件号码等信息*/
    private EditText       cardOwnerInput, reservedNumberInput, reservedCertificateInput,
            openingCityInput, subBranchNameInput, cardNumberInput;
    /**
     * Not typed by the user: its text is set only from the bank picker result (code 866), and
     * whether it is empty decides if bankId and bankAbbreviation go into the request.
     */
    private TextView       openingBankText;

    /** 保存按钮和保存提交按钮*/
    private TextView       saveButton, submitButton;

    /** 布局，其中购车信息布局和银行信息布局*/
    private LinearLayout   bankInfoLayout;
    /**
     * The first four layouts are tap targets that open picker screens; vehicleCardLayout is the
     * card that is visible only while a vehicle is selected.
     */
    private RelativeLayout financeLayout, vehicleLayout, distributorLayout, openingBankLayout,
            vehicleCardLayout;

    /**
     * Visible only when the distributor can still be changed, that is when no subscribe detail
     * came with the starting intent.
     */
    private ImageView      distributorArrow;

    /** 用户名，user_id*/
    private String         userName;
    /**
     * Read from preferences as a string, set to 0 when missing or not numeric, then replaced by
     * the channel manager id when the order starts from feedback; sent with the 1418 and 1414
     * requests.
     */
    private Long           userId;

    /** 操作数据，其中包括大区，渠道经理，销售经理，经办人，经销商，车型等信息*/
    private OrderModelBean          orderModel;
    /**
     * Reply of the 1414 call; supplies the remaining credit, credit validity and finance city to
     * the order request.
     */
    private DistributorFinanceProductsDto financeProducts;
    /**
     * Terms returned by the finance screen; null until chosen, and reset whenever the vehicle or
     * the distributor changes.
     */
    private FinanceInfoBean         financeInfo;
    /**
     * The one selected vehicle; the request carries at most one vehicle line built from it.
     */
    private VehicleDisplayInfo      vehicle;
    /**
     * First set from the distributor picker result, then replaced by a new instance built from the
     * 1087 detail reply.
     */
    private Distributor             distributor;

    /** 看车反馈的客户信息*/
    private SubscribeDetailBean subscribeDetail;
    /**
     * Unmasked credit balance kept aside so the label can show the placeholder; null after a
     * distributor change and when the last 1414 balance was not a positive number.
     */
    private String              creditBalanceValue;
    /**
     * Supply department name and id start from preferences or the feedback data and are
     * overwritten by the selected vehicle's depot; they reach the request only when orderModel is
     * loaded.
     */
    private String              supplyDeptName;
    private int                 supplyDeptId;

    /**
     * Bank id and abbreviation come from the bank picker, are reset to 0 and null by
     * clearFinanceInfo, and are sent only when the bank name label is non-empty.
     */
    private int                 bankId;
    private String              bankAbbreviation;

    /** 从工作界面切换到该订单界面*/
    private boolean             fromWorkFragment = false;

    /**
     * Order matters here: initViews runs initData, which settles userId, before loadOrderModel
     * puts userId into the 1418 request; called the other way round the request would carry a null
     * userId.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {//初始化控件等
        super.onCreateContent(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // An orderType of 550 marks entry from the work screen; a successful order then opens
            // the homepage instead of finishing with a result code.
            int orderType = intent.getIntExtra("orderType", 0);
            fromWorkFragment = (orderType == 550);
        }
        initViews();
        loadOrderModel();
    }

    /** 初始化视图等*/
    private void initViews() {
        // Views are bound before initData runs, because initData sets text, visibility and
        // listeners on them.
        salesStoreText = (TextView) findViewById(R.id.fx_order_sales_store);
        supportStoreText = (TextView) findViewById(R.id.fx_order_support_store);
        receptionText = (TextView) findViewById(R.id.fx_order_reception);
        distributorNameText = (TextView) findViewById(R.id.fx_distributor_name);
        certificateCodeText = (TextView) findViewById(R.id.fx_order_certificate_code);
        creditBalanceText = (TextView) findViewById(R.id.fx_order_credit_balance);
        financeBalanceText = (TextView) findViewById(R.id.fx_finance_balance);
        cooperationWaysText = (TextView) findViewById(R.id.fx_order_cooperation_ways);
        financeProductsText = (TextView) findViewById(R.id.fx_order_finance_products);
        downPaymentPercentText = (TextView) findViewById(R.id.fx_order_down_payment_percent);
        downPaymentTotalText = (TextView) findViewById(R.id.fx_order_down_payment_total);
        vehicleCardLayout = (RelativeLayout) findViewById(R.id.vehicle_layout);
        vehicleTimeText = (TextView) findViewById(R.id.fx_vehicle_time);
        vehicleCarNameText = (TextView) findViewById(R.id.vehicle_car_name);
        vehicleDeleteButton = (TextView) findViewById(R.id.vehicle_delete_but);
        vehicleStoreText = (TextView) findViewById(R.id.fx_vehicle_store);
        vehicleFrameText = (TextView) findViewById(R.id.fx_vehicle_frame);
        vehicleEngineText = (TextView) findViewById(R.id.fx_vehicle_engine);
        vehicleHostingText = (TextView) findViewById(R.id.fx_vehicle_hostling);
        vehicleFloorPriceText = (TextView) findViewById(R.id.fx_vehicle_floor_price);
        cardOwnerInput = (EditText) findViewById(R.id.fx_card_owner);
        reservedNumberInput = (EditText) findViewById(R.id.fx_reserved_number);
        reservedCertificateInput = (EditText) findViewById(R.id.fx_reserved_certificate);
        openingBankText = (TextView) findViewById(R.id.fx_opening_bank);
        openingBankLayout = (RelativeLayout) findViewById(R.id.fx_opening_bank_layout);
        openingCityInput = (EditText) findViewById(R.id.fx_opening_city);
        subBranchNameInput = (EditText) findViewById(R.id.fx_sub_branch_name);
        cardNumberInput = (EditText) findViewById(R.id.fx_card_number);
        saveButton = (TextView) findViewById(R.id.fx_order_save_button);
        submitButton = (TextView) findViewById(R.id.fx_order_submit_button);
        bankInfoLayout = (LinearLayout) findViewById(R.id.bank_info_layout);
        financeLayout = (RelativeLayout) findViewById(R.id.fx_finance_layout);
        vehicleLayout = (RelativeLayout) findViewById(R.id.fx_vehicle_layout);
        distributorLayout = (RelativeLayout) findViewById(R.id.fx_distributor_layout);
        distributorArrow = (ImageView) findViewById(R.id.fx_distributor_arrow);

        initData();
    }

    /** 初始化数据
     * */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A positive id starts a 1087 detail load whose reply fills the distributor, so the
            // screen can open with a distributor already chosen; the default 0 means none.
            long delearsId = intent.getLongExtra("delears_id", 0);
            if (delearsId > 0) {//加载经销商详细信息
                loadDistributorDetail(delearsId);
            }

            // Whether this is null decides the store names, whether the distributor can be
            // changed, which userId is used, the result code and the appointment fields of the
            // request.
            subscribeDetail = (SubscribeDetailBean) intent.getSerializableExtra("look_car_feed_back_customer_info");
        }
        //经办人信息，即“接待”信息
        userName = (String) SharePreferenceUtil.getAttributeByKey(this, "userName", 0);//经办人信息，即“接待”信息

        //初始化布局
        String salesStore;

        // Without feedback data, both the sales store and the supply department are the logged-in
        // user's department from preferences; the deptId preference is stored as a string and
        // parsed here.
        if (subscribeDetail == null) {//没反馈信息
            salesStore = (String) SharePreferenceUtil.getAttributeByKey(this, "deptName", 0);
            //供应部门信息
            supplyDeptId = Integer.parseInt((String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0));
            supplyDeptName = (String) SharePreferenceUtil.getAttributeByKey(this, "deptName", 0);
        } else {//订单上方销售门店，显示各种部门名称
            // With feedback data, the sales store is the applying department and the supply
            // department is the shown department; the id is parsed through its string form.
            salesStore = subscribeDetail.applyDept;
            supplyDeptId = Integer.parseInt(subscribeDetail.showDeptId + "");
            supplyDeptName = subscribeDetail.showDept;
        }

        salesStoreText.setText(salesStore);//销售门店
        supportStoreText.setText(supplyDeptName);//供货门店

        findViewById(R.id.distribute_title_left_btn).setOnClickListener(this);

        receptionText.setText(userName);//接待人员

        financeLayout.setOnClickListener(this);//金融产品选择

        // A distributor that comes from feedback is fixed: its row gets no click listener and the
        // arrow is hidden.
        if (subscribeDetail == null) {//没有反馈界面下单的
            distributorLayout.setOnClickListener(this);//经销商
            distributorArrow.setVisibility(View.VISIBLE);//选择经销商按钮
        } else {
            distributorLayout.setOnClickListener(null);//经销商
            distributorArrow.setVisibility(View.INVISIBLE);//选择经销商按钮
        }

        vehicleLayout.setOnClickListener(this);//车型选择
        saveButton.setOnClickListener(this);//保存
        submitButton.setOnClickListener(this);//保存并提交
        vehicleDeleteButton.setOnClickListener(this);//删除某个车型
        openingBankLayout.setOnClickListener(this);//开户行自动填充

        // The vehicle card stays hidden until a vehicle is shown, and the bank section until
        // installment terms are chosen.
        vehicleCardLayout.setVisibility(View.GONE);
        bankInfoLayout.setVisibility(View.GONE);

        vehicleFloorPriceText.setOnClickListener(this);//底价
        creditBalanceText.setOnClickListener(this);//可用授信额度

        // A missing or non-numeric userId preference makes Long.valueOf fail, and the catch falls
        // back to 0.
        try {
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
        } catch (Exception e) {
            userId = 0L;
        }

        // The channel manager id from feedback is applied after the preference fallback, so it
        // always wins when feedback data is present.
        if (subscribeDetail != null) {
            userId = subscribeDetail.channelManagerId;
        }

    }

    //*********************************订单提交
    /**提交订单信息
     * <p>
     * reqCode = 1411
     */
    private void submitOrderCreate(OrderCreateRequest bean) {
        // The reply arrives in onSuccess under tag 1411, which finishes the screen or opens the
        // homepage on success.
        go(1411, new Pair(Integer.valueOf(1411), bean), true, R.string.loading, false, false);
    }

    // ********************************跳转页面数据接口
    /**
     * 根据经销商id查询经销商详情，
     * <p>
     * reqCode = 1087.
     */
    private void loadDistributorDetail(long distId) {
        // The reply, handled under tag 1087, rebuilds the distributor, triggers the 1414 finance
        // load and clears any chosen vehicle and finance terms.
        DistributorDetailRequest bean = new DistributorDetailRequest();
        bean.distributorId = distId;
        go(1087, new Pair(Integer.valueOf(1087), bean), true, R.string.loading, false, false);
    }

    /**创建订单，在提交订单的时候调用
     * @param orderStatus 1 创建；2  已提交
     */
    private OrderCreateRequest buildOrderCreateRequest(int orderStatus) {
        // Each section is copied only when its source is non-null, so a save with no vehicle or no
        // finance terms leaves those request fields at their defaults. Save passes status 1,
        // submit passes 2.
        OrderCreateRequest result = new OrderCreateRequest();
        result.orderStatus = orderStatus;
        result.createPerson = this.userName;
        result.updatePerson = this.userName;
        //操作数据，其中包括大区，渠道经理，销售经理，经办人，车型等信息
        if (orderModel != null) {
            result.managerId = orderModel.managerId;
            result.orderNo = orderModel.orderNo;
            result.deptId = orderModel.deptId;
            result.deptName = orderModel.deptName;
            result.cityId = orderModel.cityId;
            result.cityName = orderModel.cityName;
            result.regionName = orderModel.regionName;
            result.regionId = orderModel.regionId;
            // The supply department is copied inside the orderModel block, so when the 1418 call
            // failed the request has no supply department either.
            result.supplyDeptId = supplyDeptId;
            result.supplyDeptName = supplyDeptName;
            result.managerName = orderModel.managerName;
        }
        //经销商
        if (distributor != null) {
            result.did = distributor.distId;
            result.creditLevelStr = distributor.creditLevel;
        }

        if (financeProducts != null) {
            // A credit balance that is null, empty or not a number, for example "abc", leaves
            // creditRemain null instead of stopping the save.
            Double creditRemain = null;
            try {
                creditRemain = Double.valueOf(financeProducts.creditBalance);
            } catch (Exception ignore) {
            }
            result.creditRemain = creditRemain;
            result.creditValidity = financeProducts.creditValidity;
            result.financeCityId = financeProducts.financeCityId;
        }
        //金融信息
        if (financeInfo != null) {
            result.payType = financeInfo.payType;//付款方式
            result.salesSumpriceForApp = financeInfo.salesSumpriceForApp;//销售单价

            // The special approval images are set here only when the list is non-empty; the
            // installment branch below assigns the same list again without this check.
            if (financeInfo.onSaleList != null && !financeInfo.onSaleList.isEmpty()) {//特批信息
                result.specialApprovalImgList = financeInfo.onSaleList;
            }

            // payType 2 is installment; only then are scheme, rate, fees and the bank inputs
            // copied, and the inputs are read at build time, not when they were typed.
            if (financeInfo.payType == 2) {//分期付款
                result.schemeId = financeInfo.schemeId;
                result.productId = financeInfo.productId;
                result.productName = financeInfo.productName;
                result.firstRateId = financeInfo.firstRateId;
                result.firstRate = financeInfo.firstRate;
                result.stageTime = financeInfo.stageTime;
                result.stageTimeId = financeInfo.stageTimeID;
                result.serviceSummoney = financeInfo.serviceSummoney;
                result.gpsSumprice = financeInfo.gpsSumprice;
                result.manageSumprice = financeInfo.manageSumprice;

                result.firstPayTotal = financeInfo.firstPayTotal;
                result.downPayAmount = financeInfo.downPayAmount;
                result.restPayAmount = financeInfo.restPayAmount;
                result.creditTotalLimit = financeInfo.creditTotalLimit;
                result.specialApprovalImgList = financeInfo.onSaleList;

                result.bankHolder = cardOwnerInput.getText().toString();//持卡人姓名
                result.bankHolderID = reservedCertificateInput.getText().toString();//证件号
                result.bankName = openingBankText.getText().toString();//开户行名称
                // The bank id and code go out only with a bank name; the int bankId becomes a long
                // through its string form, so 7 becomes 7L.
                if (!TextUtils.isEmpty(result.bankName)) {
                    result.bankId = Long.parseLong(this.bankId + "");//开户行id
                    result.bankCode = this.bankAbbreviation;//开户行缩写名字
                }
                result.bankCity = openingCityInput.getText().toString();//开户行所属城市
                result.bankBranchName = subBranchNameInput.getText().toString();//开户支行名称
                result.bankCardNo = cardNumberInput.getText().toString();//卡号
                result.mobile = reservedNumberInput.getText().toString();//预留手机号码
            }
        }

        //选择车型
        if (vehicle != null) {
            // A fresh list is built on each call, holding a single vehicle line.
            result.saleOrderVehicleList = new ArrayList<DistSaleOrderVehicle>();
            DistSaleOrderVehicle vehicleItem = new DistSaleOrderVehicle();

            if (distributor != null) {
                vehicleItem.did = distributor.distId;
            }
            vehicleItem.deptId = vehicle.depotId;
            vehicleItem.deptName = vehicle.depotName;
            vehicleItem.productLine = vehicle.productLine;
            vehicleItem.vehicleId = vehicle.id;
            vehicleItem.modelId = vehicle.modelId;
            vehicleItem.modelName = vehicle.modelName;
            vehicleItem.frameNo = vehicle.frameNo;
            // The setup status is sent as the code that StatusMapper gives for the displayed
            // status name, the same conversion used when opening the finance screen.
            vehicleItem.setupStatus = StatusMapper.toCode(vehicle.setupStatusName);
            vehicleItem.engineNo = vehicle.engineNo;
            vehicleItem.registerYear = vehicle.year;
            vehicleItem.basePrice = vehicle.basePrice;

            if (financeInfo != null) {//选用金融信息
                try {
                    // The sale price goes through a string: 12000.0 gives "12000.0" and parses
                    // back to 12000.0, while a null price gives "null", whose
                    // NumberFormatException is caught, so salePrice stays unset.
                    vehicleItem.salePrice = Double.valueOf(financeInfo.salesSumpriceForApp + "");//销售价格
                } catch (Exception ignored) {
                }
            }

            result.saleOrderVehicleList.add(vehicleItem);
        }

        if (subscribeDetail != null) {//预约信息
            result.appointmentId = this.subscribeDetail.id;
            result.appointmentNo = this.subscribeDetail.appointmentNo;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ************************************数据接口
    /**
     * 获取操作人信息
     * <p>
     * reqCode = 1418.
     */
    private void loadOrderModel() {
        OrderModelRequest bean = new OrderModelRequest();
        // userId may be 0 here when the preference was missing and no feedback data was given.
        bean.userId = userId;
        go(1418, new Pair(Integer.valueOf(1418), bean), true, R.string.loading, false, false);
    }

    /**
     * 获取经销商金融信息
     * <p>
     * reqCode = 1414.
     */
    private void loadFinanceInfo(long distId) {
        FinanceInfoRequest bean = new FinanceInfoRequest();
        // Both the current userId and the chosen distributor id are sent; the reply fills
        // financeProducts and the masked credit balance.
        bean.userId = userId;
        bean.distId = distId;
        go(1414, new Pair(Integer.valueOf(1414), bean), true, R.string.loading, false, false);
    }

    // *********************
    @Override
    public int getContentViewID() {

        return R.layout.fx_activity_order_create;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        // A draft may be saved without a vehicle, but once a vehicle is chosen the finance terms
        // must exist with a sale price above 0; only the distributor is always required.
        case R.id.fx_order_save_button:// 保存
            if (distributor == null) {
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_distributor_alert));
            } else if (vehicle != null && (financeInfo == null || financeInfo.salesSumpriceForApp == null || financeInfo.salesSumpriceForApp <= 0)) {
                // 经销商已选车辆但未选择金融信息
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_vehicle_without_money_alert));
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_SAVE");
                submitOrderCreate(buildOrderCreateRequest(1));
            }
            break;
        // Checks run in order of distributor, vehicle, finance terms, then bank fields for
        // installment, and only the first failing check shows its message.
        case R.id.fx_order_submit_button:// 保存并提交
            if (distributor == null) {
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_distributor_alert));
            } else if (vehicle == null) {
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_vehicle_alert));
            } else if (financeInfo == null) {
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_finance_alert));
            } else if (financeInfo.payType == 2 && !isBankInfoComplete()) {
                //  经销商选择分期付款但未完善银行信息
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_complete_bank_info_alert));
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_SUBMIT");
                submitOrderCreate(buildOrderCreateRequest(2));
            }
            break;
        case R.id.fx_order_credit_balance:// 可用授信额度
            toggleCreditLimit();
            break;
        case R.id.distribute_title_left_btn:// 返回
            onBackPressed();
            break;
        // Removing the vehicle also drops the finance terms, because the finance screen was opened
        // with that vehicle's setup status and base price.
        case R.id.vehicle_delete_but:// 删除某个车型
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_VEHICLE_DELETE");
            clearVehicleInfo(false);
            clearFinanceInfo();
            break;
        case R.id.fx_vehicle_floor_price:// 底价
            toggleBasePrice();
            break;
        case R.id.fx_distributor_layout:// 经销商
            // 选择了经销商之后查询经销商详情和金融信息
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_DISTRIBUTOR_CHOOSE");
            // Request code 85; onActivityResult reads the chosen distributor when the result code
            // is 85.
            Intent intent = new Intent(getApplicationContext(), DistributorSearchActivity.class);
            intent.putExtra("orderKey", 1);
            startActivityForResult(intent, 85);
            break;
        // With feedback rows, the first row's department is passed on to the vehicle list.
        // onActivityResult has no branch for code 45; the chosen vehicle is read in onNewIntent.
        case R.id.fx_vehicle_layout:// 选择车型
            if (distributor == null) {
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_distributor_alert));
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_VEHICLE_CHOOSE");
                intent = new Intent(getApplicationContext(), BrandVehiclesListActivity.class);
                if (subscribeDetail != null && subscribeDetail.rows != null && !subscribeDetail.rows.isEmpty()) {
                    intent.putExtra("select_models_dept_id_key", subscribeDetail.rows.get(0).deptId);
                    intent.putExtra("select_models_dept_name_key", subscribeDetail.rows.get(0).deptName);
                }
                intent.putExtra("select_models", 2);
                startActivityForResult(intent, 45);
            }
            break;
        // The finance screen receives the order model, distributor, setup code, base price and any
        // terms chosen earlier, so it can start from the previous choice.
        case R.id.fx_finance_layout:// 金融产品选择
            if (vehicle == null) {
                ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_vehicle_alert));
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_FINANCE_CHOOSE");
                intent = new Intent(getApplicationContext(), FinanceInfoActivity.class);
                intent.putExtra("orderModelKey", orderModel);//操作信息
                intent.putExtra("createOrEditKey", 1);// 创建订单
                intent.putExtra("distributorKey", distributor);//经销商
                if (vehicle != null) {
                    intent.putExtra("setupStatusKey", StatusMapper.toCode(vehicle.setupStatusName));
                }
                if (financeInfo != null) {
                    intent.putExtra("financeInfoKey", financeInfo);
                }
                intent.putExtra("basePriceKey", vehicle.basePrice);//底价
                startActivityForResult(intent, 15);
            }
            break;
        case R.id.fx_opening_bank_layout:// 开户行自动填充
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_BANK_CHOOSE");
            intent = new Intent(getApplicationContext(), BanksDistributionActivity.class);//实际上是选择银行
            intent.putExtra("productLine", vehicle == null || vehicle.productLine == null ? 0 : vehicle.productLine);
            startActivityForResult(intent, 866);
            break;
        }
    }

    /** 底价预览隐藏显示*/
    private void toggleBasePrice() {
        // Does nothing on an empty label, which is the state after clearVehicleInfo. Text
        // containing an asterisk is treated as masked and replaced by the formatted base price;
        // any other text is masked again.
        String price = vehicleFloorPriceText.getText().toString();

        if (!TextUtils.isEmpty(price)) {
            if (price.contains("*")) {
                if (vehicle != null) {
                    vehicleFloorPriceText.setText(StringUtil.formatAmount(vehicle.basePrice));
                } else {
                    vehicleFloorPriceText.setText("");
                }
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_SHOW_BASE_PRICE");
            } else {
                vehicleFloorPriceText.setText(R.string.fx_price_unseen_placeholder);
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_HIDE_BASE_PRICE");
            }
        }
    }

    /** 授信余额预览隐藏显示*/
    private void toggleCreditLimit() {
        // Three states: an empty label shows the default amount; a masked label (one containing an
        // asterisk) shows the stored balance, or the default when none is stored; a shown amount
        // is masked again.
        String balance = creditBalanceText.getText().toString();
        if (TextUtils.isEmpty(balance)) {
            creditBalanceText.setText(R.string.fx_default_money_on_showing);
        } else if (balance.contains("*")) {
            if (!TextUtils.isEmpty(creditBalanceValue)) {
                creditBalanceText.setText(creditBalanceValue);
            } else {
                creditBalanceText.setText(R.string.fx_default_money_on_showing);
            }
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_SHOW_CREDIT_LIMIT");
        } else {
            creditBalanceText.setText(R.string.fx_price_unseen_placeholder);
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_HIDE_CREDIT_LIMIT");
        }
    }

    // **********************************************************界面显示修改
    /**
     * 银行信息是否完整填写
     */
    private boolean isBankInfoComplete() {

        // All seven bank inputs must hold text; TextUtils.isEmpty counts whitespace as filled, so
        // " " passes.
        return (!isFieldEmpty(cardOwnerInput) && !isFieldEmpty(reservedNumberInput)
                && !isFieldEmpty(reservedCertificateInput) && !isFieldEmpty(openingBankText)
                && !isFieldEmpty(openingCityInput) && !isFieldEmpty(subBranchNameInput) && !isFieldEmpty(cardNumberInput));
    }

    /**
     * 是否为空
     */
    private boolean isFieldEmpty(TextView text) {

        // Takes a TextView so it also works for the EditText inputs, which extend TextView.
        return TextUtils.isEmpty(text.getText().toString());
    }

    /** 清空车型信息
     * @param emptyDept 是否清空供货门店
     * */
    private void clearVehicleInfo(boolean emptyDept) {
        // The car name text is not cleared, only hidden with the card. The supply department
        // fields keep their values even when emptyDept is true; both callers shown pass false.
        vehicleCardLayout.setVisibility(View.GONE);
        vehicleStoreText.setText("");
        vehicleFrameText.setText("");
        vehicleEngineText.setText("");
        vehicleHostingText.setText("");
        vehicleFloorPriceText.setText("");
        vehicleTimeText.setText("");
        if (emptyDept) {
            supportStoreText.setText("");//清空部门
        }
        vehicle = null;
    }

    /**
     * 清空金融信息
     */
    private void clearFinanceInfo() {
        // Bank details are cleared together with the terms, since they are only read for
        // installment terms.
        bankInfoLayout.setVisibility(View.GONE);
        financeBalanceText.setText("");
        cooperationWaysText.setText("");
        financeProductsText.setText("");
        downPaymentPercentText.setText("");
        downPaymentTotalText.setText("");
        cardOwnerInput.setText("");
        reservedNumberInput.setText("");
        reservedCertificateInput.setText("");
        openingBankText.setText("");
        openingCityInput.setText("");
        subBranchNameInput.setText("");
        cardNumberInput.setText("");
        bankId = 0;
        bankAbbreviation = null;
        financeInfo = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {//接收选中的车辆信息
        // A vehicle delivered in a new intent replaces the current one and is displayed; the
        // finance terms are cleared because they were chosen for the previous vehicle.
        super.onNewIntent(intent);
        if (intent != null) {
            vehicle = (VehicleDisplayInfo) intent.getSerializableExtra("vehicleDisplayInfo");
            showVehicleInfo();
            clearFinanceInfo();
        }
    }

    /**
     * 获取金融信息、经销商或开户行信息之后返回该界面，重新设置UI界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode: 15 is finance terms, 85 a distributor, 866 a
        // bank. A result without data is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 15) {
                //金融信息、
                financeInfo = (FinanceInfoBean) data.getSerializableExtra("financeInfoKey");
                showFinanceInfo();
            } else if (resultCode == 85) {//选择某个经销商
                distributor = (Distributor) data.getSerializableExtra("distributorItem");
                // The picked distributor is not shown directly; the 1087 detail reply replaces it
                // and updates the screen.
                loadDistributorDetail(distributor.distId);
            } else if (resultCode == 866) {//点击开户行，然后跳转到获取到的开户行信息
                // Missing extras give bankId 0 and a null abbreviation; the name label alone
                // decides whether they are sent.
                bankId = data.getIntExtra("bankId", 0);
                bankAbbreviation = data.getStringExtra("abbreviation");
                String bankName = data.getStringExtra("bankName");
                openingBankText.setText(bankName);
            }
        }
    }

    /**
     * 根据获取的金融信息显示在UI界面
     */
    private void showFinanceInfo() {
        // For payType 1 the labels show full payment and the bank section is hidden; for payType 2
        // they show installment and the bank section is visible.
        financeBalanceText.setText(StringUtil.formatAmount(financeInfo.salesSumpriceForApp));//销售单价
        //合作方式
        cooperationWaysText
                .setText(financeInfo.payType == 1 ? getString(com.ucs.R.string.fx_full_paying) : getString(R.string.fx_installment));
        //银行信息
        bankInfoLayout.setVisibility(financeInfo.payType == 1 ? View.GONE : View.VISIBLE);

        if (financeInfo.payType == 2) {
            // 分期付款产品信息
            financeProductsText.setText(financeInfo.productName);
            // 分期首付比例
            downPaymentPercentText.setText(financeInfo.firstRateName);
            downPaymentTotalText.setText(StringUtil.formatAmount(financeInfo.firstPayTotal));
        } else {
            financeProductsText.setText(R.string.fx_no_finance_product);
            downPaymentPercentText.setText(R.string.fx_full_down_payment);
            // With full payment the down payment total equals the sale price, and the bank inputs
            // are emptied so a later switch to installment starts from blank fields.
            downPaymentTotalText.setText(StringUtil.formatAmount(financeInfo.salesSumpriceForApp));
            // 清空银行信息
            cardOwnerInput.setText("");
            reservedNumberInput.setText("");
            reservedCertificateInput.setText("");
            openingBankText.setText("");
            openingCityInput.setText("");
            subBranchNameInput.setText("");
            cardNumberInput.setText("");
        }
    }

    /**
     * Result code 37 is returned when there is no feedback data and 1260 when there is, the same
     * codes a successful save returns.
     */
    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        if (subscribeDetail == null) {//首页跳转到这里
        	setResult(37, result);
        } else {//反馈界面跳转到这里
        	setResult(1260, result);
        }
        finish();
    }

    // ***********************************************UI数据更新
    /**
     * 显示加载得到的信息
     */
    private void showDistributorInfo() {
        // The credit balance starts masked, and the earlier distributor's balance is dropped. The
        // real value arrives later from the 1414 response.
        creditBalanceText.setText(R.string.fx_price_unseen_placeholder);
        creditBalanceValue = null;
        distributorNameText.setText(distributor.distName);
        certificateCodeText.setText(distributor.license);
    }

    /**
     * The supply department follows the vehicle's depot and overrides the value from initData; the
     * depot id is parsed through its string form. The base price label always starts masked.
     */
    private void showVehicleInfo() {
        vehicleCardLayout.setVisibility(View.VISIBLE);
        vehicleTimeText.setText(vehicle.year);
        vehicleFrameText.setText(vehicle.frameNo);
        vehicleCarNameText.setText(vehicle.brandName + " " + vehicle.modelName);
        vehicleStoreText.setText(vehicle.depotName);
        vehicleHostingText.setText(vehicle.setupStatusName);
        vehicleEngineText.setText(vehicle.engineNo);
        supportStoreText.setText(vehicle.depotName);
        supplyDeptId = Integer.parseInt(vehicle.depotId + "");
        supplyDeptName = vehicle.depotName;
        vehicleFloorPriceText.setText(R.string.fx_price_unseen_placeholder);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is read in its string form and parsed back to the code given to go.
        int tag = Integer.parseInt(response.getTag().toString());

        switch (tag) {
        default:
            break;
        case 1418://获取操作信息
            OrderModelResolver orderModelResolver = (OrderModelResolver) response.getData();
            if (orderModelResolver != null) {
                // A status above 0 means success; on failure orderModel stays null, so later
                // requests lack the department, region and manager fields.
                if (orderModelResolver.status > 0) {
                    orderModel = orderModelResolver.re;
                } else {
                    ToastUtil2.show(getApplicationContext(), orderModelResolver.msg);
                }

            }
            break;
        case 1414://获取金融信息
            FinanceInfoResolver financeInfoResolver = (FinanceInfoResolver) response.getData();
            // The products are stored whenever the status is above 0, even when the balance is not
            // a positive number.
            if (financeInfoResolver != null && financeInfoResolver.status > 0) {
                financeProducts = financeInfoResolver.re;
                Double creditRemain = null;
                try {
                    creditRemain = Double.valueOf(financeInfoResolver.re.creditBalance);
                } catch (Exception e) {
                }

                // Only a positive numeric balance is stored and masked. Otherwise the label stays
                // masked and a reveal shows the default amount.
                if (creditRemain != null && creditRemain > 0) {
                    creditBalanceValue = financeInfoResolver.re.creditBalance;
                    creditBalanceText.setText(R.string.fx_price_unseen_placeholder);
                }
            }
            break;
        case 1087://加载经销商详情
            DistributorDetailResolver distributorDetailResolver = (DistributorDetailResolver) response.getData();
            if (distributorDetailResolver != null) {
                if (distributorDetailResolver.status > 0) {
                    // A new Distributor is built from four fields of the detail reply, replacing
                    // any earlier object, including one from the picker.
                    distributor = new Distributor();
                    distributor.distId = distributorDetailResolver.re.id;
                    distributor.creditLevel = distributorDetailResolver.re.creditLevelStr;
                    distributor.license = distributorDetailResolver.re.principalIdCard;
                    distributor.distName = distributorDetailResolver.re.name;

                    // Shows the new distributor, starts the 1414 finance load, then drops any
                    // vehicle and terms, which belonged to the previous distributor.
                    showDistributorInfo();
                    loadFinanceInfo(distributor.distId);

                    clearVehicleInfo(false);
                    clearFinanceInfo();
                } else {
                    ToastUtil2.show(getApplicationContext(), getString(R.string.fx_distributor_get_fail_alert));
                }
            }
            break;
        case 1411:
            OrderCreateResolver orderCreateResolver = (OrderCreateResolver) response.getData();
            if (orderCreateResolver != null) {
                if (orderCreateResolver.status > 0) {
                    // The reply's boolean marks whether the order was placed; false shows the
                    // server message.
                    if (orderCreateResolver.re) {//下单成功
                        Intent result = new Intent();
                        // On this path the homepage is started with CLEAR_TOP and a flag extra,
                        // and this screen does not call finish itself.
                        if (fromWorkFragment) {//从工作模块中进入的订单
                            result.putExtra("order_create_from_work_fragment", true);
                            result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            result.setClass(getApplicationContext(), DistributionHomepageActivity.class);
                            startActivity(result);
                        } else {
                            // Otherwise the screen finishes with the same result codes used by the
                            // back button.
                            if (subscribeDetail == null) {
                                setResult(37, result);
                            } else {
                                setResult(1260, result);
                            }
                            finish();
                        }
                    } else {//下单失败
                        ToastUtil2.show(getApplicationContext(), orderCreateResolver.msg);
                    }
                } else {//接口出错
                    ToastUtil2.show(getApplicationContext(), orderCreateResolver.msg);
                }
            }
            break;
        }
    }
}
