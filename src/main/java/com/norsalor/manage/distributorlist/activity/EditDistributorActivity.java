/*
 * Lets the user edit an existing distributor's details and send them to the server. On creation
 * the form is filled from a serialized bean taken from the launching intent. The distributor's
 * nature (personal or organization) decides which sections are shown and which fields are locked.
 * Region choices come back from a city picker through onActivityResult and are kept in fields
 * until saving. On save, validateInput gates submitForm, which copies the form into an
 * EditDistributorRequest sent under key 1089; onSuccess then returns to the homepage when the
 * status is 1001, while a text watcher and a handler keep the address character counter current.
 */
package com.norsalor.manage.distributorlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.ToastUtil2;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.impl.BaseFragmentActivity;
import com.app.view.ContainsEmojiEditText;
import com.app.view.BottomListDialog;
import com.norsalor.location.AppConfig;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.imagepicker.FormatValidator;
import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.manage.address.DistributorPickCityActivity;
import com.norsalor.manage.distributorlist.bean.DistributorBasicInfoBean;
import com.norsalor.manage.distributorlist.http.EditDistributorRequest;
import com.norsalor.manage.distributorlist.http.EditDistributorResolver;
import com.norsalor.views.DateChooseDialog;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.KeyBoardLinerLayout;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;

/**
 * Acts as the click listener for every clickable view in the form and as the keyboard state
 * listener of the root layout.
 */
public class EditDistributorActivity extends BaseFragmentActivity implements
		View.OnClickListener, KeyBoardLinerLayout.KeyBoardStateListener {

	/**
	 * Read from the "distributorInfo" extra; when it is null the form stays empty and the
	 * request's id is left unset.
	 */
	public DistributorBasicInfoBean distributorInfo;
	/**
	 * Taken from the "distributor_id" long extra, 0 when absent; used only for the location report
	 * after a successful save.
	 */
	public Long distributorId;
	/**
	 * Region ids stay null until the city picker returns; submitForm copies only the non-null ones
	 * into the request.
	 */
	private Integer provinceId;
	private Integer cityId;
	private Integer districtId;
	private TextView natureText;
	private ContainsEmojiEditText nameEdit;
	private ContainsEmojiEditText telEdit;
	private ContainsEmojiEditText licenceEdit;
	private View licenceLayoutView;
	private LinearLayout licenceStartLayout;
	private LinearLayout licenceEndLayout;
	private TextView licenceStartText;
	private TextView licenceEndText;
	private TextView addressText;
	private ContainsEmojiEditText detailAddressEdit;
	private TextView totalText;
	private ContainsEmojiEditText contactPhoneEdit;
	private ContainsEmojiEditText contactEmailEdit;
	private ContainsEmojiEditText idCardEdit;
	private LinearLayout idStartLayout;
	private LinearLayout idEndLayout;
	private TextView idStartText;
	private TextView idEndText;
	private ContainsEmojiEditText contactEdit;
	private LinearLayout contactLayout;
	private DistributeTitleLayout titleLayout;
	/**
	 * Region names from the picker, sent unchanged in the request, so they are null if the picker
	 * never returned.
	 */
	private String province;
	private String city;
	private String district;
	private Button saveButton;
	private KeyBoardLinerLayout keyboardLayout;
	/**
	 * Filled from the picker result: 2 selects the area code and geocode path in submitForm, while
	 * null or any other value selects the region id path.
	 */
	private Integer opType;
	private String areaCode;
	private String geocode;

	@Override
	public int getContentViewID() {
		return R.layout.activity_edit_distributor;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		initViews();
	}

	/**
	 * The order matters: views must be found before listeners are bound and before fillForm writes
	 * into them, and readIntentExtras must run before fillForm so the bean is available.
	 */
	private void initViews() {
		initTitleBar();
		findViews();
		bindListeners();
		readIntentExtras();
		fillForm(distributorInfo);
	}

	private void initTitleBar() {
		titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
		titleLayout.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findViews() {
		keyboardLayout = (KeyBoardLinerLayout) findViewById(R.id.content_layout);
		natureText = (TextView) findViewById(R.id.tv_distributor_nature);
		nameEdit = (ContainsEmojiEditText) findViewById(R.id.et_distributor_name);
		telEdit = (ContainsEmojiEditText) findViewById(R.id.et_organization_tele);
		licenceEdit = (ContainsEmojiEditText) findViewById(R.id.et_business_licence);
		licenceLayoutView = (View) findViewById(R.id.v_distributor_licence);
		licenceStartLayout = (LinearLayout) findViewById(R.id.ll_licence_start_time);
		licenceEndLayout = (LinearLayout) findViewById(R.id.ll_licence_end_time);
		licenceStartText = (TextView) findViewById(R.id.tv_licence_start_time);
		licenceEndText = (TextView) findViewById(R.id.tv_licence_end_time);
		addressText = (TextView) findViewById(R.id.tv_address);
		detailAddressEdit = (ContainsEmojiEditText) findViewById(R.id.et_detail_location);
		totalText = (TextView) findViewById(R.id.strTotal);
		contactEdit = (ContainsEmojiEditText) findViewById(R.id.et_contact);
		contactPhoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_contact_phone);
		contactEmailEdit = (ContainsEmojiEditText) findViewById(R.id.et_contact_email);
		idCardEdit = (ContainsEmojiEditText) findViewById(R.id.et_id_card);
		idStartLayout = (LinearLayout) findViewById(R.id.ll_id_start_time);
		idEndLayout = (LinearLayout) findViewById(R.id.ll_id_end_time);
		idStartText = (TextView) findViewById(R.id.tv_id_start_time);
		idEndText = (TextView) findViewById(R.id.tv_id_end_time);
		contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
		saveButton = (Button) findViewById(R.id.btn_save);
	}

	/**
	 * All click targets go to onClick, which dispatches on the view id.
	 */
	private void bindListeners() {
		natureText.setOnClickListener(this);
		addressText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		licenceStartLayout.setOnClickListener(this);
		licenceEndLayout.setOnClickListener(this);
		idStartLayout.setOnClickListener(this);
		idEndLayout.setOnClickListener(this);
		detailAddressEdit.addTextChangedListener(addressTextWatcher);
		keyboardLayout.setKeyBoardStateListener(this);
	}

	private void readIntentExtras() {
		distributorId = getIntent()
				.getLongExtra("distributor_id", 0);
		distributorInfo = (DistributorBasicInfoBean) getIntent()
				.getSerializableExtra("distributorInfo");
	}

	/**
	 * Each field is set from the bean, with an empty or null value written as an empty string.
	 */
	private void fillForm(DistributorBasicInfoBean distributorInfo) {
		if (distributorInfo == null) {
			return;
		}
		if (!StringUtil.isEmpty(distributorInfo.principal)) {
			contactEdit.setText(distributorInfo.principal);
		}else{
			contactEdit.setText("");
		}
		// Type 2 takes the organization path: the contact and licence sections are shown and the
		// nature label is locked. The licence number is locked once a value is on file and
		// editable otherwise, while the id card stays editable either way.
		if (distributorInfo.type == 2) {
			contactLayout.setVisibility(View.VISIBLE);
			licenceLayoutView.setVisibility(View.VISIBLE);
			natureText.setText(getString(R.string.organization));
			natureText.setEnabled(false);
			natureText.setTextColor(ContextCompat.getColor(this, R.color.sales_inventory_create));
			licenceEdit.setHint(getString(R.string.hint_no_modify));
			if (!StringUtil.isEmpty(distributorInfo.license)) {
				licenceEdit.setText(distributorInfo.license);
				licenceEdit.setTextColor(ContextCompat.getColor(this, R.color.sales_inventory_create));
				licenceEdit.setEnabled(false);
			}else{
				licenceEdit.setText("");
				licenceEdit.setEnabled(true);
				licenceEdit.setTextColor(ContextCompat.getColor(this, R.color.distribute_text_content_color));
			}
			if (!StringUtil.isEmpty(distributorInfo.principalIdCard)) {
				idCardEdit.setText(distributorInfo.principalIdCard);
				idCardEdit.setEnabled(true);
				idCardEdit.setTextColor(ContextCompat.getColor(this, R.color.distribute_text_content_color));
			}else{
				idCardEdit.setText("");
				idCardEdit.setEnabled(true);
				idCardEdit.setTextColor(ContextCompat.getColor(this, R.color.distribute_text_content_color));
			}
			if (!StringUtil.isEmpty(distributorInfo.licenseEffectiveDate)) {
				licenceStartText.setText(DateFormatter.formatDate(distributorInfo.licenseEffectiveDate));
			}else{
				licenceStartText.setText("");
			}
			if (!StringUtil.isEmpty(distributorInfo.licenseInvalidDate)) {
				licenceEndText.setText(DateFormatter.formatDate(distributorInfo.licenseInvalidDate));
			}else{
				licenceEndText.setText("");
			}
		} else {
			// Any type other than 2 is shown as personal: the organization sections are hidden and
			// the id card is locked once a value is on file.
			contactLayout.setVisibility(View.GONE);
			licenceLayoutView.setVisibility(View.GONE);
			natureText.setText(getString(R.string.personal));
			natureText.setEnabled(false);
			natureText.setTextColor(ContextCompat.getColor(this, R.color.sales_inventory_create));
			idCardEdit.setHint(getString(R.string.hint_no_modify));
			if (!StringUtil.isEmpty(distributorInfo.principalIdCard)) {
				idCardEdit.setText(distributorInfo.principalIdCard);
				idCardEdit.setEnabled(false);
				idCardEdit.setTextColor(ContextCompat.getColor(this, R.color.sales_inventory_create));
			}else{
				idCardEdit.setText("");
				idCardEdit.setEnabled(true);
				idCardEdit.setTextColor(ContextCompat.getColor(this, R.color.distribute_text_content_color));
			}
			
		}
		if (!StringUtil.isEmpty(distributorInfo.name)) {
			nameEdit.setText(distributorInfo.name);
		}else{
			nameEdit.setText("");
		}
		if (!StringUtil.isEmpty(distributorInfo.organizationTel)) {
			telEdit.setText(distributorInfo.organizationTel);
		}else{
			telEdit.setText("");
		}

		// Joined as province, city and district separated by single spaces, for example "A B C".
		String detailAddress = distributorInfo.province + " "
				+ distributorInfo.city + " " + distributorInfo.district;
		if (!StringUtil.isEmpty(detailAddress)) {
			addressText.setText(detailAddress);
		}else{
			addressText.setText("");
		}
		if (!StringUtil.isEmpty(distributorInfo.address)) {
			detailAddressEdit.setText(distributorInfo.address);
		}else{
			detailAddressEdit.setText("");
		}
		if (!StringUtil.isEmpty(distributorInfo.principalTel)) {
			contactPhoneEdit.setText(distributorInfo.principalTel);
		}else{
			contactPhoneEdit.setText("");
		}
		if (!StringUtil.isEmpty(distributorInfo.principalEmail)) {
			contactEmailEdit.setText(distributorInfo.principalEmail);
		}else{
			contactEmailEdit.setText("");
		}
		if (!StringUtil.isEmpty(distributorInfo.idCardEffectiveDate)) {
			idStartText.setText(DateFormatter.formatDate(distributorInfo.idCardEffectiveDate));
		}else{
			idStartText.setText("");
		}
		if (!StringUtil.isEmpty(distributorInfo.idCardInvalidDate)) {
			idEndText.setText(DateFormatter.formatDate(distributorInfo.idCardInvalidDate));
		}else{
			idEndText.setText("");
		}
		
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, though only the nature label uses it.
		BottomListDialog mBottomSelector = new BottomListDialog(this);
		switch (v.getId()) {
		case R.id.tv_distributor_nature:
			showTypeDialog(mBottomSelector);
			break;
		case R.id.tv_address:
			Intent intent = new Intent(EditDistributorActivity.this,
					DistributorPickCityActivity.class);
			// Request code 935 is matched in onActivityResult to read back the chosen region.
			startActivityForResult(intent, 935);
			break;
		case R.id.btn_save:
			// Both analytics events are recorded before validation runs, so they fire even when
			// the save is rejected.
			MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_DETAIL_INFO_COMMIT");
			MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_SAVE_BY_EDITOR");
			submitForm();
			break;
		case R.id.ll_id_start_time:
			showDatePicker(idStartText);
			break;
		case R.id.ll_id_end_time:
			showDatePicker(idEndText);
			break;
		case R.id.ll_licence_start_time:
			showDatePicker(licenceStartText);
			break;
		case R.id.ll_licence_end_time:
			showDatePicker(licenceEndText);
			break;
		default:
			break;
		}
	}

	// Returns -1 when either date cannot be parsed
	private int compareDate(String sdate,String edate){
		// On a successful parse the result is negative, zero or positive as the start is before,
		// equal to or after the end. The catch leaves -1, so an unparsable pair counts as
		// start-before-end.
		int result = -1;
		try {
			Date startDate = Date.valueOf(sdate);
			Date endDate = Date.valueOf(edate);
			result = startDate.compareTo(endDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Checks run in order and stop at the first failure, showing its toast and returning false.
	 * For example, an empty name is reported before any date or email problem.
	 */
	private boolean validateInput() {
		
		if (StringUtil.isEmpty(natureText.getText().toString().trim())) {
			ToastUtil2.show(this,
					getString(R.string.hint_input_distributor_nature));
			return false;
		} else if (StringUtil.isEmpty(nameEdit.getText().toString().trim())) {
			ToastUtil2.show(this,
					getString(R.string.hint_input_distributor_name));
			return false;
		}else if (!TextUtils.isEmpty(licenceStartText.getText().toString()) 
				&& !TextUtils.isEmpty(licenceEndText.getText().toString())
				&& compareDate(licenceStartText.getText().toString(), licenceEndText.getText().toString()) >= 0) {
			ToastUtil2.show(context, context.getString(R.string.start_must_less_than_end_time));
			return false;
		} else if (!StringUtil.isEmpty(detailAddressEdit.getText().toString().trim())
				&& StringUtil.isEmpty(addressText.getText().toString().trim())) {
			ToastUtil2.show(context, getString(R.string.select_address));
			return false;
		}else if (!natureText.getText().equals(getString(
				R.string.personal))
				&& StringUtil.isEmpty(this.contactEdit.getText().toString()
						.trim())) {
			ToastUtil2.show(this, getString(R.string.hint_contact));
			return false;
		}else if (StringUtil.isEmpty(contactPhoneEdit.getText().toString()
				.trim())) {
			ToastUtil2.show(this, getString(R.string.hint_phone));
			return false;
		}else if (!StringUtil.isEmpty(contactEmailEdit.getText().toString().trim())
				&& !FormatValidator.isEmail(contactEmailEdit.getText().toString().trim())) {
			ToastUtil2.show(this, getString(R.string.input_right_email));
			return false;
		}else if (!StringUtil.isEmpty(idCardEdit.getText().toString().trim())
				&& !FormatValidator.isIdCard(idCardEdit.getText().toString().trim()
						.toUpperCase())) {
			ToastUtil2.show(this, getString(R.string.input_right_id));
			return false;
		}else if (!TextUtils.isEmpty(idStartText.getText().toString()) 
		&& !TextUtils.isEmpty(idEndText.getText().toString())
		&& compareDate(idStartText.getText().toString(), idEndText.getText().toString()) >= 0) {
			ToastUtil2.show(context, context.getString(R.string.start_must_less_than_end_time));
			return false;
		}
		return true;
	}

	/**
	 * Builds and sends the request only when every validation check passes.
	 */
	private void submitForm() {
		if (validateInput()) {
			EditDistributorRequest request = new EditDistributorRequest();
			if (distributorInfo != null) {
				request.id = distributorInfo.id;
			}
			request.name = nameEdit.getText().toString().trim();
			// The type comes from the label text, not from the bean. Personal gives type 1, with
			// the principal set to the distributor name. Anything else gives type 2, with the
			// licence fields, organization phone and contact name; these fields are left unset for
			// type 1.
			if (natureText.getText().equals(getString(
					R.string.personal))) {
				request.type = 1;
				request.principal = nameEdit.getText().toString().trim();
			} else {
				request.type = 2;
				request.license = licenceEdit.getText().toString().trim();
				request.licenseEffectiveDate = licenceStartText.getText()
						.toString().trim();
				request.licenseInvalidDate = licenceEndText.getText().toString()
						.trim();
				request.organizationTel = telEdit.getText().toString().trim();
				request.principal = contactEdit.getText().toString().trim();
				
			}

			// opType 2 sends only the area code and geocode. Otherwise opType 1 sends whichever
			// region ids the picker supplied.
			if (opType != null && opType == 2) {
				request.opType = 2;
				request.areaCode = areaCode;
				request.geocode = geocode;
			} else {
				request.opType = 1;
				try {
					if (cityId != null) {
						request.cityId = cityId.longValue();
					}
					if (districtId != null) {
						request.districtId = districtId.longValue();
					}
					if (provinceId != null) {
						request.provinceId = provinceId.longValue();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Region names and detail address are sent on both paths.
			request.province = province;
			request.city = city;
			request.district = district;
			request.address = detailAddressEdit.getText().toString().trim();

			request.principalTel = contactPhoneEdit.getText().toString().trim();
			request.principalEmail = contactEmailEdit.getText().toString()
					.trim();
			request.principalIdCard = idCardEdit.getText().toString().trim()
					.toUpperCase();
			request.idCardEffectiveDate = idStartText.getText().toString()
					.trim();
			request.idCardInvalidDate = idEndText.getText().toString().trim();
			try {
				// The stored user id is read with a default of 0 and cast to String; if it fails
				// to parse as a long, the manager id is left unset and the request is still sent.
				request.channelManagerId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			Integer requestKey = 1089;
			// The key 1089 travels with the request as its tag, so that onSuccess can route the
			// response.
			go(1089, new Pair(
					requestKey, request), true,
					R.string.loading, false, false);
		}
	}

	@Override
	public void onSuccess(Response response) {

		super.onSuccess(response);
		// The response tag is parsed back to an int; only 1089, the key used in submitForm, is
		// handled.
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1089:
			EditDistributorResolver resolver = (EditDistributorResolver) response
					.getData();
			// The server message is shown for every status, but only status 1001 leaves the
			// screen.
			ToastUtil2.show(this, resolver.msg);

			if (resolver.status == 1001) {
				Intent intent = new Intent(EditDistributorActivity.this,
						DistributionHomepageActivity.class);
				intent.putExtra("createdistributorIntent",
						1);
				// CLEAR_TOP returns to an existing homepage instance in the task and closes the
				// activities above it, including this one; the extra is set to 1 for the homepage
				// to read.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// The user's last location is reported for this edit (type 4), with the id from the
				// launching intent (0 if it was absent).
				AppConfig.getInstance().reportLocation(4, distributorId);
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, so a picker closed without returning data keeps the
		// earlier region.
		if (null != data) {
			switch (requestCode) {
			case 935:
				String area = data.getStringExtra("area");
				addressText.setText(area);

				String detailAddress = data.getStringExtra("detailAddress");
				if (!StringUtil.isEmpty(detailAddress)) {
					detailAddressEdit.setText(detailAddress);
				}else{
					detailAddressEdit.setText("");
				}
				// getIntExtra defaults to 0, so once the picker returns the ids become 0 rather
				// than null when missing. A missing opType also becomes 0, which selects the id
				// path.
				provinceId = data.getIntExtra("proId", 0);
				province = data.getStringExtra("pro");
				cityId = data.getIntExtra("cityId", 0);
				city = data.getStringExtra("city");
				districtId = data.getIntExtra("areaId", 0);
				district = data.getStringExtra("district");
				opType = data.getIntExtra("opType", 0);
				areaCode = data.getStringExtra("areaCode");
				geocode = data.getStringExtra("geocode");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Each date field opens its own dialog, which writes its result straight into the TextView it
	 * was given.
	 */
	private void showDatePicker(final TextView textView) {
		new DateChooseDialog(EditDistributorActivity.this,
				new DateChooseDialog.OnDateSetListener() {
					@Override
					public void onDateSet(int y, int m, int d) {
						// Written as year, month + 1 and day without zero padding, so month 0 and
						// day 5 appear as "-1-5" after the year; compareDate later parses this
						// text.
						textView.setText(y + "-" + (m + 1) + "-" + d);
					}
				}, getString(R.string.date_choose_text),
				getString(R.string.confirm_text),
				getString(R.string.cancel_text)).show();
	}

	/**
	 * The dialog lists the two nature strings, but the listener acts on positions 1 and 2 only and
	 * ignores any other position.
	 */
	private void showTypeDialog(BottomListDialog mBottomSelector) {
		mBottomSelector.setItems(new String[] { getString(R.string.personal),
				getString(R.string.organization) });
		mBottomSelector.setListener(new BottomListDialog.OptionListener() {

			@Override
			public void onOptionSelected(int position, String toString) {
				switch (position) {
				case 1:
					// Position 1 switches to personal: the licence section is hidden, and both the
					// id card and licence fields are disabled.
					natureText.setText(getString(R.string.personal));
					licenceLayoutView.setVisibility(View.GONE);
					idCardEdit.setEnabled(false);
					licenceEdit.setEnabled(false);
					break;
				case 2:
					// Position 2 switches to organization: the licence section is shown, and only
					// the id card field is enabled.
					natureText.setText(getString(R.string.organization));
					licenceLayoutView.setVisibility(View.VISIBLE);
					licenceEdit.setEnabled(false);
					idCardEdit.setEnabled(true);
					break;
				default:
					break;
				}
			}
		});
		mBottomSelector.show();
	}

	// Posts the current length of the detail address to the counter handler
	private TextWatcher addressTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The length is read from the widget itself, not from the changed range passed in, and
			// is then handed to messageHandler to update the counter text.
			int count1 = detailAddressEdit.getText().length();
			if (count1 >= 0) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = count1;
				messageHandler.sendMessage(msg);
			}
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
	 * The "%" is replaced by the current length, so 37 characters show as "37/100".
	 */
	String totalFormat = "%/100";

	/**
	 * Created along with the activity, so it runs on the thread that created the activity. Only
	 * messages with what 1 are handled; they rewrite the counter text from the length in obj.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				totalText.setText(totalFormat.replace("%", message.obj + ""));
				break;
			default:
				break;
			}
		}
	};

	// Hides the save button while the soft keyboard is shown
	@Override
	public void onKeyboardStateChanged(int state) {
		// State 1 hides the save button, and any other state shows it again.
		if (state == 1) {
			saveButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
	}

}
