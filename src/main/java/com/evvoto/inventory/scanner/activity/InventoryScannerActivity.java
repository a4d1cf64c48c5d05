/*
 * Runs the inventory scan screen on top of CaptureActivity. A code arrives either through
 * a(String) or from the manual-entry fragment via handleCode, and is looked up in qrcodeMap, which
 * is built from the "inventoryAllList" intent extra. A hit opens AccessoriesInfoActivity with
 * request code 183. The bean that activity returns updates scannernum on the matching entry of
 * inventoryList, and on back the whole list goes to the caller with result code 1222. The title
 * view's two tabs switch between the camera view and InventoryInputFragment, with fragmentShown
 * tracking which one is showing.
 */
package com.evvoto.inventory.scanner.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.l;
import com.ucs.R;
import com.evvoto.util.StrValidator;
import com.evvoto.util.DrawableUtil;
import com.evvoto.inventory.http.bean.InventoryDetailItemBean;
import com.evvoto.inventory.scanner.fragment.InventoryInputFragment;
import com.evvoto.inventory.scanner.view.InventoryScannerTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class InventoryScannerActivity extends CaptureActivity implements
		View.OnClickListener, InventoryScannerTitleView.TabSwitchListener {
	private TextView flashText;
	private ImageView flashIcon;
	private LinearLayout flashLightLayout;
	private FrameLayout notiBgLayout;
	/**
	 * Last bean returned from the info screen; together with hasScanResult it decides whether
	 * onBackPressed sets a result.
	 */
	private InventoryDetailItemBean scannedBean;

	private InventoryScannerTitleView titleView;
	private InventoryInputFragment inputFragment;
	/**
	 * 是否已经开启了二维码录入输入框
	 */
	private boolean fragmentShown = false;
	/**
	 * 是否扫描到了二维码
	 */
	private boolean hasScanResult = false;

	/**
	 * Keyed by the string form of each item's qrcode, so a null qrcode is stored under "null";
	 * when qrcodes repeat, the later list item wins.
	 */
	private HashMap<String, InventoryDetailItemBean> qrcodeMap;
	/**
	 * Same list object handed back in returnInventoryResult, so scannernum changes made by
	 * updateScanCount travel with it.
	 */
	private List<InventoryDetailItemBean> inventoryList;
	/**
	 * Item matched by the most recent successful checkInventory; openAccessoriesInfo passes it on.
	 */
	private InventoryDetailItemBean currentBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		loadInventoryList();
	}

	private void initViews() {
		l.a(getApplicationContext()).a(R.raw.welcome, R.raw.error,
				R.raw.msg);

		flashLightLayout = (LinearLayout) findViewById(R.id.flash_light);
		flashLightLayout.setOnClickListener(this);
		// Places the flash toggle at 37% of screen height, e.g. a 1920-pixel-high display gives a
		// top margin of 710 (710.4 truncated); the cast needs the layout's parent to be a
		// RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashLightLayout
				.getLayoutParams();
		layoutParams.topMargin = (int) (getResources().getDisplayMetrics().heightPixels * 0.37);
		flashLightLayout.setLayoutParams(layoutParams);
		// Starts selected, so the first tap in onClick takes the selected branch.
		flashLightLayout.setSelected(true);
		flashIcon = (ImageView) findViewById(R.id.flash_icon);
		flashText = (TextView) findViewById(R.id.flash_text);
		notiBgLayout = (FrameLayout) findViewById(R.id.noti_bg_layout);
		titleView = (InventoryScannerTitleView) findViewById(R.id.scanner_title);
		titleView.setOnTabSwitchListener(this);
		titleView.selectLeftTab();
		// fragmentShown is still false here, so onLeftTabSelected returns before touching
		// inputFragment, which is only created on the next line.
		onLeftTabSelected();
		inputFragment = new InventoryInputFragment();
	}

	private void loadInventoryList() {
		inventoryList = (List<InventoryDetailItemBean>) getIntent()
				.getSerializableExtra("inventoryAllList");
		qrcodeMap = new HashMap<String, InventoryDetailItemBean>();

		if (inventoryList != null && inventoryList.size() > 0) {
			for (InventoryDetailItemBean item : inventoryList) {
				qrcodeMap.put("" + item.qrcode, item);
			}
		}
	}

	@Override
	protected int h() {
		return R.layout.activity_inventory_scanner;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateFlashState();
	}

	/**
	 * When c().g() is true it shows the close label with the icon at alpha 70, otherwise the open
	 * label at full alpha 255; called from onResume and when leaving the input tab.
	 */
	private void updateFlashState() {
		if (c().g()) {
			flashText.setText(R.string.close_flash_light);
			flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
					getApplicationContext(), R.drawable.flash_light_icon, 70));
		} else {
			flashText.setText(R.string.open_flash_light);
			flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
					getApplicationContext(), R.drawable.flash_light_icon, 255));
		}
	}

	@Override
	protected void a(String s) {
		try {
			if (!StringUtil.isEmpty(s)) {
				// Keeps only the text between the first and second dash when there is one, e.g.
				// "A-B-C" becomes "B"; "A-" has no second part, so the index error is caught below
				// and the not-found toast shown. Scanned codes go in with fromInput false and so
				// skip StrValidator.
				handleCode(s.contains("-") ? (s.split("-")[1]) : s, false);
			} else {
				ToastUtil2.show(getApplicationContext(),
						getString(R.string.ucarss_inventory_not_find) + "," + s);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil2.show(getApplicationContext(),
					getString(R.string.ucarss_inventory_not_find) + "," + s);
		}
	}

	public void handleCode(String s, boolean fromInput) {
		// Only typed codes are checked with StrValidator.isValidCode; an invalid one shows a toast
		// and is never looked up.
		if (fromInput && !StrValidator.isValidCode(s)) {
			ToastUtil2.show(getApplicationContext(),
					getString(R.string.ucarss_illegal_qrcode));
		} else {
			checkInventory(s, fromInput);
		}
	}

	@Override
	protected void i() {
	}

	@Override
	protected boolean j() {
		return true;
	}

	@Override
	protected int k() {
		return 3000;
	}

	@Override
	public void a(int visibility) {
		findViewById(R.id.fragment_layout).setVisibility(visibility);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.flash_light:
			// The selected flag before the tap picks the label: selected shows the close label at
			// alpha 70 and passes true to c().a, then the flag flips so the next tap takes the
			// other branch.
			boolean selected = view.isSelected();
			if (selected) {
				flashText.setText(R.string.close_flash_light);
				flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
						getApplicationContext(), R.drawable.flash_light_icon,
						70));
			} else {
				flashText.setText(R.string.open_flash_light);
				flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
						getApplicationContext(), R.drawable.flash_light_icon,
						255));
			}
			c().a(selected);
			view.setSelected(!selected);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		l.a(getApplicationContext()).a();
	}

	private void onScanSuccess() {
		showScanFeedback(true);
		MobclickAgent.onEvent(getApplicationContext(),
				"UCSS_INVENTORY_ORDER_SCAN_SUCCEED_COUNT");
	}

	private void onScanError() {
		showScanFeedback(false);
		MobclickAgent.onEvent(getApplicationContext(),
				"UCSS_INVENTORY_ORDER_SCAN_ERR_COUNT");
	}

	private void showScanFeedback(boolean success) {
		int color = success ? getResources().getColor(R.color.light_green)
				: getResources().getColor(R.color.light_red);
		notiBgLayout.setBackgroundColor(color);
		// Fades the background in and back out over 300 ms, in the colour chosen by success.
		ObjectAnimator.ofFloat(notiBgLayout, "alpha", 0f, 1f, 0f)
				.setDuration(300).start();
	}

	public void checkInventory(String code, boolean fromInput) {
		// 查看code是否真实存在
		if (qrcodeMap.containsKey(code)) {
			currentBean = qrcodeMap.get(code);
			onScanSuccess();
			l.a(getApplicationContext()).a(R.raw.welcome, 0);
			openAccessoriesInfo();
		} else {
			ToastUtil2.show(getApplicationContext(),
					R.string.ucarss_inventory_not_in_storage);
			onScanError();
			l.a(getApplicationContext()).a(R.raw.error, 0);
			// A typed code that misses also counts an extra input-error analytics event.
			if (fromInput) {
				MobclickAgent.onEvent(getApplicationContext(),
						"UCSS_INVENTORY_ORDER_INPUT_ERR");
			}
		}
	}

	/**
	 * 打开商品信息Activity
	 */
	public void openAccessoriesInfo() {
		Intent intent = new Intent(this, AccessoriesInfoActivity.class);
		intent.putExtra("scanner_bean", currentBean);
		// Request code 183 is the one the switch in onActivityResult handles.
		startActivityForResult(intent, 183);
	}

	private void returnInventoryResult() {
		Intent intent = new Intent();
		intent.putExtra("inventoryAllList", (Serializable) inventoryList);
		// Result code 1222 carries the full list, including the scannernum values copied in by
		// updateScanCount.
		setResult(1222, intent);
	}

	private void updateScanCount(InventoryDetailItemBean bean) {
		if (inventoryList != null && inventoryList.size() > 0) {
			for (InventoryDetailItemBean item : inventoryList) {
				// Stops at the first list item with an equal qrcode and copies only scannernum.
				if (bean.qrcode.equals(item.qrcode)) {
					item.scannernum = bean.scannernum;
					break;
				}
			}
		}
	}

	/**
	 * 商品信息界面返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent leaves scannedBean and hasScanResult as they were.
		if (data != null) {
			switch (requestCode) {
			case 183:
				scannedBean = (InventoryDetailItemBean) data
						.getSerializableExtra("scanner_bean");
				if (scannedBean != null) {
					hasScanResult = true;
					updateScanCount(scannedBean);
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sets a result only when a bean has come back since the last return; hasScanResult is
		// cleared so the result is not set twice.
		if (scannedBean != null && hasScanResult) {
			returnInventoryResult();
			hasScanResult = false;
		}
		super.onBackPressed();
	}

	@Override
	public void onLeftTabSelected() {
		// Acts only while the input fragment is showing: it removes the fragment, calls e(), hides
		// the keyboard and refreshes the flash label.
		if (fragmentShown) {
			// 隐藏fragment
			getFragmentManager().beginTransaction().remove(inputFragment)
					.commit();
			fragmentShown = false;
			e();
			inputFragment.hideKeyboard();
			updateFlashState();
		}
	}

	@Override
	public void onRightTabSelected() {
		// 显示fragment
		fragmentShown = true;
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment_layout, inputFragment).commit();
		f();
	}

	public void resetTabs() {
		// selectLeftTab only recolours the tabs and does not notify the listener, so the handler
		// is called directly to remove the input fragment.
		titleView.selectLeftTab();
		onLeftTabSelected();
	}
}
