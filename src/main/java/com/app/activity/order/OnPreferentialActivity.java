/*
 * Lists the promotions that apply to an order and returns the one the user picks. Order details
 * arrive as intent extras; requestPromotions combines them with the department id stored in shared
 * preferences into one request under tag 1036. A successful reply fills the list and shows the
 * reset/confirm bar, while an empty list, a failed status or a network error hides the bar and
 * shows the no-data layout, clickable for retry only after a failure. Tapping a row returns that
 * promotion under "lsitCheckedItems" with result code 977; reset returns null under the same key
 * and code.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adapter.PromotionAdapter;
import com.app.bean.PromotionInfoVO;
import com.app.bean.request.DeptActivityRequest;
import com.app.bean.resolver.DeptActivityResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OnPreferentialActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 促销政策的lists */
	private ArrayList<PromotionInfoVO> promotions;

	private ListView listView;

	/** 促销活动的适配器 */
	private PromotionAdapter promotionAdapter;

	private TextView resetButton;

	/** 选中的促销政策 */
	private PromotionInfoVO selectedPromotion;

	/**
	 * Selects how price becomes the request's orderLimit.
	 */
	private int dataSourceId;

	/** 订单类型 */
	private int orderType;

	/** 车型id */
	private int modelId;

	private Integer productLine;

	private String registerDate;

	/** 订单渠道 */
	private String channelId;

	private String price;

	private String deposit;

	/** 重置、确认View的Ll */
	private LinearLayout bottomBar;

	@Override
	public int getContentViewID() {
		return R.layout.activity_on_preferential;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setTitleBarText(getString(R.string.onsale_title));
		readIntentExtras();
		initViews();
		setListeners();
		requestPromotions();
	}

	/**
	 * 获取intent携带的参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// Missing productLine or modelId become -1, which requestPromotions treats as not set;
		// orderType and dataSourceId default to 1.
		productLine = intent.getIntExtra("productLine", -1);
		registerDate = intent.getStringExtra("registerDate");
		modelId = intent.getIntExtra("modelId", -1);
		orderType = intent.getIntExtra("type", 1);
		channelId = intent.getStringExtra("channelId");
		dataSourceId = getIntent().getIntExtra("dataSourcesId", 1);
		price = intent.getStringExtra("price");
		deposit = intent.getStringExtra("deposit");
	}

	private void requestPromotions() {
		Integer requestType = 1036;
		DeptActivityRequest request = new DeptActivityRequest();
		// deptId is stored as a string; when it is empty or not a number the request goes out
		// without a department id and the parse error is only printed.
		String deptId = (String) SharePreferenceUtil.getAttributeByKey(this,
				"deptId", 0);
		if (!TextUtils.isEmpty(deptId)) {
			try {
				request.setDeptId(Integer.parseInt(deptId));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// 产品项
		if (productLine != -1) {
			request.setProductLine(productLine);
			// 车型
			if (modelId != -1) {
				request.setModelId(modelId);
			}
			// 开票日期
			if(productLine == 1){
				if(!TextUtils.isEmpty(registerDate)){
					request.setRegisterDate(registerDate);
				}
			}
		}
		// 状态
		request.status = 1;
		// 订单渠道
		request.orderChannel = NumberUtil.parseIntSafe(channelId);
		// 销售类型
		if (orderType == 543) {
			request.orderType = 1;
		} else {
			request.orderType = 0;
			request.earnestMoney = NumberUtil.parseDoubleSafe(deposit);
		}

		// Source 1 scales the price by 1000, so "12.5" gives an orderLimit of 12500.0; source 2
		// sends it unscaled, and any other source leaves orderLimit unset.
		if (dataSourceId == 1) {
			request.orderLimit = NumberUtil.parseDoubleSafe(price) * 1000.0;
		} else if (dataSourceId == 2) {
			request.orderLimit = NumberUtil.parseDoubleSafe(price);
		}
		go(requestType, new Pair(requestType, request), true,
				R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The bar is shown on every success reply and hidden again below when there is nothing to
		// choose.
		bottomBar.setVisibility(View.VISIBLE);
		int tag = Integer.parseInt(response.getTag().toString());

		switch (tag) {
		case 1036: {
			DeptActivityResolver resolver = (DeptActivityResolver) response.getData();
			// Any positive status counts as success here.
			if (resolver.status > 0) {
				promotions = resolver.re;
				if (promotions != null && promotions.size() > 0) {
					promotionAdapter.setPromotionList(promotions);
					// The adapter is attached only once data has arrived, so the list shows
					// nothing until then.
					listView.setAdapter(promotionAdapter);
				} else {
					// 显示空页面
					if (noDataLayout != null && noDataImage != null && noDataText != null) {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.no_data_icon);
						noDataText.setText(R.string.onsale_nodata);
						noDataLayout.setClickable(false);
						bottomBar.setVisibility(View.GONE);
					}
				}
			} else {
				// 显示空页面
				if (noDataLayout != null && noDataImage != null && noDataText != null) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataLayout.setClickable(true);
					bottomBar.setVisibility(View.GONE);
				}
				// Appending an empty string turns a null message into the text "null".
				ToastUtil2.show(OnPreferentialActivity.this, resolver.msg + "");
			}
			break;
		}
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);

		// 显示空页面
		if (noDataLayout != null && noDataImage != null && noDataText != null) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataLayout.setClickable(true);
			bottomBar.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.elv_on_sale);
		resetButton = (TextView) findViewById(R.id.reset_btn);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bt);
		// Hidden until a response arrives.
		bottomBar.setVisibility(View.GONE);
		// promotions is still null here; the adapter gets its list later through setPromotionList.
		promotionAdapter = new PromotionAdapter(OnPreferentialActivity.this, promotions);
	}

	/**
	 * 绑定事件
	 */
	private void setListeners() {

		resetButton.setOnClickListener(this);
		if (noDataLayout != null) {
			noDataLayout.setOnClickListener(this);
		}
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// position indexes promotions, the same list the adapter shows; the item is
					// cast to Serializable to travel in the intent.
					intent.putExtra("lsitCheckedItems", (Serializable) promotions.get(position));
					setResult(977, intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID) {
		case R.id.reset_btn:
			// Sends null under the same key and result code as a row tap, so the caller receives
			// an empty choice.
			selectedPromotion = null;
			Intent intent = new Intent();
			intent.putExtra("lsitCheckedItems", selectedPromotion);
			setResult(977, intent);
			finish();
			break;
		case R.id.no_data:
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.GONE);
			}
			// The layout is hidden first and shown again by the response handlers if the retry
			// also fails.
			requestPromotions();
			break;
		}

	}

}
