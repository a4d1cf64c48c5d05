/*
 * Collects an order's sale price and a payment choice, full payment or installments, and returns
 * the result to the caller. onCreateContent reads the order, distributor, base price, setup status
 * and any existing finance info from the intent, and closes at once if there is no distributor or
 * the base price is not positive. After that it binds the views, wires the listeners and requests
 * the distributor's finance products. The product, down-payment and term pickers fill
 * financeSelect, and each pick sends a cost request whose response fills priceItem and the summary
 * fields. Confirm validates the input and returns a FinanceInfoBean with result code 15.
 */
package com.norsalor.orders.detail.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.callback.ResponseCallback;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.SelectDialog;
import com.norsalor.credit.detail.view.CreditPhotoItem;
import com.norsalor.imagepicker.PhotoUploader;
import com.norsalor.imagepicker.PhotoUploader.ImageListListener;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.orders.detail.create.http.ordermodel.OrderModelBean;
import com.norsalor.orders.detail.finance.http.bean.FinanceInfoBean;
import com.norsalor.orders.detail.finance.http.bean.FinanceSelectBean;
import com.norsalor.orders.detail.finance.http.cost.FinanceCostRequest;
import com.norsalor.orders.detail.finance.http.cost.FinanceCostResolver;
import com.norsalor.orders.detail.finance.http.cost.FinancePriceItemDTO;
import com.norsalor.orders.detail.finance.http.info.DistributorFinanceProductsDto;
import com.norsalor.orders.detail.finance.http.info.DownPaymentRate;
import com.norsalor.orders.detail.finance.http.info.FinanceInfoRequest;
import com.norsalor.orders.detail.finance.http.info.FinanceInfoResolver;
import com.norsalor.orders.detail.finance.http.info.LoanDuration;
import com.norsalor.orders.detail.finance.http.info.Product;
import com.norsalor.orders.detail.upload.http.UploadImgModel;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.norsalor.views.listimagegrid.model.ListImageGridBean.ImgList;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>方案影像资料</p>
 */
public class FinanceInfoActivity extends BaseFragmentActivity implements
        TextWatcher, OnClickListener, ImageListListener {

	/**
	 * Price taken from the intent. A sale price below it turns the input red and can require
	 * on-sale photos.
	 */
	private double basePrice;
	/**
	 * Parsed from the input by updateSalePriceState. It stays 0 when the text is empty or cannot
	 * be parsed, and both the cooperation picker and confirm reject 0.
	 */
	private double salePrice;
	/**
	 * The values 3 and 4 are the case singled out by isNotSpecialSetup. For them the photo list is
	 * kept no matter what the price is.
	 */
	private int setupStatus;
	/**
	 * 1 means full payment and 2 means installments. The cooperation dialog sets it as position +
	 * 1.
	 */
	private int payType;
	/**
	 * Taken from the chosen product, or from the existing info in edit mode. It is sent with cost
	 * requests and copied into the result.
	 */
	private int schemeId;
	/**
	 * A value of 1 selects the "CREATE" analytics event names; any other value selects the "EDIT"
	 * names.
	 */
	private int createOrEdit = 0;
	private OrderModelBean orderModel;
	private long userId;
	/**
	 * Filled from the finance info response and 0 until that arrives. It is sent with every cost
	 * request.
	 */
	private long financeCityId;
	private Distributor distributor;
	/**
	 * Holds the ids of the current product, down-payment rate and term. resetFinanceSelection puts
	 * -1 in the product, rate and term fields.
	 */
	private FinanceSelectBean financeSelect = new FinanceSelectBean();
	/**
	 * Created in setupListeners, with an empty grid in create mode or the stored photos in edit
	 * mode. onActivityResult forwards camera results to it.
	 */
	private PhotoUploader imageGridHelper;

	/**
	 * The latest cost result. When it is null, confirm refuses an installment choice.
	 */
	private FinancePriceItemDTO priceItem;
	/**
	 * Photos of grid type 15. It is rebuilt on every grid change and attached to the result only
	 * under the below-base or special-status rule.
	 */
	private ArrayList<UploadImgModel> onSaleImages;
	/**
	 * Replaced only when the info response carries a non-empty list, so it otherwise stays empty.
	 */
	private ArrayList<Product> productList = new ArrayList<Product>();
	/**
	 * Terms of the selected product. The term dialog positions index into this list.
	 */
	private ArrayList<LoanDuration> loanDurationList = new ArrayList<LoanDuration>();
	/**
	 * Down-payment rates of the selected product. The rate dialog positions index into this list.
	 */
	private ArrayList<DownPaymentRate> downPaymentRateList = new ArrayList<DownPaymentRate>();
	private DistributorFinanceProductsDto productInfo;
	/**
	 * Non-null in edit mode. Confirm overwrites it with the newly built result.
	 */
	private FinanceInfoBean financeInfo;
	// Views
	
	private EditText salePriceInput;
	private TextView cooperationWaysText;
	private TextView productsText;
	private TextView downPaymentPercentText;
	private TextView loanPeriodText;
	private TextView downPaymentRateText;
	private TextView loanPeriodSummaryText;
	private TextView downPaymentTotalText;
	private TextView finalPaymentLimitText;
	private TextView creditLimitText;
	private TextView handlingChargeText;
	private TextView managementChargeText;
	private TextView gpsChargeText;
	private TextView confirmButton;
	private CreditPhotoItem onSalePhotos;
	private RelativeLayout cooperationLayout;
	private RelativeLayout productsLayout;
	private RelativeLayout downPaymentLayout;
	private RelativeLayout loanPeriodLayout;
	private RelativeLayout installmentLayout;
	
	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// All inputs arrive as intent extras. Missing numeric extras default to 0, and 0 for
		// createOrEdit selects the edit analytics names.
		orderModel = (OrderModelBean) getIntent().getSerializableExtra("orderModelKey");
		distributor = (Distributor) getIntent().getSerializableExtra("distributorKey");
		basePrice = getIntent().getDoubleExtra("basePriceKey", 0.00);
		setupStatus = getIntent().getIntExtra("setupStatusKey", 0);
		createOrEdit = getIntent().getIntExtra("createOrEditKey", 0);
		financeInfo = (FinanceInfoBean) getIntent().getSerializableExtra("financeInfoKey");
		// The screen needs a distributor and a positive base price. Without them it shows a toast
		// and finishes before any view is bound or any request is sent.
		if(null == distributor) {
			ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_distributor_alert));
			finish();
		} else if(basePrice <= 0.00) {
			ToastUtil2.show(getApplicationContext(), getString(R.string.fx_base_price_0_alert));
			finish();
		} else {
			bindViews();
			setupListeners();
			try {
				// The preference holds the user id as a string. A failed cast or parse leaves
				// userId as 0.
				userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
			} catch (Exception e) {
				userId = 0;
			}
			// Called only after the checks pass, so distributor.distId is non-null here.
			loadFinanceInfo();
		}
	}
	
	/**
	 * Sends the request tagged FINANCE_INFO with a loading message. onSuccess dispatches on this
	 * tag.
	 */
	private void loadFinanceInfo() {
		FinanceInfoRequest req = new FinanceInfoRequest();
		req.userId = userId;
		req.distId = distributor.distId;
		go(FINANCE_INFO, new Pair(FINANCE_INFO,
				req), true, R.string.loading, false, false);
	}

	/**
	 * Reads the price from the input text, not from the salePrice field. Double.valueOf throws if
	 * the text is not a number; for example "12.5" becomes BigDecimal 12.5.
	 */
	private void requestFinanceCost() {
		FinanceCostRequest req = new FinanceCostRequest();
		req.userId = userId;
		req.salePrice = BigDecimal.valueOf(Double.valueOf(salePriceInput
				.getText().toString()));
		req.orderNo = orderModel.orderNo;
		req.financeCityId = financeCityId;
		// The product, term and rate ids come from financeSelect, so every picker must update
		// financeSelect before it calls this method.
		req.productId = financeSelect.productID;
		req.schemeId = schemeId;
		req.stageTimeId = financeSelect.periodID;
		req.firstRateId = financeSelect.downPayID;
		go(FINANCE_PRICE, new Pair(FINANCE_PRICE, 
				req), true, R.string.loading, false, false);
	}
	
	/**
	 * Binds every view. It must run before setupListeners, which dereferences these fields.
	 */
	private void bindViews() {
		//填写金额
		salePriceInput = (EditText) this.findViewById(R.id.fx_sale_price);
		
		//合作方式
		cooperationWaysText = (TextView) this.findViewById(R.id.fx_finance_cooperation_ways);
		//金融产品
		productsText = (TextView) this.findViewById(R.id.fx_finance_products);
		//首付百分比
		downPaymentPercentText = (TextView) this.findViewById(R.id.fx_finance_down_payment_percent);
		//贷款期数
		loanPeriodText = (TextView) this.findViewById(R.id.fx_loan_period);
		
		//首付比例
		downPaymentRateText = (TextView) this.findViewById(R.id.fx_down_payment_percent);
		//还款期数(分期)
		loanPeriodSummaryText = (TextView) this.findViewById(R.id.fx_finance_loan_period);
		//首付金额(分期)
		downPaymentTotalText = (TextView) this.findViewById(R.id.fx_down_payment_total);
		//尾付总金额(分期)
		finalPaymentLimitText = (TextView) this.findViewById(R.id.fx_final_payment_limit);
		//贷款额度(分期)
		creditLimitText = (TextView) this.findViewById(R.id.fx_credit_limit);
		//办理费(分期)
		handlingChargeText = (TextView) this.findViewById(R.id.fx_handling_charge);
		//管理费(分期)
		managementChargeText = (TextView) this.findViewById(R.id.fx_management_charge);
		//GPS费(分期)
		gpsChargeText = (TextView) this.findViewById(R.id.fx_gps_charge);
		
		// The confirm control is a TextView that acts as a button.
		confirmButton = (TextView) this.findViewById(R.id.fx_finance_confirm_button);
		onSalePhotos = (CreditPhotoItem) this.findViewById(R.id.fx_on_sale_photos);
		
		cooperationLayout = (RelativeLayout) this.findViewById(R.id.fx_finance_cooperation_layout);
    	productsLayout = (RelativeLayout) this.findViewById(R.id.fx_finance_products_layout);
    	downPaymentLayout = (RelativeLayout) this.findViewById(R.id.fx_finance_down_payment_layout);
    	loanPeriodLayout = (RelativeLayout) this.findViewById(R.id.fx_finance_loan_period_layout);
    	// Holds the cost summary fields. It is shown and hidden together with the three picker
    	// rows.
    	installmentLayout = (RelativeLayout) this.findViewById(R.id.installment_layout);
	}
	
	private void setupListeners() {
		if (distributor == null) {
			ToastUtil2.show(getApplicationContext(), "");
		}

		// The title bar's left button is handled by onClick and goes back.
		this.findViewById(R.id.distribute_title_left_btn)
				.setOnClickListener(this);
        // The watcher is added before the edit-mode setText below, so that setText fires
        // afterTextChanged.
        salePriceInput.addTextChangedListener(this);
        
        // Create mode starts with an empty grid of type 15. Edit mode creates the helper further
        // down instead.
        if(null == financeInfo) {
        	//初始化影像资料输入框
        	imageGridHelper = PhotoUploader.newInstance(15, this, this, onSalePhotos.photoGrid, 10, null, null);
        }
        
        //非特批时不显示此影像资料
        if(isNotSpecialSetup()) {
        	// Starts hidden for non-special statuses. updateSalePriceState shows it later when the
        	// price drops below base.
        	this.onSalePhotos.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(this);
        cooperationLayout.setOnClickListener(this);
        productsLayout.setOnClickListener(this);
        downPaymentLayout.setOnClickListener(this);
        loanPeriodLayout.setOnClickListener(this);
        
		// Default state is full payment with the installment rows hidden. Edit data may replace
		// this below.
		setInstallmentLayoutsVisibility(View.GONE);
        payType = 1;
        cooperationWaysText.setText(R.string.fx_full_paying);
        
        // Without a credit level, this listener replaces the one set above, so tapping cooperation
        // only shows a toast and installments cannot be chosen.
        if(TextUtils.isEmpty(distributor.creditLevel)) {
        	cooperationLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToastUtil2.show(getApplicationContext(), getString(R.string.fx_distributor_no_credit_level_alert));
				}
			});
        }
        
        //Edit to update finance info
        if (null != financeInfo) {
			// Reuses the stored photo list, so confirming without touching the grid keeps the
			// earlier photos.
			onSaleImages = financeInfo.onSaleList;
			schemeId = financeInfo.schemeId;
			// This fires afterTextChanged while payType is still 1. That parses salePrice and
			// updates the photo state without resetting any choice; payType becomes 2 only after
			// this line.
			salePriceInput.setText(StringUtil.formatAmount(financeInfo.salesSumpriceForApp));
			if(null != financeInfo.onSaleList && !financeInfo.onSaleList.isEmpty()) {
				onSalePhotos.setVisibility(View.VISIBLE);
				ListImageGridBean imgGridBean = new ListImageGridBean();
				imgGridBean.isShowDelBtn = false;
				imgGridBean.typeId = 15;
				imgGridBean.imageList = convertToImageGridList(financeInfo.onSaleList);
				// The stored photos are loaded with the delete button hidden, as image-type-1
				// entries converted from their URLs.
				imageGridHelper = PhotoUploader.newInstance(15, 
						this, this, onSalePhotos.photoGrid, 10, null, imgGridBean);
			} else {
				imageGridHelper = PhotoUploader.newInstance(15, this, this, onSalePhotos.photoGrid, 10, null, null);
			}
			if (financeInfo.payType == 1) {
				payType = 1;
				setInstallmentLayoutsVisibility(View.GONE);
				cooperationWaysText.setText(R.string.fx_full_paying);
			} else {
				payType = 2;
				cooperationWaysText.setText(R.string.fx_installment);
				setInstallmentLayoutsVisibility(View.VISIBLE);
				productsText.setText(financeInfo.productName);
				downPaymentPercentText.setText(financeInfo.firstRateName);
				// stageTime is a count. The stage suffix string is appended for display.
				loanPeriodText.setText(String.valueOf(financeInfo.stageTime)+getString(R.string.fx_stage));
				downPaymentRateText.setText(financeInfo.firstRateName);
				loanPeriodSummaryText.setText(String.valueOf(financeInfo.stageTime)+getString(R.string.fx_stage));
				//首付总额 = 销售总额 * 首付比例
				double downPayAectualAmount = financeInfo.salesSumpriceForApp / 100 * financeInfo.firstRate;
				downPaymentTotalText.setText(StringUtil.formatAmount(downPayAectualAmount));
				// The final-payment field shows restPayAmount here, while showPriceResult fills
				// the same field with loanAmount.
				finalPaymentLimitText.setText(StringUtil.formatAmount(financeInfo.restPayAmount));
				creditLimitText.setText(StringUtil.formatAmount(financeInfo.creditTotalLimit));
				handlingChargeText.setText(StringUtil.formatAmount(financeInfo.serviceSummoney));
				managementChargeText.setText(StringUtil.formatAmount(financeInfo.manageSumprice));
				gpsChargeText.setText(StringUtil.formatAmount(financeInfo.gpsSumprice));
				// Rebuilding priceItem and financeSelect from the saved info lets confirm succeed
				// without a new cost request. The rate and term lists stay empty, so those two
				// pickers report no data until a product is picked.
				fillPriceItem();
			}
		}
    }
	
	/**
	 * 编辑，填充费用项
	 */
    private void fillPriceItem() {
    	priceItem = new FinancePriceItemDTO ();
    	// Uses the same percentage formula as the down-payment display above, so both values
    	// agree.
    	priceItem.downPaymentAmount = financeInfo.salesSumpriceForApp / 100 * financeInfo.firstRate;
    	priceItem.loanAmount = financeInfo.creditTotalLimit;
    	priceItem.handlingFee = financeInfo.serviceSummoney;
    	priceItem.managementFee = financeInfo.manageSumprice;
    	priceItem.gpsFee = financeInfo.gpsSumprice;
    	
    	// These ids are only restored from the saved info. They are re-sent only when a later pick
    	// triggers a cost request.
    	financeSelect.productID = financeInfo.productId;
    	financeSelect.downPayID = financeInfo.firstRateId;
    	financeSelect.downPay = financeInfo.firstRate;
    	financeSelect.period = financeInfo.stageTime;
    	financeSelect.periodID = financeInfo.stageTimeID;
    }
	
    /**
     * Wraps each stored URL as an image-type-1 grid entry. ImgList is an inner class, so each
     * entry needs its own ListImageGridBean outer instance.
     */
    private List<ImgList> convertToImageGridList(List<UploadImgModel> aimgList) {
    	ArrayList<ImgList> list = new ArrayList<ImgList>();
    	for(UploadImgModel model : aimgList) {
    		ImgList imgList = new ListImageGridBean().new ImgList();
    		imgList.imageType = 1;
    		imgList.imageUrl = model.imgUrl;
    		list.add(imgList);
    	}
    	return list;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and picker results are passed straight to the grid helper, which then reports
		// changes through onImagesChanged.
		super.onActivityResult(requestCode, resultCode, data);
		//拍照返回图片
		imageGridHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getContentViewID() {
		return R.layout.fx_activity_finance_infos;
	}

	/**
	 * Tags for the two requests. onSuccess parses the response tag back to these ints.
	 */
	final static int FINANCE_INFO = 1414;
	final static int FINANCE_PRICE = 1415;

	@Override
	public void onSuccess(Response aresponse) {
		super.onSuccess(aresponse);
		// The tag is stored as an object, so it is converted through its string form.
		switch (Integer.parseInt(aresponse.getTag().toString())) {
		case FINANCE_INFO:
			FinanceInfoResolver infoResovler = (FinanceInfoResolver) aresponse.getData();
			if (infoResovler != null) {
				// A positive status means success. Otherwise the server message is shown and the
				// product data is left unchanged.
				if (infoResovler.status > 0) {
					productInfo = infoResovler.re;
					// Stored for later cost requests. A cost request sent before this response
					// arrives uses 0.
					financeCityId = productInfo.financeCityId;
					if (null != productInfo.distributorProductList && !productInfo.distributorProductList.isEmpty()) {
						productList = productInfo.distributorProductList;
					}
				} else {
					ToastUtil2.show(getApplicationContext(), infoResovler.msg);
				}
			}
			break;
		case FINANCE_PRICE:
			FinanceCostResolver costResolver = (FinanceCostResolver)aresponse.getData();
			if (costResolver != null) {
				if (costResolver.status > 0) {
					// Success fills the summary and priceItem. Failure clears both, so a stale
					// result cannot be confirmed.
					showPriceResult(costResolver.re);
				}
				else {
					ToastUtil2.show(getApplicationContext(), costResolver.msg);
					showPriceResult(null);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the list dialog with the callback that receives the picked position and text.
	 */
	private void showSelectionDialog(ArrayList<String> productNames, ResponseCallback callback ) {
		 SelectDialog sw = new SelectDialog(this, productNames,
		 1, callback);
		 // Skips showing the dialog while the activity is finishing, which avoids a dialog without
		 // a window.
		 if(!isFinishing()) {
			 sw.show();
		 }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.distribute_title_left_btn:
			onBackPressed();
			break;
		//合作方式
		case R.id.fx_finance_cooperation_layout:
			// A positive sale price is required first, because choosing installments sends a cost
			// request right away.
			if (salePrice <= 0) {
				ToastUtil2.show(getApplicationContext(), getString(R.string.fx_input_sale_price_alert));
				break;
			}
			final ArrayList<String> cooperationList = new ArrayList<String>();
			cooperationList.add(getString(R.string.fx_full_paying));
			cooperationList.add(getString(R.string.fx_installment));
			showSelectionDialog(cooperationList, new ResponseCallback() {
				
				@Override
				public void onResponse(int position, String text,
						ArrayList<String> selectItems, int type) {
					cooperationWaysText.setText(text);
					// Dialog position 0 maps to payType 1 (full payment) and position 1 maps to
					// payType 2 (installments).
					payType = position + 1;
					
					if (position == 0) {
						// Choosing full payment drops every installment choice, clears the summary
						// and hides the installment rows.
						resetFinanceSelection();
						MobclickAgent.onEvent(getApplicationContext(), createOrEdit == 1 ? "FX_ORDER_CREATE_FINANCE_FULL_PAYING" : "FX_ORDER_EDIT_FINANCE_FULL_PAYING");
					} else {
						// Installments default to the first product with its first rate and term.
						// If that fails, the catch path resets, but the rows are still made
						// visible on the next line.
						applyProductSelection(0);
						setInstallmentLayoutsVisibility(View.VISIBLE);
						requestFinanceCost();
						MobclickAgent.onEvent(getApplicationContext(), createOrEdit == 1 ? "FX_ORDER_CREATE_FINANCE_FULL_INSTALLMENT" : "FX_ORDER_EDIT_FINANCE_FULL_INSTALLMENT");
					}
				}
			});
			break;
		//金融产品
		case R.id.fx_finance_products_layout:
			// The cooperation text is set during setup, so normally only the installment rows,
			// which are hidden in full-payment mode, control access to this picker.
			if(TextUtils.isEmpty(cooperationWaysText.getText().toString())) {
				ToastUtil2.show(getApplicationContext(), getString(R.string.fx_cooperation_alert));
			} else {
				
				MobclickAgent.onEvent(getApplicationContext(), createOrEdit == 1 ? "FX_ORDER_CREATE_FINANCE_PRODUCT_CHOOSE" : "FX_ORDER_EDIT_FINANCE_PRODUCT_CHOOSE");
				// The name list is rebuilt for the dialog, in productList order, so the position
				// returned by the dialog indexes productList.
				if(!getProductNames().isEmpty()) {
					showSelectionDialog(getProductNames(), new ResponseCallback() {
						
						@Override
						public void onResponse(int position, String text,
								ArrayList<String> selectItems, int type) {
							productsText.setText(text);
							// Picking a product replaces any earlier rate and term with that
							// product's first entries through applyProductSelection.
							downPaymentRateList = productList.get(position)
									.downPaymentRateList;
							loanDurationList = productList.get(position)
									.loanDurationList;
							applyProductSelection(position);
							requestFinanceCost();
						}
					});
				} else {
					ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_data_alert));
				}
			}
			break;
		//首付比例
		case R.id.fx_finance_down_payment_layout:
			if(TextUtils.isEmpty(cooperationWaysText.getText().toString())) {
				ToastUtil2.show(getApplicationContext(), getString(R.string.fx_cooperation_alert));
			} else {

				MobclickAgent.onEvent(getApplicationContext(),createOrEdit == 1 ? "FX_ORDER_CREATE_FINANCE_INSTALLMENT_DOWN_PAYMENT" : "FX_ORDER_EDIT_FINANCE_INSTALLMENT_DOWN_PAYMENT");
				
				// An empty rate list, for example in edit mode before a product is picked, shows a
				// no-data toast instead of the dialog.
				if(!getDownPaymentLabels().isEmpty()) {
					showSelectionDialog(
							getDownPaymentLabels(), new ResponseCallback() {
								
								@Override
								public void onResponse(int position, String text,
										ArrayList<String> selectItems, int type) {
									downPaymentPercentText.setText(text);
									// The position indexes downPaymentRateList, because the labels
									// were built from that list in order.
									financeSelect.downPayID = downPaymentRateList
											.get(position).downRepaymentRateId;
									financeSelect.downPay = downPaymentRateList
											.get(position).downRepaymentRate;
									requestFinanceCost();
								}
							});
				} else {
					ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_data_alert));
				}
				
				
			}
			
			break;
		//贷款期数
		case R.id.fx_finance_loan_period_layout:
			if(TextUtils.isEmpty(cooperationWaysText.getText().toString())) {
				ToastUtil2.show(getApplicationContext(), getString(R.string.fx_cooperation_alert));
			}
			else {
				MobclickAgent.onEvent(getApplicationContext(), createOrEdit == 1 ? "FX_ORDER_CREATE_FINANCE_INSTALLMENT_PERIOD" : "FX_ORDER_EDIT_FINANCE_INSTALLMENT_PERIOD");
				if(!getLoanTermLabels().isEmpty()) {
					showSelectionDialog(getLoanTermLabels(),new ResponseCallback() {
						
						@Override
						public void onResponse(int position, String text,
								ArrayList<String> selectItems, int type) {
							// The dialog label is the bare term, so the stage suffix is added here
							// for display.
							loanPeriodText.setText(text+getString(R.string.fx_stage));
							// The position indexes loanDurationList, because the labels were built
							// from that list in order.
							financeSelect.period = loanDurationList.get(
									position).term;
							financeSelect.periodID = loanDurationList
									.get(position).termId;
							requestFinanceCost();
						}
					});
				} else {
					ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_data_alert));
				}
				
			}

			break;
		//确定
		case R.id.fx_finance_confirm_button:
			// Confirm needs a positive price, and a price of 0 here also covers empty or
			// unparsable input.
			if (salePrice <= 0) {
				ToastUtil2.show(getApplicationContext(), getString(R.string.fx_finance_price_alert));
			} else if(onSaleImages != null && !onSaleImages.isEmpty() || ((salePrice < basePrice || setupStatus == 3 || setupStatus == 4) && onSaleImages != null && !onSaleImages.isEmpty())
					|| (!(salePrice < basePrice) && setupStatus != 3 && setupStatus != 4)) {
				Intent intent = new Intent();
				
				// Returns null after showing its own toast when a field is missing, and then the
				// screen stays open.
				financeInfo = buildFinanceInfo();
				if (financeInfo != null) {
					// A price strictly above base with a non-special status drops the photo list
					// from the result.
					if (salePrice > basePrice && setupStatus != 3
							&& setupStatus != 4) {
						financeInfo.onSaleList = null;
					}
					MobclickAgent.onEvent(getApplicationContext(), createOrEdit == 1 ? "FX_ORDER_CREATE_FINANCE_CONFIRM" : "FX_ORDER_EDIT_FINANCE_CONFIRM");
					intent.putExtra("financeInfoKey", financeInfo);
					// The caller receives the bean under "financeInfoKey" with result code 15.
					setResult(15, intent);
					finish();
				}			
			} else {				
				ToastUtil2.show(getApplicationContext(), getString(R.string.fx_special_upload_alert));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Empties the rate and term lists, so their pickers show no data until a product is chosen
	 * again. showPriceResult(null) also clears priceItem.
	 */
	private void resetFinanceSelection() {
		this.downPaymentRateList = new ArrayList<DownPaymentRate>();
		this.loanDurationList = new ArrayList<LoanDuration>();
		this.financeSelect.period = -1;
		this.financeSelect.productID = -1;
		this.financeSelect.downPayID = -1;
		this.financeSelect.downPay = 0;
		showPriceResult(null);
		setInstallmentLayoutsVisibility(View.GONE);
	}
	
	/**
	 * 设置产品，首付比例，还款期数，分期付款信息显示与否
	 * @param visibility
	 */
	private void setInstallmentLayoutsVisibility(int visibility) {
		productsLayout.setVisibility(visibility);
		downPaymentLayout.setVisibility(visibility);
		loanPeriodLayout.setVisibility(visibility);
		installmentLayout.setVisibility(visibility);
	}

	/**
	 * salePrice is reset to 0 first, so empty or unparsable text leaves it at 0.
	 */
	private void updateSalePriceState() {
		this.salePrice = 0;
		String saleText = salePriceInput.getText().toString();
		// Empty text with a non-special status only hides the photos. With status 3 or 4, empty
		// text goes to the else branch, where the failed parse leaves 0 and the text turns red.
		if(TextUtils.isEmpty(saleText) && isNotSpecialSetup()) {
			onSalePhotos.setVisibility(View.GONE);
		} else {
			try {
				salePrice = Double.parseDouble(saleText);
			} catch (Exception e) {
			}

			// For example, with base 100000, an input of 95000 turns red and shows the photo grid
			// for non-special statuses; 100000 or more turns black and hides it.
			if (salePrice < basePrice) {
				if(isNotSpecialSetup()) {
					onSalePhotos.setVisibility(View.VISIBLE);
				}
				salePriceInput.setTextColor(getResources().getColor(
						R.color.fx_red_bg));
			} else {
				if(isNotSpecialSetup()) {
					onSalePhotos.setVisibility(View.GONE);
				}
				salePriceInput.setTextColor(getResources().getColor(
						R.color.black));
			}
		}
	}
	
	/**
	 * 非特批
	 * @return
	 */
	private boolean isNotSpecialSetup() {
		// True for every status except 3 and 4.
		return setupStatus != 3 && setupStatus != 4;
	}
	
	/**
	 * 应用产品选择信息
	 * @param selectionIndex
	 */
	private void applyProductSelection(int selectionIndex) {
		try {
			downPaymentRateList = productList.get(selectionIndex)
					.downPaymentRateList;
			loanDurationList = productList.get(selectionIndex).loanDurationList;
			schemeId = productList.get(selectionIndex).schemeId;
			
			financeSelect.productID = productList.get(selectionIndex).productId;
			financeSelect.downPayID = productList.get(selectionIndex).downPaymentRateList.get(0).downRepaymentRateId;
			financeSelect.downPay = productList.get(selectionIndex).downPaymentRateList.get(0).downRepaymentRate;
			financeSelect.period = productList.get(selectionIndex).loanDurationList.get(0).term;
			financeSelect.periodID = productList.get(selectionIndex).loanDurationList.get(0).termId;
			
			downPaymentPercentText.setText(productList.get(selectionIndex).downPaymentRateList.get(0).downRepaymentRateName);
			loanPeriodText.setText(productList.get(selectionIndex).loanDurationList.get(0).term + getString(R.string.fx_stage));
			productsText.setText(productList.get(selectionIndex).productName);
		} catch (Exception e) {
			e.printStackTrace();
			resetFinanceSelection();
			downPaymentPercentText.setText("");
			loanPeriodText.setText("");
		}
	}
	
	/**
	 * Built in list order, so a dialog position maps back to the same index in productList.
	 */
	private ArrayList<String> getProductNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (Product p : productList) {
			names.add(p.productName);
		}
		return names;
	}

	/**
	 * Each term is turned into its plain number, so 12 gives "12". The stage suffix is added only
	 * after a pick.
	 */
	private ArrayList<String> getLoanTermLabels() {
		ArrayList<String> labels = new ArrayList<String>();
		for (LoanDuration loan : loanDurationList) {
			labels.add(loan.term+"");
		}
		return labels;
	}

	/**
	 * Labels follow downPaymentRateList order, which keeps dialog positions aligned with the list.
	 */
	private ArrayList<String> getDownPaymentLabels() {
		ArrayList<String> downs = new ArrayList<String>();
		for (DownPaymentRate down : downPaymentRateList) {
			downs.add(down.downRepaymentRateName);
		}
		return downs;
	}

	/**
	 * Stores the result first, so a null argument also clears priceItem and blocks an installment
	 * confirm.
	 */
	private void showPriceResult(FinancePriceItemDTO result) {
		this.priceItem = result;
		if(result != null) {
			// Copies the current picker texts into the summary, so the summary matches the choices
			// that produced this result.
			this.downPaymentRateText.setText(downPaymentPercentText.getText().toString());
			this.loanPeriodSummaryText.setText(loanPeriodText.getText()	.toString());
			this.downPaymentTotalText.setText(StringUtil.formatAmount(result.downPaymentAmount));
			// loanAmount is shown in both the final-payment field and the credit-limit field.
			this.finalPaymentLimitText.setText(StringUtil.formatAmount(result.loanAmount));
			this.creditLimitText.setText(StringUtil.formatAmount(result.loanAmount));
			this.handlingChargeText.setText(StringUtil.formatAmount(result.handlingFee));
			this.managementChargeText.setText(StringUtil.formatAmount(result.managementFee));
			this.gpsChargeText.setText(StringUtil.formatAmount(result.gpsFee));
		} else {
			this.downPaymentRateText.setText("");
			this.loanPeriodSummaryText.setText("");
			this.downPaymentTotalText.setText("");
			this.finalPaymentLimitText.setText("");
			this.creditLimitText.setText("");
			this.handlingChargeText.setText("");
			this.managementChargeText.setText("");
			this.gpsChargeText.setText("");
		}
	}

	/**
	 * Checks run in this order: sale price text, cooperation, then for installments the rate, term
	 * and cost result. The first gap shows a toast and returns null.
	 */
	private FinanceInfoBean buildFinanceInfo() {
		FinanceInfoBean info = new FinanceInfoBean();
		info.payType = payType;
		// Takes the parsed field, not the text, so the value matches what the confirm checks
		// tested.
		info.salesSumpriceForApp = salePrice;
		if(TextUtils.isEmpty(salePriceInput.getText().toString())) {
			ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_sale_price_alert));
			return null;
		}
		else if(TextUtils.isEmpty(cooperationWaysText.getText().toString())) {
			ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_cooperation_alert));
			return null;
		} else {
			if (payType == 2) {
				if(TextUtils.isEmpty(downPaymentPercentText.getText().toString())) {
					ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_down_payment_alert));
					return null;
				}
				else if(TextUtils.isEmpty(loanPeriodText.getText().toString())) {
					ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_loan_period_alert));
					return null;
				} else if(priceItem == null) {
					ToastUtil2.show(getApplicationContext(), getString(R.string.fx_no_finance_result_alert));
					return null;
				} else {
					info.productId = financeSelect.productID;
					info.productName = productsText.getText().toString();
					info.firstRateName = downPaymentPercentText.getText().toString();
					info.firstRateId = financeSelect.downPayID;
					info.firstRate = financeSelect.downPay;
					info.stageTime = financeSelect.period;
					info.stageTimeID = financeSelect.periodID;
					
					// The fees and loan amount are copied from the last cost result, not from the
					// visible text.
					info.serviceSummoney = priceItem.handlingFee;
					info.gpsSumprice = priceItem.gpsFee;
					info.creditTotalLimit = priceItem.loanAmount;
					info.manageSumprice = priceItem.managementFee;
					info.firstPayTotal = priceItem.downPaymentAmount;
					info.downPayAmount = priceItem.downPaymentAmount;
					// The remaining amount is derived locally. For example, 200000 - 60000 =
					// 140000.
					info.restPayAmount = salePrice - priceItem.downPaymentAmount;
					info.schemeId = this.schemeId;
				}
			}
			// Photos are attached only when the price is below base or the status is 3 or 4.
			if(salePrice < basePrice || setupStatus == 3 || setupStatus == 4) {
				info.onSaleList = onSaleImages;
			}
		}
		
		return info;
	}
	
	/**
	 * Entries with an empty URL are skipped. Each kept entry is tagged with the grid type and the
	 * distributor id.
	 */
	private ArrayList<UploadImgModel> buildUploadImages(int type, List<ImgList> imgLists) {
		ArrayList<UploadImgModel> models = new ArrayList<UploadImgModel>();
		for(ImgList imgList : imgLists) {
			UploadImgModel model = new UploadImgModel();
			if(!TextUtils.isEmpty(imgList.imageUrl)) {
				model.type = type;
				model.imgUrl = imgList.imageUrl;
				model.did = distributor.distId;
				models.add(model);
			}
		}
		return models;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the early-finish path, where views were never bound.
		if(salePriceInput != null)
			salePriceInput.removeTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every change, including the programmatic setText in edit mode.
		updateSalePriceState();
		//当售价改变时，如果已经选有分期付款信息，就重置为全款
		if(payType == 2) {
			payType = 1;
			cooperationWaysText.setText(R.string.fx_full_paying);
			resetFinanceSelection();
		}
	}

	@Override
	public void onImagesChanged(int typeId, List<ImgList> imgLists) {
		switch (typeId) {
		/**
		 * 在售车辆现车照
		 */
		case 15:
			// Only grid type 15 is tracked. Each change replaces the whole list with the non-empty
			// URLs.
			onSaleImages = buildUploadImages(typeId, imgLists);
			break;
		default:
			break;
		}
	}
}
