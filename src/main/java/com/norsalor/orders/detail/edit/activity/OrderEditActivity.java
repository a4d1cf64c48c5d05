/*
 * Edits an existing distribution sales order on a single Android screen. The order arrives as a
 * serialized DistSaleOrderDto, and onCreateContent copies its distributor, first vehicle and
 * finance terms into working objects before binding and painting the views. Taps open the vehicle
 * list, finance and bank pickers. Finance, distributor and bank results come back through
 * onActivityResult, and a vehicle comes back through onNewIntent. Changing the vehicle or
 * distributor wipes finance and bank data, so they must be chosen again. Network calls go through
 * the base class's go with tags 1087, 1413 and 1414, which onSuccess dispatches on, and save
 * (status 1) and submit (status 2) both write the working state back into the same orderDto and
 * send it.
 */
package com.norsalor.orders.detail.edit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.impl.BaseFragmentActivity;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.manage.distributorlist.http.DistributorDetailRequest;
import com.norsalor.manage.distributorlist.http.DistributorDetailResolver;
import com.norsalor.orders.detail.banks.BanksDistributionActivity;
import com.norsalor.orders.detail.create.http.create.DistSaleOrderVehicle;
import com.norsalor.orders.detail.create.http.ordermodel.OrderModelBean;
import com.norsalor.orders.detail.details.http.details.DistSaleOrderDto;
import com.norsalor.orders.detail.edit.http.OrderEditResolver;
import com.norsalor.orders.detail.finance.activity.FinanceInfoActivity;
import com.norsalor.orders.detail.finance.http.bean.FinanceInfoBean;
import com.norsalor.orders.detail.finance.http.info.DistributorFinanceProductsDto;
import com.norsalor.orders.detail.finance.http.info.FinanceInfoRequest;
import com.norsalor.orders.detail.finance.http.info.FinanceInfoResolver;
import com.norsalor.orders.detail.status.StatusMapper;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 经销订单编辑
 */
public class OrderEditActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Save and submit write into this same object and send it, and resetOrderFields clears its
     * finance and bank fields in place, so the field reflects every edit made on this screen.
     */
    private DistSaleOrderDto orderDto;// 要编辑的订单
    private Distributor distributor;// 当前订单选择的经销商
    /**
     * Set only by a finance-info reply (tag 1414) with a positive status; buildOrderDto reads the
     * credit balance, validity and finance city from it.
     */
    private DistributorFinanceProductsDto financeProductsDto;//融资产品
    /**
     * Zero means no bank was picked on this screen. It is set from the bank picker's result and
     * reset to zero by resetOrderFields, and buildOrderDto only overwrites the order's bank id
     * when it is non-zero.
     */
    private int bankId;//开户行
    /**
     * Filled from the picker's abbreviation extra and written to the order only together with a
     * non-zero bankId.
     */
    private String bankCode;//开户行code
    /**
     * Null while no vehicle is chosen; save, submit and the finance row all branch on this, and
     * the bank row falls back to the order's stored vehicle.
     */
    private VehicleDisplayInfo vehicleInfo;// 当前订单选择的车型
    /**
     * Null after resetOrderFields. That blocks submit, and blocks save when a vehicle is set,
     * until the finance screen returns a new choice.
     */
    private FinanceInfoBean financeInfo;// 当前订单金融信息
    /**
     * Read from shared preferences in onCreateContent and set to 0 when the value is missing or
     * not a whole number; sent with the finance-info request.
     */
    private long userId;
    /**
     * buildOrderDto writes this as both creator and updater of the saved order.
     */
    private String operatorName;

    private TextView salesCodeText;// 销售订单号
    private TextView creditStatusText;// 订单状态
    private TextView customerManagerText;// 客户经理
    private TextView createTimeText;// 创建时间
    private TextView regionText;//区域
    private TextView cityText;// 城市
    private TextView salesStoreText;// 销售店
    private TextView supportStoreText;// 支持店
    private TextView receptionText;// 接待人
    private TextView rejectText;//驳回
    /*经销商信息*/
    private TextView distributorNameText;// 经销商名字
    private RelativeLayout financeLayout;
    private ImageView distributorArrow; // 经销商右箭头标志
    private TextView certificateCodeText;// 证件号码
    private TextView creditBalanceText;//额度余额
    private TextView financeBalanceText;// 金融可融资余额
    private TextView cooperationWaysText;//合作方式 1全款 2分期
    private TextView financeProductsText;// 融资产品
    private TextView downPaymentPercentText;// 首付比例
    private TextView downPaymentTotalText;// 首付金额
    private TextView saveButton;
    private TextView submitButton;
    /*车型*/
    private RelativeLayout vehicleChooseLayout;
    private RelativeLayout vehicleLayout;// 车辆整个布局
    private TextView vehicleTimeText;// 年款
    private TextView vehicleCarNameText;// 车型的名字
    private TextView vehicleDeleteButton;// 车型删除按钮
    private TextView vehicleStoreText;// 交车店
    private TextView vehicleFrameText;// 车架号
    private TextView vehicleEngineText;// 发动机号
    private TextView vehicleHostlingText;// 托库
    private TextView vehicleFloorPriceText;// 车辆底价
    /*银行信息*/
    private LinearLayout bankInfoLayout;//银行信息布局
    private EditText cardOwnerInput;// 持卡人
    private EditText reservedNumberInput;// 预留手机号
    private EditText reservedCertificateInput;// 预留证件号
    private RelativeLayout openingBankLayout;
    private TextView openingBankText;// 开户行
    private EditText openingCityInput;//开户城市
    private EditText subBranchNameInput;// 分行支行名称
    private EditText cardNumberInput;//卡号
    /**
     * Raw credit-balance text from the finance-info reply, kept only when it parses to a positive
     * number; toggleCreditBalance shows it when the balance is unmasked.
     */
    private String creditLimitText;//额度

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The order must be passed under orderDtoKey, because every fill step below and most
        // handlers read it.
        orderDto = (DistSaleOrderDto) getIntent().getSerializableExtra(
                "orderDtoKey");
        // The preference is cast to String and parsed; a missing value or non-numeric text lands
        // in the catch and leaves userId at 0.
        try {
            userId = Long.valueOf((String) SharePreferenceUtil
                    .getAttributeByKey(this, "userId", 0));
        } catch (Exception e) {
            userId = 0;
        }
        // Order matters here: fillFinance must run before bindViews, because showOrder reads
        // financeInfo for a full-payment order's down payment.
        fillDistributor();
        fillVehicle();
        fillFinance();
        bindViews();
    }
    /**
     * Sends the order with tag 1413. The same number is the response tag onSuccess switches on,
     * where a positive result ends the screen.
     */
    private void submitOrder(DistSaleOrderDto distSaleOrderDto) {
        go(1413, new Pair<Integer, Object>(
                1413, distSaleOrderDto), true,
                R.string.loading, false, false);
    }

    /**
     * Requests distributor details under tag 1087. onSuccess rebuilds the distributor from the
     * reply, requests its finance info and clears the vehicle and finance choices.
     */
    private void loadDistributor(long distributorId) {
        DistributorDetailRequest request = new DistributorDetailRequest();
        request.distributorId = distributorId;
        go(1087, new Pair<Integer, Object>(
                        1087, request), true,
                R.string.loading, false, false);
    }

    /**
     * Requests the distributor's finance products for the user read at startup, under tag 1414;
     * the reply feeds the credit balance toggle and buildOrderDto.
     */
    private void loadFinanceInfo(long did) {
        FinanceInfoRequest request = new FinanceInfoRequest();
        request.userId = userId;
        request.distId = did;
        go(1414, new Pair<Integer, Object>(
                        1414, request), true,
                R.string.loading, false, false);
    }
    /**
     * Seeds the distributor from the order itself, so vehicle picking and submit work without a
     * fresh lookup. The name is not copied; showOrder reads it from the order directly.
     */
    private void fillDistributor() {
        distributor = new Distributor();
        distributor.distId = orderDto.did;
        distributor.creditLevel = orderDto.creditLevelStr;
        distributor.license = orderDto.license;
    }

    /**
     * Only the first vehicle of the order's list is used. With a null or empty list vehicleInfo
     * stays null, and the order counts as having no vehicle.
     */
    private void fillVehicle() {
        if (orderDto.saleOrderVehicleList != null && !orderDto.saleOrderVehicleList.isEmpty()) {
            DistSaleOrderVehicle car1 = orderDto.saleOrderVehicleList.get(0);
            vehicleInfo = new VehicleDisplayInfo();
            vehicleInfo.modelId = car1.modelId;
            vehicleInfo.depotId = car1.deptId;
            vehicleInfo.depotName = car1.deptName;
            vehicleInfo.productLine = car1.productLine;
            vehicleInfo.id = car1.vehicleId;
            vehicleInfo.modelId = car1.modelId;
            vehicleInfo.modelName = car1.modelName;
            vehicleInfo.frameNo = car1.frameNo;
            // The status code is kept as its display name; buildOrderDto and the finance row map
            // it back with StatusMapper.toCode.
            vehicleInfo.setupStatusName = StatusMapper.toName(car1.setupStatus);
            vehicleInfo.engineNo = car1.engineNo;
            vehicleInfo.year = car1.registerYear;
            vehicleInfo.basePrice = car1.basePrice;
        }
    }

    /**
     * The sale price, pay type and special-approval images are always copied. The installment
     * terms are copied only when payType is 2, so a full-payment order gets a bean with just those
     * three.
     */
    private void fillFinance() {
        financeInfo = new FinanceInfoBean();
        financeInfo.salesSumpriceForApp = orderDto.salesSumpriceForApp;
        financeInfo.payType = orderDto.payType;
        financeInfo.onSaleList = orderDto.specialApprovalImgList;
        if (orderDto.payType == 2) {
            financeInfo.productId = orderDto.productId;
            financeInfo.productName = orderDto.productName;
            financeInfo.firstRateId = orderDto.firstRateId;
            financeInfo.stageTime = orderDto.stageTime;
            financeInfo.stageTimeID = orderDto.stageTimeId;
            financeInfo.serviceSummoney = orderDto.serviceSummoney;
            financeInfo.gpsSumprice = orderDto.gpsSumprice;
            financeInfo.manageSumprice = orderDto.manageSumprice;
            financeInfo.salesSumpriceForApp = orderDto.salesSumpriceForApp;
            financeInfo.firstPayTotal = orderDto.firstPayTotal;
            financeInfo.downPayAmount = orderDto.downPayAmount;
            financeInfo.restPayAmount = orderDto.restPayAmount;
            financeInfo.creditTotalLimit = orderDto.creditTotalLimit;
            financeInfo.schemeId = orderDto.schemeId;
            financeInfo.firstRate = orderDto.firstRate;
            // The display rate is the stored rate with a percent sign; for example, a firstRate of
            // 30 gives "30%", which matches what showOrder writes for the same order.
            financeInfo.firstRateName = orderDto.firstRate + "%";
        }
    }

    /**
     * Looks up every view the screen updates later and calls showOrder last, since showOrder and
     * all click handlers rely on these fields being set.
     */
    @SuppressWarnings({"deprecation"})
    private void bindViews() {
        salesCodeText = (TextView) findViewById(R.id.fx_bill_sales_code);
        creditStatusText = (TextView) findViewById(R.id.fx_bill_credit_status);
        customerManagerText = (TextView) findViewById(R.id.fx_bill_customer_manager);
        createTimeText = (TextView) findViewById(R.id.fx_bill_sales_create_time);
        regionText = (TextView) findViewById(R.id.fx_bill_region);
        cityText = (TextView) findViewById(R.id.fx_bill_city);
        salesStoreText = (TextView) findViewById(R.id.fx_bill_sales_store);
        supportStoreText = (TextView) findViewById(R.id.fx_bill_support_store);
        receptionText = (TextView) findViewById(R.id.fx_bill_reception);
        rejectText = (TextView) findViewById(R.id.fx_bill_reject);
        distributorNameText = (TextView) findViewById(R.id.fx_distributor_name);
        certificateCodeText = (TextView) findViewById(R.id.fx_order_certificate_code);
        creditBalanceText = (TextView) findViewById(R.id.fx_order_credit_balance);
        financeBalanceText = (TextView) findViewById(R.id.fx_finance_balance);
        cooperationWaysText = (TextView) findViewById(R.id.fx_order_cooperation_ways);
        financeProductsText = (TextView) findViewById(R.id.fx_order_finance_products);
        downPaymentPercentText = (TextView) findViewById(R.id.fx_order_down_payment_percent);
        downPaymentTotalText = (TextView) findViewById(R.id.fx_order_down_payment_total);
        vehicleLayout = (RelativeLayout) findViewById(R.id.vehicle_layout);
        vehicleTimeText = (TextView) findViewById(R.id.fx_vehicle_time);
        vehicleCarNameText = (TextView) findViewById(R.id.vehicle_car_name);
        vehicleDeleteButton = (TextView) findViewById(R.id.vehicle_delete_but);
        vehicleStoreText = (TextView) findViewById(R.id.fx_vehicle_store);
        vehicleFrameText = (TextView) findViewById(R.id.fx_vehicle_frame);
        vehicleEngineText = (TextView) findViewById(R.id.fx_vehicle_engine);
        vehicleHostlingText = (TextView) findViewById(R.id.fx_vehicle_hostling);
        vehicleFloorPriceText = (TextView) findViewById(R.id.fx_vehicle_floor_price);
        cardOwnerInput = (EditText) findViewById(R.id.fx_card_owner);
        reservedNumberInput = (EditText) findViewById(R.id.fx_reserved_number);
        reservedCertificateInput = (EditText) findViewById(R.id.fx_reserved_certificate);
        openingBankText = (TextView) findViewById(R.id.fx_opening_bank);
        openingCityInput = (EditText) findViewById(R.id.fx_opening_city);
        subBranchNameInput = (EditText) findViewById(R.id.fx_sub_branch_name);
        cardNumberInput = (EditText) findViewById(R.id.fx_card_number);
        saveButton = (TextView) findViewById(R.id.fx_order_save_button);
        submitButton = (TextView) findViewById(R.id.fx_order_submit_button);
        bankInfoLayout = (LinearLayout) findViewById(R.id.bank_info_layout);
        distributorArrow = (ImageView) findViewById(R.id.fx_distributor_arrow);
        vehicleChooseLayout = (RelativeLayout) findViewById(R.id.fx_vehicle_layout);
        financeLayout = (RelativeLayout) findViewById(R.id.fx_finance_layout);
        openingBankLayout = (RelativeLayout) findViewById(R.id.fx_opening_bank_layout);
        showOrder(orderDto);
    }

    private void showOrder(DistSaleOrderDto order) {
        // The back button is wired first. The credit balance starts masked, and creditLimitText
        // stays null until a distributor is picked and its finance info loads, so unmasking before
        // then shows the default money text.
        findViewById(R.id.distribute_title_left_btn).setOnClickListener(this);
        // 设置经销商右箭头不可见
        distributorArrow.setVisibility(View.INVISIBLE);
        // 销售单号
        salesCodeText.setText(order.orderNo);
        // 订单状态
        creditStatusText.setText(order.orderStatusName);
        // 客户经理
        customerManagerText.setText(order.managerName);
        // 创建时间
        createTimeText.setText(order.createTime);
        // 销售区域
        regionText.setText(order.regionName);
        // 销售城市
        cityText.setText(order.cityName);
        // 销售店
        salesStoreText.setText(order.deptName);
        // 支持店
        supportStoreText.setText(order.supplyDeptName);
        // 接待人
        receptionText.setText(order.managerName);
        // 驳回原因
        rejectText.setText(TextUtils.isEmpty(order.approveFailRemark) ? getString(R.string.fx_no_reject_alert) : order.approveFailRemark);
        // 经销商名字
        distributorNameText.setText(order.distName);
        // 经销商证件号
        certificateCodeText.setText(order.license);
        // 经销商额度可用余额
        creditBalanceText.setText(R.string.fx_price_unseen_placeholder);

        // 车辆信息
        if (order.saleOrderVehicleList != null && !order.saleOrderVehicleList.isEmpty()) {
            // As in fillVehicle, only the first vehicle is shown; the base price starts masked and
            // toggleBasePrice reveals it.
            DistSaleOrderVehicle car1 = order.saleOrderVehicleList.get(0);
            vehicleTimeText.setText(car1.registerYear);
            vehicleCarNameText.setText(car1.modelName);
            vehicleStoreText.setText(car1.deptName);
            vehicleFrameText.setText(car1.frameNo);
            vehicleEngineText.setText(car1.engineNo);
            vehicleHostlingText.setText(StatusMapper.toName(car1.setupStatus));
            vehicleFloorPriceText.setText(R.string.fx_price_unseen_placeholder);
        }

        // 金融信息
        if (order.salesSumpriceForApp != null && order.salesSumpriceForApp > 0.0) {
            // The financeable amount is written only for a positive sale price; otherwise the text
            // keeps its layout value.
            financeBalanceText.setText(StringUtil.formatAmount(order.salesSumpriceForApp));
        }
        // 支付类型
        cooperationWaysText.setText(order.payTypeStr);
        // 金融
        if (order.payType == 2) {
            // Installment orders show the product, rate and down payment and prefill the bank
            // inputs from the stored bank fields, so submit's completeness check can pass without
            // re-entry. A full-payment order shows the sale price from financeInfo as its down
            // payment, and any other pay type only hides the bank block.
            financeProductsText.setText(order.productName);
            // 首付比例
            downPaymentPercentText.setText(order.firstRate + "%");
            // 首付金额
            downPaymentTotalText.setText(StringUtil.formatAmount(order.firstPayTotal));
            // 持卡人
            cardOwnerInput.setText(order.bankHolder);
            reservedNumberInput.setText(order.mobile);
            reservedCertificateInput.setText(order.bankHolderID);
            openingBankText.setText(order.bankName);
            openingCityInput.setText(order.bankCity);
            subBranchNameInput.setText(order.bankBranchName);
            cardNumberInput.setText(order.bankCardNo);
        } else if (order.payType == 1) {// 全款
            // 金融产品
            financeProductsText.setText(R.string.fx_no_finance_product);
            // 首付比例
            downPaymentPercentText.setText(R.string.fx_full_down_payment);
            // 首付金额
            downPaymentTotalText.setText(StringUtil.formatAmount(financeInfo.salesSumpriceForApp));
            // 不显示银行信息
            bankInfoLayout.setVisibility(View.GONE);
        } else {
            // 不显示银行信息
            bankInfoLayout.setVisibility(View.GONE);
        }
        // 车型是否显示
        if (order.saleOrderVehicleList != null && !order.saleOrderVehicleList.isEmpty()) {
            // The vehicle block is visible only when the order carries a vehicle; otherwise it
            // stays hidden until onNewIntent supplies one.
            DistSaleOrderVehicle car1 = order.saleOrderVehicleList.get(0);
            vehicleLayout.setVisibility(View.VISIBLE);
            vehicleTimeText.setText(car1.registerYear);
            vehicleCarNameText.setText(car1.modelName);
            vehicleFrameText.setText(car1.frameNo);
            vehicleHostlingText.setText(StatusMapper.toName(car1.setupStatus));
            vehicleFloorPriceText.setText(R.string.fx_price_unseen_placeholder);
        } else {
            vehicleLayout.setVisibility(View.GONE);
        }
        // 事件监听
        saveButton.setOnClickListener(this);
        // Listeners are attached after the views are filled, and every tap goes to onClick, which
        // dispatches on the view id. The distributor row gets no listener here.
        submitButton.setOnClickListener(this);
        vehicleChooseLayout.setOnClickListener(this);
        financeLayout.setOnClickListener(this);
        openingBankLayout.setOnClickListener(this);
        vehicleDeleteButton.setOnClickListener(this);
        vehicleFloorPriceText.setOnClickListener(this);
        creditBalanceText.setOnClickListener(this);
    }


    /**
     * Layout holding every id that bindViews looks up.
     */
    @Override
    public int getContentViewID() {
        return R.layout.fx_activity_order_edit;
    }

    /**
     * Each branch checks its preconditions first and returns with a toast when one fails, so no
     * request or screen launch happens on a failed check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distribute_title_left_btn:
                onBackPressed();
                break;
            case R.id.fx_order_save_button:
                // A draft can be saved without a vehicle, but once a vehicle is set a positive
                // sale price is required. For example, after re-picking a vehicle financeInfo is
                // null, so save is refused until the finance screen returns.
                if (vehicleInfo != null) {
                    // 在选择车型后检查是否选择了金融信息
                    if (financeInfo == null || financeInfo.salesSumpriceForApp == null || financeInfo.salesSumpriceForApp <= 0.0) {
                        ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_vehicle_without_money_alert));
                        return;
                    }
                }
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_SAVE");
                // Status 1 marks a saved draft; submit below uses 2 for the same object.
                DistSaleOrderDto saveOrderDto = buildOrderDto(1);
                submitOrder(saveOrderDto);
                break;
            case R.id.fx_order_submit_button:
                // Submit checks the distributor, then the vehicle, then finance; the first missing
                // one shows its toast and stops.
                if (distributor == null) {
                    ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_distributor_alert));
                    return;
                }
                if (vehicleInfo == null) {
                    ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_vehicle_alert));
                    return;
                }
                if (financeInfo == null) {
                    ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_finance_alert));
                    return;
                }
               // 如果选择了分期则金融信息中的银行信息也应该包含
                if (financeInfo.payType == 2) {// 金融
                    // All seven bank views must be non-empty for an installment order;
                    // full-payment orders skip this check.
                    if (!isBankInfoComplete()) {
                        ToastUtil2.show(getApplicationContext(), getString(R.string.fx_complete_bank_info_alert));
                        return;
                    }
                }
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_SUBMIT");
                // Status 2 marks the order as submitted.
                DistSaleOrderDto createOrderDto = buildOrderDto(2);
                submitOrder(createOrderDto);
                break;
            case R.id.fx_order_credit_balance:
                toggleCreditBalance();
                break;
            // 删除车型
            case R.id.vehicle_delete_but:
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_CREATE_VEHICLE_DELETE");
                // Deleting also clears the support store text, and resetOrderFields then wipes
                // finance and bank data on screen and in orderDto.
                clearVehicle(true);
                resetOrderFields();
                break;
            // 底价信息
            case R.id.fx_vehicle_floor_price:
                toggleBasePrice();
                break;
            case R.id.fx_vehicle_layout:
                // Vehicle picking needs a distributor first.
                if (distributor == null) {
                    ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_distributor_alert));
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_VEHICLE_CHOOSE");
                Intent intent = new Intent(getApplicationContext(), BrandVehiclesListActivity.class);
                // For an order with an appointment number, the picker receives the order's support
                // store, with its id converted to a long.
                if (orderDto != null && !TextUtils.isEmpty(orderDto.appointmentNo)) {
                    intent.putExtra("select_models_dept_id_key", NumberUtil.integerToLong(orderDto.supplyDeptId));
                    intent.putExtra("select_models_dept_name_key", orderDto.supplyDeptName);
                }
                intent.putExtra("select_models", 3);
                // onActivityResult has no branch for a vehicle; the choice is read from the intent
                // delivered to onNewIntent.
                startActivityForResult(intent, 45);
                break;
            case R.id.fx_finance_layout:
                // The finance screen needs a vehicle, since the base price and status code below
                // come from it.
                if (vehicleInfo == null) {
                    ToastUtil2.show(getApplicationContext(), getString(R.string.fx_choose_vehicle_alert));
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_VEHICLE_CHOOSE");
                Intent toFinance = new Intent(getApplicationContext(), FinanceInfoActivity.class);
                // The finance screen receives the order header, the distributor, mode 2, the
                // vehicle's status code, the current finance choice when there is one, and the
                // base price. Its choice comes back with result code 15.
                toFinance.putExtra("orderModelKey", buildOrderModel());
                toFinance.putExtra("distributorKey", distributor);
                toFinance.putExtra("createOrEditKey", 2);
                if (vehicleInfo != null) {
                    toFinance.putExtra("setupStatusKey", StatusMapper.toCode(vehicleInfo.setupStatusName));
                }
                if (financeInfo != null) {
                    toFinance.putExtra("financeInfoKey", financeInfo);
                }
                toFinance.putExtra("basePriceKey", vehicleInfo.basePrice);
                startActivityForResult(toFinance, 15);
                break;
            case R.id.fx_opening_bank_layout:
                Intent it = new Intent(getApplicationContext(), BanksDistributionActivity.class);
                // Product line defaults to 0. The chosen vehicle's value wins; otherwise the
                // order's first stored vehicle supplies it.
                int pl = 0;// 来自车型的产品线
                if (vehicleInfo != null && vehicleInfo.productLine != null) {
                    pl = vehicleInfo.productLine;
                } else {// 来自订单车辆的产品线
                    // A null or empty vehicle list throws here and is caught, leaving pl at 0; a
                    // null product line also gives 0.
                    try {
                        pl = orderDto.saleOrderVehicleList.get(0).productLine == null ? 0 : orderDto.saleOrderVehicleList.get(0).productLine;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                it.putExtra("productLine", pl);
                // The picked bank returns with result code 866.
                startActivityForResult(it, 866);
                break;
            default:
                break;
        }
    }

    /**
     * Text containing an asterisk counts as masked and is replaced by the formatted base price, or
     * by empty text with no vehicle. Any other non-empty text is masked again, and empty text, as
     * after clearVehicle, makes the tap do nothing.
     */
    private void toggleBasePrice() {
        String priceText = vehicleFloorPriceText.getText().toString();
        if (!TextUtils.isEmpty(priceText)) {
            if (priceText.contains("*")) {
                if (vehicleInfo != null) {
                    vehicleFloorPriceText.setText(StringUtil.formatAmount(vehicleInfo.basePrice));
                } else {
                    vehicleFloorPriceText.setText("");
                }
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_SHOW_BASE_PRICE");
            } else {
                vehicleFloorPriceText.setText(R.string.fx_price_unseen_placeholder);
                MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_HIDE_BASE_PRICE");
            }
        }
    }

    /**
     * Has three states. Empty text gets the default money text. Text with an asterisk shows
     * creditLimitText, or the default when nothing was loaded. Any other text is masked again.
     */
    private void toggleCreditBalance() {
        String balance = creditBalanceText.getText().toString();
        if (TextUtils.isEmpty(balance)) {
            creditBalanceText.setText(R.string.fx_default_money_on_showing);
        } else if (balance.contains("*")) {
            if (!TextUtils.isEmpty(creditLimitText)) {
                creditBalanceText.setText(creditLimitText);
            } else {
                creditBalanceText.setText(R.string.fx_default_money_on_showing);
            }
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_SHOW_CREDIT_LIMIT");
        } else {
            creditBalanceText.setText(R.string.fx_price_unseen_placeholder);
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_EDIT_HIDE_CREDIT_LIMIT");
        }
    }

    /**
     * Checks the seven bank views in order and stops at the first empty one.
     */
    private boolean isBankInfoComplete() {
        return !isBlank(cardOwnerInput) &&
                !isBlank(reservedNumberInput) &&
                !isBlank(reservedCertificateInput) &&
                !isBlank(openingBankText) &&
                !isBlank(openingCityInput) &&
                !isBlank(subBranchNameInput) &&
                !isBlank(cardNumberInput);
    }

    /**
     * Only zero-length text counts as blank, so a field holding just spaces passes.
     */
    private boolean isBlank(TextView editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    /**
     * Dispatches on the result code, not the request code, and ignores any return that carries no
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 15) {// 金融信息
                // financeInfo is replaced even when applyFinanceInfo then finds no positive price
                // and leaves the screen as it was.
                financeInfo = (FinanceInfoBean) data.getSerializableExtra("financeInfoKey");
                applyFinanceInfo();
            } else if (resultCode == 85) {// 经销商列表
                // The screen is updated from the 1087 reply, not from this extra; until that reply
                // arrives the distributor holds only what the list passed.
                distributor = (Distributor) data.getSerializableExtra("distributorItem");
                loadDistributor(distributor.distId);
            } else if (resultCode == 866) {//开户行
                // A missing id extra gives 0, so buildOrderDto keeps the order's bank id. The name
                // is shown at once and counts toward isBankInfoComplete.
                bankId = data.getIntExtra("bankId", 0);
                bankCode = data.getStringExtra("abbreviation");
                String bankName = data.getStringExtra("bankName");
                openingBankText.setText(bankName);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {// 车辆选择返回
            vehicleInfo = (VehicleDisplayInfo) intent
                    .getSerializableExtra("vehicleDisplayInfo");
            // The new vehicle is painted, then finance and bank data are wiped, so after every
            // vehicle change the finance screen must be visited again before save or submit.
            showVehicleInfo();
            resetOrderFields();
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is the number each request passed to go, read back through its text form.
        int requestTag = Integer.parseInt(response.getTag().toString());
        switch (requestTag) {
            case 1087:// 获取经销商详情
                DistributorDetailResolver resolver = (DistributorDetailResolver) response.getData();
                if (resolver != null) {
                    // On a positive status the distributor is rebuilt from the reply and shown,
                    // its finance info is requested, and the vehicle is cleared while the support
                    // store text is kept. Finance and bank data are then reset.
                    if (resolver.status > 0) {
                        distributor = new Distributor();
                        distributor.distId = resolver.re.id;
                        distributor.creditLevel = resolver.re.creditLevelStr;
                        distributor.license = resolver.re.principalIdCard;
                        distributor.distName = resolver.re.name;
                        showDistributorInfo();
                        loadFinanceInfo(distributor.distId);
                        clearVehicle(false);
                        resetOrderFields();
                    } else {
                        ToastUtil2.show(getApplicationContext(), getString(R.string.fx_distributor_get_fail_alert));
                    }
                }
                break;
            case 1413:// 保存或提交订单
                OrderEditResolver editResolver = (OrderEditResolver) response.getData();
                if (editResolver != null) {
                    if (editResolver.status > 0) {
                        // Both a positive status and a positive result are needed; otherwise the
                        // server message is shown and the screen stays open.
                        if (editResolver.re > 0) {
                            // Result code 23 is set before finishing so the launching screen
                            // receives it.
                            setResult(23);
                            finish();
                        } else {
                            ToastUtil2.show(getApplicationContext(), editResolver.msg);
                        }
                    } else {
                        ToastUtil2.show(getApplicationContext(), editResolver.msg);
                    }
                }
                break;
            case 1414:
                FinanceInfoResolver financeResolver = (FinanceInfoResolver) response.getData();
                if (financeResolver != null && financeResolver.status > 0) {
                    // The products are kept whenever the status is positive, even when the balance
                    // below turns out not to be positive.
                    financeProductsDto = financeResolver.re;
                    Double total =null;
                    try {
                         // A null or non-numeric balance lands in the catch and leaves total null.
                         total= Double.valueOf(financeResolver.re.creditBalance);
                    } catch (Exception e) {
                    }
                    // Only a positive balance is remembered; for example, "0" leaves
                    // creditLimitText as it was.
                    if (total!=null&&total > 0) {
                        creditLimitText = financeResolver.re.creditBalance;
                        // The balance is masked until the placeholder is tapped.
                        creditBalanceText.setText(R.string.fx_price_unseen_placeholder);
                    }
                }
                break;
        }
    }

    /**
     * Clears finance and bank data on screen and in orderDto, returning the order to full payment
     * (payType 1) with a sale price of 0.0. financeInfo becomes null, so submit, and save with a
     * vehicle, stay blocked until the finance screen returns a choice.
     */
    private void resetOrderFields() {
        bankInfoLayout.setVisibility(View.GONE);
        // 可融金额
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
        // Zero here makes buildOrderDto skip the bank id and code, leaving the nulls set on
        // orderDto below.
        bankId = 0;
        bankCode = null;

        financeInfo = null;
        orderDto.payType = 1;
        orderDto.payTypeStr = null;
        orderDto.productId = null;
        orderDto.firstRateId = null;
        orderDto.firstRate = null;
        orderDto.stageTime = null;
        orderDto.stageTimeId = null;
        orderDto.serviceSummoney = null;
        orderDto.salesSumpriceForApp = 0.0;
        orderDto.gpsSumprice = null;
        orderDto.manageSumprice = null;
        orderDto.firstPayTotal = null;
        orderDto.downPayAmount = null;
        orderDto.restPayAmount = null;
        orderDto.creditTotalLimit = null;
        orderDto.specialApprovalImgList = null;
        orderDto.bankHolder = null;
        orderDto.bankHolderID = null;
        orderDto.bankId = null;
        orderDto.bankCode = null;
        orderDto.bankName = null;
        orderDto.bankCity = null;
        orderDto.bankBranchName = null;
        orderDto.bankCardNo = null;
        orderDto.mobile = null;
    }

    /**
     * Does nothing unless the returned sale price is positive, so a zero or null price changes
     * neither the screen nor the order's images.
     */
    private void applyFinanceInfo() {
        if (financeInfo.salesSumpriceForApp != null && !(financeInfo.salesSumpriceForApp <= 0.0)) {
            financeBalanceText.setText(StringUtil.formatAmount(financeInfo.salesSumpriceForApp));
            // 合作方式，1全款；2分期
            cooperationWaysText.setText(financeInfo.payType == 1 ? getString(R.string.fx_full_paying) : getString(R.string.fx_installment));
            // Any pay type other than 1 shows the bank block, and the line above labels it as
            // installment.
            bankInfoLayout.setVisibility(financeInfo.payType == 1 ? View.GONE : View.VISIBLE);
            // 特批图片
            orderDto.specialApprovalImgList = financeInfo.onSaleList;
            // 分期
            if (financeInfo.payType == 2) {
                // For installment the product, the percent-suffixed rate name and the formatted
                // down payment are shown.
                financeProductsText.setText(financeInfo.productName);
                downPaymentPercentText.setText(financeInfo.firstRateName);
                downPaymentTotalText.setText(StringUtil.formatAmount(financeInfo.firstPayTotal));
            } else {// 全款
                // For full payment the down payment equals the sale price, so a price of 120000 is
                // shown in both places, and the bank inputs are emptied.
                financeProductsText.setText(R.string.fx_no_finance_product);
                downPaymentPercentText.setText(R.string.fx_full_down_payment);
                downPaymentTotalText.setText(StringUtil.formatAmount(financeInfo.salesSumpriceForApp));
                cardOwnerInput.setText("");
                reservedNumberInput.setText("");
                reservedCertificateInput.setText("");
                openingBankText.setText("");
                openingCityInput.setText("");
                subBranchNameInput.setText("");
                cardNumberInput.setText("");
            }
        }
    }

    /**
     * Fills name and license from the distributor rebuilt by the 1087 reply.
     */
    private void showDistributorInfo() {
        distributorNameText.setText(distributor.distName);
        certificateCodeText.setText(distributor.license);
    }


    private void showVehicleInfo() {
        vehicleLayout.setVisibility(View.VISIBLE);
        vehicleTimeText.setText(vehicleInfo.year);
        vehicleFrameText.setText(vehicleInfo.frameNo);
        // The car name joins brand and model with one space.
        vehicleCarNameText.setText(vehicleInfo.brandName+" "+vehicleInfo.modelName);
        vehicleStoreText.setText(vehicleInfo.depotName);
        vehicleHostlingText.setText(vehicleInfo.setupStatusName);
        vehicleEngineText.setText(vehicleInfo.engineNo);
        // The vehicle's depot becomes the order's support store, both on screen and in orderDto,
        // so buildOrderModel passes it to the finance screen.
        supportStoreText.setText(vehicleInfo.depotName);
        // The depot id goes through its decimal text into an int; for example, 12 becomes "12" and
        // then 12.
        orderDto.supplyDeptId = Integer.parseInt("" + vehicleInfo.depotId);
        orderDto.supplyDeptName = vehicleInfo.depotName;
        // The base price is shown unmasked here, and toggleBasePrice masks it on the next tap.
        vehicleFloorPriceText.setText(StringUtil.formatAmount(vehicleInfo.basePrice));
    }

    /**
     * Writes into orderDto and returns that same object, so a failed request leaves these changes
     * in place for the next attempt. The self-assignments just below leave their fields unchanged.
     */
    private DistSaleOrderDto buildOrderDto(int status) {
        DistSaleOrderDto saveOrderDto = orderDto;
        saveOrderDto.id = orderDto.id;
        // 1 from save, 2 from submit.
        saveOrderDto.orderStatus = status;
        saveOrderDto.createPerson = operatorName;
        saveOrderDto.updatePerson = operatorName;
        saveOrderDto.orderNo = orderDto.orderNo;
        saveOrderDto.schemeId = orderDto.schemeId;
        // 经销商
        if (distributor != null) {
            saveOrderDto.did = distributor.distId;
            saveOrderDto.creditLevelStr = distributor.creditLevel;
        }
        if (financeProductsDto != null) {
            Double remain = null;
            try {
                // A null or non-numeric balance leaves creditRemain null.
                remain = Double.valueOf(financeProductsDto.creditBalance);
            } catch (Exception e) {
            }
            saveOrderDto.creditRemain = remain;
            saveOrderDto.creditValidity = financeProductsDto.creditValidity;
            saveOrderDto.financeCityId = financeProductsDto.financeCityId;
        }
        // 金融
        if (financeInfo != null) {
            saveOrderDto.payType = financeInfo.payType;
            saveOrderDto.salesSumpriceForApp = financeInfo.salesSumpriceForApp;
            saveOrderDto.specialApprovalImgList = financeInfo.onSaleList;
            // Only installment copies product terms and reads the bank inputs. Full payment keeps
            // whatever those fields hold, which resetOrderFields nulls after a vehicle or
            // distributor change.
            if (financeInfo.payType == 2) {// 分期
                saveOrderDto.productId = financeInfo.productId;
                saveOrderDto.productName = financeInfo.productName;
                saveOrderDto.firstRateId = financeInfo.firstRateId;
                saveOrderDto.firstRate = financeInfo.firstRate;
                saveOrderDto.stageTime = financeInfo.stageTime;
                saveOrderDto.stageTimeId = financeInfo.stageTimeID;
                saveOrderDto.serviceSummoney = financeInfo.serviceSummoney;
                saveOrderDto.gpsSumprice = financeInfo.gpsSumprice;
                saveOrderDto.manageSumprice =  financeInfo.manageSumprice;
                saveOrderDto.firstPayTotal = financeInfo.firstPayTotal;
                saveOrderDto.downPayAmount = financeInfo.downPayAmount;
                saveOrderDto.restPayAmount = financeInfo.restPayAmount;
                saveOrderDto.creditTotalLimit = financeInfo.creditTotalLimit;
                saveOrderDto.schemeId = financeInfo.schemeId;
                // 银行信息
                saveOrderDto.bankHolder = cardOwnerInput.getText().toString();
                saveOrderDto.bankHolderID = reservedCertificateInput.getText().toString();
                // Widens the int bank id to the long field. When no bank was picked the stored
                // bank is kept.
                if (bankId != 0) {
                    saveOrderDto.bankId = Long.parseLong("" + bankId);
                    saveOrderDto.bankCode = bankCode;
                }
                saveOrderDto.bankName = openingBankText.getText().toString();
                saveOrderDto.bankCity = openingCityInput.getText().toString();
                saveOrderDto.bankBranchName = subBranchNameInput.getText().toString();
                saveOrderDto.bankCardNo = cardNumberInput.getText().toString();
                saveOrderDto.mobile = reservedNumberInput.getText().toString();
            }
        }
        // 如果有车型就添加到订单中
        if (vehicleInfo != null) {
            // With a vehicle the list is replaced by a one-element list. Without one it is left as
            // it is, which after clearVehicle is empty.
            saveOrderDto.saleOrderVehicleList = new ArrayList<>();
            DistSaleOrderVehicle car = new DistSaleOrderVehicle();
            if (distributor != null) {
                car.did = distributor.distId;
            }
            car.deptId = vehicleInfo.depotId;
            car.deptName = vehicleInfo.depotName;
            car.productLine = vehicleInfo.productLine;
            car.vehicleId = vehicleInfo.id;
            car.modelId = vehicleInfo.modelId;
            car.modelName = vehicleInfo.modelName;
            car.frameNo = vehicleInfo.frameNo;
            car.setupStatus = StatusMapper.toCode(vehicleInfo.setupStatusName);
            car.engineNo = vehicleInfo.engineNo;

            car.registerYear = vehicleInfo.year;
            car.basePrice = vehicleInfo.basePrice;

            // Links the vehicle to this order's id.
            car.saleOrderId = orderDto.id;
            if (financeInfo != null) {
                try {
                    // The price goes through its text form. A null price gives "null", which fails
                    // to parse and leaves salePrice as constructed.
                    car.salePrice = Double.valueOf("" + financeInfo.salesSumpriceForApp);
                } catch (Exception e) {
                }
            }
            saveOrderDto.saleOrderVehicleList.add(car);
        }
        return saveOrderDto;
    }

    /**
     * Collects the order header fields for the finance screen, passed under orderModelKey;
     * schemeId rides along with them.
     */
    private OrderModelBean buildOrderModel() {
        OrderModelBean model = new OrderModelBean();
        model.orderNo = orderDto.orderNo;
        model.createTime = orderDto.createTime;
        model.deptId = orderDto.deptId;
        model.deptName = orderDto.deptName;
        model.supplyDeptId = orderDto.supplyDeptId;
        model.supplyDeptName = orderDto.supplyDeptName;
        model.managerId = orderDto.managerId;
        model.managerName = orderDto.managerName;
        model.cityId = orderDto.cityId;
        model.cityName = orderDto.cityName;
        model.regionName = orderDto.regionName;
        model.regionId = orderDto.regionId;
        model.schemeId = orderDto.schemeId;
        return model;
    }

    /**
     * The order's vehicle list, when present, is cleared in place. The support
     * store text is cleared only when asked.
     */
    private void clearVehicle(boolean clearSalesStore) {
        // 车辆信息
        vehicleLayout.setVisibility(View.GONE);
        vehicleStoreText.setText("");// 交车店
        vehicleFrameText.setText("");// 车架号
        vehicleEngineText.setText("");// 发动机号
        vehicleHostlingText.setText("");// 托库
        vehicleFloorPriceText.setText("");// 车辆底价
        vehicleTimeText.setText("");
        if (clearSalesStore) {
            supportStoreText.setText("");
        }
        // With vehicleInfo null, save skips its finance check, and submit and the finance row
        // refuse to proceed.
        vehicleInfo = null;
        // The list object is emptied rather than replaced, so buildOrderDto sends an empty list
        // unless a new vehicle is chosen.
        if (orderDto.saleOrderVehicleList != null) {
            orderDto.saleOrderVehicleList.clear();
        }
    }
}
