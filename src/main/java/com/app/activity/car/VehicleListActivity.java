/*
 * Shows a paged, pull-to-refresh list of vehicles that can be narrowed by a sort order, a filter
 * popup and a keyword delivered by a later intent. Every list load builds a VehicleListRequest and
 * sends it through go() with request code 1022, and filter options are fetched with code 1040;
 * both replies come back to onSuccess or onError, which fill the adapter, switch the empty/reload
 * view and end the pull gestures. The flags keywordSearchActive, sortChanged and screenChanged
 * choose one of four loaders, and onFooterRefresh, onHeaderRefresh and the reload click repeat
 * that same choice so every page of a result set is fetched the same way. Two page counters are
 * kept, keywordPageNum for keyword-only searches and pageNum otherwise; load-more advances one of
 * them and rollbackLoadMorePage steps it back when the load fails. isLoadingMore and isRefreshing
 * must be set before a request is sent, because onSuccess reads them to choose between appending,
 * replacing and showing the empty view.
 */
package com.app.activity.car;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.search.VehicleSearchActivity;
import com.app.adapter.VehicleListAdapter2;
import com.app.bean.BrandBean;
import com.app.bean.CarFilterBean;
import com.app.bean.VehicleListBean;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleScreenBean;
import com.app.bean.request.VehicleFilterParamRequest;
import com.app.bean.request.VehicleListRequest;
import com.app.bean.resolver.VehicleFilterParamResolver;
import com.app.bean.resolver.VehicleListResolver;
import com.app.callback2.IndexChangeListener;
import com.app.callback2.VehicleScreenListener;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.CarFilterPopup;
import com.app.view.PullToRefreshView;
import com.app.view.PullToRefreshView.OnFooterRefreshListener;
import com.app.view.PullToRefreshView.OnHeaderRefreshListener;
import com.app.view.VehicleSortPopup;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in bindListeners as the click, item-click and both pull-to-refresh listeners,
 * so all user input arrives in the methods of this class.
 */
public class VehicleListActivity extends BaseFragmentActivity implements OnClickListener, OnItemClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {
	private ImageView backButton;// 返回
	private TextView searchLayout;// 搜索
	/**
	 * Last order picked in the sort popup, -1 until a choice is made; it is handed to each new
	 * VehicleSortPopup, while the loaders read sortOrderBy and sortOrderType instead.
	 */
	public int selectedOrderBy = -1;// 默认
	public int selectedOrderType = -1;// 默认
	private ImageView moreButton;// more
	private ListView carListView;// 车辆列表view
	private CarFilterBean filterBean;
	private RelativeLayout sortButton, screenButton;// 排序 按钮
	private VehicleSortPopup sortPopup;// 排序popup
	private CarFilterPopup screenPopup;// 筛选
	private boolean screenEnabled;
	private LinearLayout tabRadioGroup;
	private View driverLineView;
	/**
	 * Page for the non-keyword loaders, starting at 1; set back to 1 on every new sort, filter,
	 * refresh, retry or keyword, and advanced only by load-more.
	 */
	int pageNum = 1;
	/**
	 * Rows per request, sent as pageSize by all four loaders.
	 */
	int pageSize = 8;
	private PullToRefreshView refreshView;// 下拉刷新控件
	private TextView footerView;
	/**
	 * Copied into the request only by loadSortedPage and loadFilteredPage; nothing in this class
	 * assigns carStatus or shelved.
	 */
	public Integer carStatus;
	public Integer shelved;
	private int vehicleType;
	private VehicleListAdapter2 adapter;
	/**
	 * Handed to the adapter's constructor, but after the first list reply this field refers to the
	 * reply's own list, so it holds the latest page rather than everything shown.
	 */
	List<VehicleListItem> vehicleList = new ArrayList<VehicleListItem>();
	/**
	 * Set by onFooterRefresh; it keeps the full-screen empty and reload views hidden and makes the
	 * failure paths roll the page back.
	 */
	boolean isLoadingMore = false;// 是否是加载更多
	/**
	 * Set by onHeaderRefresh; it makes onSuccess replace the adapter's rows instead of appending
	 * to them.
	 */
	boolean isRefreshing = false;// 是否是刷新
	private VehicleListBean vehicleListBean;
	/**
	 * Only ever set to true in this class, as is screenChanged, so once a sort or filter is chosen
	 * every later load goes through loadSortedPage or loadFilteredPage.
	 */
	boolean sortChanged;// 排序过了
	boolean screenChanged;// 筛选过了
	/**
	 * Starts as an empty bean so the loaders can read its fields before any filter is picked;
	 * replaced by the popup's bean on each filter selection.
	 */
	VehicleScreenBean screenBean = new VehicleScreenBean();
	/**
	 * Order sent to the server by every loader; it stays 0 until a sort is chosen, while
	 * selectedOrderBy starts at -1.
	 */
	int sortOrderBy;
	int sortOrderType;
	/**
	 * Sent by every loader when non-empty; in loadPage and loadKeywordPage it overwrites the "1"
	 * that type 1 puts into the request.
	 */
	private String modelId;
	/** 关键字搜索 */
	private int keywordPageNum = 1;// 默认第一页
	private int defaultPageSize = 8;// 默认每页加载8条
	private int keywordLoadCount = 0;// 经过关键字搜索时 标志是否是第一次，非第一次加载时，紧接关键字搜索结果的下一页
	private boolean keywordSearchActive = false;//是否处于关键字搜索
	/**
	 * Mirrors the pull view's load-more switch: resetListState sets it true, and onSuccess clears
	 * it once the last of two or more pages arrives.
	 */
	private boolean hasMoreData = true;//是否有更多数据
	/**
	 * Empty until onNewIntent supplies one and cleared again when a filter is picked; loadPage,
	 * loadSortedPage and loadFilteredPage send it only while it is non-empty.
	 */
	private String keyword = "";
	/**
	 * Sent by loadSortedPage and loadFilteredPage; loadPage and loadKeywordPage set it to 2 for
	 * types 1 and 5, the same as its starting value.
	 */
	private int userFor = 2;
	

	/**
	 * The extras are read first because vehicleType picks the adapter in initViews, and the views
	 * must exist before listeners are bound and the first load is sent.
	 */
	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		readIntentExtras();
		initViews();
		bindListeners();
		// Removes the footer that initViews added, so the "no more data" row stays hidden until a
		// last page arrives.
		resetListState();
		// The first load goes through loadPage with sortOrderBy and sortOrderType still 0 and the
		// empty screenBean.
		loadPage(pageNum, true, sortOrderBy, sortOrderType, screenBean);
		// Filter options are requested at once so the filter popup has something to show when
		// first opened.
		loadFilterParams();
	}

	/**
	 * Re-enables load-more and removes the "no more data" footer; called before each fresh
	 * first-page load and after errors.
	 */
	private void resetListState() {
		hasMoreData = true;
		refreshView.setLoadMoreEnabled(hasMoreData);
		if (footerView != null) {
			// The footer is added before setAdapter in initViews, so the ListView wraps the
			// adapter in a HeaderViewListAdapter and this check passes.
			if (carListView.getAdapter() instanceof HeaderViewListAdapter) {
				carListView.removeFooterView(footerView);
			}
		}
	}

	private void readIntentExtras() {
		modelId = this.getIntent().getStringExtra("modelId");
		// A missing extra gives -1, which takes the default adapter branch and the default request
		// branch.
		vehicleType = getIntent().getIntExtra("type", -1);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		searchLayout = (TextView) findViewById(R.id.search_layout);
		moreButton = (ImageView) findViewById(R.id.more);
		carListView = (ListView) findViewById(R.id.car_list);
		sortButton = (RelativeLayout) findViewById(R.id.sortBt);
		screenButton = (RelativeLayout) findViewById(R.id.screenBt);
		refreshView = (PullToRefreshView) findViewById(R.id.car_list_pulltoRefresh);
		footerView = TagViewHelper.createNoMoreDataView(this);
		tabRadioGroup = (LinearLayout) findViewById(R.id.tab_radio_Group);
		tabRadioGroup.setVisibility(View.VISIBLE);
		// 开启下拉刷新
		refreshView.setPullRefreshEnabled(true);
		driverLineView = findViewById(R.id.driver_line);

		// Types 3 and 4 pass 1 and 2 as the adapter's last argument; every other type passes -1.
		if (vehicleType == 3) {
			adapter = new VehicleListAdapter2(this, vehicleList, 1, 1);
		} else if (vehicleType == 4) {
			adapter = new VehicleListAdapter2(this, vehicleList, 1, 2);
		} else {
			adapter = new VehicleListAdapter2(this, vehicleList, 1, -1);
		}
		// Adding the non-selectable footer before setAdapter makes the list wrap the adapter,
		// which the later addFooterView and removeFooterView calls rely on.
		carListView.addFooterView(footerView, null, false);
		carListView.setAdapter(adapter);

	}

	private void bindListeners() {
		carListView.setOnItemClickListener(this);
		sortButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		searchLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// noDataView comes from the base class and may be null, so it is checked here and at each
		// use.
		if (noDataView != null) {
			noDataView.setOnClickListener(this);
		}
	}

	/**
	 * Builds the default list request from the page, order, every non-null field of screenBean,
	 * and modelId and keyword when they are non-empty.
	 */
	private void loadPage(int pageNum, boolean showLoadingFlag, int orderBy, int orderType, VehicleScreenBean screenBean) {
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		
		// 1022 marks a list request; onSuccess finds it again by parsing the response tag.
		Integer requestCode = 1022; 
		
		VehicleListRequest request  = new VehicleListRequest();
		// Types 1 and 5 both set productLine 1 and userFor 2; type 1 also sends modelId "1", which
		// a non-empty intent modelId replaces further down.
		switch (vehicleType) {
		case 1:
			if (request != null) {
				request.productLine = 1;
				request.modelId = "1";
				request.userFor = 2;
				userFor = 2;
			}
			break;
		case 5:
			if (request != null) {
				request.productLine = 1;
				userFor = 2;
				request.userFor = 2;
			}
			break;
		default:
			break;
		}

		request.pageNum = pageNum;
		request.pageSize = pageSize;
		// The department id stored in preferences under "deptId" is sent with every list request
		// by all four loaders.
		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
		request.orderBy = orderBy;
		request.orderType = orderType;
		request.isPromotion = screenBean.isPromotion;
		if (screenBean.minBudget != null)
			request.sellPriceMin = screenBean.minBudget;
		if (screenBean.maxBudget != null) {
			request.sellPriceMax = screenBean.maxBudget;

		}
		if (screenBean.minCarAge != null) {
			request.minCarAge = screenBean.minCarAge;
		}
		if (screenBean.maxCarAge != null) {
			request.maxCarAge = screenBean.maxCarAge;
		}
		if (screenBean.modelType != null) {
			request.carLevel = screenBean.modelType;
		}
		// A mileage choice becomes the range "0" to miles here; loadFilteredPage instead sends the
		// bean's minMiles and maxMiles.
		if (screenBean.miles != null) {
			request.minMiles = "0";
			request.maxMiles = screenBean.miles;
		}
		if (screenBean.gearBox != null) {
			request.gearbox = screenBean.gearBox;
		}
		if (screenBean.minCarExhustType != null) {
			request.exhaustMin = screenBean.minCarExhustType;
		}
		if (screenBean.maxCarExhustType != null) {
			request.exhaustMax = screenBean.maxCarExhustType;
		}
		if (screenBean.dischargeStandType != null) {
			request.dischargeStandard = screenBean.dischargeStandType;
		}
		if (screenBean.carColorType != null) {
			request.color = screenBean.carColorType;
		}
		if (screenBean.brandId != null) {
			request.brandId = screenBean.brandId;
		}
		if (!TextUtils.isEmpty(modelId)) {
			request.modelId = modelId;
		}
		if (!TextUtils.isEmpty(keyword)) {
			request.keyword = keyword;
		}

		// showLoadingFlag is true on the first load and false from the reload click, pull refresh
		// and load-more.
		go(requestCode, new Pair(requestCode, request), showLoadingFlag, R.string.loading, false, false);
	}

	/**
	 * Handles both request codes; the response tag is parsed as an int and compared with the codes
	 * passed to go().
	 */
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);

		switch (Integer.parseInt(response.getTag().toString())) {
		case 1022:// 车辆列表
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
			VehicleListResolver vehicleListResolver = (VehicleListResolver) response.getData();
			// A status above zero means success; anything else shows the reload view and rolls
			// back a load-more page.
			if (vehicleListResolver.status > 0) {// 成功
				vehicleListBean = vehicleListResolver.re;
				if (vehicleListBean != null) {
					if (vehicleList != null) {
						// The old list is cleared and then the reference is swapped for the
						// reply's list, so this field keeps nothing from the previous reply.
						vehicleList.clear();
					}
					vehicleList = vehicleListBean.getVehicleList();
					// The empty view appears only when both this reply and the adapter are empty
					// and the load was neither load-more nor refresh; an empty page after existing
					// rows goes to the else branch and keeps those rows.
					if ((vehicleList.size() <= 0 && adapter.getItems().size() <= 0)) {
						if (noDataView != null && noDataIcon != null && noDataText != null && !isLoadingMore && !isRefreshing) {
							// 无数据显示无数据默认图标样式
							noDataView.setVisibility(View.VISIBLE);
							noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
							noDataText.setText(R.string.no_data_carlist_msg);
							noDataView.setClickable(false);
						}
						// This break leaves the switch and skips the completion calls at the end
						// of the case, so they are made here before it.
						isRefreshing = false;
						isLoadingMore = false;
						refreshView.onFooterRefreshComplete(); // 加载完毕
						refreshView.onHeaderRefreshComplete();// 刷新完毕
						break;
					} else {
						// 有数据，刷新数据
						if (vehicleList != null && vehicleList.size() > 0) {
							// A pull refresh replaces all rows with page 1 and every other load
							// appends, which is why new sort, filter and keyword searches empty
							// the adapter before loading.
							if (isRefreshing) {
								adapter.replaceItems(vehicleList);// 刷新替换数据
							} else {
								adapter.addItems(vehicleList);
							}
							// 加载完毕，重置状态
							isRefreshing = false;
							isLoadingMore = false;
						}
						// 如果总页数为1
						if (vehicleListBean.getTotalPage() <= 1) {
							refreshView.setLoadMoreEnabled(false);
						}
						// Example: with totalPage 3, pageNum reaches 3 after two load-mores, so
						// the footer is added and load-more turned off; resetListState undoes both
						// on the next fresh load.
						if (pageNum == vehicleListBean.getTotalPage() && vehicleListBean.getTotalPage() >= 2) {
							carListView.addFooterView(footerView, null, false);
							hasMoreData = false;
							refreshView.setLoadMoreEnabled(hasMoreData);
						}
						// The same check for keyword paging; both counters are compared on every
						// reply, whichever loader sent the request.
						if (keywordPageNum == vehicleListBean.getTotalPage() && vehicleListBean.getTotalPage() >= 2) {
							carListView.addFooterView(footerView, null, false);
							hasMoreData = false;
							refreshView.setLoadMoreEnabled(hasMoreData);
						}

					}
				} else {
					// A success status with no body shows the server message as a toast and still
					// ends both pull gestures below.
					ToastUtil2.show(this, vehicleListResolver.msg);
				}
			} else {
				if (noDataView != null && noDataIcon != null && noDataText != null && !isLoadingMore && !isRefreshing) {
					// 请求服务器失败,显示网络加载失败样式
					noDataView.setVisibility(View.VISIBLE);
					noDataIcon.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataView.setClickable(true);
				}
				// Steps back the counter that load-more advanced, so the next pull asks for the
				// same page again.
				rollbackLoadMorePage();
			}

			// Ending both gestures on every path stops whichever pull, header or footer, started
			// this load.
			refreshView.onFooterRefreshComplete(); // 加载完毕
			refreshView.onHeaderRefreshComplete();// 刷新完毕
			break;
		// Reply to loadFilterParams; the lists are extended in place before the filter popup reads
		// them.
		case 1040:
			// 筛选参数
			VehicleFilterParamResolver filterParamResolver = (VehicleFilterParamResolver) response.getData();
			if (filterParamResolver.status > 0) {
				// Each list below gets an item built from the vehicle_buxian string with a first
				// argument of true, inserted at index 0 so it comes ahead of the server's items.
				filterBean = filterParamResolver.re;
				
				// 默认添加 “不限” 选项
				filterBean.productLine.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				// bargainPrices instead gets two items appended after the server's entries:
				// vehicle_buxian with true and vehiclelist_youhui with false.
				filterBean.bargainPrices.add((new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				filterBean.bargainPrices.add((new CarFilterBean()).new ConditionItem(false, null, null, getString(R.string.vehiclelist_youhui), null, null, null, null));
				filterBean.priceType.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				filterBean.carAgeType.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				filterBean.gearBox.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				filterBean.mileInterval.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				filterBean.dischargeStandType.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				filterBean.carModel.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));

				filterBean.carExhustType.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));
				filterBean.carColorType.add(
						0,
						(new CarFilterBean()).new ConditionItem(true, null, null, getString(R.string.vehicle_buxian), null, null, null, null));

			}
			break;
		}

	}

	/**
	 * Transport failures show the same reload view as a failed status, but only on a first load,
	 * then roll back a load-more page and also reset the footer and load-more state.
	 */
	@Override
	public void onError(Response response) {
		super.onError(response);
		// 网络请求失败，显示加载失败样式
		if (noDataView != null && noDataIcon != null && noDataText != null && !isLoadingMore && !isRefreshing) {
			noDataView.setVisibility(View.VISIBLE);
			noDataIcon.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
		}
		// 加载完毕，重置状态
		rollbackLoadMorePage();
		resetListState();
		refreshView.onFooterRefreshComplete(); // 加载完毕
		refreshView.onHeaderRefreshComplete();// 刷新完毕
	}

	/**
	 * Acts only when the failed request was a load-more, and uses the same branch test as
	 * onFooterRefresh so the counter that was advanced is the one decremented. Example: a failed
	 * pageNum 3 becomes 2, so the next pull asks for 3 again; a counter at 1 is left as it is.
	 */
	private void rollbackLoadMorePage() {
		if (isLoadingMore) {
			isLoadingMore = false;
			if (keywordSearchActive && !sortChanged && !screenChanged) {
				if (keywordPageNum > 1) {
					keywordPageNum--;
				}
			} else if (pageNum > 1) {
				pageNum--;
			}
		}
	}

	/**
	 * Positions map straight onto adapter items because the list has no header views and the
	 * footer was added as non-selectable.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(this, "LOOK_CAR_INFO");
		Intent mIntent = new Intent(this, CarDetailActivity.class);
		VehicleListItem vehicleListItem = null;
		try {
			// A position outside the items is caught and logged, and then no detail screen is
			// opened.
			vehicleListItem = (VehicleListItem) adapter.getItems().get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (vehicleListItem != null) {
			// The whole item goes into the intent, together with a fixed "fromView" marker and
			// vehicleType passed on unchanged.
			mIntent.putExtra("vehicleInfo", vehicleListItem);// 传递车辆基本信息过去
			mIntent.putExtra("fromView", "vehicleListView");// 传递判断来自于哪个界面的
			mIntent.putExtra("type", vehicleType);// 车辆类型
			startActivity(mIntent);
		}
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_car_list;
	}

	/**
	 * Dispatches by view id: search, back, the two popups, and the reload view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			MobclickAgent.onEvent(this, "CAR_SEARCH_BTN");
			Intent intent = new Intent(this, VehicleSearchActivity.class);
			intent.putExtra("sourceData", 0);
			startActivity(intent);
			break;
		case R.id.back:// 返回
			finish();
			break;
		case R.id.sortBt:
			showSortPopup();
			break;
		case R.id.screenBt:
			showScreenPopup();
			break;
		// The reload view is clickable only after a failure; it restarts from page 1 with the same
		// loader choice as load-more.
		case R.id.no_data:
			// 网络加载失败
			resetListState();
			pageNum = 1;
			keywordPageNum = 1;
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
			// Filter options are fetched again only when none have arrived, which also keeps the
			// index-0 items from being inserted into the lists twice.
			if (filterBean == null) {
				loadFilterParams();// 尝试重新获取筛选条件信息
			}
			// Priority is keyword-only search, then sort alone, then any filter, then the default
			// loader; sort with filter and filter alone both use loadFilteredPage.
			if (keywordSearchActive && !sortChanged && !screenChanged) {
				// 关键字搜索中 重新刷新关键字搜索的结果
				loadKeywordPage(keywordPageNum, keyword, true, sortOrderBy, sortOrderType, screenBean);
			} else if (sortChanged && !screenChanged) {
				// 排序规则改变
				loadSortedPage(pageNum, sortOrderBy, sortOrderType, false);
			} else if (sortChanged && screenChanged) {
				// 排序和筛选规则都改变了
				loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean, false);
			} else if (!sortChanged && screenChanged) {
				loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean, false);
			} else {
				loadPage(pageNum, false, sortOrderBy, sortOrderType, screenBean);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Takes a brand and a keyword from a new intent delivered to this existing activity, resetting
	 * paging first.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 处理搜索后的关键字
		if (intent != null) {
			// 重置列表状态
			resetListState();
			pageNum = 1;
			keywordPageNum = 1;
			BrandBean brandBean = (BrandBean) intent.getSerializableExtra("brand");
			if (brandBean != null && screenPopup != null) {
				// screenPopup is created only in showScreenPopup, so a "brand" extra arriving
				// before the filter popup has been opened is not applied to it.
				screenPopup.selectBrand(brandBean);
			}
			// A missing extra makes keyword null, which TextUtils.isEmpty treats as empty, so no
			// search starts and the later loaders send no keyword.
			keyword = intent.getStringExtra("keyWord");
			if (!TextUtils.isEmpty(keyword)) {
				// Resetting keywordLoadCount makes loadKeywordPage empty the adapter and ask for
				// page 1.
				keywordLoadCount = 0;
				loadKeywordPage(keywordPageNum, keyword, true, sortOrderBy, sortOrderType, screenBean);
			}
		}
	};

	/** 处理关键字搜索，按关键字搜索 */
	private void loadKeywordPage(int pageNum, String searchKeyword, boolean showLoadingFlag, int orderBy, int orderType, VehicleScreenBean screenBean) {
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		// Marks keyword mode; nothing clears it, but it steers paging only while no sort or filter
		// has been chosen.
		keywordSearchActive = true;
		if (keywordLoadCount == 0) {
			if (adapter != null && adapter.getItems() != null) {
				adapter.getItems().clear();
				adapter.notifyDataSetChanged();
			}
			// This assigns the parameter, not the field, so the first request after a new keyword
			// always asks for page 1 whatever page was passed in.
			pageNum = 1;// 第一次加载关键字搜索，重置搜索页为1
		}

		// Counts requests since the last new keyword; only the first clears the list, so load-more
		// and refresh keep the rows.
		keywordLoadCount++;
		
		Integer requestCode = 1022; 
		
		VehicleListRequest request  = new VehicleListRequest();
		// Same type handling as loadPage, except that type 1 does not set productLine here.
		switch (vehicleType) {
		case 1:
			if (request != null) {
				request.modelId = "1";
				request.userFor = 2;
				userFor = 2;
			}
			break;
		case 5:
			if (request != null) {
				request.userFor = 2;
				userFor = 2;
				request.productLine = 1;
			}
			break;
		default:
			break;
		}

		request.pageNum = pageNum;
		request.pageSize = pageSize;
		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);

		request.orderBy = orderBy;
		request.orderType = orderType;
		request.isPromotion = screenBean.isPromotion;
		if (screenBean.minBudget != null)
			request.sellPriceMin = screenBean.minBudget;
		if (screenBean.maxBudget != null) {
			request.sellPriceMax = screenBean.maxBudget;

		}
		if (screenBean.minCarAge != null) {
			request.minCarAge = screenBean.minCarAge;
		}
		if (screenBean.maxCarAge != null) {
			request.maxCarAge = screenBean.maxCarAge;
		}
		if (screenBean.modelType != null) {
			request.carLevel = screenBean.modelType;
		}
		if (screenBean.miles != null) {
			request.minMiles = "0";
			request.maxMiles = screenBean.miles;
		}
		if (screenBean.gearBox != null) {
			request.gearbox = screenBean.gearBox;
		}
		if (screenBean.minCarExhustType != null) {
			request.exhaustMin = screenBean.minCarExhustType;
		}
		if (screenBean.maxCarExhustType != null) {
			request.exhaustMax = screenBean.maxCarExhustType;
		}
		if (screenBean.dischargeStandType != null) {
			request.dischargeStandard = screenBean.dischargeStandType;
		}
		if (screenBean.carColorType != null) {
			request.color = screenBean.carColorType;
		}
		if (screenBean.brandId != null) {
			request.brandId = screenBean.brandId;
		}
		if (!TextUtils.isEmpty(modelId)) {
			request.modelId = modelId;
		}
		// The keyword is taken from the argument through setKeyword rather than from the keyword
		// field.
		request.setKeyword(searchKeyword);

		go(requestCode, new Pair(requestCode, request), showLoadingFlag, R.string.loading, false, false);
	}

	/** 加载筛选的参数 */
	private void loadFilterParams() {
		// Shows the loading dialog; the reply is handled under 1040 in onSuccess.
		Integer requestCode = 1040;
		VehicleFilterParamRequest request = new VehicleFilterParamRequest();
		go(requestCode, new Pair(requestCode, request), true, R.string.loading, false, false);

	}

	/**
	 * Each open builds a new popup anchored to driverLineView and seeded with the last chosen
	 * order.
	 */
	private void showSortPopup() {
		sortPopup = new VehicleSortPopup(driverLineView,selectedOrderBy, selectedOrderType);
		sortPopup.setListener(new IndexChangeListener() {
			@Override
			public void onIndexChanged(int orderBy, int orderType) {
				// 清除上一页的状态
				resetListState();
				// The selected pair seeds the next popup, while the sort pair is read by every
				// loader and by the paging handlers.
				selectedOrderBy = orderBy;
				selectedOrderType = orderType;
				sortOrderBy = orderBy;
				sortOrderType = orderType;

				pageNum = 1;
				sortChanged = true;
				// The adapter is emptied first, and since isRefreshing is false the reply is
				// appended to an empty list.
				adapter.replaceItems(new ArrayList<VehicleListItem>());
				if (sortChanged && !screenChanged) {
					// 筛选条件没有改变,只是排序参数改变
					loadSortedPage(pageNum, orderBy, orderType, true);
				} else if (sortChanged && screenChanged) {
					// 排序和筛选条件都有改变
					loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean, true);
				} else if (screenChanged && !sortChanged) {
					// 当前只有筛选条件变化了
					loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean, true);
				}
			}
		});
		sortPopup.showDropDown(0, 0);

	}

	/**
	 * 筛选条件不变，只有排序规则变化
	 */
	public void loadSortedPage(int pageNum, int orderBy, int orderType, boolean showLoadingFlag) {
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		
		Integer requestCode = 1022; 
		
		// Sends only paging, order, carStatus, shelved, userFor, deptId, keyword and modelId; none
		// of the screenBean filters are included.
		VehicleListRequest request = new VehicleListRequest();
		
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		request.orderBy = orderBy;
		request.orderType = orderType;

		request.carStatus = carStatus;
		request.shelved = shelved;
		request.userFor = userFor;
		// Only type 5 adds productLine 1; type 1's modelId "1" is not set by this loader.
		switch (vehicleType) {
		case 5:
			if (request != null) {
				request.productLine = 1;
			}
			break;
		default:
			break;
		}

		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
		if (!TextUtils.isEmpty(keyword)) {
			request.keyword = keyword;
		}
		if (!TextUtils.isEmpty(modelId)) {
			request.modelId = modelId;
		}
		go(requestCode, new Pair(requestCode, request), showLoadingFlag, R.string.loading, false, false);
	}

	/** 车辆筛选 */
	private void showScreenPopup() {
		screenPopup = new CarFilterPopup(driverLineView);
		// The popup is shown only once filter options have loaded; before that it is built and
		// given a listener but never displayed.
		if (filterBean != null) {
			screenPopup.applyFilter(screenEnabled, filterBean);
			screenPopup.showDropDown(0, 0);
		}
		screenPopup.setFilterListener(new VehicleScreenListener() {

			@Override
			public void onVehicleScreenSelected(VehicleScreenBean screenBean) {
				resetListState();
				// Picking a filter drops any keyword, so later loaders stop sending one.
				keyword = "";
				pageNum = 1;
				screenChanged = true;
				adapter.replaceItems(new ArrayList<VehicleListItem>());
				// The outer field must be set because the parameter shadows it, and load-more and
				// refresh read the field.
				VehicleListActivity.this.screenBean = screenBean;
				loadFilteredPage(pageNum, sortOrderBy, sortOrderType, VehicleListActivity.this.screenBean, true);
			}
		});
	}

	/**
	 * Sends the full filter set together with carStatus, shelved and userFor; unlike loadPage, the
	 * mileage range comes from the bean's minMiles and maxMiles, still only when miles is
	 * non-null.
	 */
	public void loadFilteredPage(int pageNum, int orderBy, int orderType, VehicleScreenBean screenBean, boolean showLoadingFlag) {
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		Integer requestCode = 1022; 
		
		VehicleListRequest request = new VehicleListRequest();
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		request.orderBy = orderBy;
		request.orderType = orderType;
		request.carStatus = carStatus;
		request.shelved = shelved;
		request.userFor = userFor;
		request.isPromotion = screenBean.isPromotion;
		switch (vehicleType) {
		case 5:
			if (request != null) {
				request.productLine = 1;
			}
			break;
		default:
			break;
		}
		if (screenBean.minBudget != null)
			request.sellPriceMin = screenBean.minBudget;
		if (screenBean.maxBudget != null) {
			request.sellPriceMax = screenBean.maxBudget;
		}
		if (screenBean.minCarAge != null) {
			request.minCarAge = screenBean.minCarAge;
		}
		if (screenBean.maxCarAge != null) {
			request.maxCarAge = screenBean.maxCarAge;
		}
		if (screenBean.modelType != null) {
			request.carLevel = screenBean.modelType;
		}
		if (screenBean.miles != null) {
			request.minMiles = screenBean.minMiles;
			request.maxMiles = screenBean.maxMiles;
		}
		if (screenBean.gearBox != null) {
			request.gearbox = screenBean.gearBox;
		}
		if (screenBean.minCarExhustType != null) {
			request.exhaustMin = screenBean.minCarExhustType;
		}
		if (screenBean.maxCarExhustType != null) {
			request.exhaustMax = screenBean.maxCarExhustType;
		}
		if (screenBean.dischargeStandType != null) {
			request.dischargeStandard = screenBean.dischargeStandType;
		}
		if (screenBean.carColorType != null) {
			request.color = screenBean.carColorType;
		}
		if (screenBean.brandId != null) {
			request.brandId = screenBean.brandId;
		}
		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
		if (!TextUtils.isEmpty(keyword)) {
			request.keyword = keyword;
		}
		if (!TextUtils.isEmpty(modelId)) {
			request.modelId = modelId;
		}

		go(requestCode, new Pair(requestCode, request), showLoadingFlag, R.string.loading, false, false);
	}

	@Override
	protected void onDestroy() {
		// Popups are released before the base class tears the activity down.
		releasePopups();
		super.onDestroy();
	}

	private void releasePopups() {
		// Dismissal runs only when isFinishing() is false; the filter popup is dismissed only
		// while showing, the sort popup whenever one has been created.
		if (this != null && !this.isFinishing()) {
			if (screenPopup != null && screenPopup.isShowing()) {
				screenPopup.dismissPopup();
			}
			if (sortPopup != null) {
				sortPopup.dismissPopup();
			}
		}
	}

	/**
	 * Load-more advances exactly one counter, chosen by the same priority as the reload click, and
	 * sends without the loading dialog; rollbackLoadMorePage reverses it if the load fails.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isLoadingMore = true;
		isRefreshing = false;
		// 加载更多
		if (keywordSearchActive && !sortChanged && !screenChanged) {
			keywordPageNum++;
			// 关键字搜索，只有搜索规则改变，无排序和筛选规则，则每次增加搜索页ID
			loadKeywordPage(keywordPageNum, keyword, false,sortOrderBy, sortOrderType, screenBean);
		} else if (sortChanged && !screenChanged) {
			pageNum++;
			loadSortedPage(pageNum, sortOrderBy, sortOrderType,false);
		} else if (sortChanged && screenChanged) {
			pageNum++;
			loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean,false);
		} else if (!sortChanged && screenChanged) {
			pageNum++;
			loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean, false);
		} else {
			pageNum++;
			loadPage(pageNum, false, sortOrderBy, sortOrderType, screenBean);
		}
	}

	/**
	 * Restarts from page 1 with isRefreshing set, so onSuccess swaps the rows instead of
	 * appending; keywordLoadCount is left unchanged, so the keyword path relies on that swap
	 * rather than clearing the adapter first.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 刷新
		resetListState();
		isLoadingMore = false;
		isRefreshing = true;
		if (keywordSearchActive && !sortChanged && !screenChanged) {
			keywordPageNum = 1;
			// 关键字搜索，只有搜索规则改变，无排序和筛选规则，则从第一页重新加载
			loadKeywordPage(keywordPageNum, keyword, false,sortOrderBy, sortOrderType, screenBean);
		} else {
			pageNum = 1;
			if (sortChanged && !screenChanged) {
				loadSortedPage(pageNum, sortOrderBy, sortOrderType, false);
			} else if (sortChanged && screenChanged) {
				loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean,false);
			} else if (!sortChanged && screenChanged) {
				loadFilteredPage(pageNum, sortOrderBy, sortOrderType, screenBean, false);
			} else {
				loadPage(pageNum, false, sortOrderBy, sortOrderType, screenBean);
			}
		}
	}
}
