/*
 * Searches the cars of one inventory by a frame number of up to four characters and shows the
 * matches as a paged list. A search from the title-bar right button or the no-data layout resets
 * to page 0, and pulling up loads the next page. Both go through loadCars, which sends request
 * code 1077 through the inherited go call. onSuccess and onError clear the loading flag, then
 * update hasMore, the footer, the adapter and the no-data layout. The state they share is
 * pageIndex, hasMore, loading and carList.
 */
package com.app.inventory.carlist.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.TagViewHelper;
import com.app.impl.BaseFragmentActivity;
import com.app.inventory.carlist.adapter.InventoryCarListAdapter;
import com.app.inventory.carlist.http.InventoryCarListRequest;
import com.app.inventory.carlist.http.InventoryCarListResolver;
import com.app.inventory.carlist.http.VehicleInventoryDetailDTO;
import com.app.inventory.carlist.http.VehicleInventoryDetailForAppDTO;
import com.app.view.PullToRefreshView;
import com.app.widget.EditTextWithDel;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.List;

public class InventoryCarSearchActivity extends BaseFragmentActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pullToRefreshView;
	private ListView carListView;
	private InventoryCarListAdapter adapter;
	private List<VehicleInventoryDetailForAppDTO> carList;
	/**
	 * Set to true when a request is sent and back to false in onSuccess or onError, so a pull-up
	 * is ignored while a page is still loading.
	 */
	boolean loading = false;
	private EditTextWithDel searchEditText;
	private long inventoryId;
	private int inventorySpeed;// 盘库速度
	private TextView footerView;
	/**
	 * When false, pull-up is switched off through setHasMoreData. A new search or a pull-up sets
	 * it back to true.
	 */
	private boolean hasMore = true;
	/**
	 * Zero-based page number. It is sent as limitStart and compared with the total to detect the
	 * last page.
	 */
	private int pageIndex = 0;
	private int pageSize = 30;

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		showSearchTitle(true);
		initViews();
		setListeners();
	}

	@Override
	public int getContentViewID() {
		return R.layout.car_inventory_search_layout;
	}

	/* 初始化View */
	private void initViews() {

		footerView = TagViewHelper.createNoMoreDataView(this);
		searchEditText = getSearchEditText();
		searchEditText.setHint(R.string.car_inventory_search_hint);
		getTitleBar().setRightText(
				getString(R.string.vehiclesearch_ss));
		// Falls back to 0 and -1 when the caller passes no extras. Both values are handed to the
		// adapter and on to the detail screen.
		inventoryId = getIntent().getLongExtra("inventory_id", 0);
		inventorySpeed = getIntent().getIntExtra("inventorySpeed", -1);

		carListView = (ListView) findViewById(R.id.car_Inventory_list);
		// The footer is added before setAdapter and is not selectable. refreshFooter removes it,
		// and onSuccess adds it back on the last page.
		carListView.addFooterView(footerView, null, false);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.vehicle_list_pulltoRefresh);
		pullToRefreshView.setPullUpEnabled(true);// 允许上拉
		pullToRefreshView.setPullDownEnabled(false);
		// Limits typed characters to those in the input_character string resource and reports a
		// fixed input type.
		searchEditText.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {

				return getResources().getString(R.string.input_character)
						.toCharArray();
			}

			@Override
			public int getInputType() {
				return 128;
			}
		});

		// 车架号输入限制4位
		searchEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// 设置盘库速度
		if (adapter == null) {
			// The adapter keeps the speed and inventory id so each row click can pass them to the
			// detail screen.
			adapter = new InventoryCarListAdapter(this, inventorySpeed,
					inventoryId);
		}

		carListView.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshFooter();
	}

	/**
	 * 刷新列表底部
	 */
	private void refreshFooter() {
		pullToRefreshView.setHasMoreData(hasMore);
		// Once a footer is attached, ListView wraps the adapter in a HeaderViewListAdapter. This
		// check therefore removes the no-more-data footer whenever it is showing.
		if (footerView != null && carListView.getAdapter() instanceof HeaderViewListAdapter) {
			carListView.removeFooterView(footerView);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This tests the result code, not the request code. When the detail screen reports
		// commit_status true, this screen returns result 16 to its own caller and closes.
		if (resultCode == 1102) {
			boolean isCommit = data.getBooleanExtra("commit_status", false);
			if (isCommit) {
				setResult(16);
				finish();
			}
		}

	}

	private void setListeners() {
		getTitleBar().getRightLayout().setOnClickListener(this);
		// noDataLayout is inherited and may be absent from the layout, hence the null checks here
		// and below.
		if (noDataLayout != null) noDataLayout.setOnClickListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.right_layout: // 搜索
			// Hides any no-data or reload panel and restarts from the first page, so onSuccess
			// replaces the list instead of appending.
			if (noDataLayout != null) noDataLayout.setVisibility(View.GONE);
			hasMore = true;
			refreshFooter();
			pageIndex = 0;
			loadCars(pageIndex, pageSize, true);

			break;
		case R.id.no_data: // 重新加载数据
			if (noDataLayout != null) noDataLayout.setVisibility(View.GONE);
			hasMore = true;
			refreshFooter();
			pageIndex = 0;
			loadCars(pageIndex, pageSize, true);
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 下一页

		if (!loading) {
			hasMore = true;
			refreshFooter();
			// The page number is advanced before the request is sent. Completion is signalled
			// right away, without waiting for the response.
			pageIndex++;
			loadCars(pageIndex, pageSize, false);
			pullToRefreshView.onFooterRefreshComplete();
		}

	}

	private void loadCars(int limitStart, int limitEnd, boolean isShowDialog) {
		String frameNo = searchEditText.getText().toString();
		// With an empty field, only the hint is shown as a toast: nothing is sent and loading
		// stays false.
		if(StringUtil.isEmpty(frameNo)){
			ToastUtil2.show(this,getResources().getString(R.string.car_inventory_search_hint));
		}else{
			// The stored user id is read as a string and parsed with parseLongSafe before it goes
			// into the request.
			String userId = (String) SharePreferenceUtil.getAttributeByKey(this,"userId", 0);
			Integer descriptionId = 1077;
			InventoryCarListRequest codeRequest = new InventoryCarListRequest();
			codeRequest.inventoryId = inventoryId;
			codeRequest.frameNo = frameNo;
			codeRequest.limitStart = limitStart;
			codeRequest.limitEnd = limitEnd;
			codeRequest.userId = NumberUtil.parseLongSafe(userId);
			// The Pair carries the code 1077 with the request. onSuccess reads that code back from
			// the response tag to route the result.
			Pair pair = new Pair(descriptionId, codeRequest);
			loading = true;
			go(descriptionId, pair, isShowDialog, R.string.loading, false, false);
		}
		
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		loading = false;
		// The tag is parsed as an int, so it must be the numeric code sent in loadCars.
		int description = Integer.parseInt(response.getTag().toString());
		InventoryCarListResolver responseData;
		switch (description) {
		case 1077: // 搜索车辆列表
			responseData = (InventoryCarListResolver) response.getData();
			// Any status other than 1001 takes the failure branch, which shows the reload panel
			// and the server message.
			if (responseData.status == 1001) {

				VehicleInventoryDetailDTO dto = null;
				if (responseData.re != null) {
					dto = responseData.re.inventoryDetail;
				}
				
				
				if (dto != null) {
					carList = dto.list;
					try {
						// Example with pageSize 30 and total 75: pages 0 and 1 reach 30 and 60,
						// which is below 75, so hasMore stays true. Page 2 reaches 90, which is at
						// least 75, so the footer is added and pull-up stops. A total of 30 or
						// less stops paging at once.
						if(responseData.re.inventoryDetail.total <=pageSize){
							hasMore = false;
							pullToRefreshView.setHasMoreData(hasMore);
						}else{
							if ((pageIndex+1)*pageSize >= responseData.re.inventoryDetail.total) {
								carListView.addFooterView(footerView, null, false);
								hasMore = false;
								pullToRefreshView.setHasMoreData(hasMore);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// 刷新数据
				if (carList != null && carList.size() > 0) {
					// Page 0 replaces the rows and later pages append. The adapter copies the
					// elements into its own list.
					if (pageIndex == 0) {
						adapter.replaceItems(carList);
					} else {
						adapter.appendItems(carList);
					}

				}else{
					// Only a reported total of 0 shows the empty panel, made non-clickable so a
					// tap does not retry.
					if(dto != null && dto.total ==0){
						if (noDataLayout != null && noDataImage != null && noDataText != null) {
							// 显示无数据的背景
							noDataLayout.setVisibility(View.VISIBLE);
							noDataImage.setBackgroundResource(R.drawable.no_data_icon);
							noDataText.setText(R.string.no_datas);
							//解除点击事件
							noDataLayout.setClickable(false);
							if(adapter!=null&&carList!=null){
								carList.clear();
								adapter.replaceItems(carList);
							}
						}
					}
				}
			} else {
				//请求数据失败

				if (noDataLayout != null && noDataImage != null && noDataText != null) {
					// 显示无数据的背景
					noDataLayout.setVisibility(View.VISIBLE);
					// On failure the reload panel is made clickable, so a tap reaches onClick's
					// no_data case and searches again from page 0.
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					//添加点击事件
					noDataLayout.setClickable(true);
					if(carListView!=null){
						carListView.removeAllViewsInLayout();
					}

				}
				ToastUtil2.show(this, responseData.msg);
			}
			pullToRefreshView.onFooterRefreshComplete();
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// Clearing loading lets the next pull-up or search send a request. The list is emptied and
		// the reload panel shown.
		loading = false;
		if (noDataLayout != null && noDataImage != null && noDataText != null) {
			// 显示无数据的背景
			noDataLayout.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			//添加点击事件
			noDataLayout.setClickable(true);
			if(!(carListView==null)){
				carListView.removeAllViewsInLayout();
			}
			if(adapter!=null&&carList!=null){
				carList.clear();
				adapter.replaceItems(carList);
			}
		}
		pullToRefreshView.onFooterRefreshComplete();
	}

}
