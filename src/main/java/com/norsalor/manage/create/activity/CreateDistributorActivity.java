/*
 * Form screen for creating a distributor. The user chooses a personal or organization type from a
 * bottom list, picks the area in DistributorPickCityActivity (request code 935), and fills in
 * dates through a date picker; onActivityResult and the picker callbacks store these choices in
 * fields and TextViews. The save button runs validateInput and, if it passes, submitCreate builds
 * a CreateDistributorRequest and sends it through go with tag 1083. onSuccess reads the result for
 * that tag and, on status 1001, reopens DistributionHomepageActivity with CLEAR_TOP, reports the
 * location and finishes. A keyboard state listener hides the save button when it reports type 1.
 */
package com.norsalor.manage.create.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.BottomListDialog;
import com.app.view.ContainsEmojiEditText;
import com.norsalor.location.AppConfig;
import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.imagepicker.FormatValidator;
import com.norsalor.manage.address.DistributorPickCityActivity;
import com.norsalor.manage.create.http.CreateDistributorRequest;
import com.norsalor.manage.create.http.CreateDistributorResolver;
import com.norsalor.views.DateChooseDialog;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.KeyBoardLinerLayout;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;

/**
 * [渠道商—新建渠道商]
 */
public class CreateDistributorActivity extends BaseFragmentActivity implements
		View.OnClickListener, KeyBoardLinerLayout.KeyBoardStateListener {
	private LinearLayout idEndLayout, idStartLayout, licenseStartLayout;
	private LinearLayout licenseEndLayout, contactLayout;
	private TextView idEndView, idStartView, natureView, addressView;
	private TextView licenseEndView, licenseStartView;
	private TextView totalText;
	private ContainsEmojiEditText idCardEdit, contactEdit, contactEmailEdit;
	private ContainsEmojiEditText contactPhoneEdit, licenseEdit, phoneEdit;
	private ContainsEmojiEditText nameEdit, detailAddressEdit;
	private View licenseDivider;
	private Button saveButton;
	private DistributeTitleLayout titleBar;
	private KeyBoardLinerLayout keyBoardLayout;
	/**
	 * Set from the city picker result. Because getIntExtra defaults to 0, these are non-null after
	 * any pick even if an extra is missing, and they stay null until the first pick. opType
	 * decides which location data submitCreate sends.
	 */
	private Integer provinceId, cityId, districtId, opType;
	/**
	 * Names and codes from the city picker; areaCode and geocode are sent only when opType is 2,
	 * while the names are always sent.
	 */
	private String provinceName, cityName, districtName, areaCode, geocode;

	@Override
	public int getContentViewID() {
		return R.layout.activity_create_distributor;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		initComponents();
	}

	/**
	 * Title bar, then views, then listeners: bindListeners needs the views that initViews looks
	 * up.
	 */
	private void initComponents() {
		initTitleBar();
		initViews();
		bindListeners();
	}

	private void initTitleBar() {
		titleBar = (DistributeTitleLayout) findViewById(R.id.title_bar);
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateDistributorActivity.this.finish();
			}
		});
	}

	private void initViews() {
		keyBoardLayout = (KeyBoardLinerLayout) findViewById(R.id.content_layout);
		natureView = (TextView) findViewById(R.id.tv_distributor_nature);
		nameEdit = (ContainsEmojiEditText) findViewById(R.id.et_distributor_name);
		phoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_organization_tele);
		licenseEdit = (ContainsEmojiEditText) findViewById(R.id.et_business_licence);
		licenseStartLayout = (LinearLayout) findViewById(R.id.ll_licence_start_time);
		licenseEndLayout = (LinearLayout) findViewById(R.id.ll_licence_end_time);
		licenseStartView = (TextView) findViewById(R.id.tv_licence_start_time);
		licenseEndView = (TextView) findViewById(R.id.tv_licence_end_time);
		licenseDivider = findViewById(R.id.v_distributor_licence);
		addressView = (TextView) findViewById(R.id.tv_address);
		detailAddressEdit = (ContainsEmojiEditText) findViewById(R.id.et_detail_location);
		totalText = (TextView) findViewById(R.id.strTotal);
		contactEdit = (ContainsEmojiEditText) findViewById(R.id.et_contact);
		contactPhoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_contact_phone);
		contactEmailEdit = (ContainsEmojiEditText) findViewById(R.id.et_contact_email);
		idCardEdit = (ContainsEmojiEditText) findViewById(R.id.et_id_card);
		idStartLayout = (LinearLayout) findViewById(R.id.ll_id_start_time);
		idEndLayout = (LinearLayout) findViewById(R.id.ll_id_end_time);
		idStartView = (TextView) findViewById(R.id.tv_id_start_time);
		idEndView = (TextView) findViewById(R.id.tv_id_end_time);
		contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
		saveButton = (Button) findViewById(R.id.btn_save);

	}

	private void bindListeners() {
		natureView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		licenseStartLayout.setOnClickListener(this);
		licenseEndLayout.setOnClickListener(this);
		idStartLayout.setOnClickListener(this);
		idEndLayout.setOnClickListener(this);
		detailAddressEdit.addTextChangedListener(textWatcher);
		keyBoardLayout.setKeyBoardStateListener(this);
	}

	/**
	 * Counter template in which % is replaced by the current length, so 37 characters show as
	 * 37/100.
	 */
	String totalFormat = "%/100";
	/**
	 * Bound to the thread that creates the activity; messages with what 1 carry the detail address
	 * length as an Integer.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				totalText.setText(totalFormat.replace("%", (msg.obj + "")));
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts the whole field text rather than the changed part; each change posts that
			// length to handler, which updates totalText.
			int types = detailAddressEdit.getText().length();
			if (types >= 0) {
				Message message = Message.obtain();
				message.what = 1;
				message.obj = types;
				handler.sendMessage(message);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		// A new BottomListDialog is built on every click, but only the nature case shows it.
		BottomListDialog dialog = new BottomListDialog(this);
		switch (v.getId()) {
		case R.id.tv_distributor_nature:
			showDistributorTypeDialog(dialog);
			break;
		case R.id.tv_address:
			// The 935 request code is matched in onActivityResult to read the chosen area.
			startActivityForResult(new Intent(this,
					DistributorPickCityActivity.class),
                    935);
			break;
		case R.id.btn_save:
			MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_DETAIL_INFO_COMMIT");
			MobclickAgent
					.onEvent(getApplicationContext(), "FX_DEALERS_SAVE_BY_CREAT");
			submitCreate();
			break;
		case R.id.ll_id_start_time:
			showDatePicker(idStartView);
			break;
		case R.id.ll_id_end_time:
			showDatePicker(idEndView);
			break;
		case R.id.ll_licence_start_time:
			showDatePicker(licenseStartView);
			break;
		case R.id.ll_licence_end_time:
			showDatePicker(licenseEndView);
			break;
		default:
			break;
		}
	}

	/**
	 * java.sql.Date.valueOf parses yyyy-m-d text, including the unpadded form that showDatePicker
	 * writes, and the result is negative, zero or positive as in compareTo. If either string fails
	 * to parse, the error is logged and -1 is returned, which callers treat as start before end.
	 */
	private int compareDates(String dateStart, String dateEnd) {
		int result = -1;
		try {
			Date startDate = Date.valueOf(dateStart);
			Date endDate = Date.valueOf(dateEnd);
			result = startDate.compareTo(endDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Checks run in order and stop at the first failure, which shows its own toast; the method
	 * returns true only when every check passes. Optional fields such as email, ID card and the
	 * date ranges are checked only when filled. A range whose start equals its end fails, because
	 * results of 0 or more are rejected.
	 */
	private boolean validateInput() {
		boolean validate = false;
		if (StringUtil.isEmpty(natureView.getText().toString().trim())) {
			ToastUtil2.show(this,
					getString(R.string.hint_input_distributor_nature));
		} else if (StringUtil.isEmpty(nameEdit.getText().toString().trim())) {
			ToastUtil2.show(this, getString(R.string.hint_input_distributor_name));
		} else if (!TextUtils.isEmpty(licenseStartView.getText().toString())
				&& !TextUtils.isEmpty(licenseEndView.getText().toString())&& compareDates(licenseStartView.getText().toString(),licenseEndView.getText().toString()) >= 0) {
			ToastUtil2.show(context, getString(R.string.yyzz)
					+context.getString(R.string.start_must_less_than_end_time));
		} else if (!StringUtil.isEmpty(detailAddressEdit.getText().toString().trim())
				&& StringUtil.isEmpty(addressView.getText().toString().trim())) {
			ToastUtil2.show(context, getString(R.string.select_address));
		} else if (!natureView.getText().equals(getString(R.string.personal))
				&& StringUtil.isEmpty(contactEdit.getText().toString().trim())) {
			// Reached when the type is not personal and the contact is empty; the personal type
			// hides the contact section, so there a contact is not required.
			ToastUtil2.show(this, getString(R.string.hint_contact));
		} else if (StringUtil.isEmpty(contactPhoneEdit.getText().toString().trim())) {
			ToastUtil2.show(this, getString(R.string.hint_phone));
		} else if (!StringUtil.isEmpty(contactEmailEdit.getText().toString().trim())
				&& !FormatValidator.isEmail(contactEmailEdit.getText()
						.toString().trim())) {
			ToastUtil2.show(this, getString(R.string.input_right_email));
		} else if (!StringUtil.isEmpty(idCardEdit.getText()
				.toString().trim())
				&& !FormatValidator.isIdCard(
				idCardEdit.getText().toString().trim().toUpperCase())) {
			// The ID card is upper-cased before FormatValidator.isIdCard, the same form that
			// submitCreate sends.
			ToastUtil2.show(this, getString(R.string.input_right_id));
		} else if (!TextUtils.isEmpty(idStartView.getText().toString())
				&& !TextUtils.isEmpty(idEndView.getText().toString())&& compareDates(idStartView.getText().toString(),idEndView.getText().toString()) >= 0) {
			ToastUtil2.show(context, getString(R.string.sfz)
					+context.getString(R.string.start_must_less_than_end_time));
		} else
			validate = true;
		return validate;
	}

	/**
	 * [创建渠道商]方法
	 */
	private void submitCreate() {
		// Nothing is sent unless validateInput passes.
		if (validateInput()) {
			Integer switchId = 1083;
			CreateDistributorRequest request = new CreateDistributorRequest();
			request.name = nameEdit.getText().toString().trim();
			// Personal (type 1) uses the name as principal and sends no license or organization
			// phone; any other nature sends type 2 with the license fields and uses the contact as
			// principal.
			if (natureView.getText().equals(getString(R.string.personal))) {
				request.type = 1;
				request.principal = nameEdit.getText().toString().trim();
			} else {
				request.type = 2;
				request.license = licenseEdit.getText().toString().trim();
				request.licenseEffectiveDate = licenseStartView
						.getText().toString().trim();
				request.licenseInvalidDate = licenseEndView.getText()
						.toString().trim();
				request.organizationTel = phoneEdit.getText().toString().trim();
				request.principal = contactEdit
						.getText().toString().trim();
			}
			// An opType of 2 from the picker sends areaCode and geocode. A null or any other value
			// sends opType 1 with the numeric ids, each one set only if the picker supplied it.
			if(opType != null && opType == 2){
				request.opType = 2;
				request.areaCode = areaCode;
				request.geocode = geocode;
			}else{
				request.opType = 1;
				try {
					if(cityId!=null){
						request.cityId = cityId.longValue();
					}
					if(districtId!=null){
						request.districtId = districtId.longValue();
					}
					if(provinceId!=null){
						request.provinceId = provinceId.longValue();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// Names and address go out for both opTypes.
			request.province = provinceName;
			request.city = cityName;
			request.district = districtName;
			request.address = detailAddressEdit.getText()
					.toString().trim();
			request.principalTel = contactPhoneEdit.getText().toString()
					.trim();
			request.principalEmail = contactEmailEdit.getText()
					.toString().trim();
			request.principalIdCard = idCardEdit.getText().toString()
					.trim().toUpperCase();
			request.idCardEffectiveDate = idStartView.getText()
					.toString().trim();
			request.idCardInvalidDate = idEndView.getText().toString()
					.trim();
			try {
				// The stored user id becomes channelManagerId; a non-numeric value is logged and
				// the field is not assigned.
				request.channelManagerId = Long.valueOf((String) SharePreferenceUtil
						.getAttributeByKey(this, "userId", 0));
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
			Pair pair = new Pair(switchId, request);
			// The 1083 tag comes back through res.getTag() in onSuccess.
			go(1083, pair, true, R.string.loading, false, false);
		}
	}

	@Override
	public void onSuccess(Response res) {
		super.onSuccess(res);
		// The tag is parsed from its string form, and only 1083 is handled.
		switch (Integer.parseInt(res.getTag().toString())) {
			case 1083:
				CreateDistributorResolver createDistributorResolver = (CreateDistributorResolver) res
						.getData();
				// The server message is shown for every result; only status 1001 moves on.
				ToastUtil2.show(this, createDistributorResolver.msg);
				if (createDistributorResolver.status == 1001) {
					Intent intent = new Intent(
							CreateDistributorActivity.this,
							DistributionHomepageActivity.class);
					intent.putExtra("createdistributorIntent",
							1);
					// CLEAR_TOP removes activities above an existing homepage instance, and the
					// homepage receives createdistributorIntent set to 1.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// Passes 3 and the returned re to AppConfig's location report before this
					// screen finishes.
					AppConfig.getInstance().reportLocation(
							3,
							createDistributorResolver.re);
					finish();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that carry data are applied.
		if (data != null) {
			switch (requestCode) {
				case 935:
					addressView.setText(data.getStringExtra("area"));
					String detailAddress = data.getStringExtra("detailAddress");
					// Clears the detail address when the picker returns none, so an old address is
					// not kept with a new area.
					if (!StringUtil.isEmpty(detailAddress))
						detailAddressEdit.setText(detailAddress);
					else
						detailAddressEdit.setText("");
					// Missing int extras become 0, not null.
					provinceId = data.getIntExtra("proId", 0);
					provinceName = data.getStringExtra("pro");
					cityId = data.getIntExtra("cityId", 0);
					cityName = data.getStringExtra("city");
					districtId = data.getIntExtra("areaId", 0);
					districtName = data.getStringExtra("district");
					opType = data.getIntExtra("opType", 0);
					areaCode = data.getStringExtra("areaCode");
					geocode = data.getStringExtra("geocode");
					break;
			}
		}
	}

	private void showDatePicker(final TextView tv) {
		DateChooseDialog dia = new DateChooseDialog(this, new DateChooseDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int month, int day) {
				// Month shown one higher with no padding, the form that compareDates parses.
				tv.setText(year + "-" + (month + 1) + "-" + day);
			}
		}, getString(R.string.date_choose_text),
				getString(R.string.confirm_text), getString(R.string.cancel_text));
		dia.show();
	}

	private void showDistributorTypeDialog(BottomListDialog dialog) {
		dialog.setItems(new String[]{getString(R.string.personal), getString(R.string.organization)});
		dialog.setListener(new BottomListDialog.OptionListener() {
			@Override
			public void onOptionSelected(int index, String option) {
				// Index 1 selects personal and 2 selects organization; other indexes change
				// nothing. Personal hides the license divider and contact section and swaps the ID
				// card hint.
				switch (index) {
					case 1:
						natureView.setText(getString(R.string.personal));
						licenseDivider.setVisibility(View.GONE);
						idCardEdit.setHint(getString(R.string.hint_no_modify));
						contactLayout.setVisibility(View.GONE);
						break;
					case 2:
						natureView.setText(getString(R.string.organization));
						licenseDivider.setVisibility(View.VISIBLE);
						idCardEdit.setHint(getString(R.string.hint_input_str));
						contactLayout.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onKeyBoardStateChange(int type) {
		// Type 1 hides the save button; any other type shows it.
		if (type == 1) {
			saveButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
	}
}
