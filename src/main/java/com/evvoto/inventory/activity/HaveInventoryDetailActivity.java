/*
 * Shows one inventory sheet's counts and its product lines. onCreate reads the InventoryItemBean
 * passed under "item_detail_id", fills the header from it, then requests the sheet detail under
 * tag 2010. A successful reply attaches the header and fills the adapter, or swaps in an
 * empty-state adapter when totalNum is 0. A missing resolver or missing detail shows a
 * non-clickable no-data layout. A non-positive status or an error shows a clickable reload layout,
 * and tapping it calls loadDetail again.
 */
package com.evvoto.inventory.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.view.PullToRefreshView;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.inventory.adapter.HaveInventoryDetailAdapter;
import com.evvoto.inventory.adapter.NoDataAdapter;
import com.evvoto.inventory.http.bean.HaveInventoryDetailBean;
import com.evvoto.inventory.http.bean.HaveInventoryItemDetailBean;
import com.evvoto.inventory.http.bean.InventoryItemBean;
import com.evvoto.inventory.http.request.HaveInventoryDetailRequest;
import com.evvoto.inventory.http.resolver.HaveInventoryDetailResolver;
import com.evvoto.inventory.view.HaveInventoryDetailHeader;
import com.evvoto.inventory.view.InventoryDetailMainTitle;

import java.util.List;

public class HaveInventoryDetailActivity extends BaseActivity implements View.OnClickListener, InventoryDetailMainTitle.TitleClickListener{
	private InventoryDetailMainTitle titleBar;
	private PullToRefreshView pullToRefresh;
	private ListView listView;
	private HaveInventoryDetailHeader headerView;
	private HaveInventoryDetailAdapter adapter;
	protected RelativeLayout noDataLayout;
	protected ImageView noDataImage;
	protected TextView noDataMessage;
	private InventoryItemBean inventoryItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_inventory_detail);
		initViews();
		initListeners();
		inventoryItem = (InventoryItemBean) getIntent().getSerializableExtra("item_detail_id");
		bindHeader(inventoryItem);
		loadDetail();
	}

	private void initViews() {
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		pullToRefresh.setPullRefreshEnabled(false);
		pullToRefresh.setLoadMoreEnabled(false);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		noDataImage = (ImageView) findViewById(R.id.no_data_img);
		noDataMessage = (TextView) findViewById(R.id.no_data_msg);

		listView = (ListView) findViewById(R.id.list_view);
		headerView = new HaveInventoryDetailHeader(this);
		titleBar = (InventoryDetailMainTitle) findViewById(R.id.title_bar);
		adapter = new HaveInventoryDetailAdapter(this);
	}

	private void initListeners() {
		titleBar.setListener(this);
		noDataLayout.setOnClickListener(this);
	}

	private void loadDetail() {
		HaveInventoryDetailRequest item = new HaveInventoryDetailRequest();
		try {
			// A sheet id of 0 is sent as null. If no bean was passed, inventoryItem is null and
			// the NullPointerException is caught, so no request is sent.
			if(inventoryItem.inventorySheetId != 0) {
				item.inventorySheetId = inventoryItem.inventorySheetId;
			}else {
				item.inventorySheetId = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Tag 2010 is what onSuccess parses from the response to pick its case.
		go(2010, new Pair(Integer.valueOf(2010),item),true,R.string.loading,false,false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int id = Integer.parseInt(response.getTag().toString());
		switch (id) {
			case 2010: {
				HaveInventoryDetailResolver resolver = (HaveInventoryDetailResolver) response.getData();
				if(resolver == null) {
					if(noDataLayout != null && noDataImage != null && noDataMessage != null) {
						noDataMessage.setText(R.string.no_datas);
						noDataImage.setBackgroundResource(R.drawable.no_data_icon);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataLayout.setClickable(false);
					}
					return;
				}
				if(resolver.status > 0) {
					HaveInventoryDetailBean detailBean = resolver.re;
					if(detailBean != null) {
						// The header is added only on a successful reply with data, so it is
						// absent from the list before that.
						listView.addHeaderView(headerView);
						listView.setAdapter(adapter);
						// totalNum decides between the product rows and the NoDataAdapter. The
						// full-screen no-data layout stays hidden either way, because the header
						// still shows the counts.
						if(detailBean.totalNum > 0) {
							if(noDataLayout != null) {
								noDataLayout.setVisibility(View.GONE);
							}
							List<HaveInventoryItemDetailBean> itemBeans = detailBean.inventoryProductList;
							adapter.clearData();
							adapter.addItems(itemBeans);
						}else {
							if(noDataLayout != null) {
								noDataLayout.setVisibility(View.GONE);
							}
							showEmptyAdapter();
						}
					}else {
						if(noDataLayout != null && noDataImage != null && noDataMessage != null) {
							noDataMessage.setText(R.string.no_datas);
							noDataImage.setBackgroundResource(R.drawable.no_data_icon);
							noDataLayout.setVisibility(View.VISIBLE);
							noDataLayout.setClickable(false);
						}
					}
				}else {
					// A non-positive status is shown as a reload prompt, and the layout is made
					// clickable so onClick can retry.
					if(noDataLayout != null && noDataImage != null && noDataMessage != null) {
						noDataMessage.setText(R.string.no_data_reload);
						noDataImage.setBackgroundResource(R.drawable.reload);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataLayout.setClickable(true);
					}
				}
			}
			default:
				break;
		}
	}

	private void showEmptyAdapter() {
		NoDataAdapter noDataAdapter = new NoDataAdapter(this);
		noDataAdapter.setMode(2);
		listView.setAdapter(noDataAdapter);
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		if(headerView != null) {
			// ListView wraps its adapter in a HeaderViewListAdapter once a header has been added,
			// so this check removes the header only when one was attached.
			if(listView.getAdapter() instanceof HeaderViewListAdapter) {
				listView.removeHeaderView(headerView);
			}
		}
		if(noDataLayout != null && noDataImage != null && noDataMessage != null) {
			noDataMessage.setText(R.string.no_data_reload);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setClickable(true);
		}
	}

	private void bindHeader(InventoryItemBean item) {
		if(item != null) {
			headerView.haveInventoryNum.setText(""+item.inventoryNum);
			headerView.storageNum.setText(""+item.stockNum);
			// Loss is counted minus stock; for example, 8 counted against 10 in stock gives -2.
			// The "" + value form turns each number into text for the TextView.
			headerView.lossNum.setText(""+(item.inventoryNum - item.stockNum));
			headerView.kindsProgressTotal.setText(""+item.inventoryItemNum);
		}else {
			// When no bean was passed, every header count shows 0.
			headerView.haveInventoryNum.setText("0");
			headerView.storageNum.setText("0");
			headerView.lossNum.setText("0");
			headerView.kindsProgressTotal.setText("0");
		}
	}

	@Override
	public void onCommitClick(View v) {

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the reload state makes noDataLayout clickable, so this retry follows a failed
			// load.
			case R.id.no_data: {
				loadDetail();
			}
			break;
			default:

				break;
		}
	}
}
