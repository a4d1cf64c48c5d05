/*
 * Lets the user pick a loan product, down-payment ratio and term for a vehicle, shows the
 * resulting upfront fees and their total, and hands the chosen detail back to the calling screen.
 * On creation it reads vehicle and fee data from the launching Intent and requests the scheme list
 * (tag 1050). That response auto-selects the first product, ratio and term, which triggers a
 * detail request (tag 1051) whose result fills the fee rows and the total. The three selections
 * are stored as list indices in the views' tags and index into loanSchemes, so a change at one
 * level clears the levels below it through clearFieldsFrom. Save and cancel both finish with
 * result code 983.
 */
package com.app.activity.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bean.FinSchemeDetailDTO;
import com.app.bean.LoanSchemeBean;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.FinPlanDetailRequest;
import com.app.bean.request.LoanSchemeRequest;
import com.app.bean.resolver.FinPlanDetailResolver;
import com.app.bean.resolver.LoanSchemeResolver;
import com.app.callback.ResponseCallback;
import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.DateUtil;
import com.app.impl.BaseFragmentActivity;
import com.app.view.BottomListDialog;
import com.app.view.SelectDialog;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算贷款方案
 */
public class LoanSchemeActivity extends BaseFragmentActivity implements View.OnClickListener, ResponseCallback {
	private RelativeLayout stagPeriodLayout, financialProductsLayout,
			downPaymentRatioLayout;
	/**
	 * totalAmountText is looked up with the same id as downPaymentsText, so both fields refer to
	 * one view: writing the total fills it, and clearing downPaymentsText clears the total.
	 */
	private TextView downPaymentRatioText, financialProductsText, stagPeriodText, paymentElement, poundageElement,
			administrationElement, gpsElement, ensureElement, strongElement, businessElement, totalAmountText, purchaseCostText , receiveDepositElement;
	/**
	 * The visibility of sumLayout serves as the open/closed state of the fee breakdown, read by
	 * toggleFeeDetails and clearFieldsFrom.
	 */
	private LinearLayout sumLayout;
	private View sumLine, sumBottomLine, dottedSumLine;
	private RelativeLayout downPaymentMoneyLayout, poundageLayout,
			managementExpenseLayout, gpsFeeLayout, sunBondLayout, depositLayout,purchaseCostLayout , receiveDepositLayout;


	private RelativeLayout downPaymentsLayout;
	private RelativeLayout mortgageModeLayout;
	private CheckBox payTaxationCheckBox;// 首付款部分是否代入购置税
	private TextView downPaymentsText, mortgageModeText;
	private Button saveOrderButton;
	private Button cancelButton;
	private BottomListDialog pickerDialog;
	
	/**
	 * Set true by switchScheme and reset only when a 1050 response reaches onSuccess or onError;
	 * while it is true, the product picker and the mortgage-mode choice show a toast instead of
	 * acting.
	 */
	private boolean isRequesting = false;// 是否正在请求贷款方案
	/**
	 * Starts at 0, and loadDefaultScheme passes it back unchanged, so only the mortgage-mode
	 * picker sets it to 1 or 2.
	 */
	private int schemeType; // 计算方案 1 抵押 2 过户
	
	/**
	 * Sent as promotionAmt in both requests; it is 0.0 when the extra is absent.
	 */
	private double onSalePrice;	//优惠金额
	/**
	 * Parsed into purchaseTax for both requests, shown in the purchase cost row, and added to the
	 * total only when the returned detail says the tax is not loaned.
	 */
	private String purchaseTaxText;//购置税（元）

	private VehicleListItem vehicleInfo;	//自有车辆
	private VehicleModeListBean vehicleModeList;	//可用车型
	/**
	 * Any value other than 2, including the default 1, makes both requests use vehicleInfo.
	 */
	private int dataSourceId ;		//1代表自有车辆,2代表可用车辆
	
	/**
	 * The Double fields are parsed back from the strong and business rows in calculateSum; the
	 * String fields hold the raw extras written into those rows, or "0" when empty.
	 */
	private Double strongInsuranceText, commercialInsuranceText;
	private String strongInsuranceText1, commercialInsuranceText1;
	private int saleType;

	/**
	 * Raw Intent string: subtracted from the total (a negative value counts as 0) and deciding
	 * whether its row is shown.
	 */
	private String receiveDeposit;

	/**
	 * Used as channelType only when dataSourceId is 2.
	 */
	private Integer productLine;

	private ArrayList<String> pickerItems;// 选择器dialog列表数据

	/**
	 * Set by switchScheme and read by requestFinPlanDetail; requestLoanScheme takes its own
	 * parameter of the same name instead.
	 */
	private int processType;// 请求方案详情时的过程类型

	/**
	 * Null until a successful 1050 response; switchScheme and clearFieldsFrom below 519 reset it,
	 * and the selection tags index into it.
	 */
	private List<LoanSchemeBean> loanSchemes; // 融资方案
	private FinSchemeDetailDTO finSchemeDetail;// 对应融资方案详情
	/**
	 * Formatted total from calculateSum, returned as "payments" by saveOrder.
	 */
	private String totalPayments; // 计算的总期初款
	
	@Override
	public int getContentViewID() {
		return R.layout.activity_loan_scheme;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setTitleText(getString(R.string.loan_scheme));
		readIntentExtras();
		initViews();
		bindClickListeners();
		loadDefaultScheme();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		vehicleInfo = (VehicleListItem) intent.getSerializableExtra("vehicleInfoBean");
		vehicleModeList = (VehicleModeListBean) getIntent().getSerializableExtra("vehicleModeList");
		purchaseTaxText = intent.getStringExtra("orderpaytaxation");
		onSalePrice = intent.getDoubleExtra("OnSalePrice", 0.0);
		strongInsuranceText1 = intent.getStringExtra("edStrong");
		commercialInsuranceText1 = intent.getStringExtra("edCommercial");
		dataSourceId = intent.getIntExtra("dataSourcesId", 1);
		productLine = getIntent().getIntExtra("productLine", 1);
		saleType = getIntent().getIntExtra("type", 1);
		receiveDeposit = getIntent().getStringExtra("receiveDeposit");
	}

	private void initViews() {
		downPaymentsLayout = (RelativeLayout) findViewById(R.id.rl_down_payments);
		downPaymentsText = (TextView) findViewById(R.id.tv_down_payments);
		sumLayout = (LinearLayout) findViewById(R.id.ll_sum);
		downPaymentMoneyLayout = (RelativeLayout) findViewById(R.id.rl_down_payment_money);
		poundageLayout = (RelativeLayout) findViewById(R.id.rl_poundage);
		managementExpenseLayout = (RelativeLayout) findViewById(R.id.rl_sum_management_expense);
		gpsFeeLayout = (RelativeLayout) findViewById(R.id.rl_gps_fee);
		sunBondLayout = (RelativeLayout) findViewById(R.id.rl_sun_bond);
		depositLayout = (RelativeLayout) findViewById(R.id.rl_deposit);
		sumBottomLine = findViewById(R.id.line_sum_bottom);
		sumLine = findViewById(R.id.line_sum);
		dottedSumLine = findViewById(R.id.dotted_line_sum);
		financialProductsLayout = (RelativeLayout) findViewById(R.id.rl_financial_products);
		downPaymentRatioLayout = (RelativeLayout) findViewById(R.id.rl_down_payment_ratio);
		stagPeriodLayout = (RelativeLayout) findViewById(R.id.rl_stag_period);
		mortgageModeLayout = (RelativeLayout) findViewById(R.id.rl_mortgage_mode);
		mortgageModeText = (TextView) findViewById(R.id.tv_mortgage_mode);
		payTaxationCheckBox = (CheckBox) findViewById(R.id.cb_pay_taxation);
		financialProductsText = (TextView) findViewById(R.id.tv_financial_products);
		downPaymentRatioText = (TextView) findViewById(R.id.tv_down_payment_ratio);
		stagPeriodText = (TextView) findViewById(R.id.tv_stag_period);
		saveOrderButton = (Button) findViewById(R.id.save_order);
		paymentElement = (TextView) findViewById(R.id.tv_payment_element);
		poundageElement = (TextView) findViewById(R.id.poundage_element);
		administrationElement = (TextView) findViewById(R.id.administration_element);
		gpsElement = (TextView) findViewById(R.id.gps_element);
		ensureElement = (TextView) findViewById(R.id.ensure_element);
		strongElement = (TextView) findViewById(R.id.strong_element);
		businessElement = (TextView) findViewById(R.id.business_element);
		totalAmountText = (TextView) findViewById(R.id.tv_down_payments);
		receiveDepositLayout = (RelativeLayout) findViewById(R.id.rl_receiveDeposit_fee);
		receiveDepositElement = (TextView) findViewById(R.id.receiveDeposit_element);
		purchaseCostLayout = (RelativeLayout) findViewById(R.id.rl_purchase_cost);
		purchaseCostText = (TextView) findViewById(R.id.tv_purchas_cost);
		cancelButton = (Button) findViewById(R.id.btn_back_cancel);

		// Type 2 hides the total row, which is also the click target that opens the fee breakdown.
		if (saleType == 2) {
			downPaymentsLayout.setVisibility(View.GONE);

		}
	}

	private void bindClickListeners() {
		downPaymentsLayout.setOnClickListener(this);
		mortgageModeLayout.setOnClickListener(this);
		financialProductsLayout.setOnClickListener(this);
		downPaymentRatioLayout.setOnClickListener(this);
		stagPeriodLayout.setOnClickListener(this);
		saveOrderButton.setOnClickListener(this);
		payTaxationCheckBox.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Passing the current schemeType means switchScheme returns early only when schemes are
	 * already loaded; request and process types are both 2 whatever schemeType holds.
	 */
	private void loadDefaultScheme() {
		switchScheme(schemeType, 2, 2);
	}

	/**
	 * 请求贷款方案
	 */
	private void requestLoanScheme(int processType) {
		LoanSchemeRequest loanSchemeRequest = new LoanSchemeRequest();
		// With source 2, the vehicle comes from vehicleModeList, the department from stored
		// preferences and the register date is today; otherwise everything comes from vehicleInfo.
		// When the needed object is null, those request fields keep their defaults.
		if (dataSourceId == 2) {
			loanSchemeRequest.channelType= productLine;
			// An empty or non-numeric stored deptId leaves deptId at 0.
			loanSchemeRequest.deptId = NumberUtil.parseLongSafe((String) SharePreferenceUtil.getAttributeByKey(
					this, "deptId", 0));
			if (vehicleModeList != null) {
				loanSchemeRequest.discountAmt = vehicleModeList.getDiscountAmt();
				loanSchemeRequest.vehicleModelId = NumberUtil.parseLongSafe(vehicleModeList.getId());
				loanSchemeRequest.vehiclePrice = NumberUtil.parseDoubleSafe(vehicleModeList.getPrice());
			}
			loanSchemeRequest.registerDate = DateUtil.getToday();
		} else {
			if (vehicleInfo != null) {
				loanSchemeRequest.channelType = vehicleInfo.getProductLine();
				loanSchemeRequest.deptId = vehicleInfo.getDeptId();
				loanSchemeRequest.vehicleModelId = vehicleInfo.getModelId();
				// The sell price is multiplied by 10000 before sending, so 12.5 becomes 125000.0.
				loanSchemeRequest.vehiclePrice = vehicleInfo.getSellPrice() * 10000;
				loanSchemeRequest.discountAmt = vehicleInfo.getDiscountAmt();
				loanSchemeRequest.registerDate = DateUtil.normalizeDate(vehicleInfo.getDateOfBrand());
			}
		}

		loanSchemeRequest.promotionAmt = onSalePrice;
		if (payTaxationCheckBox.isChecked()) {
			loanSchemeRequest.purchaseTaxIsLoaned = 1;
		} else {
			loanSchemeRequest.purchaseTaxIsLoaned = 0;
		}
		// Empty tax text sends 0; otherwise the text goes through parseDoubleSafe.
		if (!StringUtil.isEmpty(purchaseTaxText)) {
			loanSchemeRequest.purchaseTax = NumberUtil.parseDoubleSafe(purchaseTaxText);
		} else {
			loanSchemeRequest.purchaseTax = 0;
		}
		loanSchemeRequest.processType = processType;

		// The tag travels with the request and routes the response in onSuccess and onError.
		int tag = 1050;
		go(tag, new Pair(tag, loanSchemeRequest), true, R.string.loading, false, false);
	}

	/**
	 * 获取对应方案的融资方案详情
	 * 
	 * @throws Exception
	 */
	private void requestFinPlanDetail() throws Exception {
		// Builds the same vehicle and tax fields as requestLoanScheme, plus the product, ratio and
		// term picked through the three view tags.
		FinPlanDetailRequest finPlanDetailRequest = new FinPlanDetailRequest();

		if (dataSourceId == 2) {
			finPlanDetailRequest.channelType = productLine;
			// An empty or non-numeric stored deptId leaves deptId at 0.
			finPlanDetailRequest.deptId = NumberUtil.parseLongSafe((String) SharePreferenceUtil.getAttributeByKey(
					this, "deptId", 0));
			if (vehicleModeList != null) {
				// Long.valueOf and Double.valueOf throw NumberFormatException on non-numeric text;
				// it propagates to the callers, which print the stack trace, and no request is
				// sent.
				finPlanDetailRequest.vehicleModelId = Long.valueOf(vehicleModeList.getId());
				finPlanDetailRequest.vehiclePrice = Double.valueOf(vehicleModeList.getPrice());
				finPlanDetailRequest.discountAmt = vehicleModeList.getDiscountAmt();
			}
			finPlanDetailRequest.registerDate = DateUtil.getToday();
		} else {
			if (vehicleInfo != null) {
				finPlanDetailRequest.channelType = vehicleInfo.getProductLine();
				finPlanDetailRequest.deptId = vehicleInfo.getDeptId();
				finPlanDetailRequest.vehicleModelId = vehicleInfo.getModelId();
				finPlanDetailRequest.vehiclePrice = vehicleInfo.getSellPrice() * 10000;
				finPlanDetailRequest.discountAmt = vehicleInfo.getDiscountAmt();
				finPlanDetailRequest.registerDate = DateUtil.normalizeDate(vehicleInfo.getDateOfBrand());
			}
		}
		finPlanDetailRequest.promotionAmt = onSalePrice;
		if (payTaxationCheckBox.isChecked()) {
			finPlanDetailRequest.purchaseTaxIsLoaned = 1;
		} else {
			finPlanDetailRequest.purchaseTaxIsLoaned = 0;
		}
		if (!StringUtil.isEmpty(purchaseTaxText)) {
			finPlanDetailRequest.purchaseTax = NumberUtil.parseDoubleSafe(purchaseTaxText);
		} else {
			finPlanDetailRequest.purchaseTax = 0;
		}
		// Uses the processType field set by switchScheme, 1 for mortgage and 2 otherwise.
		finPlanDetailRequest.processType = processType;
		// All three tags must hold Integers that are valid indices at their level;
		// fillProductSelection and onResponse set them before calling here.
		finPlanDetailRequest.productId = loanSchemes.get((Integer) financialProductsText.getTag()).getProductId();
		finPlanDetailRequest.schemeId = loanSchemes.get((Integer) financialProductsText.getTag()).getSchemeId();
		finPlanDetailRequest.downPaymentRatio = loanSchemes.get((Integer) financialProductsText.getTag())
				.downPaymentRatioList.get((Integer) downPaymentRatioText.getTag()).downPaymentRatio;
		finPlanDetailRequest.termId = loanSchemes.get((Integer) financialProductsText.getTag()).downPaymentRatioList
				.get((Integer) downPaymentRatioText.getTag()).getTermList()
				.get((Integer) stagPeriodText.getTag()).termId;
		finPlanDetailRequest.term = loanSchemes.get((Integer) financialProductsText.getTag())
				.downPaymentRatioList.get((Integer) downPaymentRatioText.getTag()).getTermList()
				.get((Integer) stagPeriodText.getTag()).term;


		int tag1 = 1051;
		go(tag1, new Pair(tag1, finPlanDetailRequest), true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag is carried as an object and parsed back to an int to pick the branch.
		int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {
			case 1050:
				LoanSchemeResolver loanSchemeResolver = (LoanSchemeResolver) response.getData();
				// Status 1001 is handled as success; any other status shows the server message.
				if (loanSchemeResolver.status == 1001) {
					loanSchemes = loanSchemeResolver.re;
					if (loanSchemes != null && loanSchemes.size() > 0) {
						// 默认请求第一个方案的方案详情
						try {
							fillProductSelection();// 填充融资方案选择
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// 提示无法获取融资方案
						ToastUtil2.show(this, getString(R.string.no_mortgage_now));
					}
				} else {
					ToastUtil2.show(this, loanSchemeResolver.msg);
				}
				// Reset after every 1050 success whatever its status, so the pickers unlock even
				// when no schemes came back.
				isRequesting = false;
				break;

			case 1051:
				FinPlanDetailResolver finPlanDetailResolver = (FinPlanDetailResolver) response.getData();
				// The detail is stored only on status 1001; otherwise the fee rows keep whatever
				// they showed before.
				if (finPlanDetailResolver.status == 1001) {
					this.finSchemeDetail = finPlanDetailResolver.re;
					if (finSchemeDetail != null) {
						// 据响应填充费用详情
						fillFeeDetails();
					}
				} else {
					ToastUtil2.show(this, finPlanDetailResolver.msg);
				}
				break;
		}
	}


	@Override
	public void onError(Response response) {
		super.onError(response);
		// Only scheme-list errors need handling here, to unlock the pickers; a 1051 error changes
		// nothing.
		int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {
			case 1050:
				isRequesting = false;
				break;
		}
	}

	/**
	 * 填充融资方案选择
	 */
	private void fillProductSelection() {
		// 自动填充融资方案
		String productName = loanSchemes.get(0).getProductName();
		// With an empty first product name, neither text nor tag is set here.
		if (!StringUtil.isEmpty(productName)) {
			financialProductsText.setText(productName);
			financialProductsText.setTag(0);
		}
		// 自动填充融资首付比
		int downPaymentRatio = loanSchemes.get((Integer) financialProductsText.getTag()).downPaymentRatioList.get(0)
				.getDownPaymentRatio();

		// Auto-fills only when no ratio was chosen or its text was cleared; switchScheme clears
		// all three texts, so each new scheme list starts at ratio 0 and term 0.
		if (downPaymentRatioText.getTag() == null
				|| StringUtil.isEmpty(downPaymentRatioText.getText().toString())) {
			downPaymentRatioText.setText(downPaymentRatio + "%");
			downPaymentRatioText.setTag(0);
		}
		// 自动填充融资费期
		int term = loanSchemes.get((Integer) financialProductsText.getTag()).downPaymentRatioList
				.get((Integer) downPaymentRatioText.getTag()).getTermList().get(0).term;

		// The detail request fires only when the term is auto-filled here; otherwise a user's term
		// pick in onResponse sends it.
		if (stagPeriodText.getTag() == null
				||  StringUtil.isEmpty(stagPeriodText.getText().toString())) {
			stagPeriodText.setText(term + getString(R.string.installment_time));
			stagPeriodText.setTag(0);
			try {
				requestFinPlanDetail();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 据响应填充费用详情
	 */
	private void fillFeeDetails() {
		// Each amount is concatenated with "" to turn the number into display text.
		paymentElement.setText(finSchemeDetail.getDownPayment() + "");
		poundageElement.setText(finSchemeDetail.getBrokerageAmt() + "");
		administrationElement.setText(finSchemeDetail.getManagementAmt() + "");
		gpsElement.setText(finSchemeDetail.getGpsAmt() + "");
		ensureElement.setText(finSchemeDetail.getDepositAmt() + "");
		if (!StringUtil.isEmpty(purchaseTaxText)) {
			purchaseCostText.setText(purchaseTaxText);
		} else {
			purchaseCostText.setText("0");
		}
		if (TextUtils.isEmpty(strongInsuranceText1)) {
			strongElement.setText("0");
		} else {
			strongElement.setText(strongInsuranceText1);
		}
		if (TextUtils.isEmpty(commercialInsuranceText1)) {
			businessElement.setText("0");
		} else {
			businessElement.setText(commercialInsuranceText1);
		}
		// Must run after the two insurance rows above are set, because calculateSum parses their
		// text.
		calculateSum();
	}

	private void calculateSum() {
		// toString never returns null, so both always parse; Double.valueOf needs numeric text,
		// which the "0" defaults in fillFeeDetails supply for empty extras.
		if (strongElement.getText().toString() != null) {
			strongInsuranceText = Double.valueOf(strongElement.getText().toString());
		}
		if (businessElement.getText().toString() != null) {
			commercialInsuranceText = Double.valueOf(businessElement.getText().toString());
		}

		Double callBackNumber = .0;
		if (!StringUtil.isEmpty(receiveDeposit)) {
			callBackNumber = Double.valueOf(receiveDeposit);
			// A negative deposit is treated as 0 in the sum while its raw text is still shown.
			if (callBackNumber < 0) {
				callBackNumber = 0.0;
			}
			receiveDepositElement.setText(receiveDeposit);
		}

		
		Double price = .0;
		// Uses the loan flag from the returned detail, not the checkbox: tax paid upfront raises
		// the total, tax that is loaned does not.
		if (finSchemeDetail.purchaseTaxIsLoaned == 0) {
			if (!StringUtil.isEmpty(purchaseTaxText)) {
				price=NumberUtil.parseDoubleSafe(purchaseTaxText);
			}
		}
		
		// Example: down payment 30000, brokerage 1000, management 500, GPS 800, deposit 2000,
		// strong 950, commercial 3000, unloaned tax 8000 and a 1500 receive deposit give 46250 -
		// 1500 = 44750.
		double sumNumber = finSchemeDetail.getDownPayment() + finSchemeDetail.getBrokerageAmt() + finSchemeDetail.getManagementAmt() +
				finSchemeDetail.getGpsAmt() + finSchemeDetail.getDepositAmt() + strongInsuranceText + commercialInsuranceText + price- callBackNumber;
		
		// The formatted total is kept for saveOrder and written to the shared total view, whose
		// non-empty text is what lets the fee breakdown open.
		totalPayments = NumberUtil.formatPrice(sumNumber + "");
		totalAmountText.setText(totalPayments + getString(R.string.element));
	}

	@Override
	public void onClick(View v) {
		pickerDialog = new BottomListDialog(this);
		switch (v.getId()) {
			case R.id.cb_pay_taxation:
				// Clearing from 518 also empties loanSchemes, so loadDefaultScheme re-requests
				// even for the same schemeType and the new checkbox state is sent.
				clearFieldsFrom(518);
				loadDefaultScheme();
				break;

			case R.id.rl_mortgage_mode:
				// 选择抵押方式
				showMortgageModePicker();
				break;

			case R.id.rl_financial_products:
				// 融资方案、融资首付比、融资费期
				showProductPicker();
				break;

			case R.id.rl_down_payment_ratio:
				showDownPaymentRatioPicker();
				break;

			case R.id.rl_stag_period:
				showTermPicker();
				break;

			case R.id.rl_down_payments:
				// The total text is only non-empty after calculateSum, so the breakdown cannot
				// open before a detail arrives.
				if (!StringUtil.isEmpty(downPaymentsText.getText().toString())) {
					toggleFeeDetails();
				}
				break;

			case R.id.save_order:
				saveOrder();
				break;

			case R.id.btn_back_cancel:
				cancelOrder();
				break;
		}
	}

	private void showTermPicker() {
		// Checks texts, not tags: after a product change the ratio tag is stale but its text is
		// empty, so the term picker stays blocked until a ratio is picked again.
		if (TextUtils.isEmpty(financialProductsText.getText().toString())) {
			ToastUtil2.show(this, getString(R.string.mortgages_mode));
		} else if (TextUtils.isEmpty(downPaymentRatioText.getText().toString())) {
			ToastUtil2.show(this, getString(R.string.paymnet_mode));
		} else {
			pickerItems = new ArrayList<String>();
			for (LoanSchemeBean.DownPaymentRatioBean.TermListitem temp : loanSchemes.get((Integer) financialProductsText.getTag()).downPaymentRatioList
					.get((Integer) downPaymentRatioText.getTag()).getTermList()) {
				pickerItems.add(temp.term + "");
			}
			// Request code 522 routes the chosen index and value back to onResponse; items are the
			// term numbers as strings.
			new SelectDialog(this, pickerItems, 522, this).show();
		}
	}

	private void showDownPaymentRatioPicker() {
		if (TextUtils.isEmpty(financialProductsText.getText().toString())) {
			ToastUtil2.show(this, getString(R.string.mortgages_mode));
		} else {
			// 融资首付比
			pickerItems = new ArrayList<String>();
			for (LoanSchemeBean.DownPaymentRatioBean temp3 : loanSchemes.get((Integer) financialProductsText.getTag()).downPaymentRatioList ) {
				pickerItems.add(temp3.downPaymentRatio + "");
			}
			// Request code 521 routes the pick back to onResponse; items are the ratios of the
			// selected product.
			new SelectDialog(this, pickerItems, 521, this).show();
		}
	}

	private void showProductPicker() {
		// Blocked while the scheme list is loading, since loanSchemes is null or about to be
		// replaced.
		if (!isRequesting) {
			if (loanSchemes != null && loanSchemes.size() != 0) {
				pickerItems = new ArrayList<String>();
				for (LoanSchemeBean temp2 : loanSchemes) {
					pickerItems.add(temp2.productName);
				}
				// Request code 520 routes the chosen product index back to onResponse.
				new SelectDialog(this, pickerItems, 520, this).show();
			} else {
				ToastUtil2.show(this, getString(R.string.no_mortgage_now));
			}
		} else {
			ToastUtil2.show(this, getString(R.string.get_mortgage_program));
		}
	}

	private void showMortgageModePicker() {
		pickerDialog = new BottomListDialog(this);
		pickerDialog.setItems(new String[] { getString(R.string.mortgage), getString(R.string.transfer) });
		pickerDialog.setListener(new BottomListDialog.OptionListener() {

			@Override
			public void onOptionSelected(int position, String value) {
				// Only positions 1 and 2 act; any other position does nothing.
				if (!isRequesting) {
					switch (position) {
						case 1: // 抵押
							mortgageModeText.setText(getString(R.string.mortgage));
							// Mortgage uses request and process type 1 and transfer uses 2;
							// switchScheme skips the reload when that type is already loaded.
							switchScheme(position, 1, 1);
							break;

						case 2: // 过户
							mortgageModeText.setText(getString(R.string.transfer));
							switchScheme(position, 2, 2);
							break;
					}
				} else {
					ToastUtil2.show(LoanSchemeActivity.this, getString(R.string.get_mortgage_program));
				}
			}
		});
		pickerDialog.show();
	}

	/**
	 * 切换计算方案
	 * 
	 * @param type
	 *            表示计算的方案 1 抵押 2 过户
	 * @param requestType
	 *            请求贷款方案时的过程类型
	 * @param processType
	 *            请求方案详情时的过程类型
	 */
	private void switchScheme(int type, int requestType, int processType) {
		// 跟原来一样类型，并确保之前已请求到方案时，不再执行下去
		if (schemeType == type && loanSchemes != null) {
			return;
		}
			// Set before the request so the pickers reject changes until a 1050 response returns;
			// clearing from 519 keeps the mortgage-mode text the caller just set.
			isRequesting = true; // 阻止获取贷款方案过程中切换
			clearFieldsFrom(519);
			// Nulling the list discards indices into the old schemes and keeps a repeated
			// same-type call from being skipped before the response.
			loanSchemes = null;
			schemeType = type;
			this.processType = processType;
			requestLoanScheme(requestType);
	}

	/**
	 * 清除顺延的选择信息
	 * 
	 * @param tag
	 *            例如 521
	 */
	private void clearFieldsFrom(int tag) {
		// Lower tags clear more: 518 clears everything, 519 keeps the mortgage mode, 520 keeps the
		// product, 521 keeps the ratio, 522 keeps all three selections. Ratio and term only lose
		// their text; their tags stay until the next pick overwrites them.
		if (tag < 519) {
			mortgageModeText.setText("");
			loanSchemes = null;
			financialProductsText.setTag(null);
		}
		if (tag < 520) {
			financialProductsText.setText("");
		}
		if (tag < 521) {
			downPaymentRatioText.setText("");
		}
		if (tag < 522) {
			stagPeriodText.setText("");
		}

		// These always run, so any change discards the old total, fee rows and detail, and
		// saveOrder refuses until a new detail arrives.
		downPaymentsText.setText("");
		if (sumLayout.getVisibility() == View.VISIBLE) {
			collapseFeeDetails();// 收起
		}
		paymentElement.setText("0");
		poundageElement.setText("0");
		administrationElement.setText("0");
		gpsElement.setText("0");
		ensureElement.setText("0");

		purchaseCostText.setText("0");
		finSchemeDetail = null;
	}

	@Override
	public void onResponse(int position, String value, ArrayList<String> stringList, int requestType) {
		switch (requestType) {
			case 520:
				// Acts only when no product is set, its text was cleared, or a different index was
				// picked; picking the same product again does nothing.
				if (financialProductsText.getTag() == null || StringUtil.isEmpty(financialProductsText.getText().toString())
						|| (Integer) financialProductsText.getTag() != position) {
					financialProductsText.setText(value);
					financialProductsText.setTag(position);
					// Empties ratio and term so both must be picked again; no detail request is
					// sent at this level.
					clearFieldsFrom(520);
				}
				break;

			case 521:
				if (downPaymentRatioText.getTag() == null
						|| StringUtil.isEmpty(downPaymentRatioText.getText().toString())
						|| (Integer) downPaymentRatioText.getTag() != position) {
					downPaymentRatioText.setText(value + "%");
					downPaymentRatioText.setTag(position);
					// Clears only the term, which must be picked again before a new detail is
					// requested.
					clearFieldsFrom(521);
				}
				break;

			case 522:
				if (stagPeriodText.getTag() == null || StringUtil.isEmpty(stagPeriodText.getText().toString())
						|| (Integer) stagPeriodText.getTag() != position) {
					stagPeriodText.setText(value + getString(R.string.installment_time));
					stagPeriodText.setTag(position);
					// The term pick is the only picker step that sends a detail request, using all
					// three tags.
					try {
						requestFinPlanDetail();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * 将所选融资方案返回上一页面
	 */
	private void saveOrder() {
		// Checks run product, ratio, term, then detail; the detail is null until a 1051 success
		// and after any clear.
		if (TextUtils.isEmpty(financialProductsText.getText().toString())) {
			ToastUtil2.show(this, getString(R.string.mortgages_mode));
			return;
		} else if (TextUtils.isEmpty(downPaymentRatioText.getText().toString())) {
			ToastUtil2.show(this, getString(R.string.paymnet_mode));
			return;
		} else if (TextUtils.isEmpty(stagPeriodText.getText().toString())) {
			ToastUtil2.show(this, getString(R.string.stag_period_mode));
			return;
		} else if (finSchemeDetail == null) {
			ToastUtil2.show(this, getString(R.string.get_mortgage_program_err));
			return;
		} else {
			Intent intent = new Intent();
			Bundle schemeDetailsBundle = new Bundle();
			schemeDetailsBundle.putSerializable("finPlanDetailBean", finSchemeDetail);
			schemeDetailsBundle.putString("payments", totalPayments);
			// The scheme name comes from the product selected through the product tag.
			schemeDetailsBundle.putString("SchemeName", loanSchemes.get((Integer) financialProductsText.getTag()).schemeName);
			intent.putExtras(schemeDetailsBundle);
			// Save and cancel share result code 983.
			setResult(983, intent);
			finish();
		}
	}

	private void toggleFeeDetails() {
		if (sumLayout.getVisibility() == View.VISIBLE) {
			collapseFeeDetails(); // 收起
		} else {
			expandFeeDetails();// 展开
		}
	}

	/***
	 * 取消
	 */
	private void cancelOrder() {
		// Cancel returns a null bean under the same key with code 983, and no payments or
		// SchemeName entries.
		finSchemeDetail = null;
		Intent intent = new Intent();
		Bundle schemeDetailsBundle = new Bundle();
		schemeDetailsBundle.putSerializable("finPlanDetailBean", finSchemeDetail);
		intent.putExtras(schemeDetailsBundle);
		setResult(983, intent);
		finish();
	}

	/**
	 * 展开费用
	 */
	private void expandFeeDetails() {
		sumBottomLine.setVisibility(View.VISIBLE);
		sumLayout.setVisibility(View.VISIBLE);
		downPaymentMoneyLayout.setVisibility(View.VISIBLE);
		poundageLayout.setVisibility(View.VISIBLE);
		managementExpenseLayout.setVisibility(View.VISIBLE);
		gpsFeeLayout.setVisibility(View.VISIBLE);
		sunBondLayout.setVisibility(View.VISIBLE);

		// 购置税
		purchaseCostLayout.setVisibility(View.VISIBLE);

		// 交车保证金
		depositLayout.setVisibility(View.VISIBLE);

		// 抵押回款（元）
		if (!StringUtil.isEmpty(receiveDeposit)) {
			// The receive-deposit row appears only when that extra was given.
			receiveDepositLayout.setVisibility(View.VISIBLE);
		} else {
			receiveDepositLayout.setVisibility(View.GONE);
		}

		sumLine.setVisibility(View.GONE);
		dottedSumLine.setVisibility(View.VISIBLE);

		// The arrow icon on the total row shows the expanded state; collapseFeeDetails restores
		// the other icon.
		setEndDrawable(downPaymentsText, R.drawable.deal_item_downarrow);
	}

	/**
	 * 收起费用
	 */
	private void collapseFeeDetails() {
		// Hides every row that expandFeeDetails shows, including the receive-deposit row, and
		// swaps the solid and dotted divider lines back.
		sumLayout.setVisibility(View.GONE);
		downPaymentMoneyLayout.setVisibility(View.GONE);
		poundageLayout.setVisibility(View.GONE);
		managementExpenseLayout.setVisibility(View.GONE);
		gpsFeeLayout.setVisibility(View.GONE);
		sunBondLayout.setVisibility(View.GONE);

		// 购置税
		purchaseCostLayout.setVisibility(View.GONE);

		// 交车保证金
		depositLayout.setVisibility(View.GONE);

		sumBottomLine.setVisibility(View.GONE);

		// 抵押回款（元）
		receiveDepositLayout.setVisibility(View.GONE);

		sumLine.setVisibility(View.VISIBLE);
		dottedSumLine.setVisibility(View.GONE);

		setEndDrawable(downPaymentsText, R.drawable.goto_choose_nor);
	}

	/**
	 * 设置该textview右侧的图片
	 * 
	 * @param res
	 *            图片资源id，-1 表示清除
	 * */
	public void setEndDrawable(TextView textView, int res) {

		// -1 removes all compound drawables instead of loading a resource.
		if (res == -1) {
			textView.setCompoundDrawables(null, null, null, null);
			return;
		}
		// res != -1 时切换
		Drawable topDrawable = getResources().getDrawable(res);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size; the third slot places it at the right edge.
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, topDrawable, null);
	}
}
