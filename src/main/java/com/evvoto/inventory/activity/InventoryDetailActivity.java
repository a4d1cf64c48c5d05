/*
 * Shows one stocktaking record's product lines in two tabs, one with only the lines whose scanned
 * count differs from stock and one with every line, and commits the counted result to the server.
 * Lines come from the local detail table when it already holds rows for the record; otherwise
 * request 2011 fetches them, stores them, and reloads them from that table. Scanning in
 * InventoryScannerActivity and clicks on list items both change scannernum values, and each change
 * rebuilds the differing list, the kinds-scanned count and the header totals. Each change also
 * writes the record back through InventoryDao. Request 2012 sends the commit; on success it
 * deletes the local rows, broadcasts a list refresh and closes the screen.
 */
package com.evvoto.inventory.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.widget.CustomDialog;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.inventory.adapter.DetailPagerAdapter;
import com.evvoto.inventory.db.InventoryDao;
import com.evvoto.inventory.db.InventoryDetailDao;
import com.evvoto.inventory.fragment.InventoryDetailAllFragment;
import com.evvoto.inventory.fragment.InventoryDetailDiffFragment;
import com.evvoto.inventory.fragment.ScrollAbleFragment;
import com.evvoto.inventory.http.bean.InventoryDetailBean;
import com.evvoto.inventory.http.bean.InventoryDetailItemBean;
import com.evvoto.inventory.http.bean.InventoryItemBean;
import com.evvoto.inventory.http.bean.ProductInventoryInfo;
import com.evvoto.inventory.http.request.CommitInventoryDetailRequest;
import com.evvoto.inventory.http.request.InventoryDetailRequest;
import com.evvoto.inventory.http.resolver.CommitInventoryDetailResolver;
import com.evvoto.inventory.http.resolver.InventoryDetailResolver;
import com.evvoto.inventory.scanner.activity.InventoryScannerActivity;
import com.evvoto.inventory.view.FixedViewPager;
import com.evvoto.inventory.view.InventoryDetailHeader;
import com.evvoto.inventory.view.InventoryDetailMainTitle;
import com.evvoto.inventory.view.PagerSlidingTabStrip;
import com.evvoto.inventory.view.ScrollHelper;
import com.evvoto.inventory.view.ScrollableLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one inventory record; allItems and diffItems are the shared state that every recount
 * path rebuilds and hands to the two fragments.
 */
public class InventoryDetailActivity extends BaseActivity implements
		View.OnClickListener, InventoryDetailMainTitle.TitleClickListener {
	private Button startScanButton;
	private TextView commitButton;
	/**
	 * Every product line of the record, as read from the local table, from the server reply, or
	 * from the scanner result.
	 */
	private List<InventoryDetailItemBean> allItems = new ArrayList<InventoryDetailItemBean>();
	/**
	 * Lines whose scannernum differs from stockTotalNum; its size picks the commit status and
	 * appears in the first tab title.
	 */
	private List<InventoryDetailItemBean> diffItems = new ArrayList<InventoryDetailItemBean>();
	/**
	 * Pager pages in tab order: the differing-lines fragment first, then the all-lines fragment.
	 */
	private List<ScrollAbleFragment> fragments = new ArrayList<ScrollAbleFragment>();
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private ScrollableLayout scrollableLayout;
	private InventoryDetailMainTitle titleBar;
	/**
	 * Record passed in under the "item_no_inventory" extra; it supplies the request filters, stock
	 * total and id, and its counted totals are updated here and saved.
	 */
	private InventoryItemBean inventoryItem;
	private RelativeLayout noDataLayout;
	private ImageView noDataImage;
	private TextView noDataMessage;
	private InventoryDetailHeader detailHeader;
	private InventoryDetailAllFragment allFragment;
	private InventoryDetailDiffFragment diffFragment;
	private View divider;
	/**
	 * Sum of per-line profit and loss over the differing lines, filled by
	 * buildProductInventoryList just before a commit.
	 */
	private int profitAndLoss;
	private int scannedCount;// 已扫描的种类数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_detail);
		readInventoryItem();
		initViews();
		bindListeners();
		// onCreate runs on the UI thread, so runOnUiThread runs this block at once rather than
		// later.
		runOnUiThread(new Runnable() {
			public void run() {
				// Cached lines build the UI straight away; the header shows the stored counted
				// total and its difference from stock.
				loadItemsFromDb();
				if (allItems != null && allItems.size() > 0) {
					// 更新detailHeader
					if (inventoryItem != null) {
						int have = inventoryItem.haveInventoryNum;
						int lossProfit = inventoryItem.haveInventoryNum
								- inventoryItem.productTotalNum;
						int all = inventoryItem.productTotalNum;
						updateHeader(have, lossProfit, all);
					} else {
						updateHeader(0, 0, 0);
					}
					createFragments();
					setupPager();
					setContentVisibility(View.VISIBLE);
				} else {
					// With no cached lines the screen stays hidden until the 2011 reply arrives.
					requestInventoryDetail();
				}
			}
		});

	}

	/**
	 * Blocks a second commit while request 2012 is pending; it is set back to true by either
	 * reply.
	 */
	private boolean canCommit = false;

	/**
	 * Content stays hidden until lines are available, and committing is allowed from the start.
	 */
	private void initViews() {
		this.detailHeader = (InventoryDetailHeader) findViewById(R.id.detail_header);// 列表头部需要更新的东西
		this.detailHeader.progressBar.setMax(100);
		this.detailHeader.progressBar.setProgress(0);

		this.viewPager = (FixedViewPager) findViewById(R.id.viewpager);// 显示的列表
		this.scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);// 可以滚动的layout
		this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip); // 列表顶部的tabs
		this.startScanButton = (Button) findViewById(R.id.start_scan);// 开始扫描的button
		this.commitButton = (TextView) findViewById(R.id.commit);// 底部的commit
		this.titleBar = (InventoryDetailMainTitle) findViewById(R.id.title_bar);// 标题
		this.noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		this.noDataImage = (ImageView) findViewById(R.id.no_data_img);
		this.noDataMessage = (TextView) findViewById(R.id.no_data_msg);
		this.divider = findViewById(R.id.divider);
		// Hides the content before any data is shown.
		setContentVisibility(View.GONE);
		canCommit = true;
	}

	private void bindListeners() {
		startScanButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		titleBar.setListener(this);
		noDataLayout.setOnClickListener(this);
	}

	private void readInventoryItem() {
		Intent inventoryIntent = getIntent();
		this.inventoryItem = ((InventoryItemBean) inventoryIntent
				.getSerializableExtra("item_no_inventory"));
	}

	/**
	 * Must run after createFragments, since it pages the two fragment instances created there.
	 */
	private void setupPager() {
		fragments.clear();
		fragments.add(diffFragment);
		fragments.add(allFragment);
		List<String> titles = new ArrayList<String>();
		int diffSize = 0;
		if (diffItems != null && diffItems.size() > 0) {
			diffSize = diffItems.size();
		}
		// The differing-lines tab shows its count, for example three differing lines give the
		// title followed by "(3)".
		titles.add(getString(R.string.ucarss_inventory_show_diff) + "("
				+ diffSize + ")");
		titles.add(getString(R.string.ucarss_inventory_show_all));
		viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager(),
				fragments, titles));
		scrollableLayout.getHelper().setCurrentScrollable(fragments.get(0));
		tabStrip.setViewPager(viewPager);
		tabStrip
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Scrolling in the outer layout follows whichever fragment is selected.
						scrollableLayout.getHelper().setCurrentScrollable(
								(ScrollHelper.ScrollAbleFragmentListener) fragments
										.get(position));
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

				});
		// Opens on the second page, the full list, rather than the differing lines.
		viewPager.setCurrentItem(1);
	}

	/**
	 * Writes the counted total, the difference, the stock total, the scanned kinds and the total
	 * kinds. Progress is the counted share of stock, truncated to a whole percent, so counted 7 of
	 * 20 gives (7 / 20.0) * 100 = 35. A stock total of 0 shows 0 rather than dividing.
	 */
	private void updateHeader(int have, int lossProfit, int all) {
		try {
			this.detailHeader.haveInventoryNum.setText("" + have);// 已盘库
			this.detailHeader.lossNum.setText("" + lossProfit);// 盘亏
			this.detailHeader.storageNum.setText("" + all);// 库存
			this.detailHeader.kindsProgress.setText(scannedCount + "");// 种类进度
			if (allItems != null) {
				this.detailHeader.kindsProgressTotal.setText(allItems.size()
						+ "");// 种类进度总量
			} else {
				this.detailHeader.kindsProgressTotal.setText("0");// 种类进度总量
			}
			if (all != 0) {
				int progressValue = (int) ((have / (float) all) * 100);
				this.detailHeader.progressBar.setProgress(progressValue);
			} else {
				this.detailHeader.progressBar.setProgress(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces allItems with this record's rows and counts kinds with a non-zero scan. For lines
	 * (scan 0, stock 2), (scan 2, stock 2) and (scan 1, stock 3), the first and third are added to
	 * diffItems and scannedCount becomes 2.
	 */
	private void loadItemsFromDb() {
		scannedCount = 0;
		// Without a record allItems keeps its current contents.
		if (inventoryItem != null) {
			this.allItems = InventoryDetailDao.getInstance(
					getApplicationContext()).queryList("inventoryItemId",
					new String[] { inventoryItem.inventoryItemId + "" });
		}
		if (allItems != null && allItems.size() > 0) {
			for (InventoryDetailItemBean item : allItems) {
				if (item.scannernum != item.stockTotalNum) {
					diffItems.add(item);
				}
				if (item.scannernum != 0) {
					scannedCount++;
				}
			}
		}
	}

	/**
	 * Creates new fragment instances each time, passing each list as a Serializable argument only
	 * when it is non-empty.
	 */
	private void createFragments() {
		this.allFragment = new InventoryDetailAllFragment();
		this.diffFragment = new InventoryDetailDiffFragment();
		if (allItems != null && allItems.size() > 0) {
			Bundle data = new Bundle();
			data.putSerializable("inventoryAllList",
					(Serializable) this.allItems);
			this.allFragment.setArguments(data);
		}
		// Rebuilds diffItems from allItems before handing it to the fragment.
		diffItems.clear();
		if (allItems != null && allItems.size() > 0) {
			for (InventoryDetailItemBean item : allItems) {
				if (item.stockTotalNum != item.scannernum) {
					diffItems.add(item);
				}
			}
		}
		if (diffItems != null && diffItems.size() > 0) {
			Bundle data = new Bundle();
			data.putSerializable("inventoryDiffList",
					(Serializable) this.diffItems);
			this.diffFragment.setArguments(data);
		}
		// A click on an item in either list goes to the same handler.
		this.diffFragment.setListener(new InventoryDetailDiffFragment.DetailItemListener() {
			@Override
			public void onDetailItemClick(InventoryDetailItemBean detailItem) {
				onItemScanned(detailItem);
			}
		});
		this.allFragment.setListener(new InventoryDetailAllFragment.DetailItemListener() {
			@Override
			public void onDetailItemClick(InventoryDetailItemBean detailItem) {
				onItemScanned(detailItem);
			}
		});
	}

	/**
	 * Sets the scan count of every line sharing the clicked line's qrcode to 0, then recounts
	 * everything from allItems. detailItem.qrcode must be non-null, since equals is called on it.
	 * For example, if the lines are (scan 3, stock 3) and (scan 2, stock 4) and the first is
	 * clicked, the first drops to 0 and becomes differing, so the count becomes 2 and the first
	 * tab shows "(2)".
	 */
	private void onItemScanned(final InventoryDetailItemBean detailItem) {
		if (this.diffItems == null) {
			this.diffItems = new ArrayList<InventoryDetailItemBean>();
		}
		if (diffItems != null) {
			diffItems.clear();
		}
		int have = 0;
		scannedCount = 0;
		if (allItems != null && allItems.size() > 0) {
			for (InventoryDetailItemBean item : allItems) {
				// 同一二维码的条目扫描数清零
				if (detailItem.qrcode.equals(item.qrcode)) {
					item.scannernum = 0;
					detailItem.scannernum = 0;
				}
				if (item.scannernum != item.stockTotalNum) {
					diffItems.add(item);
				}
				// The counted total is the sum of scannernum over all lines, after the reset.
				have += item.scannernum;
				if (item.scannernum != 0) {
					scannedCount++;
				}
			}
		}
		if (diffFragment != null) {
			diffFragment.setList(diffItems);
		}
		if (allFragment != null) {
			allFragment.setList(allItems);
		}
		// Tab 0 is the differing-lines tab created in setupPager.
		tabStrip.setTabTitle(getString(R.string.ucarss_inventory_show_diff) + "("
				+ diffItems.size() + ")", 0);
		// 更新该元素
		InventoryDetailDao.getInstance(getApplicationContext()).update(
				"inventoryItemId", "uniqueness_code",
				new String[] { detailItem.inventoryItemId + "",
						detailItem.qrcode + "" }, detailItem);
		int loss = 0;
		// Difference is counted minus stock, so counted 18 against stock 20 gives -2; it is stored
		// on the record and saved with it.
		loss = have - this.inventoryItem.productTotalNum;
		inventoryItem.haveInventoryNum = have;
		inventoryItem.profitAndLoss = loss;
		InventoryDao.getInstance(getApplicationContext()).update(
				"inventoryItemId",
				new String[] { this.inventoryItem.inventoryItemId + "" },
				inventoryItem);
		// 更新头部
		updateHeader(have, loss, this.inventoryItem.productTotalNum);
	}

	/**
	 * Builds the detail query from the record's filters; an id of 0 is sent as null. If
	 * inventoryItem is null, reading its fields throws, and the catch logs the error and returns
	 * without sending.
	 */
	private void requestInventoryDetail() {
		InventoryDetailRequest request = new InventoryDetailRequest();
		try {
			request.inventoryItemId = inventoryItem.inventoryItemId;
			if (inventoryItem.brandId == 0L) {
				request.brandId = null;
			} else {
				request.brandId = inventoryItem.brandId;
			}
			request.componentName = inventoryItem.componentName;
			request.itemSize = inventoryItem.itemSize;
			request.oemCode = inventoryItem.oemCode;
			request.positionName = inventoryItem.positionName;
			if (inventoryItem.seriesId == 0L) {
				request.seriesId = null;
			} else {
				request.seriesId = inventoryItem.seriesId;
			}
			request.storehouseId = inventoryItem.storehouseId;
			if (inventoryItem.storehouseId == 0L) {
				request.storehouseId = null;
			} else {
				request.storehouseId = inventoryItem.storehouseId;
			}
			request.storehouseName = inventoryItem.storehouseName;
			request.supplierName = inventoryItem.supplierName;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Tag 2011 is the value onSuccess and onError switch on for this request.
		go(2011, new Pair(Integer.valueOf(2011), request), true,
				R.string.loading, false, false);
	}

	/**
	 * Reads the employee and department ids from preferences, and an empty value is sent as null.
	 * If Long.valueOf fails on a value that is not a number, the catch returns before canCommit is
	 * cleared, so committing stays possible.
	 */
	private void commitInventoryDetail() {
		CommitInventoryDetailRequest request = new CommitInventoryDetailRequest();
		try {
			String deptId = (String) SharePreferenceUtil.getAttributeByKey(
					getApplicationContext(), "deptId", 0);
			String userId = (String) SharePreferenceUtil.getAttributeByKey(
					getApplicationContext(), "userId", 0);
			if (!StringUtil.isEmpty(userId)) {
				request.employeeId = Long.valueOf(userId);
			} else {
				request.employeeId = null;
			}

			if (!StringUtil.isEmpty(deptId)) {
				request.deptId = Long.valueOf(deptId);
			} else {
				request.deptId = null;
			}
			request.inventoryTotalNum = inventoryItem.haveInventoryNum;
			request.stockTotalNum = inventoryItem.productTotalNum;
			if (inventoryItem.storehouseId != 0L) {
				request.storehouseId = inventoryItem.storehouseId;
			} else {
				request.storehouseId = null;
			}
			request.positionName = inventoryItem.positionName;
			// Status 0 when any line differs, 1 when none differ.
			if (diffItems != null && diffItems.size() > 0) {
				request.inventoryStatus = 0;
			} else if (diffItems != null && diffItems.size() == 0) {
				request.inventoryStatus = 1;
			} else {
				request.inventoryStatus = null;
			}
			// Must run before the next line, because buildProductInventoryList recomputes the
			// profitAndLoss field that it reads.
			request.productInventoryList = buildProductInventoryList();
			request.profitAndLoss = profitAndLoss;
			// Both branches send the record id unchanged; an id of 0 is sent as 0, not as null.
			if (inventoryItem.inventoryItemId == 0L) {
				request.inventoryItemId = 0L;
			} else {
				request.inventoryItemId = inventoryItem.inventoryItemId;
			}
			if (allItems != null) {
				request.inventoryItemNum = allItems.size();
			} else {
				request.inventoryItemNum = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Cleared only once the request is fully built, so a failed build never blocks later
		// commits.
		canCommit = false;
		go(2012, new Pair(Integer.valueOf(2012), request), true,
				R.string.loading, false, false);
	}

	/**
	 * Returns null when no line differs; otherwise it returns one entry per differing line. Each
	 * entry's difference is scannernum minus stockTotalNum, so lines (scan 3, stock 5) and (scan
	 * 4, stock 1) give -2 and +3, and profitAndLoss ends at +1.
	 */
	private List<ProductInventoryInfo> buildProductInventoryList() {
		List<ProductInventoryInfo> productInvenList = null;
		// Reset so a repeated commit does not add onto an earlier total.
		profitAndLoss = 0;
		if (diffItems != null && diffItems.size() > 0) {
			productInvenList = new ArrayList<ProductInventoryInfo>();
			for (InventoryDetailItemBean item : diffItems) {
				ProductInventoryInfo pii = new ProductInventoryInfo();
				pii.batchNo = item.batchNo;
				String userId = (String) SharePreferenceUtil.getAttributeByKey(
						getApplicationContext(), "userId", 0);
				// An empty user id is sent as null, as the commit itself does.
				if (!StringUtil.isEmpty(userId)) {
					pii.employeeId = Long.valueOf(userId);
				}
				pii.inventoryNum = item.scannernum;
				pii.proProfitAndLoss = item.scannernum - item.stockTotalNum;
				profitAndLoss += pii.proProfitAndLoss;
				pii.productNo = item.productNo;
				pii.stockNum = item.stockTotalNum;
				productInvenList.add(pii);
			}
		}
		return productInvenList;
	}

	@Override
	public void onSuccess(Response data) {
		super.onSuccess(data);
		switch (Integer.parseInt(data.getTag().toString())) {
		case 2011:
			InventoryDetailResolver inventoryDetailResolver = (InventoryDetailResolver) data
					.getData();
			// A positive status counts as success; anything else shows the reload prompt.
			if (inventoryDetailResolver.status > 0) {
				// 请求成功
				InventoryDetailBean bean = inventoryDetailResolver.re;
				if (bean != null) {
					// 有数据
					if (bean.inventoryItemList != null
							&& bean.inventoryItemList.size() > 0) {
						setContentVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
						// Cleared before the insert so the reload below starts from the stored
						// rows.
						allItems.clear();
						// The DAO is given the record id before insertAll, then the rows are
						// reread so allItems matches the table.
						InventoryDetailDao.getInstance(getApplicationContext())
								.setInventoryItemId(
										inventoryItem.inventoryItemId);
						InventoryDetailDao.getInstance(getApplicationContext())
								.insertAll(bean.inventoryItemList);
						loadItemsFromDb();

						// 更新detailHeader
						if (inventoryItem != null) {
							int have = inventoryItem.haveInventoryNum;
							int lossProfit = inventoryItem.haveInventoryNum
									- inventoryItem.productTotalNum;
							int all = inventoryItem.productTotalNum;
							updateHeader(have, lossProfit, all);
						} else {
							updateHeader(0, 0, 0);
						}
						createFragments();
						setupPager();
					} else {
						// An empty line list shows a no-data notice that cannot be tapped, unlike
						// the reload notice.
						setContentVisibility(View.GONE);
						if (noDataMessage != null && noDataImage != null
								&& noDataLayout != null) {
							noDataMessage.setText(R.string.no_datas);
							noDataImage
									.setBackgroundResource(R.drawable.no_data_icon);
							noDataLayout.setVisibility(View.VISIBLE);
							noDataLayout.setClickable(false);
						}

					}
				} else {
					setContentVisibility(View.GONE);
					if (noDataMessage != null && noDataImage != null
							&& noDataLayout != null) {
						noDataMessage.setText(R.string.no_datas);
						noDataImage
								.setBackgroundResource(R.drawable.no_data_icon);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataLayout.setClickable(false);
					}
				}
			} else {
				// 请求失败

				if (noDataMessage != null && noDataImage != null
						&& noDataLayout != null) {
					// Request failure leaves the notice clickable, and onClick retries the request
					// from it.
					noDataMessage.setText(R.string.no_data_reload);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataLayout.setClickable(true);
				}
				setContentVisibility(View.GONE);
			}
			break;
		case 2012:
			// Either reply to the commit allows committing again.
			canCommit = true;
			CommitInventoryDetailResolver commitInventoryDetailResolver = (CommitInventoryDetailResolver) data
					.getData();
			if (commitInventoryDetailResolver == null) {
				Log.d("onSuccess", "no data return");
			} else {
				if (commitInventoryDetailResolver.status > 0) {
					ToastUtil2.show(getApplicationContext(),
							R.string.ucarss_inventory_commit_sucess);
					// After a successful commit the record and its lines are removed from the
					// local tables. The broadcast carries update_list_flag true so listeners of
					// "update_list_action" know the list changed.
					InventoryDao.getInstance(getApplicationContext()).delete(
							"inventoryItemId",
							new String[] { inventoryItem.inventoryItemId + "" });
					InventoryDetailDao
							.getInstance(getApplicationContext())
							.delete("inventoryItemId",
									new String[] { inventoryItem.inventoryItemId
											+ "" });
					Intent updateListflagIntent = new Intent();
					updateListflagIntent.putExtra("update_list_flag", true);
					updateListflagIntent.setAction("update_list_action");
					LocalBroadcastManager.getInstance(this).sendBroadcast(
							updateListflagIntent);
					finish();
				} else {
					ToastUtil2.show(getApplicationContext(),
							R.string.ucarss_inventory_commit_fail);
				}
			}
			break;
		}

	}

	/**
	 * The dialog cannot be dismissed by tapping outside it, and it is shown only while the
	 * activity is not finishing.
	 */
	private void showCommitDialog(String title, String message,
			String positiveText, String negativeText) {
		CustomDialog.Builder dailogBuilder = new CustomDialog.Builder(this);
		dailogBuilder.setTitle(title);
		dailogBuilder.setMessage(message);
		dailogBuilder.setGravity2(1);
		dailogBuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						commitInventoryDetail();
						dialog.dismiss();
					}
				});
		dailogBuilder.setNegativeButton(negativeText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		com.app.widget.CustomDialog versionDialog = dailogBuilder.create();
		versionDialog // 设置点击外层空间不消失
				.setCancelable(false);
		if (!isFinishing())
			versionDialog.show();
	}

	/**
	 * Toggles the tabs, scan button, pager, divider, header and commit button together, and only
	 * when all six views were found.
	 */
	private void setContentVisibility(int visibility) {
		if (tabStrip != null && startScanButton != null && viewPager != null
				&& divider != null && detailHeader != null
				&& commitButton != null) {
			tabStrip.setVisibility(visibility);
			startScanButton.setVisibility(visibility);
			viewPager.setVisibility(visibility);
			divider.setVisibility(visibility);
			detailHeader.setVisibility(visibility);
			commitButton.setVisibility(visibility);
		}
	}

	@Override
	public void onError(Response data) {
		super.onError(data);
		switch (Integer.parseInt(data.getTag().toString())) {
		case 2011:
			if (noDataMessage != null && noDataImage != null
					&& noDataLayout != null) {
				noDataMessage.setText(R.string.no_data_reload);
				noDataImage.setBackgroundResource(R.drawable.reload);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataLayout.setClickable(true);
			}
			setContentVisibility(View.GONE);
			break;
		case 2012:
			canCommit = true;
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_scan:
			MobclickAgent.onEvent(getApplicationContext(),
					"UCSS_INVENTORY_ORDER_SCAN");
			// Hands the scanner the full line list and the record; its result returns under
			// request code 1222 to onActivityResult.
			Intent scannIntent = new Intent(this,
					InventoryScannerActivity.class);
			scannIntent.putExtra("inventoryAllList",
					(Serializable) this.allItems);
			scannIntent.putExtra("recordInvenorItem", inventoryItem);
			startActivityForResult(scannIntent, 1222);
			break;
		case R.id.commit:
			MobclickAgent.onEvent(getApplicationContext(),
					"UCSS_INVENTORY_ORDER_COMMIT");
			// While a commit is pending the tap only shows a toast.
			if (canCommit) {
				// The confirm message differs when some lines are unqualified; diffItems is null
				// only after onDestroy has cleared it.
				if (diffItems != null && diffItems.size() > 0) {
					showCommitDialog(getString(R.string.version_title),
							getString(R.string.ucarss_inventory_all_unqualified)
							, getString(R.string.ucarss_confirm),
							getString(R.string.ucarss_cancel));
				} else if (diffItems != null && diffItems.size() == 0) {
					showCommitDialog(getString(R.string.version_title),
							getString(R.string.ucarss_inventory_all_qualified)
							, getString(R.string.ucarss_confirm),
							getString(R.string.ucarss_cancel));
				} else {
					ToastUtil2.show(getApplicationContext(),
							R.string.ucarss_inventory_commit_fail);
					canCommit = true;
				}
			} else {
				ToastUtil2.show(getApplicationContext(),
						getString(R.string.ucarss_inventory_commit_data));
			}
			break;
		case R.id.no_data:
			// Retries the detail fetch from the reload notice.
			requestInventoryDetail();
			break;
		}
	}

	@Override
	public void onCommitClick(View view) {

	}

	@Override
	public void onBackClick(View view) {
		Intent updateListflagIntent = new Intent();
		updateListflagIntent.putExtra("update_list_flag", false);
		updateListflagIntent.setAction("update_list_action");
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				updateListflagIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent updateListflagIntent = new Intent();
		updateListflagIntent.putExtra("update_list_flag", false);
		updateListflagIntent.setAction("update_list_action");

		LocalBroadcastManager.getInstance(this).sendBroadcast(
				updateListflagIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1222:
			// Replaces both lists with the scanner's returned lines and recounts totals, differing
			// lines and scanned kinds as in the other recount paths.
			diffItems.clear();
			allItems.clear();
			List<InventoryDetailItemBean> allList = (List<InventoryDetailItemBean>) data
					.getSerializableExtra("inventoryAllList");
			if (allList != null && allList.size() > 0) {
				allItems.addAll(allList);
			}
			scannedCount = 0;
			int have = 0;
			if (allItems != null && allItems.size() > 0) {
				for (InventoryDetailItemBean item : allItems) {
					have += item.scannernum;
					if (item.scannernum != item.stockTotalNum) {
						diffItems.add(item);
					}
					if (item.scannernum != 0) {
						scannedCount++;
					}
				}
			}
			if (allFragment != null) {
				allFragment.setList(allItems);
			}
			if (diffFragment != null) {
				diffFragment.setList(diffItems);
			}
			// Only the record row is saved here; the new totals are stored on it before the header
			// is redrawn.
			inventoryItem.haveInventoryNum = have;
			int loss = have - inventoryItem.productTotalNum;
			inventoryItem.profitAndLoss = loss;
			updateHeader(have, loss, inventoryItem.productTotalNum);
			tabStrip.setTabTitle(getString(R.string.ucarss_inventory_show_diff) + "("
					+ diffItems.size() + ")", 0);
			InventoryDao.getInstance(getApplicationContext()).update(
					"inventoryItemId",
					new String[] { inventoryItem.inventoryItemId + "" },
					inventoryItem);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (allItems != null && allItems.size() > 0) {
			allItems.clear();
			allItems = null;
		}
		if (diffItems != null && diffItems.size() > 0) {
			diffItems.clear();
			diffItems = null;
		}
		if (fragments != null && fragments.size() > 0) {
			fragments.clear();
			fragments = null;
		}
		InventoryDetailDao.getInstance(getApplicationContext()).close();
	}
}
