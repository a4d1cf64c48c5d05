/*
 * Provides the manual-entry panel shown in the scanner's right tab. A trimmed code from the text
 * field is handed to the host InventoryScannerActivity, which validates it and looks it up.
 * resetTabs then switches back to the left tab and removes this fragment. The host must be an
 * InventoryScannerActivity, because onClick casts getActivity() to it.
 */
package com.evvoto.inventory.scanner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.ucs.R;
import com.evvoto.inventory.scanner.activity.InventoryScannerActivity;
import com.umeng.analytics.MobclickAgent;

public class InventoryInputFragment extends Fragment implements View.OnClickListener {
	private EditText productIdInput;
	private Button confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_inventory_input, null);
		// Views are bound before listeners so confirmButton is set when setListeners runs.
		bindViews(view);
		setListeners();
		return view;
	}

	private void bindViews(View view) {
		productIdInput = (EditText) view.findViewById(R.id.products_id);
		confirmButton = (Button) view.findViewById(R.id.confirm);
	}

	private void setListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm:
			// A fragment that is no longer attached has no activity, so the click is ignored.
			if (getActivity() != null) {
				MobclickAgent.onEvent(getActivity().getApplicationContext(),
						"UCSS_INVENTORY_ORDER_INPUT");
				String code = productIdInput.getText().toString().trim();
				if (StringUtil.isEmpty(code)) {
					ToastUtil2.show(getActivity().getApplicationContext(),
							getString(R.string.ucarss_inventory_input_qr_code));
				} else {
					// The field is cleared before the code is handed on, so the next entry starts
					// empty; an empty or whitespace-only entry only shows a prompt toast.
					productIdInput.setText("");
					((InventoryScannerActivity) getActivity()).handleCode(code, true);
					((InventoryScannerActivity) getActivity()).resetTabs();
				}
			}
			break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Uses productIdInput's window token, so onCreateView must have run first.
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(productIdInput.getWindowToken(), 0);
			}
		}
	}
}
