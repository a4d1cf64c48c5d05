/*
 * Edits an existing customer record. On creation it requests the customer's details using the
 * mobile and id from the launching intent, fills the form from the reply, and lets the user change
 * type, gender, identity document, source, channel, region, part-time promoter and linked
 * marketing activities before sending a save request. Both requests go through the base class's go
 * call with a numeric tag (1007 to load, 1008 to save), and onSuccess dispatches on that tag.
 * Picker screens return through onActivityResult by request code, while marketing gifts arrive
 * through onNewIntent. activityIds and giftIds are parallel lists shared by the gift rows, the
 * save payload and the marketing picker.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.order.PickCityActivity;
import com.app.bean.ActivityGiftBean;
import com.app.bean.CustomerInfoBean;
import com.app.bean.OnGiftMarketingBean;
import com.app.bean.request.CustomerInfoRequest;
import com.app.bean.request.SaveCustomerRequest;
import com.app.bean.resolver.CustomerInfoResolver;
import com.app.bean.resolver.SaveCustomerResolver;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.util.ViewDecorator;
import com.app.impl.BaseFragmentActivity;
import com.app.view.ContainsEmojiEditText;
import com.app.view.BottomListDialog;
import com.framework.util.SharePreferenceUtil;
import com.framework.util.ToastUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the pickers and the save button, and as the single
 * TextWatcher for both the detail-address and remarks fields, so onTextChanged runs for edits in
 * either one.
 */
public class EditCustomerActivity extends BaseFragmentActivity implements TextWatcher, OnClickListener {
	/**
	 * Region ids come from the loaded record or from the region picker (request 935) and are sent
	 * unchanged on save; the picker falls back to 0 for a missing extra.
	 */
	private int provinceId, cityId, countyId;
	private TextView typeText, genderText;
	private EditText memberNameEdit;
	private TextView mobileText, sourceText,channelText,remarksCountText,totalText;
	private TextView addressText, codeTypeText;
	private ContainsEmojiEditText remarksEdit, personEdit, weixinEdit, emailEdit,  detailAddressEdit,telEdit;
	private EditText codeEdit;

	private Button saveButton;
	private LinearLayout telLayout, personLayout,marketingLayout;

	/**
	 * "-1" stands for no source chosen until fillForm or the source picker replaces it; it is
	 * passed to the source screen as the current choice.
	 */
	private String sourceId = "-1";

	private int selectedIndex = -1;
	
	/**
	 * Only infoSourceCode starts as "-1"; sourceName stays null until the source picker returns.
	 */
	private String sourceName,infoSourceCode = "-1";
	private TextView  partJobPhoneText,partJobNameText ;
	private TextView addMarketingText;
	private int giftCount= 0;
	/**
	 * Index i of activityIds pairs with index i of giftIds, and giftIds holds null where an
	 * activity has no gift, so every add or remove must touch both lists at the same index.
	 */
	private ArrayList<Integer> activityIds = new ArrayList<>();
	private ArrayList<Integer> giftIds = new ArrayList<>();

	/**
	 * Copied from the loaded record; when it equals 1, saving also requires a document-type label
	 * and a document number.
	 */
	private Integer existBargain = 0;

	protected String getTitleText() {
		return getString(R.string.editcustomer_title);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_edit_customer_info;
	}

	@Override
	public void onCreateContent(Bundle bundle) {
		setTitleText(getTitleText());

		findViews();
		bindListeners();
		loadCustomerInfo();
	}

	private void bindListeners() {
		saveButton.setOnClickListener(this);
		typeText.setOnClickListener(this);
		codeEdit.setOnClickListener(this);
		genderText.setOnClickListener(this);
		mobileText.setOnClickListener(this);
		addressText.setOnClickListener(this);
		channelText.setOnClickListener(this);
		detailAddressEdit.addTextChangedListener(this);
		remarksEdit.addTextChangedListener(this);
		addMarketingText.setOnClickListener(this);
	}

	private void findViews() {
		typeText = (TextView) findViewById(R.id.add_customer_type);
		codeEdit = (EditText) findViewById(R.id.add_customer_code);
		memberNameEdit = (EditText) findViewById(R.id.add_customer_memberName);
		genderText = (TextView) findViewById(R.id.add_customer_gender);
		mobileText = (TextView) findViewById(R.id.add_customer_tele_1);
		sourceText = (TextView) findViewById(R.id.add_customer_source);
		channelText = (TextView) findViewById(R.id.add_customer_qudao);
		channelText.setVisibility(View.VISIBLE);
		weixinEdit = (ContainsEmojiEditText) findViewById(R.id.add_customer_weixin);
		weixinEdit.setVisibility(View.VISIBLE);
		emailEdit = (ContainsEmojiEditText) findViewById(R.id.add_customer_email);
		emailEdit.setVisibility(View.VISIBLE);
		addressText = (TextView) findViewById(R.id.add_customer_address);
		codeTypeText = (TextView)findViewById(R.id.add_customer_codetype);
		addressText.setVisibility(View.VISIBLE);
		saveButton = (Button) findViewById(R.id.saveButton);
		detailAddressEdit = (ContainsEmojiEditText) findViewById(R.id.add_customer_detail_address);
		totalText = (TextView) findViewById(R.id.strTotal);
		remarksEdit = (ContainsEmojiEditText) findViewById(R.id.custome_remarks_edit);
		remarksCountText  = (TextView) findViewById(R.id.custome_remarks_number);
		personLayout = (LinearLayout)findViewById(R.id.ll_customer_person);
		personEdit = (ContainsEmojiEditText) findViewById(R.id.add_customer_person);
		telLayout = (LinearLayout)findViewById(R.id.ll_tel_number);
		telEdit = (ContainsEmojiEditText) findViewById(R.id.add_tel_number);
		
		partJobPhoneText = (TextView) findViewById(R.id.part_job_phone);
		partJobNameText = (TextView) findViewById(R.id.part_job_name);
		marketingLayout = (LinearLayout) findViewById(R.id.ll_marketing_activity);
		addMarketingText = (TextView) findViewById(R.id.add);
		
		ViewDecorator.decorate(this, sourceText, -1);

		setupCodeKeyListener();
	}

	private void setupCodeKeyListener() {
		// The accepted characters are read from the input_character string resource on each call,
		// so editing that resource changes what the document-number field accepts.
		codeEdit.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				Resources res =getResources();
				String str = res.getString(R.string.input_character);

				return str.toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
		});
	}

	

	/**
	 * Index 1 is the first item and 2 the second item set in onClick (personal, then enterprise);
	 * any other index changes nothing. Personal hides the contact and phone rows, resets the
	 * document label to editcustomer_sfz and sets typeCode 1, while enterprise shows those rows,
	 * fixes the label to editcustomer_yyzz, makes it unclickable and sets typeCode 2.
	 */
	private BottomListDialog.OptionListener typeChoiceListener = new BottomListDialog.OptionListener() {
		@Override
		public void onOptionSelected(int index, String text) {
			switch (index) {
				case 1:
					typeText.setText(text);
					personLayout.setVisibility(View.GONE);
					telLayout.setVisibility(View.GONE);
					typeText.setText(text);
					memberNameEdit.setHint(getString(R.string.edit_customers_memberName));
					codeTypeText.setClickable(true);
					codeTypeText.setText(R.string.editcustomer_sfz);
					codeTypeValue = 1;
					typeCode = 1;
					break;
				case 2:
					typeText.setText(text);
					personLayout.setVisibility(View.VISIBLE);
					telLayout.setVisibility(View.VISIBLE);
					typeText.setText(text);
					memberNameEdit.setHint(getString(R.string.add_customer));
					codeTypeText.setClickable(false);
					codeTypeText.setText(R.string.editcustomer_yyzz);
					typeCode = 2;
					break;
			}
		}
	};

	/**
	 * Written by the listeners, but saveCustomer derives identityType from the codeTypeText label,
	 * not from this value.
	 */
	private int codeTypeValue = -1;
	/**
	 * saveCustomer reads the gender label text rather than this value.
	 */
	private int genderValue = 0;

	/**
	 * Maps the first dialog item to 0 and the second to 1; other indices leave the label and value
	 * unchanged.
	 */
	private BottomListDialog.OptionListener genderChoiceListener = new BottomListDialog.OptionListener() {
		@Override
		public void onOptionSelected(int index, String text) {
			switch (index) {
				case 1:
					genderText.setText(text);
					genderValue = 0;
					break;
				case 2:
					genderText.setText(text);
					genderValue = 1;
					break;
			}
		}
	};

	/**
	 * Stays -1 until fillForm parses the loaded type; 2 marks an enterprise and makes saving
	 * require a contact person and a phone.
	 */
	private int typeCode = -1;

	/**
	 * Maps option 1 to codeTypeValue 1 and option 2 to 2, updating the label to match; other
	 * indices are ignored.
	 */
	private BottomListDialog.OptionListener codeTypeChoiceListener = new BottomListDialog.OptionListener() {
		@Override
		public void onOptionSelected(int index, String text) {
			switch (index) {
				case 1:
					codeTypeText.setText(text);
					codeTypeValue = 1;
					break;
				case 2:
					codeTypeText.setText(text);
					codeTypeValue = 2;
					break;
			}
		}
	};

	private void loadCustomerInfo() {
		Intent intent = getIntent();
		// The tag is both the Pair key and the value onSuccess switches on, so it must match case
		// 1007 there.
		final Integer tag = 1007;
		CustomerInfoRequest service = new CustomerInfoRequest();
		service.mobile = intent.getStringExtra("mobile");
		service.Id = intent.getStringExtra("id");
		go(tag, new Pair(tag, service), true, R.string.saving, false, false);
	}

	/**
	 * Validates in a fixed order and stops at the first failure with a toast, so no request is
	 * sent: member name, then for enterprises the contact person and phone, then the document type
	 * and number when existBargain is 1, then the part-time promoter pair.
	 */
	private void saveCustomer() {
		final Integer tag = 1008;
		SaveCustomerRequest service = new SaveCustomerRequest();
		service.id = getIntent().getStringExtra("id");
		service.typeCode = typeCode;
		if (TextUtils.isEmpty(memberNameEdit.getText().toString().trim())) {
			ToastUtil2.show(this, getString(R.string.check_order_enterprise));
		} else {
			service.memberName = memberNameEdit.getText().toString().trim();
				if (typeCode == 2) {
					// Enterprises start with identityType 3; the label check below can replace it.
					service.identityType =3;
					if (StringUtil.isEmpty(personEdit.getText().toString().trim())) {
						ToastUtil2.show(this, getString(R.string.check_order_contacts));
						return ;
					} else {
						service.person = personEdit.getText().toString().trim();
					}
					if (StringUtil.isEmpty(telEdit.getText().toString().trim())) {
						ToastUtil2.show(this, getString(R.string.check_other_contacts));
						return ;
					} else {
						service.tel = telEdit.getText().toString().trim();
					}
				}
				String codeTypeStr = codeTypeText.getText().toString().trim();
				if(existBargain==1){
				
					if (StringUtil.isEmpty(codeTypeStr)) {
						ToastUtil2.show(this, getString(R.string.check_order_certificatetype));
						return ;
					}				
					if (StringUtil.isEmpty(codeEdit.getText().toString().trim())) {
						ToastUtil2.show(this, getString(R.string.check_order_code));
						return ;
					} 
				}
								
				// identityType follows the displayed label: the editcustomer_sfz text gives 1 and
				// the editcustomer_yyzz text gives 3, while any other label keeps the earlier
				// value.
				if(codeTypeStr.equals(getString(R.string.editcustomer_sfz))){
					service.identityType = 1;
				}else if(codeTypeStr.equals(getString(R.string.editcustomer_yyzz))){
					service.identityType = 3;
				}
				
				service.identityNo = codeEdit.getText().toString().trim();
				// sex is 0 for the editcustomer_man label and 1 for editcustomer_women; an empty
				// label or any other text, such as the editcustomer_buqueding label set by
				// fillForm, sends 2.
				if(!TextUtils.isEmpty(genderText.getText())){
					if (genderText.getText().equals(getString(R.string.editcustomer_man))) {
						service.sex = 0;
					} else if(genderText.getText().equals(getString(R.string.editcustomer_women))) {
						service.sex = 1;
					}else{
						service.sex = 2;
					}
				}else{
					service.sex = 2;
				}
				service.remarks = remarksEdit.getText().toString().trim();
				service.mobile = mobileText.getText().toString();
				service.source = sourceId;
				service.weixin =  weixinEdit.getText().toString();
				service.email = emailEdit.getText().toString();

				service.address = detailAddressEdit.getText().toString();
				// Every save from this screen sends operation type "2".
				service.opType = "2";
				service.infoSource = infoSourceCode;
				// The department id is read from shared preferences under "deptId".
				service.deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
				service.provinceId = provinceId;
				service.cityId = cityId;
				service.countyId = countyId;
				String jobPhone = partJobPhoneText.getText().toString().trim();
				String jobName = partJobNameText.getText().toString().trim();
				// The promoter fields must be both empty or hold a phone of at least 11 characters
				// plus a name. For example, phone "1380013" (7 characters) shows warnt_job_phone,
				// and an 11-digit phone with an empty name shows warnt_job_name; only the final
				// branch sends the request.
				if(!StringUtil.isEmpty(jobPhone) && jobPhone.length()<11){
					ToastUtil2.show(this, getString(R.string.warnt_job_phone));
				}else if(!StringUtil.isEmpty(jobPhone)&&StringUtil.isEmpty(jobName)){
					ToastUtil2.show(this, getString(R.string.warnt_job_name));
				}else if(StringUtil.isEmpty(jobPhone)&&!StringUtil.isEmpty(jobName)){
					ToastUtil2.show(this, getString(R.string.warnt_input_job_phone));
				}else{
					
					 service.partTimersMobile = jobPhone;
					 service.groundPromotionName = jobName;
					 service.activityGiftList = buildGiftList();
					go(tag, new Pair(tag, service), true, R.string.saving, false, false);
				}
			}
		
	}

	/**
	 * Pairs activityIds[i] with giftIds[i]. A null gift id leaves giftId unset, and an item that
	 * throws (for example, when giftIds is shorter) is logged and skipped. The result is empty
	 * rather than null when there are no activities.
	 */
	private List<ActivityGiftBean> buildGiftList() {
		List<ActivityGiftBean> giftList = new ArrayList<>();
		if (activityIds != null && activityIds.size() > 0) {
			for (int i =0; i<activityIds.size(); i++) {
				try {
					ActivityGiftBean gift = new ActivityGiftBean();
					gift.activityId = activityIds.get(i).longValue();
					if (giftIds.get(i) != null) {
						gift.giftId = giftIds.get(i).longValue();
					}

					giftList.add(gift);
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		return giftList;
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);

		// Status 1001 counts as success for both replies; any other status shows the server's msg.
		final int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {
			case 1008:
				SaveCustomerResolver resolver = (SaveCustomerResolver) response.getData();
				if (resolver.status == 1001) {
					ToastUtil2.show(this, getString(R.string.editcustomer_savesuccess));
					Intent intent = getIntent();
					String mobile = intent.getStringExtra("mobile");
					String id = intent.getStringExtra("id");
					Intent backIntent = new Intent();
					backIntent.putExtra("id", id);
					backIntent.putExtra("mobile", mobile);
					// Returns result code 980 with the original id and mobile extras so the caller
					// can identify which customer changed.
					setResult(980, backIntent);
					finish();
				} else {
					ToastUtil2.show(this, resolver.msg);
				}
				break;
			case 1007:
				CustomerInfoResolver customerInfoResolver = (CustomerInfoResolver) response.getData();
				if (customerInfoResolver.status == 1001) {
					CustomerInfoBean bean = customerInfoResolver.re;
					if (bean != null) {
						fillForm(bean);
					}
				} else {
					ToastUtil2.show(this, customerInfoResolver.msg);
				}
				break;
		}
	}

	/**
	 * Integer.parseInt throws if typeCode is not numeric. codeEdit is set several times, but
	 * identityNo is always the final value. A typeCode of "2" selects the enterprise layout, and
	 * every other value selects the personal one.
	 */
	private void fillForm(CustomerInfoBean bean) {
		typeText.setText(bean.typeName);
		typeCode = Integer.parseInt(bean.typeCode);

		if (bean.sex.equals("0")) {
			genderText.setText(getString(R.string.editcustomer_man));
		} else if (bean.sex.equals("1")) {
			genderText.setText(getString(R.string.editcustomer_women));
		} else {
			genderText.setText(R.string.editcustomer_buqueding);
		}
		
		codeEdit.setText(bean.code);
		mobileText.setText(bean.mobile);
		sourceText.setText(bean.sourceName);
		channelText.setText(bean.InfoSourceName);
		weixinEdit.setText(bean.weixin);
		emailEdit.setText(bean.email);
		// The three region names are joined with no separator.
		String addressStr = bean.province + bean.city + bean.county;
		addressText.setText(addressStr);
		// A null address or remark shows as empty text instead of the word "null".
		detailAddressEdit.setText(bean.address == null ? "" : "" + bean.address);
		remarksEdit.setText(bean.remarks == null ? "" : ""+bean.remarks);

		codeEdit.setText(bean.identityNo);
		if(!StringUtil.isEmpty(bean.memberName)){
			memberNameEdit.setText(bean.memberName);
		}
		if(bean.typeCode.equals("2")){
			codeTypeText.setText(R.string.editcustomer_yyzz);
			codeEdit.setText(bean.identityNo);
			personLayout.setVisibility(View.VISIBLE);
			telLayout.setVisibility(View.VISIBLE);
			if(!StringUtil.isEmpty(bean.person)){
				personEdit.setText(bean.person);
			}
			if(!StringUtil.isEmpty(bean.tel)){
				telEdit.setText(bean.tel);
			}
		}
		else{
			personLayout.setVisibility(View.GONE);
			telLayout.setVisibility(View.GONE);
			memberNameEdit.setText(bean.memberName);
			codeTypeText.setText(R.string.editcustomer_sfz);
			codeEdit.setText(bean.identityNo);
		}
		
		if(!StringUtil.isEmpty(bean.partTimersMobile)){
			partJobPhoneText.setText(bean.partTimersMobile);
		}else{
			partJobPhoneText.setText("");
		}
		if(!StringUtil.isEmpty(bean.groundPromotionName)){
			partJobNameText.setText(bean.groundPromotionName);
		}else{
			partJobNameText.setText("");
		}

		// Loaded activities get rows without a delete control, and each non-null entry is appended
		// to both id lists.
		if (bean.activityGiftList != null && bean.activityGiftList.size() > 0) {
			for (ActivityGiftBean bao : bean.activityGiftList) {
				if (bao != null) {
					addGiftView(bao);

					try {
						activityIds.add(bao.activityId.intValue());
						// keep both lists aligned when an activity has no gift
						if (bao.giftId != null)
							giftIds.add(bao.giftId.intValue());
						else
							giftIds.add(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Copying these ids means a save made without reopening the pickers resends the loaded
		// values.
		sourceId = bean.sourceCode;
		infoSourceCode = bean.infoSourceCode;
		provinceId = bean.provinceId;
		cityId = bean.cityId;
		countyId = bean.countyId;
		existBargain = bean.existBargain;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, even when the clicked view does not use it.
		final BottomListDialog choiceDialog = new BottomListDialog(this);

		switch (v.getId()) {
			case R.id.add_customer_type:
				choiceDialog.setItems(new String[] { getString(R.string.editcustomer_personal), getString(R.string.editcustomer_enterprise) });
				choiceDialog.setListener(this.typeChoiceListener);
				choiceDialog.show();
				break;
			case R.id.add_customer_gender:
				choiceDialog.setItems(new String[] { getString(R.string.editcustomer_man), getString(R.string.editcustomer_women) });
				choiceDialog.setListener(this.genderChoiceListener);
				choiceDialog.show();
				break;
			case R.id.add_customer_source:
				Intent i = new Intent(EditCustomerActivity.this, CustomerSourceActivity.class);
				i.putExtra("source", sourceId);
				// Request codes 988 (source), 966 (channel) and 935 (region) must match the cases
				// in onActivityResult.
				startActivityForResult(i, 988);
				break;
			case R.id.add_customer_qudao:
				Intent iQudao = new Intent(EditCustomerActivity.this, CustomersChannelActivity.class);
				iQudao.putExtra("channel", infoSourceCode);
				startActivityForResult(iQudao, 966);
				break;

			case R.id.saveButton:
				saveCustomer();
				break;
			case R.id.add_customer_address:
				Intent intent = new Intent(EditCustomerActivity.this, PickCityActivity.class);
				startActivityForResult(intent, 935);
				break;
			case R.id.add:
				// The analytics event is recorded before the marketing screen opens.
				MobclickAgent.onEvent(getApplicationContext(), "EDIT_CUSTOMER_ADD_MARKETIN");
				openMarketing();
				break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A chosen gift arrives as a serializable "gift_key" extra. Once 10 activities are
			// linked, further gifts are refused with a toast; otherwise a removable row is added
			// and both id lists are extended, with a null gift id stored as null to keep the lists
			// aligned.
			OnGiftMarketingBean bean = (OnGiftMarketingBean)intent.getSerializableExtra("gift_key");
			if (bean != null) {
				if (activityIds.size() >= 10) {
					ToastUtil2.show(this, getString(R.string.addmarketactivity_surpasses));
				} else {
					addGiftItem(bean, bean.offlineActivityId.intValue());
					try {
						activityIds.add(bean.offlineActivityId.intValue());
						if (bean.id != null)
							giftIds.add(bean.id.intValue());
						else
							giftIds.add(null);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}
	
	
	
	private void openMarketing() {
		// Passes the current activity ids as "marketingId" with type 2 and does not wait for a
		// result; a returned gift is handled in onNewIntent.
		Intent intent = new Intent(this, MarketingActivity.class);
		intent.putIntegerArrayListExtra("marketingId", activityIds);
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	/**
	 * The row number is the child count before adding plus one, so with two existing rows the new
	 * label is "活动3"; the delete control is hidden.
	 */
	private void addGiftView(ActivityGiftBean item) {
		final LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.marketing_activity_item, null);

		TextView activityTextView = (TextView)contentView.findViewById(R.id.activity);
		TextView activityNameTextView = (TextView)contentView.findViewById(R.id.activity_name);
		TextView giftNameTextView = (TextView)contentView.findViewById(R.id.gift_name);


		if (!StringUtil.isEmpty(item.activityName)) {
			activityNameTextView.setText(item.activityName);
		} else {
			activityNameTextView.setText("");
		}
		if (!StringUtil.isEmpty(item.giftName)) {
			giftNameTextView.setText(item.giftName);
		} else {
			giftNameTextView.setText("");
		}




		View view = contentView.findViewById(R.id.dotted_line);
		TextView deleteTextView = (TextView)contentView.findViewById(R.id.delete);
		deleteTextView.setVisibility(View.GONE);
		activityTextView.setText("活动" + (marketingLayout.getChildCount() + 1));



		marketingLayout.addView(contentView);
		updateDividers(marketingLayout, view);
	}



	/**
	 * activityId is captured so the delete handler can find this row's entries in the id lists.
	 */
	private void addGiftItem(final OnGiftMarketingBean item, final Integer activityId) {
		final LayoutInflater inflater = getLayoutInflater();
		final View contentView = inflater.inflate(R.layout.marketing_activity_item, null);

		TextView activityTextView = (TextView)contentView.findViewById(R.id.activity);
		TextView activityNameTextView = (TextView)contentView.findViewById(R.id.activity_name);
		TextView giftNameTextView = (TextView)contentView.findViewById(R.id.gift_name);


		if (!StringUtil.isEmpty(item.offlineActivityName)) {
			activityNameTextView.setText(item.offlineActivityName);
		} else {
			activityNameTextView.setText("");
		}
		if (!StringUtil.isEmpty(item.giftName)) {
			giftNameTextView.setText(item.giftName);
		} else {
			giftNameTextView.setText("");
		}

		final View view = contentView.findViewById(R.id.dotted_line);
		final TextView deleteTextView = (TextView)contentView.findViewById(R.id.delete);
		activityTextView.setText("活动" + (marketingLayout.getChildCount() + 1));
		deleteTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (marketingLayout != null) {

					marketingLayout.removeView(contentView);
					// Walks backwards and removes every index whose activity id matches, so
					// earlier removals never shift indices still to be visited; giftIds loses the
					// same index. For example, ids [5,7,5] with 5 deleted remove index 2 and then
					// 0, leaving [7].
					for (int j=activityIds.size()-1; j>= 0; j--) {
						if (activityIds.get(j).equals(activityId)) {
							try {
								activityIds.remove(j);
								giftIds.remove(j);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					updateDividers(marketingLayout, view);
					// Renumbers the remaining rows from 1 so the labels stay consecutive after a
					// deletion.
					for (int j= 0; j< marketingLayout.getChildCount(); j++) {
						View subView = marketingLayout.getChildAt(j);
						if (subView != null) {
							TextView subActT = (TextView)subView.findViewById(R.id.activity);
							if (subActT != null)
								subActT.setText("活动" + (j + 1));
						}
					}
					// Hides the whole section once the last row is gone.
					if (marketingLayout != null && marketingLayout.getChildCount() == 0)
						marketingLayout.setVisibility(View.GONE);

					ToastUtil.makeText(EditCustomerActivity.this, "已删除");

				}

			}
		});

		marketingLayout.addView(contentView);
		updateDividers(marketingLayout, view);
	}

	/**
	 * The new row's divider is shown first, then hidden again if that row is last. Every earlier
	 * row's divider is then shown. For example, when a third row is added, rows 0 and 1 show their
	 * dividers and row 2 hides its own.
	 */
	private void updateDividers(LinearLayout layout, View view) {
		if (layout != null) {
			if (layout.getChildCount() == 0) {
				view.setVisibility(View.GONE);
			} else if(layout.getChildCount() >= 1) {
				view.setVisibility(View.VISIBLE);

				View childAt = layout.getChildAt(layout.getChildCount() - 1);
				if (childAt != null) {
					View dv = childAt.findViewById(R.id.dotted_line);
					if (dv != null)
						dv.setVisibility(View.GONE);
				}

				if (layout.getChildCount() >= 2) {
					for (int i=0; i<layout.getChildCount()-1; i++)  {
						View cView = layout.getChildAt(i);
						if (cView != null) {
							View dv = cView.findViewById(R.id.dotted_line);
							if (dv != null)
								dv.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * The "%" is replaced by a character count, so a count of 12 displays as "12/100".
	 */
	String	percentFormat  = "%/100";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
				case 935:

					addressText.setText(data.getStringExtra("area"));
					// A missing region id falls back to 0.
					provinceId = data.getIntExtra("proId", 0);
					cityId = data.getIntExtra("cityId", 0);
					countyId = data.getIntExtra("areaId", 0);
					break;
				case 988:
					sourceName = data.getStringExtra("source");
					sourceId=data.getStringExtra("sourceId");
					sourceText.setText(sourceName);
					break;
				case 966:
					channelText.setText(data.getStringExtra("channel"));
					infoSourceCode = data.getStringExtra("channelId");

					break;
			}

		}
	}
	/**
	 * Required by TextWatcher; no work is needed before a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * what 1 updates the detail-address counter and what 2 updates the remarks counter, in both
	 * cases using percentFormat.
	 */
	Handler countHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				totalText.setText( percentFormat.replace("%", msg.obj + "") );
			}
			if (msg.what == 2) {
				remarksCountText.setText( percentFormat.replace("%", msg.obj + "") );
			}
		}
	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int countTextEntred = detailAddressEdit.getText().length();
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = countTextEntred;
		countHandler.sendMessage(msg);
		int countTextEntred2 = remarksEdit.getText().length();
		if (countTextEntred2>=0) {
			Message msg2 = Message.obtain();
			msg2.what = 2;
			msg2.obj = countTextEntred2;
			countHandler.sendMessage(msg2);
		}
	}

	/**
	 * Required by TextWatcher; the counts are already posted in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
