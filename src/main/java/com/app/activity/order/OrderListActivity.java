/*
 * Shows two order lists, advance orders and sales orders, as the two pages of a ViewPager tied to
 * a two-button radio title bar. On creation it links the radio group and the pager so each follows
 * the other, reads the starting page from the intent and requests the order filter options. The
 * pager adapter is built only when that request succeeds with both filter lists non-empty, and
 * each list goes to its page's fragment. Any other outcome shows a tappable reload view that
 * repeats the request. Back and the title's right button both return to the home screen, and a new
 * intent with backType 1 rebuilds the pages from the cached filters.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.activity.index.ActivityIndex;
import com.app.bean.SaleOrderFilterBean;
import com.app.bean.SubscribeOrderFilterBean;
import com.app.bean.request.OrderFilterRequest;
import com.app.bean.resolver.OrderFilterResolver;
import com.app.fragment.AdvanceOrderListFragment;
import com.app.fragment.MySaleOrderListFragment;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * Function:   订单列表
 *
 */
public class OrderListActivity extends BaseFragmentActivity implements View.OnClickListener {

	
	private ViewPager viewPager;
	/**
	 * Page to show, kept equal to the pager position: 0 for the advance-order page, 1 for the
	 * sales-order page; set by the radio listener, the intent extras and onNewIntent.
	 */
	private int orderIndicator;			//订单类型
    
	
	/**
	 * Read in onNewIntent; only the value 1 makes the pages get rebuilt.
	 */
	private int backType;				//跳转标识
	
	PagerAdapter pagerAdapter;
	
	FragmentManager fragmentManager;
	/**
	 * Filled from the last successful filter response, even when empty, and reused by onNewIntent
	 * to rebuild the adapter.
	 */
	private List<SubscribeOrderFilterBean> subscribeOrderFilters;
	private List<SaleOrderFilterBean> saleOrderFilters;
	
	Class targetActivityClass;
	
	@Override
	public int getContentViewID() {
		return R.layout.activity_order_list;
	}

	@Override
	public void onClick(View view) {
		// Only the reload view is handled: tapping it hides it and sends the filter request again.
		switch (view.getId()) {
		case R.id.no_data:
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
			requestOrderFilter();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// readIntentExtras runs after initRadioAndPager because checking the left radio button
		// there runs the listener, which sets orderIndicator to 0; reading the extra afterwards
		// keeps the caller's page until the adapter is set in onSuccess.
		initViews();
		initRadioAndPager();
		readIntentExtras();
		bindTitleRightListener();
		requestOrderFilter();
	}

	/**
	 * Function:  初始化视图
	 */
	private void initViews() {
		setRadioTitle(true, getString(R.string.advance), getString(R.string.sales_slip));
	    
	    viewPager = (ViewPager) findViewById(R.id.order_list_viewpager);
	}

	/**
	 * Function:  读取Intent带过来的数据
	 */
	private void readIntentExtras() {
		targetActivityClass = (Class<?>) getIntent().getSerializableExtra("targetActivityClass");
		
		orderIndicator = getIntent().getIntExtra("orderIndicator", 0);
	}
	
	/**
	 * Function:  绑定标题栏右侧图标的监听器
	 */
	private void bindTitleRightListener() {
		if (titleBar != null && titleBar.rightButton != null) {
			titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					navigateHome();
				}
			});
		}
	}
	
	/**
	 * Function: 跳转到主页
	 */
	private void navigateHome() {
		// CLEAR_TOP returns to an existing home activity in the task and drops the screens above
		// it; the extra picks the desk tab, and finish removes this screen as well.
		Intent tointent = new Intent(OrderListActivity.this, ActivityIndex.class);
		tointent.putExtra("type", ActivityIndex.TAB_DESK);
		tointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(tointent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back never pops to the previous screen; it goes through the same home navigation as the
		// title's right button.
		navigateHome();
	}
	
	/**
	 * Function: 初始化RadioButton和ViewPager的联动
	 */
	private void initRadioAndPager() {
		if (noDataView != null) {
			noDataView.setOnClickListener(this);
		}
		getRadioTitleBar().getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId) {
				RadioButton leftRadioButton = (RadioButton) group.findViewById(R.id.leftRadioButton);
				RadioButton rightRadioButton = (RadioButton) group.findViewById(R.id.rightRadioButton);
				// Each branch records an analytics event, moves the pager to the matching page,
				// stores that page in orderIndicator and swaps the text colors so the checked
				// button is blue and the other white; before the adapter exists, orderIndicator is
				// what carries the choice forward.
				switch(checkedId) {
					case R.id.leftRadioButton:
						MobclickAgent.onEvent(OrderListActivity.this, "SCHEDULE_ORDER_SELECTED");
						viewPager.setCurrentItem(0);
						orderIndicator = 0;
						leftRadioButton.setTextColor(getResources().getColor(R.color.blue));
						rightRadioButton.setTextColor(getResources().getColor(R.color.white));
						break;
					case R.id.rightRadioButton:
						MobclickAgent.onEvent(OrderListActivity.this, "SALES_ORDER_SELECTED");
						viewPager.setCurrentItem(1);
						orderIndicator = 1;
						rightRadioButton.setTextColor(getResources().getColor(R.color.blue));
						leftRadioButton.setTextColor(getResources().getColor(R.color.white));
						break;
					}
				}
			}
		);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
			@Override  
			public void onPageScrolled(int arg0, float arg1, int arg2) {  
			}

			@Override
			public void onPageSelected(int position) {
				((RadioButton) getRadioTitleBar().getRadioGroup().getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Starts with the left button checked, which runs the listener once during setup.
		getRadioTitleBar().getRadioGroup().check(R.id.leftRadioButton);
	}

	/**
	 *Function:  请求订单列表筛选条件
	 */
	private void requestOrderFilter() {
		// 1057 is the tag onSuccess switches on to recognise this response; the request object is
		// sent without any fields set here.
		Integer requestType = 1057;
		OrderFilterRequest req = new OrderFilterRequest();
		this.go(1057, new Pair(requestType, req), true, R.string.loading, false, false);
	}
	
	/**
	 * 
	 * Function: 初始化PagerAdapter
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Supplies the two order fragments, each getting the filter list for its page in its
		 * arguments; currentFragment only holds the fragment made by the latest getItem call.
		 */
		Fragment currentFragment = null;
		private List<SubscribeOrderFilterBean> subscribeFilters;
		private List<SaleOrderFilterBean> saleFilters;
		
		public PagerAdapter(FragmentManager manager, List<SubscribeOrderFilterBean> subscribeFilters, List<SaleOrderFilterBean> saleFilters) {
			super(manager);
			this.subscribeFilters = subscribeFilters;
			this.saleFilters = saleFilters;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle b = new Bundle();
			switch (position) {
			case 0:
				currentFragment = new AdvanceOrderListFragment();
				// The list is cast to Serializable to go into the Bundle, so the list passed in
				// must be a serializable implementation at runtime.
				b.putSerializable("subscribeOrderFilter", (Serializable) subscribeFilters);
				break;
			case 1:
				currentFragment = new MySaleOrderListFragment();
				b.putSerializable("saleOrderFilter", (Serializable) saleFilters);
				break;
			default:
				break;
			}
			currentFragment.setArguments(b);

			return currentFragment;
		}

		@Override
		public int getCount() {
			// Fixed at two pages, matching the two radio buttons.
			return 2;
		}
	}	
	
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag is parsed as an int, so it must be the numeric tag given to go(); only 1057 is
		// handled.
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1057:
			OrderFilterResolver orderFilterResolver = (OrderFilterResolver) response.getData();
			// Pages are built only when status is positive, the result body is present and both
			// filter lists hold at least one entry; each of the three failure paths shows the
			// reload view and toasts the server's message.
			if (orderFilterResolver.status > 0) {
				if (orderFilterResolver.re != null) {
					saleOrderFilters = orderFilterResolver.re.saleOrderFilterParam;
					subscribeOrderFilters = orderFilterResolver.re.subscribeOrderFilterParam;
					if (saleOrderFilters != null && saleOrderFilters.size() > 0
							&& subscribeOrderFilters != null && subscribeOrderFilters.size() > 0) {
						fragmentManager = getSupportFragmentManager();
						pagerAdapter = new PagerAdapter(fragmentManager, subscribeOrderFilters, saleOrderFilters);
						viewPager.setAdapter(pagerAdapter);
						// Opens the page chosen by the intent or the radio group, 0 or 1.
						viewPager.setCurrentItem(orderIndicator);
					} else {
						if (noDataView != null && noDataImage != null && noDataText != null) {
							noDataView.setVisibility(View.VISIBLE);
							noDataImage.setBackgroundResource(R.drawable.reload);
							noDataText.setText(R.string.no_data_reload);
							noDataView.setClickable(true);
						}
						ToastUtil2.show(OrderListActivity.this, orderFilterResolver.msg);
					}
				} else {
					if (noDataView != null && noDataImage != null && noDataText != null) {
						noDataView.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.reload);
						noDataText.setText(R.string.no_data_reload);
						noDataView.setClickable(true);
					}
					ToastUtil2.show(OrderListActivity.this, orderFilterResolver.msg);
				}
			} else {
				if (noDataView != null && noDataImage != null && noDataText != null) {
					noDataView.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataView.setClickable(true);
				}
				ToastUtil2.show(OrderListActivity.this, orderFilterResolver.msg);
			}
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// A failed request shows the same reload view as an empty result, without a toast here.
		if (noDataView != null && noDataImage != null && noDataText != null) {
			noDataView.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Missing extras give -1 for both, so an intent without backType leaves the pages
		// untouched, and a missing orderIndicator falls back to page 0 below.
		backType = intent.getIntExtra("backType", -1);
		
		//跳转标识
		orderIndicator = intent.getIntExtra("orderIndicator", -1);
		if (backType == 1 && viewPager != null) {
			// The lists are non-null only after a filter response reached onSuccess; setting a new
			// adapter makes the pager build its pages again from them.
			if (subscribeOrderFilters != null && saleOrderFilters != null) {
				pagerAdapter = null;
				fragmentManager = getSupportFragmentManager();
				pagerAdapter = new PagerAdapter(fragmentManager, subscribeOrderFilters, saleOrderFilters);
				viewPager.setAdapter(pagerAdapter);
				if (orderIndicator != -1) {
					viewPager.setCurrentItem(orderIndicator);
				} else {
					viewPager.setCurrentItem(0);
				}
			}
		}
	}
}
