/*
 * Collects optional criteria for a new inventory sheet (OEM code, component name, supplier, brand
 * and series, warehouse and shelf) and submits them as a CreateInventoryRequest. Brand, location
 * and scanned OEM values come back from picker activities through onActivityResult, keyed by the
 * three request codes. Each edit or selection calls updateConfirmButton, so the confirm button is
 * enabled whenever at least one field holds text. submitInventory sends the request under tag
 * 2009, and onSuccess or onError handle the reply by that tag. canSubmit is cleared while a
 * request is in flight and set again when it ends, which blocks a second submit.
 */
package com.evvoto.inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.inventory.db.InventoryDao;
import com.evvoto.inventory.http.bean.CarSeriesItemBean;
import com.evvoto.inventory.http.bean.CreateInventoryListBean;
import com.evvoto.inventory.http.bean.InventoryBrandBean;
import com.evvoto.inventory.http.bean.ShelvesItemBean;
import com.evvoto.inventory.http.bean.WareHouseItemBean;
import com.evvoto.inventory.http.request.CreateInventoryRequest;
import com.evvoto.inventory.http.resolver.CreateInventoryListResolver;
import com.evvoto.inventory.scanner.activity.CreateInventoryScanActivity;
import com.evvoto.inventory.view.DeletableEditText;
import com.evvoto.inventory.view.InventoryCommonTitleBar;
import com.umeng.analytics.MobclickAgent;

public class CreateInventoryListActivity extends BaseActivity implements View.OnClickListener, InventoryCommonTitleBar.TitleBarClickListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which picker answered.
	 */
	private static final int GO_SELECT_BRAND = 122;
	private static final int GO_SELECT_LOCATION = 123;
	private static final int GO_SCANNER = 124;
	private InventoryCommonTitleBar titleBar;
	private RelativeLayout selectBrandLayout;
	private RelativeLayout selectLocationLayout;
	private DeletableEditText oemEdit;
	private DeletableEditText accessoryEdit;
	private DeletableEditText providerEdit;
	private Button scannerButton;
	private TextView brandText;
	private TextView seriesText;
	private TextView positionText;
	private TextView shelvesText;
	private Button confirmButton;
	/**
	 * Ids chosen in the pickers. They stay null when nothing is chosen or the picker returns 0 (or
	 * -1 for a series), and are copied into the request as they are.
	 */
	private Long brandId;
	private Long seriesId;
	private Long storehouseId;
	private String storehouseName;
	private String positionName;
	/**
	 * False only while a create request is in flight; onClick then shows a toast instead of
	 * submitting again.
	 */
	private boolean canSubmit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_inventory_list);
		initViews();
		initListeners();
	}

	private void initViews() {
		titleBar = (InventoryCommonTitleBar) findViewById(R.id.title_bar);

		oemEdit = (DeletableEditText) findViewById(R.id.oem_num);
		oemEdit.prepareOemInput();
		oemEdit.applyOemInputStyle();
		accessoryEdit = (DeletableEditText) findViewById(R.id.accessory_content);
		providerEdit = (DeletableEditText) findViewById(R.id.provider_name);

		selectBrandLayout = (RelativeLayout) findViewById(R.id.select_brand_layout);
		selectLocationLayout = (RelativeLayout) findViewById(R.id.select_location_layout);
		scannerButton = (Button) findViewById(R.id.scanner_btn);
		brandText = (TextView) findViewById(R.id.brand_name);
		seriesText = (TextView) findViewById(R.id.series_name);
		positionText = (TextView) findViewById(R.id.position);
		shelvesText = (TextView) findViewById(R.id.shelves_name);
		confirmButton = (Button) findViewById( R.id.confirm);
	    // Sets the starting state of the button from whatever the views hold after inflation; with
	    // all five empty it is disabled and grey.
	    updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
		canSubmit = true;
	}

	private void initListeners() {
		titleBar.setOnTitleBarClickListener(this);
		selectBrandLayout.setOnClickListener(this);
		selectLocationLayout.setOnClickListener(this);
		scannerButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		oemEdit.setTextChangeListener(new DeletableEditText.TextChangeListener() {
			@Override
			public void onBeforeChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onChanged(CharSequence charSequence, int i, int i1, int i2) {
			 updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
			}

			@Override
			public void onAfterChanged(Editable editable) {

			}
		});

		accessoryEdit.setTextChangeListener(new DeletableEditText.TextChangeListener() {
			@Override
			public void onBeforeChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onChanged(CharSequence charSequence, int i, int i1, int i2) {
				updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
			}

			@Override
			public void onAfterChanged(Editable editable) {
			}
		});

		providerEdit.setTextChangeListener(new DeletableEditText.TextChangeListener() {
			@Override
			public void onBeforeChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onChanged(CharSequence charSequence, int i, int i1, int i2) {
				updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
			}

			@Override
			public void onAfterChanged(Editable editable) {

			}
		});

	}

	/**
	 * Any one non-empty argument enables the button, and only all five empty disables it. For
	 * example, brand "X" with the rest empty gives an enabled button. The two conditions are exact
	 * opposites, so one of them always applies.
	 */
	private void updateConfirmButton(String oemNum, String accessoryNum, String providerNum, String brandNum, String stockNum) {
		if(!StringUtil.isEmpty(oemNum) || !StringUtil.isEmpty(accessoryNum) || !StringUtil.isEmpty(providerNum) || !StringUtil.isEmpty(brandNum) || !StringUtil.isEmpty(stockNum) ) {
			confirmButton.setEnabled(true);
			confirmButton.setBackgroundResource(R.drawable.inventory_confirm_btn_selector);
		}
    if(StringUtil.isEmpty(oemNum) && StringUtil.isEmpty(accessoryNum) && StringUtil.isEmpty(providerNum) && StringUtil.isEmpty(brandNum) && StringUtil.isEmpty(stockNum)) {
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.inventory_list_btn_unpressed);
    }
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onActionClick(View v) {
		// Clears every input, label and id and hides the series and shelf labels. The button is
		// then recomputed and ends disabled, because all five fields are now empty.
		oemEdit.setInputText("");
		accessoryEdit.setInputText("");
		accessoryEdit.setInputHint(getString(R.string.ucarss_inventory_input_string));
		providerEdit.setInputText("");
		providerEdit.setInputHint(getString(R.string.ucarss_inventory_input_string));
		brandText.setText("");
		brandText.setHint(getString(R.string.ucarss_inventory_select));
		positionText.setText("");
		positionText.setHint(getString(R.string.ucarss_inventory_select));
		seriesText.setText("");
		seriesText.setVisibility(View.GONE);
		shelvesText.setText("");
		shelvesText.setVisibility(View.GONE);
		brandId = null;
		seriesId = null;
		storehouseId = null;
		storehouseName = null;
		positionName = null;
		canSubmit = true;
		updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//选择品牌和车系
			case R.id.select_brand_layout: {
				startActivityForResult(new Intent(CreateInventoryListActivity.this, InventorySelectBrandActivity.class), GO_SELECT_BRAND);
			}
			break;
			//选择仓库和货位
			case R.id.select_location_layout: {
				startActivityForResult(new Intent(CreateInventoryListActivity.this, SelectWareHouseActivity.class), GO_SELECT_LOCATION);
			}
			break;
			case R.id.confirm: {
				// The analytics event is logged on every tap, even when a submit is still pending
				// and nothing is sent.
				MobclickAgent.onEvent(getApplicationContext(),"UCSS_INVENTORY_ORDER_CREAT");
				if(canSubmit) {
					submitInventory();
				}else {
					ToastUtil2.show(getApplicationContext(), getString(R.string.ucarss_inventory_commit_data));
				}
			}
			break;
			case R.id.scanner_btn: {
				startActivityForResult(new Intent(CreateInventoryListActivity.this, CreateInventoryScanActivity.class), GO_SCANNER);
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that closes without a result intent gives null data, and the current selection
		// is left untouched.
		if(null == data) {
			return;
		}
		switch (requestCode) {
			case GO_SELECT_BRAND: {
				InventoryBrandBean brandItem = (InventoryBrandBean) data.getSerializableExtra("brand");
				CarSeriesItemBean carSeriesItem = (CarSeriesItemBean) data.getSerializableExtra("carseries");
				String brand = null;
				// brandId is updated even when the name is empty. brandText only changes when a
				// name came back, so an empty name keeps the previous label.
				if(null != brandItem) {
					if (!StringUtil.isEmpty(brandItem.brandName)) {
						brand = brandItem.brandName;
					}
					// A brandId of 0 is stored as null, so the request carries no brand.
					if(brandItem.brandId == 0) {
						brandId = null;
					}else {
						brandId = brandItem.brandId;
					}
				}
				if(null != carSeriesItem) {
					if (!StringUtil.isEmpty(carSeriesItem.seriesName)) {
						// A series flagged isAll shows no series label; seriesId is still taken
						// from the bean below.
						if(!carSeriesItem.isAll) {
							seriesText.setVisibility(View.VISIBLE);
							seriesText.setText(carSeriesItem.seriesName);
						}else {
							seriesText.setVisibility(View.GONE);
							seriesText.setText("");
						}
					}else {
						seriesText.setVisibility(View.GONE);
					}
					// Both 0 and -1 become null, so seriesId is only sent for any other id.
					if(carSeriesItem.seriesId == 0 || carSeriesItem.seriesId == -1) {
						seriesId = null;
					}else {
						seriesId = carSeriesItem.seriesId;
					}
				}
				if (!StringUtil.isEmpty(brand)) {
					brandText.setText(brand);
				}
				updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
			}
			break;
			case GO_SCANNER: {
				String scannerResult = data.getStringExtra("scanner_result");
				if(!StringUtil.isEmpty(scannerResult)) {
					// Puts the scanned code in the OEM field and moves the cursor to its end; for
					// example, "AB12" leaves the cursor at 4.
					oemEdit.setInputText(scannerResult);
					oemEdit.setInputSelection(scannerResult.length());
					updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
				}
			}
			break;
			case GO_SELECT_LOCATION: {
				WareHouseItemBean warehouseItem = (WareHouseItemBean) data.getSerializableExtra("warehourse");
				ShelvesItemBean shelves = (ShelvesItemBean) data.getSerializableExtra("shelves");
				String warehouse = null;
				if(null != warehouseItem) {
					if (!StringUtil.isEmpty(warehouseItem.storehouseName)) {
						warehouse = warehouseItem.storehouseName;
					}
					// As with brand, storehouseId 0 becomes null. storehouseName is kept even when
					// empty and is sent as it is.
					if(warehouseItem.storehouseId == 0) {
						storehouseId = null;
					}else {
						storehouseId = warehouseItem.storehouseId;
					}
					storehouseName = warehouseItem.storehouseName;
					// Evaluates the button from the warehouse name alone. The call at the end of
					// this case recomputes it from all five fields, and that call decides the
					// final state.
					updateConfirmButton(null,null,null,null,storehouseName);
				}
				if(null != shelves) {
					if (!StringUtil.isEmpty(shelves.positionName)) {
						if(!shelves.isAll) {
							shelvesText.setText(shelves.positionName);
							shelvesText.setVisibility(View.VISIBLE);
						}else {
							shelvesText.setVisibility(View.GONE);
							shelvesText.setText("");
						}
					}else {
						shelvesText.setVisibility(View.GONE);
					}
					// positionName is only set for a specific shelf. Choosing "all" clears any
					// earlier shelf name, as onActionClick does.
					if(!shelves.isAll) {
						positionName = shelves.positionName;
					}else {
						positionName = null;
					}
				}
				if (!StringUtil.isEmpty(warehouse)) {
					positionText.setText(warehouse);
				}
				// positionText now holds the new warehouse name if one came back, so the button
				// reflects it.
				updateConfirmButton(oemEdit.getInputText(),accessoryEdit.getInputText(),providerEdit.getInputText(),brandText.getText().toString(),positionText.getText().toString());
			}
			break;
			default:

				break;
		}
	}

	private void submitInventory() {
		CreateInventoryRequest createInventoryItem = new CreateInventoryRequest();
		try {
			// deptId is read from shared preferences and must be a String holding a number. If the
			// cast or Long.valueOf throws, the exception is caught and nothing is sent, and
			// canSubmit stays true so the user can try again.
			createInventoryItem.deptId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "deptId", 0));
			if(null != brandId) {
			createInventoryItem.brandId = brandId;
			}else {
				createInventoryItem.brandId = null;
			}
			createInventoryItem.componentName = accessoryEdit.getInputText();
			createInventoryItem.oemCode = oemEdit.getInputText();
			createInventoryItem.positionName = positionName;
			if(null != seriesId) {
			createInventoryItem.seriesId = seriesId;
			}else {
		    createInventoryItem.seriesId = null;
			}
			createInventoryItem.storehouseId = storehouseId;
			createInventoryItem.storehouseName = storehouseName;
			createInventoryItem.supplierName = providerEdit.getInputText();
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Cleared before sending so that repeated taps cannot start a second request; onSuccess
		// and onError set it back.
		canSubmit = false;
		// Tag 2009 identifies this request; onSuccess and onError parse the response tag and act
		// only on 2009.
		go(2009, new Pair(2009,createInventoryItem),true,R.string.loading,false,false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int id = Integer.parseInt(response.getTag().toString());
		switch (id) {
			case 2009: {
				CreateInventoryListResolver resolver = (CreateInventoryListResolver) response.getData();
				// A positive status means the sheet was created. The returned items are stored
				// locally only when the list is non-empty.
				if(resolver.status > 0) {
					CreateInventoryListBean listItem = resolver.re;
					if(listItem != null && listItem.inventoryItemList != null && listItem.inventoryItemList.size() > 0) {
						InventoryDao.getInstance(this).insertAll(listItem.inventoryItemList);
					}
					ToastUtil2.show(this,getString(R.string.ucarss_create_inventory_list_sucess));
					Intent intent = new Intent();
					// Receivers registered with the local broadcast manager for
					// "update_list_action" get the flag as false; then this screen closes.
					intent.putExtra("update_list_flag", false);
					intent.setAction("update_list_action");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
					finish();
				} else {
					// Shows the server's message when there is one, otherwise a generic failure
					// text.
					if(!StringUtil.isEmpty(resolver.msg)) {
						ToastUtil2.show(this, resolver.msg);
					}else {
						ToastUtil2.show(this, getString(R.string.ucarss_create_inventory_list_fail));
					}
				}
				// Runs after both branches, so a failed create can be retried from the same
				// screen.
				canSubmit = true;
			}
			break;
			default:

				break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		int id = Integer.parseInt(response.getTag().toString());
		switch (id) {
			case 2009: {
				// Re-enables submitting after a failed request and reports the failure.
				canSubmit = true;
				ToastUtil2.show(this, getString(R.string.ucarss_create_inventory_list_fail));
			}
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
