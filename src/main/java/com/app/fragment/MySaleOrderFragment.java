/*
 * Shows a paged list of sales orders for the status id passed in the arguments as dataTypeId,
 * requested with tag 1037 through the inherited go. Pull-down refresh and re-showing the tab
 * restart at page 1, while pull-up asks for the next page. isRefreshing and isLoadingMore tell
 * onSuccess whether to replace or append rows, and tell the failure paths whether to roll pageNum
 * back. When the last of several pages arrives, a "no more data" footer is added and pull-up is
 * turned off; resetState undoes both. Tapping an order opens its detail screen, and the list
 * refreshes on return.
 */
package com.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.order.MyOrderDetailActivity;
import com.app.adapter.SalesOrderAdapter;
import com.app.bean.SalesOrderListBean;
import com.app.bean.SalesOrderListItemBean;
import com.app.bean.request.SalesOrderListRequest;
import com.app.bean.resolver.SalesOrderListResolver;
import com.app.callback.IndexCallback;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragment;
import com.app.view.PullToRefreshView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class MySaleOrderFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener ,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	private List<SalesOrderListItemBean> orderList = new ArrayList<SalesOrderListItemBean>();
	private PullToRefreshView refreshView;
	private ListView listView;
	private SalesOrderAdapter adapter;
	private IndexCallback callback;
	private TextView footerView;
	private int pageSize = 10;
	/**
	 * One-based page index, holding the last page requested.
	 */
	private int pageNum = 1;
	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;
	private boolean hasMore = true;
	private Integer saleStatusId;

	@Override
	public int getContentViewID() {
		return R.layout.fragment_reservation_page_layout;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		initViews();
		bindListeners();
	}

	public void setCallback(IndexCallback callback) {
		this.callback = callback;
	}

	private void loadArguments() {
		// -1 when the key is absent; the value is sent as the sale status unchanged.
		saleStatusId=getArguments().getInt("dataTypeId",-1);
	}

	private void bindListeners() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
		// noDataView comes from BaseFragment and may be absent from the layout.
		if (noDataView != null)
			noDataView.setOnClickListener(this);
	}

	public void initViews() {
		footerView = TagViewHelper.createNoMoreDataView(getActivity());
		refreshView = (PullToRefreshView) getContentView()
				.findViewById(R.id.ptrefreshviewId);
		refreshView.setRefreshEnabled(true);
		listView = (ListView) getContentView().findViewById(
				R.id.resercation_list);
		adapter = new SalesOrderAdapter(getActivity(), orderList);
		// Added before setAdapter so the list wraps the adapter in a HeaderViewListAdapter, the
		// case resetState checks for; false makes the footer unselectable.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
	}

	public void reload() {
		if (listView != null) {
			// Starts from an empty list and a new adapter over the same backing list, then asks
			// for page 1 with needToLoad true.
			listView.removeAllViewsInLayout();
			orderList.clear();
			adapter = new SalesOrderAdapter(getActivity(), orderList);
			listView.setAdapter(adapter);
		}
		pageNum = 1;
		requestOrders(pageNum,true);
	}

	@Override
	public void onResume() {
		super.onResume();
		resetState();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible resets paging, rereads the status id and reloads from page 1.
		if(isVisibleToUser){
			resetState();
			loadArguments();
			reload();
		}
	}

	private void resetState(){
		hasMore=true;
		if(refreshView!=null)refreshView.setFooterEnabled(hasMore);
		// Removes the no-more-data footer only while the list wraps its adapter, that is, while a
		// footer is attached.
		if (footerView != null&& listView.getAdapter()instanceof HeaderViewListAdapter) listView.removeFooterView(footerView);
	}

	/**
	 * 销售订单列表
	 */
	private void requestOrders(int pageNum, boolean needToLoad){
		Integer tag=1037;
		SalesOrderListRequest request = new SalesOrderListRequest();
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		request.saleStatus = saleStatusId;
		go(1037,
				new Pair(tag, request),
				needToLoad, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1037:
			SalesOrderListResolver resolver = (SalesOrderListResolver) response.getData();
			if (resolver.status>0) {
				SalesOrderListBean  body = resolver.re;
				// A refresh replaces the rows; first loads and load-more append, which works for
				// reload because orderList was cleared first.
				if (isRefreshing) {
					adapter.setOrders(body.orderList);
				} else {
					adapter.addOrders(body.orderList);
				}
				// The empty-state view appears only when both the server and the adapter report no
				// orders and the reply is not a load-more.
				if (body.listSize <= 0&& adapter.getOrders().size() <= 0 && noDataView
						!= null && noDataIcon != null && noDataText != null&& !isLoadingMore) {
					noDataView.setVisibility(View.VISIBLE);
					noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
					noDataText.setText(R.string.no_data_salesorder_msg);
					noDataView.setClickable(false);
				}
				if (callback != null)
					callback.onIndexSelected(body.listSize);
				if (isLoadingMore) {
					isLoadingMore = false;
				}
				if(body.totalPage<=1){//数据只有1页时，不调用上拉加载更多
					refreshView.setFooterEnabled(false);
				}
				// For example, with totalPage 3, two pull-ups bring pageNum to 3, so the footer is
				// shown and pull-up is disabled; a single-page list never gets the footer.
				if (pageNum == body.totalPage&&body.totalPage>=2) {
					listView.addFooterView(footerView, null, false);
					hasMore = false;
					refreshView.setFooterEnabled(hasMore);
				}
			} else {
				// The reload prompt appears only on a first load or retry; refresh and load-more
				// failures keep the current rows and only show a toast.
				if (noDataView != null && noDataIcon != null && noDataText != null&& !isLoadingMore&& !isRefreshing) {
					noDataView.setVisibility(View.VISIBLE);
					noDataIcon.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataView.setClickable(true);
				}
				ToastUtil2.show(getActivity(), resolver.msg);
				if (isLoadingMore) {
					isLoadingMore = false;
					// Rolls back the page advanced in onFooterRefresh so the next pull-up asks for
					// it again.
					pageNum--;
				}
			}
			if (isRefreshing) {
				isRefreshing = false;
			}
			// Both animations are completed whichever gesture started the request.
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// On a network error outside load-more, the rows are dropped and a clickable reload prompt
		// is shown.
		if (noDataView != null && noDataIcon != null && noDataText != null && !isLoadingMore) {
			noDataView.setVisibility(View.VISIBLE);
			noDataIcon.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
			if (listView != null) {
				listView.removeAllViewsInLayout();
				if (adapter != null)
					adapter.setOrders(null);
			}
		}
		if (isRefreshing) {
			isRefreshing = false;
		}
		if (isLoadingMore) {
			isLoadingMore = false;
			pageNum--;
		}
		// resetState turns pull-up back on after any error.
		resetState();
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isLoadingMore = true;
		isRefreshing = false;
		// pageNum advances before the response; a failed load-more steps it back so the page is retried.
		requestOrders(++pageNum,false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshList();
	}

	private void refreshList(){
		resetState();
		// A new pull-down is ignored while a refresh is still in flight.
		if (!isRefreshing) {
			isRefreshing = true;
			isLoadingMore = false;
			pageNum = 1;
			requestOrders(pageNum,false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// 点击销售单查看单个订单信息,跳转到订单详情界面中
			Bundle bundle = new Bundle();
			bundle.putString("orderType", "salesSlip");
			// position indexes the adapter's orders directly; because the footer is unselectable,
			// taps land only on rows.
			bundle.putInt("orderId", ((SalesOrderListItemBean) adapter.getOrders().get(position)).Id);
			bundle.putInt("targetClass", 2);
			Intent intent = new Intent(getActivity(),
					MyOrderDetailActivity.class);
			intent.putExtras(bundle);
			// Request code 665 is matched in onActivityResult, which refreshes whatever the result
			// code.
			startActivityForResult(intent, 665);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 665) {
			refreshList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			// Retrying from the no-data prompt restarts at page 1 with needToLoad true.
			resetState();
			pageNum = 1;
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
			requestOrders(pageNum,true);
			break;
		default:
			break;
		}
	}
}
