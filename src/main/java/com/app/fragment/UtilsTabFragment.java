/*
 * Sales-tools tab that shows a set of rows, each opening another screen through one click handler
 * switching on the view id. Setup happens in onActivityCreated: the title is set, the views are
 * looked up, two rows are hidden, and this fragment is registered as the click listener of six
 * rows. Only the staging calculator row also records an analytics event before opening its screen.
 */
package com.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.activity.order.StagingCalculatorActivity;
import com.app.activity.webView.ExchangeActivity;
import com.app.activity.webView.FuWuActivity;
import com.app.activity.webView.InsuranceActivity;
import com.app.activity.webView.ProductUctionActivity;
import com.app.impl.BaseFragment;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

public class UtilsTabFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout stagingCalculatorLayout, bgInventoryLayout, qualityServiceLayout, insuranceLayout, productAuctionLayout, exchangeLayout, inventoryLayout;
	private RelativeLayout stockControlLayout;

	@Override
	public int getContentViewID() {
		return R.layout.fragment_my_tab_tools;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title text is taken from the activity's string resources.
		setTitleText(getActivity().getString(R.string.sales_tool_title));
		initViews();
		bindClicks();
	}

	private void initViews() {
		productAuctionLayout = (LinearLayout) getRootView().findViewById(R.id.ll_product_uction);
		stagingCalculatorLayout = (LinearLayout) getRootView().findViewById(R.id.ll_staging_calculatou);
		qualityServiceLayout = (LinearLayout) getRootView().findViewById(R.id.ll_quality_service);
		insuranceLayout = (LinearLayout) getRootView().findViewById(R.id.ll_insurance);
		exchangeLayout = (LinearLayout) getRootView().findViewById(R.id.ll_exchange);
		stockControlLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_stock_control);
		bgInventoryLayout = (LinearLayout) getRootView().findViewById(R.id.ll_bg_inventory_management);
		inventoryLayout = (LinearLayout) getRootView().findViewById(R.id.ll_inventory_management);
		// The stock control and background inventory rows are hidden and get no click listener.
		stockControlLayout.setVisibility(View.GONE);
		bgInventoryLayout.setVisibility(View.GONE);
	}

	private void bindClicks() {
		productAuctionLayout.setOnClickListener(this);
		stagingCalculatorLayout.setOnClickListener(this);
		qualityServiceLayout.setOnClickListener(this);
		exchangeLayout.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);
		inventoryLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the quality service and product auction cases use this intent. The other cases
		// build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_staging_calculatou:
			// Records the STAGES_CALCULATING analytics event before the calculator opens.
			MobclickAgent.onEvent(getActivity(), "STAGES_CALCULATING");
			startActivity(new Intent(getActivity(), StagingCalculatorActivity.class));
			break;
		case R.id.ll_quality_service:
			intent.setClass(getActivity(), FuWuActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_product_uction:
			intent.setClass(getActivity(), ProductUctionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_insurance:
			startActivity(new Intent(getActivity(), InsuranceActivity.class));
			break;
		case R.id.ll_exchange:
			startActivity(new Intent(getActivity(), ExchangeActivity.class));
			break;
		}
	}

}
