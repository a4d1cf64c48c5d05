/*
 * Shows one sales order read-only and lets the user cancel it, open it for editing or upload its
 * sales materials. onCreateContent binds the views, reads the order id from the intent and the
 * user id from preferences, then posts the detail request. onSuccess routes each reply by its tag:
 * a detail reply fills the screen through fillOrder, and a successful cancel closes it. fillOrder
 * caches the DTO in orderDto, which the edit, upload and reveal-amount handlers read, so edit and
 * upload are ignored until the detail reply has arrived. Both a cancel and a successful child
 * screen end this screen with result code 37.
 */
package com.norsalor.orders.detail.details.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.norsalor.credit.detail.view.CreditPhotoItem;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.orders.detail.create.http.create.DistSaleOrderVehicle;
import com.norsalor.orders.detail.details.http.cancel.OrderCancelRequest;
import com.norsalor.orders.detail.details.http.cancel.OrderCancelResolver;
import com.norsalor.orders.detail.details.http.details.DistSaleOrderDto;
import com.norsalor.orders.detail.details.http.details.OrderDetailRequest;
import com.norsalor.orders.detail.details.http.details.OrderDetailResolver;
import com.norsalor.orders.detail.edit.activity.OrderEditActivity;
import com.norsalor.orders.detail.status.StatusMapper;
import com.norsalor.orders.detail.upload.activity.OrderInfoUploadActivity;
import com.norsalor.orders.detail.upload.http.UploadImgModel;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.norsalor.views.listimagegrid.SalesPreviewPhotoActivity;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Order id from the intent extra "distIdKey"; -1 means the extra was absent.
     */
    private long distId;//订单ID

    /**
     * Order from the last successful detail reply, null until then. fillOrder may wipe its payment
     * fields, and this same object is handed to the edit and upload screens.
     */
    private DistSaleOrderDto orderDto;
    /**
     * User id read from shared preferences, or 0 when it can't be parsed; it is sent with both the
     * detail and the cancel request.
     */
    private long userId;//用户ID

    private TextView salesCode;
    private TextView creditStatus;
    private TextView customerManager;
    private TextView createTime;
    private TextView region;
    private TextView city;
    private TextView salesStore;
    private TextView supportStore;
    private TextView reception;
    private TextView reject;

    private TextView distributorName;
    private TextView certificateCode;
    /**
     * Its text doubles as the masked/revealed state that toggleCreditBalance reads.
     */
    private TextView creditBalance;

    private RelativeLayout vehicleLayout;
    private TextView vehicleTime;
    private TextView vehicleCarName;
    private TextView vehicleDeleteButton;//删除车辆按钮
    private TextView vehicleStore;
    private TextView vehicleFrame;
    private TextView vehicleEngine;
    private TextView vehicleSetupStatus;
    /**
     * Its text doubles as the masked/revealed state that toggleBasePrice reads.
     */
    private TextView vehicleFloorPrice;//车辆最低价、基准价

    private TextView financeBalance;
    private TextView cooperationWays;//合作方式
    private TextView financeProducts;
    private TextView downPaymentPercent;
    private TextView downPaymentTotal;

    private LinearLayout bankInfoLayout;
    private TextView cardOwner;
    private TextView reservedNumber;
    private TextView reservedCertificate;
    private TextView openingBank;
    private TextView openingCity;
    private TextView subBranchName;
    private TextView cardNumber;

    private CreditPhotoItem customerCertificate;
    private CreditPhotoItem customerLive;
    private CreditPhotoItem customerContract;
    private TextView photoDetailLayout;

    /**
     * Whole bottom bar, hidden only for order statuses 5 to 8.
     */
    private LinearLayout bottomButtonLayout;
    private TextView cancelButton;//取消订单按钮
    private TextView editButton;//编辑订单按钮
    private TextView uploadButton;//上传销售资料按钮


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Views are bound first because fillOrder and the click handlers write to these fields.
        bindViews();
        distId = getIntent().getLongExtra("distIdKey", -1);
        if (distId == -1) {
            ToastUtil2.show(context, getString(R.string.fx_incorrect_order_data_alert));
            finish();
        }

        try {
            // The stored value is cast to String and parsed as a long. A value that is not numeric
            // text throws and falls into the catch, leaving userId at 0.
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
        } catch (Exception e) {
            userId = 0;
        }

        // Loading starts at once, and the reply comes back to onSuccess under tag 1412.
        requestDetail();
    }

    /**
     * Looks up every view by id, then attaches the click handlers, so listeners are only set once
     * the views are found.
     */
    private void bindViews() {
        salesCode = (TextView) findViewById(R.id.fx_bill_sales_code);
        creditStatus = (TextView) findViewById(R.id.fx_bill_credit_status);
        customerManager = (TextView) findViewById(R.id.fx_bill_customer_manager);
        createTime = (TextView) findViewById(R.id.fx_bill_sales_create_time);
        region = (TextView) findViewById(R.id.fx_bill_region);
        city = (TextView) findViewById(R.id.fx_bill_city);
        salesStore = (TextView) findViewById(R.id.fx_bill_sales_store);
        supportStore = (TextView) findViewById(R.id.fx_bill_support_store);
        reception = (TextView) findViewById(R.id.fx_bill_reception);
        reject = (TextView) findViewById(R.id.fx_bill_reject);

        distributorName = (TextView) findViewById(R.id.fx_distributor_name);
        certificateCode = (TextView) findViewById(R.id.fx_order_certificate_code);
        creditBalance = (TextView) findViewById(R.id.fx_order_credit_balance);

        vehicleLayout = (RelativeLayout) findViewById(R.id.vehicle_layout);
        vehicleTime = (TextView) findViewById(R.id.fx_vehicle_time);
        vehicleCarName = (TextView) findViewById(R.id.vehicle_car_name);
        vehicleDeleteButton = (TextView) findViewById(R.id.vehicle_delete_but);
        vehicleStore = (TextView) findViewById(R.id.fx_vehicle_store);
        vehicleFrame = (TextView) findViewById(R.id.fx_vehicle_frame);
        vehicleEngine = (TextView) findViewById(R.id.fx_vehicle_engine);
        vehicleSetupStatus = (TextView) findViewById(R.id.fx_vehicle_hostling);
        vehicleFloorPrice = (TextView) findViewById(R.id.fx_vehicle_floor_price);

        financeBalance = (TextView) findViewById(R.id.fx_finance_balance);
        cooperationWays = (TextView) findViewById(R.id.fx_order_cooperation_ways);
        financeProducts = (TextView) findViewById(R.id.fx_order_finance_products);
        downPaymentPercent = (TextView) findViewById(R.id.fx_order_down_payment_percent);
        downPaymentTotal = (TextView) findViewById(R.id.fx_order_down_payment_total);

        cardOwner = (TextView) findViewById(R.id.fx_card_owner_tv);
        reservedNumber = (TextView) findViewById(R.id.fx_reserved_number_tv);
        reservedCertificate = (TextView) findViewById(R.id.fx_reserved_certificate_tv);
        openingBank = (TextView) findViewById(R.id.fx_opening_bank_tv);
        openingCity = (TextView) findViewById(R.id.fx_opening_city_tv);
        subBranchName = (TextView) findViewById(R.id.fx_sub_branch_name_tv);
        cardNumber = (TextView) findViewById(R.id.fx_card_number_tv);
        bankInfoLayout = (LinearLayout) findViewById(R.id.bank_info_layout);

        customerCertificate = (CreditPhotoItem) findViewById(R.id.order_customer_certificate);
        customerLive = (CreditPhotoItem) findViewById(R.id.order_customer_live);
        customerContract = (CreditPhotoItem) findViewById(R.id.order_customer_contract);
        photoDetailLayout = (TextView) findViewById(R.id.photo_detail_layout);

        bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_button_layout);

        cancelButton = (TextView) findViewById(R.id.fx_order_cancel_button);
        editButton = (TextView) findViewById(R.id.fx_order_edit_button);
        uploadButton = (TextView) findViewById(R.id.fx_order_upload_button);

        bindClickListeners();
    }

    /**
     * 请求销售订单详细信息
     */
    private void requestDetail() {
        OrderDetailRequest request = new OrderDetailRequest();
        request.id = distId;
        request.userId = userId;
        // The request travels as the second element of the Pair, and 1412 is the tag that
        // onSuccess switches on to recognise the detail reply.
        go(1412, new Pair(1412, request), true, R.string.loading, false, false);
    }

    /**
     * 请求取消销售订单
     */
    private void requestCancel() {
        OrderCancelRequest request = new OrderCancelRequest();
        request.id = distId;
        request.userId = userId;
        // 1417 tags the cancel reply so onSuccess can tell it apart from the detail reply.
        go(1417, new Pair(1417, request), true, R.string.loading, false, false);
    }

    /**
     * Every clickable view is routed to onClick, which tells them apart by view id. The two amount
     * labels are clickable so a tap can reveal or mask them.
     */
    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        vehicleFloorPrice.setOnClickListener(this);
        creditBalance.setOnClickListener(this);
        findViewById(R.id.distribute_title_left_btn).setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.fx_activity_order_detail;
    }

    @Override
    public void onSuccess(Response msg) {
        super.onSuccess(msg);
        // The tag is parsed as an int, so the cases below must match the tags passed to go in
        // requestDetail and requestCancel.
        switch (Integer.parseInt(msg.getTag().toString())) {
            case 1412:
                // The cast assumes the reply for this tag was parsed into OrderDetailResolver.
                OrderDetailResolver detailResolver = (OrderDetailResolver) msg.getData();
                // Nothing happens when the reply or its order is null. A non-positive status shows
                // the server message instead of filling the screen.
                if (detailResolver != null && detailResolver.re != null) {
                    if (detailResolver.status > 0) {
                        fillOrder(detailResolver.re);
                    } else {
                        ToastUtil2.show(getApplicationContext(), detailResolver.msg);
                    }
                }
                break;
            case 1417:
                OrderCancelResolver cancelResolver = (OrderCancelResolver) msg.getData();
                if (cancelResolver != null) {
                    // re true means the cancel succeeded, and the screen ends with 37, the same
                    // code used after a successful edit or upload. Otherwise the server message is
                    // shown and the screen stays open.
                    if (cancelResolver.re) {
                        setResult(37);//取消成功返回结果状态码
                        finish();
                    } else {
                        ToastUtil2.show(getApplicationContext(), cancelResolver.msg);
                    }
                }
                break;
        }
    }

    /**
     * 将销售订单的数据填充到对应的位置上去
     */
    private void fillOrder(final DistSaleOrderDto dtoWrapper) {
        // The DTO must be stored before the views are written, because clearPayInfo, called
        // further down in this method, works on orderDto rather than on the parameter.
        orderDto = dtoWrapper;//缓存后续使用

        salesCode.setText(dtoWrapper.orderNo);
        creditStatus.setText(dtoWrapper.orderStatusName);
        customerManager.setText(dtoWrapper.managerName);
        createTime.setText(dtoWrapper.createTime);
        region.setText(dtoWrapper.regionName);
        city.setText(dtoWrapper.cityName);
        salesStore.setText(dtoWrapper.deptName);
        supportStore.setText(dtoWrapper.supplyDeptName);
        reception.setText(dtoWrapper.managerName);//接待人为客户经理
        // A null or empty reject remark shows the no-reject text instead.
        reject.setText(TextUtils.isEmpty(dtoWrapper.approveFailRemark) ?
                getString(R.string.fx_no_reject_alert) : dtoWrapper.approveFailRemark);

        distributorName.setText(dtoWrapper.distName);
        certificateCode.setText(dtoWrapper.license);
        // The credit balance starts masked; toggleCreditBalance reveals creditRemain on tap.
        creditBalance.setText(R.string.fx_price_unseen_placeholder);//额度默认隐藏

        // The delete button is never shown on this read-only screen.
        vehicleDeleteButton.setVisibility(View.GONE);
        if (dtoWrapper.saleOrderVehicleList != null && !dtoWrapper.saleOrderVehicleList.isEmpty()) {
            // Only the first vehicle of the list is shown. Payment and bank details are filled
            // only when the order has at least one vehicle.
            DistSaleOrderVehicle vehicle = dtoWrapper.saleOrderVehicleList.get(0);//获取第一条数据显示
            vehicleTime.setText(vehicle.registerYear);
            vehicleCarName.setText(vehicle.modelName);
            vehicleStore.setText(vehicle.deptName);
            vehicleFrame.setText(vehicle.frameNo);
            vehicleEngine.setText(vehicle.engineNo);
            vehicleSetupStatus.setText(StatusMapper.toName(vehicle.setupStatus));
            vehicleFloorPrice.setText(R.string.fx_price_unseen_placeholder);//最低价、基准价默认隐藏

            // A sale amount that is null, zero or below counts as not entered: the amount shows
            // the not-entered text and the bank block is hidden.
            if (dtoWrapper.salesSumpriceForApp != null && dtoWrapper.salesSumpriceForApp > 0) {
                financeBalance.setText(StringUtil.formatMoney(dtoWrapper.salesSumpriceForApp));
                cooperationWays.setText(dtoWrapper.payTypeStr);

                // payType 2 shows the financing product, the first-payment rate as a percentage
                // (for example 30 becomes "30%") and the bank card details. Any other type is
                // shown as full payment: the down payment total equals the sale amount and the
                // bank block is hidden.
                if (dtoWrapper.payType == 2) { //合作方式为融资
                    financeProducts.setText(dtoWrapper.productName);
                    downPaymentPercent.setText(dtoWrapper.firstRate + "%");
                    downPaymentTotal.setText(StringUtil.formatMoney(dtoWrapper.firstPayTotal));

                    cardOwner.setText(dtoWrapper.bankHolder);
                    reservedNumber.setText(dtoWrapper.mobile);
                    reservedCertificate.setText(dtoWrapper.bankHolderID);
                    openingBank.setText(dtoWrapper.bankName);
                    openingCity.setText(dtoWrapper.bankCity);
                    subBranchName.setText(dtoWrapper.bankBranchName);
                    cardNumber.setText(dtoWrapper.bankCardNo);
                } else {
                    financeProducts.setText(R.string.fx_no_finance_product);
                    downPaymentPercent.setText(R.string.fx_full_down_payment);
                    downPaymentTotal.setText(StringUtil.formatMoney(dtoWrapper.salesSumpriceForApp));

                    bankInfoLayout.setVisibility(View.GONE);//银行信息隐藏
                }
            } else {
                financeBalance.setText(R.string.fx_un_input_alert);
                bankInfoLayout.setVisibility(View.GONE);
            }
        } else {
            vehicleTime.setText(R.string.fx_un_input_alert);
            financeBalance.setText(R.string.fx_un_input_alert);
            bankInfoLayout.setVisibility(View.GONE);
            // Without a vehicle, the cached order's payment fields are wiped, so the DTO later
            // passed to the edit or upload screen carries no payment or bank data.
            clearPayInfo();//无车辆时清空支付信息
        }

        // Shows the vehicle card only when a vehicle exists, writing some of the same fields again
        // from the first vehicle. With no vehicle the whole card is hidden.
        if (dtoWrapper.saleOrderVehicleList != null && !dtoWrapper.saleOrderVehicleList.isEmpty()) { //显示车辆信息
            DistSaleOrderVehicle vehicle = dtoWrapper.saleOrderVehicleList.get(0);
            vehicleLayout.setVisibility(View.VISIBLE);

            vehicleTime.setText(vehicle.registerYear);
            vehicleCarName.setText(vehicle.modelName);
            vehicleFrame.setText(vehicle.frameNo);
            vehicleSetupStatus.setText(StatusMapper.toName(vehicle.setupStatus));
            vehicleFloorPrice.setText(R.string.fx_price_unseen_placeholder);
        } else {
            vehicleLayout.setVisibility(View.GONE);//无车辆信息，隐藏
        }

        //图片显示
        showPhotos(dtoWrapper.personCardImgList, customerCertificate);
        showPhotos(dtoWrapper.localSiteImgList, customerLive);
        showPhotos(dtoWrapper.contractImgList, customerContract);

        //无任何照片时，隐藏
        if ((dtoWrapper.personCardImgList == null || dtoWrapper.personCardImgList.isEmpty())
                && (dtoWrapper.localSiteImgList == null || dtoWrapper.localSiteImgList.isEmpty())
                && (dtoWrapper.contractImgList == null || dtoWrapper.contractImgList.isEmpty())) {
            // The photo section is hidden only when all three lists are null or empty. Views here
            // are only ever hidden, never made visible again.
            photoDetailLayout.setVisibility(View.GONE);
        }

        //底部按钮刷新
        updateButtons(dtoWrapper.orderStatus);
    }

    /**
     * 支付信息全部清空
     */
    private void clearPayInfo() {
        // Resets every payment, amount, special-approval image and bank field on orderDto: payType
        // becomes 0 and the rest become null. orderDto must already be set, which fillOrder does
        // first.
        orderDto.payType = 0;
        orderDto.payTypeStr = null;
        orderDto.productId = null;
        orderDto.firstRateId = null;
        orderDto.firstRate = null;
        orderDto.stageTime = null;
        orderDto.stageTimeId = null;
        orderDto.serviceSummoney = null;
        orderDto.salesSumpriceForApp = null;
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
     * 根据不同的状态进行可见性控制
     */
    private void updateButtons (int orderStatus) {
        // Status 1 or 3 allows cancel and edit, 2 allows only cancel, 4 allows cancel and upload,
        // and 5 to 8 hide the whole bar. Any other value leaves the buttons as the layout defines
        // them.
        switch (orderStatus) {
            case 1:
            case 3:
                cancelButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.GONE);
                break;
            case 2:
                cancelButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
                break;
            case 4:
                cancelButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                bottomButtonLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 展示取消订单的对话框
     */
    private void showCancelDialog() {
        // The order is cancelled only after the user confirms. Confirm logs an analytics event and
        // posts the cancel request; the dialog's cancel button does nothing.
        ConfirmDialog.show(OrderDetailActivity.this,
                getString(R.string.fx_order_cancel),
                getString(R.string.fx_confirm_order_cancel),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_DETAIL_CANCEL");
                        requestCancel();
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
    }

    /**
     * A null or empty list hides that photo item. Otherwise the grid is filled and its images open
     * a preview when tapped.
     */
    private void showPhotos(List<UploadImgModel> photoList, CreditPhotoItem photoItem) {
        if(photoList != null && !photoList.isEmpty()) {
            bindPhotoItem(photoItem, photoList);
        } else {
            photoItem.setVisibility(View.GONE);
        }
    }

    private void bindPhotoItem(CreditPhotoItem photoItem, final List<UploadImgModel> photoList) {
        photoItem.photoGrid.setAddClickable(true);

        // A tap opens the full-screen preview with the grid's whole image list and the tapped
        // position as the start index. saleOrderId is turned into a string, so null arrives as
        // "null".
        photoItem.photoGrid.setOnItemClickListener(new ListImageGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<ListImageGridBean.ImgList> list, String saleOrderId, boolean isDelete) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SalesPreviewPhotoActivity.class);
                intent.putExtra("preview_photo_list", (Serializable) list);
                intent.putExtra("preview_item_image_type", "" + saleOrderId);
                intent.putExtra("preview_index", position);
                startActivity(intent);
            }
        });

        photoItem.photoGrid.setData(toImgList(photoList));
    }

    /**
     * Maps each upload model, in list order, to a grid entry of image type 1 that carries only its
     * URL. ImgList is an inner class, so each entry is built from a fresh ListImageGridBean
     * instance.
     */
    private ArrayList<ListImageGridBean.ImgList> toImgList(List<UploadImgModel> photoList) {
        ArrayList<ListImageGridBean.ImgList> imgLists = new ArrayList<ListImageGridBean.ImgList>();
        for(UploadImgModel photo : photoList) {
            ListImageGridBean gridBean = new ListImageGridBean();
            ListImageGridBean.ImgList imgList = gridBean.new ImgList();
            imgList.imageType = 1;
            imgList.imageUrl = photo.imgUrl;
            imgLists.add(imgList);
        }
        return imgLists;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distribute_title_left_btn:
                onBackPressed();
                break;
            case R.id.fx_order_credit_balance:
                toggleCreditBalance();
                break;
            case R.id.fx_vehicle_floor_price:
                toggleBasePrice();
                break;
            case R.id.fx_order_cancel_button:
                showCancelDialog();
                break;
            case R.id.fx_order_edit_button:
                // Edit and upload are ignored until the detail reply has set orderDto.
                if (orderDto != null) {
                    MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_DETAIL_EDIT");
                    //跳转到编辑界面
                    Intent editIntent = new Intent(getApplicationContext(), OrderEditActivity.class);
                    editIntent.putExtra("orderDtoKey", orderDto);
                    // Both child screens use request code 23 and receive the cached order under
                    // "orderDtoKey". onActivityResult reacts to their result code, not to the
                    // request code.
                    startActivityForResult(editIntent, 23);
                }
                break;
            case R.id.fx_order_upload_button:
                if (orderDto != null) {
                    MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_DETAIL_UPLOAD_INFOS");
                    Intent uploadIntent = new Intent(getApplicationContext(), OrderInfoUploadActivity.class);
                    uploadIntent.putExtra("orderDtoKey", orderDto);
                    startActivityForResult(uploadIntent, 23);
                }
                break;
        }
    }

    /**
     * 额度显示/隐藏
     */
    private void toggleCreditBalance() {
        // The label's text is the state. Empty text gets the default money text. Text containing
        // "*" counts as masked and is replaced by the formatted remaining credit, or by the
        // default text before the order is loaded. Any other text counts as revealed and is masked
        // again. Each reveal and each hide is logged as an analytics event.
        String amount = creditBalance.getText().toString();
        if(TextUtils.isEmpty(amount)) {
            creditBalance.setText(R.string.fx_default_money_on_showing);
        }else if(amount.contains("*")) {
            if(orderDto != null) {
                creditBalance.setText(StringUtil.formatMoney(orderDto.creditRemain));
            }else {
                creditBalance.setText(R.string.fx_default_money_on_showing);
            }
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_DETAIL_SHOW_CREDIT_LIMIT");
        }else {
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_DETAIL_HIDE_CREDIT_LIMIT");
            creditBalance.setText(R.string.fx_price_unseen_placeholder);
        }
    }

    /**
     * Works like toggleCreditBalance for the first vehicle's base price, except that empty text is
     * left alone. When no vehicle is cached, a reveal writes an empty string, so later taps return
     * early and the label stays blank.
     */
    private void toggleBasePrice() {
        String price = vehicleFloorPrice.getText().toString();
        if(TextUtils.isEmpty(price)) return;
        if(price.contains("*")) {
            if (orderDto != null && orderDto.saleOrderVehicleList != null && !orderDto.saleOrderVehicleList.isEmpty()) {
                vehicleFloorPrice.setText(StringUtil.formatMoney(orderDto.saleOrderVehicleList.get(0).basePrice));
            } else {
                vehicleFloorPrice.setText("");
            }
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_DETAIL_SHOW_BASE_PRICE");
        } else {
            vehicleFloorPrice.setText(R.string.fx_price_unseen_placeholder);
            MobclickAgent.onEvent(getApplicationContext(), "FX_ORDER_DETAIL_HIDE_BASE_PRICE");
        }
    }

    //编辑成功后直接返回上级
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 23 from either the edit or the upload screen closes this one with 37, so the
        // caller gets the same code as after a cancel. Any other result leaves the screen open
        // without reloading the order.
        if (resultCode == 23) {
            setResult(37);
            finish();
        }
    }
}
