/*
 * Shows the detail of one order, either a reservation (subscribe) order or a sales order, and
 * offers the actions its status allows: cancel, submit for approval, modify, or turn a reservation
 * into a sales order. onCreateContent binds views and listeners. setupOrderView then shapes the
 * layout from the "orderType" extra, and readIntentExtras picks the detail request from
 * "targetClass" (1 reservation, 2 sales). Replies reach onSuccess keyed by request tag; detail
 * replies are stored in subscribeOrderInfo or salesOrderInfo and rendered, while action replies
 * re-request the detail. Click handlers and the intent builders read those stored beans, so they
 * depend on a detail reply having arrived first.
 */
package com.app.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.index.ActivityIndex;
import com.app.bean.CustomersBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.SalesOrderInfoBean;
import com.app.bean.SubscribeOrderInfoBean;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.CancelPreOrderRequest;
import com.app.bean.request.CancelSalesOrderRequest;
import com.app.bean.request.OrderApprovalRequest;
import com.app.bean.request.SalesOrderInfoRequest;
import com.app.bean.request.SubscribeOrderInfoRequest;
import com.app.bean.resolver.CancelPreOrderResolver;
import com.app.bean.resolver.CancelSalesOrderResolver;
import com.app.bean.resolver.OrderApprovalResolver;
import com.app.bean.resolver.SalesOrderInfoResolver;
import com.app.bean.resolver.SubscribeOrderInfoResolver;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.view.ContainsEmojiEditText;
import com.app.widget.dialog.CustomDialogBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The activity is also the click listener for its own buttons and collapsible rows; onClick
 * dispatches on the view id, and bindClickListeners registers every view that reaches it.
 */
public class MyOrderDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener {

	/**
	 * Server id of the order, read from the "orderId" extra. It is -1 when the extra is absent,
	 * and any value of zero or below makes both detail requests show an error toast instead of
	 * calling the server.
	 */
	private int orderId;

	/**
	 * Cache for getPayStatusText: it stays null until a known pay status code has been mapped, and
	 * keeps the last label afterwards.
	 */
	private String payStatusText;
    private TextView orderSnText;
    private TextView orderDateText;
    private TextView buyDateText;
    private TextView orderChannelText;
    /**
     * Status badge whose image is chosen from the numeric order status in showSalesOrderInfo or
     * showSubscribeOrderInfo; a status outside the handled codes leaves the image as it was.
     */
    private ImageView checkStatusIcon;
    private TextView carBrandText;
    private TextView frameNoText;
	private TextView carModelText;
    private TextView carDateText;
    private TextView carNoText;
    private ImageView carImageView;
    private TextView sellPriceText;
    /**
     * Tag over the car card; bindViews sets its text once and hides it, and the car-info methods
     * show it only for vehicles whose productLine is 2 or 3.
     */
    private TextView carTagText;

    /**
     * Icon view created in code and added to the title bar by setupOrderView rather than inflated
     * from the layout.
     */
    ImageView backImage;

    /**
     * Card for a concrete vehicle; when the order has no vehicleInfo it is hidden and
     * carTypeInfoLayout, the model-only card, is shown in its place.
     */
    private View carInfoLayout;
    private View carTypeInfoLayout;

    private TextView customerTypeText;
    private TextView certificateTypeText;
    private TextView customerNameText;
    private TextView customerPhoneText;
    private TextView customerCodeText;
    private TextView orderAddressText;
    private TextView detailAddressText;

    private TextView depositBankText;
    private TextView bankAccountText;

	private TextView payInfoPriceText;
	private TextView transactionPriceText;
	/**
	 * Bound to the same view id as downPaymentRatioText, so both fields point at one TextView; the
	 * percentage written through this field is what toggleDownPaymentDetail later reads back
	 * through the other.
	 */
	private TextView downPaymentRatio;
	private TextView stageTimeLimitText;
	private TextView downPaymentMoney;
	/**
	 * Bound to the same view id as downPaymentMoney; the sales path writes through this field and
	 * the reservation path through the other, but both reach the same view.
	 */
	private TextView downPaymentMoneyText;
	private TextView poundageText;
	private TextView depositText;
	private TextView sumDepositText;
	private TextView payInfoTaxationText;
	private TextView sumTaxationText;
	private RelativeLayout downPaymentLayout;
	private TextView downPaymentRatioText;
	private RelativeLayout downPaymentMoneyLayout;
    private RelativeLayout sumTaxationLayout;
    private RelativeLayout depositLayout;
    private RelativeLayout sumDepositLayout;
	private RelativeLayout financialLoanLayout;
    private RelativeLayout bankLayout;
    private RelativeLayout bankAccountLayout;
    private RelativeLayout phoneContactLayout;
	private RelativeLayout financialProgrammeLayout;
    private RelativeLayout poundageLayout;
    private RelativeLayout editCustomerContactsLayout;
    private RelativeLayout monthlyAmountLayout;
	private RelativeLayout principalLayout;
    private RelativeLayout interestLayout;
	private RelativeLayout onSaleLayout;
    RelativeLayout orderAddressLayout;
	private TextView monthlyAmountText;

    private TextView onSaleArrow;
	private TextView monthlyAmountArrow;
	private TextView sumMoneyText;
	private TextView sumArrow;
	private TextView giftArrow;

    private TextView principalText;
    private TextView interestText;

	private CheckBox carCheckBox;
	private View purchasingInsuranceIcon;
	private ContainsEmojiEditText strongInsuranceEdit;
	private ContainsEmojiEditText commercialInsuranceEdit;

	private View giftView;
	private View earnestMoneyView;
	private RelativeLayout giftLayout;
	private View giftLine;
	private View giftBottomLine;
	private View giftDottedLine;

    private View onSaleLine;
    private View onSaleBottomLine;
    private View onSaleDottedLine;

	private View monthlyAmountDottedLine;
	private View monthlyAmountLine;
	private View downPaymentBottomLine;

	private View sumLine;
	private View sumDottedLine;
	private View sumBottomLine;

    private LinearLayout onSaleContainer;
	private LinearLayout giftContainer;
    private LinearLayout detailAddressLayout;
    /**
     * Breakdown block under the down-payment total; bindViews starts it collapsed and
     * toggleDownPaymentDetail opens and closes it on taps on downPaymentLayout.
     */
    private LinearLayout sumContainer;

	private TextView financialSchemeNameText;
    private TextView phoneContactsText;
    private TextView editCustomerContactsText;
	private Button cancelButton;
	private Button scheduleLeftButton;
    private Button scheduleRightButton;
    /**
     * Bar with two buttons shown only for a reservation with status 3: the left one turns the
     * reservation into a sales order, the right one cancels it.
     */
    private LinearLayout scheduleButtons;

    // 1 修改预约单，其他 预约转销售
    private int scheduleMode;

    // 提交和修改按钮	
    private LinearLayout submitModifyButtons;
	/**
	 * Submit-for-approval button inside submitModifyButtons; for status 2 the bar is shown with
	 * this button hidden, leaving only modify.
	 */
	private Button submittedButton;
	private Button modifyButton;

    private RelativeLayout otherOrderLayout;

	/**
	 * Set by the two financial rows in onClick just before openFinancialDetails runs; true opens
	 * the programme detail screen, false the loan detail screen.
	 */
	private boolean isProgrammeDetails;

	// 销售单
	private SalesOrderInfoBean salesOrderInfo;
	/**
	 * Last reservation detail from the server; null until the 1033 reply arrives, and read
	 * afterwards by the click handlers and the intent builders.
	 */
	private SubscribeOrderInfoBean subscribeOrderInfo;

	/**
	 * Value of the "orderType" extra. "salesSlip" selects the sales title, layout and cancel
	 * request, any other value the reservation ones; converting or cancelling from the schedule
	 * buttons also requires the value "advanceOrder".
	 */
	private String orderType;

	private ScrollView detailScrollView;

	/**
	 * Edit or convert intent being assembled; kept as a field so the builder methods and the
	 * promotion helpers can fill it in steps before it is started.
	 */
	private Intent nextIntent;
	/**
	 * Extra passed on to the order list by goBack, and only when it equals 1.
	 */
	private int backType;
	/**
	 * Extra checked by goBack; only the value 524 makes it reopen the order list before finishing.
	 */
	private int scheduleOrderType;
	/**
	 * Reservation status from the last detail reply; 3 is the value that proceedToSchedule and
	 * cancelSubscribeIfAdvance require before acting.
	 */
	private int subscribeStatus;

	private TextView payInfoTitleText;

	// 标识 预约-1  还是销售-2  订单列表的交易
	private int targetClass;

	/**
	 * Shows at most two decimals and drops trailing zeros. Amounts are divided by 10000 before
	 * formatting, so 125000 gives 12.5 and 120000 gives 12.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#.##");

	@Override
	public int getContentViewID() {
		return R.layout.activity_order_detail;

	}

	/**
	 * Order matters: bindViews must fill every view field before bindClickListeners registers
	 * listeners on them and before setupOrderView configures them and sends the detail request.
	 */
	@Override
	public void onCreateContent(Bundle savedInstanceState) {

		bindViews();
		bindClickListeners();
		setupOrderView();

	}

	/**
	 * Configures the static layout for the order type, adds the title-bar icon and back handling,
	 * then reads the extras, which may send the detail request at once.
	 */
	private void setupOrderView() {

		// getExtras() is called without a null check, so the activity must be started with an
		// extras bundle containing "orderType"; comparisons below call equals on the result, so
		// the value must also be present.
		orderType = this.getOrderType();


        // Clears the compound drawables these rows carry in the layout, so they show plain text
        // only.
        certificateTypeText.setCompoundDrawables(null, null, null, null);
        onSaleArrow.setCompoundDrawables(null, null, null, null);
        downPaymentRatioText.setCompoundDrawables(null, null, null, null);
        stageTimeLimitText.setCompoundDrawables(null, null, null, null);
        orderAddressText.setCompoundDrawables(null, null, null, null);

		// The icon is added to the title bar as an extra child; the back handler below is attached
		// to the title bar's left view, not to this icon.
		backImage = new ImageView(MyOrderDetailActivity.this);
		backImage.setImageDrawable(this.getResources().getDrawable(
                R.drawable.back_home_desk_selector));
        getTitleBar().addView(backImage);
        // The title bar's left view and the header back button both call goBack, so every
        // on-screen back path behaves the same way.
        getTitleBar().getLeftView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyOrderDetailActivity.this.goBack();
			}

		});

        //设置title
		Intent intent = new Intent();
        // Sales orders show the delivery-address row, promotions, gifts, down-payment and
        // monthly-payment rows and hide the expected buy date and earnest-money block;
        // reservations get the reverse.
        if (orderType.equals("salesSlip")) {
            this.setTitle(this.getString(R.string.orderdetail_tilte_a));
            payInfoTitleText.setText(this.getString(R.string.tv_order_sales_info));
            buyDateText.setVisibility(View.GONE);
            detailAddressLayout.setVisibility(View.VISIBLE);
            this.showOnSaleViews();
            //Gift
            giftView.setVisibility(View.VISIBLE);
            downPaymentLayout.setVisibility(View.VISIBLE);
            monthlyAmountLayout.setVisibility(View.VISIBLE);
            earnestMoneyView.setVisibility(View.GONE);
			// The scroll view stays hidden until onSuccess has filled the sections, so partly
			// bound content is never shown.
			detailScrollView.setVisibility(View.GONE);
			cancelButton.setText(R.string.cancellation_sales_order);
			// The result is set now, before any user action, so the caller receives it whenever
			// this activity finishes: 665 for sales orders and 666 below for reservations.
			setResult(665, intent);
        } else {
            this.setTitle(this.getString(R.string.orderdetail_title_b));
            payInfoTitleText.setText(this.getString(R.string.tv_order_yuding_info));
            buyDateText.setVisibility(View.VISIBLE);
            detailAddressLayout.setVisibility(View.GONE);

            downPaymentLayout.setVisibility(View.GONE);
            monthlyAmountLayout.setVisibility(View.GONE);

            giftView.setVisibility(View.GONE);
            earnestMoneyView.setVisibility(View.VISIBLE);
			detailScrollView.setVisibility(View.GONE);
			cancelButton.setText(R.string.cancel_pre_order);
			setResult(666, intent);
        }

		// Must run after the layout set-up above because it can send the detail request
		// immediately.
		this.readIntentExtras();
		this.bindBackButton();
	}

	/**
	 * Looks up every view once and sets the starting visibility of the sections that later code
	 * opens or hides; every field used by set-up, handlers and renderers must be bound here first.
	 */
	private void bindViews() {
		detailScrollView = (ScrollView) findViewById(R.id.sv_order_detail);
		checkStatusIcon = (ImageView) findViewById(R.id.check_status);

        carInfoLayout = findViewById(R.id.layout_car_info);
        carTypeInfoLayout = findViewById(R.id.layout_car_type_info);

		orderSnText = (TextView) findViewById(R.id.order_sn);
		downPaymentRatioText = (TextView) findViewById(R.id.down_payment_ratio);

        carBrandText = (TextView) findViewById(R.id.car_brand);
		frameNoText = (TextView) findViewById(R.id.cat_brand_infoId);
        carModelText = (TextView) findViewById(R.id.car_modelName);
        carDateText = (TextView) findViewById(R.id.cardateoflist);
        sellPriceText = (TextView) findViewById(R.id.sellprice);
        carImageView = (ImageView) findViewById(R.id.carImage);
        carNoText = (TextView) findViewById(R.id.imageCarNo);
        carTagText = (TextView) findViewById(R.id.car_tag);
        carTagText.setText(R.string.orderdetail_newcar);
        carTagText.setVisibility(View.GONE);
        
        customerTypeText = (TextView) findViewById(R.id.customer_info_type);
		customerNameText = (TextView) findViewById(R.id.customer_info_memberName);
		customerPhoneText = (TextView) findViewById(R.id.customer_info_phone);
		customerCodeText = (TextView) findViewById(R.id.customer_info_code);

		depositBankText = (TextView) findViewById(R.id.bank_of_deposit);
		bankAccountText = (TextView) findViewById(R.id.bank_account);

		// 地址
		orderAddressText = (TextView) findViewById(R.id.order_address);
		detailAddressLayout  = (LinearLayout) findViewById(R.id.rl_detail_address);
		detailAddressText = (TextView) findViewById(R.id.order_detail_address);
		// Starts hidden; setupOrderView and showCustomerInfo show it again for sales orders.
		detailAddressLayout.setVisibility(View.GONE);
		orderAddressLayout  = (RelativeLayout) findViewById(R.id.rl_order_address);

		payInfoPriceText = (TextView) findViewById(R.id.order_pay_info_sellprice);
		transactionPriceText = (TextView) findViewById(R.id.transaction_price);
		downPaymentRatio = (TextView) findViewById(R.id.down_payment_ratio);
        downPaymentMoney = (TextView) findViewById(R.id.down_payment_money);
		monthlyAmountText = (TextView) findViewById(R.id.tv_monthly_amount);
        principalText = (TextView) findViewById(R.id.principal);
        interestText = (TextView) findViewById(R.id.interest);
        depositLayout = (RelativeLayout) findViewById(R.id.rl_deposit);
        // The deposit row starts hidden; showPaymentInfo shows it only when the down-payment ratio
        // is "0".
        depositLayout.setVisibility(View.GONE);
        depositText = (TextView) findViewById(R.id.deposit);
        downPaymentLayout = (RelativeLayout) findViewById(R.id.rl_down_payment);
		sumMoneyText = (TextView) findViewById(R.id.sum_money);

        downPaymentMoneyLayout = (RelativeLayout) findViewById(R.id.rl_down_payment_money);
        poundageText = (TextView) findViewById(R.id.poundage);
        poundageLayout = (RelativeLayout) findViewById(R.id.rl_poundage);
        downPaymentMoneyText = (TextView) findViewById(R.id.down_payment_money);
        sumDepositLayout = (RelativeLayout) findViewById(R.id.rl_sum_deposit);
        sumDepositText = (TextView) findViewById(R.id.sum_deposit);

		sumArrow = (TextView) findViewById(R.id.sum_arrow);
		sumLine = findViewById(R.id.line_sum);
		sumDottedLine  = findViewById(R.id.dotted_line_sum);
		sumContainer  = (LinearLayout) findViewById(R.id.ll_sum);
		// The down-payment breakdown starts collapsed; toggleDownPaymentDetail opens it.
		sumContainer.setVisibility(View.GONE);
		sumBottomLine  = findViewById(R.id.line_sum_bottom);

        sumTaxationLayout = (RelativeLayout) findViewById(R.id.rl_sum_taxation);
        carCheckBox = (CheckBox) findViewById(R.id.car_check);

        stageTimeLimitText = (TextView) findViewById(R.id.stage_time_limit);
		certificateTypeText = (TextView) findViewById(R.id.certificate_type);	
		orderChannelText = (TextView) findViewById(R.id.buy_orderChannel);	
	
		onSaleArrow = (TextView) findViewById(R.id.on_sale_arrow);
		this.orderDateText = (TextView) findViewById(R.id.order_date);
		this.buyDateText = (TextView) findViewById(R.id.buy_date);
        bankLayout = (RelativeLayout) findViewById(R.id.rl_bank);
        onSaleContainer = (LinearLayout) findViewById(R.id.ll_on_sale);

        bankAccountLayout = (RelativeLayout) findViewById(R.id.rl_bank_account);

		this.giftView = findViewById(R.id.view_order_gift);
		this.earnestMoneyView = findViewById(R.id.view_earnest_money);

		this.giftLayout = (RelativeLayout) findViewById(R.id.rl_gift);
		this.giftArrow = (TextView) findViewById(R.id.gift_downarrow);
		this.giftDottedLine  = findViewById(R.id.dotted_line_gift);
		this.giftLine = findViewById(R.id.line_gift);
		this.giftBottomLine  = findViewById(R.id.line_gift_bottom);

		onSaleLayout = (RelativeLayout) findViewById(R.id.rl_on_sale);
        onSaleLine = findViewById(R.id.line_on_sale);
        onSaleBottomLine = findViewById(R.id.line_on_sale_bottom);
        onSaleDottedLine = findViewById(R.id.dotted_line_on_sale);
		monthlyAmountLayout = (RelativeLayout) findViewById(R.id.rl_monthly_amount);
        principalLayout = (RelativeLayout) findViewById(R.id.rl_principal);
        interestLayout = (RelativeLayout) findViewById(R.id.rl_interest);
        monthlyAmountArrow = (TextView) findViewById(R.id.monthly_amount_arrow);
		monthlyAmountDottedLine  = findViewById(R.id.dotted_line_monthly_amount);
		monthlyAmountLine  = findViewById(R.id.line_monthly_amount);
		downPaymentBottomLine  = findViewById(R.id.line_down_payment_bottom);
		giftContainer  = (LinearLayout) findViewById(R.id.ll_gift);
        payInfoTaxationText = (TextView) findViewById(R.id.order_pay_info_taxation);
        sumTaxationText = (TextView) findViewById(R.id.sum_taxation);
        cancelButton = (Button) findViewById(R.id.cancels_ordered);
        scheduleButtons = (LinearLayout) findViewById(R.id.ll_schedule_btns);
        // Hidden until showSubscribeOrderInfo sees status 3, and hidden again after a successful
        // reservation cancel or any request error.
        scheduleButtons.setVisibility(View.GONE);
        scheduleLeftButton = (Button) findViewById(R.id.btn_schedule_submit_left);
        scheduleRightButton = (Button) findViewById(R.id.btn_schedule_submit_righe);
        
        strongInsuranceEdit = (ContainsEmojiEditText) findViewById(R.id.ed_strong_insurance);
        commercialInsuranceEdit = (ContainsEmojiEditText) findViewById(R.id.ed_commercial_insurance);
        // Insurance fields are display only: with focus disabled the keyboard never opens on them.
        commercialInsuranceEdit.setFocusable(false);
        strongInsuranceEdit.setFocusable(false);
        purchasingInsuranceIcon = findViewById(R.id.ic_purchasing_insurance);
		// The insurance icon stays hidden for reservations; showPaymentInfo shows it for sales
		// orders.
		purchasingInsuranceIcon.setVisibility(View.GONE);
        
		otherOrderLayout = (RelativeLayout) findViewById(R.id.rl_order_other);

		payInfoTitleText = (TextView) findViewById(R.id.tv_pay_info);
		financialSchemeNameText = (TextView) findViewById(R.id.tv_financial_scheme_name);

		submitModifyButtons = (LinearLayout) findViewById(R.id.ll_submitted_modify_btns);
		// The submit/modify bar stays hidden until a detail reply reports status 0 or 2.
		submitModifyButtons.setVisibility(View.GONE);
		submittedButton = (Button) findViewById(R.id.bt_submitted);
		modifyButton = (Button) findViewById(R.id.bt_modify);
		// 金融计划/贷款
		financialProgrammeLayout = (RelativeLayout) findViewById(R.id.rl_financial_programme_details);
		financialLoanLayout = (RelativeLayout) findViewById(R.id.rl_financial_loan_details);
		phoneContactLayout = (RelativeLayout) findViewById(R.id.rl_phone_contact);
		phoneContactsText = (TextView) findViewById(R.id.tv_phone_contacts);
        editCustomerContactsLayout = (RelativeLayout) findViewById(R.id.rl_editcustomer_contacts);
        editCustomerContactsText = (TextView) findViewById(R.id.tv_editcustomer_contacts);
	}

    /**
     * Opens the promotion list and swaps the full separator for the bottom and dotted lines;
     * showPaymentInfo later sets the same views again from the actual promotion data.
     */
    private void showOnSaleViews() {
        onSaleContainer.setVisibility(View.VISIBLE);
        onSaleLine.setVisibility(View.GONE);
        onSaleBottomLine.setVisibility(View.VISIBLE);
        onSaleDottedLine.setVisibility(View.VISIBLE);
    }

    /**
     * Every extra falls back to -1 when absent. targetClass 1 requests the reservation detail (tag
     * 1033) and 2 the sales detail (tag 1038); any other value sends nothing and the content stays
     * hidden.
     */
    private void readIntentExtras() {
        orderId = this.getIntent().getIntExtra("orderId", -1);

        targetClass = this.getIntent().getIntExtra("targetClass", -1);

        scheduleOrderType = getIntent().getIntExtra("scheduleOrderType", -1);

        backType = getIntent().getIntExtra("backType", -1);

        if (1 == targetClass) {
            requestSubscribeOrderInfo();
        } else if (2 == targetClass) {
            requestSalesOrderInfo();
        }
    }

    /**
     * header and its backButton belong to the base activity and may be absent, hence the null
     * checks before attaching the listener.
     */
    private void bindBackButton() {
		if (this.header != null && this.header.backButton != null) {
			this.header.backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyOrderDetailActivity.this.goBack();
				}
			});
		}
	}
    
    /**
     * With scheduleOrderType 524 it reopens the order list on the tab for the order kind
     * (orderIndicator 1 for sales, 0 otherwise) and forwards backType 1; FLAG_ACTIVITY_CLEAR_TOP
     * reuses an existing list activity in the task and closes those above it. Every path ends by
     * finishing this activity.
     */
    private void goBack() {
        if (scheduleOrderType == 524) {
            Intent intent = new Intent(MyOrderDetailActivity.this, OrderListActivity.class);
            if (targetClass == 2) {
                intent.putExtra("orderIndicator", 1);
            } else {
                intent.putExtra("orderIndicator", 0);
            }
            if (backType == 1) {
            	intent.putExtra("backType", 1);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } 
        this.finish();
    }

	/**
	 * The default back handling runs first, then goBack adds the order-list navigation for
	 * scheduleOrderType 524.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	private String getOrderType() {
		return this.getIntent().getExtras().getString("orderType");
	}

	/**
	 * Sends the sales detail request through the base class go method; the Pair carries the tag
	 * 1038 with the request so onSuccess can route the reply. An orderId of zero or below only
	 * shows an error toast.
	 */
	private void requestSalesOrderInfo() {
		if (this.orderId > 0) {
			// 1038: 销售单详情
			Integer tagId = 1038;
			SalesOrderInfoRequest request = new SalesOrderInfoRequest();
			request.id = orderId;
			this.go(tagId, new Pair(tagId, request), true,
					R.string.loading, false, false);
		} else {
			ToastUtil2.show(MyOrderDetailActivity.this,
                    this.getString(R.string.orderdetail_error));
		}
	}

	/**
	 * Reservation counterpart of requestSalesOrderInfo, tagged 1033; it is also called again after
	 * a successful cancel, an approval or a reload tap to refresh the screen.
	 */
	private void requestSubscribeOrderInfo() {
		if (this.orderId > 0) {
			// 1033: 预约单详情
			Integer tagId = 1033;
			SubscribeOrderInfoRequest request = new SubscribeOrderInfoRequest();
			request.id = orderId;
			this.go(tagId, new Pair(tagId, request), true,
					R.string.loading, false, false);
		} else {
			ToastUtil2.show(MyOrderDetailActivity.this,
					this.getString(R.string.orderdetail_error));
		}
	}

	/**
	 * Routes each reply by the tag it was sent with. The no-data view is hidden first; the detail
	 * cases show it again as a reload prompt when the server reports success but sends no bean,
	 * and a status of zero or below shows the server message instead.
	 */
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		// The tag was sent as an Integer, so its string form parses back to the same number for
		// the switch.
		switch (Integer.parseInt(response.getTag().toString())) {

		// 预约单详情
		case 1033: {
			SubscribeOrderInfoResolver resolver = (SubscribeOrderInfoResolver) response.getData();

			// A positive status means the server handled the request, but the bean can still be
			// null, which is checked next.
			if (resolver.status > 0) {
				subscribeOrderInfo = resolver.re;
				if (subscribeOrderInfo == null) {
					ToastUtil2.show(MyOrderDetailActivity.this, this.getString(R.string.orderdetail_orderinfoerror));
					// The no-data view becomes a clickable reload prompt; a tap on it goes through
					// onClick and re-sends the detail request for the current targetClass.
					if (noDataView != null && noDataImage != null && noDataText != null) {
						noDataView.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.reload);
						noDataText.setText(R.string.no_data_reload);
						noDataView.setClickable(true);
					}
					// Returns before rendering so the scroll view stays hidden and no section is
					// filled from a null bean.
					return;
				}
				if (noDataView != null) {
					noDataView.setVisibility(View.GONE);
				}
					
				// The content is revealed only after every section has been filled.
				showSubscribeOrderInfo(subscribeOrderInfo);
				detailScrollView.setVisibility(View.VISIBLE);
				
			} else {
				ToastUtil2.show(MyOrderDetailActivity.this, "" + resolver.msg);
			}
		}
		break;

		// 销售单详情
		case 1038: {
			SalesOrderInfoResolver salesOrderInfoResolver = (SalesOrderInfoResolver) response.getData();

			if (salesOrderInfoResolver.status > 0) {
				salesOrderInfo = salesOrderInfoResolver.re;
				if (salesOrderInfo == null) {
					ToastUtil2.show(MyOrderDetailActivity.this, this.getString(R.string.orderdetail_orderinfoerror));
					if (noDataView != null && noDataImage != null && noDataText != null) {
						noDataView.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.reload);
						noDataText.setText(R.string.no_data_reload);
						noDataView.setClickable(true);
					}
					return;
				}
				if (noDataView != null) {
					noDataView.setVisibility(View.GONE);
				}
				showSalesOrderInfo(salesOrderInfo);
				detailScrollView.setVisibility(View.VISIBLE);
			} else {
				ToastUtil2.show(MyOrderDetailActivity.this, "" + salesOrderInfoResolver.msg);
			}
		}
		break;
		// 取消预约单
		case 1047: {
			// After a successful reservation cancel the schedule buttons disappear and the detail
			// is reloaded so the new status badge appears; the server message is shown whether or
			// not the cancel succeeded.
			CancelPreOrderResolver resolver = (CancelPreOrderResolver) response.getData();
			if (resolver.status > 0) {
				this.scheduleButtons.setVisibility(View.GONE);
				this.requestSubscribeOrderInfo();
			}
			ToastUtil2.show(MyOrderDetailActivity.this, resolver.msg);
			break;
		}
		// 取消销售单
		case 1048: {
			// After a successful sales cancel the cancel button disappears and the gift rows are
			// cleared before reloading; showGiftInfo appends rows instead of replacing them, so a
			// reload without clearing would list each gift twice.
			CancelSalesOrderResolver resolver = (CancelSalesOrderResolver) response.getData();
			if (resolver.status > 0) {
				cancelButton.setVisibility(View.GONE);
				
				if (giftContainer != null) {
					giftContainer.removeAllViewsInLayout();
				}
				
				this.requestSalesOrderInfo();
			}
			ToastUtil2.show(MyOrderDetailActivity.this, resolver.msg);
			break;
		}
			// 审核订单
		case 1058:{
			// A re value of 1 hides the submit/modify bar and reloads the matching detail,
			// clearing gift rows first for sales orders as in the cancel case. Any other re value
			// changes nothing, and a toast appears only when the status is not positive.
			OrderApprovalResolver resolver = (OrderApprovalResolver) response.getData();
			if (resolver.status > 0) {
				if(resolver.re == 1){
					this.submitModifyButtons.setVisibility(View.GONE);
					if(1 == targetClass){
						this.requestSubscribeOrderInfo();
					}else if(2 == targetClass){
						if (giftContainer != null) {
							giftContainer.removeAllViewsInLayout();
						}
						this.requestSalesOrderInfo();
					}
				}
			} else {
				ToastUtil2.show(MyOrderDetailActivity.this, resolver.msg);
			}
			break;
		}
        default:
            break;
		}
	}


	// 销售单信息
	private void showSalesOrderInfo(SalesOrderInfoBean bean) {

        // A null order number leaves the view's existing text; an empty one shows only the label.
        if (bean.salesOrderNo != null) {
            if (!TextUtils.isEmpty(bean.salesOrderNo)) {
                orderSnText.setText(getString(R.string.orderdetail_ordersn) + bean.salesOrderNo);
            } else {
                orderSnText.setText(getString(R.string.orderdetail_ordersn));
            }
        } 

		
		// Status codes 0 to 7 each pick a badge. Code 0 also shows the submit/modify bar, and code
		// 2 shows the bar with its submit button hidden; codes outside this range leave badge and
		// buttons unchanged.
		int status = bean.salesOrderStatus;
		
		if (status == 0) {
			checkStatusIcon.setImageResource(R.drawable.check_status_uncommitted);
            submitModifyButtons.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            checkStatusIcon.setImageResource(R.drawable.check_status_checking);
        } else if (status == 2) {
			checkStatusIcon.setImageResource(R.drawable.check_status_failed);
			submitModifyButtons.setVisibility(View.VISIBLE);
			submittedButton.setVisibility(View.GONE);
		} else if (status == 3) {
            checkStatusIcon.setImageResource(R.drawable.check_status_pass);
        } else if (status == 4) {
            checkStatusIcon.setImageResource(R.drawable.check_status_settled);
        } else if (status == 5) {
            checkStatusIcon.setImageResource(R.drawable.check_status_canceled);
        } else if (status == 6) {
            checkStatusIcon.setImageResource(R.drawable.check_status_receivables);
        } else if (status == 7) {
            checkStatusIcon.setImageResource(R.drawable.check_status_car_back);
        } 
		
		// The text after the last colon is cut off, so a time such as "10:15:30" ends as "10:15";
		// a value with no colon, or with its only colon at index 0, is shown whole.
		if (!TextUtils.isEmpty(bean.salesOrderTime)) {
			if (bean.salesOrderTime.lastIndexOf(":") > 0) {
				String befor = bean.salesOrderTime.substring(0, bean.salesOrderTime.lastIndexOf(":"));
				orderDateText.setText(getString(R.string.orderdetail_orderdate) + befor);
			} else {
				orderDateText.setText(getString(R.string.orderdetail_orderdate) + bean.salesOrderTime);
			}
		} else {
			orderDateText.setText(getString(R.string.orderdetail_orderdate));
		}

		// The channel label always ends in a full-width colon, followed by the channel name when
		// one is present.
		if (!StringUtil.isEmpty(bean.orderChannelName)) {
			orderChannelText.setText(getString(R.string.tv_channe) + "：" + bean.orderChannelName);
		} else {
			orderChannelText.setText(getString(R.string.tv_channe) + "：");
		}

		// 车辆信息
        showSalesCarInfo(bean);

		// 客户信息
		this.showCustomerInfo(bean);
		// 支付信息
		this.showPaymentInfo(bean);

        // Gift rows are appended last; any caller that renders the sales order again must clear
        // giftContainer first.
        showGiftInfo(bean);

	}

	/**
	 * Fills the reservation view: number, status badge and actions, dates, channel and pay status,
	 * then car, customer, payment and deposit sections. It also stores the status in
	 * subscribeStatus, which the schedule-button handlers check.
	 */
	private void showSubscribeOrderInfo(SubscribeOrderInfoBean bean) {
        
		// 预订单编号，状态，预订日期
        if (bean.bookOrderNo != null) {
            if (!TextUtils.isEmpty(bean.bookOrderNo)) {
                orderSnText.setText(getString(R.string.orderdetail_ydd) + bean.bookOrderNo);
			} else {
                orderSnText.setText(getString(R.string.orderdetail_ydd));
            }
        } else {
            orderSnText.setText(getString(R.string.orderdetail_ydd));  
        }
        
        subscribeStatus = bean.bookOrderStatus;
        // Codes 0 to 2 behave as for sales orders; code 3 also reveals the schedule buttons, and
        // codes 4 and 5 only change the badge.
        if (subscribeStatus == 0) {
            checkStatusIcon.setImageResource(R.drawable.check_status_uncommitted);
            submitModifyButtons.setVisibility(View.VISIBLE);
        } else if (subscribeStatus == 1) {
            checkStatusIcon.setImageResource(R.drawable.check_status_checking);
        } else if (subscribeStatus == 2) {
            checkStatusIcon.setImageResource(R.drawable.check_status_failed);
            submitModifyButtons.setVisibility(View.VISIBLE);
            submittedButton.setVisibility(View.GONE);
        } else if (subscribeStatus == 3) {
            checkStatusIcon.setImageResource(R.drawable.check_status_pass);
            scheduleButtons.setVisibility(View.VISIBLE);
        } else if (subscribeStatus == 4) {
            checkStatusIcon.setImageResource(R.drawable.check_status_canceled);
        } else if (subscribeStatus == 5) {
            checkStatusIcon.setImageResource(R.drawable.check_status_closed);
        }
        
        // 预订日期
        if (!TextUtils.isEmpty(bean.subscribeDate)) {
            orderDateText.setText(getString(R.string.orderdetail_ydrq) + bean.subscribeDate);
        } else {
            orderDateText.setText(getString(R.string.orderdetail_ydrq));
        }

		// 预计购车日期
		if (!TextUtils.isEmpty(bean.bookBuyCarDate)) {
			buyDateText.setText(getString(R.string.orderdetail_yjgcrq) + bean.bookBuyCarDate);
		} else {
			buyDateText.setText(getString(R.string.orderdetail_yjgcrq));
		}

		if (!StringUtil.isEmpty(bean.orderChannelName)) {
			orderChannelText.setText(getString(R.string.tv_channe) + "：" + bean.orderChannelName);
		} else {
			orderChannelText.setText(getString(R.string.tv_channe) + "：");
		}

		// 支付状态
        TextView payStatusView = (TextView) findViewById(R.id.buy_paymen_status);
        payStatusView.setVisibility(View.VISIBLE);
		payStatusView.setText(getString(R.string.order_paystatus) + getPayStatusText(bean));

        // 车辆信息
        this.showSubscribeCarInfo(bean);
        // 客户信息
        this.showSubscribeCustomerInfo(bean);
		// 支付信息
        this.showSubscribePaymentInfo(bean);
		// 定金信息
		this.showDepositInfo(bean);
	}

	/**
	 * Maps payStatus 0 to 3 to a label resource. The switch unboxes payStatus, so the null check
	 * must come first; a null status yields an empty string.
	 */
	private String getPayStatusText(SubscribeOrderInfoBean bean) {
		if (bean.payStatus == null) {
			return "";
		}

		// 未知状态时保留上次的文字
		switch (bean.payStatus) {
            case 0:
                payStatusText = getString(R.string.pay_not_paid);
                break;
            case 1:
                payStatusText = getString(R.string.pay_already_paid);
                break;
            case 2:
                payStatusText = getString(R.string.pay_refund);
                break;
            case 3:
                payStatusText = getString(R.string.pay_refunded);
                break;
            default:
                break;
		}
		
		return payStatusText;

	}

	/**
	 * @description 设置车辆信息
	 * @param bean
	 */
	private void showSalesCarInfo(SalesOrderInfoBean bean) {
		// A concrete vehicle fills the car card; without one the model-only card is filled from
		// the order's brand, series, model, price and colour fields.
		VehicleListItem car = bean.vehicleInfo;
		if (car != null) {
			String result = "";
			// Loads the car picture with Glide, caching it on disk and showing the default car
			// image while loading and when loading fails.
			Glide.with(context).load(car.getPicUrl())
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(R.drawable.car_default)
            .error(R.drawable.car_default)
            .crossFade()
            .into(carImageView);

			// 品牌
			String carInfo = car.getBrandName();
            carBrandText.setText(carInfo);
			// For product lines other than 2 and 3 the summary is built as registration, mileage
			// and department, each of the first two followed by " | "; for 2 or 3 only the tag is
			// shown and the summary is just the department. A null productLine skips both
			// branches.
			if(car.productLine != null){
			
				if(car.productLine == 2 || car.productLine == 3){
					carTagText.setVisibility(View.VISIBLE);
				}else{
					// 上牌
					if (!StringUtil.isEmpty(car.getDateOfBrand())) {
					    result = result + car.getDateOfBrand() + getString(R.string.car_on_card);
						result += " | ";
					}
					// 里程
					if (!StringUtil.isEmpty("" + car.getMiles())) {
						result = result + car.getMiles() + getString(R.string.million_kilometers);
						result += " | ";
					}
					carTagText.setVisibility(View.GONE);
				}
			}
			result += car.getDeptName();
			// 设置显示
			carDateText.setText(result);
			
			carModelText.setText(car.getModelName());

			// Concatenating with "" turns a null price into the text "null", which the check below
			// treats like an empty price.
			String price = "" + car.getSellPrice();
			if(!TextUtils.isEmpty(price) && !price.equals("null")){
				sellPriceText.setText(NumberUtil.formatPrice(price));
			}else{
				sellPriceText.setText("");
			}
			// The vehicle id is shown as text.
			carNoText.setText("" + car.getId()); 
			
		} else {
			// 车辆信息
			carInfoLayout.setVisibility(View.GONE);
			carTypeInfoLayout.setVisibility(View.VISIBLE);

			TextView carName = (TextView) findViewById(R.id.tv_car_name);
			TextView carModel = (TextView) findViewById(R.id.tv_car_model);
			TextView carAttribute = (TextView) findViewById(R.id.tv_car_attribute);
			TextView carPrice = (TextView) findViewById(R.id.tv_car_price);
			TextView bodyColor = (TextView) findViewById(R.id.tv_body_color);// 车身颜色
			RelativeLayout bodyColorLayout = (RelativeLayout) findViewById(R.id.rl_body_color);
			TextView interiorColor = (TextView) findViewById(R.id.tv_interior_color);// 内饰颜色
			RelativeLayout interiorColorLayout = (RelativeLayout) findViewById(R.id.rl_interior_color);
			
			TextView carInfo = (TextView) findViewById(R.id.car_info_information);
			carInfo.setText(getString(R.string.cartypeinfo_title));
			// 品牌
			String brand = "";
			if (!StringUtil.isEmpty(bean.brandName)) {
				brand = bean.brandName;
			}
			if(!TextUtils.isEmpty(bean.seriesName)){
				carName.setText(brand + bean.seriesName);
			}
			// 车型
			if(!TextUtils.isEmpty(bean.memberName)){
				carModel.setText(bean.modelName);
			}
			// Year and service nature are joined by a run of spaces when both are present;
			// otherwise whichever exists is shown alone, and the text is left untouched when both
			// are empty.
			if(!TextUtils.isEmpty(bean.halfYear) && !TextUtils.isEmpty(bean.serviceNature)){
				carAttribute.setText(bean.halfYear + "         " + bean.serviceNature);
			}else if(!TextUtils.isEmpty(bean.halfYear)){
				carAttribute.setText(bean.halfYear);
			}else if(!TextUtils.isEmpty(bean.serviceNature)){
				carAttribute.setText(bean.serviceNature);
			}
			// 价格
			if(!TextUtils.isEmpty(bean.sellPrice)){
				carPrice.setText(NumberUtil.formatScaledDownString(bean.sellPrice));
			}
			// 颜色
			bodyColorLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(bean.outColor)){
				bodyColor.setText(bean.outColor);
			}
			
			interiorColorLayout.setVisibility(View.VISIBLE);
			if(!StringUtil.isEmpty(bean.inColor)){
				interiorColor.setText(bean.inColor);
			}
		}
	}
	
	/**
	 * @description 设置车辆信息
	 * @param bean
	 */
	private void showSubscribeCarInfo(SubscribeOrderInfoBean bean) {
		// Works like showSalesCarInfo, but also sets both card visibilities explicitly, hides the
		// frame number, formats the price with NumberUtil.formatDecimal and hides the colour rows
		// in the model-only card.
		VehicleListItem car = bean.vehicleInfo;
		if (car != null) {
			carInfoLayout.setVisibility(View.VISIBLE);
			carTypeInfoLayout.setVisibility(View.GONE);
			String result = "";
			Glide.with(this).load(car.getPicUrl())
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(R.drawable.car_default)
            .error(R.drawable.car_default)
            .crossFade()
            .into(carImageView);

			Glide.with(this).load(car.getPicUrl())
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(R.drawable.car_default)
            .error(R.drawable.car_default)
            .crossFade()
            .into(carImageView);
			// 品牌
			String carInfo = car.getBrandName();
            carBrandText.setText(carInfo);
			if(car.productLine != null){
				if(car.productLine == 2 || car.productLine == 3){
					carTagText.setVisibility(View.VISIBLE);
				}else{
					// 上牌
					if (!StringUtil.isEmpty(car.getDateOfBrand())) {
					    result = result + car.getDateOfBrand() + getString(R.string.car_on_card);
						result += " | ";
					}
					// 里程
					if (!StringUtil.isEmpty("" + car.getMiles())) {
					    result = result + car.getMiles() + getString(R.string.million_kilometers);
						result += " | ";
					}
					carTagText.setVisibility(View.GONE);
				}
			}
			// The department is appended only when non-empty, so with registration and mileage
			// present but no department the summary ends in " | ".
			if(!StringUtil.isEmpty(car.getDeptName())){
				result += car.getDeptName();
			}
			// 设置显示
			carDateText.setText(result);
			// 车架号
			frameNoText.setVisibility(View.GONE);
			frameNoText.setText(car.getFrameNo());
			
			// 车型
            carModelText.setText(car.getModelName());

			String price = NumberUtil.formatDecimal(car.getSellPrice());
			if(!TextUtils.isEmpty(price) && !price.equals("null")){
                 sellPriceText.setText(price);
			}else{
                sellPriceText.setText("");
			}
			this.carNoText.setText("" + car.getId());
			
		} else {
			// 车辆信息
			carInfoLayout.setVisibility(View.GONE);
			carTypeInfoLayout.setVisibility(View.VISIBLE);

			TextView carName = (TextView) findViewById(R.id.tv_car_name);
			TextView carModel = (TextView) findViewById(R.id.tv_car_model);
			TextView carAttribute = (TextView) findViewById(R.id.tv_car_attribute);
			TextView carPrice = (TextView) findViewById(R.id.tv_car_price);
			TextView bodyColor = (TextView) findViewById(R.id.tv_body_color);// 车身颜色
			RelativeLayout bodyColorLayout = (RelativeLayout) findViewById(R.id.rl_body_color);
			TextView interiorColor = (TextView) findViewById(R.id.tv_interior_color);// 内饰颜色
			RelativeLayout interiorColorLayout = (RelativeLayout) findViewById(R.id.rl_interior_color);
			
			TextView carInfo = (TextView) findViewById(R.id.car_info_information);
			carInfo.setText(getString(R.string.cartypeinfo_title));
			// 品牌
			String brand = "";
			if (!StringUtil.isEmpty(bean.brandName)) {
				brand = bean.brandName;
			}
			if(!TextUtils.isEmpty(bean.seriesName)){
				carName.setText(brand + bean.seriesName);
			}else{
				carName.setText(brand);
			}
			// 车型
			if(!TextUtils.isEmpty(bean.memberName)){
				carModel.setText(bean.modelName);
			}
			if(!TextUtils.isEmpty(bean.halfYear) && !TextUtils.isEmpty(bean.serviceNature)){
				carAttribute.setText(bean.halfYear + "         " + bean.serviceNature);
			}else if(!TextUtils.isEmpty(bean.halfYear)){
				carAttribute.setText(bean.halfYear);
			}else if(!TextUtils.isEmpty(bean.serviceNature)){
				carAttribute.setText(bean.serviceNature);
			}
			// 价格
			if(!TextUtils.isEmpty(bean.sellPrice)){
				carPrice.setText(NumberUtil.formatScaledDownString(bean.sellPrice));
			}
			// 颜色
			bodyColorLayout.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(bean.outColor)){
				bodyColor.setText(bean.outColor);
			}
			
			interiorColorLayout.setVisibility(View.GONE);
			if(!StringUtil.isEmpty(bean.inColor)){
				interiorColor.setText(bean.inColor);
			}
		}
		
	}

	/**
	 * Fills the sales customer section. typeCode 1 is a personal customer whose certificate label
	 * comes from identityType 1 or 2, blank otherwise; any other typeCode uses the other
	 * customer-type and certificate labels and shows the contact phone and contact person rows.
	 */
	private void showCustomerInfo(SalesOrderInfoBean bean) {

		if (bean != null) {
			// The sex row is shown only for sales orders.
			findViewById(R.id.rl_order_sex).setVisibility(View.VISIBLE);

            TextView orderSex = (TextView) findViewById(R.id.tv_order_sex);
            int typeCode = bean.typeCode;
            int certificateType = bean.identityType;
			// 1: 个人客户
			if (typeCode == 1) {
                customerTypeText.setText(R.string.orderdetail_personal);
                if (certificateType == 1) {
                    certificateTypeText.setText(R.string.orderdetail_sfz);
                } else if (certificateType == 2) {
                    certificateTypeText.setText(R.string.orderdetail_jgz);
                } else {
                    certificateTypeText.setText("");
                }
			} else {
                customerTypeText.setText(R.string.orderdetail_qy);
                // 证件类型
                certificateTypeText.setText(R.string.orderdetail_yyzz);
				
				this.phoneContactLayout.setVisibility(View.VISIBLE);
				this.phoneContactsText.setText(bean.tel);
				
                this.editCustomerContactsLayout.setVisibility(View.VISIBLE);
				this.editCustomerContactsText.setText(bean.person);
			}

			// sex 0 and 1 pick the two sex labels; any other value leaves the row's text as it is.
			if(bean.sex.intValue() == 0){
                orderSex.setText(R.string.sex1);
            }else if(bean.sex.intValue() == 1){
                orderSex.setText(R.string.sex2);
            }

			// Empty values leave each view's existing text in place.
			if (!StringUtil.isEmpty(bean.memberName)) {
				customerNameText.setText(bean.memberName);
			}
			if (!StringUtil.isEmpty(bean.mobile)) {
				customerPhoneText.setText(bean.mobile);
			}
            if (!StringUtil.isEmpty(bean.identityNo)) {
                customerCodeText.setText(bean.identityNo);
            }

			// Province, city and area are joined with no separator for the region row, and the
			// street address goes to the detail row below it.
			detailAddressLayout.setVisibility(View.VISIBLE);
            String address = "";
			address += !StringUtil.isEmpty(bean.province) ? bean.province : "";
			address += !StringUtil.isEmpty(bean.city) ? bean.city : "";
			address += !StringUtil.isEmpty(bean.area) ? bean.area : "";
            orderAddressText.setText(address);
			detailAddressText.setText("" + bean.address);

		}

	}
	
	/**
	 * Reservation customer section: the region row is hidden, and typeCode is a string here that
	 * is parsed with Integer.parseInt, so it must hold a number.
	 */
	private void showSubscribeCustomerInfo(SubscribeOrderInfoBean bean) {
		
		this.orderAddressLayout.setVisibility(View.GONE);
		
		if (bean != null) {
			
			// 客戶類型
			if (Integer.parseInt(bean.typeCode) == 1) {
                customerTypeText.setText(R.string.orderdetail_personal);
                certificateTypeText.setText(R.string.orderdetail_sfz);
			} else {
                customerTypeText.setText(R.string.orderdetail_qy);
                // 证件类型
                certificateTypeText.setText(R.string.orderdetail_yyzz);
				
				this.phoneContactLayout.setVisibility(View.VISIBLE);
				this.phoneContactsText.setText(bean.tel);
				
                this.editCustomerContactsLayout.setVisibility(View.VISIBLE);
				this.editCustomerContactsText.setText(bean.person);
			}

			if (!TextUtils.isEmpty(bean.memberName)) {
				customerNameText.setText(bean.memberName);
			}
			if (!TextUtils.isEmpty(bean.mobile)) {
				customerPhoneText.setText(bean.mobile);
			}
            if (!TextUtils.isEmpty(bean.identityNo)) {
                customerCodeText.setText(bean.identityNo);
            }

            String orderAd = bean.province + bean.city + bean.area ;
            orderAddressText.setText(orderAd);

		}
	}

	/**
	 * Fills the sales payment section: car price and transaction price in units of ten thousand,
	 * tax, promotion, instalment rows, down payment, fee, deposit, monthly figures, insurance,
	 * financing and the delivery store.
	 */
	private void showPaymentInfo(SalesOrderInfoBean bean) {

		// String.valueOf turns a null amount into "null", so each amount is checked against that
		// text as well as emptiness. For example 235000 / 10000 is formatted as 23.5.
		String price = String.valueOf(bean.sellPrice);
		// 车款金额
		if (!TextUtils.isEmpty(price) && !price.equals("null")) {
			payInfoPriceText.setText(""
					+ priceFormat.format(Double.parseDouble(price) / 10000 ));
		} else {
            payInfoPriceText.setText("0");
		}

		// 优惠
		String promotionName = bean.promotionName;
		String promotionMoney = bean.promotionMoney;
		String promotionType = bean.promotionType;
		
		// The tax goes into both the payment row and the down-payment breakdown; a null tax or
		// empty formatted text shows "0" in both.
		String vehicleTax = bean.vehicleTax != null ? NumberUtil.doubleToString( bean.vehicleTax.doubleValue()) : null;
		if(bean.vehicleTax != null && !StringUtil.isEmpty(vehicleTax)){
			payInfoTaxationText.setText(vehicleTax);
            sumTaxationText.setText(vehicleTax);
		}else{
			payInfoTaxationText.setText("0");
            sumTaxationText.setText("0");
		}
		
		// 移除所有的View
        onSaleContainer.removeAllViewsInLayout();
		// A promotion row appears only when both name and amount are present; parseIntSafe turns
		// the type string into the code addPromotionView checks, where 3 hides the amount tag.
		if (!TextUtils.isEmpty(promotionName) && !TextUtils.isEmpty(promotionMoney) ) {// 促销
			if (!TextUtils.isEmpty(bean.promotionType)) {
				
				addPromotionView(NumberUtil.parseIntSafe(bean.promotionType), promotionName, promotionMoney);
				
				onSaleLayout.setVisibility(View.VISIBLE);
                onSaleContainer.setVisibility(View.VISIBLE);
			}else{
				addPromotionView(NumberUtil.parseIntSafe(promotionType), promotionName, promotionMoney);
				onSaleLayout.setVisibility(View.VISIBLE);
                onSaleContainer.setVisibility(View.VISIBLE);
			}
				
            onSaleLine.setVisibility(View.GONE);
            onSaleBottomLine.setVisibility(View.VISIBLE);
            onSaleDottedLine.setVisibility(View.VISIBLE);
		} else {
			onSaleLayout.setVisibility(View.GONE);
            onSaleContainer.setVisibility(View.GONE);
            onSaleLine.setVisibility(View.VISIBLE);
            onSaleBottomLine.setVisibility(View.GONE);
            onSaleDottedLine.setVisibility(View.GONE);
		}

		// 成交价
		String finalPrice = String.valueOf(bean.finalPrice);
		if (!TextUtils.isEmpty(finalPrice) && !finalPrice.equals("null")) {
			transactionPriceText.setText(""
					+ priceFormat.format(Double.parseDouble(finalPrice) / 10000));
		} else {
			transactionPriceText.setText("0");
		}

        // 金融信息
		if (bean.isStrage.intValue() == 1
				&& bean.finSchemeDetailDTO != null
				&& bean.finSchemeDetailDTO.processType == 0) {
			// Instalment with processType 0: the checkbox is ticked and locked, the
			// financial-programme block is hidden and the instalment block is shown.
			carCheckBox.setChecked(true);
			carCheckBox.setEnabled(false); 
            
            findViewById(R.id.financial_program).setVisibility(View.GONE);
            findViewById(R.id.installment_layout).setVisibility(View.VISIBLE);
		}

		// A ratio of "0" shows the deposit rows instead of the down-payment amount; any other
		// value shows the amount row and hides both deposit rows. Fee and tax rows are shown in
		// every case.
		String firstRate = String.valueOf(bean.firstRate);
		if(firstRate.equals("0")){
			downPaymentRatio.setText("0%");
			downPaymentMoneyLayout.setVisibility(View.GONE);
			depositLayout.setVisibility(View.VISIBLE);

            poundageLayout.setVisibility(View.VISIBLE);
			sumDepositLayout.setVisibility(View.VISIBLE);
            sumTaxationLayout.setVisibility(View.VISIBLE);
		} else if(firstRate.equals("1")){
            downPaymentMoneyLayout.setVisibility(View.VISIBLE);
            poundageLayout.setVisibility(View.VISIBLE);
            sumTaxationLayout.setVisibility(View.VISIBLE);

			depositLayout.setVisibility(View.GONE);
			sumDepositLayout.setVisibility(View.GONE);
			downPaymentRatio.setText("100%");
		} else if(firstRate.equals("2")){
            downPaymentMoneyLayout.setVisibility(View.VISIBLE);
            poundageLayout.setVisibility(View.VISIBLE);
            sumTaxationLayout.setVisibility(View.VISIBLE);

			depositLayout.setVisibility(View.GONE);
			sumDepositLayout.setVisibility(View.GONE);
			downPaymentRatio.setText("20%");
		} else{
			downPaymentRatio.setText("50%");
			downPaymentMoneyLayout.setVisibility(View.VISIBLE);
            poundageLayout.setVisibility(View.VISIBLE);
            sumTaxationLayout.setVisibility(View.VISIBLE);

			depositLayout.setVisibility(View.GONE);
			sumDepositLayout.setVisibility(View.GONE);
		}
		downPaymentRatio.setText(firstRate + "%");


        // The down-payment total is scaled like the prices, for example 40000 shows as 4.
        String money = String.valueOf(bean.firstMoneyTotal);
        if (!TextUtils.isEmpty(money) && !money.equals("null")) {
            sumMoneyText.setText("" + priceFormat.format(Double.parseDouble(money) / 10000));
        } else {
            sumMoneyText.setText("0");
        }

		String strage = String.valueOf(bean.strage);
		if(strage.equals("0")){
			stageTimeLimitText.setText(R.string.orderdetail_stagetime_a);
		}else if(strage.equals("1")){
			stageTimeLimitText.setText(R.string.orderdetail_stagetime_b);
		} else{
			stageTimeLimitText.setText(R.string.orderdetail_stagetime_c);
		}
        stageTimeLimitText.setText(strage + getString(R.string.term_month));

        // 首付款
        String firstMoney = String.valueOf(bean.firstMoney);
        if (!TextUtils.isEmpty(firstMoney) && !firstMoney.equals("null")) {
            downPaymentMoneyText.setText("" + firstMoney);
        } else {
            downPaymentMoneyText.setText("0");
        }
        // 手续费
        if (!TextUtils.isEmpty(bean.fee) && !bean.fee.equals("null")) {
            poundageText.setText("" + bean.fee);
        } else {
            poundageText.setText("0");
        }

		// 定金
		if (!TextUtils.isEmpty(bean.earnestMoney) && !bean.earnestMoney.equals("null")) {
            depositText.setText("" + bean.earnestMoney);
			sumDepositText.setText("" + bean.earnestMoney);
		} else {
            depositText.setText("0");
			sumDepositText.setText("0");
		}

		//月供
        String monthMoney = String.valueOf(bean.monthMoney);
        if(!TextUtils.isEmpty(monthMoney) && !monthMoney.equals("null")){
			monthlyAmountText.setText(monthMoney);
		}else{
			monthlyAmountText.setText("0");
		}

		//本金
        String principal = String.valueOf(bean.principalMoney);
        if(!TextUtils.isEmpty(principal) && !principal.equals("null")){
			principalText.setText(principal);
		}else{
			principalText.setText("0");
		}

		//月息
        String monthRate = String.valueOf(bean.monthRate);
        if(!TextUtils.isEmpty(monthRate) && !monthRate.equals("null")){
			interestText.setText(monthRate);
		}else{
			interestText.setText("0");
		}

		// 预留电话
		TextView preMobile = (TextView) findViewById(R.id.tv_reserved_phone);

		// 强险/商业保险
		purchasingInsuranceIcon.setVisibility(View.VISIBLE);
		strongInsuranceEdit.setText(NumberUtil.formatDecimal(bean.purchaseTrafficInsurance));
		commercialInsuranceEdit.setText(NumberUtil.formatDecimal(bean.purchaseBusinessInsurance));
		
		if (bean.finSchemeDetailDTO != null && !StringUtil.isEmpty(bean.finSchemeDetailDTO.schemeName)) {
			financialSchemeNameText.setText(bean.finSchemeDetailDTO.schemeName);
		}

		// A scheme whose processType is not 0 reveals the programme and loan rows, the reserved
		// phone, the capital source and both bank rows; processType 0 was handled by the
		// instalment block above.
		if (bean.finSchemeDetailDTO != null && bean.finSchemeDetailDTO.processType != 0) {

			// 金融计划
			this.financialProgrammeLayout.setVisibility(View.VISIBLE);
			// 金融贷款
            this.financialLoanLayout.setVisibility(View.VISIBLE);
			
			// 预留电话和资金来源
            findViewById(R.id.rl_reserved_phone).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_details_source).setVisibility(View.VISIBLE);

            TextView financialLoanText = (TextView) findViewById(R.id.tv_details_source);
			if(!StringUtil.isEmpty(bean.capitalSourceName)){
                financialLoanText.setText(bean.capitalSourceName);
			}
			
			bankLayout.setVisibility(View.VISIBLE);
            bankAccountLayout.setVisibility(View.VISIBLE);
			
			if(!StringUtil.isEmpty(bean.preMobile)){
				preMobile.setText(bean.preMobile);
			}
			if(!StringUtil.isEmpty(bean.bank)){
				depositBankText.setText(bean.bank);
			}
			if(!StringUtil.isEmpty(bean.bankNo)){
				bankAccountText.setText(bean.bankNo);
			}
		}


        // 车库交车地点
        RelativeLayout truckLayout = (RelativeLayout) findViewById(R.id.rl_truck_depot);
        TextView truckText = (TextView) findViewById(R.id.tv_truck_details);
        truckLayout.setVisibility(View.VISIBLE);
        if(!StringUtil.isEmpty(bean.storeName)){
            truckText.setText(bean.storeName);
        }
		
	}

    /**
     * Appends one row per gift name paired with the amount at the same index, then shows the list
     * expanded with the open arrow; with no names it shows the collapsed state.
     */
    private void showGiftInfo(SalesOrderInfoBean bean) {

        otherOrderLayout.setVisibility(View.VISIBLE);

        List<String> gifeList = bean.giftName;
        List<Double> amountList = bean.giftAmount;

        if (gifeList != null && gifeList.size() > 0) {

            // Rows are added only when amounts exist as well; the loop walks the names and reads
            // the amount at the same index, so the amount list must be at least as long as the
            // name list. With names but no amounts the list is opened empty.
            if (amountList != null && amountList.size() > 0) {
                for (int i = 0; i < gifeList.size(); i++) {
                    addGiftView(gifeList.get(i), String.valueOf(amountList.get(i)));
                }
            }

            setTextDrawable(giftArrow, R.drawable.goto_choose_nor);
            giftContainer.setVisibility(View.VISIBLE);
            giftBottomLine.setVisibility(View.VISIBLE);
            giftDottedLine.setVisibility(View.VISIBLE);
            giftLine.setVisibility(View.GONE);
        } else {
            setTextDrawable(giftArrow, R.drawable.deal_item_downarrow);
            giftLine.setVisibility(View.VISIBLE);
            giftContainer.setVisibility(View.GONE);
            giftBottomLine.setVisibility(View.GONE);
            giftDottedLine.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reservation counterpart of showPaymentInfo with fewer rows: no fee, deposit, insurance, bank
     * or store fields, and here the down-payment amount is divided by 10000 like the prices.
     */
    private void showSubscribePaymentInfo(SubscribeOrderInfoBean bean) {

        String price = String.valueOf(bean.sellPrice);
		// 车款金额
		if (!TextUtils.isEmpty(price) && !price.equals("null")) {
            payInfoPriceText.setText("" + priceFormat.format(Double.parseDouble(price) / 10000));
		} else {
            payInfoPriceText.setText("0");
        }

		// 优惠
		String promotionName = bean.promotionName;
		String promotionMoney = bean.promotionMoney;
		
		// For reservations the tax fills only the payment row, not the breakdown copy.
		String vehicleTax = bean.vehicleTax != null ? NumberUtil.doubleToString( bean.vehicleTax.doubleValue()) : null;
		if(bean.vehicleTax != null && !TextUtils.isEmpty(vehicleTax)){
			payInfoTaxationText.setText(vehicleTax);
		}else{
			payInfoTaxationText.setText("0");
		}

        // 移除所有的View
        onSaleContainer.removeAllViewsInLayout();
		if (!TextUtils.isEmpty(promotionName) && !TextUtils.isEmpty(promotionMoney)) {// 促销

			if (!TextUtils.isEmpty(bean.promotionType)) {

				addPromotionView(NumberUtil.parseIntSafe(bean.promotionType), promotionName, promotionMoney);

				onSaleLayout.setVisibility(View.VISIBLE);
                onSaleContainer.setVisibility(View.VISIBLE);
			} else {
				addPromotionView(NumberUtil.parseIntSafe(bean.promotionType), promotionName, promotionMoney);
				onSaleLayout.setVisibility(View.VISIBLE);
                onSaleContainer.setVisibility(View.VISIBLE);

			}

            onSaleLine.setVisibility(View.GONE);
            onSaleBottomLine.setVisibility(View.VISIBLE);
            onSaleDottedLine.setVisibility(View.VISIBLE);
		} else {
			onSaleLayout.setVisibility(View.GONE);
            onSaleContainer.setVisibility(View.GONE);

            onSaleLine.setVisibility(View.VISIBLE);
            onSaleBottomLine.setVisibility(View.GONE);
            onSaleDottedLine.setVisibility(View.GONE);
		}

		// isStrage is a string on the reservation bean and is compared with "1", while the sales
		// bean holds a number.
		if (bean.isStrage.equals("1") && bean.finSchemeDetailDTO != null
				&& bean.finSchemeDetailDTO.processType == 0) {
			carCheckBox.setChecked(true);
			carCheckBox.setEnabled(false);
			
			findViewById(R.id.financial_program).setVisibility(View.GONE);
			findViewById(R.id.installment_layout).setVisibility(View.VISIBLE);
		}
		
		String strage = String.valueOf(bean.strage);
		if(strage.equals("0")){
			stageTimeLimitText.setText(R.string.orderdetail_stagetime_a);
		}else if(strage.equals("1")){
			stageTimeLimitText.setText(R.string.orderdetail_stagetime_b);
		} else{
			stageTimeLimitText.setText(R.string.orderdetail_stagetime_c);
		}
		// The ratio is written with a percent sign, so firstRate 30 shows as "30%".
		downPaymentRatio.setText(bean.firstRate + "%");
        stageTimeLimitText.setText(strage + getString(R.string.term_month));

        // 成交价
		String finalPrice = String.valueOf(bean.finalPrice);
		if (!TextUtils.isEmpty(finalPrice) && !finalPrice.equals("null")) {
			transactionPriceText.setText("" + priceFormat.format(Double.parseDouble(finalPrice) / 10000));
		} else {
			transactionPriceText.setText("0");
		}

		// 首付款
		String firstMoney = String.valueOf(bean.firstMoney);
		if (!TextUtils.isEmpty(firstMoney) && !firstMoney.equals("null")) {
			// Scaled like the prices: 50000 shows as 5.
			downPaymentMoney.setText("" + priceFormat.format(Double.parseDouble(firstMoney) / 10000));
		} else {
			downPaymentMoney.setText("0");
		}

		//月供
        String monthMoney = String.valueOf(bean.monthMoney);
        if(!TextUtils.isEmpty(monthMoney) && !monthMoney.equals("null")){
			monthlyAmountText.setText(monthMoney);
		}else{
			monthlyAmountText.setText("0");
		}

		//本金
        String principal = String.valueOf(bean.principalMoney);
        if(!TextUtils.isEmpty(principal) && !principal.equals("null")){
			principalText.setText(principal);
		}else{
			principalText.setText("0");
		}

		//月息
        String monthRate = String.valueOf(bean.monthRate);
        if(!TextUtils.isEmpty(monthRate) && !monthRate.equals("null")){
			interestText.setText(monthRate);
		}else{
			interestText.setText("0");
		}

		if (bean.finSchemeDetailDTO != null && !StringUtil.isEmpty(bean.finSchemeDetailDTO.schemeName)) {
			this.financialSchemeNameText.setText(bean.finSchemeDetailDTO.schemeName);
		}

		// Reservations reveal only the programme row; the loan row keeps its layout visibility.
		if (bean.finSchemeDetailDTO != null && bean.finSchemeDetailDTO.processType != 0) {
			// 金融计划
			this.financialProgrammeLayout.setVisibility(View.VISIBLE);
		}

	}

    /**
     * Shows the deposit due and the deposit received, each followed by the currency label.
     */
    private void showDepositInfo(SubscribeOrderInfoBean bean) {
        TextView depositreceivableText = (TextView) findViewById(R.id.deposit_receivable);
        TextView depositreceivedText = (TextView) findViewById(R.id.deposit_received);

        String deposit = String.valueOf(bean.deposit);
        if (!TextUtils.isEmpty(deposit)) {
            depositreceivableText.setText(deposit + this.getString(R.string.orderdetail_yuan));
        } else {
            depositreceivableText.setText("0" + this.getString(R.string.orderdetail_yuan));
        }

        String receiveDeposit = String.valueOf(bean.receiveDeposit);
        // The equalsIgnoreCase check catches a null received deposit, which String.valueOf turned
        // into "null", and shows 0 for it.
        if (TextUtils.isEmpty(receiveDeposit) || "null".equalsIgnoreCase(receiveDeposit)) {
            depositreceivedText.setText("0" + this.getString(R.string.orderdetail_yuan));
        } else {
            depositreceivedText.setText(receiveDeposit + this.getString(R.string.orderdetail_yuan));
        }
    }

	/**
	 * Adds one promotion row to onSaleContainer. Type 3 hides the tag and shows a fixed string
	 * resource in place of the amount; any other type shows the tag and the amount when it is
	 * non-empty.
	 */
	private void addPromotionView(int type, String promotionName, String promotionMoney) {
		// Inflated with a null parent, so the row's root layout attributes are not applied;
		// addView then gives it the container's default layout params.
		View priceView = this.getLayoutInflater().inflate(
				R.layout.on_sale_child, null);
		TextView onSaleName = (TextView) priceView
				.findViewById(R.id.on_sale_name);
		TextView onSalePrice = (TextView) priceView
				.findViewById(R.id.on_sale_price);
		TextView tagElement = (TextView) priceView
				.findViewById(R.id.tag_element);

		onSaleName.setText(promotionName);
		// 3: 保险类促销
		if (type == 3) {
			tagElement.setVisibility(View.GONE);
			onSalePrice.setText(getResources().getString(R.string.premium_deposit));
		} else {
			tagElement.setVisibility(View.VISIBLE);
			if(!StringUtil.isEmpty(promotionMoney)){
				onSalePrice.setText(promotionMoney);
			}
		}

		onSaleContainer.addView(priceView);
	}

    /**
     * Adds one gift row with the name and amount as text; callers must clear giftContainer before
     * rendering again.
     */
    private void addGiftView(String giftName,String giftAmount) {
        View priceView = this.getLayoutInflater().inflate(
                R.layout.order_pay_info_gift_child, null);
        TextView gift = (TextView) priceView
                .findViewById(R.id.gift);
        TextView price = (TextView) priceView
                .findViewById(R.id.price);

        gift.setText("" +  giftName);
		price.setText("" +  giftAmount);

        giftContainer.addView(priceView);
    }

	/**
	 * Every listener is this activity, so onClick routes by id. noDataView comes from the base
	 * activity and may be null, hence the check.
	 */
	private void bindClickListeners() {
		this.downPaymentLayout.setOnClickListener(this);

        monthlyAmountLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
		getTitleBar().getRightView().setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.scheduleLeftButton.setOnClickListener(this);
        this.scheduleRightButton.setOnClickListener(this);
		this.modifyButton.setOnClickListener(this);
		this.submittedButton.setOnClickListener(this);

		if (noDataView != null) {
			noDataView.setOnClickListener(this);
		}
		this.financialProgrammeLayout.setOnClickListener(this);
        this.financialLoanLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right title-bar view returns to the home screen, closing activities stacked above
		// it.
		case R.id.right_layout:
			Intent intent = new Intent(MyOrderDetailActivity.this,
					ActivityIndex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		// 取消订单
		case R.id.cancels_ordered:
			this.showCancelDialog();
			break;
		// 转销售
		case R.id.btn_schedule_submit_left:
            proceedToSchedule();
			break;
		case R.id.btn_schedule_submit_righe:
            cancelSubscribeIfAdvance();
			break;
        case R.id.bt_submitted:
            submitOrderApproval();
            break;
		case R.id.bt_modify:
            modifyOrder();
			break;
		// Reload tap: hides the reload image and text, then re-sends the detail request for the
		// current order kind.
		case R.id.no_data:
			if (noDataImage != null && noDataText != null) {
				noDataImage.setVisibility(View.GONE);
				noDataText.setVisibility(View.GONE);
			}
			if(1 == targetClass){
				requestSubscribeOrderInfo();
			} else if(2 == targetClass){
				requestSalesOrderInfo();
			}
			break;
		// The flag must be set before openFinancialDetails reads it to choose the screen.
		case R.id.rl_financial_programme_details:
            isProgrammeDetails = true;
            openFinancialDetails();
			break;
		case R.id.rl_financial_loan_details:
            isProgrammeDetails = false;
            openFinancialDetails();
			break;
        case R.id.rl_down_payment:
            toggleDownPaymentDetail();
            break;
        case R.id.rl_monthly_amount:
            toggleMonthlyAmountDetail();
            break;
        case R.id.rl_gift:
            toggleGiftList();
            break;
		default:
            break;
		}
	}
    

    /**
     * Collapses or expands the breakdown under the down payment. Expanding picks rows from the
     * ratio text: "0%" shows the deposit row, any other text the down-payment amount; fee and tax
     * rows always appear, and the arrow drawable switches with the state.
     */
    private void toggleDownPaymentDetail() {
        // The ratio view holds what showPaymentInfo wrote, so firstRate 0 gives "0%" and selects
        // the deposit row when expanding.
        String downPaymentValue = downPaymentRatioText.getText().toString().trim();
        if (sumContainer.getVisibility() == View.VISIBLE) {
			sumContainer.setVisibility(View.GONE);
			sumBottomLine.setVisibility(View.GONE);

            poundageLayout.setVisibility(View.GONE);
            sumTaxationLayout.setVisibility(View.GONE);
            downPaymentMoneyLayout.setVisibility(View.GONE);
			sumDepositLayout.setVisibility(View.GONE);

			sumDottedLine.setVisibility(View.GONE);
			sumLine.setVisibility(View.VISIBLE);
			setTextDrawable(sumArrow, R.drawable.deal_item_downarrow);
		} else {
			if(downPaymentValue.equals("0%")){
                downPaymentMoneyLayout.setVisibility(View.GONE);
                sumDepositLayout.setVisibility(View.VISIBLE);
			}else{
                downPaymentMoneyLayout.setVisibility(View.VISIBLE);
                sumDepositLayout.setVisibility(View.GONE);
			}
            poundageLayout.setVisibility(View.VISIBLE);
            sumTaxationLayout.setVisibility(View.VISIBLE);

			sumContainer.setVisibility(View.VISIBLE);
			sumBottomLine.setVisibility(View.VISIBLE);

			sumDottedLine.setVisibility(View.VISIBLE);
			sumLine.setVisibility(View.GONE);
			setTextDrawable(sumArrow, R.drawable.goto_choose_nor);
		}
    }


    /**
     * Uses the principal row's visibility as the open or closed state and flips the principal and
     * interest rows, separators and arrow together.
     */
    private void toggleMonthlyAmountDetail() {
        if (principalLayout.getVisibility() == View.VISIBLE) {
            principalLayout.setVisibility(View.GONE);
            interestLayout.setVisibility(View.GONE);
            monthlyAmountDottedLine.setVisibility(View.GONE);
            monthlyAmountLine.setVisibility(View.VISIBLE);
            downPaymentBottomLine.setVisibility(View.GONE);
            setTextDrawable(monthlyAmountArrow, R.drawable.deal_item_downarrow);
        } else {
            principalLayout.setVisibility(View.VISIBLE);
            interestLayout.setVisibility(View.VISIBLE);
            monthlyAmountDottedLine.setVisibility(View.VISIBLE);
            downPaymentBottomLine.setVisibility(View.VISIBLE);
            monthlyAmountLine.setVisibility(View.GONE);
            setTextDrawable(monthlyAmountArrow, R.drawable.goto_choose_nor);
        }
    }


    /**
     * Toggles only when at least one gift row exists; an empty list shows a toast instead. The
     * container's visibility serves as the open or closed state.
     */
    private void toggleGiftList() {
        
        if (giftContainer.getChildCount() > 0) {
            if(giftContainer.getVisibility() == View.VISIBLE){
                setTextDrawable(giftArrow, R.drawable.deal_item_downarrow);
                giftLine.setVisibility(View.VISIBLE);
                giftContainer.setVisibility(View.GONE);
                giftBottomLine.setVisibility(View.GONE);
                giftDottedLine.setVisibility(View.GONE);
            } else{
                setTextDrawable(giftArrow, R.drawable.goto_choose_nor);
                giftContainer.setVisibility(View.VISIBLE);
                giftBottomLine.setVisibility(View.VISIBLE);
                giftDottedLine.setVisibility(View.VISIBLE);
                giftLine.setVisibility(View.GONE);
            }
         } else {
            ToastUtil2.show(MyOrderDetailActivity.this,"无赠品信息");
        }
        
        
    }

	/**
	 * Opens the programme or loan detail screen, logging an analytics event for each, and passes
	 * the scheme bean of the loaded order. The loan screen also gets the vehicle tax and, for
	 * sales orders, both insurance amounts and a positive received deposit with source type 515.
	 */
	private void openFinancialDetails() {
		Intent intent = null;

		// 金融计划详情
		if (isProgrammeDetails) {

			MobclickAgent.onEvent(this, "FIN_SCHEME_INFO");
			intent = new Intent(this, ProgrammeDetailsActivity.class);

		} else {// 金融贷款详情

			MobclickAgent.onEvent(this, "LOAN_SCHEME_INFO");
			intent = new Intent(this, LoanDetailsActivity.class);
			if (1 == targetClass) {
				intent.putExtra("orderpaytaxation", "" + subscribeOrderInfo.vehicleTax);
			} else if (2 == targetClass) {
				// receiveDeposit is a string on the sales bean; it is forwarded only when it
				// converts to a number above zero.
				if (!StringUtil.isEmpty(salesOrderInfo.receiveDeposit) && NumberUtil.toInt(salesOrderInfo.receiveDeposit) > 0) {
					intent.putExtra("receiveDeposit", salesOrderInfo.receiveDeposit);
					intent.putExtra("salersSourceType", 515);
				}
				intent.putExtra("orderpaytaxation", "" + salesOrderInfo.vehicleTax);       
				intent.putExtra("trafficInsurance", "" + salesOrderInfo.purchaseTrafficInsurance);
				intent.putExtra("businessInsurance", "" + salesOrderInfo.purchaseBusinessInsurance);
			}
		}

		// Reads the bean for the current targetClass, so the matching detail reply must already
		// have arrived.
		if (1 == targetClass) {
			intent.putExtra("finPlanDetailBean", subscribeOrderInfo.finSchemeDetailDTO);
		} else if (2 == targetClass) {
			intent.putExtra("finPlanDetailBean", salesOrderInfo.finSchemeDetailDTO);
		}
		startActivity(intent);
	}

    /**
     * Reservation edits set scheduleMode to 1 before building the intent, which makes
     * startSubscribeScheduleActivity open the edit screen; sales edits go straight to
     * startSalesScheduleActivity.
     */
    private void modifyOrder() {
        if(1 == targetClass){
            scheduleMode = 1; 
            // 修改预约单
            this.startSubscribeScheduleActivity();
        }else if(2 == targetClass){
            // 修改销售开单
            this.startSalesScheduleActivity();
        }
    }

    /**
     * Converting needs a received deposit above zero, otherwise a toast asks for payment; it then
     * also requires an "advanceOrder" reservation with status 3.
     */
    private void proceedToSchedule() {
        if (NumberUtil.toInt(String.valueOf(subscribeOrderInfo.receiveDeposit)) > 0) {
            if (subscribeOrderInfo != null && orderType.equals("advanceOrder") && subscribeStatus == 3) {
                // 转销售开单
                this.startSubscribeScheduleActivity();
            }
        } else {
            ToastUtil2.show(MyOrderDetailActivity.this, getString(R.string.order_collect_money));
        }
    }

    /**
     * Cancelling from the schedule bar is allowed only for an "advanceOrder" reservation with
     * status 3, and still goes through the confirmation dialog.
     */
    private void cancelSubscribeIfAdvance() {
        if (orderType.equals("advanceOrder") && subscribeStatus == 3) {
            // 取消预约单
            this.showCancelDialog();
        }
    }

    /**
     * Builds the intent from subscribeOrderInfo for editing the reservation (scheduleMode 1,
     * SubscribeOrderActivity) or turning it into a sales order (ScheduleOrderActivity), then
     * starts it with FLAG_ACTIVITY_CLEAR_TOP. Vehicle, promotion, instalment, channel and customer
     * data travel as extras.
     */
    private void startSubscribeScheduleActivity() {
    	
        if(scheduleMode == 1){
        	// 修改预约单
            nextIntent = new Intent(this, SubscribeOrderActivity.class);
            nextIntent.putExtra("subscribeType", 529);
            nextIntent.putExtra("bookOrderNo",subscribeOrderInfo.bookOrderNo);
            nextIntent.putExtra("subscribeDate",subscribeOrderInfo.subscribeDate);
            nextIntent.putExtra("bookBuyCarDate",subscribeOrderInfo.bookBuyCarDate);
            // Editing sends vehicleTax and converting sends vehicleTaxNew, each only when non-null
            // and as its string form.
            if (subscribeOrderInfo.vehicleTax != null) {
                nextIntent.putExtra("vehicleTax",subscribeOrderInfo.vehicleTax.toString());
            }
        }else{
        	// 预约转销售
        	nextIntent = new Intent(this, ScheduleOrderActivity.class);
        	nextIntent.putExtra("salersSourceType", 515);
        	if (subscribeOrderInfo.vehicleTaxNew != null) {
        		nextIntent.putExtra("vehicleTax",subscribeOrderInfo.vehicleTaxNew.toString());
        	}
        }

        // Both deposit values are dereferenced with toString, so they must be non-null on the
        // loaded bean.
        nextIntent.putExtra("receiveDeposit", subscribeOrderInfo.receiveDeposit.toString());
        nextIntent.putExtra("deposit",subscribeOrderInfo.deposit.toString());

        // dataSourcesId is 1 when a concrete vehicle is sent, under "vehicleInfo" for editing and
        // "vehicleList" for converting; otherwise it is 2 and a model bean is rebuilt from the
        // order's brand, series, model, price and colour fields.
        if (subscribeOrderInfo.vehicleInfo != null) {

            nextIntent.putExtra("dataSourcesId", 1);
            if(scheduleMode == 1){
            	// 修改预约单
                nextIntent.putExtra("vehicleInfo", subscribeOrderInfo.vehicleInfo);
            }else{
            	// 预约转销售
            	nextIntent.putExtra("vehicleList", subscribeOrderInfo.vehicleInfo);
            }
        } else {
            nextIntent.putExtra("dataSourcesId", 2);

            VehicleModeListBean list = new VehicleModeListBean();

            // Numeric ids are sent as strings by concatenation with "".
            list.brandId = subscribeOrderInfo.brandId + "";
            list.id = subscribeOrderInfo.modelId + "";
            list.modelName = subscribeOrderInfo.modelName;
            list.brandName = subscribeOrderInfo.brandName;
            list.year = subscribeOrderInfo.year;
            list.halfYear = subscribeOrderInfo.halfYear;
            list.seriesId = subscribeOrderInfo.seriesId + "";
            list.seriesName = subscribeOrderInfo.seriesName;
            list.serviceNature = subscribeOrderInfo.serviceNature;
            list.serviceNatureId = subscribeOrderInfo.serviceNatureId;
            list.price = subscribeOrderInfo.sellPrice;
            list.discountAmt = subscribeOrderInfo.discountAmt;
            nextIntent.putExtra("vehicleModeList", list);
            
            if (!StringUtil.isEmpty(subscribeOrderInfo.inColorId + "")) {
                nextIntent.putExtra("inColorId", subscribeOrderInfo.inColorId + "");
            }
            if (!StringUtil.isEmpty(subscribeOrderInfo.inColor)) {
                nextIntent.putExtra("inColor", subscribeOrderInfo.inColor);
            }
            if (subscribeOrderInfo.outColorId != null) {
                nextIntent.putExtra("outColorId", subscribeOrderInfo.outColorId.intValue());
            }
            if (!StringUtil.isEmpty(subscribeOrderInfo.outColor)) {
                nextIntent.putExtra("outColor", subscribeOrderInfo.outColor);
            }

        }

        nextIntent.putExtra("opType", 3);

        this.addSubscribePromotionExtras(nextIntent);

        // 车辆种类
        nextIntent.putExtra("productLine", subscribeOrderInfo.productLine);

        // 预约单ID
        if (!StringUtil.isEmpty(subscribeOrderInfo.id)) {
            // The reservation id is a string on the bean and is parsed into an int extra, so it
            // must hold a number when present.
            nextIntent.putExtra("bookOrderId", Integer.parseInt(subscribeOrderInfo.id));
        }

        // 分期付款
        if (subscribeOrderInfo.finSchemeDetailDTO != null) {
            // 516 is sent when the order carries a financial scheme and 517 when it does not; the
            // scheme bean is attached only in the first case.
            nextIntent.putExtra("isStrage", 516);
            nextIntent.putExtra("finSchemeDetailDTO", subscribeOrderInfo.finSchemeDetailDTO);
        } else {
            nextIntent.putExtra("isStrage", 517);
        }

        nextIntent.putExtra("orderChannel", subscribeOrderInfo.orderChannel + "");
        nextIntent.putExtra("orderChannelName", subscribeOrderInfo.orderChannelName);

        // The customer is wrapped in a MemberDetailBean and passed as a Serializable inside a
        // Bundle.
        MemberDetailBean memberDetailBean = new MemberDetailBean();
        memberDetailBean.setMember(this.buildSubscribeCustomer());
        Bundle bundle = new Bundle();
        bundle.putSerializable("memberDetailBean", memberDetailBean);
        nextIntent.putExtras(bundle);

        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextIntent);

    }

	/**
	 * Builds the edit intent for a sales order from salesOrderInfo, with source type 530, and
	 * starts ScheduleOrderActivity with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void startSalesScheduleActivity() {
		nextIntent = new Intent(this, ScheduleOrderActivity.class);
		// 修改销售单
		nextIntent.putExtra("salersSourceType", 530);

		if (salesOrderInfo.vehicleInfo != null) {
			nextIntent.putExtra("dataSourcesId", 1);
			// 车辆信息
			nextIntent.putExtra("vehicleList", salesOrderInfo.vehicleInfo);
			// For instalments with a processType other than 0 the scheme's discount replaces the
			// vehicle's discountAmt. This writes into salesOrderInfo.vehicleInfo itself, so the
			// stored bean keeps the new value for later use.
			if (salesOrderInfo.isStrage.intValue() == 1 && salesOrderInfo.finSchemeDetailDTO != null 
					&& salesOrderInfo.finSchemeDetailDTO.processType != 0){
				salesOrderInfo.vehicleInfo.discountAmt = salesOrderInfo.finSchemeDetailDTO.discountAmt;
			}
		} else {
			nextIntent.putExtra("dataSourcesId", 2);

			VehicleModeListBean list = new VehicleModeListBean();

			list.brandId = salesOrderInfo.brandId + "";
			list.id = salesOrderInfo.modelId + "";
			// 车型
			list.modelName = salesOrderInfo.modelName;
			// 品牌
			list.brandName = salesOrderInfo.brandName;
			list.year = salesOrderInfo.year;
			list.halfYear = salesOrderInfo.halfYear;
			// 车系
			list.seriesId = salesOrderInfo.seriesId + "";
			list.seriesName = salesOrderInfo.seriesName;
			// 服务性质
			list.serviceNature = salesOrderInfo.serviceNature;
			list.serviceNatureId = salesOrderInfo.serviceNatureId;
			// 价格
			list.price = salesOrderInfo.sellPrice;
			// Model path: instalment orders take the discount only from a scheme whose processType
			// is not 0 and leave it unset otherwise; non-instalment orders use the order's own
			// discountAmt.
			if (salesOrderInfo.isStrage.intValue() == 1){
				
				if(salesOrderInfo.finSchemeDetailDTO != null && salesOrderInfo.finSchemeDetailDTO.processType != 0){
					list.discountAmt = salesOrderInfo.finSchemeDetailDTO.discountAmt;
				}
			}else{
				list.discountAmt = salesOrderInfo.discountAmt;
			}
			// 车辆
			nextIntent.putExtra("vehicleModeList", list);
			if (!StringUtil.isEmpty(salesOrderInfo.inColorId + "")) {
				nextIntent.putExtra("inColorId", salesOrderInfo.inColorId + "");
			}
			if (!StringUtil.isEmpty(salesOrderInfo.inColor)) {
				nextIntent.putExtra("inColor", salesOrderInfo.inColor);
			}
			if (salesOrderInfo.outColorId != null) {
				nextIntent.putExtra("outColorId", salesOrderInfo.outColorId.intValue());
			}
			if (!StringUtil.isEmpty(salesOrderInfo.outColor)) {
				nextIntent.putExtra("outColor", salesOrderInfo.outColor);
			}
		}

		// 优惠促销信息
		this.addSalesPromotionExtras(nextIntent);

		// 定金
		if (!StringUtil.isEmpty(salesOrderInfo.receiveDeposit) && NumberUtil.toInt(salesOrderInfo.receiveDeposit) > 0) {
			nextIntent.putExtra("receiveDeposit", salesOrderInfo.receiveDeposit + "");
		}

		// 预留电话
		if (!StringUtil.isEmpty(salesOrderInfo.preMobile)) {
			nextIntent.putExtra("preMobile", salesOrderInfo.preMobile);
		}

		//销售单ID
		nextIntent.putExtra("salesOrderId", salesOrderInfo.id);
		if (!StringUtil.isEmpty(salesOrderInfo.salesOrderNo)) {
			//销售单编号
			nextIntent.putExtra("salesOrderNo", salesOrderInfo.salesOrderNo);
		}
		if (!StringUtil.isEmpty(salesOrderInfo.salesOrderTime)) {
			//销售单时间
			nextIntent.putExtra("salesOrderTime", salesOrderInfo.salesOrderTime);
		}
		if (!StringUtil.isEmpty(salesOrderInfo.storeName)) {
			//交车地点
			nextIntent.putExtra("storeName", salesOrderInfo.storeName);
		}
		if (!StringUtil.isEmpty(salesOrderInfo.storeId + "")) {
			//交车地点id
			nextIntent.putExtra("storeId", salesOrderInfo.storeId);
		}
		
		// 车船使用税
		if(salesOrderInfo.vehicleTax!=null){
			nextIntent.putExtra("vehicleTax", salesOrderInfo.vehicleTax.toString());
		}
		// 强制了保险费
		if(!StringUtil.isEmpty(salesOrderInfo.purchaseTrafficInsurance + "")){
			nextIntent.putExtra("trafficInsurance",   salesOrderInfo.purchaseTrafficInsurance + "");
		}
		// 商业保险费
		if(!StringUtil.isEmpty(salesOrderInfo.purchaseBusinessInsurance + "")){
			nextIntent.putExtra("businessInsurance",  salesOrderInfo.purchaseBusinessInsurance + "");
		}

		// 车辆种类
		nextIntent.putExtra("productLine", salesOrderInfo.productLine);

		// 预约单ID
		if (!StringUtil.isEmpty(salesOrderInfo.id + "")) {
			nextIntent.putExtra("bookOrderId", Integer.valueOf(salesOrderInfo.id.intValue()));
		}

		// 分期付款
		if (salesOrderInfo.finSchemeDetailDTO != null) {
			// 是否分期付款
			nextIntent.putExtra("isStrage", 516);
			// 分期付款信息
			nextIntent.putExtra("finSchemeDetailDTO", salesOrderInfo.finSchemeDetailDTO);
			// 金融信息里的资金来源
			nextIntent.putExtra("capitalSourceId", salesOrderInfo.capitalSource);
			nextIntent.putExtra("capitalSourceName", salesOrderInfo.capitalSourceName);
		} else {
			// 是否分期付款_否
			nextIntent.putExtra("isStrage", 517);
		}
		//开户行
		if (!StringUtil.isEmpty(salesOrderInfo.bank)) {
			nextIntent.putExtra("bank", salesOrderInfo.bank);
		}
		//开户行id
		if (salesOrderInfo.bankId != null && salesOrderInfo.bankId.intValue() != 0 ) {
			nextIntent.putExtra("bankId", salesOrderInfo.bankId);
		}
        //银行账号
		if (!StringUtil.isEmpty(salesOrderInfo.bankNo)) {
			nextIntent.putExtra("bankNo", salesOrderInfo.bankNo);
		}

        //首付款是否到账
        nextIntent.putExtra("isCollectionPass",salesOrderInfo.isCollectionPass);

        // 赠品信息
        List<String> gifeList = salesOrderInfo.giftName;
        List<Double> amountList = salesOrderInfo.giftAmount;
        // Gifts are forwarded only when both lists exist; the cast to Serializable picks the
        // putExtra overload that accepts a List.
        if (gifeList != null && amountList != null) {
            nextIntent.putExtra("giftName", (Serializable) gifeList);
            nextIntent.putExtra("giftAmount",  (Serializable) amountList);
        }

		nextIntent.putExtra("orderChannel", salesOrderInfo.orderChannel + "");
		nextIntent.putExtra("orderChannelName", salesOrderInfo.orderChannelName);

		MemberDetailBean memberDetailBean = new MemberDetailBean();
		memberDetailBean.setMember(this.buildSalesCustomer());
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberDetailBean", memberDetailBean);
		nextIntent.putExtras(bundle);

		nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(nextIntent);

	}
	
	/**
	 * Promotion extras: "Ispromotion" 513 with id, amount, name and type when both name and id are
	 * non-empty, 514 alone otherwise.
	 */
	private void addSubscribePromotionExtras(Intent intent) {
		// 优惠促销信息
		if (!StringUtil.isEmpty(subscribeOrderInfo.promotionName)
				&& !StringUtil.isEmpty(subscribeOrderInfo.promotionId)) {
			intent.putExtra("promotionId", subscribeOrderInfo.promotionId);
			intent.putExtra("promotionMoney", subscribeOrderInfo.promotionMoney);
			intent.putExtra("promotionName", subscribeOrderInfo.promotionName);
			intent.putExtra("promotionType", subscribeOrderInfo.promotionType);
			intent.putExtra("Ispromotion", 513);
		} else {
			intent.putExtra("Ispromotion", 514);
		}
	}
	
    /**
     * Sales version of addSubscribePromotionExtras with the same 513 and 514 rule.
     */
    private void addSalesPromotionExtras(Intent intent) {
        // 优惠促销信息
        if (!StringUtil.isEmpty(salesOrderInfo.promotionName)
                && !StringUtil.isEmpty(salesOrderInfo.promotionId)) {
            intent.putExtra("promotionId", salesOrderInfo.promotionId);
            intent.putExtra("promotionMoney", salesOrderInfo.promotionMoney);
            intent.putExtra("promotionName", salesOrderInfo.promotionName);
            intent.putExtra("promotionType", salesOrderInfo.promotionType);
            intent.putExtra("Ispromotion", 513);
        } else {
            intent.putExtra("Ispromotion", 514);
        }
    }

	// 预定单客户信息
	private CustomersBean buildSubscribeCustomer() {

		// Copies the reservation's customer fields into a CustomersBean; each text field is set
		// only when non-empty so the bean keeps its own values otherwise, area goes into the
		// county field, and region ids are copied as they are.
		CustomersBean customersBean = new CustomersBean();
		customersBean.setId(subscribeOrderInfo.memberId + "");
		
		if(!StringUtil.isEmpty(subscribeOrderInfo.typeCode)){
			customersBean.setTypeCode(subscribeOrderInfo.typeCode);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.typeName)) {
			customersBean.setTypeName(subscribeOrderInfo.typeName);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.memberName)) {
			customersBean.setMemberName(subscribeOrderInfo.memberName);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.mobile)) {
			customersBean.setMobile(subscribeOrderInfo.mobile);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.typeName)) {
			customersBean.setTypeName(subscribeOrderInfo.typeName);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.province)) {
			customersBean.setProvince(subscribeOrderInfo.province);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.city)) {
			customersBean.setCity(subscribeOrderInfo.city);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.area)) {
			customersBean.setCounty(subscribeOrderInfo.area);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.address)) {
			customersBean.setAddress(subscribeOrderInfo.address);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.identityTypeName)) {
			customersBean.setIdentityTypeName(subscribeOrderInfo.identityTypeName);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.identityNo)) {
			customersBean.setIdentityNo(subscribeOrderInfo.identityNo);
		}
		if (!StringUtil.isEmpty(subscribeOrderInfo.typeName)) {
			customersBean.setTypeName(subscribeOrderInfo.typeName);
		}
        customersBean.setProvinceId(subscribeOrderInfo.provinceId);
        customersBean.setCityId(subscribeOrderInfo.cityId);
        customersBean.setCountyId(subscribeOrderInfo.countyId);

		return customersBean;

	}

	/**
	 * Sales version of buildSubscribeCustomer that also copies sex, contact person and phone;
	 * numeric codes are turned into strings, and identityType is stored as the identity type name.
	 */
	private CustomersBean buildSalesCustomer() {
		CustomersBean customersBean = new CustomersBean();
		customersBean.setId(salesOrderInfo.memberId + "");

		if (salesOrderInfo != null){
			if(!StringUtil.isEmpty(salesOrderInfo.typeCode + "")){
                customersBean.setTypeCode(salesOrderInfo.typeCode + "");
            }
			if (!StringUtil.isEmpty(salesOrderInfo.memberName)) {
                customersBean.setMemberName(salesOrderInfo.memberName);
            }
			if (!StringUtil.isEmpty(salesOrderInfo.mobile)) {
                customersBean.setMobile(salesOrderInfo.mobile);
			}
			if (!StringUtil.isEmpty(salesOrderInfo.province)) {
                customersBean.setProvince(salesOrderInfo.province);
            }
			if (!StringUtil.isEmpty(salesOrderInfo.city)) {
				customersBean.setCity(salesOrderInfo.city);
			}
			if (!StringUtil.isEmpty(salesOrderInfo.area)) {
                customersBean.setCounty(salesOrderInfo.area);
			}
			if (!StringUtil.isEmpty(salesOrderInfo.address)) {
                customersBean.setAddress(salesOrderInfo.address);
			}
            if (!StringUtil.isEmpty(salesOrderInfo.identityType + "")) {
                customersBean.setIdentityTypeName(salesOrderInfo.identityType + "");
            }
            if (!StringUtil.isEmpty(salesOrderInfo.identityNo)) {
                customersBean.setIdentityNo(salesOrderInfo.identityNo);
            }

			if (!StringUtil.isEmpty(salesOrderInfo.sex+"")) {
				String sex = NumberUtil.integerToString(salesOrderInfo.sex);
				customersBean.setSex(sex);
			}
			if (!StringUtil.isEmpty(salesOrderInfo.person)) {
				customersBean.setPerson(salesOrderInfo.person);
			}
			if (!StringUtil.isEmpty(salesOrderInfo.tel)) {
				customersBean.setTel(salesOrderInfo.tel);
			}
			// 省市区ID
            customersBean.setProvinceId(salesOrderInfo.provinceId);
            customersBean.setCityId(salesOrderInfo.cityId);
            customersBean.setCountyId(salesOrderInfo.countyId);
		}

		return customersBean;

	}



    /**
     * Sends approval request tag 1058 with the order id and orderStatus 1 for reservations or 2
     * for sales orders, logging an analytics event; onSuccess handles the reply and reloads the
     * detail.
     */
    private void submitOrderApproval() {
        // 1058: 订单审核
        Integer tagId = 1058;
        OrderApprovalRequest request = new OrderApprovalRequest();
        if (1 == targetClass) {
            MobclickAgent.onEvent(this, "SCHEDULE_ORDER_APPROVAL");
            // 预约单
            request.orderId = Long.valueOf(subscribeOrderInfo.id);
            request.orderStatus = 1;
        } else if (2 == targetClass) {
            MobclickAgent.onEvent(this, "SALES_ORDER_APPROVE");
            // 开单
            request.orderId = Long.valueOf(salesOrderInfo.id);
            request.orderStatus = 2;
        }

        this.go(tagId, new Pair(tagId, request), true,
                R.string.loading, false, false);
    }

    /**
     * Asks for confirmation before cancelling. The title follows orderType, and the message
     * resource is parsed with Html.fromHtml so its markup renders.
     */
    private void showCancelDialog() {
        String cancelMessage = this.getResources().getString(R.string.cancel_mesaage);
        CustomDialogBuilder customBuilder = new CustomDialogBuilder(this);
        if (orderType.equals("salesSlip")) {
            customBuilder.setTitle(this.getString(R.string.cancle_sales_order));
        } else {
            customBuilder.setTitle(this.getString(R.string.cancle_subscribe_order));
        }
        Spanned spanned = Html.fromHtml(cancelMessage);
        customBuilder.setMessage(spanned);
        customBuilder.setStyle(1);
        customBuilder.setPositiveButton(this.getString(R.string.seetinguserinfo_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消操作
                        if (orderType.equals("salesSlip")) {
                            // Picks the cancel request by orderType, matching the title chosen
                            // above; the dialog closes after the request is sent.
                            MyOrderDetailActivity.this.requestCancelSalesOrder();
                        } else {
                            MyOrderDetailActivity.this.requestCancelPreOrder();
                        }
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(this.getString(R.string.seetinguserinfo_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.create().show();
    }

	/**
	 * Does nothing until a sales detail with an id is loaded. deptId is read from shared
	 * preferences and cast to String before parsing, so the stored value must be a numeric string.
	 */
	private void requestCancelSalesOrder() {
		if (salesOrderInfo != null && salesOrderInfo.id != null) {
			// 1048: 取消销售单
			Integer tagId = 1048;
			CancelSalesOrderRequest request = new CancelSalesOrderRequest();
			request.id = salesOrderInfo.id;
			request.deptId = Integer.valueOf((String) SharePreferenceUtil
					.getAttributeByKey(this, "deptId", 0));
			this.go(tagId, new Pair(tagId, request), true,
					R.string.loading, false, false);
		}
	}

	/**
	 * Reservation version, tag 1047; the id is a string on the bean and is parsed to an Integer.
	 */
	private void requestCancelPreOrder() {
		if (subscribeOrderInfo != null && subscribeOrderInfo.id != null) {
			// 1047: 取消预约单
			Integer tagId = 1047;
			CancelPreOrderRequest request = new CancelPreOrderRequest();
			request.id = Integer.valueOf(subscribeOrderInfo.id);
			request.deptId = Integer.valueOf((String) SharePreferenceUtil
					.getAttributeByKey(this, "deptId", 0));
			this.go(tagId, new Pair(tagId, request), true,
					R.string.loading, false, false);
		}
	}

	/**
	 * Any failed request shows the clickable reload prompt and hides the cancel, schedule and
	 * submit/modify buttons.
	 */
	@Override
	public void onError(Response response) {
		super.onError(response);
		if (noDataView != null && noDataImage != null && noDataText != null) {
			noDataView.setVisibility(View.VISIBLE);
			noDataImage.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
		}
		cancelButton.setVisibility(View.GONE);
		scheduleButtons.setVisibility(View.GONE);
        submitModifyButtons.setVisibility(View.GONE);
	}

    /**
     * Puts the drawable to the right of the text, bounded to its minimum size, because
     * setCompoundDrawables draws nothing without bounds; -1 removes all compound drawables.
     */
    public void setTextDrawable(TextView destText, int resIcon) {
		if (resIcon == -1) {
			destText.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable rightDrawable = context.getResources().getDrawable(
                    resIcon);
			rightDrawable.setBounds(0, 0,
                    rightDrawable.getMinimumWidth(), rightDrawable
                            .getMinimumHeight());
			destText.setCompoundDrawables(null, null, rightDrawable, null);
		}
	}
}
