/*
 * Shows a per-day list of distributors awaiting follow-up, paged ten rows at a time. On creation
 * it finds the views, registers a local broadcast receiver and requests the server's date list
 * (request 1095). That response fills the date strip, selects the first date and requests page 1
 * of its follow-ups (request 1097); onSuccess and onError branch on the integer tag of each
 * response. The fields page, isLoadingMore and hasMore are shared by footer load-more, header
 * refresh, date taps, the retry tap and the broadcast, and every one of these except footer
 * load-more calls resetPaging before asking for page 1. Tapping a row opens the distributor detail
 * screen.
 */
package com.norsalor.homepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.view.PullToRefreshView;
import com.norsalor.homepage.adapter.WaitFollowupAdapter;
import com.norsalor.homepage.http.followup.WaitFollowupBean;
import com.norsalor.homepage.http.followup.WaitFollowupRequest;
import com.norsalor.homepage.http.followup.WaitFollowupResolver;
import com.norsalor.homepage.http.systemdate.SystemDateBean;
import com.norsalor.homepage.http.systemdate.SystemDateRequest;
import com.norsalor.homepage.http.systemdate.SystemDateResolver;
import com.norsalor.manage.distributorlist.activity.DistributorInfoActivity;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.datepagertitlestrip.DatePagerTitleStripLayout;
import com.norsalor.views.datepagertitlestrip.model.DatePagerTitleBean;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.util.EmptyViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商跟进提醒页面
 */

public class DistributionFollowUpActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private DistributeTitleLayout titleBar;
	private DatePagerTitleStripLayout dateTitleStrip;

	//无数据
	protected RelativeLayout noDataLayout;
	protected ImageView noDataImage;
	protected TextView noDataMessage;
	private PullToRefreshView refreshView;

	private ListView listView;
	private TextView loadMoreFooter;
	private WaitFollowupAdapter adapter;

	// 日期选择的年月，尽在修改日期时修改
	private DatePagerTitleBean selectedDate;

	/**
	 * One-based page number sent with each request; every request asks for ten rows of this page.
	 */
	private int page = 1;
	/**
	 * True only between a footer pull and its response, so onError can step the page back and both
	 * handlers can avoid showing the empty view over a load-more.
	 */
	private boolean isLoadingMore = false;
	private boolean hasMore = true;
	private LocalBroadcastManager broadcastManager;

	/**
	 * Any local broadcast with the action registered below reloads page 1 of the current date
	 * without a loading dialog.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reloadData();
		}
	};

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// 初始化views
		prepareLayout();
		findViews();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this screen.
		registerDataChangeReceiver();
		bindListeners();
		// setupAdapter also sends the first request, so it runs after every view and listener it
		// and the response handlers depend on are in place.
		setupAdapter();
	}

	/**
	 * 注册接收数据刷新广播
	 */
	private void registerDataChangeReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DISTRIBUTOR_FOLLOW_DATA_CHANGED");
		broadcastManager.registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_distribution_follow_up;
	}

	private void prepareLayout() {

	}

	private void findViews() {
		titleBar = (DistributeTitleLayout) findViewById(R.id.title_bar);
		dateTitleStrip = (DatePagerTitleStripLayout) findViewById(R.id.title_layout);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		noDataImage = (ImageView) findViewById(R.id.no_data_img);
		noDataMessage = (TextView) findViewById(R.id.no_data_msg);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);

		listView = (ListView) findViewById(R.id.list_view);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		// Built once; onSuccess adds it to or removes it from the list depending on the total row
		// count.
		loadMoreFooter = EmptyViewFactory.createNoMoreDataView(this);
		refreshView.setPullRefreshEnabled(true);
		refreshView.setLoadMoreEnabled(true);
	}

	private void bindListeners() {
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DistributionFollowUpActivity.this.finish();
			}
		});

		dateTitleStrip.setOnItemClickListener(new DatePagerTitleStripLayout.OnItemClickListener() {
			@Override
			public void onItemClick(View view, Object data, int position) {
				// Choosing a date hides the empty view, clears the paging state and loads page 1
				// of that date with a loading dialog.
				showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
				selectedDate = (DatePagerTitleBean) data;
				resetPaging();
				isLoadingMore = false;
				page = 1;
				loadWaitFollowups(selectedDate, true);
			}
		});

		listView.setOnItemClickListener(this);
		refreshView.setOnHeaderRefreshListener((PullToRefreshView.OnHeaderRefreshListener)
				this);
		refreshView.setOnFooterRefreshListener(this);
		// Only the reload variants of showEmptyState make this layout clickable, so a tap there
		// triggers onClick's retry.
		noDataLayout.setOnClickListener(this);
	}

	private void setupAdapter() {
		adapter = new WaitFollowupAdapter(this);
		listView.setAdapter(adapter);
		requestSystemDate();
	}

	/**
	 * 系统日期接口
	 */
	private void requestSystemDate() {
		SystemDateRequest systemDateRequest = new SystemDateRequest();
		// The response comes back to the case 1095 branch of onSuccess or onError.
		go(1095, new Pair(Integer.valueOf(1095), systemDateRequest), true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response resp) {
		super.onSuccess(resp);
		// 在里面写请求成功的业务逻辑
		int requestCode = Integer.parseInt(resp.getTag().toString());
		switch (requestCode) {

			case 1095:
				// 日期加载结束
				showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
				SystemDateResolver systemDateResolver = (SystemDateResolver) resp.getData();
				if (systemDateResolver == null) {
					break;
				}
				try {
					// A status above zero counts as success; anything else shows the clickable
					// reload state.
					if (systemDateResolver.status > 0) {
				    	// The strip is cleared before being refilled so a repeated date load does
				    	// not stack duplicate entries.
				    	dateTitleStrip.clearData();
				    	List<DatePagerTitleBean> list = new ArrayList<DatePagerTitleBean>();
						if (systemDateResolver.re != null) {
							//有数据的情况
							for (SystemDateBean itemPos : systemDateResolver.re) {

								// Each server date becomes an unselected strip entry;
								// selectItem(0) below then marks the first one and returns it.
								DatePagerTitleBean datePagerTitleBean =new DatePagerTitleBean();

								datePagerTitleBean.isSelect = false ;
								datePagerTitleBean.week = itemPos.weekName;
								datePagerTitleBean.date = itemPos.dateName;

								list.add(datePagerTitleBean);
							}

							dateTitleStrip.setData(list);
							dateTitleStrip.setVisibility(View.VISIBLE);
							//赋值给selectedDate
							selectedDate = dateTitleStrip.selectItem(0);
							// The follow-up list is requested only after the dates have arrived
							// and one is selected.
							loadWaitFollowups(selectedDate, true);
						} else {
							//没有数据的情况下
							showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
						}

					} else {
						showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				break;
			case 1097:
			/*
				待跟进列表
			 */
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
				showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
				WaitFollowupResolver waitFollowupResolver = (WaitFollowupResolver) resp.getData();

				if (waitFollowupResolver != null) {
					if (waitFollowupResolver.status > 0) {
						WaitFollowupBean waitFollowupBean = waitFollowupResolver.re;
						// A success status with no body shows the empty view only when no rows are
						// already on screen.
						if (waitFollowupBean == null) {
							if (adapter != null && adapter.getCount() <= 0) {
								showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
							}
							return;
						}
						List<WaitFollowupBean.WaitFollowupList> waitFollowupList = waitFollowupBean.list;
						// Page 1 replaces the current rows; later pages are appended.
						if (page == 1) {
							adapter.clearData();
						}
						adapter.addItems(waitFollowupList);
						if (waitFollowupList.size() <= 0 && adapter.getCount() <= 0 && !isLoadingMore) {
							showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
						}
						isLoadingMore = false;

						if (waitFollowupList.size() <= 0 && adapter != null && adapter.getCount() <= 0) {
							showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
						}
						try {
							// With ten rows per page: total 7 removes the footer and disables
							// load-more; total 25 on page 2 gives 20 < 25, so more pages remain;
							// on page 3, 30 >= 25 adds the no-more footer and disables load-more.
							if (waitFollowupBean.total<10){
								this.listView.removeFooterView(this.loadMoreFooter);
								this.refreshView.setLoadMoreEnabled(false);
							}else if(page * 10  >= waitFollowupBean.total){
								this.listView.addFooterView(this.loadMoreFooter, null, false);
								hasMore =false;
								this.refreshView.setLoadMoreEnabled(hasMore);
							}else{
								hasMore = true;
								this.refreshView.setLoadMoreEnabled(hasMore);
							}

						}catch (Exception e){
							e.printStackTrace();
						}

					} else {
						// A failed status shows the reload state only when the list is empty, so
						// rows from an earlier load stay visible.
						if (adapter != null && adapter.getCount() <= 0) {
							showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
						}
					}
				} else {
					if (adapter != null && adapter.getCount() <= 0) {
						showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
					}
				}
				break;
		}
	}

	@Override
	public void onError(Response resp) {
		super.onError(resp);
		int requestCode = Integer.parseInt(resp.getTag().toString());
		switch (requestCode) {
			case 1095:
				//网络链接失败
				showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
				break;
			case 1097:
			/*
				待跟进列表
			 */
				if (!isLoadingMore && null != adapter && adapter.getCount() <= 0) {
					showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
				}
				// A failed footer load steps page back to the last page received, so the next
				// footer load asks for the same page again; any other failure resets paging to page 1.
				if (isLoadingMore) {
					page--;
					isLoadingMore = false;
				} else {
					resetPaging();
				}
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
				break;
		}
	}

	/**
	 * 待跟进列表
	 *
	 * @param dateTitleBean 选中日期
	 * @param showDialog    是否显示对话框
	 */
	private void loadWaitFollowups(DatePagerTitleBean dateTitleBean, boolean showDialog) {
		// Without a selected date no request is sent and the plain empty state is shown.
		if (null == dateTitleBean) {
			showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
		} else {
			Long userId;
			try {
				// The user id is read from shared preferences with default 0; any exception while
				// reading or parsing it ends the load with no request and no change to the empty
				// view.
				userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
			} catch (Exception e) {
				e.printStackTrace();
				return ;
			}

			WaitFollowupRequest waitFollowupRequest = new WaitFollowupRequest();
			waitFollowupRequest.page = page;
			waitFollowupRequest.size = 10;
			waitFollowupRequest.planTrackTimeStr = dateTitleBean.date;
			waitFollowupRequest.userId = userId;
			// page is read at call time, so every caller sets page and isLoadingMore before
			// calling.
			go(1097, new Pair(
					Integer.valueOf(1097), waitFollowupRequest), showDialog, R.string.loading, false, false);
		}
	}

	/**
	 *  用作判断是否显示无数据界面
	 * @param messageRes 显示的文字
	 * @param imageRes 显示的图片id
	 * @param clickable 是否可点击重新加载
	 * @param visibility 显示或隐藏
	 */
	private void showEmptyState(int messageRes, int imageRes, boolean clickable, int visibility) {
		// The views are null until findViews has run; this guard lets the method be called before
		// that without failing.
		if (noDataMessage == null || noDataImage == null || noDataLayout == null)
			return;

		noDataMessage.setText(getString(messageRes));
		noDataImage.setBackgroundResource(imageRes);
		noDataLayout.setVisibility(visibility);
		noDataLayout.setClickable(clickable);
	}

	/**
	 * 重置界面加载数据
	 */
	private void resetPaging() {
		// The footer is removed only when the list's adapter is a HeaderViewListAdapter, the
		// wrapper ListView uses once a header or footer view has been added.
		page = 1;
		hasMore = true;
		refreshView.setLoadMoreEnabled(true);
		if (null != loadMoreFooter
				&& listView.getAdapter() instanceof HeaderViewListAdapter) {
			listView.removeFooterView(loadMoreFooter);
		}

		// page is 1 at this point; with, say, 4 rows left from the previous load, load-more is
		// turned off until the next response decides again, while 0 or 10 or more rows leave it
		// on.
		if (page == 1 && null != adapter && adapter.getCount() > 0 && 10 > adapter.getCount()) {
			refreshView.setLoadMoreEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.no_data:
				try {
					//点击无数据重新加载
					showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
					resetPaging();
					isLoadingMore = false;
					page = 1;
					// If the dates never loaded, the retry starts again from the date request.
					if (selectedDate == null) {
						requestSystemDate();
						return;
					}
					loadWaitFollowups(selectedDate, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Copies the row's fields into a Distributor and passes it to the detail screen under
			// "distributorItem"; any exception is printed and no screen opens.
			WaitFollowupBean.WaitFollowupList waitFollowupList = adapter.getItem(position);
			Distributor distributor = new Distributor();
			distributor.contacts = waitFollowupList.contacts;
			distributor.createTime = waitFollowupList.createTime;
			distributor.distName = waitFollowupList.distName;
			distributor.creditLevel = waitFollowupList.creditLevel;
			distributor.distId = waitFollowupList.distId;
			distributor.organizationTel = waitFollowupList.organizationTel;
			distributor.telephone = waitFollowupList.telephone;
			distributor.trackNum = waitFollowupList.trackNum;
			distributor.trackTime = waitFollowupList.trackTime;

			Intent intent = new Intent(this, DistributorInfoActivity.class);
			intent.putExtra("distributorItem", distributor);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isLoadingMore = true;
		// The page is advanced before the request; onError steps it back if this load-more fails.
		page++;
		loadWaitFollowups(selectedDate, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull reloads page 1 without a dialog; the response handlers end the pull
		// indicator.
		resetPaging();
		isLoadingMore = false;
		page = 1;
		loadWaitFollowups(selectedDate, false);
	}

	/**
	 * 重新加载数据
	 */
	private void reloadData() {

		// Runs the same reset-and-load sequence as a header pull.
		resetPaging();
		isLoadingMore = false;
		page = 1;
		loadWaitFollowups(selectedDate, false);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 解除页面接受广播
		if (broadcastManager != null) {
			if (refreshReceiver != null) {
				broadcastManager.unregisterReceiver(refreshReceiver);
				// The receiver is nulled after unregistering so a second call skips it.
				refreshReceiver = null;
			}
			broadcastManager = null;
		}
	}
}
