/*
 * Runs the screen that creates or edits a manually entered reservation order for either one stock
 * vehicle or one vehicle model. Intent extras are read first. Views are then bound and filled, and
 * in edit mode (subscribeType 529) the extras also restore the deposit, colours, promotion and
 * finance scheme. Changes to promotion, channel, tax or customer type update shared fields such as
 * promotionId, finalPrice, scheme and orderChannel, and clear the state that depends on them.
 * Submission validates the form into a ReservationRequest and sends it through go under tag 1034
 * or 1060. onSuccess dispatches every reply by its tag, and pickers report back through
 * onActivityResult and onResponse.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.app.bean.MemberDetailBean;
import com.app.bean.PromotionInfoVO;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.CustomerInfoRequest;
import com.app.bean.request.DefaultDepositRequest;
import com.app.bean.request.OrderChannelRequest;
import com.app.bean.request.ReservationRequest;
import com.app.bean.resolver.CustomerInfoResolver;
import com.app.bean.resolver.DefaultDepositResolver;
import com.app.bean.resolver.ModifySubscribeOrderInfoResolver;
import com.app.bean.resolver.OrderChannelResolver;
import com.app.bean.resolver.SubmitReservationOrderResolver;
import com.app.callback.ResponseCallback;
import com.app.util.DecimalInputFilter;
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
import com.app.widget.datepick.DatePickerDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 人工提交预定单页面
 */
public class SubscribeOrderActivity extends BaseFragmentActivity implements View.OnClickListener, ResponseCallback{
	
	/**
	 * 1 is personal and 2 is enterprise, as choiceListener and fillCustomerDetail set it.
	 * Enterprise customers may not choose an installment scheme, and submitOrder checks their
	 * company contact fields.
	 */
	private Integer customerType=1;
	private VehicleListItem vehicle;
	private VehicleModeListBean vehicleModel;
	private MemberDetailBean memberDetail;
	private CustomerInfoBean customerInfo;
	/**
	 * Transaction price in ten-thousands, written only by updateTransactionPrice. It stays null
	 * until the sell price field has held a parseable number.
	 */
	private Double finalPrice;
	private Integer promotionId;
	/**
	 * Chosen promotion amount as text, sent with the order; null when no promotion is selected.
	 */
	private String promotionAmount;
	/**
	 * Promotion type as text; the value "3" makes getFirstOnSalePrice report no price reduction.
	 */
	public String promotionType;
	/**
	 * Deposit returned by the 1071 request. It is put back into the deposit view whenever the
	 * promotion or channel is reset, and it must be present before the promotion picker opens.
	 */
	private String defaultDeposit;
	/**
	 * Tag of the pending submission: 1060 when editing, 1034 when creating. It is also the Pair
	 * key and is cast back to Integer for go.
	 */
	private Object submitAction;
	private Integer productLine;
	/**
	 * Channel dict code. submitOrder refuses to send without it, and buildChannelLists presets it
	 * to "503" when the loaded list contains that code.
	 */
	private String orderChannel;
	private String orderChannelName;
	private TextView earnestView;
	private TextView customerTypeView;
	private LinearLayout companyLayout;
	private ContainsEmojiEditText companyNameEdit;
	private ContainsEmojiEditText memberNameEdit;
	private ContainsEmojiEditText customerCodeEdit;
	private ContainsEmojiEditText taxationEdit;
	private TextView phoneView;
	private Button submitButton;
	/**
	 * 1 selects the stock-vehicle path (vehicle) and any other value the model path
	 * (vehicleModel). It defaults to 1 when the extra is missing.
	 */
	private int dataSourceId;
	private TextView transactionPriceView;
	private EditText sellPriceEdit;
	private RelativeLayout loanSchemeLayout;
	private TextView carTitleView;
	private RelativeLayout onSaleLayout;
	private PromotionInfoVO promotion;
	private View lineView;
	private View bodyColorLayout;
	private TextView highRatioView;
	public String vehicleTax;
	private Intent intent;
	private View carInfoLayout;
	private View carTypeInfoLayout;
	private TextView documentTypeView;
	private RelativeLayout addressLayout;
	private LinearLayout onSaleContainer;
	private View onSaleLine;
	private View dottedLine;
	private View onSaleBottomLine;
	private RelativeLayout reservationDateLayout;
	private RelativeLayout bodyColorRow;
	private RelativeLayout interiorColorRow;
	private TextView bodyColorView;
	private TextView interiorColorView;
	private RelativeLayout schemeDetailLayout;
	private LinearLayout sexLayout;
	/**
	 * A non-null scheme whose processType is non-zero makes the order an installment order. It is
	 * cleared whenever the tax, customer type, promotion or channel changes.
	 */
	private FinSchemeDetailDTO scheme;
	/**
	 * 529 puts the screen in edit mode and 534 loads a known customer by id; the value is -1 when
	 * the extra is absent.
	 */
	private int subscribeType;
	private int bookOrderId;
	private int isStorage;
	private String receiveDeposit;
	private String depositText;
	private String bookOrderNo;
	private String subscribeDate;
	private String bookBuyCarDate;
	/**
	 * String form of the promotion id from the intent; applyPromotion parses it into promotionId.
	 */
	public String promotionId2;
	public String promotionName;
	public String promotionMoney;
	/**
	 * 513 means the order being edited has a promotion; readIntentExtras defaults it to 514.
	 */
	public int isPromotion;

	//是否可以提交
	private boolean submittable = true;

	protected String getPageTitle() {
		return getString(R.string.subscribeorder_title);
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		// Extras must be read before initView, because titles, bindings and fills branch on
		// subscribeType, dataSourceId and the restored values.
		readIntentExtras();
		initView();
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_reservation_order;
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		// Views are bound before any listener or fill, since every later step writes to these
		// fields.
		bindViews();
		setClickListeners();
		switchCarView(dataSourceId);
		fillMemberInfo();
		setCurrentDate();
		// The tax watcher is attached only after switchCarView has put the initial tax into
		// taxationEdit. Attached earlier, that setText would run clearScheme and drop the scheme
		// restored from the intent in edit mode.
		taxationEdit.addTextChangedListener(taxationWatcher);
		// Runs after switchCarView has filled the sell price. With no promotion row yet, the
		// transaction price equals the sell price.
		updateTransactionPrice();
		// Runs after the first price pass, so a restored promotion recomputes the price with its
		// amount.
		initSubscribeInfo();
		setCodeKeyListener();
	}
	
	/**
	 * The tax is handed to LoanSchemeActivity, so any tax change invalidates the chosen scheme and
	 * clears it. The filter then limits the decimal places of the typed value.
	 */
	private TextWatcher taxationWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable paramEditable) {
			clearScheme();
			DecimalInputFilter.limitDecimalPlaces(taxationEdit);
		}
	};

	/**
	 * 清理金融方案
	 */
	private void clearScheme(){
		// The name, the object and the details row are cleared together, so showSchemeDetail,
		// submitOrder and the details click never see a stale scheme.
		highRatioView.setText("");
		scheme = null;
		schemeDetailLayout.setVisibility(View.GONE);
	}

	/**
	 * 更新交易价格
	 */
	private void updateTransactionPrice(){
		//交易价格：卖价减优惠
		double preferential = NumberUtil.parseDoubleSafe(getFirstOnSalePrice());
		//卖价（万）
		String finalPriceStr = sellPriceEdit.getText().toString().trim();
		// An empty field or a lone separator cannot be parsed, so the view shows 0 and finalPrice
		// keeps whatever value it had before.
		if(TextUtils.isEmpty(finalPriceStr) || finalPriceStr.equals(".") || finalPriceStr.equals(",")) {
            transactionPriceView.setText("0");
            return;
        }

		// The sell price is in ten-thousands and the promotion amount is subtracted in yuan, so
		// the price is scaled up, reduced and scaled back. For example, 12.5 with a 3000 promotion
		// gives 125000 − 3000 = 122000, shown as 12.2.
		Double sellPrice = Double.valueOf(sellPriceEdit.getText().toString().trim()) * 10000;
		finalPrice = (sellPrice - preferential)/10000;
		transactionPriceView.setText(NumberUtil.formatDecimal(finalPrice));
	}
	
	private TextView reservationDateView;
	private String inColor;
	private String outColor;
	private String inColorId;
	private int outColorId;
	private ContainsEmojiEditText otherPhoneEdit;
	private TextView orderChannelView;
	private LinearLayout otherPhoneLayout;
	/**
	 * 初始化预定信息，修改预定单时填充预定信息，并改变界面
	 */
	private void initSubscribeInfo(){
		// Edit mode restores the saved values into the views. Channels are not requested here
		// because the channel cannot be changed while editing.
		if(subscribeType == 529){
			// Only a non-empty restored deposit replaces the view text, and the 1071 reply leaves
			// the deposit untouched in this mode.
			if(!StringUtil.isEmpty(depositText)){
				earnestView.setText(depositText);
			}
			View subscribeinfoLayout = findViewById(R.id.layout_subnumber_modify);
			subscribeinfoLayout.setVisibility(View.VISIBLE);
			TextView orderNumberText = (TextView) findViewById(R.id.order_number_modify);
			TextView orderDateText = (TextView) findViewById(R.id.order_date_modify);
			TextView orderBookBuyCarDateText = (TextView) findViewById(R.id.order_bookBuyCardate_modify);
			//预定单号
			if(!StringUtil.isEmpty(bookOrderNo)){
				orderNumberText.setText(getString(R.string.orderdetail_ydd)+bookOrderNo);
			}
			//预定单日期
			if(!StringUtil.isEmpty(subscribeDate)){
				orderDateText.setText(getString(R.string.orderdetail_ydrq)+subscribeDate);
			}
			//预计购车日期
			if(!StringUtil.isEmpty(bookBuyCarDate)){
				orderBookBuyCarDateText.setVisibility(View.VISIBLE);
				orderBookBuyCarDateText.setText(getString(R.string.orderdetail_yjgcrq)+(bookBuyCarDate));
			}
			
			//外观颜色
			if(!StringUtil.isEmpty(outColor)){
				bodyColorView.setText(outColor);
			}
			//内饰颜色
			if(!StringUtil.isEmpty(inColor)){
				interiorColorView.setText(inColor);
			}
			//订单渠道
			if(!StringUtil.isEmpty(orderChannelName)){
				orderChannelView.setText(orderChannelName);
			}
			// applyPromotion needs the on-sale views bound and the sell price filled; initView
			// does both before this point.
			applyPromotion();
			showSchemeDetail();
		} else {
			requestOrderChannels();
		}
		// The default deposit is fetched in both modes. It fills the deposit view for new orders
		// and gates the promotion picker.
		requestDefaultDeposit();
	}
	
	private void showSchemeDetail(){
		// The restored scheme is shown only for an installment order (isStorage 516) whose scheme
		// has a non-zero processType; the name is set only when present.
		if(subscribeType == 529 && isStorage == 516 && scheme != null && scheme.processType != 0){
			schemeDetailLayout.setVisibility(View.VISIBLE);
			if(!StringUtil.isEmpty(scheme.schemeName)){
				highRatioView.setText(scheme.schemeName);
			}
		}
	}
	
	private void applyPromotion(){
		// Rebuilds the single on-sale row from the restored promotion and recomputes the price. A
		// promotion id that fails to parse leaves promotionId unset, while the amount is still
		// applied.
		if (isPromotion == 513) {
			showOnSaleContainer();
			addOnSaleItem(NumberUtil.parseIntSafe(promotionType), promotionName, promotionMoney);
			try {
				promotionId = Integer.parseInt(promotionId2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			promotionAmount = promotionMoney;
			updateTransactionPrice();
		}
	}

	private void readIntentExtras(){
		dataSourceId = getIntent().getIntExtra("dataSourcesId", 1);
		productLine = getIntent().getIntExtra("productLine", 1);
		subscribeType=getIntent().getIntExtra("subscribeType", -1);
		if(subscribeType==529){
			setTitle(getString(R.string.subscribeorder_modify_title));
			//购置税
			vehicleTax = getIntent().getStringExtra("vehicleTax");
			//预约单Id
			bookOrderId = getIntent().getIntExtra("bookOrderId", 0);
			//是否分期 :516分期
			isStorage=getIntent().getIntExtra("isStrage", -1);
			//是否已收定金
			receiveDeposit=getIntent().getStringExtra("receiveDeposit");
			depositText=getIntent().getStringExtra("deposit");
			//预定单号
			bookOrderNo=getIntent().getStringExtra("bookOrderNo");
			//预定日期
			subscribeDate=getIntent().getStringExtra("subscribeDate");
			//预计购车日期
			bookBuyCarDate=getIntent().getStringExtra("bookBuyCarDate");
			// The scheme extra is read only for installment orders (516).
			if(isStorage == 516){
				//分期方案
				scheme=(FinSchemeDetailDTO) getIntent().getSerializableExtra("finSchemeDetailDTO");				
			}
			//是否参与活动 :513 有
			isPromotion=getIntent().getIntExtra("Ispromotion",514);
			if(isPromotion == 513){
				//活动id
				promotionId2=getIntent().getStringExtra("promotionId");
				//活动类型
				promotionType=getIntent().getStringExtra("promotionType");
				//活动名称
				promotionName=getIntent().getStringExtra("promotionName");
				//活动金额
				promotionMoney=getIntent().getStringExtra("promotionMoney");				
			}
			//内饰颜色编码
			inColorId=getIntent().getStringExtra("inColorId");
			//内饰颜色
			inColor=getIntent().getStringExtra("inColor");
			//外观颜色id
			outColorId=getIntent().getIntExtra("outColorId", -1);
			//外观颜色
			outColor=getIntent().getStringExtra("outColor");
			
			orderChannel=getIntent().getStringExtra("orderChannel");
			orderChannelName=getIntent().getStringExtra("orderChannelName");
		} else {
			setTitle(getPageTitle());
		}
		// Only one of vehicle and vehicleModel is read, matching dataSourceId. The other stays
		// null, and the fill and submit code branch the same way.
		if(dataSourceId == 1){
			vehicle = (VehicleListItem) getIntent().getSerializableExtra("vehicleInfo");					
		} else {
			vehicleModel = (VehicleModeListBean) getIntent().getSerializableExtra("vehicleModeList");
		}
		memberDetail = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
	}
	
	private void bindViews(){
		carInfoLayout = findViewById(R.id.layout_car_info);
		carTypeInfoLayout = findViewById(R.id.layout_car_type_info);
		carTitleView = (TextView) findViewById(R.id.tv_car_title);
		documentTypeView = (TextView) findViewById(R.id.customer_info_document_type);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		onSaleLayout = (RelativeLayout) findViewById(R.id.rl_on_sale);
		onSaleLine = findViewById(R.id.line_on_sale);
		onSaleContainer = (LinearLayout) findViewById(R.id.ll_on_sale);
		onSaleBottomLine = findViewById(R.id.line_on_sale_bottom);
		dottedLine = findViewById(R.id.dotted_line_on_sale);
		reservationDateLayout = (RelativeLayout) findViewById(R.id.rl_reservation_date);
		reservationDateView = (TextView) findViewById(R.id.reservation_date);
		customerCodeEdit = (ContainsEmojiEditText) findViewById(R.id.customer_info_code);
		sellPriceEdit = (EditText) findViewById(R.id.order_pay_info_sellprice);
		// The sell price comes from the vehicle or model and cannot be typed here;
		// updateTransactionPrice and submitOrder still read it as text.
		sellPriceEdit.setFocusable(false);//使之不可编辑
		transactionPriceView = (TextView) findViewById(R.id.transaction_price);//交易价格
		earnestView = (TextView) findViewById(R.id.reservation_earnest);//预定定金
		customerTypeView = (TextView) findViewById(R.id.customer_info_type);
		memberNameEdit = (ContainsEmojiEditText) findViewById(R.id.customer_info_memberName);
		phoneView = (TextView) findViewById(R.id.customer_info_phone);
		submitButton = (Button) findViewById(R.id.submit);
		taxationEdit = (ContainsEmojiEditText) findViewById(R.id.subscribe_pay_info_taxation);//购置税
		loanSchemeLayout = (RelativeLayout) findViewById(R.id.rl_order_Loan_scheme);
		highRatioView = (TextView) findViewById(R.id.tv_high_ratio);//分期方案名称
		bodyColorRow = (RelativeLayout) findViewById(R.id.rl_body_color);//添加外观颜色
		bodyColorView = (TextView) findViewById(R.id.tv_body_color);//外观颜色
		lineView = findViewById(R.id.view_line);
		bodyColorLayout = findViewById(R.id.layout_body_color);
		interiorColorRow = (RelativeLayout) findViewById(R.id.rl_interior_color);//内饰颜色
		schemeDetailLayout = (RelativeLayout) findViewById(R.id.rl_order_programme_details);//分期方案详情
		interiorColorView = (TextView) findViewById(R.id.tv_interior_color);
		companyLayout = (LinearLayout) findViewById(R.id.ll_customer_company);//企业名称和联系人
		otherPhoneLayout = (LinearLayout) findViewById(R.id.ll_other_phone);//其他联系电话
		otherPhoneEdit = (ContainsEmojiEditText) findViewById(R.id.ed_other_phone_number);
		companyNameEdit = (ContainsEmojiEditText) findViewById(R.id.ed_customer_company_name);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex_customer);
		sexLayout.setVisibility(View.GONE);
		orderChannelView = (TextView) findViewById(R.id.tv_orderChannel);//订单渠道
	}
	
	private void setClickListeners(){
		addressLayout.setOnClickListener(this);
		onSaleLayout.setOnClickListener(this);
		reservationDateLayout.setOnClickListener(this);
		carInfoLayout.setOnClickListener(this);
		carTypeInfoLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		taxationEdit.setOnClickListener(this);
		loanSchemeLayout.setOnClickListener(this);
		carInfoLayout.setOnClickListener(this);		
		bodyColorRow.setOnClickListener(this);
		interiorColorRow.setOnClickListener(this);
		schemeDetailLayout.setOnClickListener(this);
		customerTypeView.setOnClickListener(this);
		if(subscribeType != 529){//修改预定单时不能更改渠道
			orderChannelView.setOnClickListener(this);
			ViewDecorator.applyDrawable(this, orderChannelView, R.drawable.goto_choose_selecter);
		}
	}
	
	/**
	 * 填充会员信息
	 */
	private void fillMemberInfo(){
		// For 534, both customerId and phoneNum must be present; the customer is then fetched
		// under tag 1007 and the intent's member detail is skipped. Otherwise the code falls back
		// to memberDetail.
		if(subscribeType == 534){
			//明确会员
			String customerId = getIntent().getStringExtra("customerId");
			String memberPhone = getIntent().getStringExtra("phoneNum");
			if(!StringUtil.isEmpty(customerId) && !StringUtil.isEmpty(memberPhone)){
				loadCustomerInfo(customerId,memberPhone);				
				return;
			}
		}
		if(memberDetail != null){
			CustomersBean member = memberDetail.member;
			if(member!=null){
				if(!StringUtil.isEmpty(member.memberName))
				memberNameEdit.setText(member.memberName);
				if(!StringUtil.isEmpty(member.mobile))
				phoneView.setText(member.mobile);
				// Type, company contact, extra phone and id number go through the same helper used
				// for a fetched customer.
				fillCustomerDetail(member.typeCode,member.person,member.tel,member.identityNo);
			}
		}
	}
	
	/**
	 * 设置车辆信息
	 */
	private void switchCarView(int dataSourceId){
		// The stock path hides the exterior colour row, while the model path shows it; colours are
		// sent only on the model path in fillRequestCarInfo.
		if(dataSourceId == 1){
			carTitleView.setText(getString(R.string.carinfo_tilte));			
			carInfoLayout.setVisibility(View.VISIBLE);//显示车辆的基本信息界面
			carTypeInfoLayout.setVisibility(View.GONE);//隐藏车型价格信息界面
			lineView.setVisibility(View.GONE);
			bodyColorLayout.setVisibility(View.GONE);//有车（库存车）不用选择外观
			fillCarInfo();
		} else {
			carTitleView.setText(getString(R.string.cartypeinfo_title));
			carInfoLayout.setVisibility(View.GONE);
			carTypeInfoLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			fillCarTypeInfo();
		}
	}
	
	/**
	 * 显示优惠界面
	 */
	private void showOnSaleContainer(){
		onSaleContainer.setVisibility(View.VISIBLE);
		onSaleLine.setVisibility(View.GONE);
		onSaleBottomLine.setVisibility(View.VISIBLE);
		dottedLine.setVisibility(View.VISIBLE);
		// Removing the children first keeps at most one promotion row, which getFirstOnSalePrice
		// relies on.
		onSaleContainer.removeAllViewsInLayout();
	}
	
	/**
	 * 隐藏优惠界面
	 */
	private void hideOnSaleContainer(){
		onSaleContainer.setVisibility(View.GONE);
		onSaleLine.setVisibility(View.VISIBLE);
		onSaleBottomLine.setVisibility(View.GONE);
		dottedLine.setVisibility(View.GONE);
		// Hiding also empties the container, so getFirstOnSalePrice then returns "0".
		onSaleContainer.removeAllViewsInLayout();
	}
	
	/**
	 * 构建车辆的基本信息
	 */
	private void fillCarInfo(){
		if(vehicle != null){
			TextView carBrand = (TextView) findViewById(R.id.car_brand);//品牌
			TextView carBrandIdTextView = (TextView) findViewById(R.id.cat_brand_infoId);//车架号
			TextView carModelName = (TextView) findViewById(R.id.car_modelName);//车型
			TextView cardateoflist = (TextView) findViewById(R.id.cardateoflist);//上牌里程
			TextView selPrice = (TextView) findViewById(R.id.sellprice);//价格
			ImageView carImage = (ImageView) findViewById(R.id.carImage);
			TextView carNo = (TextView) findViewById(R.id.imageCarNo);
			TextView carTag = (TextView) findViewById(R.id.car_tag);
			carTag.setText(R.string.subscribeorder_newcar);
			carTag.setVisibility(View.GONE);
			StringBuilder registerMiles = new StringBuilder();
			if(vehicle.productLine != null && vehicle.productLine == 1){
				if(!StringUtil.isEmpty(vehicle.getDateOfBrand())){
					registerMiles.append(vehicle.getDateOfBrand() + getString(R.string.subscribeorder_shangpai));
					registerMiles.append(" | ");
				}
				if(!StringUtil.isEmpty("" + vehicle.getMiles())){
					registerMiles.append(vehicle.getMiles() + getString(R.string.subscribeorder_wangongli));
					registerMiles.append(" | ");					
				}
			}
			
			registerMiles.append(vehicle.getDeptName());
			cardateoflist.setText(registerMiles.toString());
			if (vehicle.productLine != null) {
				switch (vehicle.productLine) {
				case 2:
				case 3:
					carTag.setVisibility(View.VISIBLE);
					break;
				default:
					carTag.setVisibility(View.GONE);					
				}
			}
			// The default car image is used both while loading and when the load fails.
			Glide.with(this).load(vehicle.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
					R.drawable.car_default).error(R.drawable.car_default).crossFade().into(
					carImage);
			carBrand.setText(vehicle.getBrandName());
			carBrandIdTextView.setVisibility(View.GONE);
			//车架号
			carBrandIdTextView.setText(vehicle.getFrameNo());
			carModelName.setText(vehicle.getModelName());
			selPrice.setText("" + vehicle.getSellPrice());
			// The same price fills the field that updateTransactionPrice and submitOrder read.
			sellPriceEdit.setText(""+vehicle.getSellPrice());
			// In edit mode a non-empty saved tax takes priority. Otherwise a positive vehicle tax
			// is shown with the cursor moved to its end, and if there is none the field is
			// emptied.
			if(subscribeType == 529 && !StringUtil.isEmpty(vehicleTax)){
				taxationEdit.setText(vehicleTax);
			} else {
				if(vehicle.vehicleTax != null && vehicle.vehicleTax > 0){
					taxationEdit.setText(NumberUtil.integerToString(vehicle.vehicleTax));
					try{
						taxationEdit.setSelection(taxationEdit.getText().length());
					}catch(Exception e){
						taxationEdit.setText("");
						e.printStackTrace();
					}
				} else {
					taxationEdit.setText("");//购置税
				}
			}
			carNo.setText(vehicle.getId() + "");
		}

	}
	
	/**
	 * 构建车型价格信息
	 */
	private void fillCarTypeInfo(){
		if(vehicleModel != null){
		 TextView carName = (TextView) findViewById(R.id.tv_car_name);
		 TextView carModel = (TextView) findViewById(R.id.tv_car_model);
		 TextView carAttribute = (TextView) findViewById(R.id.tv_car_attribute);
		 TextView carPrice = (TextView)  findViewById(R.id.tv_car_price);
		 carName.setText(vehicleModel.brandName+vehicleModel.seriesName);
		 carModel.setText(vehicleModel.modelName+"");
		 StringBuilder modelAttributeSb = new StringBuilder();
		 if(!StringUtil.isEmpty(vehicleModel.halfYear)){
			 modelAttributeSb.append(vehicleModel.halfYear);
		 }
		 if(!StringUtil.isEmpty(vehicleModel.serviceNature)){
			 modelAttributeSb.append("   "+vehicleModel.serviceNature);
		 }
		 carAttribute.setText(modelAttributeSb.toString()+"");
		 //万元
		 String price = NumberUtil.formatScaledDownString(vehicleModel.price+"");
		 carPrice.setText(price);
		 sellPriceEdit.setText(price);
		 String vTax = vehicleModel.vehicleTax;
		 // Same priority as fillCarInfo, except that a missing or non-positive model tax leaves
		 // the field as it was instead of emptying it.
		 if(subscribeType == 529 && !StringUtil.isEmpty(vehicleTax)){
			 taxationEdit.setText(vehicleTax);
		 } else {
			 if(!StringUtil.isEmpty(vTax) && NumberUtil.parseDoubleSafe(vTax) > 0){
				 taxationEdit.setText(vTax);//购置税
			 }
		 }
		}
	}
	
	/**
	 * 预定日期默认显示当前日期
	 */
	private void setCurrentDate() {

		// The reservation date defaults to today; submitOrder sends this text as bookBuyCarDate.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = dateFormat.format(new Date(System.currentTimeMillis()));
		reservationDateView.setText(date);
	}

	private void addOnSaleItem(int promotionType, String promotionName, String promotionMoney){
		View view = getLayoutInflater().inflate(R.layout.on_sale_child, null);
		TextView name = (TextView) view.findViewById(R.id.on_sale_name);//优惠名称
		TextView amount = (TextView) view.findViewById(R.id.on_sale_price);//优惠金额
		TextView tagView = (TextView) view.findViewById(R.id.tag_element);//＋
		name.setText(promotionName);
		// Type 3 shows a fixed premium-deposit label instead of an amount and hides the plus sign.
		// getFirstOnSalePrice never parses that label, because promotionType is "3" in that case.
		if(promotionType == 3){
			tagView.setVisibility(View.GONE);
			amount.setText(getResources().getString(R.string.premium_deposit));
		}else{
			tagView.setVisibility(View.VISIBLE);
			amount.setText(promotionMoney);
		}
		onSaleContainer.addView(view);
		// Long clicks on the row are consumed and do nothing.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
	}

	public String getFirstOnSalePrice() {
		// Returns the first non-empty amount text among the rows, or "0" when there is none or the
		// type is 3. Callers parse the result as a number, so a row showing 3000 yields 3000.
		if (NumberUtil.parseIntegerSafe(promotionType) != 3) {
			for (int i = 0; i < onSaleContainer.getChildCount(); i++) {
				View view = onSaleContainer.getChildAt(i);
				TextView amount = (TextView) view.findViewById(R.id.on_sale_price);
				String amountText = amount.getText().toString().trim();
				if (!TextUtils.isEmpty(amountText))
					return amountText;
			}
		}
		return "0";
	}

	@Override
	public void onClick(View v) {
		BottomListDialog dialog = new BottomListDialog(this);
		switch (v.getId()) {
		case R.id.submit:
			// submittable is false while a submit request is in flight, so a second tap only shows
			// the saving message.
			if(submittable){
				submitOrder();				
			} else {
				ToastUtil2.show(this, getResources().getString(R.string.saving));
			}
			break;
		case R.id.layout_car_info:
			if(vehicle != null){
				intent = new Intent(this, CarDetailActivity.class);
				intent.putExtra("vehicleInfo", vehicle);
				intent.putExtra("comeFromTag", 1);
				startActivity(intent);
			}
			break;
		case R.id.rl_order_programme_details:
			if(scheme != null){
				intent = new Intent(this, ProgrammeDetailsActivity.class);			
				intent.putExtra("finPlanDetailBean", scheme);
				startActivity(intent);
			}
			break;
		case R.id.rl_body_color:
			//选择外观颜色
			intent = new Intent(this,OnBodyColorActivity.class);
			intent.putExtra("dataValue", bodyColorView.getText().toString());
			// colorType 528 asks for exterior colours and 527 for interior ones; results return
			// under request codes 982 and 984.
			intent.putExtra("colorType", 528);
			startActivityForResult(intent, 982);
			break;
		case R.id.rl_interior_color:
			// 选择内饰颜色
			intent = new Intent(this, OnBodyColorActivity.class);
			intent.putExtra("colorType", 527);
			intent.putExtra("dataValue", interiorColorView.getText().toString().trim());
			startActivityForResult(intent, 984);
			break;
		case R.id.rl_reservation_date:
			new DatePickerDialog(context, new DatePickerDialog.DateSetListener() {
				
				@Override
				public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, hence the +1. No zero padding is added, so month
					// index 5 and day 3 give "…-6-3", unlike the yyyy-MM-dd default.
					reservationDateView.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
				}
			}, getString(R.string.date_choose_text), getString(R.string.confirm_text), getString(R.string.cancel_text)).show();
			break;
		case R.id.customer_info_type:
			dialog.setItems(new String[] { getString(R.string.editcustomer_personal),getString(R.string.editcustomer_enterprise) });
			dialog.setListener(choiceListener);
			dialog.show();
			break;
		case R.id.tv_orderChannel://订单渠道
			// Channels are loaded on demand. A null list means it has not been fetched yet, so the
			// request is sent and the dialog opens when the reply arrives; an empty list only
			// shows a notice.
			if (channels == null) {
				pendingChannelPick = true;
				requestOrderChannels();
			} else if (channels.size() == 0)
				ToastUtil2.show(this, getString(R.string.no_channel_now));
			else
				showChannelDialog();
			break;
		case R.id.rl_on_sale:
			intent = new Intent(this, OnPreferentialActivity.class);
			intent.putExtra("channelId", orderChannel);
			intent.putExtra("dataSourcesId", dataSourceId);
			// Without a default deposit the picker is not opened; the break leaves the case before
			// startActivityForResult.
			if(!StringUtil.isEmpty(defaultDeposit)){
				intent.putExtra("deposit", defaultDeposit);				
			}else{
				break;
			}
			// Failures while building the extras are caught, so the picker still opens, possibly
			// without product line, model or price.
			try {
				if (dataSourceId == 1) {
					intent.putExtra("productLine", vehicle.getProductLine());
					intent.putExtra("registerDate", vehicle.getRegisterDate());
					intent.putExtra("modelId", vehicle.getModelId());
					intent.putExtra("price", vehicle.getSellPrice() +"");
				} else if (dataSourceId == 2) {
					intent.putExtra("productLine", productLine);
					intent.putExtra("price", vehicleModel.price);
					try {
						intent.putExtra("modelId", Integer.parseInt(vehicleModel.id));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			startActivityForResult(intent, 977);
			break;
		case R.id.rl_order_Loan_scheme:
			//分期方案
			if(customerType == 2){
				ToastUtil2.show(this, getString(R.string.not_allowed_stage));
				break;
			}
			intent = new Intent(this, LoanSchemeActivity.class);
			Bundle bundle = new Bundle();
			if(dataSourceId == 1){
				if(vehicle == null){
					ToastUtil2.show(this, getString(R.string.not_car_information));
					break;
				}
				bundle.putSerializable("vehicleInfoBean", vehicle);
			}else{
				if(vehicleModel == null){
					ToastUtil2.show(this, getString(R.string.not_models_information));
					break;
				}
				bundle.putSerializable("vehicleModeList", vehicleModel);
				bundle.putInt("productLine", productLine);
			}
			bundle.putInt("dataSourcesId", dataSourceId);
			bundle.putInt("type", 2);
			//购置税
			bundle.putString("orderpaytaxation", taxationEdit.getText().toString().trim());
			//优惠金额(前台优惠金额)
			bundle.putDouble("OnSalePrice", Double.parseDouble(getFirstOnSalePrice()));
			intent.putExtras(bundle);
			startActivityForResult(intent, 983);
			break;
		}
	}
	
	private BottomListDialog.OptionListener choiceListener = new BottomListDialog.OptionListener() {

		@Override
		public void onOptionSelected(int id, String title) {
			switch (id) {
			case 1:
				customerTypeView.setText(title);
				customerType=1;
				// Switching to personal hides the company and extra-phone fields; submitOrder then
				// does not require them.
				companyLayout.setVisibility(View.GONE);
				otherPhoneLayout.setVisibility(View.GONE);
				documentTypeView.setText(R.string.editcustomer_sfz);
				break;
			case 2:
				customerTypeView.setText(title);
				customerType=2;
				companyLayout.setVisibility(View.VISIBLE);
				otherPhoneLayout.setVisibility(View.VISIBLE);
				documentTypeView.setText(R.string.editcustomer_yyzz);
				// 客户类型变为企业时，清除已选的分期方案
				clearScheme();
				break;
			}
		}
	};

	/**
	 * 限制证件号码可输入的字符
	 */
	private void setCodeKeyListener() {
		// Limits what can be typed into the id-number field to the characters of the
		// input_character resource.
		customerCodeEdit.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return getResources().getString(R.string.input_character).toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});
	}
	
	/**
	 * 加载用户信息
	 * 
	 * @param customerId
	 */
	private void loadCustomerInfo(String customerId, String memberPhone) {
		CustomerInfoRequest request = new CustomerInfoRequest();
		request.mobile = memberPhone;
		request.Id = customerId;
		// Tag 1007 routes the reply to fillCustomerInfo through onSuccess.
		go(1007, new Pair(1007, request),
				true, R.string.loading, false, false);
	}
	
	/**
	 * 填充客户信息
	 */
	private void fillCustomerInfo(CustomerInfoBean bean) {
		if (!StringUtil.isEmpty(bean.typeName)) {
			customerTypeView.setText(bean.typeName);
		}
		if (!StringUtil.isEmpty(bean.memberName)) {
			memberNameEdit.setText(bean.memberName);
		}
		if (!StringUtil.isEmpty(bean.mobile)) {
			phoneView.setText(bean.mobile);
		}
		fillCustomerDetail(bean.typeCode,bean.person,bean.tel,bean.identityNo);
	}
	
	private void fillCustomerDetail(String typeCode,String person,String tel,String identityNo){		
		// customerType follows the type code. Codes other than 1 and 2 leave the type-dependent
		// views as they were, but the id number is still filled.
		customerType = NumberUtil.parseIntSafe(typeCode);
		if (customerType == 1) {
			customerTypeView.setText(R.string.orderdetail_personal);
			companyLayout.setVisibility(View.GONE);
			otherPhoneLayout.setVisibility(View.GONE);
			documentTypeView.setText(R.string.editcustomer_sfz);
		} else if (customerType == 2) {
			customerTypeView.setText(R.string.editcustomer_enterprise);
			companyLayout.setVisibility(View.VISIBLE);
			otherPhoneLayout.setVisibility(View.VISIBLE);
			documentTypeView.setText(R.string.orderdetail_yyzz);
			if (!StringUtil.isEmpty(person)) {
				companyNameEdit.setText(person);
			}
			if (!StringUtil.isEmpty(tel)) {
				otherPhoneEdit.setText(tel);
			}
		}
		if (!StringUtil.isEmpty(identityNo)) {
			customerCodeEdit.setText(identityNo);
		}		
	}

	/**
	 * 填充车信息
	 * @param request
	 */
	private void fillRequestCarInfo(ReservationRequest request){
		// Stock vehicles send ids and product line only, and their sell price is set later in
		// submitOrder from the field. Models send their own price and attributes, plus colours
		// when chosen.
		if (dataSourceId == 1) {
			if (vehicle != null) {
				request.setVehicleId(vehicle.getId());
				request.setModelId(vehicle.getModelId());
				request.setProductLine(vehicle.getProductLine());
			}
		} else {
			if (vehicleModel != null) {
				if (vehicleModel.getId() != null) {
					request.setModelId(NumberUtil.parseIntegerSafe(vehicleModel
							.getId()));
				}
				request.setProductLine(productLine);

				request.setSellPrice(new BigDecimal(vehicleModel.getPrice()));
				request.setServiceNature(vehicleModel.serviceNature);
				request.setServiceNatureId(vehicleModel.serviceNatureId);
				request.setHalfYear(vehicleModel.halfYear);// 半年风格类型
				request.setYear(vehicleModel.year);// 车辆年款
				if(!StringUtil.isEmpty(outColor)){
					request.setOutColor(outColor);
					// The exterior colour id is sent only with a non-empty colour name, while the
					// interior pair is keyed on its id instead.
					request.setOutColorId(NumberUtil.integerToLong(outColorId));									
				}
				if(!StringUtil.isEmpty(inColorId)){
					request.inColorId = NumberUtil.parseLongSafe(inColorId);
					request.inColor = inColor;
				}
			}
		}		
	}
	/**
	 * 提交人工预定单
	 */
	private void submitOrder() {
		ReservationRequest request = new ReservationRequest();
		// Edit mode sends the existing id and order number under tag 1060, and new orders use
		// 1034. An analytics event is logged either way.
		if(subscribeType == 529){
			//修改
			submitAction= 1060;
			request.setId(bookOrderId);
			request.setSubscribeOrderNo(bookOrderNo);
			MobclickAgent.onEvent(SubscribeOrderActivity.this, "SCHEDULE_ORDER_MOD");
		}else{
			//提交
			submitAction = 1034;
			MobclickAgent.onEvent(SubscribeOrderActivity.this, "SCHEDULE_ORDER_COMMIT");
		}
		fillRequestCarInfo(request);
		// A customer fetched under tag 1007 takes precedence over the member detail from the
		// intent.
		if(customerInfo != null){
			request.setMemberId(NumberUtil.parseIntegerSafe(customerInfo.id));	
		} else if(memberDetail != null){
			request.setMemberId(NumberUtil.parseIntegerSafe(memberDetail.member.getId()));
		}
		// Checks run in this order: customer type, name, enterprise contact and phone, id number,
		// stock sell price, transaction price, deposit, channel. The first failure shows a message
		// and returns without sending.
		if (!StringUtil.isEmpty(customerTypeView.getText().toString())) {
			request.typeCode = customerType;
			request.typeName = customerTypeView.getText().toString();
			final String name = memberNameEdit.getText().toString().trim();
			if(customerType==2){
				// 客户类型为企业时
				if (StringUtil.isEmpty(name)) {
					ToastUtil2.show(SubscribeOrderActivity.this,getString(R.string.check_order_enterprise));
					return;
				}
				request.memberName = name;
				if (!StringUtil.isEmpty(companyNameEdit.getText().toString().trim())) {
					request.person = companyNameEdit.getText().toString().trim();
				} else {
					ToastUtil2.show(SubscribeOrderActivity.this,getString(R.string.check_order_contacts));
					return;
				}
				if (!StringUtil.isEmpty(otherPhoneEdit.getText().toString().trim())) {
					request.tel = otherPhoneEdit.getText().toString().trim();
				} else {
					ToastUtil2.show(SubscribeOrderActivity.this,getString(R.string.check_other_contacts));
					return;
				}
				request.identityType = 3;
			}else if(customerType==1){
				// 客户类型为个人时
				if (StringUtil.isEmpty(name)) {
					ToastUtil2.show(SubscribeOrderActivity.this,getString(R.string.check_order_enterprise));
					return;
				}
				request.memberName = name;
				request.identityType = 1;
			}
			request.memberMobile = phoneView.getText().toString();
			request.identityTypeName = documentTypeView.getText().toString();
			if (!StringUtil.isEmpty(customerCodeEdit.getText().toString().trim())) {
				request.identityNo = customerCodeEdit.getText().toString().trim();
			} else {
				ToastUtil2.show(SubscribeOrderActivity.this,getString(R.string.check_order_code));
				return;
			}
			final String sellPriceText = sellPriceEdit.getText().toString().trim();
			if(dataSourceId == 1){
				if(TextUtils.isEmpty(sellPriceText)){
					ToastUtil2.show(SubscribeOrderActivity.this, getString(R.string.order_no_price));
					return;
				}	
				//BigDecimal类型，单位元
				request.setSellPrice(new BigDecimal(Double.valueOf(sellPriceText)*10000));//出售价格.	
			}
			
			if (promotionId != null) {
				request.setPromotionId(promotionId);	
			} 	
			if(promotionAmount != null)
			request.setPromotionMoney(promotionAmount);
			// finalPrice is only assigned by updateTransactionPrice once the sell price field held
			// a number; if it never did, finalPrice is still null and submission stops. A
			// value below 1 (in ten-thousands) stops submission.
			if(finalPrice == null || finalPrice<1){
				ToastUtil2.show(SubscribeOrderActivity.this, getString(R.string.transaction_price_please));
				return;
			}
			request.finalPrice=NumberUtil.scaleUp(finalPrice);
			//购置税
			final String vehicleTaxStr = taxationEdit.getText().toString().trim();
			// An empty tax field is sent as 0.
			Double vehicleTax = NumberUtil.parseDoubleSafe(StringUtil.isEmpty(vehicleTaxStr)?"0":vehicleTaxStr);
			request.setVehicleTax(vehicleTax);
			final String desposit = earnestView.getText().toString().trim();
			// The deposit must be a positive number; otherwise a message is shown and nothing is
			// sent.
			if (NumberUtil.isPositive(desposit)) {
				request.setDeposit(new BigDecimal(desposit));
				request.setBookBuyCarDate(reservationDateView.getText().toString().trim());
				if (!StringUtil.isEmpty(orderChannel)) {
					request.orderChannel = NumberUtil.parseIntegerSafe(orderChannel);
				} else {
					ToastUtil2.show(SubscribeOrderActivity.this, getString(R.string.subscribeorder_channel));
					return;
				}
				request.setOpType(1);
				// The department id is read from shared preferences with default 0 and cast to
				// String before parsing.
				Object dep = SharePreferenceUtil.getAttributeByKey(SubscribeOrderActivity.this, "deptId", 0);	
				request.deptId=NumberUtil.parseIntegerSafe((String)dep);
				// A scheme counts only with a non-zero processType; otherwise the installment
				// flag, first rate and stage are all sent as 0.
				if(scheme != null && scheme.processType != 0){
					request.setIsStrage(1);
					request.setFinSchemeDetailDTO(scheme);
				} else {
					request.setIsStrage(0);
					request.setFirstRate(0);
					request.setStrage(0);				
				}
				// Cleared just before sending and set back in onSuccess or onError, so repeated
				// taps cannot send twice.
				submittable = false;
				Pair pair = new Pair(submitAction, request);
				go((Integer) submitAction, pair, true, R.string.loading, false, false);
			} else {
				ToastUtil2.show(SubscribeOrderActivity.this, getString(R.string.subscribeorder_inputreservationearnest));
			}
		}else{
			ToastUtil2.show(SubscribeOrderActivity.this,getString(R.string.check_order_type));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data, such as a cancelled picker, are ignored, so the previous choice
		// stays.
		if (data != null) {
			switch (requestCode) {
			case 983:// 分期方案
				// A null scheme hides the row and clears the name. A scheme without a name shows
				// the row but keeps the old name text.
				scheme = (FinSchemeDetailDTO) data.getSerializableExtra("finPlanDetailBean");
				String schemeName = data.getStringExtra("SchemeName");
				if (scheme != null) {
					schemeDetailLayout.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(schemeName)) {
						highRatioView.setText(schemeName);
						break;
					}
				} else {
					schemeDetailLayout.setVisibility(View.GONE);
					highRatioView.setText("");
				}
				break;
			case 984:// 内饰颜色
				inColorId = data.getStringExtra("dictCode");
				inColor = data.getStringExtra("dictName");
				if(!StringUtil.isEmpty(inColor)){
					interiorColorView.setText(inColor);
				}
				
				break;
			case 982:// 外观颜色
				outColorId = data.getIntExtra("dataId", -1);
				outColor = data.getStringExtra("dataValue");
				if(!StringUtil.isEmpty(outColor)){
					bodyColorView.setText(outColor);
				}
				break;
			case 977:// 优惠活动
				promotion = (PromotionInfoVO) data.getSerializableExtra("lsitCheckedItems");
				if(promotion != null){
					// The promotion is applied only when its id differs from the current one.
					// Choosing the same promotion again keeps everything, including the scheme.
					if((promotionId == null && promotion.Id != null) || (promotion.Id != null && promotionId.intValue() != promotion.Id)){
						clearScheme();
						showOnSaleContainer();
						addOnSaleItem(promotion.type, promotion.name, promotion.amount + "");
						promotionId = promotion.Id;
						promotionAmount = promotion.amount+ "";
						promotionType = promotion.type + "";
						// Type 2 carries its own deposit, used when positive; other types restore
						// the default deposit.
						if (promotion.type == 2) {
							if (promotion.earnestMoney != null && promotion.earnestMoney > 0) {// 优惠是定金类型
								earnestView.setText(NumberUtil.doubleToString(promotion.earnestMoney));
							}
						} else {
							earnestView.setText(defaultDeposit);
						}
					}
				} else {
					// A null item means no promotion, so all promotion state, its row and the
					// scheme are dropped and the default deposit returns.
					promotionId = null;
					promotionAmount = null;
					promotionType = null;
					hideOnSaleContainer();
					clearScheme();
					earnestView.setText(defaultDeposit);
				}
				// Recomputed after every promotion result, even an unchanged one.
				updateTransactionPrice();
			}
		}
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// Every reply, including the deposit and channel loads, re-enables submission.
		submittable = true;
		// The tag is the request code given to go, so each case matches one request.
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1007:// 客户信息
			CustomerInfoResolver customer = (CustomerInfoResolver) response.getData();
			// Status 1001 is treated as success in every branch here; any other status shows the
			// message.
			if (customer.status == 1001) {
				customerInfo = customer.re;
				if (customerInfo != null) {
					fillCustomerInfo(customerInfo);
				}
			} else {
				ToastUtil2.show(this, customer.msg);
			}
			break;
		case 1034:// 提交预定单
			SubmitReservationOrderResolver submitReservationOrderResolver = (SubmitReservationOrderResolver) response.getData();
			// Only status 1001 counts as a created order here, like the other responses. The
			// message is shown in both cases.
			if (submitReservationOrderResolver.status == 1001) {
				Intent intent = new Intent(SubscribeOrderActivity.this, MyOrderDetailActivity.class);
				intent.putExtra("orderType", "advanceOrder");
				intent.putExtra("orderId", submitReservationOrderResolver.re);
				//订单来源(人工订单)
				intent.putExtra("targetClass", 1);
				intent.putExtra("scheduleOrderType", 524);
				// Clear-top closes any screens above an existing order detail screen; the edit
				// branch below sets no such flag and adds backType 1.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();				
			}
			ToastUtil2.show(SubscribeOrderActivity.this, "" + submitReservationOrderResolver.msg);
			break;
		case 1060://修改预定单成功
			ModifySubscribeOrderInfoResolver modifySubscribeOrderInfoResolver = (ModifySubscribeOrderInfoResolver) response.getData();
			if (modifySubscribeOrderInfoResolver.status == 1001) {
				Intent intent = new Intent(SubscribeOrderActivity.this, MyOrderDetailActivity.class);
				intent.putExtra("orderType", "advanceOrder");
				if(!StringUtil.isEmpty(bookOrderId+""))
				intent.putExtra("orderId", bookOrderId);
				//订单来源(人工订单)
				intent.putExtra("targetClass", 1);
				intent.putExtra("backType", 1);
				//订单类型
				intent.putExtra("scheduleOrderType", 524);
				startActivity(intent);
				finish();
			} else {
				ToastUtil2.show(this, modifySubscribeOrderInfoResolver.msg);
			}
			break;
		case 1071:// 默认定金
			DefaultDepositResolver depositResolver = (DefaultDepositResolver) response
					.getData();
			
			if (depositResolver.status == 1001) {
				if (depositResolver.re != null){
					defaultDeposit = depositResolver.re.desposit;
					
					// In edit mode the deposit restored from the intent is kept; only new orders
					// show the default.
					if(subscribeType != 529 && !StringUtil.isEmpty(defaultDeposit))
						earnestView.setText(defaultDeposit);
	
				}
			
			} else {
				ToastUtil2.show(this, depositResolver.msg);
			}
			break;
		case 1072: // 订单渠道
			OrderChannelResolver resolver = (OrderChannelResolver) response.getData();
			if (resolver.status == 1001) {
				// An empty list is stored, so later taps show the no-channel notice; a null list
				// leaves channels unset, so the next tap requests again.
				channels = resolver.re;
				if (channels != null && channels.size() > 0) {
					buildChannelLists();
					// Opens the picker only when a tap arrived before the list did.
					if (pendingChannelPick)
						showChannelDialog();
				}
			} else
				ToastUtil2.show(this, resolver.msg);
			break;
		}
	}

	/*
	 * =================================== 下面为请求默认定金，订单渠道，选择渠道的代码
	 * ===================================
	 */
	
	private boolean pendingChannelPick;
	private List<OrderChannelResolver.OrderChannelBean> channels;
	private ArrayList<String> channelNames;
	private ArrayList<String> channelCodes;
	
	/**
	 * Tag 1071; the reply sets defaultDeposit.
	 */
	private void requestDefaultDeposit(){
		DefaultDepositRequest request = new DefaultDepositRequest();
		go(1071, new Pair(1071, request), true,R.string.loading, false, false);
	}
	
	private void requestOrderChannels() {
		OrderChannelRequest request = new OrderChannelRequest();
		go(1072, new Pair(1072, request), true, R.string.loading, false, false);
	}
	
	private void showChannelDialog() {
		// 544 comes back as requestCode in onResponse, where the chosen position indexes
		// channelCodes.
		new SelectDialog(this, channelNames, 544, this).show();
	}

	/**
	 * Names and codes are built in parallel, so a dialog position maps to the matching code. The
	 * entry with code "503" becomes the preselected channel and overwrites any earlier choice.
	 */
	private void buildChannelLists() {
		channelNames = new ArrayList<String>();
		channelCodes = new ArrayList<String>();
		for (OrderChannelResolver.OrderChannelBean bean : channels) {
			channelNames.add(bean.dictName);
			channelCodes.add(bean.dictCode);
			if(bean.dictCode.equals("503")){
				orderChannelView.setText(bean.dictName);
				orderChannel = bean.dictCode;
			}
		}
	}
	
	@Override
	public void onResponse(int position, String content,ArrayList<String> otherButtonTitles, int requestCode) {
		switch (requestCode) {
		case 544:// 订单渠道
			// Only a change to a different channel resets anything; because promotions depend on
			// the channel, the promotion, its price effect and the scheme are all cleared and the
			// default deposit is restored. When orderChannel is still null the selection is
			// applied.
			if (orderChannel == null || !orderChannel.equals(channelCodes.get(position))) {
				earnestView.setText(defaultDeposit);
				orderChannelView.setText(content);
				orderChannel = channelCodes.get(position);
				promotionId = null;
				promotionAmount = null;
				promotionType = null;
				hideOnSaleContainer();
				clearScheme();
				updateTransactionPrice();
			}
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// A failed request also re-enables submission, so the user can try again.
		submittable = true;
	}

}
