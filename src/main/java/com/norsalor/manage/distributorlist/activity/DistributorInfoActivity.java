/*
 * Shows one distributor's profile screen. Basic fields come straight from the Distributor passed
 * in the launching Intent and are shown at once; a network request tagged 1100 then fetches
 * vehicle, finance, credit and customer figures, which onSuccess writes into the page section by
 * section. A null reply, a non-positive status or an error hides the content and turns the no-data
 * panel into a tappable reload that repeats the request. The distributor field is shared state:
 * the request and the navigation clicks read its distId, and the clicks forward it to follow-up,
 * inventory-check or detail screens.
 */
package com.norsalor.manage.distributorlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.impl.BaseFragmentActivity;
import com.norsalor.imagepicker.AmountFormatter;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.manage.distributorlist.bean.DistributorInfoBean;
import com.norsalor.manage.distributorlist.http.DistributorInfoRequest;
import com.norsalor.manage.distributorlist.http.DistributorInfoResolver;
import com.norsalor.manage.followup.activity.DistributorFollowActivity;
import com.norsalor.manage.followup.activity.DistributorFollowListActivity;
import com.norsalor.manage.inventory.activity.RepertoryVerificationActivity;
import com.norsalor.views.DistributeTitleLayout;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 经销商基本信息
 */
public class DistributorInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The views from here down to noHaveCar are written only by onSuccess; each one shows "--"
     * when its own value is null or when its whole section of the reply is missing.
     */
    private TextView totalLoanNum;// 累计贷款
    private TextView totalLoanMoney;// 累计贷款金额
    private TextView haveRepayMoney;// 已还款金额
    private TextView arrearsMoney;// 欠款金额
    private TextView creditLevelView;// 征信等级
    private TextView creditLimit;// 信用额度
    private TextView canUseLimit;// 可用额度
    private TextView creditDue;// 征信到期
    private TextView customerTotalNum;// 客户总数
    private TextView fullMoneyTotalNum;// 全款客户
    private TextView installmentTotalNum;// 分期客户
    private TextView haveCar;//提车数
    private TextView noHaveCar;//进行中
    /**
     * Both buttons are routed through this activity's onClick, and each opens a follow-up screen
     * for the current distributor.
     */
    private Button followListBtn;
    private Button createFollowBtn;
    /**
     * Tapping this row opens DistributorDetailActivity with the current distId.
     */
    private LinearLayout dealersLevelLayout;
    /**
     * Made visible when a reply has a positive status, and hidden whenever the no-data or reload
     * panel is shown.
     */
    private LinearLayout contentLayout;

    /**
     * Read once from the launching Intent in readIntent. The request and the click handlers use
     * its distId, and fillBaseInfo uses its display fields.
     */
    private Distributor distributor;

    /**
     * Shared by showEmptyView for both the empty-data state and the reload state. Its clickability
     * decides whether a tap re-runs the request.
     */
    protected RelativeLayout noDataLayout;// 默认界面布局（如网络错误，和显示无数据）
    protected ImageView noDataImg;
    protected TextView noDataMsg;


    /**
     * The title bar and the fields from dealersLevel to createTime are filled by fillBaseInfo from
     * the Intent's Distributor, not from the network reply.
     */
    private DistributeTitleLayout titleBar;
    private TextView dealersLevel;
    private TextView companyName;
    private TextView merchantsName;
    private TextView tel;
    private TextView lastFollowTime;
    private TextView followCount;
    private TextView createTime;
    /**
     * Clickable entry to the inventory verification screen; the fields below it show the vehicle
     * section of the reply.
     */
    private TextView carVehicleManagement;//车辆管理
    private TextView haveBuyCarNum;//已购车数
    private TextView carStorageNum;//车库存数
    private TextView haveSaledCarNum;//已销售车数
    private TextView monthSaledCarNum;//当月已销售车数
    private TextView storageVerifyTime;//库存核实时间
    private TextView storageVerifyNum;//库存核实数



    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The order matters: distributor must be read before it is displayed or requested, and
        // views must be found before listeners are bound or text is set, or those calls would hit
        // null references.
        readIntent();
        initViews();
        bindListeners();
        fillBaseInfo();
        requestDistributorInfo();
    }

    @Override
    public int getContentViewID() {
        // Every id looked up in initViews must exist in this layout with the cast type.
        return R.layout.activity_distributor_info;
    }

    /**
     * Caches each view once so later methods can update them without further lookups. A missing id
     * yields null, and a mismatched type throws ClassCastException here.
     */
    private void initViews() {

        // 通用头部
        titleBar = (DistributeTitleLayout) findViewById(R.id.title_bar);
        contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        dealersLevel = (TextView)findViewById(R.id.dealers_level);
        companyName = (TextView)findViewById(R.id.company_name);
        merchantsName = (TextView)findViewById(R.id.merchants_name);
        tel = (TextView)findViewById(R.id.tel);
        lastFollowTime = (TextView)findViewById(R.id.last_follow_time);
        followCount = (TextView)findViewById(R.id.follow_count);
        createTime = (TextView)findViewById(R.id.create_time);

        carVehicleManagement = (TextView)findViewById(R.id.car_vehicle_management);
        haveBuyCarNum = (TextView)findViewById(R.id.have_buy_car_num);
        carStorageNum = (TextView)findViewById(R.id.car_storage_num);
        haveSaledCarNum = (TextView)findViewById(R.id.have_saled_car_num);
        monthSaledCarNum = (TextView)findViewById(R.id.month_saled_car_num);
        storageVerifyTime = (TextView)findViewById(R.id.storage_verify_time);
        storageVerifyNum = (TextView)findViewById(R.id.storage_verify_num);

        totalLoanNum = (TextView) findViewById(R.id.total_loan_num);
        totalLoanMoney = (TextView) findViewById(R.id.total_loan_money);
        haveRepayMoney = (TextView) findViewById(R.id.have_repay_money);
        arrearsMoney = (TextView) findViewById(R.id.arrears_money);
        creditLevelView = (TextView) findViewById(R.id.credit_level);
        creditLimit = (TextView) findViewById(R.id.credit_limit);
        canUseLimit = (TextView) findViewById(R.id.can_use_limit);
        creditDue = (TextView) findViewById(R.id.credit_due);
        customerTotalNum = (TextView) findViewById(R.id.customer_total_num);
        fullMoneyTotalNum = (TextView) findViewById(R.id.full_money_total_num);
        installmentTotalNum = (TextView) findViewById(R.id.installment_total_num);
        haveCar = (TextView) findViewById(R.id.have_car);
        noHaveCar = (TextView) findViewById(R.id.no_have_car);
        followListBtn = (Button) findViewById(R.id.follow_list_btn);
        createFollowBtn = (Button) findViewById(R.id.create_follow_btn);
        // The no-data trio is read only through showEmptyView, which checks all three for null
        // before touching them.
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        noDataImg = (ImageView) findViewById(R.id.no_data_img);
        noDataMsg = (TextView) findViewById(R.id.no_data_msg);
        dealersLevelLayout = (LinearLayout)findViewById(R.id.dealers_level_layout);

    }

    /**
     * Runs after initViews, since every listener is attached to a view found there.
     */
    private void bindListeners() {


        // 通用头部 返回按钮监听
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whichever screen launched it.
                finish();
            }
        });

        // All five views share the single onClick below, which dispatches by view id.
        carVehicleManagement.setOnClickListener(this);
        followListBtn.setOnClickListener(this);
        createFollowBtn.setOnClickListener(this);
        // Clicks here reach onClick only while the panel is clickable, and showEmptyView toggles
        // that per state.
        noDataLayout.setOnClickListener(this);
        dealersLevelLayout.setOnClickListener(this);
    }

    private void readIntent() {
        // Yields null when the extra "distributorItem" is absent, and fillBaseInfo and
        // requestDistributorInfo both allow for that.
        distributor = (Distributor)getIntent().getSerializableExtra("distributorItem");
    }

    /**
     * Fills the header from the Intent data alone, so the header shows before, and independent of,
     * the network reply. Empty strings are blanked so no layout placeholder text remains.
     */
    private void fillBaseInfo(){
        try {
            if (distributor != null){

                //级别
                if (!StringUtil.isEmpty(distributor.creditLevel)){
                    dealersLevel.setText(distributor.creditLevel);
                }else {
                    // Unlike the other fields, a missing level hides the badge entirely instead of
                    // leaving an empty box.
                    dealersLevel.setVisibility(View.GONE);
                }
                //公司名称
                if (!StringUtil.isEmpty(distributor.distName)){
                    companyName.setText(distributor.distName);
                }else {
                    companyName.setText("");
                }
                //经销商
                if (!StringUtil.isEmpty(distributor.contacts)){
                    merchantsName.setText(distributor.contacts);
                }else {
                    merchantsName.setText("");
                }
                //手机号
                if (!StringUtil.isEmpty(distributor.telephone)){
                    tel.setText(distributor.telephone);
                }else {
                    tel.setText("");
                }
                //上次追踪时间
                if (!StringUtil.isEmpty(distributor.trackTime)){
                    // DateFormatter turns the raw time string into display form, and the label is
                    // prefixed to it.
                    lastFollowTime.setText("跟进时间: " + DateFormatter.formatDate(distributor.trackTime));
                }else {
                    lastFollowTime.setText("");
                }
                //跟进次数
                if (distributor.trackNum != null){
                    followCount.setText("跟进次数: " + distributor.trackNum);
                }else {
                    followCount.setText("");
                }
                //创建时间
                if (!StringUtil.isEmpty(distributor.createTime)){
                    createTime.setText("创建时间: "+ DateFormatter.formatDate(distributor.createTime));
                }else {
                    createTime.setText("");
                }
            }
        } catch (Exception e) {
            // The failure is only logged. Fields set before the exception keep their text, and the
            // later ones stay as the layout left them.
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreateContent and again from a tap on the reload panel. Each call builds a
     * fresh request object.
     */
    private void requestDistributorInfo(){
        DistributorInfoRequest distributorInfoRequest = new DistributorInfoRequest();
        try {
            // If distributor is null, reading distId throws. The catch logs it and returns, so no
            // request is sent and the screen keeps only its layout defaults.
            distributorInfoRequest.distributorId = distributor.distId;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Tag 1100 is the same value that onSuccess and onError switch on to pick out this
        // request's reply.
        go(1100, new Pair(1100, distributorInfoRequest), true,
                R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        // The base class handles the response first; this override only updates this screen's
        // views.
        super.onSuccess(response);
        // The tag is converted to text and parsed as an int. Only 1100 is handled, and any other
        // tag passes through with no change to the view.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1100: {
                DistributorInfoResolver distributorInfoResolver = (DistributorInfoResolver)response.getData();
                if (distributorInfoResolver != null){
                    // A positive status counts as success. Zero or negative goes to the reload
                    // panel, the same as a null resolver.
                    if (distributorInfoResolver.status>0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        // Clears any reload or no-data panel left from an earlier failed attempt
                        // before the content is filled.
                        showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                        try {
                            // A successful status with no payload shows a non-clickable no-data
                            // panel instead of the content.
                            DistributorInfoBean data = distributorInfoResolver.re;
                            if(data!= null){
                                DistributorInfoBean.DistributorVehicleInfoDto vehicleInfoDto = data.distributorVehicleInfoDto;
                                if (vehicleInfoDto != null){
                                    // Each vehicle count follows the same rule: null shows "--",
                                    // otherwise the number gets a unit suffix, e.g. 3 becomes "3
                                    // 辆".
                                    if (vehicleInfoDto.buyCarCount != null){
                                        haveBuyCarNum.setText(vehicleInfoDto.buyCarCount + " 辆");
                                    } else {
                                        haveBuyCarNum.setText("--");
                                    }

                                    if (vehicleInfoDto.currentStockCount != null){
                                        carStorageNum.setText(vehicleInfoDto.currentStockCount + " 辆");
                                    } else {
                                        carStorageNum.setText("--");
                                    }

                                    if (vehicleInfoDto.soldCarCount != null){
                                        haveSaledCarNum.setText(vehicleInfoDto.soldCarCount + " 辆");
                                    } else {
                                        haveSaledCarNum.setText("--");
                                    }

                                    if (vehicleInfoDto.monthSoldCarCount != null){
                                        monthSaledCarNum.setText(vehicleInfoDto.monthSoldCarCount + " 辆");
                                    } else {
                                        monthSaledCarNum.setText("--");
                                    }

                                    // The check time is a string, so emptiness is tested instead
                                    // of null, and it is date-formatted without a suffix.
                                    if (!StringUtil.isEmpty(vehicleInfoDto.checkTime)) {
                                        storageVerifyTime.setText(DateFormatter.formatDate(vehicleInfoDto.checkTime));
                                    } else {
                                        storageVerifyTime.setText("--");
                                    }

                                    if (vehicleInfoDto.checkedStockCount != null){
                                        storageVerifyNum.setText(vehicleInfoDto.checkedStockCount + " 辆");
                                    } else {
                                        storageVerifyNum.setText("--");
                                    }
                                } else {
                                    // With no vehicle section at all, every vehicle field is reset
                                    // to "--" so text from an earlier reply does not remain.
                                    haveBuyCarNum.setText("--");
                                    carStorageNum.setText("--");
                                    haveSaledCarNum.setText("--");
                                    monthSaledCarNum.setText("--");
                                    storageVerifyTime.setText("--");
                                    storageVerifyNum.setText("--");
                                }


                                DistributorInfoBean.DistributorFinanceInfoDto financeInfoDto = data.distributorFinanceInfoDto;
                                if (financeInfoDto != null){
                                    if (financeInfoDto.totalLoanNum != null) {
                                        // The loan count uses the " 笔" suffix, while the money
                                        // fields below have no unit and go through
                                        // AmountFormatter.
                                        totalLoanNum.setText(financeInfoDto.totalLoanNum + " 笔");
                                    } else {
                                        totalLoanNum.setText("--");
                                    }

                                    if (financeInfoDto.totalLoanMoney != null) {
                                        // The amount is passed as a double. The leading "" makes
                                        // the argument a String so setText takes it as text.
                                        totalLoanMoney.setText("" + AmountFormatter.format(financeInfoDto.totalLoanMoney.doubleValue()));
                                    } else {
                                        totalLoanMoney.setText("--");
                                    }

                                    if (financeInfoDto.paidMoney != null) {
                                        haveRepayMoney.setText("" + AmountFormatter.format(financeInfoDto.paidMoney.doubleValue()));
                                    } else {
                                        haveRepayMoney.setText("--");
                                    }

                                    if (financeInfoDto.debtMoney != null) {
                                        arrearsMoney.setText("" + AmountFormatter.format(financeInfoDto.debtMoney.doubleValue()));
                                    } else {
                                        arrearsMoney.setText("--");
                                    }
                                } else {
                                    totalLoanNum.setText("--");
                                    totalLoanMoney.setText("--");
                                    haveRepayMoney.setText("--");
                                    arrearsMoney.setText("--");
                                }


                                DistributorInfoBean.DistributorCreditInfoDto creditInfoDto = data.distributorCreditInfoDto;
                                if (creditInfoDto != null){
                                    if (!StringUtil.isEmpty(creditInfoDto.creditLevel)) {
                                        // The credit level is text, so it is checked with
                                        // StringUtil and gets a " 级" suffix, e.g. "A" becomes "A
                                        // 级".
                                        creditLevelView.setText(creditInfoDto.creditLevel + " 级");
                                    } else {
                                        creditLevelView.setText("--");
                                    }

                                    if (creditInfoDto.creditLimit != null) {
                                        // Unlike the other amounts, the limit goes through
                                        // intValue, so any fraction is dropped before formatting,
                                        // e.g. 50000.8 is passed as 50000.
                                        creditLimit.setText("" + AmountFormatter.format(creditInfoDto.creditLimit.intValue()));
                                    } else {
                                        creditLimit.setText("--");
                                    }

                                    if (creditInfoDto.availableBalance != null) {
                                        canUseLimit.setText("" + AmountFormatter.format(creditInfoDto.availableBalance.doubleValue()));
                                    } else {
                                        canUseLimit.setText("--");
                                    }

                                    if (!StringUtil.isEmpty(creditInfoDto.creditValidity)) {
                                        // The validity date is formatted like the other dates; the
                                        // "" prefix only ensures a String argument.
                                        creditDue.setText("" + DateFormatter.formatDate(creditInfoDto.creditValidity));
                                    } else {
                                        creditDue.setText("--");
                                    }
                                } else {
                                    creditLevelView.setText("--");
                                    creditLimit.setText("--");
                                    canUseLimit.setText("--");
                                    creditDue.setText("--");
                                }

                                DistributorInfoBean.DistributorCustomerInfoDto customerInfoDto = data.distributorCustomerInfoDto;
                                if (customerInfoDto != null){
                                    if (customerInfoDto.totalCustomer != null) {
                                        // The "" prefix turns the count into a String. A bare int
                                        // passed to setText would be read as a string resource id.
                                        customerTotalNum.setText("" + customerInfoDto.totalCustomer);
                                    } else {
                                        customerTotalNum.setText("--");
                                    }

                                    if ( customerInfoDto.fullPaidCustomer!= null) {
                                        fullMoneyTotalNum.setText("" + customerInfoDto.fullPaidCustomer);
                                    } else {
                                        fullMoneyTotalNum.setText("--");
                                    }

                                    if (customerInfoDto.stagePaidCustomer != null) {
                                        installmentTotalNum.setText("" + customerInfoDto.stagePaidCustomer);
                                    } else {
                                        installmentTotalNum.setText("--");
                                    }

                                    if (customerInfoDto.gotCarCustomer != null) {
                                        // The got-car and pending customer counts carry the " 辆"
                                        // suffix, while the three customer totals above show bare
                                        // numbers.
                                        haveCar.setText(customerInfoDto.gotCarCustomer + " 辆");
                                    } else {
                                        haveCar.setText("--");
                                    }

                                    if (customerInfoDto.noGotCarCustomer != null) {
                                        noHaveCar.setText(customerInfoDto.noGotCarCustomer + " 辆");
                                    } else {
                                        noHaveCar.setText("--");
                                    }
                                } else {
                                    customerTotalNum.setText("--");
                                    fullMoneyTotalNum.setText("--");
                                    installmentTotalNum.setText("--");
                                    haveCar.setText("--");
                                    noHaveCar.setText("--");
                                }
                            } else {
                                // The payload is empty but the call succeeded, so the panel is not
                                // clickable and tapping it does not retry.
                                showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // An exception midway leaves the content visible with the sections
                            // filled so far and the rest at their previous text.
                            e.printStackTrace();
                        }
                    }else{
                        // A non-positive status gets the clickable reload panel, so the user can
                        // retry the same request.
                        contentLayout.setVisibility(View.GONE);
                        showEmptyView(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                    }

                }else{
                    // A reply with no resolver is treated like a failed status.
                    contentLayout.setVisibility(View.GONE);
                    showEmptyView(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * A transport or server error for tag 1100 hides the content and offers a tap-to-reload panel.
     * Other tags are left to the base class.
     */
    @Override
    public void onError(Response response){
        super.onError(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1100:{
                contentLayout.setVisibility(View.GONE);
                showEmptyView(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                break;
            }
        }
    }

    /***
     *
     * 设置默认界面
     *
     * @param msgId 默认显示文字
     * @param imgId 默认显示图片
     * @param isClickable 是否可点击刷新
     * @param visiablity 默认显示界面是否可见
     */
    private void showEmptyView(int msgId, int imgId, boolean isClickable, int visiablity) {
        // Skips all updates if any of the three views was not found, so calling this before
        // initViews has no effect.
        if (noDataMsg != null &&noDataImg != null &&noDataLayout != null) {
            noDataMsg.setText(getString(msgId));
            // The icon is set as the background resource, which replaces any background the image
            // view had before.
            noDataImg.setBackgroundResource(imgId);
            noDataLayout.setVisibility(visiablity);
            // Set last so the panel responds to taps only in the reload state. A non-clickable
            // view does not deliver clicks to its listener.
            noDataLayout.setClickable(isClickable);
        }
    }

    /**
     * One handler for the five views bound in bindListeners. Every navigation branch reads
     * distributor.distId for the next screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dealers_level_layout:{
                // The detail, follow-list and create-follow screens all receive the id under the
                // extra key "distributor_id".
                startActivity(new Intent(this, DistributorDetailActivity.class).putExtra(
                        "distributor_id",distributor.distId));
                break;
            }
            case R.id.car_vehicle_management:{
                // Logs a Umeng analytics event named by this string before moving to the inventory
                // verification screen.
                MobclickAgent.onEvent(getApplicationContext(), "FX_REPERTORY_VERIFY_LIST");
                Intent intent = new Intent(this,RepertoryVerificationActivity.class);
                // This extra key is spelled "distrbutor_id", unlike the other three branches, so a
                // receiver must read exactly this string.
                intent.putExtra("distrbutor_id",distributor.distId);
                startActivity(intent);
                break;
            }
            case R.id.follow_list_btn:{
                // Each follow-up button records its own analytics event id before the screen is
                // started.
                MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_BASE_INFO_FOLLOW_RECORD");
                startActivity(new Intent(this, DistributorFollowListActivity.class).putExtra(
                        "distributor_id",distributor.distId));
                break;
            }
            case R.id.create_follow_btn:{
                MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_BASE_INFO_CREATE_FOLLOW");
                startActivity(new Intent(this, DistributorFollowActivity.class).putExtra(
                        "distributor_id",distributor.distId));
                break;
            }
            case R.id.no_data:{
                // Hides the panel before retrying so it does not stay up during loading. onSuccess
                // or onError shows it again if the retry fails.
                showEmptyView(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                requestDistributorInfo();
                break;
            }
        }
    }
}
