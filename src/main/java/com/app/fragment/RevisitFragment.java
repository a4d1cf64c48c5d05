/*
 * Shows a paged list of telephone revisit tasks with pull-to-refresh header and footer, loading
 * page 1 on each resume, on pull-down, on a day chosen in the host activity, and on tapping the
 * reload view. Every request goes out through go() with tag 1011 and comes back in onSuccess or
 * onError. There, the loading, refreshing and loadingMore flags decide whether a page replaces or
 * extends the adapter's items, and whether the empty or reload view appears. reloadPending holds
 * back a reload asked for while a first-page request is in flight. Item counts go to the
 * CheckStateListener given to setListener, and tapping a row opens the customer detail screen.
 */
package com.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.customer.CustomerDetailActivity;
import com.app.activity.mission.MissionDayListener;
import com.app.activity.mission.MyMissionActivity;
import com.app.adapter.RevisitAdapter;
import com.app.bean.TelephonInverviewsTaskBean;
import com.app.bean.request.TelephonInverviewsTaskRequest;
import com.app.bean.resolver.TelephonInverviewsTaskResolver;
import com.app.callback2.CheckStateListener;
import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.view.PullToRefreshView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class RevisitFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private List<TelephonInverviewsTaskBean.TelephonInverview> items = new ArrayList<TelephonInverviewsTaskBean.TelephonInverview>();
	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	private RevisitAdapter adapter;
	private TextView footerView;
	/**
	 * Rows per page, sent as a string with every request.
	 */
	private int pageSize = 8;
	/**
	 * One-based page of the latest request. reload() sets it to 1, onLoadMore() increments it
	 * before sending, and onError() decrements it again when a load-more fails.
	 */
	private int pageNum = 1;
	/**
	 * True only while a first-page request from reload() is outstanding. onSuccess uses it to
	 * choose setItems (replace) over addItems (append), and reload() uses it to decide whether to
	 * defer.
	 */
	private boolean loading = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private String timeFilter="";
	private CheckStateListener listener;
	/**
	 * Cleared once the last page arrives. It is mirrored into the footer-refresh switch so pulling
	 * up stops.
	 */
	private boolean hasMore=true;
	/**
	 * Set when reload() is called during an outstanding first-page request. The next response or
	 * error is then dropped and a fresh page-1 request is sent.
	 */
	private boolean reloadPending = false;

	@Override
	public int getContentViewID() {
		return R.layout.fragment_revisit_page_layout;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		initViews();
		bindListeners();
	}

	public void initViews() {
		footerView = TagViewHelper.createNoMoreDataView(getActivity());
		listView = (ListView) getRootView().findViewById(R.id.revisit_list);
		pullToRefreshView = (PullToRefreshView) getRootView().findViewById(R.id.ptrefreshviewId);
		pullToRefreshView.setHeaderRefreshEnabled(true);
		adapter = new RevisitAdapter(getActivity(), items);
		// Adding the footer before setAdapter makes the list wrap the adapter in a
		// HeaderViewListAdapter, which resetLoadMore checks before removing it. The footer is
		// removed by the first reload and added back only on the last page.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the detail screen fetches page 1 again.
		reload();
	}
	
	private void reload(){
		resetLoadMore();
		// A reload that arrives while a request is in flight is deferred until that response
		// arrives, so only one first-page request runs at a time.
		if (!loading) {
			loading = true;
			refreshing = false;
			loadingMore = false;
			pageNum = 1;
			requestList(pageNum, true,timeFilter);
		} else {
			reloadPending = true;
		}
	}

	// Re-enables loading more pages and removes the "no more data" footer.
	private void resetLoadMore() {
		hasMore=true;
		pullToRefreshView.setFooterRefreshEnabled(hasMore);
		if (footerView != null) {
			if (listView.getAdapter() instanceof HeaderViewListAdapter) {
				listView.removeFooterView(footerView);
			}
		}
	}

	public void bindListeners() {
		MyMissionActivity activity = (MyMissionActivity) getActivity();
		if (noDataView != null) {
			noDataView.setOnClickListener(this);
		}
		activity.setDayListener(new MissionDayListener() {
			@Override
			public void onDaySelected(String time) {
				timeFilter = time;
				if (noDataView != null) {
					noDataView.setVisibility(View.GONE);
				}
				// Empties the list first, so the previous day's rows are not shown while the new
				// day's request runs.
				adapter.setItems(new ArrayList<TelephonInverviewsTaskBean.TelephonInverview>());
				reload();
			}
		});
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	private void requestList(int pageNum, boolean showLoading,String time) {
		Integer tag = 1011;
		TelephonInverviewsTaskRequest request = new TelephonInverviewsTaskRequest();
		request.pageNum = "" + pageNum;
		request.pageSize = "" + pageSize;
		// With an empty timeFilter, no time is sent and the request is unfiltered.
		if(!TextUtils.isEmpty(time)){
			request.time=time;
		}
		Pair p = new Pair(tag, request);
		// showLoading is passed straight through: true for reloads and false for load-more. The
		// reply is routed back by tag to onSuccess or onError.
		go(tag, p, showLoading, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {
		case 1011:
			// The reply belongs to a request made before the latest reload. It is discarded
			// without touching the list, and page 1 is requested again with the current filter.
			if (reloadPending) {
				reloadPending = false;
				loading = false;
				reload();
				break;
			}
			TelephonInverviewsTaskResolver resolver = (TelephonInverviewsTaskResolver) response.getData();
			if (resolver.status > 0) {
				TelephonInverviewsTaskBean data = resolver.re;
				// A missing listSize is reported to the listener as a count of 0.
				if (data.listSize != null) {
					notifyCountChanged(true, data.listSize);
				} else {
					notifyCountChanged(true, 0);
				}
				if (loading) {
					adapter.setItems(data.telephonInverviewList);
				} else {
					adapter.addItems(data.telephonInverviewList);
				}
				// The empty-state view is shown only when the server reports no rows, the adapter
				// holds none, and neither loadingMore nor refreshing is set.
				if (data.listSize == null || data.listSize <= 0) {
					if (adapter.getItems().size() <= 0 && !loadingMore && !refreshing) {
						if (noDataView != null && noDataImage != null && noDataText != null) {
							noDataView.setVisibility(View.VISIBLE);
							noDataImage.setBackgroundResource(R.drawable.no_data_icon);
							noDataText.setText(R.string.no_data_revisitlist_msg);
							noDataView.setClickable(false);
							if (listView != null) {
								listView.removeAllViewsInLayout();
								if (adapter != null) {
									adapter.setItems(null);
								}
							}
							notifyCountChanged(true, 0);
						}
					}
				}
				// A single page of results leaves nothing to pull up for, so footer refresh is
				// turned off without adding the footer.
				if (data.totalPage <= 1) {
					pullToRefreshView.setFooterRefreshEnabled(false);
				}
				// Last page reached: show the "no more data" footer.
				if (pageNum == data.totalPage && data.totalPage >= 2) {
					// With totalPage 3, the second load-more makes pageNum 3, so the footer
					// appears and footer refresh is disabled.
					listView.addFooterView(footerView, null, false);
					hasMore=false;
					pullToRefreshView.setFooterRefreshEnabled(hasMore);
				}
				loadingMore = false;
				refreshing = false;
			} else {
				// A non-positive status shows the clickable reload view, unless the request was a
				// load-more.
				if (noDataView != null && noDataImage != null && noDataText != null && !loadingMore && !refreshing) {
					noDataView.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataView.setClickable(true);
					if (listView != null) {
						listView.removeAllViewsInLayout();
						if (adapter != null) {
							adapter.setItems(null);
						}
					}
					notifyCountChanged(true, 0);
				}
			}
			// Both refresh indicators are completed whichever gesture started the request, and
			// loading is cleared so later reloads are not deferred.
			loading = false;
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// Same deferral as in onSuccess: the failed stale request is ignored and page 1 is fetched
		// again.
		if (reloadPending) {
			reloadPending = false;
			loading = false;
			reload();
			return;
		}
		if (noDataView != null && noDataImage != null && noDataText != null && !loadingMore && !refreshing) {
			noDataView.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
			if (listView != null) {
				listView.removeAllViewsInLayout();
				if (adapter != null) {
					adapter.setItems(null);
				}
			}
			notifyCountChanged(true, 0);
		}
		// Undoes the pre-increment from onLoadMore, so the next pull-up retries the same page. For
		// example, pageNum 2 becomes 3 for the request, and a failure returns it to 2.
		if (loadingMore) {
			pageNum--;
			loadingMore = false;
		}
		// Re-enables load-more and removes the footer after any error.
		resetLoadMore();
		loading = false;
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
	}
	
	private void notifyCountChanged(boolean hasList, int size) {
		if (listener != null) {
			listener.onCheckStateChanged(hasList, size);
		}
	}

	
	@Override
	public void onLoadMore(PullToRefreshView view) {
		// Clearing loading makes onSuccess append this page instead of replacing the list.
		loading = false;
		refreshing=false;
		loadingMore=true;
		// Pre-increment: the page after the last loaded one is requested.
		requestList(++pageNum, false,timeFilter);
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		reload();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			// Only the no_data view is registered with this listener. Tapping it hides that view
			// and fetches page 1 again.
			resetLoadMore();
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
			reload();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// parent's adapter is the footer-wrapping adapter. With no header views, positions match
		// the data items, and the footer was added as non-selectable.
		TelephonInverviewsTaskBean.TelephonInverview revisit = (TelephonInverviewsTaskBean.TelephonInverview) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
		intent.putExtra("customerName", revisit.memberName);
		intent.putExtra("mobile", revisit.mobile);
		intent.putExtra("sex", revisit.sex);
		intent.putExtra(CustomerDetailActivity.ORIGIN_KEY, 0);
		intent.putExtra("nextVisitTime", revisit.planTrackerTime);
		intent.putExtra("customerStatus", revisit.customerStatus);
		// The customer id extra is added only when memberPreference is present.
		if(revisit.memberPreference!=null){
			intent.putExtra("id", revisit.memberPreference.memberId);
		}
		startActivity(intent);
	}
	
	/**
	 * The listener receives every count reported by notifyCountChanged from then on. When none is
	 * set, counts are dropped.
	 */
	public void setListener(CheckStateListener listener) {
		this.listener = listener;
	}

}
