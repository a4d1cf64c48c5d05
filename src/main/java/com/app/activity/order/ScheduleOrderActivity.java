/*
 * Collects customer, vehicle, price, gift, promotion and optional financing details for a sales
 * order, then sends them as a save or modify request. readIntentExtras reads the mode
 * (salesSourceType) and the vehicle source (dataSourcesId: a single vehicle or a model) from the
 * intent. initUi then binds views, fills fields and starts background requests for pickup depots,
 * order channels, funding sources and, in one mode, a check that the financing scheme is still
 * offered. Sub-screens started for a result write back through onActivityResult, and SelectDialog
 * picks come back through onResponse. Every network reply reaches onSuccess or onError keyed by
 * the request code given to go, and a successful save opens the order detail screen and finishes
 * this one.
 */
package com.app.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.car.CarDetailActivity;
import com.app.bean.CustomerInfoBean;
import com.app.bean.CustomersBean;
import com.app.bean.FinSchemeDetailDTO;
import com.app.bean.LoanSchemeBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.PromotionInfoVO;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.CustomerInfoRequest;
import com.app.bean.request.FinPlanDetailRequest;
import com.app.bean.request.LoanSchemeRequest;
import com.app.bean.request.OrderChannelRequest;
import com.app.bean.request.OrderSourceRequest;
import com.app.bean.request.SaveSalesOrderInfoRequest;
import com.app.bean.request.TruckDepotRequest;
import com.app.bean.resolver.CustomerInfoResolver;
import com.app.bean.resolver.FinPlanDetailResolver;
import com.app.bean.resolver.LoanSchemeResolver;
import com.app.bean.resolver.ModifySalesOrderInfoResolver;
import com.app.bean.resolver.OrderChannelResolver;
import com.app.bean.resolver.OrderSourceResolver;
import com.app.bean.resolver.SaveSalesOrderInfoResolver;
import com.app.bean.resolver.TruckDepotResolver;
import com.app.callback.ResponseCallback;
import com.app.impl.BaseFragmentActivity;
import com.app.util.DateUtil;
import com.app.util.DecimalInputFilter;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.PhoneUtil;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.util.ViewDecorator;
import com.app.view.BottomListDialog;
import com.app.view.ContainsEmojiEditText;
import com.app.view.LoadingDialog;
import com.app.view.SelectDialog;
import com.app.widget.CustomDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A single screen that owns all form state in fields; click handling, dialog picks and network
 * replies all come back through the interfaces implemented here, so most behaviour is a switch on
 * a view id, a dialog type or a request code.
 */
public class ScheduleOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResponseCallback {

	/**
	 * Default title; readIntentExtras replaces it with the modify title when salesSourceType is
	 * 530.
	 */
	protected String getTitleText() {
		return getString(R.string.scheduleorder_title);
	}

	/**
	 * Name and price text read back from the gift rows by getGiftList; submitOrder parses each
	 * price to a double for the request. It is separate from GiftActivity.GiftInfo, which is the
	 * form the gift screen sends and receives through giftInfos.
	 */
	public static class GiftInfo implements Serializable {
		public GiftInfo(String name, String price) {
			giftName = name;
			giftPrice = price;
		}

		public String giftName;
		public String giftPrice;
	}

	/**
	 * Customer passed in through the memberDetailBean extra; its member fills the form, and
	 * supplies the member id on save when no fetched customerInfo exists.
	 */
	private MemberDetailBean customerBean;
	/**
	 * Set only by a successful 1007 reply; when non-null, its id is used as the member id in
	 * preference to customerBean.
	 */
	private CustomerInfoBean customerInfo;
	/**
	 * Single vehicle used when dataSourcesId is 1; its sell price is multiplied by 10000 wherever
	 * it is sent to the server.
	 */
	private VehicleListItem vehicleInfoBean;
	/**
	 * Vehicle model used when dataSourcesId is anything other than 1; its price string is passed
	 * through NumberUtil.formatScaledDownString for display and the deal price.
	 */
	private VehicleModeListBean vehicleModeList;
	/**
	 * Promotion from the intent, read only when isPromotion is 513 and applied once by
	 * applyIntentPromotion. promotionType is later overwritten with the type of whichever
	 * promotion is selected, and getOnSalePrice checks it.
	 */
	public String promotionId;
	public String promotionType;
	public String promotionName;
	public String promotionMoney;
	/**
	 * Purchase tax from the intent in modes 515 and 530; when non-empty it takes precedence over
	 * the vehicle or model's own tax in the car fill methods.
	 */
	public String vehicleTax;
	/**
	 * Defaults to 514 when the extra is missing, which leaves the promotion fields null.
	 */
	public int isPromotion;
	/**
	 * 1 selects the single-vehicle path (vehicleInfoBean); any other value selects the model path
	 * (vehicleModeList). Most price and request builders branch on it.
	 */
	private int dataSourcesId;
	/**
	 * 0 or 1, set by sexListener or parsed from the customer record, and sent unchanged in the
	 * request.
	 */
	private int sex;
	/**
	 * Region ids for the request; filled from the customer record or from the address picker
	 * result (request 935), while addressView only holds the names.
	 */
	private int provinceId;
	private int cityId;
	private int countyId;
	/**
	 * Read from the isStrage extra; only the value 516 loads finScheme from the intent and lets
	 * requestLoanIfNeeded act.
	 */
	private int isStorage;
	/**
	 * Sent only in mode 515; other modes send an op type instead.
	 */
	private int bookOrderId;
	private ContainsEmojiEditText customerNameEdit;
	private ContainsEmojiEditText identityNoEdit;
	private EditText sellPriceEdit;
	private TextView carTitleView;
	private TextView documentTypeView;
	private TextView customerTypeView;
	private TextView transactionPriceView;
	private ContainsEmojiEditText bankAccountEdit;

	private TextView sexView;
	// 客户电话号码
	private TextView phoneView;
	private TextView bankOfDepositView;
	private ContainsEmojiEditText detailAddressEdit;
	private TextView addressView;
	private View carInfoLayout;
	private View carTypeInfoLayout;
	private Button saveButton;
	private LinearLayout onSaleContainer;
	private LinearLayout giftContainer;
	private View onSaleLine;
	private View onSaleBottomLine;
	private View onSaleDottedLine;
	private View giftLine;
	private View giftDottedLine;
	private View giftBottomLine;
	private TextView giftArrowView;
	private RelativeLayout onSaleLayout;
	private RelativeLayout loanSchemeLayout;
	private RelativeLayout giftLayout;
	private RelativeLayout addressLayout;
	private LinearLayout detailAddressLayout;
	private TextView totalView;

	private TextView interiorColorView;
	private TextView orderChannelView;

	private RelativeLayout bankDepositLayout;
	private RelativeLayout bankAccountLayout;

	/**
	 * Gifts in the form the gift screen uses; handed to it so it can show the current picks, and
	 * replaced by its result.
	 */
	private ArrayList<GiftActivity.GiftInfo> giftInfos;
	/**
	 * Reused for every screen this activity launches; each click overwrites it.
	 */
	private Intent intent;
	/**
	 * Mode from the salersSourceType extra, 532 by default. It picks the title, which fields come
	 * from the intent, whether the channel and promotion rows are clickable, and the request code
	 * used to save.
	 */
	private int salesSourceType;
	/**
	 * Last result of the promotion screen; selectedPromotionId, not this field, is what gets
	 * submitted.
	 */
	private PromotionInfoVO promotion;
	/**
	 * Deal price in the same units as the vehicle price. It stays null until
	 * updateTransactionPrice takes its non-blank branch, and validation refuses to save while it
	 * is null or below 1.0.
	 */
	private Double transactionPrice;
	/**
	 * Set only in mode 530, together with salesOrderTime, and shown in the modify header.
	 */
	private String salesOrderNo;
	private String salesOrderTime;
	/**
	 * In mode 530 the id of the order being edited; after a successful 1039 or 1064 save it is the
	 * returned id. openOrderDetail passes it on in both cases.
	 */
	private int salesOrderId;
	// 获取选择店面名字
	private String storeName;
	/**
	 * Promotion id actually sent with the order; null means none. A channel change or an empty
	 * promotion result clears it along with selectedPromotionMoney.
	 */
	private Integer selectedPromotionId;
	private String selectedPromotionMoney;
	/**
	 * Null until a bank is chosen or mode 530 reads it; choosing a different id resets
	 * collectionPass.
	 */
	private Integer bankId;
	/**
	 * Code string from the colour screen; parsed to a long only when a model order is sent.
	 */
	private String inColorId;
	private String inColor;

	/**
	 * Chosen financing scheme. Non-null with processType other than 0 means a financed order: the
	 * loan rows are shown, validation adds the financing checks, and the request carries bank,
	 * phone, funding source and the scheme. Editing the tax, switching to customer type 2, picking
	 * a new promotion or changing the channel clears it through hideLoanDetails.
	 */
	private FinSchemeDetailDTO finScheme;

	/**
	 * Shared by the 1039 and 1064 reply branches, which both read a saved order id from it.
	 */
	private SaveSalesOrderInfoResolver saveResolver;

	/**
	 * Null until a 1059 reply arrives. A tap on the depot row while it is null starts a fetch; an
	 * empty list makes the tap show a toast instead.
	 */
	private List<TruckDepotResolver.Department> departments;
	/**
	 * Same null-means-not-loaded rule as departments, filled by the 1072 reply.
	 */
	private List<OrderChannelResolver.OrderChannelBean> orderChannels;
	/**
	 * Same null-means-not-loaded rule as departments, filled by the 1073 reply.
	 */
	private List<OrderSourceResolver.OrderSourceBean> sourcesFunds;

	private RelativeLayout loanDetailsLayout;
	private LinearLayout companyLayout;
	private LinearLayout otherPhoneLayout;
	// 展示方案详情
	private RelativeLayout programmeDetailsLayout;

	// 金融方案名称
	private String schemeName;

	private ContainsEmojiEditText strongInsuranceEdit; // 强险费
	private ContainsEmojiEditText commercialInsuranceEdit; // 商业险费
	private ContainsEmojiEditText taxationEdit; // 购置税
	private RelativeLayout taxationLayout;

	// 网点名字的list
	private ArrayList<String> deptNames;
	// 网点deptId的list
	private ArrayList<Integer> deptIds;
	// 门店ID
	private Integer storeId;
	/**
	 * Funding source picked in the dialog or read from the intent; required by validation for
	 * financed orders.
	 */
	private Integer capitalSourceId;
	/**
	 * Read from the intent in mode 530 and sent back unchanged, unless a different bank is picked,
	 * which sets it to 0.
	 */
	private Integer collectionPass = 0;

	// loading
	private LoadingDialog loadingDialog;
	/**
	 * From the intent, default 1; used for model orders in place of the vehicle's own product
	 * line.
	 */
	private Integer productLine;
	private RelativeLayout bodyColorLayout;
	private TextView bodyColorView;
	private RelativeLayout interiorColorLayout;
	private TextView highRatioView;
	private View bodyColorInfoLayout;
	private String outColor;
	private int outColorId;
	/**
	 * Amount strings from the intent in modes 515 and 530. submitOrder sends each one only when it
	 * parses above 0; receiveDeposit is also handed to the loan screens.
	 */
	private String deposit;
	private String receiveDeposit;
	private TextView sourcesFundsView;
	private RelativeLayout sourcesFundsLayout;
	// 参数返回时匹配名称和对应id
	private ArrayList<String> sourcesFundsNames;
	private ArrayList<Integer> sourcesFundsIds;
	private ContainsEmojiEditText phoneNumberEdit;
	private RelativeLayout phoneNumberLayout;
	private RelativeLayout truckDepotLayout;
	private TextView truckDepotView;
	/**
	 * Set when the depot row was tapped before the list arrived, so the 1059 reply opens the
	 * dialog at once; it also stops fillDepartments from preselecting the first depot.
	 */
	private boolean showDepotOnLoad = false;
	/**
	 * dictCode of the selected channel. fillChannels preselects the code 503 when the list
	 * contains it, and the request sends this value parsed to an integer.
	 */
	private String orderChannel;
	private String orderChannelName;
	/**
	 * Same tap-before-load flag as showDepotOnLoad, read by the channel and funding-source
	 * replies.
	 */
	private boolean showChannelOnLoad = false;
	private boolean showSourcesOnLoad = false;

	/**
	 * A tax change drops the financing scheme, because the scheme requests send the purchase tax,
	 * then trims extra decimal places.
	 */
	private TextWatcher taxationWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			hideLoanDetails();
			DecimalInputFilter.limitDecimalPlaces(taxationEdit);
		}
	};

	/**
	 * 保险费
	 */
	private TextWatcher insuranceWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Unlike the tax watcher, insurance edits keep the financing scheme. The same watcher
			// serves both fields, so both are trimmed whichever one changed.
			DecimalInputFilter.limitDecimalPlaces(strongInsuranceEdit);
			DecimalInputFilter.limitDecimalPlaces(commercialInsuranceEdit);

		}
	};

	/**
	 * Handles indexes 1 and 2 only. Index 1 sets customerType 1, hides the company and extra phone
	 * rows and shows the personal document type. Index 2 sets customerType 2, shows those rows and
	 * clears the financing scheme, since onClick refuses financing for type 2. Any other index
	 * changes nothing.
	 */
	private BottomListDialog.OptionListener documentTypeListener = new BottomListDialog.OptionListener() {

		@Override
		public void onOptionSelected(int index, String text) {
			switch (index) {
			case 1:

				customerTypeView.setText(text);
				customerType = 1;
				companyLayout.setVisibility(View.GONE);
				otherPhoneLayout.setVisibility(View.GONE);
				documentTypeView.setText(R.string.editcustomer_sfz);
				break;

			case 2:

				customerTypeView.setText(text);
				customerType = 2;
				companyLayout.setVisibility(View.VISIBLE);
				otherPhoneLayout.setVisibility(View.VISIBLE);
				documentTypeView.setText(R.string.editcustomer_yyzz);
				hideLoanDetails();

				break;
			}

		}
	};

	/**
	 * Index 1 stores sex 0 and index 2 stores sex 1; the label is the tapped text itself.
	 */
	private BottomListDialog.OptionListener sexListener = new BottomListDialog.OptionListener() {

		@Override
		public void onOptionSelected(int index, String text) {
			switch (index) {
			case 1:
				sexView.setText(text);
				sex = 0;
				break;

			case 2:
				sexView.setText(text);
				sex = 1;
				break;
			}

		}
	};
	/** 详细地址字数统计 */
	private TextWatcher detailAddressWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Posts the total length, not the change, to handler, which shows it as a count such
			// as 12/100 in totalView.
			int total = detailAddressEdit.getText().length();
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = total;
			handler.sendMessage(msg);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Holds the save request code chosen by resolveRequestCode; typed Object because it is both
	 * returned and placed in the request Pair.
	 */
	private Object requestCode;
	private ContainsEmojiEditText companyNameEdit;
	private ContainsEmojiEditText otherPhoneEdit;
	/**
	 * Template whose % is replaced by a character count, so 37 characters display as 37/100.
	 */
	String percentFormat = "%/100";
	/**
	 * Cleared just before a save request goes out and set again by any onSuccess or onError, so a
	 * second tap in between only shows a toast.
	 */
	private boolean canSave = true;
	/**
	 * 0 until a type is chosen or parsed; 1 and 2 decide which fields validation requires and
	 * which identityType submitOrder sends.
	 */
	private Integer customerType = 0;

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity; the
	 * address watcher updates the counter through its message queue.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				totalView.setText(percentFormat.replace("%", msg.obj + ""));
			}
		}
	};

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		// Extras must be read first, because initUi branches on salesSourceType, dataSourcesId and
		// the values stored here.
		readIntentExtras();
		initUi();
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_order_second_step;
	}

	/**
	 * Copies intent extras into fields for the later steps. fillModifyInfo, showLoanInfo,
	 * fillDepartments and fillCustomerInfo read further extras directly from the intent.
	 */
	private void readIntentExtras() {
		dataSourcesId = getIntent().getIntExtra("dataSourcesId", 1);
		productLine = getIntent().getIntExtra("productLine", 1);
		salesSourceType = getIntent().getIntExtra("salersSourceType", 532);
		if (salesSourceType == 530) {// 订单详情修改订单
			setTitleText(getString(R.string.scheduleorder_modify_title));
		} else {
			// 头部文字
			setTitleText(getTitleText());
		}
		// Modes 515 and 530 both start from a filled order: tax, deposits, colours, channel and,
		// optionally, a promotion and a financing scheme.
		if (salesSourceType == 515 || salesSourceType == 530) {

			vehicleTax  = getIntent().getStringExtra("vehicleTax");
			bookOrderId = getIntent().getIntExtra("bookOrderId", 0);
			isStorage = getIntent().getIntExtra("isStrage", -1);
			receiveDeposit = getIntent().getStringExtra("receiveDeposit");
			deposit = getIntent().getStringExtra("deposit");
			// The scheme is read only when isStorage is 516; otherwise finScheme stays null and
			// the order starts without financing.
			if (isStorage == 516) {
				finScheme = (FinSchemeDetailDTO) getIntent().getSerializableExtra("finSchemeDetailDTO");
			}

			// Only 513 loads the promotion fields; the default 514 leaves them null, and
			// applyIntentPromotion then does nothing.
			isPromotion = getIntent().getIntExtra("Ispromotion", 514);

			if (isPromotion == 513) {
				promotionId   = getIntent().getStringExtra("promotionId");
				promotionType = getIntent().getStringExtra("promotionType");
				promotionName = getIntent().getStringExtra("promotionName");
				promotionMoney = getIntent().getStringExtra("promotionMoney");

			}
			inColorId = getIntent().getStringExtra("inColorId");
			inColor   = getIntent().getStringExtra("inColor");

			outColorId = getIntent().getIntExtra("outColorId", -1);
			outColor   = getIntent().getStringExtra("outColor");
			orderChannel  = getIntent().getStringExtra("orderChannel");
			orderChannelName = getIntent().getStringExtra("orderChannelName");
		}
		
		// 从保存的车型或者默认车型跳转过来，赋值vehicleInfoBean
		if (dataSourcesId == 1) {
			// 从保存的车型mIntent跳转
			if (getIntent().getSerializableExtra("vehicleList") != null) {
				// With dataSourcesId 1 and no vehicleList extra, vehicleInfoBean stays null and
				// the vehicle card is left empty.
				vehicleInfoBean = (VehicleListItem) getIntent().getSerializableExtra("vehicleList");
			}
		} else {
			// 从默认的车型mIntent跳转
			vehicleModeList = (VehicleModeListBean) getIntent().getSerializableExtra("vehicleModeList");
		}
		// 客户信息
		if (getIntent().getSerializableExtra("memberDetailBean") != null) {
			customerBean = (MemberDetailBean) getIntent().getSerializableExtra(
					"memberDetailBean");
		}
	}

	/**
	 * The order matters. Views are bound before use, and the car fill writes the sell price before
	 * updateTransactionPrice reads it. The watchers are attached after the car fill, so the
	 * prefilled tax does not clear the scheme. fillModifyInfo runs after the watchers, so its
	 * insurance text passes through insuranceWatcher. setGiftVisible(false) empties the gift rows
	 * before fillModifyInfo may add them back.
	 */
	private void initUi() {
		bindViews();
		setClickListeners();
		switchCarView(dataSourcesId);
		fillCustomerInfo(); // 填充订单客户信息
		ViewDecorator.setEndDrawable(this, giftArrowView,
				R.drawable.goto_choose_selecter);
		setGiftVisible(false);
		updateTransactionPrice();
		requestTruckDepots();
		applyIntentPromotion();
		requestLoanIfNeeded();
		addTextWatchers();
		fillModifyInfo();
		setupIdInput();

	}

	/**
	 * 监听购置税、保险费及详细地址的TextChanged
	 */
	private void addTextWatchers() {
		taxationEdit.addTextChangedListener(taxationWatcher);
		strongInsuranceEdit.addTextChangedListener(insuranceWatcher);
		commercialInsuranceEdit.addTextChangedListener(insuranceWatcher);
		detailAddressEdit.addTextChangedListener(detailAddressWatcher);
	}

	/**
	 * 隐藏金融信息
	 */
	private void hideLoanDetails() {
		// Clears finScheme as well as hiding the rows, so a later save goes out as a non-financed
		// order unless a scheme is chosen again.
		highRatioView.setText("");
		finScheme = null;
		loanDetailsLayout.setVisibility(View.GONE);
		programmeDetailsLayout.setVisibility(View.GONE);
		phoneNumberLayout.setVisibility(View.GONE);
		bankDepositLayout.setVisibility(View.GONE);
		bankAccountLayout.setVisibility(View.GONE);
		sourcesFundsLayout.setVisibility(View.GONE);

	}

	/**
	 * 显示金融信息
	 */
	private void showLoanDetails() {
		// Only changes visibility; callers set finScheme and the scheme name themselves.
		loanDetailsLayout.setVisibility(View.VISIBLE);
		programmeDetailsLayout.setVisibility(View.VISIBLE);
		phoneNumberLayout.setVisibility(View.VISIBLE);
		bankDepositLayout.setVisibility(View.VISIBLE);
		bankAccountLayout.setVisibility(View.VISIBLE);
		sourcesFundsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 修改订单时填充控件
	 */
	private void fillModifyInfo() {
		// Mode 530 fills the order number and date header, bank, account, insurance, reserved
		// phone, collectionPass and gifts from the intent.
		if (salesSourceType == 530) {//订单详情修改订单
			// 订单修改字段
			salesOrderNo = getIntent().getStringExtra("salesOrderNo");
			salesOrderTime = getIntent().getStringExtra("salesOrderTime");
			salesOrderId = getIntent().getIntExtra("salesOrderId", -1);
			bankId = getIntent().getIntExtra("bankId", 0);//银行ID
			findViewById(R.id.layout_number_modify).setVisibility(View.VISIBLE);// 修改订单号的容器
			TextView modifyNumberTextView = (TextView) findViewById(R.id.order_number_modify);
			TextView modifyTimeTextView = (TextView) findViewById(R.id.order_date_modify);
			if (!StringUtil.isEmpty(salesOrderNo)) {
				modifyNumberTextView.setText(getString(R.string.orderdetail_ordersn)+ salesOrderNo);
			}
			if (!StringUtil.isEmpty(salesOrderTime)) {
				modifyTimeTextView.setText(getString(R.string.orderdetail_orderdate)+ salesOrderTime);
			}
			if(!StringUtil.isEmpty(getIntent().getStringExtra("bank"))){
				bankOfDepositView.setText(getIntent().getStringExtra("bank"));
			}
			if(!StringUtil.isEmpty(getIntent().getStringExtra("bankNo"))){
				bankAccountEdit.setText(getIntent().getStringExtra("bankNo"));
			}
			if(!StringUtil.isEmpty(getIntent().getStringExtra("trafficInsurance"))){
				strongInsuranceEdit.setText(getIntent().getStringExtra("trafficInsurance"));
			}
			if(!StringUtil.isEmpty(getIntent().getStringExtra("businessInsurance"))){
				commercialInsuranceEdit.setText(getIntent().getStringExtra("businessInsurance"));
			}
            if(!StringUtil.isEmpty(getIntent().getStringExtra("preMobile"))){
                phoneNumberEdit.setText(getIntent().getStringExtra("preMobile"));
            }
			collectionPass = getIntent().getIntExtra("isCollectionPass", 0);
			List<String> giftName = (List<String>) getIntent().getSerializableExtra("giftName");
			List<Double> giftAmount = (List<Double>) getIntent().getSerializableExtra("giftAmount");
			// Gifts appear only when both lists are non-empty. Names and amounts are paired by
			// index, so the amount list must have at least as many entries as the name list.
			if (giftName != null && giftName.size() > 0 && giftAmount != null && giftAmount.size() > 0) {
				// giftInfos is rebuilt in the gift screen's own form, so opening that screen shows
				// the same gifts; the price argument in the middle is left null.
				giftInfos = new ArrayList<>();
				// Called before the rows are added, because setGiftVisible empties the container.
				setGiftVisible(true);
				for (int i = 0; i < giftName.size(); i++) {
					addGiftItem(giftName.get(i),NumberUtil.doubleToString(giftAmount.get(i)));
					GiftActivity.GiftInfo gift = new GiftActivity.GiftInfo(giftName.get(i), null,
							NumberUtil.doubleToString(giftAmount.get(i)));
					giftInfos.add(gift);
				}
			} else 
				setGiftVisible(false);
		}
		// Colours and channel name from the intent are shown only when non-empty; otherwise the
		// rows keep their layout text.
		if (salesSourceType == 515 || salesSourceType == 530) {
			if(!StringUtil.isEmpty(outColor)){
				bodyColorView.setText(outColor);
			}
			if (!StringUtil.isEmpty(inColor)) {
				interiorColorView.setText(inColor);
			}
			if(!StringUtil.isEmpty(orderChannelName)){
				orderChannelView.setText(orderChannelName);
			}
		}
		// Only modes 532 and 534 fetch channels during setup, the same modes in which
		// setClickListeners makes the channel row tappable.
		if(salesSourceType == 532 || salesSourceType == 534){
			requestOrderChannels();
		}

	}

	/**
	 * 更新成交价
	 */
	private void updateTransactionPrice() {
		// The promotion amount is in units 10000 times smaller than the vehicle price, which is
		// why the price is scaled before subtracting.
		String onSalePrice = getOnSalePrice(); // 来自在售优惠
		double onSale = NumberUtil.parseDoubleSafe(onSalePrice);
		String sellPriceText = sellPriceEdit.getText().toString().trim();// 来自卖价
		// sellPriceEdit is only checked for being blank or a lone separator; the number used below
		// comes from the vehicle or model, not from the field's text.
		if (TextUtils.isEmpty(sellPriceText) || sellPriceText.equals(".") || sellPriceText.equals(",")) {
			transactionPriceView.setText("0");
		} else {
			double sellPrice = 0.0;
			double price = 0.0;
			// The model price is scaled down to text and parsed back, while the vehicle's sell
			// price is used as is.
			if (dataSourcesId != 1) {
				price = Double.valueOf(NumberUtil.formatScaledDownString(vehicleModeList.getPrice()));
			} else {
				price = vehicleInfoBean.getSellPrice();
			}
			// For example, price 12.5 with a promotion of 3000 gives (125000 − 3000) / 10000 =
			// 12.2 as the deal price.
			sellPrice = (price * 10000.0);
			transactionPrice = (sellPrice - onSale) / 10000.0;
			transactionPriceView.setText(NumberUtil.formatDecimal(transactionPrice));
		}
	}

	/**
	 * Looks up every widget once; all other methods assume these fields are non-null, so this must
	 * run before anything else touches the views.
	 */
	private void bindViews() {
		carTitleView = (TextView) findViewById(R.id.tv_car_title);
		customerNameEdit = (ContainsEmojiEditText) findViewById(R.id.customer_info_memberName);
		documentTypeView = (TextView) findViewById(R.id.customer_info_document_type);
		carInfoLayout = findViewById(R.id.layout_car_info);
		carTypeInfoLayout = findViewById(R.id.layout_car_type_info);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		detailAddressLayout = (LinearLayout) findViewById(R.id.rl_detail_address);
		detailAddressEdit = (ContainsEmojiEditText) this
				.findViewById(R.id.order_detail_address);
		addressView = (TextView) this.findViewById(R.id.order_address);
		customerTypeView = (TextView) findViewById(R.id.customer_info_type);
		identityNoEdit = (ContainsEmojiEditText) findViewById(R.id.customer_info_code);
		phoneView = (TextView) findViewById(R.id.customer_info_phone);
		bankOfDepositView = (TextView) findViewById(R.id.bank_of_deposit);
		bankAccountEdit = (ContainsEmojiEditText) findViewById(R.id.bank_account);
		onSaleLayout = (RelativeLayout) findViewById(R.id.rl_on_sale);
		giftArrowView = (TextView) findViewById(R.id.gift_downarrow);
		transactionPriceView = (TextView) findViewById(R.id.transaction_price);
		onSaleLine = findViewById(R.id.line_on_sale);
		sellPriceEdit = (EditText) findViewById(R.id.order_pay_info_sellprice);
		// Not focusable, so the sell price is what the car fill methods wrote rather than user
		// input; the save request reads this text for vehicle orders.
		sellPriceEdit.setFocusable(false);
		onSaleContainer = (LinearLayout) findViewById(R.id.ll_on_sale);
		onSaleBottomLine = findViewById(R.id.line_on_sale_bottom);
		onSaleDottedLine = findViewById(R.id.dotted_line_on_sale);
		giftLayout = (RelativeLayout) findViewById(R.id.rl_gift);
		giftContainer = (LinearLayout) this.findViewById(R.id.ll_gift);
		giftLine = findViewById(R.id.line_gift);
		taxationEdit = (ContainsEmojiEditText) this.findViewById(R.id.order_pay_info_taxation);
		giftBottomLine = findViewById(R.id.line_gift_bottom);
		giftDottedLine = findViewById(R.id.dotted_line_gift);
		saveButton = (Button) findViewById(R.id.save_order);
		taxationLayout = (RelativeLayout) this.findViewById(R.id.rl_taxation);
		// The tax row is forced visible whatever the layout default is.
		taxationLayout.setVisibility(View.VISIBLE);
		loanSchemeLayout = (RelativeLayout) findViewById(R.id.rl_order_Loan_scheme);
		loanDetailsLayout = (RelativeLayout) findViewById(R.id.rl_loan_details);
		bodyColorLayout = (RelativeLayout) findViewById(R.id.rl_body_color);
		bodyColorView = (TextView) findViewById(R.id.tv_body_color);
		strongInsuranceEdit = (ContainsEmojiEditText) findViewById(R.id.ed_strong_insurance);
		commercialInsuranceEdit = (ContainsEmojiEditText) findViewById(R.id.ed_commercial_insurance);
		highRatioView = (TextView) findViewById(R.id.tv_high_ratio);
		bodyColorInfoLayout = findViewById(R.id.layout_body_color);
		interiorColorLayout = (RelativeLayout) findViewById(R.id.rl_interior_color);
		programmeDetailsLayout = (RelativeLayout) findViewById(R.id.rl_order_programme_details);

		truckDepotLayout = (RelativeLayout) findViewById(R.id.rl_truck_depot);
		truckDepotView = (TextView) findViewById(R.id.tv_truck_depot);
		interiorColorView = (TextView) findViewById(R.id.tv_interior_color);
		phoneNumberLayout = (RelativeLayout) findViewById(R.id.rl_phone_number);
		phoneNumberEdit = (ContainsEmojiEditText) findViewById(R.id.et_phone_number);
		sexView = (TextView) findViewById(R.id.tv_sex_customer);
		totalView = (TextView) findViewById(R.id.tv_strTotal);
		companyNameEdit = (ContainsEmojiEditText) findViewById(R.id.ed_customer_company_name);
		otherPhoneEdit = (ContainsEmojiEditText) findViewById(R.id.ed_other_phone_number);
		companyLayout = (LinearLayout) findViewById(R.id.ll_customer_company);
		otherPhoneLayout = (LinearLayout) findViewById(R.id.ll_other_phone);
		
		bankAccountLayout = (RelativeLayout) findViewById(R.id.rl_bank_account);
		bankDepositLayout = (RelativeLayout) findViewById(R.id.rl_bank_deposit);
		orderChannelView = (TextView) findViewById(R.id.tv_orderChannel);
		sourcesFundsLayout = (RelativeLayout) findViewById(R.id.rl_order_sources_funds);
		sourcesFundsView = (TextView) findViewById(R.id.tv_sources_funds);
	}

	private void setClickListeners() {
		addressLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		detailAddressLayout.setOnClickListener(this);

		taxationEdit.setOnClickListener(this);
		taxationLayout.setOnClickListener(this);
		loanSchemeLayout.setOnClickListener(this);
		loanDetailsLayout.setOnClickListener(this);
		bodyColorLayout.setOnClickListener(this);
		carInfoLayout.setOnClickListener(this);

		interiorColorLayout.setOnClickListener(this);
		programmeDetailsLayout.setOnClickListener(this);
		bankDepositLayout.setOnClickListener(this);
		truckDepotLayout.setOnClickListener(this);
		customerTypeView.setOnClickListener(this);
		sexView.setOnClickListener(this);

		sourcesFundsLayout.setOnClickListener(this);

		// In mode 515 the promotion row gets no click listener and a different arrow drawable, so
		// the promotion from the intent cannot be changed.
		if (salesSourceType != 515) {
			onSaleLayout.setOnClickListener(this);
		} else {
			ViewDecorator.setEndDrawable(this,
					(TextView) this.findViewById(R.id.on_sale_arrow),
					R.drawable.goto_choose_nor);
		}

		// The channel row is tappable only in modes 532 and 534; in other modes the channel comes
		// from the intent.
		if (salesSourceType == 532 || salesSourceType == 534) {
			orderChannelView.setOnClickListener(this);
			ViewDecorator.setEndDrawable(this, orderChannelView,
					R.drawable.goto_choose_selecter);
		}
	}

	/**
	 * Removes any existing promotion row, so at most one is ever shown; both callers add the new
	 * row right after this.
	 */
	private void showOnSaleContainer() {
		onSaleContainer.setVisibility(View.VISIBLE);
		onSaleLine.setVisibility(View.GONE);
		onSaleBottomLine.setVisibility(View.VISIBLE);
		onSaleDottedLine.setVisibility(View.VISIBLE);
		onSaleContainer.removeAllViewsInLayout();
	}

	/**
	 * With the rows removed, getOnSalePrice finds nothing and returns 0.
	 */
	private void hideOnSaleContainer() {
		onSaleContainer.setVisibility(View.GONE);
		onSaleLine.setVisibility(View.VISIBLE);
		onSaleBottomLine.setVisibility(View.GONE);
		onSaleDottedLine.setVisibility(View.GONE);
		onSaleContainer.removeAllViewsInLayout();
	}

	/**
	 * The vehicle path shows the vehicle card; the model path shows the model card and the colour
	 * rows, since only model orders send colours.
	 */
	private void switchCarView(int dataSourcesId) {
		if (dataSourcesId == 1) {
			carTitleView.setText(getString(R.string.carinfo_tilte));
			carInfoLayout.setVisibility(View.VISIBLE);
			carTypeInfoLayout.setVisibility(View.GONE);
			bodyColorInfoLayout.setVisibility(View.GONE);
			fillCarInfo();
		} else {
			carTitleView.setText(getString(R.string.cartypeinfo_title));
			carInfoLayout.setVisibility(View.GONE);
			carTypeInfoLayout.setVisibility(View.VISIBLE);
			bodyColorInfoLayout.setVisibility(View.VISIBLE);
			fillCarModelInfo();
		}
	}

	/**
	 * 赋值车辆信息
	 */
	private void fillCarInfo() {
		// Does nothing when vehicleInfoBean is null, which leaves the sell price blank and the
		// deal price at 0.
		if (vehicleInfoBean != null) {
			TextView tv_car_brand = (TextView) findViewById(R.id.car_brand); // 车系
			TextView cat_brand_info = (TextView) findViewById(R.id.cat_brand_infoId); // VIN码(车架号)
			TextView modelName = (TextView) findViewById(R.id.car_modelName); // 车型
			TextView cardateoflist = (TextView) findViewById(R.id.cardateoflist); // 上牌里程
			TextView sellprice = (TextView) findViewById(R.id.sellprice); // 卖价
			ImageView imageView = (ImageView) findViewById(R.id.carImage); // 车头像
			TextView carImageNo = (TextView) findViewById(R.id.imageCarNo); // 车的ID
			TextView car_tag = (TextView) findViewById(R.id.car_tag); // 车的标签

			car_tag.setText(R.string.scheduleorder_newcar);
			car_tag.setVisibility(View.GONE);

			StringBuilder sb = new StringBuilder();
			// For productLine 1 the subtitle lists the registration date, then the mileage, each
			// followed by " |", then the department name; other product lines show only the
			// department.
			if (vehicleInfoBean.productLine != null && vehicleInfoBean.productLine == 1) {
				if (!StringUtil.isEmpty(vehicleInfoBean.getDateOfBrand())) {
					sb.append(vehicleInfoBean.getDateOfBrand()+ getString(R.string.scheduleorder_shangpai)).append(" |");
				}
				if (!StringUtil.isEmpty("" + vehicleInfoBean.getMiles())) {
					sb.append(vehicleInfoBean.getMiles()+ getString(R.string.scheduleorder_wangongli)).append(" |");
				}
			} 
			sb.append(vehicleInfoBean.getDeptName());

			cardateoflist.setText(sb.toString());
			Glide.with(this).load(vehicleInfoBean.getPicUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.car_default).error(R.drawable.car_default)
					.crossFade().into(imageView);// 请求车头像
			tv_car_brand.setText(vehicleInfoBean.getBrandName());
			// The frame number is set but the view is hidden.
			cat_brand_info.setVisibility(View.GONE);
			cat_brand_info.setText(vehicleInfoBean.getFrameNo());
			modelName.setText(vehicleInfoBean.getModelName());
			sellprice.setText("" + vehicleInfoBean.getSellPrice());
			// Written to both the card and sellPriceEdit, because updateTransactionPrice and the
			// save request read the latter.
			sellPriceEdit.setText(""+ vehicleInfoBean.getSellPrice());

			// 车标签的设置
			if (vehicleInfoBean.productLine != null) {
				if (vehicleInfoBean.productLine == 2
						|| vehicleInfoBean.productLine == 3) {
					car_tag.setVisibility(View.VISIBLE);
				} else {
					car_tag.setVisibility(View.GONE);
				}
			}

			// Tax precedence: the intent's vehicleTax in modes 515 and 530 when non-empty, else
			// the vehicle's own tax if above 0, else blank. A blank tax brings up the confirmation
			// dialog on save.
			if (salesSourceType == 515 && !StringUtil.isEmpty(vehicleTax)) {
				taxationEdit.setText(vehicleTax);
			} else if (salesSourceType == 530 && !StringUtil.isEmpty(vehicleTax)){
				taxationEdit.setText(vehicleTax);
			} else {
				if (vehicleInfoBean.vehicleTax != null && vehicleInfoBean.vehicleTax >0) { 
					taxationEdit.setText(NumberUtil.integerToString(vehicleInfoBean.vehicleTax));
				} else {
					taxationEdit.setText("");
				}
			}
			carImageNo.setText(vehicleInfoBean.getId()+ ""); // 车的ID
		}

	}

	/**
	 * 赋值车型信息
	 */
	private void fillCarModelInfo() {
		if (vehicleModeList != null) {
			TextView tv_car_name = (TextView) findViewById(R.id.tv_car_name); // 车名
			TextView tv_car_model = (TextView) findViewById(R.id.tv_car_model); // 车型号
			TextView tv_car_attribute = (TextView) findViewById(R.id.tv_car_attribute); // 车属性
			TextView tv_car_price = (TextView) findViewById(R.id.tv_car_price); // 全款价
			// Brand and series are joined with no separator.
			tv_car_name.setText(vehicleModeList.brandName+ vehicleModeList.seriesName);
			if (!StringUtil.isEmpty(vehicleModeList.modelName))
				tv_car_model.setText(""+ vehicleModeList.modelName);

			StringBuilder carAttribute = new StringBuilder();
			// 年款
			if (!StringUtil.isEmpty(vehicleModeList.halfYear))
				carAttribute.append(vehicleModeList.halfYear);
			// 年款属性里面可能是null
			if(!StringUtil.isEmpty(vehicleModeList.serviceNature)){
				carAttribute.append(vehicleModeList.serviceNature);
			}
			tv_car_attribute.setText(""+ carAttribute.toString());
			// The scaled-down text is shown and put in sellPriceEdit; the save request instead
			// sends the raw price string.
			String money = NumberUtil.formatScaledDownString(vehicleModeList.getPrice());
			tv_car_price.setText(""+ money);
			sellPriceEdit.setText("" + money);

			//车型购置税
			String tax = vehicleModeList.vehicleTax;
			if (salesSourceType == 515 && !StringUtil.isEmpty(vehicleTax)) {
				taxationEdit.setText(vehicleTax);
			} else if (salesSourceType == 530 && !StringUtil.isEmpty(vehicleTax)){
				taxationEdit.setText(vehicleTax);
			} else {
				// Unlike fillCarInfo, a missing or non-positive model tax leaves the field
				// untouched rather than blanking it.
				if (!StringUtil.isEmpty(tax) && NumberUtil.parseDoubleSafe(tax) > 0) {
					taxationEdit.setText(tax);			
				}
			}
		}
	}

	private void fillCustomerInfo() {

		// In mode 534 with both customerId and phoneNum extras, the customer is fetched (request
		// 1007) and customerBean is not used for filling.
		if (salesSourceType == 534) {	
			String memberId = getIntent().getStringExtra("customerId");
			String memberMobile = getIntent().getStringExtra("phoneNum");
			if (!StringUtil.isEmpty(memberId) && !StringUtil.isEmpty(memberMobile)) {
				requestCustomerInfo(memberId, memberMobile);
				return;// 请求客户信息,直接返回
			}
		}
		if (customerBean != null) {// 已有所选的客户信息，填充数据
			CustomersBean member = customerBean.member;
			if (member != null) {
				String customerTypeText = member.typeName;
				if (!StringUtil.isEmpty(customerTypeText)) {
					customerTypeView.setText(""+customerTypeText);
				}

				// person fills the company contact and tel the extra phone, mirroring how
				// submitOrder writes them back for customer type 2.
				fillCustomerFields(member.typeCode,member.person,
						member.tel,
						member.sex,
						member.identityNo);

				if (!StringUtil.isEmpty(member.memberName)) {
					customerNameEdit.setText(""+ member.memberName);
				}
				if (!StringUtil.isEmpty(member.mobile)) {
					phoneView.setText("" + member.mobile);
				}

				// 附加地址信息
				provinceId = member.provinceId;
				cityId = member.cityId;
				countyId = member.countyId;
				fillAddress(member.province,
						member.city, member.county,
						member.address);
			}
		} 
	}

	/**
	 * 是否含有在线优惠
	 */
	private void applyIntentPromotion() {
		// Shows the intent promotion as the selected one, so it is sent on save and subtracted
		// from the deal price.
		if (isPromotion == 513) {
			showOnSaleContainer();
			addOnSaleItem(NumberUtil.parseIntegerSafe(promotionType),
					promotionName, promotionMoney);
			selectedPromotionId = NumberUtil.parseIntegerSafe(promotionId);
			selectedPromotionMoney = promotionMoney;
			updateTransactionPrice();
		}
	}

	private void requestLoanIfNeeded() {
		// Mode 530 shows the scheme from the intent at once.
		if (salesSourceType == 530
				&& isStorage == 516
				&& finScheme != null
				&& finScheme.processType != 0) {
			showLoanInfo();
		}
		// Mode 515 first asks the server (request 1050) whether the scheme is still offered, and
		// shows it only after a match. The loading dialog is created only on this path, and
		// hideLoading checks it for null.
		if (salesSourceType == 515
				&& isStorage == 516
				&& finScheme != null
				&& finScheme.processType != 0) {
			loadingDialog = new LoadingDialog(this);
			requestLoanScheme();
		}
	}

	/**
	 * 有金融信息的情况初始化各个控件
	 */
	private void showLoanInfo() {
		// Requires finScheme to be non-null. The funding source name and id come from the intent,
		// and the list is fetched in the background if not loaded, so the user can change it.
		showLoanDetails();
		if (!StringUtil.isEmpty(finScheme.schemeName)) {
			highRatioView.setText(finScheme.schemeName);
		}
		String capitalSourceName = getIntent().getStringExtra("capitalSourceName");
		if (!StringUtil.isEmpty(capitalSourceName)) {
			sourcesFundsView.setText(capitalSourceName);
			capitalSourceId = getIntent().getIntExtra("capitalSourceId", 0);
		}
		// 当前没有资金来源时请求 方便重新选择
		if (sourcesFunds == null || sourcesFunds.size() == 0) {
			requestSourcesFunds();
		}

	}

	/**
	 * 添加优惠项
	 * @param promotionType 优惠类型
	 * @param promotionName	优惠名
	 * @param promotionMoney 优惠金额
	 */
	private void addOnSaleItem(int promotionType, String promotionName,
			String promotionMoney) 
	{
		// For type 3 the price cell shows a fixed label instead of the amount; getOnSalePrice then
		// returns 0 by checking promotionType rather than this cell.
		View convertView = getLayoutInflater().inflate(R.layout.on_sale_child,null);
		TextView name = (TextView) convertView.findViewById(R.id.on_sale_name);
		TextView price = (TextView) convertView.findViewById(R.id.on_sale_price);
		TextView tag  = (TextView) convertView.findViewById(R.id.tag_element);
		name.setText(promotionName);
		//保险优惠
		if(promotionType == 3){
			tag.setVisibility(View.GONE);
			price.setText(getResources().getString(R.string.premium_deposit));
		} else{
			tag.setVisibility(View.VISIBLE);
			price.setText(promotionMoney);
		}

		onSaleContainer.addView(convertView);
		// Returning true consumes long presses on the row, so nothing further handles them.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}
	/**
	 * 获取优惠信息
	 * @return
	 */
	public String getOnSalePrice() {
		// Returns the first non-blank price text among the rows, or 0. With at most one row, this
		// is the selected promotion's amount, and onClick parses it with Double.parseDouble, so it
		// must be numeric for types other than 3.
		if (NumberUtil.parseIntegerSafe(promotionType) == 3) {//保险优惠不算入成交价
			return "0";
		} else { //非保险优惠算入成交价
			for (int i = 0; i < onSaleContainer.getChildCount(); i++) {
				View convertView = onSaleContainer.getChildAt(i);
				TextView price = (TextView) convertView.findViewById(R.id.on_sale_price);
				String str = price.getText().toString().trim();
				if (!StringUtil.isEmpty(str)) {
					return str;
				}
			}
		}
		return "0";
	}

	/**
	 * 添加赠送项
	 * @param name
	 * @param price
	 */
	private void addGiftItem(String name, String price) {
		// The row shows name and price as given; getGiftList later reads them back from these
		// views.
		View convertView = getLayoutInflater().inflate(
				R.layout.order_pay_info_gift_child, null);
		TextView giftName = (TextView) convertView.findViewById(R.id.gift);
		TextView giftPrice = (TextView) convertView.findViewById(R.id.price);
		giftName.setText(name);
		giftPrice.setText(price);
		giftContainer.addView(convertView);
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * 获取赠送项list
	 * @return
	 */
	public ArrayList<GiftInfo> getGiftList() {
		// Reads gifts back from the rows on screen rather than from giftInfos, so what is
		// displayed is what gets submitted.
		ArrayList<GiftInfo> giftList = new ArrayList<GiftInfo>();
		for (int i = 0; i < giftContainer.getChildCount(); i++) {
			View convertView = giftContainer.getChildAt(i);
			TextView giftName = (TextView) convertView.findViewById(R.id.gift);// 赠品项名称
			TextView giftPrice = (TextView) convertView.findViewById(R.id.price);// 赠品项金额
			String name = giftName.getText().toString().trim();
			String price = giftPrice.getText().toString().trim();
			giftList.add(new GiftInfo(name, price));
		}
		return giftList;
	}

	/**
	 * 是否-赠送项可视
	 * @param visible
	 */
	private void setGiftVisible(boolean visible) {
		// Empties the container in both cases, so showing gifts means calling this with true and
		// then adding rows.
		if (visible) {
			giftLine.setVisibility(View.GONE);
			giftDottedLine.setVisibility(View.VISIBLE);
			giftBottomLine.setVisibility(View.VISIBLE);
			giftContainer.setVisibility(View.VISIBLE);
		} else {
			giftLine.setVisibility(View.VISIBLE);
			giftDottedLine.setVisibility(View.GONE);
			giftBottomLine.setVisibility(View.GONE);
			giftContainer.setVisibility(View.GONE);
		}
		giftContainer.removeAllViewsInLayout();
	}

	@Override
	public void onClick(View v) {
		// A dialog is created for every click, but only the customer type and sex cases show it.
		BottomListDialog bottomListDialog = new BottomListDialog(this);
		switch (v.getId()) {
		case R.id.save_order:
			// Saving is blocked while a request is pending. After validation, a blank or zero tax
			// asks for confirmation, and the dialog's confirm calls submitOrder directly.
			if (canSave) {
				String taxation = taxationEdit.getText().toString().trim();
				if (validateOrderInput()) {
					if (StringUtil.isEmpty(taxation)|| NumberUtil.parseDoubleSafe(taxation) == 0) {
						showPurchaseTaxDialog();
						return;
					}
					submitOrder();// 校验成功，提交订单
				}
			} else {
				ToastUtil2.show(this,getResources().getString(R.string.saving));
			}
			break;

		// 车辆信息
		case R.id.layout_car_info:
			if (vehicleInfoBean != null) {
				intent = new Intent(this, CarDetailActivity.class);
				intent.putExtra("vehicleInfo", vehicleInfoBean);
				intent.putExtra("comeFromTag", 1);// 由第二步跳转
				startActivity(intent);
			}
			break;

		// 车身颜色
		case R.id.rl_body_color:
			// The current label is passed so the colour screen can mark it; the result comes back
			// as request 982.
			intent = new Intent(this, OnBodyColorActivity.class);
			intent.putExtra("dataValue", bodyColorView.getText().toString());
			intent.putExtra("colorType", 528); // 颜色
			startActivityForResult(intent, 982);
			break;

		// 内饰颜色
		case R.id.rl_interior_color:
			intent = new Intent(this, OnBodyColorActivity.class);
			intent.putExtra("colorType", 527); // 内饰颜色
			intent.putExtra("dataValue", interiorColorView.getText().toString().trim());
			startActivityForResult(intent, 984);
			break;

		// 选择提车网点
		case R.id.rl_truck_depot:
			// A tap before the list has loaded starts the fetch and sets the flag, so the reply
			// opens the dialog.
			if (departments == null) {
				showDepotOnLoad = true;
				requestTruckDepots();
			} else {
				if (departments.size() == 0) {
					ToastUtil2.show(this,
							getString(R.string.no_department_now));
				} else {
					showDepartmentDialog();
				}
			}
			break;
		// 返回对应省级市级县级id
		case R.id.rl_address:
			// The picker result (request 935) carries both the area name and the three region ids.
			intent = new Intent(this, PickCityActivity.class);
			startActivityForResult(intent, 935);
			break;
		// 客户类型
		case R.id.customer_info_type:
			bottomListDialog.setItems(new String[] {getString(R.string.editcustomer_personal),getString(R.string.editcustomer_enterprise) });
			bottomListDialog.setListener(documentTypeListener);
			bottomListDialog.show();
			break;

		// 订单渠道
		case R.id.tv_orderChannel:
			if (orderChannels == null) {
				showChannelOnLoad = true;
				requestOrderChannels();
			} else {
				if (orderChannels.size() == 0) {
					ToastUtil2.show(this, getString(R.string.no_channel_now));
				} else {
					showChannelDialog();
				}
			}
			break;

		// 客户性别
		case R.id.tv_sex_customer:
			bottomListDialog.setItems(new String[] {getString(R.string.editcustomer_man),getString(R.string.editcustomer_women) });
			bottomListDialog.setListener(sexListener);
			bottomListDialog.show();
			break;

		// 金融方案
		case R.id.rl_order_Loan_scheme:
			// Financing cannot be chosen for customer type 2; the toast explains and nothing
			// opens.
			if (customerType.intValue() == 2) {
				ToastUtil2.show(this,getString(R.string.not_allowed_stage));
				return;
			}
			intent = new Intent(this, LoanSchemeActivity.class);
			Bundle bundle = new Bundle();
			if (dataSourcesId == 1) {
				if (vehicleInfoBean == null) {
					ToastUtil2.show(this,getString(R.string.not_car_information));
					return;
				} 
				bundle.putSerializable("vehicleInfoBean",vehicleInfoBean);
			} else {
				if (vehicleModeList == null) {
					ToastUtil2.show(this,getString(R.string.not_models_information));
					return;
				} else {
					bundle.putSerializable("vehicleModeList",vehicleModeList);
					bundle.putInt("productLine", productLine);
				}
			}
			bundle.putInt("dataSourcesId", dataSourcesId);
			// vehicleInfoBean is put again under the same key, so for model orders the bundle
			// carries a null vehicleInfoBean alongside vehicleModeList.
			bundle.putSerializable("vehicleInfoBean", vehicleInfoBean);
			bundle.putString("orderpaytaxation", taxationEdit.getText().toString().trim());
			// Double.parseDouble throws on non-numeric text, so this depends on getOnSalePrice
			// returning a number.
			bundle.putDouble("OnSalePrice", Double.parseDouble(getOnSalePrice()));
			bundle.putString("edStrong", strongInsuranceEdit.getText().toString().trim());
			bundle.putString("edCommercial", commercialInsuranceEdit.getText().toString().trim());
			bundle.putString("receiveDeposit",receiveDeposit);
			
			intent.putExtras(bundle);
			startActivityForResult(intent, 983);
			break;

		// 开户行
		case R.id.rl_bank_deposit:
			intent = new Intent(this, BanksActivity.class);
			bundle = new Bundle();
			if (dataSourcesId == 1) {
				// For dataSourcesId 1 productLine goes straight on the intent; for 2 it goes in
				// the bundle merged by putExtras; other values send none. The first branch needs
				// vehicleInfoBean to be non-null.
				intent.putExtra("productLine", vehicleInfoBean.getProductLine());
			} else if (dataSourcesId == 2) {
				bundle.putInt("productLine", productLine);
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, 979);
			break;

		// 选择资金来源
		case R.id.rl_order_sources_funds:
			// Same tap-before-load pattern as the depot row, using showSourcesOnLoad.
			if (sourcesFunds == null) {
				showSourcesOnLoad = true;
				requestSourcesFunds();
			} else {
				if (sourcesFunds.size() == 0) {
					ToastUtil2.show(this, getString(R.string.no_sources_funds));
				} else {
					showSourcesDialog();
				}
			}
			break;

		// 查看方案
		case R.id.rl_order_programme_details:
			// Logs an analytics event even when there is no scheme to show.
			MobclickAgent.onEvent(this, "FIN_SCHEME_INFO");
			if (finScheme != null) {
				intent = new Intent(this,ProgrammeDetailsActivity.class);
				intent.putExtra("finPlanDetailBean", finScheme);
				startActivity(intent);
			}
			break;

		// 查看详情(贷款详情)
		case R.id.rl_loan_details:
			MobclickAgent.onEvent(this, "LOAN_SCHEME_INFO");
			if (finScheme != null) {
				intent = new Intent(this, LoanDetailsActivity.class);
				intent.putExtra("finPlanDetailBean", finScheme);
				intent.putExtra("trafficInsurance", strongInsuranceEdit.getText().toString().trim());
				intent.putExtra("businessInsurance", commercialInsuranceEdit.getText().toString().trim());
				intent.putExtra("orderpaytaxation", taxationEdit.getText().toString().trim());
				// The loan details screen always receives 515 as the source type, whatever this
				// screen's mode is.
				intent.putExtra("salersSourceType", 515);
				intent.putExtra("receiveDeposit",receiveDeposit);
				startActivity(intent);
			}
			break;
		// 赠送项
		case R.id.rl_gift:
			intent = new Intent(this, GiftActivity.class);
			// Gifts are passed only when there are some, so the gift screen starts empty
			// otherwise.
			if (giftInfos != null && giftInfos.size() > 0) {
				intent.putExtra("giftInfos", giftInfos);
			}
			startActivityForResult(intent, 978);
			break;
		// 在售优惠项目
		case R.id.rl_on_sale:
			intent = new Intent(this, OnPreferentialActivity.class);
			intent.putExtra("type", 543);
			intent.putExtra("dataSourcesId", dataSourcesId);
			intent.putExtra("channelId", orderChannel);
			// Errors while reading vehicle data are caught and printed, so the screen still opens
			// with the extras set so far.
			try {
				if (dataSourcesId == 1) {
					intent.putExtra("productLine",vehicleInfoBean.getProductLine());
					intent.putExtra("registerDate",vehicleInfoBean.getRegisterDate());
					intent.putExtra("modelId", vehicleInfoBean.getModelId());
					intent.putExtra("price",""+ vehicleInfoBean.getSellPrice());
				} else if (dataSourcesId == 2) {
					intent.putExtra("productLine", productLine);
					// For models the raw price string is sent, not the scaled-down display text.
					intent.putExtra("price",vehicleModeList.price);
					intent.putExtra("modelId", NumberUtil.parseIntegerSafe(vehicleModeList.id));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivityForResult(intent, 977);
			break;

		default:
			break;
		}
	}

	/**
	 *  填充网点的数据集合
	 */
	private void fillDepartments() {
		// Rebuilds parallel name and id lists whose positions match the SelectDialog items used in
		// onResponse. Mode 530 restores the saved depot from the intent; other modes preselect the
		// first depot unless the user is waiting for the dialog. It is called only with a
		// non-empty list, so index 0 exists.
		deptNames = new ArrayList<String>();
		deptIds = new ArrayList<Integer>();
		for (TruckDepotResolver.Department department : departments) {
			deptNames.add(department.deptName);
			deptIds.add(department.deptId);
		}
		if (salesSourceType == 530) {//订单详情修改订单
			// 拿到网点名字
			storeName = getIntent().getStringExtra("storeName");
			// 拿到网点ID
			storeId = getIntent().getIntExtra("storeId", -1);
		} else {
			if (!showDepotOnLoad) {
				storeName = deptNames.get(0);
				storeId = deptIds.get(0);
			}
		}
		if (!StringUtil.isEmpty(storeName)) {
			truckDepotView.setText(storeName);
		}
	}

	private void showDepartmentDialog() {
		// Type 531 routes the pick back to the depot case in onResponse.
		new SelectDialog(this, deptNames, 531, this).show();
	}

	private void requestTruckDepots() {
		// Requests depots for the deptId kept in shared preferences; the 1059 reply fills the
		// lists.
		Integer requestId = 1059;
		TruckDepotRequest request = new TruckDepotRequest();
		request.deptId = Integer.valueOf((String) SharePreferenceUtil
				.getAttributeByKey(this, "deptId", 0));
		Pair pair = new Pair(requestId, request);
		go(1059, pair, false,R.string.loading, false, false);
	}

	/**
	 * 弹窗结束之后的条目点击后传回值
	 * @param index
	 * @param text
	 * @param list
	 * @param type
	 */
	@Override
	public void onResponse(int index, String text, ArrayList<String> list,
			int type) {
		// type is the code given to SelectDialog: 531 for depot, 544 for channel, 545 for funding
		// source; index is a position in the matching id list.
		switch (type) {
		// 网点提车
		case 531:
			truckDepotView.setText(text);
			storeName = text;
			storeId = deptIds.get(index);
			break;
		// 订单渠道
		case 544:
			// Only a different channel has an effect: the scheme, promotion and promotion type are
			// cleared and the price is recomputed, since promotions are fetched per channel.
			if(orderChannel == null || !orderChannel.equals(orderChannelList.get(index))){
				orderChannelView.setText(text);
				orderChannel = orderChannelList.get(index);
				
				hideLoanDetails();
				hideOnSaleContainer();
				selectedPromotionId = null;
				selectedPromotionMoney = null;
				promotionType = null;
				
				updateTransactionPrice();
			}
			break;
		// 资金来源
		case 545:
			sourcesFundsView.setText(text);
			// Only the id is kept; the name lives in the view, and validation checks both.
			capitalSourceId = sourcesFundsIds.get(index);
			break;
		}
	}

	/**
	 * 客户信息请求
	 * @param memberId
	 * @param memberMobile
	 */
	private void requestCustomerInfo(String memberId, String memberMobile) {
		// Fetches the customer by id and mobile; the 1007 reply fills the form through
		// fillCustomerBean.
		Integer requestId = 1007;
		CustomerInfoRequest request = new CustomerInfoRequest();
		request.mobile = memberMobile;
		request.Id = memberId;
		Pair pair = new Pair(requestId, request);
		go(1007, pair, true,R.string.loading, false, false);
	}

	/**
	 * 获取客户信息并填充
	 * @param bean 
	 */
	private void fillCustomerBean(CustomerInfoBean bean) {
		// Same mapping as fillCustomerInfo, but from the fetched record.
		String customerTypeText = bean.typeName;
		if (!StringUtil.isEmpty(customerTypeText)) {
			customerTypeView.setText(""+customerTypeText);
		}

		fillCustomerFields(bean.typeCode,bean.person,bean.tel,bean.sex,bean.identityNo);

		if (!StringUtil.isEmpty(bean.memberName)) {
			customerNameEdit.setText(""+ bean.memberName);
		}
		if (!StringUtil.isEmpty(bean.mobile)) {
			phoneView.setText("" + bean.mobile);
		}

		// 附加地址信息
		provinceId = bean.provinceId;
		cityId = bean.cityId;
		countyId = bean.countyId;
		fillAddress(bean.province, bean.city, bean.county, bean.address);
	}
	
	/**
	 * 客户详细信息
	 * @param typeCode 客户类型代码
	 * @param customerNameText 企业联系人
	 * @param CustomerOtherText 企业电话
	 * @param customerTypeText 性别
	 * @param customerIDText 证件号
	 */
	private void fillCustomerFields(String typeCode,String customerNameText,String CustomerOtherText,String customerTypeText,String customerIDText) {
		// Sets customerType from typeCode; values other than 1 and 2 leave the rows and labels as
		// they were.
		customerType = NumberUtil.parseIntSafe(typeCode);
		if (customerType == 1) {//个人客户
			customerTypeView.setText(R.string.orderdetail_personal);
			companyLayout.setVisibility(View.GONE);
			otherPhoneLayout.setVisibility(View.GONE);

			documentTypeView.setText(R.string.editcustomer_sfz);
			
		}else if (customerType == 2) {//企业客户
			customerTypeView.setText(R.string.editcustomer_enterprise);
			companyLayout.setVisibility(View.VISIBLE);
			otherPhoneLayout.setVisibility(View.VISIBLE);

			documentTypeView.setText(R.string.orderdetail_yyzz);
			if (!StringUtil.isEmpty(customerNameText)) {
				companyNameEdit.setText(customerNameText);
			}
			if (!StringUtil.isEmpty(CustomerOtherText)) {
				otherPhoneEdit.setText(CustomerOtherText);
			}
		}
		// In mode 515 the record's sex is ignored, leaving sex at 0 until the user picks.
		// Elsewhere, values other than 0 and 1 are stored but leave the label unchanged.
		if (salesSourceType != 515) {
			sex = NumberUtil.parseIntSafe(customerTypeText);
			if (sex == 0) {
				sexView.setText(R.string.sex1);
			} else if (sex == 1) {
				sexView.setText(R.string.sex2);
			}
		}
		if (!StringUtil.isEmpty(customerIDText)) {
			identityNoEdit.setText(customerIDText);
		}
	}
	
	private void fillAddress(String province,String city,String conty,String identityDetail){
		
		// Null or empty parts become empty strings, so the area line never shows "null".
		String mProvince = StringUtil.isEmpty(province)?"":province;
		String mCity = StringUtil.isEmpty(city)?"":city;
		String mCounty = StringUtil.isEmpty(conty)?"":conty;
		
		addressView.setText(mProvince + mCity + mCounty);

		if (!StringUtil.isEmpty(identityDetail)) {
			detailAddressEdit.setText("" + identityDetail);
			// The counter is set directly because on the first fill the address watcher is not yet
			// attached.
			int length = detailAddressEdit.getText().length();
			totalView.setText(percentFormat.replace("%", length + ""));
		} else {
			detailAddressEdit.setText("");
			detailAddressEdit.setHint(R.string.scheduleorder_detailaddress);

		}
		
	}
	
	/**
	 * 选择提交的地址
	 * @return
	 */
	private Object resolveRequestCode() {
		// Maps the mode to a request code: 515 to 1064, 530 to 1063, 532 and any other value to
		// 1039. The first three also log an analytics event, and onSuccess branches on the same
		// codes.
		switch (salesSourceType) {
		case 515:
			requestCode = 1064;
			MobclickAgent.onEvent(this, "SCHEDULE_ORDER_TO_SALES_ORDER");
			break;
		case 530://订单详情的修改订单
			requestCode = 1063;
			MobclickAgent.onEvent(this, "SALES_ORDER_MOD");
			break;
		case 532:
			requestCode = 1039;
			MobclickAgent.onEvent(this, "SALES_ORDER_COMMIT");
			break;
			
		default:
			requestCode = 1039;
			break;
		}
		return requestCode;
	}

	/**
	 * 填充请求数据
	 * @param request 销售单请求数据
	 */
	private void fillSalesOrderRequest(SaveSalesOrderInfoRequest request) {
		// Fills the vehicle part only when the bean for the current path is non-null; otherwise
		// the request goes without vehicle data.
		if (dataSourcesId == 1) {
			if (vehicleInfoBean != null) {
				request.setVehicleId(vehicleInfoBean.getId());
				request.setModelId(vehicleInfoBean.getModelId());
				request.setProductLine(vehicleInfoBean.getProductLine());
				request.setDiscountAmt(vehicleInfoBean.getDiscountAmt());
				//获取卖价
				String sellPriceText = sellPriceEdit.getText().toString().trim();
				// The sell price text is scaled up, so "12.5" becomes 125000.
				request.setSellPrice(new BigDecimal(NumberUtil.parseDoubleSafe(sellPriceText) * 10000.0));
			}
		} else {
			if (vehicleModeList != null) {
				if (vehicleModeList.getId() != null) {
					request.setModelId(NumberUtil.parseIntegerSafe(vehicleModeList.getId()));
				}
				// For models the sell price is the raw price string, not the scaled display text;
				// colours are sent only on this path.
				request.setProductLine(productLine);
				// 卖价
				request.setSellPrice(new BigDecimal(vehicleModeList.getPrice()));
				// 车属性
				request.setServiceNature(vehicleModeList.serviceNature);
				request.setServiceNatureId(vehicleModeList.serviceNatureId);
				// 年款
				request.setHalfYear(vehicleModeList.halfYear);
				request.setYear(vehicleModeList.year);
				request.setDiscountAmt(vehicleModeList.discountAmt);
				// 外饰颜色
				request.setOutColor(outColor);
				request.setOutColorId(NumberUtil.integerToLong(outColorId));
				request.inColorId = NumberUtil.parseLongSafe(inColorId);
				request.inColor = inColor;
			}
		}
	}



	/**
	 * 验证所有输入的信息是否有效 只判断必要的字段
	 * @return 是否验证成功
	 */
	private boolean validateOrderInput() {
		// Checks run in a fixed order and stop at the first failure with a toast: customer type,
		// name (plus contact and extra phone for type 2), sex, id number, region, detail address,
		// sell price for vehicles, deal price, then financing fields only when a scheme with
		// nonzero processType is set. Early returns and the nested else branches all yield false.
		boolean validationSuccessful = false;
		if (!StringUtil.isEmpty(customerTypeView.getText().toString())) {//客户类型
			//客户姓名
			String customerName = customerNameEdit.getText().toString().trim();
			if (customerType == 2) { 
				if (StringUtil.isEmpty(customerName)) {// 验证客户名称
					ToastUtil2.show(this, getString(R.string.check_order_enterprise));
					return validationSuccessful;
				} 
				//填写联系人 
				String company_name = companyNameEdit.getText().toString().trim();
				if (StringUtil.isEmpty(company_name)) {
					ToastUtil2.show(this, getString(R.string.check_order_contacts));
					return validationSuccessful;
				} 
				//填写其他联系方式
				String OtherPhone = otherPhoneEdit.getText().toString().trim();
				if (StringUtil.isEmpty(OtherPhone)) {
					ToastUtil2.show(this,getString(R.string.check_other_contacts));
					return validationSuccessful;
				}
			} else if (customerType == 1) { 

				// 验证客户名称
				if (StringUtil.isEmpty(customerName)) {
					ToastUtil2.show(this, getString(R.string.check_order_name));
					return validationSuccessful;
				}
			}
			
			if (StringUtil.isEmpty(sexView.getText().toString())) {//客户性别
				ToastUtil2.show(this,getString(R.string.not_emptyuser_sex));
			} else {
				if (StringUtil.isEmpty(identityNoEdit.getText().toString().trim())) {
					ToastUtil2.show(this, getString(R.string.check_order_code));
				} else {
					if (StringUtil.isEmpty(addressView.getText().toString().trim())) {
						ToastUtil2.show(this, getString(R.string.scheduleorder_address));
					} else {
						if (StringUtil.isEmpty(detailAddressEdit.getText().toString().trim())) {
							ToastUtil2.show(this, getString(R.string.scheduleorder_check_detailaddress));
						} else {
							if (dataSourcesId == 1) {
								if (StringUtil.isEmpty(sellPriceEdit.getText().toString().trim())) {
									ToastUtil2.show(this,getString(R.string.order_no_price));
									return validationSuccessful;
								}
							}
							// 成交价不能小于1万
							if (transactionPrice == null || transactionPrice < 1.0) {
								ToastUtil2.show(this,getString(R.string.transaction_price_please));
							} else {// 选择了金融方案，检查所有必填项
								if (finScheme != null
										&& finScheme.processType != 0) {

									String phone = phoneNumberEdit.getText().toString().trim();
									// The reserved phone must have exactly 11 characters and then
									// pass PhoneUtil.isValidPhone.
									if (StringUtil.isEmpty(phone)
											|| phone.length() != 11) {
										ToastUtil2.show(this,getString(R.string.please_reserved_phone_number));
										return validationSuccessful;
									}

									if (!PhoneUtil.isValidPhone(phone)) {
										ToastUtil2.show(this,getString(R.string.warntextc));
										return validationSuccessful;
									}

									String bank = bankOfDepositView.getText().toString().trim();
									if (StringUtil.isEmpty(bank)) {
										ToastUtil2.show(this,getString(R.string.scheduleorder_bank));
										return validationSuccessful;
									}

									String bankNo = bankAccountEdit.getText().toString().trim();
									if (StringUtil.isEmpty(bankNo)) {
										ToastUtil2.show(this,getString(R.string.scheduleorder_bankno));
										return validationSuccessful;
									}

									if (capitalSourceId == null
											|| StringUtil
													.isEmpty(sourcesFundsView
															.getText()
															.toString())) {
										ToastUtil2.show(this,getString(R.string.please_sources_funds));
										return validationSuccessful;
									}

									// A null storeId fails through the string check, as does a
									// blank name.
									if (StringUtil
											.isEmpty(NumberUtil
													.integerToString(storeId))
											|| StringUtil.isEmpty(storeName)) {
										ToastUtil2.show(this,getString(R.string.please_choose_lift_depot));
										return validationSuccessful;
									}

									// The channel is checked only for financed orders;
									// non-financed orders may be sent without one.
									if(StringUtil.isEmpty(orderChannel)){
										ToastUtil2.show(this,getString(R.string.subscribeorder_channel));
										return validationSuccessful;
									}
								}
								validationSuccessful = true;
							}
						}
					}
				}
			}
		} else {
			ToastUtil2.show(this, getString(R.string.check_order_type));
		}
		return validationSuccessful;
	}

	/**
	 * 生成订单数据并请求通信层
	 */
	@SuppressWarnings("unchecked")
	private void submitOrder() {
        // 确定提交代码
		requestCode = resolveRequestCode();
		// Reads values straight from widgets and fields, so it relies on validateOrderInput having
		// passed; the tax dialog's confirm calls it after that has already happened.
		SaveSalesOrderInfoRequest request = new SaveSalesOrderInfoRequest();
		// In mode 530 the request carries the existing order's number and id.
		if(salesSourceType == 530){// 保存订单号和销售单ID
			// 订单号(订单详情订单修改)
			if (!StringUtil.isEmpty(salesOrderNo)) {
				request.saleNo = salesOrderNo;
			}
			request.id = salesOrderId;
		}
		
		// 填充请求数据
		fillSalesOrderRequest(request);
		// A fetched customer (request 1007) takes precedence over the one passed in.
		if (customerInfo != null) {
			request.setMemberId(customerInfo.id);
		} else {
			if (customerBean != null && customerBean.member != null) {
				request.setMemberId(customerBean.member.getId());
			}
		}
		String customerTypeText = customerTypeView.getText().toString();
		// Type fields are set only when a type label exists. Type 2 sends identityType 3 plus
		// contact and extra phone; type 1 sends identityType 1.
		if (!StringUtil.isEmpty(customerTypeText)) {
			//客户类型
		    request.typeCode = customerType;
		    request.typeName = customerTypeView.getText().toString();
		    String customerName = customerNameEdit.getText().toString().trim();	
			if (customerType == 2) { // 是否企业客户
				request.memberName = customerName;
				request.person = companyNameEdit.getText().toString().trim();
			    request.tel = otherPhoneEdit.getText().toString().trim();
				request.identityType = 3;
			} else if (customerType == 1) { // 是否个人客户
				request.memberName = customerName;
				request.identityType = 1;
			}
		}
		request.memberMobile = phoneView.getText().toString();
		request.identityTypeName = documentTypeView.getText().toString();// 客户证件类型
		request.sex = sex;
		request.identityNo = identityNoEdit.getText().toString().trim();
		request.provinceId = provinceId;
		request.cityId = cityId;
		request.countyId = countyId;
		request.address = detailAddressEdit.getText().toString().trim();
		if (selectedPromotionId != null) {
			request.setPromotionId(selectedPromotionId);
		}
		if (selectedPromotionMoney != null) {
			request.setPromotionMoney(selectedPromotionMoney);
		}

		// Validation guarantees transactionPrice is non-null here; scaleUp converts it back to the
		// server's units.
		request.finalPrice = NumberUtil.scaleUp(transactionPrice);

		// 购置税
		String taxationText = taxationEdit.getText().toString().trim();
		// A blank tax is sent as 0, which is what the confirmation dialog lets through.
		request.setVehicleTax(NumberUtil.parseDoubleSafe(StringUtil.isEmpty(taxationText) ? "0": taxationText));
		//强险费保险费
		String strongInsurance = strongInsuranceEdit.getText().toString().trim();
		String commercialInsurance = commercialInsuranceEdit.getText().toString().trim();
		if (!StringUtil.isEmpty(strongInsurance)) {
			// 强险费
			request.setPurchaseTrafficInsurance( NumberUtil.parseDoubleSafe(strongInsurance));
		}
		if (!StringUtil.isEmpty(commercialInsurance)) {
			// 商业险费
			request.setPurchaseBusinessInsurance(NumberUtil.parseDoubleSafe(commercialInsurance));
		}
		// 已收定金
		if (!StringUtil.isEmpty(receiveDeposit)
				&& NumberUtil.parseDoubleSafe(receiveDeposit) > 0) {
			// Built from the string, so the amount keeps exactly the digits received from the
			// intent.
			request.setReceiveDeposit(new BigDecimal(receiveDeposit));
		}
		// 保证金
		if (!StringUtil.isEmpty(deposit) && NumberUtil.parseDoubleSafe(deposit) > 0) {
			request.setDeposit(new BigDecimal(deposit));
		}
		// 生成销售单类型
		request.setSalesOrderType(1);
		// Mode 515 links the new order to bookOrderId; every other mode sends op type 1 instead.
		if (salesSourceType == 515) {
			request.setBookOrderid(bookOrderId);
		} else {
			request.setOpType(1);
		}
		// 添加一个deptId
		request.deptId = NumberUtil.parseIntegerSafe((String) SharePreferenceUtil
				.getAttributeByKey(this, "deptId", 0));
		// 开户行名字
		String bank = bankOfDepositView.getText().toString().trim();
		// 开户行账号
		String bankNo = bankAccountEdit.getText().toString().trim();

		// Financed orders carry isStrage 1 plus reserved phone, bank, bank id, account, funding
		// source and the scheme. Otherwise isStrage, firstRate and strage are zeroed, and bank
		// text typed on screen is not sent.
		if (finScheme != null && finScheme.processType != 0) {
			request.setIsStrage(1);
			// 预留手机号
			request.preMobile = phoneNumberEdit.getText().toString().trim();
			// 开户行名字
			request.setBank(bank);
			// 开户行id
			request.setBankId(bankId);
			// 银行卡号
			request.setBankNo(bankNo);
			// 资金来源的id
			request.setCapitalSourceId(capitalSourceId);
			// 方案
			request.setFinSchemeDetailDTO(finScheme);
		} else {
			request.setIsStrage(0);
			request.setFirstRate(0);
			request.setStrage(0);
		}

		request.isCollectionPass = collectionPass;
		// 开始放入网点ID
		request.storeId = storeId;
		request.storeName = storeName;
		// The channel code string is parsed to an integer for the request.
		request.orderChannel = NumberUtil.parseIntegerSafe(orderChannel);

		// 放入赠送项
		ArrayList<GiftInfo> giftList = getGiftList();
		// Names and parsed amounts go into two lists kept in the same order as the rows.
		if (giftList != null && giftList.size() > 0) {
			List<String> giftName = new ArrayList<String>();
			List<Double> giftAmount = new ArrayList<Double>();
			for (int i = 0; i < giftList.size(); i++) {
				// set到request里
				giftName.add(giftList.get(i).giftName);
				giftAmount.add(NumberUtil.parseDoubleSafe(giftList.get(i).giftPrice));
			}
			request.setGiftName(giftName);
			request.setGiftAmount(giftAmount);
		}
		// Set just before sending, so taps until the reply only show the saving toast.
		canSave = false;
		Pair pair = new Pair(requestCode, request);
		go((Integer) resolveRequestCode(), pair, true,R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {

		// Re-enables saving on every reply, then dispatches on the request code stored as the
		// response tag. Status 1001 counts as success throughout; other statuses show the server
		// message, or the retry dialog for the two financing requests.
		super.onSuccess(response);
		canSave = true;
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1007:
			CustomerInfoResolver customerInfoResolver =  (CustomerInfoResolver) response.getData();
			if (customerInfoResolver.status == 1001) {
				customerInfo = customerInfoResolver.re;
				if (customerInfo != null) {
					fillCustomerBean(customerInfo);
				}
			} else {
				ToastUtil2.show(this, customerInfoResolver.msg);
			}
			break;
		case 1039:
			saveResolver = (SaveSalesOrderInfoResolver) response.getData();
			if (saveResolver.status == 1001) {
				salesOrderId = saveResolver.re;// 获ID
				openOrderDetail();
				ToastUtil2.show(this,getString(R.string.scheduleorder_save_success));
			} else {
				ToastUtil2.show(this, saveResolver.msg + "");
			}
			break;

		// 金融方案请求
		case 1050:
			hideLoading();
			LoanSchemeResolver loanSchemeResolver = (LoanSchemeResolver) response.getData();
			if (loanSchemeResolver.status == 1001) {
				List<LoanSchemeBean> loanSchemes = loanSchemeResolver.re;
				List<Long> productIds = new ArrayList<Long>();
				List<Long> schemeIds = new ArrayList<Long>();
				if (loanSchemes != null && loanSchemes.size() > 0) {
					for (LoanSchemeBean loanSchemeBean : loanSchemes) {
						productIds.add(loanSchemeBean.getProductId());
						schemeIds.add(loanSchemeBean.getSchemeId());
					}
					// The product id and the scheme id are each looked up in their own list, not
					// as a pair from the same entry.
					if (productIds.contains(finScheme.getProductId())
							&& schemeIds.contains(finScheme.getSchemeId())) {// 当前的金融方案仍可用
						try {
							// An exception from building the detail request is printed and the
							// loan rows stay hidden.
							requestFinPlanDetail();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The scheme is no longer offered, so it is dropped and the user is told
						// to choose again.
						hideLoanDetails();
						showAlertDialog(getString(R.string.please_select_again_finance));
					}
				} else {
					// On an empty list the scheme stays set but its rows stay hidden.
					showAlertDialog(getString(R.string.no_mortgage_now));
				}
			} else {
				showFinanceErrorDialog();
			}
			break;
		// 金融方案详情
		case 1051:
			hideLoading();
			FinPlanDetailResolver finPlanDetailResolver = (FinPlanDetailResolver) response.getData();
			if (finPlanDetailResolver.status == 1001) {
				// The server's detail replaces the scheme; a processType of 0 in it clears
				// financing.
				finScheme = finPlanDetailResolver.re;
				if (finScheme != null
						&& finScheme.processType != 0) {
					showLoanInfo();
				} else {
					hideLoanDetails();
				}
			} else {
				showFinanceErrorDialog();
			}
			break;
		case 1059:
			TruckDepotResolver truckDepotResolver = (TruckDepotResolver) response.getData();
			if (truckDepotResolver.status == 1001) {
				departments = truckDepotResolver.re;
				// An empty list keeps departments non-null but empty, so a later tap shows the
				// no-depot toast.
				if (departments != null && departments.size() > 0) {
					fillDepartments();
					if (showDepotOnLoad)
						showDepartmentDialog();
				} 
			} else {
				ToastUtil2.show(this, truckDepotResolver.msg);
			}
			break;
		// 修改订单
		case 1063:
			ModifySalesOrderInfoResolver modifyResolver = (ModifySalesOrderInfoResolver) response.getData();
			if (modifyResolver.status == 1001) {
				// On a modify, salesOrderId is still the id read from the intent.
				openOrderDetail();
			} else {
				ToastUtil2.show(this, modifyResolver.msg);
			}
			break;
		case 1064:
			saveResolver = (SaveSalesOrderInfoResolver) response.getData();
			if (saveResolver.status == 1001) {
				salesOrderId = saveResolver.re;// 获ID
				openOrderDetail();
			} else {
				ToastUtil2.show(this, saveResolver.msg + "");
			}
			break;
		// 渠道请求
		case 1072:
			OrderChannelResolver orderChannelResolver = (OrderChannelResolver) response
					.getData();
			if (orderChannelResolver.status == 1001) {
				// Same pattern as depots: an empty list leaves the lists unbuilt and a later tap
				// shows a toast.
				orderChannels = orderChannelResolver.re;
				if (orderChannels != null && orderChannels.size() > 0) {
					fillChannels();
					if (showChannelOnLoad)
						showChannelDialog();
				} 
			} else {
				ToastUtil2.show(this, orderChannelResolver.msg);
			}
			break;
		// 资金来源
		case 1073:
			OrderSourceResolver orderSourceResolver = (OrderSourceResolver) response
					.getData();
			if (orderSourceResolver.status == 1001) {
				// Same pattern as depots and channels, for the funding sources dialog.
				sourcesFunds = orderSourceResolver.re;
				if (sourcesFunds != null && sourcesFunds.size() > 0) {
					fillSourcesFunds();
					if (showSourcesOnLoad)
						showSourcesDialog();
				}
			} else {
				ToastUtil2.show(this, orderSourceResolver.msg);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到订单详情
	 */
	private void openOrderDetail() {
		// 跳转
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		// Passes salesOrderId and finishes this screen so Back does not return to the filled form.
		intent.putExtra("orderType", "salesSlip");
		intent.putExtra("orderId", salesOrderId);
		intent.putExtra("targetClass", 2);
		intent.putExtra("scheduleOrderType", 524);
		intent.putExtra("backType", 1);
		startActivity(intent);
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data intent is ignored for every request code; resultCode itself is not
		// checked.
		if (data != null) {
			switch (requestCode) {
			
			// 选择地区
			case 935:
				// 把省市县拼接
				addressView.setText(data.getStringExtra("area"));
				provinceId = data.getIntExtra("proId", 0);
				cityId = data.getIntExtra("cityId", 0);
				countyId = data.getIntExtra("areaId", 0);
				break;
			// 在售优惠
			case 977:
				promotion = (PromotionInfoVO) data.getSerializableExtra("lsitCheckedItems");
				if (promotion != null) {
					// A promotion applies only when its Id is non-null and differs from the
					// selected one; picking the same promotion again changes nothing except the
					// price recompute below. A new promotion clears the financing scheme.
					if ((selectedPromotionId == null && promotion.Id != null)|| (promotion.Id != null && selectedPromotionId.intValue() !=promotion.Id.intValue())) {
						hideLoanDetails();
						showOnSaleContainer();
						addOnSaleItem(promotion.type, promotion.name, promotion.amount + "");
						selectedPromotionId = promotion.Id;
						selectedPromotionMoney = promotion.amount + "";
						promotionType = promotion.type + "";
					}
				} else {
					// An empty result removes the promotion and the scheme, and the price falls
					// back to the full vehicle price.
					selectedPromotionId = null;
					selectedPromotionMoney = null;
					promotionType = null;
					hideOnSaleContainer();
					hideLoanDetails();
				}
				updateTransactionPrice();// 选择优惠后更新成交价
				break;
			// 赠送项
			case 978:
				// The result replaces the gift list; setGiftVisible empties the rows before they
				// are re-added.
				giftInfos = (ArrayList<GiftActivity.GiftInfo>) data.getSerializableExtra("giftInfos");
				if (giftInfos != null && giftInfos.size() > 0) {
					setGiftVisible(true);
					for (GiftActivity.GiftInfo item : giftInfos) {
						addGiftItem(item.giftName, item.giftPrice);
					}
				} else
					setGiftVisible(false);
				break;
			// 返回银行id
			case 979:
				//选择银行开户行信息
				String newBank = data.getStringExtra("bankName");

				// Switching to a different bank resets collectionPass; the first pick, when bankId
				// is still null, does not.
				if (!(bankId == null) && !(bankId == data.getIntExtra("bankId", 0))) {
					// 更换银行后信息失效
					collectionPass = 0;
				}
				bankId = data.getIntExtra("bankId", 0);
				bankOfDepositView.setText(newBank);
				break;
			// 车身颜色
			case 982:
				outColorId = data.getIntExtra("dataId", -1);
				outColor = data.getStringExtra("dataValue");
				if (!StringUtil.isEmpty(outColor)) {
					bodyColorView.setText(outColor);
				}
				break;
			case 983:
				// The loan screen returns the chosen scheme and its display name; processType 0 or
				// no scheme hides financing.
				finScheme = (FinSchemeDetailDTO) data.getSerializableExtra("finPlanDetailBean");
				schemeName = (String) data.getStringExtra("SchemeName");
				if (finScheme != null && finScheme.processType != 0) {// 返回了金融信息
					showLoanDetails();// 显示金融信息
					if (schemeName != null) {
						highRatioView.setText(schemeName);// 显示返回的方案名字
					}
					// 当前没有资金来源时请求
					if (sourcesFunds == null || sourcesFunds.size() == 0) {
						requestSourcesFunds();
					}
				} else {
					hideLoanDetails();// 金融回参为空,隐藏金融信息
				}
				break;
			case 984:
				// 选择内饰颜色
				inColorId = data.getStringExtra("dictCode");
				inColor = data.getStringExtra("dictName");
				if (!StringUtil.isEmpty(inColor)) {
					interiorColorView.setText(inColor);
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 订单渠道数据集合
	 */
	private ArrayList<String> orderChannelNameList;
	/**
	 * Filled in parallel with orderChannelNameList; positions match the channel dialog, so
	 * onResponse's index selects the code.
	 */
	private ArrayList<String> orderChannelList;
	
	/**
	 * The reply (1072) rebuilds the lists and may preselect a default channel.
	 */
	private void requestOrderChannels() {
		Integer requestId = 1072;
		OrderChannelRequest request = new OrderChannelRequest();
		Pair pair = new Pair(requestId, request);
		go(1072, pair, true,R.string.loading, false, false);
	}
	private void showChannelDialog() {
		new SelectDialog(this, orderChannelNameList, 544, this).show();
	}

	/**
	 * Each 1072 reply rebuilds both lists and, if code 503 is present, selects it, replacing any
	 * earlier choice.
	 */
	private void fillChannels() {
		orderChannelNameList = new ArrayList<>();
		orderChannelList = new ArrayList<>();
		for (OrderChannelResolver.OrderChannelBean element : orderChannels) {
			orderChannelNameList.add(element.dictName);
			orderChannelList.add(element.dictCode);

			if (element.dictCode.equals("503")) {
				orderChannelView.setText(element.dictName);
				orderChannel = element.dictCode;
			}
		}

	}

	private void showSourcesDialog() {
		new SelectDialog(this, sourcesFundsNames, 545, this).show();
	}

	/**
	 * Builds parallel name and id lists; onResponse maps the dialog index to capitalSourceId
	 * through them.
	 */
	private void fillSourcesFunds() {
		sourcesFundsNames = new ArrayList<String>();
		sourcesFundsIds = new ArrayList<Integer>();
		for (OrderSourceResolver.OrderSourceBean element : sourcesFunds) {
			sourcesFundsNames.add(element.capitalSourceName);
			sourcesFundsIds.add(element.capitalSourceId);
		}
	}

	private void requestSourcesFunds() {
		Integer requestId = 1073;
		OrderSourceRequest request = new OrderSourceRequest();
		Pair pair = new Pair(requestId, request);
		go(1073, pair, false,R.string.loading, false, false);
	}

	/**
	 * 初始化证件号输入规则
	 */
	private void setupIdInput() {
		// Limits the id number field to the characters listed in the input_character string
		// resource.
		identityNoEdit.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return getResources().getString(R.string.input_character).toCharArray();
			}

			@Override
			public int getInputType() {
				return 128;
			}
		});
	}

	@Override
	public void onError(Response response) {
		// Also re-enables saving and hides the loading dialog; only the two financing requests
		// bring up the retry dialog.
		super.onError(response);
		canSave = true;
		hideLoading();
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1050:
			showFinanceErrorDialog();
			break;
		case 1051:
			showFinanceErrorDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks which schemes are currently offered for this vehicle, price, promotion and tax, with
	 * processType fixed at 2. It reads finScheme.purchaseTaxIsLoaned, so finScheme must be
	 * non-null, including when the retry button calls it.
	 */
	private void requestLoanScheme() {
		Integer requestId = 1050;
		LoanSchemeRequest request = new LoanSchemeRequest();
		if (dataSourcesId == 2) {
			// 车型
			request.channelType = productLine;
			request.deptId = NumberUtil.parseLongSafe((String) SharePreferenceUtil
					.getAttributeByKey(this, "deptId", 0));
			if (vehicleModeList != null) {
				request.discountAmt = vehicleModeList.getDiscountAmt();
				request.vehicleModelId = NumberUtil.parseLongSafe(vehicleModeList.getId());
				request.vehiclePrice = NumberUtil.parseDoubleSafe(vehicleModeList.getPrice());
			}
			// Model orders use today's date as the registration date.
			request.registerDate = DateUtil.getToday();
		} else {
			// 车辆
			if (vehicleInfoBean != null) {
				request.channelType = vehicleInfoBean.getProductLine();
				request.deptId = vehicleInfoBean.getDeptId();
				request.vehicleModelId = vehicleInfoBean.getModelId();
				// The vehicle price is scaled up as elsewhere, so 12.5 is sent as 125000.
				request.vehiclePrice = vehicleInfoBean.getSellPrice() * 10000.0;
				request.discountAmt = vehicleInfoBean.getDiscountAmt();
				request.registerDate = DateUtil.normalizeDate(vehicleInfoBean.getDateOfBrand());
			}
		}
		request.promotionAmt = NumberUtil.parseDoubleSafe(getOnSalePrice());
		request.purchaseTaxIsLoaned = finScheme.purchaseTaxIsLoaned;
		if (!StringUtil.isEmpty(taxationEdit.getText().toString().trim())) {// 购置税
			request.purchaseTax = NumberUtil.parseDoubleSafe(taxationEdit.getText().toString().trim());
		} else {
			request.purchaseTax = 0;
		}

		request.processType = 2;

		Pair pair = new Pair(requestId, request);
		showLoading();
		go(1050, pair, false,R.string.loading, false, false);
	}

	/**
	 * Fetches full detail for the current scheme using the same vehicle data as requestLoanScheme,
	 * plus the scheme's product, scheme, down payment ratio, term and its own processType.
	 * Exceptions go to the caller, which prints them.
	 */
	private void requestFinPlanDetail() throws Exception {
		Integer requestId = 1051;
		FinPlanDetailRequest request = new FinPlanDetailRequest();

		if (dataSourcesId == 2) {
			request.channelType = productLine;
			request.deptId = NumberUtil.parseLongSafe((String) SharePreferenceUtil
					.getAttributeByKey(this, "deptId", 0));
			if (vehicleModeList != null) {
				request.vehicleModelId = NumberUtil.parseLongSafe(vehicleModeList.getId());
				request.vehiclePrice = NumberUtil.parseDoubleSafe(vehicleModeList.getPrice());
				request.discountAmt = vehicleModeList.getDiscountAmt();
			}
			request.registerDate = DateUtil.getToday();
		} else {
			if (vehicleInfoBean != null) {
				request.channelType = vehicleInfoBean.getProductLine();
				request.deptId = vehicleInfoBean.getDeptId();
				request.vehicleModelId = vehicleInfoBean.getModelId();
				request.vehiclePrice = vehicleInfoBean.getSellPrice() * 10000.0;
				request.discountAmt = vehicleInfoBean.getDiscountAmt();
				request.registerDate = DateUtil.normalizeDate(vehicleInfoBean.getDateOfBrand());
			}
		}

		request.promotionAmt = NumberUtil.parseDoubleSafe(getOnSalePrice());
		request.purchaseTaxIsLoaned = finScheme.purchaseTaxIsLoaned;
		request.purchaseTaxIsLoaned = finScheme.purchaseTaxIsLoaned;

		if (!StringUtil.isEmpty(taxationEdit.getText().toString().trim())) {// 购置税
			request.purchaseTax = NumberUtil
					.parseDoubleSafe(taxationEdit.getText().toString().trim());
		} else {
			request.purchaseTax = 0;
		}

		request.processType = finScheme.processType;
		request.productId = finScheme.getProductId();
		request.schemeId = finScheme.getSchemeId();
		request.downPaymentRatio = finScheme.downPaymentRatio;
		request.termId = finScheme.termId;
		request.term = finScheme.term;

		Pair pair = new Pair(requestId, request);
		showLoading();
		go(1051, pair, false,R.string.loading, false, false);
	}

	/**
	 * A one-button dialog that only dismisses; the caller has already updated state before showing
	 * it.
	 */
	private void showAlertDialog(String str) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.invoice_del_attention_title));
		builder.setMessage(str);
		builder.setGravity2(1);
		builder.setPositiveButton(getString(R.string.login_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Not cancelable, so the user must either go back to the order detail screen, clearing screens
	 * above it, or retry. Retry always starts again from the availability check.
	 */
	private void showFinanceErrorDialog() {
		String str = getResources().getString(R.string.message_finance);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessageText(str);
		builder.setGravity2(1);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.back_return), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ScheduleOrderActivity.this,
						MyOrderDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.finance_retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestLoanScheme();
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Confirm submits without a tax, which is then sent as 0; cancel leaves the form as it is.
	 */
	private void showPurchaseTaxDialog() {
		String str = getResources().getString(R.string.purchase_tax_not_filled);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessageText(str);
		builder.setGravity2(1);
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitOrder();
			}
		});
		builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Expects loadingDialog to have been created; errors from showing it are caught and printed.
	 */
	private void showLoading() {
		if (!loadingDialog.isShowing()) {
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Safe to call when no loading dialog was ever created, as in modes other than 515.
	 */
	private void hideLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
}
