/*
 * Shows one paged list of inbound orders, with type 0 or 1 taken from its arguments and sent with
 * each request. Pages of 8 items are requested under tag 2021. onSuccess replaces the list for
 * page 1 and appends for later pages, while onError rolls back the page number. A pull down, a tap
 * on the empty view and execute from the parent all restart at page 1, and a pull up loads the
 * next page. The loadingMore and headerRefreshing flags record which kind of load is running and
 * decide when the empty or reload view appears.
 */
package com.evvoto.inbound.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseFragment;
import com.evvoto.forpublic.custom.inoutput.adapter.InOutputListAdapter;
import com.evvoto.forpublic.custom.inoutput.http.bean.InOutputListItemBean;
import com.evvoto.forpublic.custom.inoutput.listener.InOutputAction;
import com.evvoto.inbound.http.inputlist.InputListBean;
import com.evvoto.inbound.http.inputlist.InputListRequest;
import com.evvoto.inbound.http.inputlist.InputListResolver;
import com.evvoto.util.EmptyViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * the fragmet of input list
 */
public class InputListFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, InOutputAction{
	private InOutputListAdapter adapter;

	private int pageNum = 1;

	protected RelativeLayout noDataLayout;
	protected ImageView noDataImage;
	protected TextView noDataMessage;
    private TextView noMoreView;
	private boolean headerRefreshing = false;
	private boolean loadingMore = false;
	/**
	 * Set false once the last page has loaded; resetPaging sets it back to true.
	 */
	private boolean hasMoreData = true;

	private int type;
	private List<InOutputListItemBean> items;

	private PullToRefreshView pullToRefresh;
	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (items == null) {
			items = new ArrayList<InOutputListItemBean>();
		}
		
		// The parent must be an InputFragment, since this fragment casts it and registers itself
		// as an action that setCurrentPage runs.
		type = getArguments().getInt("type");
		((InputFragment)getParentFragment()).addAction(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_input_output, null);

		listView = (ListView) view.findViewById(R.id.list_view);

		noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data);
		noDataImage = (ImageView) view.findViewById(R.id.no_data_img);
		noDataMessage = (TextView) view.findViewById(R.id.no_data_msg);
        noMoreView = EmptyViewFactory.createNoMoreDataView(getActivity());
		
		adapter = new InOutputListAdapter(getActivity(), items, 0);
        // The footer is added before setAdapter so the list wraps its adapter in a
        // HeaderViewListAdapter. resetPaging below then removes the footer until the last page is
        // reached.
        listView.addFooterView(noMoreView, null, false);
		listView.setAdapter(adapter);

		pullToRefresh = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
		pullToRefresh.setHeaderRefreshEnabled(true);
		pullToRefresh.setFooterRefreshEnabled(true);
		pullToRefresh.setOnHeaderRefreshListener(InputListFragment.this);
		pullToRefresh.setOnFooterRefreshListener(InputListFragment.this);

		if (noDataLayout != null)
			noDataLayout.setOnClickListener(this);
		
		resetPaging();

		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestList();
	}

	
	/**
	 * Returns to page 1 with loading more allowed. The no-more footer is removed only when the
	 * list adapter is the header wrapper, which holds once a footer has been added.
	 */
	private void resetPaging() {
		pageNum = 1;
		hasMoreData = true;
		pullToRefresh.setFooterRefreshEnabled(hasMoreData);
		if (noMoreView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
			listView.removeFooterView(noMoreView);
		}
	}


	/**
	 * Builds a request for the current pageNum with page size 8 and the department id read from
	 * shared preferences under deptId.
	 */
	private void requestList() {
		Integer tag = 2021;
		InputListRequest req = new InputListRequest();
        req.deptId = (String) SharePreferenceUtil.getAttributeByKey(getActivity().getApplicationContext(), "deptId", 0);
		req.type = type;
		req.pageNum = pageNum;
		req.pageSize = 8;
		go(2021, new Pair(tag, req), true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		switch (Integer.parseInt(response.getTag().toString())) {
			case 2021:
				loadingMore = false;
				headerRefreshing = false;
				if (noDataLayout != null) {
					noDataLayout.setVisibility(View.GONE);
				}
				pullToRefresh.onHeaderRefreshComplete();
				pullToRefresh.onFooterRefreshComplete();
				InputListResolver resolver = (InputListResolver) response.getData();
				if (resolver != null) {
					// A positive status counts as success. Otherwise the reload view is shown when
					// the list is empty, and the server message is toasted.
					if (resolver.status > 0) {
						InputListBean inputListBean = resolver.re;
						if (inputListBean.backOrderList != null) {
							// The page's list replaces the items field, and the adapter receives
							// it as the whole list on page 1 or as an addition on later pages.
							items = inputListBean.backOrderList;
							if (pageNum == 1) {
								adapter.setItems(items);
							} else {
								adapter.appendItems(items);
							}
							if (inputListBean.backOrderList.size() <= 0 && adapter.getCount() <= 0
									&& noDataLayout != null && noDataImage != null && noDataMessage != null
									&& !loadingMore) {
								noDataLayout.setVisibility(View.VISIBLE);
								noDataImage.setBackgroundResource(R.drawable.no_data_icon);
								noDataMessage.setText(R.string.no_datas);
								noDataLayout.setClickable(true);
							}
							// disable loading more once all pages are loaded
							if (inputListBean.totalNum > 0) {
								try {
									// With totalNum 20, pages 1 and 2 reach 8 and 16, still below
									// 20, and page 3 reaches 24, so the no-more footer is added
									// and loading more stops. A total of 8 or less only disables
									// the footer refresh.
									if (inputListBean.totalNum <= 8) {
										pullToRefresh.setFooterRefreshEnabled(false);
									} else if ((pageNum * 8 >= inputListBean.totalNum)) {
										listView.addFooterView(noMoreView, null, false);
										hasMoreData = false;
										pullToRefresh.setFooterRefreshEnabled(hasMoreData);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						if (noDataLayout != null && noDataImage != null && noDataMessage != null) {
							if (!loadingMore && adapter != null && adapter.getCount() <= 0) {
								noDataLayout.setVisibility(View.VISIBLE);
								noDataImage.setBackgroundResource(R.drawable.reload);
								noDataMessage.setText(R.string.no_data_reload);
								noDataLayout.setClickable(true);
							}
						}
						ToastUtil2.show(getActivity(), resolver.msg);
					}
				}
				break;
		}
	}

	/**
	 * A failed first page also turns off loading more. A failed load-more steps back one page so
	 * the same page is retried; otherwise paging is reset to page 1.
	 */
	@Override
	public void onError(Response response) {
		super.onError(response);
        if (pageNum == 1){
			pullToRefresh.setFooterRefreshEnabled(false);
		}
		// The reload view appears only when the failure came from a normal load, not from loading
		// more or a header refresh, and the list has no items.
		if(noDataLayout!=null && noDataImage!=null && noDataMessage!=null){
			if(!loadingMore && !headerRefreshing  && adapter!= null && adapter.getCount() <= 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataImage.setBackgroundResource(R.drawable.reload);
				noDataMessage.setText(R.string.no_data_reload);
				noDataLayout.setClickable(true);
			}
		}
		if (loadingMore && pageNum > 1) {
			pageNum -= 1;
		} else {
			resetPaging();
		}
		pullToRefresh.onHeaderRefreshComplete();
		pullToRefresh.onFooterRefreshComplete();
	}
	
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		refreshList();
	}

	/**
	 * Marks a header refresh so onError skips the reload view, then clears the items field and
	 * requests page 1.
	 */
	private void refreshList() {
		resetPaging();
		loadingMore = false;
		headerRefreshing = true;
		int setPage = 1;
		pageNum = setPage;
		items.clear();
		requestList();

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Advances the page before the request; onError steps it back on failure.
		loadingMore = true;
		pageNum += 1;
		requestList();
	}
	
	/**
	 * Only the empty view's click is handled; it reloads from page 1 like a pull down.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_data:
				refreshList();
				break;
		}
	}

	/**
	 * Runs when the parent changes page. requestList runs whether or not the view exists, and the
	 * list scrolls back to its top when it does exist.
	 */
	@Override
	public void execute() {
		// The footer and hasMore flag are reset here too, once the view exists.
		if (pullToRefresh != null) {
			resetPaging();
		}
		pageNum = 1;
		requestList();
		if (listView != null)
			listView.smoothScrollToPosition(0);
	}
	
}
