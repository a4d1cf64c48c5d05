/*
 * Shows one page-by-page list of subscribe orders for the status passed in as "dataTypeId",
 * fetching 10 rows per request through go() under tag 1026 and handling the reply in onSuccess or
 * onError. Pull-down refresh, the retry view and a return from the detail screen restart at page
 * 1, and pull-up asks for the next page. The flags refreshing and loadingMore are set by whichever
 * action starts a request and read when the reply arrives. They decide whether rows are replaced
 * or appended and whether the empty view may show. When the last of several pages arrives, a "no
 * more" footer appears and pull-up is switched off.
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
import com.app.adapter.SalesSlipAdapter;
import com.app.bean.SubscribeOrderListBean;
import com.app.bean.request.SubscribeOrderListRequest;
import com.app.bean.resolver.SubscribeOrderListResolver;
import com.app.callback.TextCallback;
import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class AdvanceOrderFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {
	private ListView listView;
	private PullToRefreshView pullRefreshView;
	/**
	 * Backing rows for the list; each SalesSlipAdapter created here or in reload is built over
	 * this same list instance.
	 */
	private List<SubscribeOrderListBean.OrderBean> orders = new ArrayList<>();
	private SubscribeOrderListBean orderListBean;
	private SalesSlipAdapter orderAdapter;
	private TextCallback countCallback;
	private TextView footerView;
	private int pageSize = 10;
	/**
	 * One-based number of the page most recently requested; onFooterRefresh raises it before
	 * sending, and onError lowers it again if that load-more failed.
	 */
	private int pageNum = 1;
	/**
	 * Sent as bookOrderStatus in every request; it is -1 when the arguments carry no "dataTypeId".
	 */
	private Integer dataTypeId;
	/**触发下拉刷新的标志*/
	private boolean refreshing = false;
	/**触发上拉加载更多的标志*/
	private boolean loadingMore = false;
	/**
	 * Becomes false only once the last page of a multi-page result has been shown;
	 * resetFooterState sets it back to true.
	 */
	private boolean footerEnabled = true;

	@Override
	public int getContentViewID() {
		return R.layout.fragment_revisit_page_layout;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		initViews();
		bindListeners();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This runs each time the tab becomes visible, so the arguments are read again and
		// page 1 is requested again.
		if (isVisibleToUser) {
			resetFooterState();
			readArguments();
			reload();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resetFooterState();
	}


	private void readArguments() {
		dataTypeId = getArguments().getInt("dataTypeId",-1);

	}

	public void setCountCallback(TextCallback callback){
		this.countCallback=callback;
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		if(noDataView!=null){noDataView.setOnClickListener(this);}
	}

	public void initViews() {
		footerView=TagViewHelper.createNoMoreDataView(getActivity());
		listView = (ListView) getContentView().findViewById(R.id.revisit_list);
		pullRefreshView=(PullToRefreshView)getContentView().findViewById(R.id.ptrefreshviewId);
		pullRefreshView.setHeaderRefreshEnabled(true);
		orderAdapter = new SalesSlipAdapter(getActivity(),
				orders);
		// With a footer added before setAdapter, ListView wraps the adapter in a
		// HeaderViewListAdapter, which is the type resetFooterState checks before removing the
		// footer.
		listView.addFooterView(footerView,null,false);
		listView.setAdapter(orderAdapter);
	}

	public void reload(){
		if(listView!=null){
			// A new adapter is built over the same orders list, so data loaded earlier stays
			// visible until the response replaces it.
			listView.removeAllViewsInLayout();
			orderAdapter = new SalesSlipAdapter(getActivity(), orders);
			listView.setAdapter(orderAdapter);
		}
		// Restarts paging from the first page, with the loading indicator shown.
		pageNum = 1;
		requestOrders(pageNum, true);
	}
	private void resetFooterState() {
		footerEnabled = true;
		if(pullRefreshView!=null)pullRefreshView.setFooterRefreshEnabled(footerEnabled);
		// The footer is removed only while the adapter is wrapped, so pull-up loading is allowed
		// again and no "no more" row is left from an earlier pass.
		if (footerView != null && (listView.getAdapter() instanceof HeaderViewListAdapter))
			listView.removeFooterView(footerView);
	}
	private void requestOrders(int pageNum, boolean showLoading) {
		// The tag goes out with the request, comes back as the response tag and is matched by the
		// switch in onSuccess.
		Integer requestWhat = 1026;
		SubscribeOrderListRequest request = new SubscribeOrderListRequest();
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		request.bookOrderStatus=dataTypeId;
		go(requestWhat, new Pair(requestWhat, request), showLoading,
				R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if(noDataView!=null)noDataView.setVisibility(View.GONE);
		// The tag is parsed as an int, and tags other than 1026 are ignored.
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1026://订单列表
			SubscribeOrderListResolver resolver = (SubscribeOrderListResolver) response.getData();
			// A status above zero with no body, or a status of zero or less, shows the tappable
			// reload view, unless a load-more or refresh was in progress.
			if (resolver.status > 0) {
				orderListBean = resolver.re;
				if (orderListBean != null) {
					// A refresh or page 1 replaces the rows and anything else appends. A load-more
					// response must therefore arrive with refreshing false, or it would wipe the
					// earlier pages.
					if (refreshing || pageNum == 1) {
						orderAdapter.setOrders(orderListBean.orderList);
					} else {
						orderAdapter.addOrders(orderListBean.orderList);
					}
					// The empty view needs both an empty page and an empty adapter; for example, a
					// page 2 with 0 rows under 10 rows already shown leaves the list as it is.
					if (orderListBean.orderList.size() <= 0&&orderAdapter.getOrders().size()<1) {
						if(noDataView!=null &&noDataIcon!=null && noDataText!=null && loadingMore == false){
							noDataView.setVisibility(View.VISIBLE);
							noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
							noDataText.setText(R.string.no_data_revisitorder_msg);
							noDataView.setClickable(false);
						}
					}
					if(countCallback!=null&&orderListBean.listSize!=null){
						countCallback.onText(orderListBean.listSize);
					}
					// 加载更多结束,重置标志
					if (loadingMore) loadingMore = false;
					// A single page or none leaves nothing to pull up for, so footer loading is
					// switched off without adding the footer row.
					if(orderListBean.totalPage<=1)pullRefreshView.setFooterRefreshEnabled(false);
					// For example, with totalPage 3 the "no more" footer appears when page 3
					// arrives, while pages 1 and 2 keep pull-up enabled.
					if (pageNum == orderListBean.totalPage && orderListBean.totalPage >= 2) {
						// 显示'没有更多'view
						listView.addFooterView(footerView,null,false);
						footerEnabled = false;
						pullRefreshView.setFooterRefreshEnabled(footerEnabled);
					}
				} else {
					if(noDataView!=null && noDataIcon!=null && noDataText!=null && loadingMore == false&&refreshing==false){
						noDataView.setVisibility(View.VISIBLE);
						noDataIcon.setBackgroundResource(R.drawable.reload);
						noDataText.setText(R.string.no_data_reload);
						noDataView.setClickable(true);
					}
					ToastUtil2.show(getActivity(),
							"" + resolver.msg);
				}
				pullRefreshView.onHeaderRefreshComplete();
				pullRefreshView.onFooterRefreshComplete();
			} else {
				if(noDataView!=null && noDataIcon!=null && noDataText!=null && loadingMore == false&&refreshing==false){
					noDataView.setVisibility(View.VISIBLE);
					noDataIcon.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataView.setClickable(true);
				}
				ToastUtil2.show(getActivity(), resolver.msg);
			}
			// Clearing the flag after every 1026 reply lets the next header refresh get past the
			// guard in refreshData.
			if(refreshing)refreshing = false;
			pullRefreshView.onHeaderRefreshComplete();
			pullRefreshView.onFooterRefreshComplete();
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// On a failed first load or refresh, the rows are cleared and the reload view is shown; a
		// failed load-more keeps the rows already on screen.
		if(noDataView!=null && noDataIcon!=null && noDataText!=null && loadingMore == false){
			noDataView.setVisibility(View.VISIBLE);
			noDataIcon.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
			if(listView!=null){
				listView.removeAllViewsInLayout();
				if(orderAdapter!=null)orderAdapter.setOrders(null);
			}
		}
		if (refreshing) refreshing = false;
		if (loadingMore) {
			loadingMore = false;
			// The page counter goes back so the next pull-up asks for the same page again; for
			// example, at page 2 pull-up sets 3, the request fails and pageNum returns to 2.
			pageNum = pageNum - 1;
		}
		resetFooterState();
		pullRefreshView.onHeaderRefreshComplete();
		pullRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		Intent it = new Intent(getActivity(),MyOrderDetailActivity.class);
		bundle.putString("orderType", "advanceOrder");
		// The position indexes the adapter's rows directly; the footer was added as not
		// selectable, so it does not reach this handler as a row.
		bundle.putInt("orderId", orderAdapter.getOrders().get(position).Id);
		bundle.putInt("targetClass",1);
		it.putExtras(bundle);
		// The request code 666 is matched in onActivityResult.
		startActivityForResult(it,666);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==666){
			// Any result code from the detail screen triggers a refresh from page 1.
			refreshData();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 加载更多
		loadingMore = true;
		refreshing = false;
		pageNum = pageNum + 1;
		requestOrders(pageNum, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshData();
	}

	private void refreshData() {
		// The footer is reset even when the guard below skips the request because a refresh is
		// already pending.
		resetFooterState();
		// 刷新
		if (refreshing == false) {
			// While this flag is set, further header refreshes and detail returns send no request
			// until onSuccess or onError clears it.
			refreshing = true;
			loadingMore = false;
			pageNum = 1;
			requestOrders(pageNum, false);
		}
	}
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_data://暂无数据
				resetFooterState();
				// Retrying from the empty view starts again at page 1 with a loading indicator.
				// Page 1 replaces the rows.
				pageNum=1;
				if(noDataView!=null)noDataView.setVisibility(View.GONE);
				requestOrders(pageNum, true);
				break;
			default:break;
		}
	}
}
