/*
 * Shows a paged list of defeated customers that the user can sort with three tabs, narrow through
 * a filter popup, refresh by pulling down and extend by pulling up. Every list load uses request
 * code 1025. loadPage sends it until a filter is submitted, and from then on loadFilteredPage
 * sends it with the filter values kept in fields. onSuccess then clears, replaces or appends rows
 * according to pageNum and isReplacingList. The filter options come from a separate 1045 request,
 * which must have succeeded before the popup can open. pageNum and the flags isLoadingMore,
 * isRefreshing, isReplacingList and hasMoreData are shared state: each trigger sets them before a
 * load, and onSuccess or onError settles them afterwards.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.index.ActivityIndex;
import com.app.activity.search.CustomerSearchActivity;
import com.app.adapter.CustomerListAdapter;
import com.app.bean.CustomersBean;
import com.app.bean.FailMemberListBean;
import com.app.bean.ScreenConditionSourceBean;
import com.app.bean.request.CustomerDefeatScreenSourceRequest;
import com.app.bean.request.FailMemberListRequest;
import com.app.bean.resolver.CustomerDefeatScreenSourceResolver;
import com.app.bean.resolver.FailMemberListResolver;
import com.app.callback2.FormSubmitListener;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.app.view.PullToRefreshView.OnFooterRefreshListener;
import com.app.view.PullToRefreshView.OnHeaderRefreshListener;
import com.app.view.ScreenPopup;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;

/*
 * 客户战败池界面
 */

public class CustomerDefeatPoolActivity extends BaseFragmentActivity implements
		OnClickListener, OnItemClickListener,
		OnFooterRefreshListener, OnHeaderRefreshListener {

	/**
	 * Sort column sent to the server: the tab handlers use 0 for visits, 1 for calls and 2 for
	 * follow-ups.
	 */
	private int orderBy = 0;
	/**
	 * 1-based page of the most recent request. onFooterRefresh raises it before sending, and
	 * onError steps it back when a load-more fails.
	 */
	private int pageNum = 1;
	private final int pageSize = 10;
	// 来电、到访、跟进按钮的排序状态，点击时循环切换
	private int comeTimesOrder = 0;
	private int visitTimesOrder = 0;
	/**
	 * Unlike the other two counters, this one cycles through three values (0, 1, 2), so a third
	 * click on the follow-up tab sends orderType 2.
	 */
	private int followupTimesOrder = 0;
	/**
	 * Initialised from comeTimesOrder, which is 0 at this point; loadInitialData sets it to 0
	 * again anyway.
	 */
	private int orderType = comeTimesOrder;

	/**
	 * Initial backing list handed to the adapter in initViews.
	 */
	private ArrayList<CustomersBean> customers = new ArrayList<CustomersBean>();
	/**
	 * Non-selectable "no more data" row. It is appended once the last page of a multi-page result
	 * has loaded, and resetLoadState removes it again.
	 */
	private TextView footerView;
	private ListView listView;
	private PullToRefreshView refreshView;
	private CustomerListAdapter customerAdapter;
	private TextView customerSumText;
	private ImageView backButton;
	private ImageView moreButton;
	private TextView searchText;
	private LinearLayout tabRadioGroup;
	private RadioButton visitTimesRadio;
	private RadioButton comeTimesRadio;
	private RadioButton followupTimesRadio;
	private ScreenPopup screenPopup;
	// 列表是否是替换而非添加
	private boolean isReplacingList = true;
	// 是否在加载更多
	private boolean isLoadingMore = false;
	// 是否在下拉刷新
	private boolean isRefreshing = false;
	private RelativeLayout screenView;

	/**
	 * Filter options from request 1045. Until that request succeeds this stays null, which keeps
	 * the filter popup from opening and makes the no-data retry fetch the options again.
	 */
	private ScreenConditionSourceBean conditionSource;
	/**
	 * Set once a filter form is submitted. From then on, tabs, refreshes, retries and load-more
	 * all go through loadFilteredPage with the stored filter fields; only loadInitialData sets it
	 * back to false.
	 */
	private boolean isFiltered = false;

	/**
	 * Last submitted filter values, reused for every later page. loadFilteredPage clears the two
	 * time fields when their range is rejected.
	 */
	private String filterTypeCode;
	private String filterDefeatReason;
	private String filterBudget;
	private String filterSource;
	private String filterLookCar;
	private String filterCreateTime;
	private String filterTrackerTime;
	/**
	 * False once the last page is known. This also stops onResume from re-enabling load-more and
	 * removing the footer.
	 */
	private boolean hasMoreData = true;

	// 重制列表加载的状态：设置可加载更多，移除显示加载不了更多提示。此方法应在调用加载数据的方法前调用
	private void resetLoadState() {
		// 允许加载更多
		hasMoreData = true;
		refreshView.setLoadMoreEnabled(hasMoreData);
		// 移除显示加载不了更多提示
		if (null!=footerView&&listView.getAdapter() instanceof HeaderViewListAdapter) {
			// The instanceof check holds because initViews adds a footer before setAdapter, so the
			// list always wraps its adapter.
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public void onCreateContent(Bundle s) {
		initTitle(null);
		initViews();
		bindListeners();
		loadInitialData();
		loadScreenSource();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 //重制列表加载的状态：设置可加载更多，移除显示加载不了更多提示 (unless the last page has loaded)
		if (hasMoreData) {
			resetLoadState();
		}
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_defeat_pool;
	}

	/**
	 * First load: visit sort, orderType 0, no filter; pageNum is still its initial 1 here.
	 */
	private void loadInitialData() {
		orderBy = 0;
		orderType = 0;
		// 是否按筛选
		isFiltered = false;
		// 初始进入即为降序
		visitTimesOrder = orderType;
		loadPage(pageNum, true, orderBy, orderType);
	}

	// 加载筛选条件数据
	private void loadScreenSource() {

		// Request codes double as the keys onSuccess switches on; 1045 is the filter-option
		// request.
		Integer requestId = 1045;
		CustomerDefeatScreenSourceRequest r = new CustomerDefeatScreenSourceRequest();
		go(requestId, new Pair(requestId, r), false,R.string.loading, false, false);

	}

	/**
	 * Requests one page of the unfiltered list. The response arrives in onSuccess under code 1025,
	 * the same code loadFilteredPage uses, so both paths share one result handler.
	 */
	public void loadPage(int pageNum, boolean showWaitDialog, int orderBy,
			int orderType) {

		Integer requestId = 1025;

		FailMemberListRequest request = new FailMemberListRequest();
		request.orderBy = orderBy;
		request.orderType = orderType;
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		// The department id is read from shared preferences on every request, so a change there
		// applies from the next page on.
		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(
				CustomerDefeatPoolActivity.this, "deptId", 0);
		go(requestId, new Pair(requestId, request),
				showWaitDialog, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response resp) {
		super.onSuccess(resp);
		// The request code comes back as an object and is parsed to choose the handler below.
		Integer resultId = Integer.parseInt(resp.getRequestCode().toString());
		switch (resultId) {
		// 战败池客户列表
		case 1025:
			// 第一页时清空列表
			if (pageNum == 1) {
				customerAdapter.getCustomers().clear();
				customerAdapter.notifyDataSetChanged();
			}
			FailMemberListResolver flResolver = (FailMemberListResolver) resp
					.getResult();
			if (flResolver.status > 0) {
				FailMemberListBean failList = flResolver.re;
				if (failList != null) {
					// The empty-state view appears only for a truly empty result: no rows
					// returned, none already shown, and the load not started by a pull gesture.
					if (failList.memberList.size()<=0&&customerAdapter.getCustomers().size()<=0&&noDataLayout!=null&&noDataImage!=null&&noDataText!=null&&!isLoadingMore&&!isRefreshing) {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.no_data_icon);
						noDataText.setText(R.string.no_data_defeatpoollist_msg);
						noDataLayout.setClickable(false);
					}

					// 设置客户总计数
					String sumText = getResources().getString(R.string.customer_list_sumnum);
					// The resource string holds a % placeholder that is replaced by the total
					// count; for example, a listSize of 37 puts 37 in its place.
					sumText = sumText.replace("%", "" + failList.listSize);
					customerSumText.setText(sumText);
					// isReplacingList is cleared below after every successful page. Only a tab
					// click or a header refresh therefore makes the next response replace the
					// rows; load-more responses append to them.
					if (isReplacingList) {
						customerAdapter.setCustomers(failList
								.memberList);
					} else {
						customerAdapter.addCustomers(failList
								.memberList);
					}
					// 不足以显示上拉加载更多
					if (failList.totalPage.intValue() <= 1) {
						hasMoreData = false;
						refreshView.setLoadMoreEnabled(false);
					}
					// 如果是最后一页，设置列表脚部分为显示已经到底部分
					if (pageNum == failList.totalPage.intValue()
							&& failList.totalPage.intValue() >= 2) {
						listView.addFooterView(footerView, null, false);
						hasMoreData = false;
						refreshView.setLoadMoreEnabled(hasMoreData);
					}
					// The trigger flags are cleared so the next response counts as a plain load
					// unless a handler sets them again.
					isLoadingMore = false;
					isReplacingList = false;
					isRefreshing = false;
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
				} else {
					// status > 0 but no body: the tap-to-reload state is offered, but only when no
					// pull gesture is in progress.
					if (null!=noDataLayout&&null!=noDataImage&&null!=noDataText&&!isLoadingMore&&!isRefreshing) {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.reload);
						noDataText.setText(R.string.no_data_reload);
						noDataLayout.setClickable(true);
					}
					ToastUtil2.show(CustomerDefeatPoolActivity.this,flResolver.msg);
				}
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
			} else {
				// status <= 0 is handled as a failure: it gets the same reload state plus the
				// server's message.
				if (null!=noDataLayout&&null!=noDataImage&&null!=noDataText&&!isLoadingMore&&!isRefreshing) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataLayout.setClickable(true);
				}

				ToastUtil2.show(CustomerDefeatPoolActivity.this,flResolver.msg);
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
			}
			break;
		// 筛选条件 数据
		case 1045:
			CustomerDefeatScreenSourceResolver cdsResolver = (CustomerDefeatScreenSourceResolver) resp
					.getResult();
			if (cdsResolver.status > 0) {
				// Each option list gets an "all" entry placed first and checked, so the popup
				// opens with no restriction chosen. The lists on the response object are changed
				// in place.
				conditionSource = cdsResolver.re;
				// 各种筛选条件第一个条件都为“全部”
				conditionSource.type.add(0, new ScreenConditionSourceBean()
						.new ConditionItem("", true, getString(R.string.all)));
				conditionSource.reason.add(0, new ScreenConditionSourceBean()
						.new ConditionItem("", true, getString(R.string.all)));
				conditionSource.level.add(0, new ScreenConditionSourceBean()
						.new ConditionItem("", true, getString(R.string.all)));
				// 预算条件追加在末尾，包含“全部”，只有第一个条件为选中状态
				conditionSource.prices.add(new ScreenConditionSourceBean()
						.new ConditionItem("", true, getString(R.string.all)));
				// The budget choices are appended after any entries the server returned, and only
				// the "all" entry is checked.
				conditionSource.prices.add(new ScreenConditionSourceBean()
						.new ConditionItem("", false, getString(R.string.five)));
				conditionSource.prices
						.add(new ScreenConditionSourceBean().new ConditionItem("", false,
								getString(R.string.ten)));
				conditionSource.prices
						.add(new ScreenConditionSourceBean().new ConditionItem("", false,
								getString(R.string.fifteen)));
				conditionSource.prices
						.add(new ScreenConditionSourceBean().new ConditionItem("", false,
								getString(R.string.twenty)));
				conditionSource.source.add(0, new ScreenConditionSourceBean()
						.new ConditionItem("", true, getString(R.string.all)));
				conditionSource.store.add(0, new ScreenConditionSourceBean()
						.new ConditionItem("", true, getString(R.string.all)));
			} else {
				ToastUtil2.show(CustomerDefeatPoolActivity.this,
						cdsResolver.msg);
			}
			break;
		}
	}

	@Override
	public void onError(Response resp) {
		super.onError(resp);
		// The reload state is shown only when no rows are on screen; a failed load while rows are
		// visible leaves them in place.
		if (null!=noDataLayout&&null!=noDataImage&&null!=noDataText&&!isLoadingMore&&!isRefreshing&&customerAdapter!=null&&customerAdapter.getCount()<=0) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataLayout.setClickable(true);
		}
		// Re-enables load-more after a failure; a failed load-more steps pageNum back, so the next
		// attempt requests the same page again.
		if (isLoadingMore && pageNum > 1) {
			pageNum--;
			isLoadingMore = false;
		}
		// After any error, load-more is re-enabled and the end-of-list footer removed.
		resetLoadState();
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}

	private void bindListeners() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		backButton.setOnClickListener(this);
		searchText.setOnClickListener(this);
		screenView.setOnClickListener(this);
		visitTimesRadio.setOnClickListener(this);
		comeTimesRadio.setOnClickListener(this);
		followupTimesRadio.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		moreButton.setOnClickListener(this);
		if (null!=noDataLayout) {
			noDataLayout.setOnClickListener(this);
		 }
	}

	/**
	 * Must run before bindListeners and any load, since both use the views found here.
	 */
	private void initViews() {
		footerView = TagViewHelper.createNoMoreDataView(this);
		refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
		refreshView.setPullRefreshEnabled(true);
		listView = (ListView) findViewById(R.id.customer_defeatpool_list);
		customerSumText = (TextView) findViewById(R.id.customer_sum);
		screenView = (RelativeLayout) findViewById(R.id.screen_view);
		backButton = (ImageView) findViewById(R.id.back);
		moreButton = (ImageView) findViewById(R.id.more);
		searchText = (TextView) findViewById(R.id.search_text_layout);
		tabRadioGroup = (LinearLayout) findViewById(R.id.tab_radio_Group);
		visitTimesRadio = (RadioButton) findViewById(R.id.visit_times);
		// 默认是按到访排序
		visitTimesRadio.setChecked(true);
		comeTimesRadio = (RadioButton) findViewById(R.id.come_times);
		followupTimesRadio = (RadioButton) findViewById(R.id.followup_times);
		customerAdapter = new CustomerListAdapter(this, customers, 2);
		// The footer is added before setAdapter so the ListView wraps the adapter in a
		// HeaderViewListAdapter. resetLoadState depends on that wrapper to remove the footer, and
		// onSuccess adds it back later.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(customerAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一页
		case R.id.back:
			finish();

			break;
		case R.id.more:
			// CLEAR_TOP returns to an ActivityIndex already in the back stack and closes the
			// activities above it.
			Intent intent = new Intent(CustomerDefeatPoolActivity.this,ActivityIndex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		// 按到访排序
		case R.id.visit_times:
			resetLoadState();
			isLoadingMore = false;
			isRefreshing = false;
			// 到访 orderBy=0
			orderBy = 0;
			// orderType 0=降序，1=升序
			orderType = visitTimesOrder;
			isReplacingList = true;
			if (null!=noDataLayout) {
				noDataLayout.setVisibility(View.GONE);
			}
			// Rows are emptied at once, so the old order is not shown while the new page loads.
			customerAdapter.setCustomers(new ArrayList<CustomersBean>());
			pageNum = 1;
			if (isFiltered) {
				loadFilteredPage(pageNum, false, orderBy, orderType,
						filterTypeCode, filterDefeatReason, filterBudget,
						filterSource, filterLookCar, filterCreateTime,
						filterTrackerTime);
			} else {
				loadPage(pageNum, true, orderBy, orderType);
			}
			// The counter advances after the request is sent, so each request uses the value from
			// before this click. Trace: counter 0 sends orderType 0 and shows the down arrow; the
			// next click sends 1 and shows the up arrow.
			updateVisitSortIcons();
			break;
		// 按来电排序
		case R.id.come_times:
			resetLoadState();
			isLoadingMore = false;
			isRefreshing = false;
			orderBy = 1;
			orderType = comeTimesOrder;
			// 列表是否是替换而非添加
			isReplacingList = true;
			if (null!=noDataLayout) {
				noDataLayout.setVisibility(View.GONE);
			}
			customerAdapter.setCustomers(new ArrayList<CustomersBean>());
			pageNum = 1;
			if (isFiltered) {
				loadFilteredPage(pageNum, false, orderBy, orderType,
						filterTypeCode, filterDefeatReason, filterBudget,
						filterSource, filterLookCar, filterCreateTime,
						filterTrackerTime);
			} else {
				loadPage(pageNum, true, orderBy, orderType);
			}
			updateComeSortIcons();
			break;
		// 按跟进排序
		case R.id.followup_times:
			resetLoadState();
			isLoadingMore = false;
			isRefreshing = false;
			orderBy = 2;
			isReplacingList = true;
			orderType = followupTimesOrder;
			if (null!=noDataLayout) {
				noDataLayout.setVisibility(View.GONE);
			}
			customerAdapter.setCustomers(new ArrayList<CustomersBean>());
			pageNum = 1;
			if (isFiltered) {
				loadFilteredPage(pageNum, false, orderBy, orderType,
						filterTypeCode, filterDefeatReason, filterBudget,
						filterSource, filterLookCar, filterCreateTime,
						filterTrackerTime);
			} else {
				loadPage(pageNum, true, orderBy, orderType);
			}
			updateFollowupSortIcons();
			break;
		// 筛选按钮
		case R.id.screen_view:
			isLoadingMore = false;
			isRefreshing = false;
			this.showScreenPopup();
			break;
		// Tap-to-reload from the empty state reloads page 1 with the current sort and filters. It
		// also fetches the filter options if they never arrived.
		case R.id.no_data:
			resetLoadState();
			pageNum = 1;
			if (null!=noDataLayout) {
				noDataLayout.setVisibility(View.GONE);
			}
			if (isFiltered) {
				loadFilteredPage(pageNum, false, orderBy, orderType,
						filterTypeCode, filterDefeatReason, filterBudget,
						filterSource, filterLookCar, filterCreateTime,
						filterTrackerTime);
			} else {
				loadPage(pageNum, true, orderBy, orderType);
			}
			if (null==conditionSource) {
				loadScreenSource();
			}
			break;
		case R.id.search_text_layout:
			intent = new Intent(this, CustomerSearchActivity.class);
			intent.putExtra("datasource", 1);
			startActivity(intent);
			break;
		}
	}

	// 显示筛选弹框
	private void showScreenPopup() {
		// A new popup is built on each click. While conditionSource is still null, the click does
		// nothing.
		if (null!=this && !this.isFinishing()) {
			screenPopup = new ScreenPopup(tabRadioGroup);
			if (null!=conditionSource)
				{
				screenPopup.setConditionSource(conditionSource, 1);
				screenPopup.setOnFormSubmitListener(new FormSubmitListener() {

					@Override
					public void onFormSubmitted(String typeCode,
							String defeatReason, String budget,
							String source, String lookCar, String createTime,
							String trackerTime) {
						// Submitting restarts from page 1 in visit order with orderType 0 and
						// resets the radios. visitTimesOrder is zeroed before
						// updateVisitSortIcons, so the down arrow shows and the counter is left at
						// 1; the next visit tab click then sends orderType 1.
						resetLoadState();
						pageNum = 1;
						orderBy = 0;
						orderType = 0;
						// 恢复默认的到访排序按钮状态
						visitTimesRadio.setChecked(true);
						comeTimesRadio.setChecked(false);
						followupTimesRadio.setChecked(false);

						isFiltered = true;
						visitTimesOrder = orderType;
						updateVisitSortIcons();
						// The new values are passed in directly, and loadFilteredPage stores them
						// for later pages.
						loadFilteredPage(pageNum, false, orderBy, orderType,
								typeCode, defeatReason, budget, source,
								lookCar, createTime, trackerTime);
					}
				});
				screenPopup.show(0, 0);
		   }
	  }
   }

	/**
	 * Builds the filtered request from strings whose commas are dropped and in which '~' separates
	 * the two ends of a range. It sends the same request code as loadPage, so onSuccess handles
	 * both alike.
	 */
	public void loadFilteredPage(int pageNum, boolean showWaitDialog,
			int orderBy, int orderType, String typeCode, String defeatReason,
			String budget, String source, String lookCar, String createTime,
			String trackerTime) {
		noDataLayout.setVisibility(View.GONE);
		// The filters are stored before validation; a rejected time range is cleared so later
		// refreshes and tab clicks do not reuse it.
		filterTypeCode = typeCode;
		filterDefeatReason = defeatReason;
		filterBudget = budget;
		filterSource = source;
		filterLookCar = lookCar;
		filterCreateTime = createTime;
		filterTrackerTime = trackerTime;
		Integer requestId = 1025;
		FailMemberListRequest request = new FailMemberListRequest();

		request.orderBy = orderBy;
		request.orderType = orderType;
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		if (!TextUtils.isEmpty(typeCode))
			request.typeCode = typeCode.replace(",", "");
		if (!TextUtils.isEmpty(defeatReason))
			request.defeatReason = defeatReason;

		if (!TextUtils.isEmpty(budget)) {
			// Example: "5~10," becomes "5~10" and sets min 5 and max 10. "~10" sets only
			// maxBudget. "5~" splits into one part because String.split drops trailing empty
			// strings, so no budget is sent.
			String limits[] = budget.replace(",", "").split("~");
			if (limits.length > 1) {
				if (!TextUtils.isEmpty(limits[0]))
					request.minBudget = NumberUtil.toInt(limits[0]);
				if (!TextUtils.isEmpty(limits[1]))
					request.maxBudget = NumberUtil.toInt(limits[1]);
			}
		}
		if (!TextUtils.isEmpty(source)) {
			// Only one trailing comma is removed; inner commas stay in the source list.
			if (source.endsWith(",")) {
				request.source = source.substring(0, source.length() - 1);
			} else {
				request.source = source;
			}
		}
		if (!TextUtils.isEmpty(lookCar)) {
			// A lookCar of "1" sends 1, and any other non-empty value sends 2.
			request.IsLookCar = lookCar.replace(",", "").equals("1") ? 1 : 2;
		}
		// createTime must be non-null, since it is split before the empty check.
		String times[] = createTime.replace(",", "").split("~");
		// A non-empty time that splits into fewer than two parts is rejected and no request is
		// sent. Neither onSuccess nor onError will run, so the refresh indicators are closed here.
		if (!TextUtils.isEmpty(createTime) && times.length < 2) {
			ToastUtil2.show(this,getString(R.string.customerdefeatpool_inputtime));
			filterCreateTime = "";
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			return;
		} else if (!TextUtils.isEmpty(times[0])) {
			request.createStartTime = times[0];
			if (!TextUtils.isEmpty(times[1]))
				request.createEndTime = times[1];
		}
		times = trackerTime.replace(",", "").split("~");
		if (!TextUtils.isEmpty(trackerTime) && times.length < 2) {
			ToastUtil2.show(this,getString(R.string.customerdefeatpool_inputtime));
			filterTrackerTime = "";
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			return;
		} else if (!TextUtils.isEmpty(times[0]) && times.length > 1) {
			request.trackerStartTime = times[0];
			if (!TextUtils.isEmpty(times[1]))
				request.trackerEndTime = times[1];
		}
		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(CustomerDefeatPoolActivity.this, "deptId", 0);
		go(requestId, new Pair(requestId, request),showWaitDialog, R.string.loading, false, false);
	}

	/*
	 * 按跟进排序时设置相应图标
	 */
	private void updateFollowupSortIcons() {

		// Cycles followupTimesOrder 0→1→2→0, showing the down, up and neutral arrows, and resets
		// the other two tabs to 0 with neutral arrows. Because onClick reads the counter first,
		// three clicks send orderType 0, 1 and 2.
		comeTimesOrder = 0;
		visitTimesOrder = 0;
		if (followupTimesOrder == 0) {
			setSortArrow(followupTimesRadio, R.drawable.arrow_down);
			followupTimesOrder++;
		} else if (followupTimesOrder == 1) {
			setSortArrow(followupTimesRadio, R.drawable.arrow_up);
			followupTimesOrder++;
		} else if (followupTimesOrder == 2) {
			setSortArrow(followupTimesRadio, R.drawable.arrow_nor);
			followupTimesOrder = 0;
		}
		setSortArrow(comeTimesRadio, R.drawable.arrow_nor);
		setSortArrow(visitTimesRadio, R.drawable.arrow_nor);
	}

	/*
	 * 按到访排序时设置相应icon
	 */
	private void updateVisitSortIcons() {
		// Toggles visitTimesOrder between 0 (down arrow) and 1 (up arrow). The other tabs'
		// counters are reset, so switching back to one of them starts at 0.
		comeTimesOrder = 0;
		followupTimesOrder = 0;
		if (visitTimesOrder == 0) {
			setSortArrow(visitTimesRadio, R.drawable.arrow_down);
			visitTimesOrder++;
		} else if (visitTimesOrder == 1) {
			setSortArrow(visitTimesRadio, R.drawable.arrow_up);
			visitTimesOrder = 0;
		}
		setSortArrow(comeTimesRadio, R.drawable.arrow_nor);
		setSortArrow(followupTimesRadio, R.drawable.arrow_nor);
	}

	/*
	 * 按来电排序时设置相应的icon
	 */
	private void updateComeSortIcons() {
		// Same two-state toggle as updateVisitSortIcons, for the call tab.
		visitTimesOrder = 0;
		followupTimesOrder = 0;
		if (comeTimesOrder == 0) {
			setSortArrow(comeTimesRadio, R.drawable.arrow_down);
			comeTimesOrder++;
		} else if (comeTimesOrder == 1) {
			setSortArrow(comeTimesRadio, R.drawable.arrow_up);
			comeTimesOrder = 0;
		}

		setSortArrow(visitTimesRadio, R.drawable.arrow_nor);
		setSortArrow(followupTimesRadio, R.drawable.arrow_nor);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNum is pre-incremented, so the request asks for the next page and the counter
		// already points at it; onError undoes the step if the load fails.
		isLoadingMore = true;
		isReplacingList = false;
		isRefreshing = false;
		if (isFiltered) {
			loadFilteredPage(++pageNum, false, orderBy, orderType,
					filterTypeCode, filterDefeatReason, filterBudget,
					filterSource, filterLookCar, filterCreateTime,
					filterTrackerTime);
		} else {
			loadPage(++pageNum, false, orderBy, orderType);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts at page 1 and replaces the rows, keeping the current sort and filter.
		// resetLoadState first removes any end-of-list footer.
		resetLoadState();
		isLoadingMore = false;
		isReplacingList = true;
		isRefreshing = true;
		pageNum = 1;
		if (isFiltered) {
			loadFilteredPage(pageNum, false, orderBy, orderType,
					filterTypeCode, filterDefeatReason, filterBudget,
					filterSource, filterLookCar, filterCreateTime,
					filterTrackerTime);
		} else {
			loadPage(pageNum, false, orderBy, orderType);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's rows directly: the list has no header, and the footer row
		// was added as not selectable.
		Intent intent = new Intent(this, CustomerDetailActivity.class);
		// 从战败池进入
		intent.putExtra(CustomerDetailActivity.ORIGIN_KEY, 1);

		intent.putExtra("mobile", ((CustomersBean) customerAdapter.getCustomers().get(position)).mobile);
		intent.putExtra("id", ((CustomersBean) customerAdapter.getCustomers().get(position)).id);
		startActivity(intent);

	}

	/**
	 * 动态设置排序箭头图标
	 */
	public void setSortArrow(TextView tv, int drawable) {
		// -1 clears the compound drawables; the drawable fetched here is never attached to the
		// view.
		if (drawable == -1) {

			getResources().getDrawable(R.drawable.ic_launcher).setBounds(0, 0,
					0, 0);
			tv.setCompoundDrawables(null, null, null, null);
			return;
		}
		Drawable drawableDown = getResources().getDrawable(drawable);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; the arrow sits to the right of the text.
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
				drawableDown.getMinimumHeight());
		tv.setCompoundDrawables(null, null, drawableDown, null);
	}
}
