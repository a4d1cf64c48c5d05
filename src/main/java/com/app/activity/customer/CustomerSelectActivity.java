/*
 * Shows a paged customer list and lets the user pick one customer to pass on to the screen named
 * by the "targetActivityClass" extra. List pages are requested under action 1009 and filter
 * options under action 1029, and onSuccess and onError both branch on that action tag. Sort tabs,
 * pull-to-refresh, load-more, the filter popup and the retry panel all drive one shared state:
 * pageNum, orderBy/orderType, the stored filter strings with isFiltered, and the replaceData,
 * isHeaderRefresh and isFooterRefresh flags. onSuccess and onError read those flags to choose
 * between replacing and appending rows, and to decide whether the no-data panel may appear. Each
 * onResume drops filters and sorting and starts again from page one.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.order.SubscribeOrderActivity;
import com.app.activity.search.SelectCustomerSearchActivity;
import com.app.adapter.SelectCustomerAdapter;
import com.app.bean.CustomerListBean;
import com.app.bean.CustomersBean;
import com.app.bean.ScreenConditionSourceBean;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.CustomerListRequest;
import com.app.bean.request.ScreenConditionSourceRequest;
import com.app.bean.resolver.CustomerListResolver;
import com.app.bean.resolver.ScreenConditionSourceResolver;
import com.app.callback2.FormSubmitListener;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.app.view.ScreenPopup;
import com.app.widget.EditTextWithDel;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;

/**
 * 客户选择
 */

public class CustomerSelectActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private Button okButton;
	/**
	 * Filter from the last loadFilteredCustomers call, kept with the other filter fields so sort
	 * tabs, retry and refreshes can send the same filter again.
	 */
	private String typeCode;
	/**
	 * 级别筛选条件
	 */
	private String levelCode;
	/**
	 * 预算筛选条件
	 */
	private String budgetRange;
	/**
	 * 来源筛选条件
	 */
	private String sourceFilter;
	/**
	 * 是否试乘试驾
	 */
	private String isLookCarFilter;

	/**
	 * "No more data" footer, built once in initViews and added to or removed from the list as the
	 * last page is reached or paging is reset.
	 */
	private TextView footerView;

	/**
	 * 上次来访时间筛选条件
	 */
	private String createTimeRange;
	/**
	 * 下次跟进时间筛选条件
	 */
	private String followTimeRange;

	/**
	 * Backing list handed to every adapter that reloadList creates.
	 */
	private ArrayList<CustomersBean> customers = new ArrayList<CustomersBean>();
	private EditTextWithDel searchEditText;
	private ListView customerListView;

	private View popupView;

	private RelativeLayout screenView;
	private ScreenPopup screenPopup;
	private RadioButton visitTimesRadio;
	private RadioButton comeTimesRadio;
	private RadioButton followupTimesRadio;
	private LinearLayout tabRadioGroup;
	private ScreenConditionSourceBean screenConditionSource;

	private TextView customerSumText;

	private PullToRefreshView refreshView;

	/**
	 * Sort state per tab, 0 or 1. The value held when a tab is tapped is sent as orderType, and
	 * the tab's toggle method then flips it and resets the other two tabs to 0.
	 */
	private int comeSortState = 0;

	private int visitSortState = 0;

	private int followupSortState = 0;
	private int pageNum = 1;
	/**
	 * Rows per page sent in every list request.
	 */
	private int pageSize = 4;
	private int orderBy = 0;
	private int orderType = comeSortState;
	/**
	 * When true, the next successful list reply replaces the adapter rows instead of appending;
	 * onSuccess clears it again.
	 */
	private boolean replaceData = false;
	/**
	 * Both pull flags keep the full-screen no-data panel hidden during pull refresh or load-more.
	 * isFooterRefresh also marks a page advance that must be undone if the load fails.
	 */
	private boolean isHeaderRefresh = false;
	private boolean isFooterRefresh = false;
	private boolean hasMore = true;

	/**
	 * Chooses between loadFilteredCustomers and loadCustomers on every reload path. Popup submit
	 * sets it and reloadList clears it.
	 */
	private boolean isFiltered = false;
	private SelectCustomerAdapter customerAdapter;
	/**
	 * Set from the search screen through onNewIntent. Once hasKeyWord is true, every list request
	 * carries memberName and deptId, and nothing in this class sets it back to false.
	 */
	private String keyWord = "";
	private boolean hasKeyWord = false;

	/**
	 * Screen opened by the OK button; the selected customer's id and mobile are passed to it.
	 */
	private Class targetActivityClass;

	private Integer productLine;
	private VehicleModeListBean vehicleModeList;
	private VehicleListItem vehicleListItem;
	/**
	 * Filled from getIntExtra with a default of 1, so it holds a boxed int and is never null when
	 * onClick calls intValue on it.
	 */
	private Integer dataSourcesId;

	@Override
	public int getContentViewID() {
		return R.layout.activity_customer_select_list;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		// Views must exist before bindListeners attaches handlers to them, so initViews runs
		// first.
		initViews();
		initIntentData();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the one after onNewIntent, so a keyword returned from
		// search takes effect here. Any filter and sort chosen earlier is dropped by reloadList.
		isHeaderRefresh = false;
		toggleVisitSort();
		visitTimesRadio.setChecked(true);
		loadScreenConditions();
		reloadList();
	}

	private void initIntentData() {
		targetActivityClass = (Class) getIntent().getSerializableExtra(
				"targetActivityClass");
		vehicleListItem = (VehicleListItem) getIntent().getSerializableExtra(
				"vehicleList");
		vehicleModeList = (VehicleModeListBean) getIntent().getSerializableExtra(
				"vehicleModeList");
		// Both ids fall back to 1 when the caller leaves them out.
		productLine = getIntent().getIntExtra("productLine", 1);
		dataSourcesId = getIntent().getIntExtra("dataSourcesId", 1);
	}

	/**
	 * Turns load-more back on and takes the no-more-data footer off. The HeaderViewListAdapter
	 * check means the list has already been wrapped for footers, which reloadList makes sure of.
	 */
	private void resetFooter() {
		hasMore = true;
		refreshView.setLoadMoreEnabled(hasMore);
		if (footerView != null
				&& customerListView.getAdapter() instanceof HeaderViewListAdapter) {
			customerListView.removeFooterView(footerView);
		}
	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.okButton);
		// Built once and reused, so adding and removing always refer to the same view instance.
		footerView = TagViewHelper.createNoMoreDataView(this);
		popupView = View.inflate(this, R.layout.popwindow_screen_layout, null);
		customerListView = (ListView) findViewById(R.id.customer_list);
		screenView = (RelativeLayout) findViewById(R.id.screen_view);
		tabRadioGroup = (LinearLayout) findViewById(R.id.tab_radio_Group);
		visitTimesRadio = (RadioButton) findViewById(R.id.visit_times);
		visitTimesRadio.setChecked(true);
		comeTimesRadio = (RadioButton) findViewById(R.id.come_times);
		followupTimesRadio = (RadioButton) findViewById(R.id.followup_times);
		customerSumText = (TextView) findViewById(R.id.customer_sum);
		refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
		refreshView.setPullRefreshEnabled(true);
		// The field is made non-focusable, so a tap reaches onClick and opens the search screen
		// instead of letting the user type here.
		searchEditText = initSearchEditText(true, false);
		searchEditText.setFocusable(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			resetFooter();
			keyWord = intent.getStringExtra("keyWord");
			hasKeyWord = true;
		}
	}

	private void bindListeners() {
		getSearchLayout().setOnClickListener(this);
		customerListView.setOnItemClickListener(this);
		screenView.setOnClickListener(this);
		visitTimesRadio.setOnClickListener(this);
		comeTimesRadio.setOnClickListener(this);
		followupTimesRadio.setOnClickListener(this);
		getNoDataView().getActionView().setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		okButton.setOnClickListener(this);
		if (noDataLayout != null) {
			noDataLayout.setOnClickListener(this);
		}
	}

	/**
	 * Resets to the first page, the visit tab and no filter, then rebuilds the adapter.
	 * visitSortState is zeroed before toggleVisitSort, so the arrow shows down and the state
	 * becomes 1, which is the orderType the next tap on that tab will send.
	 */
	private void reloadList() {
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);

		}

		orderBy = 0;
		orderType = 0;
		pageNum = 1;
		visitSortState = orderType;
		isFiltered = false;
		toggleVisitSort();
		replaceData = true;
		if (customerListView != null) {
			customerListView.removeAllViewsInLayout();
		}
		// A new adapter is built over the customers list each time, so rows from the earlier
		// adapter are not carried over.
		customerAdapter = new SelectCustomerAdapter(this, customers);
		// The footer is added before setAdapter so that ListView wraps the adapter in a
		// HeaderViewListAdapter. resetFooter then removes it, so the list starts without the
		// footer but can take it again in onSuccess.
		customerListView.addFooterView(footerView, null, false);
		customerListView.setAdapter(customerAdapter);
		resetFooter();
		// comeSortState is 0 here because toggleVisitSort just reset it, so the first page always
		// goes out with orderBy 0 and orderType 0.
		loadCustomers(pageNum, true, orderBy, comeSortState);
	}

	/**
	 * Requests the filter popup options without a loading dialog. The reply is handled in the 1029
	 * branch of onSuccess.
	 */
	private void loadScreenConditions() {
		int action = 1029;
		ScreenConditionSourceRequest request = new ScreenConditionSourceRequest();
		request.memberType = 1;
		go(action, new Pair(action, request), false, R.string.loading, false,
				false);
	}

	/**
	 * Builds an unfiltered list request. The action code is both the request key and the response
	 * tag that onSuccess switches on.
	 */
	public void loadCustomers(int page, boolean isShowLoadingDialog,
			int orderByState, int orderTypeState) {
		int action = 1009;
		CustomerListRequest request = new CustomerListRequest();
		request.orderBy = orderByState;
		request.orderType = orderTypeState;
		request.pageNum = page;
		request.status = 1;
		request.pageSize = pageSize;
		if (hasKeyWord) {
			String deptId = (String) SharePreferenceUtil.getAttributeByKey(
					this, "deptId", 0);
			request.deptId = deptId;
			request.memberName = keyWord;
		}
		go(action, new Pair(action, request), isShowLoadingDialog,
				R.string.loading, false, false);
	}

	/**
	 * Saves every filter argument into its field first, so later sort, refresh and retry calls can
	 * replay it. It then turns the popup's comma-joined strings into request fields.
	 */
	public void loadFilteredCustomers(int page, boolean isShowLoadingDialog,
									  int orderByState, int orderTypeState, String typeCode,
									  String levelCode, String budgetRange, String sourceFilter,
									  String isLookCarFilter, String createTimeRange,
									  String followTimeRange) {
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);

		}
		this.typeCode = typeCode;
		this.levelCode = levelCode;
		this.budgetRange = budgetRange;
		this.sourceFilter = sourceFilter;
		this.isLookCarFilter = isLookCarFilter;
		this.createTimeRange = createTimeRange;
		this.followTimeRange = followTimeRange;

		int action = 1009;
		CustomerListRequest request = new CustomerListRequest();
		request.orderBy = orderByState;
		request.orderType = orderTypeState;
		request.pageNum = page;
		request.status = 1;
		request.pageSize = pageSize;
		if (hasKeyWord) {
			String deptId = (String) SharePreferenceUtil.getAttributeByKey(
					this, "deptId", 0);
			request.deptId = deptId;
			request.memberName = keyWord;
		}
		if (!TextUtils.isEmpty(typeCode)) {
			// Every comma is removed from the type code, while level and source only lose one
			// trailing comma.
			request.typeCode = typeCode.replace(",", "");
		}
		if (!TextUtils.isEmpty(levelCode)) {
			if (levelCode.endsWith(",")) {
				request.levelCode = levelCode.substring(0, levelCode.length() - 1);
			} else {
				request.levelCode = levelCode;
			}
		}
		// 过滤潜客的预算
		if (!TextUtils.isEmpty(budgetRange)) {
			// Budget "10~20," becomes "10~20" and splits into min 10 and max 20. A range that
			// yields fewer than two parts sets neither bound.
			String[] minMax = budgetRange.replace(",", "").split("~");
			if (minMax != null && minMax.length > 1) {
				if (!TextUtils.isEmpty(minMax[0])) {
					request.minBudget = NumberUtil.toInt(minMax[0]);
				}
				if (!TextUtils.isEmpty(minMax[1])) {
					request.maxBudget = NumberUtil.toInt(minMax[1]);
				}
			}
		}
		// 过滤潜客来源
		if (!TextUtils.isEmpty(sourceFilter)) {
			if (sourceFilter.endsWith(",")) {
				request.source = sourceFilter
						.substring(0, sourceFilter.length() - 1);
			} else {
				request.source = sourceFilter;
			}
		}
		// 是否已经试乘试驾
		if (!TextUtils.isEmpty(isLookCarFilter)) {
			// After commas are stripped, only "1" maps to 1; any other non-empty value maps to 2.
			request.IsLookCar = isLookCarFilter.replace(",", "").equals("1") ? 1
					: 2;
		}
		// 过滤上次来访时间
		String[] timeArr = createTimeRange.replace(",", "").split("~");
		// A non-empty range without a second part stops the load with a toast, and no request is
		// sent. split drops trailing empty strings, so "a~" is rejected the same way as "a". A
		// range with an empty start, such as "~b", passes this check but sets neither time.
		if (!TextUtils.isEmpty(createTimeRange) && timeArr.length < 2) {
			ToastUtil2.show(this,
					getString(R.string.customerlist_inputcreatetime));
		} else {
			if (!TextUtils.isEmpty(timeArr[0])) {
				request.createStartTime = timeArr[0];
				if (!TextUtils.isEmpty(timeArr[1])) {
					request.createEndTime = timeArr[1];
				}
			}
			// 过滤下次跟进时间
			String[] foloowUpTimeArr = followTimeRange.replace(",", "").split("~");
			// The follow-up range gets the same check. The request goes out only when both time
			// ranges pass.
			if (!TextUtils.isEmpty(followTimeRange)
					&& foloowUpTimeArr.length < 2) {
				ToastUtil2.show(this,
						getString(R.string.customerlist_inputfollowtime));
			} else {
				if (!TextUtils.isEmpty(foloowUpTimeArr[0])) {
					request.planTrackerStartTime = foloowUpTimeArr[0];
					if (!TextUtils.isEmpty(foloowUpTimeArr[1])) {
						request.planTrackerEndTime = foloowUpTimeArr[1];
					}
				}
				go(action, new Pair(action, request), isShowLoadingDialog,
						R.string.loading, false, false);
			}
		}

	}

	/**
	 * One handler for the search bar, OK button, the three sort tabs, the filter button and the
	 * retry panel.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.search_layout: // 搜素点击
				intent = new Intent(this, SelectCustomerSearchActivity.class);
				startActivity(intent);
				break;
			// Goes forward only when the adapter has a selected customer and a target class was
			// given; otherwise a toast is shown.
			case R.id.okButton:
				Intent i = new Intent();
				if (customerAdapter != null) {
					CustomersBean c = customerAdapter.getSelectedCustomer();
					if (c != null && targetActivityClass != null) {
						i.setClass(this, targetActivityClass);
						i.putExtra("customerId", c.getId());
						i.putExtra("phoneNum", c.getMobile());
						i.putExtra("dataSourcesId", dataSourcesId);
						// The model list is forwarded only for data source 2. The vehicle item is
						// forwarded only for data source 1, under a key that depends on the target
						// screen.
						if (dataSourcesId.intValue() == 2 && vehicleModeList != null) {
							i.putExtra("vehicleModeList", vehicleModeList);
						}
						i.putExtra("productLine", productLine);
						if (targetActivityClass.equals(SubscribeOrderActivity.class)) {
							// 车型相关信息
							if (dataSourcesId.intValue() == 1) {
								i.putExtra("vehicleInfo", vehicleListItem);
							}
							// 订单类型
							i.putExtra("subscribeType", 534);
						} else if (targetActivityClass.equals(ScheduleOrderActivity.class)) {
							if (dataSourcesId.intValue() == 1) {
								i.putExtra("vehicleList", vehicleListItem);
							}
							// 来源类型
							i.putExtra("salersSourceType", 534);
						}
						startActivity(i);
					} else {
						ToastUtil2.show(this, getString(R.string.customerselect_msg));
					}
				}

				break;
			// orderType is read before toggleVisitSort flips the state. With visitSortState 1 the
			// request is sent with 1 and the arrow turns up, leaving state 0 for the next tap.
			// Rows are cleared and paging restarts at page 1, and the current filter is kept when
			// isFiltered is set.
			case R.id.visit_times:
				resetFooter();
				isFooterRefresh = false;
				isHeaderRefresh = false;
				orderBy = 0;
				orderType = visitSortState;
				replaceData = true;
				if (noDataLayout != null) {
					noDataLayout.setVisibility(View.GONE);
				}
				customerAdapter.setCustomers(new ArrayList<CustomersBean>());
				pageNum = 1;
				if (isFiltered) {
					loadFilteredCustomers(pageNum, false, orderBy, orderType,
							typeCode, levelCode, budgetRange, sourceFilter, isLookCarFilter, createTimeRange, followTimeRange);
				} else {
					loadCustomers(pageNum, true, orderBy, orderType);
				}
				toggleVisitSort();
				break;
			// Same sequence as the visit tab, with orderBy 1 and the come state.
			case R.id.come_times:
				resetFooter();
				isFooterRefresh = false;
				isHeaderRefresh = false;
				orderBy = 1;
				orderType = comeSortState;
				replaceData = true;
				if (noDataLayout != null) {
					noDataLayout.setVisibility(View.GONE);
				}
				customerAdapter.setCustomers(new ArrayList<CustomersBean>());
				pageNum = 1;
				if (isFiltered) {
					loadFilteredCustomers(pageNum, false, orderBy, orderType,
							typeCode, levelCode, budgetRange, sourceFilter, isLookCarFilter, createTimeRange, followTimeRange);
				} else {
					loadCustomers(pageNum, true, orderBy, orderType);
				}
				toggleComeSort();
				break;
			// Same sequence again, with orderBy 2 and the follow-up state.
			case R.id.followup_times:
				resetFooter();
				isFooterRefresh = false;
				isHeaderRefresh = false;
				orderBy = 2;
				replaceData = true;
				orderType = followupSortState;
				if (noDataLayout != null) {
					noDataLayout.setVisibility(View.GONE);
				}
				customerAdapter.setCustomers(new ArrayList<CustomersBean>());
				pageNum = 1;
				if (isFiltered) {
					loadFilteredCustomers(pageNum, false, orderBy, orderType,
							typeCode, levelCode, budgetRange, sourceFilter, isLookCarFilter, createTimeRange, followTimeRange);
				} else {
					loadCustomers(pageNum, true, orderBy, orderType);
				}

				toggleFollowupSort();
				break;

			// Both pull flags are cleared so that an empty result after filtering can show the
			// no-data panel.
			case R.id.screen_view:
				isFooterRefresh = false;
				isHeaderRefresh = false;
				showScreenPopup();
				break;
			// Retry from the reload panel: loads page 1 again with the current sort and filter,
			// and fetches filter options too if they never arrived.
			case R.id.no_data:
				resetFooter();
				pageNum = 1;
				if (noDataLayout != null) {
					noDataLayout.setVisibility(View.GONE);

				}
				if (isFiltered) {
					loadFilteredCustomers(pageNum, false, orderBy, orderType,
							typeCode, levelCode, budgetRange, sourceFilter, isLookCarFilter, createTimeRange, followTimeRange);
				} else {
					loadCustomers(pageNum, true, orderBy, orderType);
				}
				if (screenConditionSource == null) {
					loadScreenConditions();
				}
				break;
		}
	}

	/**
	 * Two-state toggle: 0 draws the down arrow and moves to 1, and 1 draws the up arrow and moves
	 * back to 0. The other tabs get the neutral arrow and state 0, so the next tap on them sends
	 * orderType 0.
	 */
	private void toggleFollowupSort() {
		comeSortState = 0;
		visitSortState = 0;
		if (followupSortState == 0) {
			setArrowDrawable(followupTimesRadio, R.drawable.arrow_down);
			followupSortState++;
		} else if (followupSortState == 1) {
			setArrowDrawable(followupTimesRadio, R.drawable.arrow_up);
			followupSortState = 0;
		}
		setArrowDrawable(comeTimesRadio, R.drawable.arrow_nor);
		setArrowDrawable(visitTimesRadio, R.drawable.arrow_nor);
	}

	private void toggleVisitSort() {
		comeSortState = 0;
		followupSortState = 0;
		if (visitSortState == 0) {
			setArrowDrawable(visitTimesRadio, R.drawable.arrow_down);
			visitSortState++;
		} else if (visitSortState == 1) {
			setArrowDrawable(visitTimesRadio, R.drawable.arrow_up);
			visitSortState = 0;
		}
		setArrowDrawable(comeTimesRadio, R.drawable.arrow_nor);
		setArrowDrawable(followupTimesRadio, R.drawable.arrow_nor);
	}

	private void toggleComeSort() {
		visitSortState = 0;
		followupSortState = 0;
		if (comeSortState == 0) {
			setArrowDrawable(comeTimesRadio, R.drawable.arrow_down);
			comeSortState++;
		} else if (comeSortState == 1) {
			setArrowDrawable(comeTimesRadio, R.drawable.arrow_up);
			comeSortState = 0;
		}
		setArrowDrawable(visitTimesRadio, R.drawable.arrow_nor);
		setArrowDrawable(followupTimesRadio, R.drawable.arrow_nor);
	}

	/**
	 * The popup opens only after filter options have loaded. Until the 1029 reply arrives, tapping
	 * the filter button does nothing.
	 */
	private void showScreenPopup() {

		if (this != null && !isFinishing()) {
			screenPopup = new ScreenPopup(tabRadioGroup);
			if (screenConditionSource != null) {
				screenPopup.setConditions(screenConditionSource, 0);
				screenPopup.setOnFormSubmitListener(new FormSubmitListener() {
					@Override
					public void onFormSubmitted(String typeCode, String levelCode,
												String budgetPoint, String sourceFilter,
												String isLookCarFilter, String createTimeRange,
												String followTimeRange) {
						// Submitting a filter restarts at page 1 with visit order 0, marks the
						// list filtered and selects the visit tab. The budget value is passed on
						// as budgetRange.
						resetFooter();
						pageNum = 1;
						orderBy = 0;
						orderType = 0;
						visitTimesRadio.setChecked(true);
						comeTimesRadio.setChecked(false);
						followupTimesRadio.setChecked(false);
						isFiltered = true;
						// Zeroing visitSortState before the toggle leaves the arrow pointing down
						// with state 1, matching the orderType 0 that is sent.
						visitSortState = orderType;
						toggleVisitSort();
						loadFilteredCustomers(pageNum, false, orderBy, orderType,
								typeCode, levelCode, budgetPoint, sourceFilter,
								isLookCarFilter, createTimeRange, followTimeRange);
					}
				});
				screenPopup.show(0, 0);
			}
		}
	}


	/**
	 * The position indexes the adapter's rows directly. The footer is added as non-selectable, so
	 * it does not produce item clicks. The detail screen opens with its bottom bar hidden.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(this, CustomerDetailActivity.class);
		intent.putExtra(CustomerDetailActivity.ORIGIN_KEY, 0);
		intent.putExtra("id", ((CustomersBean) customerAdapter.getCustomers().get(position)).id);
		intent.putExtra("isShowBottomBar", false);
		intent.putExtra("mobile", ((CustomersBean) customerAdapter.getCustomers().get(position)).mobile);
		startActivity(intent);
	}

	/**
	 * Each reply is dispatched on the tag set in go(). Status above zero counts as success for
	 * both actions.
	 */
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int action = Integer.parseInt(response.getTag().toString());
		switch (action) {
			case 1009:
				if (noDataLayout != null) {
					noDataLayout.setVisibility(View.GONE);
				}
				// A page-1 reply drops the old rows before the new ones are added.
				if (pageNum == 1) {
					customerAdapter.getCustomers().clear();
					customerAdapter.notifyDataSetChanged();
				}
				CustomerListResolver customersResolver = (CustomerListResolver) response
						.getData();
				if (customersResolver.status > 0) {
					CustomerListBean customerList = customersResolver
							.getRe();
					if (customerList != null) {
						// The empty panel, which cannot be clicked, is shown only when both the
						// reply and the adapter have no rows and the load did not come from a pull
						// gesture.
						if (customerList.memberList.size() <= 0
								&& customerAdapter.getCustomers().size() <= 0) {
							if (noDataLayout != null && noDataImage != null && noDataText != null) {
								if (!isFooterRefresh && !isHeaderRefresh) {
									noDataLayout.setVisibility(View.VISIBLE);
									noDataImage.setBackgroundResource(R.drawable.no_data_icon);
									noDataText.setText(R.string.no_data_customerlist_msg);
									noDataLayout.setClickable(false);
								}
							}
						}
						String b = getResources().getString(R.string.customer_list_sumnum);
						// Every "%" in the resource text is replaced by the total count from the
						// server.
						String sum = b.replace("%", customerList.listSize + "");
						customerSumText.setText(sum);
						if (replaceData) {
							customerAdapter.setCustomers(customerList.memberList);
						} else {
							customerAdapter.addCustomers(customerList.memberList);
						}
						// Load-more stays off when everything fits on one page. With totalPage 3,
						// reaching pageNum 3 adds the footer and disables further paging.
						if (customerList.totalPage.intValue() <= 1) {
							refreshView.setLoadMoreEnabled(false);
						}
						if (pageNum == customerList.totalPage.intValue()
								&& customerList.totalPage.intValue() >= 2) {
							customerListView.addFooterView(footerView, null, false);
							hasMore = false;
							refreshView.setLoadMoreEnabled(hasMore);
						}
						isFooterRefresh = false;
						replaceData = false;
						isHeaderRefresh = false;
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();

					}
				} else {
					if (noDataLayout != null && noDataImage != null && noDataText != null) {
						if (!isFooterRefresh && !isHeaderRefresh) {
							noDataLayout.setVisibility(View.VISIBLE);
							noDataImage.setBackgroundResource(R.drawable.reload);
							noDataText.setText(R.string.no_data_reload);
							noDataLayout.setClickable(true);
						}
					}
					ToastUtil2.show(this, customersResolver.msg);
					// Undoes the page increment from onFooterRefresh, so the next load-more asks
					// for the same page again.
					if (isFooterRefresh && pageNum > 1) {
						pageNum--;
						isFooterRefresh = false;
					}
				}
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
				break;
			// A status above zero stores the options and inserts a selected "all" entry with an
			// empty code at the front of type, level, source and store. Five fixed price entries
			// are appended to prices.
			case 1029:
				ScreenConditionSourceResolver screenConditionSourceResolver = (ScreenConditionSourceResolver) response
						.getData();
				if (screenConditionSourceResolver.status > 0) {
					screenConditionSource = screenConditionSourceResolver.re;
					screenConditionSource.type.add(0,
							new ScreenConditionSourceBean().new ConditionItem("", true,
									getString(R.string.all)));
					screenConditionSource.level.add(0,
							new ScreenConditionSourceBean().new ConditionItem("", true,
									getString(R.string.all)));
					screenConditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
							"", true, getString(R.string.all)));
					screenConditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
							"", false, getString(R.string.five)));
					screenConditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
							"", false, getString(R.string.ten)));
					screenConditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
							"", false, getString(R.string.fifteen)));
					screenConditionSource.prices.add(new ScreenConditionSourceBean().new ConditionItem(
							"", false, getString(R.string.twenty)));
					screenConditionSource.source.add(0,
							new ScreenConditionSourceBean().new ConditionItem("", true,
									getString(R.string.all)));
					screenConditionSource.store.add(0, new ScreenConditionSourceBean().new ConditionItem(
							"", true, getString(R.string.all)));
				} else {
					ToastUtil2.show(this, screenConditionSourceResolver.msg);
				}
				break;

		}
	}

	/**
	 * Network failure: shows the clickable reload panel unless a pull gesture is active, undoes a
	 * load-more page step, and turns paging back on.
	 */
	@Override
	public void onError(Response response) {
		super.onError(response);
		if (noDataLayout != null && noDataImage != null && noDataText != null) {
			if (!isFooterRefresh && !isHeaderRefresh) {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataImage.setBackgroundResource(R.drawable.reload);
				noDataText.setText(R.string.no_data_reload);
				noDataLayout.setClickable(true);
			}
		}
		if (isFooterRefresh && pageNum > 1) {
			pageNum--;
			isFooterRefresh = false;
		}
		resetFooter();
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}

	/**
	 * Load-more appends the next page to the current rows, using the current sort and filter.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFooterRefresh = true;
		replaceData = false;
		isHeaderRefresh = false;
		if (isFiltered) {
			// pageNum is advanced before the request; onError steps it back when a load-more fails.
			loadFilteredCustomers(++pageNum, false, orderBy, orderType,
					typeCode, levelCode, budgetRange, sourceFilter, isLookCarFilter, createTimeRange, followTimeRange);
		} else {
			// The unfiltered branch advances pageNum in the same way. A reply with status not
			// above zero also steps it back in onSuccess.
			loadCustomers(++pageNum, false, orderBy, orderType);
		}
	}

	/**
	 * Pull-down reloads page 1 and replaces the rows. isHeaderRefresh keeps the full-screen empty
	 * panel from covering the list.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		resetFooter();
		isFooterRefresh = false;
		replaceData = true;
		isHeaderRefresh = true;
		pageNum = 1;
		if (isFiltered) {
			loadFilteredCustomers(pageNum, false, orderBy, orderType, typeCode,
					levelCode, budgetRange, sourceFilter, isLookCarFilter,
					createTimeRange, followTimeRange);
		} else {
			loadCustomers(pageNum, false, orderBy, orderType);
		}
	}

	/**
	 * -1 clears the compound drawables. Any other id puts that drawable on the right at its
	 * minimum size. setBounds is needed because setCompoundDrawables draws with the bounds already
	 * set on the drawable.
	 */
	public void setArrowDrawable(TextView view, int drawableId) {
		if (drawableId == -1) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_launcher);
			drawable.setBounds(0, 0, 0, 0);
			view.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(drawableId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(null, null, drawable, null);
		}
	}
}
