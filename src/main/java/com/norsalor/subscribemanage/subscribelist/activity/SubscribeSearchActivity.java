/*
 * Searches subscriptions by keyword and shows the matching rows in a paged list that loads more on
 * pull-up. A tap on the right-hand icon of the search field runs search, which resets the adapter
 * and page and sends request 1119. The response reaches onSuccess, which fills the list, decides
 * whether more pages exist and shows an empty or error view; onError restores state. The fields
 * page, isLoadingMore and isRefreshing are shared between the request methods and the callbacks: a
 * load-more pull sets them before sending, and the callbacks clear them.
 */
package com.norsalor.subscribemanage.subscribelist.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.subscribemanage.subscribelist.adapter.SubscribeAdapter;
import com.norsalor.subscribemanage.subscribelist.bean.SubscribeListBean;
import com.norsalor.subscribemanage.subscribelist.http.SubscribeListRequest;
import com.norsalor.subscribemanage.subscribelist.http.SubscribeListResolver;
import com.framework.util.SharePreferenceUtil;
import com.framework.util.ToastUtil;
import com.ucs.R;
import com.evvoto.util.EmptyViewFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class SubscribeSearchActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Passed to updateEmptyView; any state other than LOAD_ERROR_STATE shows the no-data style.
	 */
	public static final Integer NO_DATA_STATE = 1;
	public static final Integer LOAD_ERROR_STATE = 2;
	private ListView listView;
	private PullToRefreshView refreshView;
	private TextView footerView;
	private ImageView backButton;
	private SubscribeAdapter adapter;
	private EditText searchEditText;
	private int pageSize = 10;
	/**
	 * One-based page index sent with each request; search and the retry tap reset it to 1, and
	 * onFooterRefresh advances it.
	 */
	private int page = 1;
	private boolean isRefreshing = false;
	/**
	 * True while a pull-up request is pending; it stops the empty view from replacing rows already
	 * shown.
	 */
	private boolean isLoadingMore = false;

	@Override
	public int getContentViewID() {
		return R.layout.activity_subscribe_search;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		initViews();
	}

	public void initViews() {
		footerView = EmptyViewFactory.createNoMoreDataView(SubscribeSearchActivity.this);
		listView = (ListView) findViewById(R.id.listView);
		searchEditText = (EditText) findViewById(R.id.search_et);
		backButton = (ImageView) findViewById(R.id.back);
		refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
		refreshView.setPullUpEnabled(true);
		// Only pull-up paging is enabled; a new search starts from the search field rather than a
		// pull-down.
		refreshView.setPullDownEnabled(false);
		bindListeners();
	}

	public void bindListeners() {
		// The no-data view acts as a retry target: onClick reloads page 1 when it is tapped, and
		// updateEmptyView makes it clickable only in the error style.
		if (noDataView != null) {
			noDataView.setOnClickListener(this);
		}
		backButton.setOnClickListener(this);
		searchEditText.setOnTouchListener(searchTouchListener);
		refreshView.setOnFooterRefreshListener(SubscribeSearchActivity.this);
	}

	private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Compound drawables come in the order left, top, right, bottom, so index 2 is the
			// right-hand icon.
			Drawable drawableRight = searchEditText.getCompoundDrawables()[2];
			// 1、如果右边没有图片，不再处理
			// 2、如果不是抬起事件，不再处理
			if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
				// The hit zone starts 100 pixels left of the icon's own left edge, which widens
				// the tap target. For example, a 600 px wide field with 20 px right padding and a
				// 40 px icon gives left = 440, so a touch at x above 440 starts a search and any
				// other touch opens the keyboard.
				int left = searchEditText.getWidth() - searchEditText.getPaddingRight() - drawableRight.getIntrinsicWidth() - 100;
				if (event.getX() > left) {
					MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_SEARCH");
					searchEditText.clearFocus();
					try {
						hideSoftInput(searchEditText);
					} catch (Exception e) {
						e.printStackTrace();
					}
					search();
				} else {
					showSoftInput(searchEditText);
				}
			}
			// Returning false lets the EditText handle the touch as well, so focus and cursor
			// placement still work.
			return false;
		}
	};

	/**
	 * 弹出软键盘
	 */
	private void showSoftInput(EditText edittext) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				edittext.requestFocus();
				imm.showSoftInput(edittext, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput(EditText edittext) {
		try {
			int sdkVersion = Build.VERSION.SDK_INT;
			// On SDK 10 and lower the field is set to TYPE_NULL; newer versions call
			// setShowSoftInputOnFocus(false) through reflection, and any failure there is printed
			// and ignored.
			if (sdkVersion <= 10) {
				edittext.setInputType(InputType.TYPE_NULL);
			} else {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(edittext, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除加载尾部视图
	 */
	private void removeFooter() {
		// Re-enables pull-up paging. The footer is removed only when the list adapter is a
		// HeaderViewListAdapter, the wrapper ListView uses once a footer has been added.
		refreshView.setHasMore(true);
		if (footerView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 搜索
	 */
	public void search() {
		String key = searchEditText.getText().toString().trim();
		if (StringUtil.isEmpty(key)) {
			ToastUtil.makeText(this, getResources().getString(R.string.subscribe_search));
		} else {
			if (listView != null) {
				listView.removeAllViewsInLayout();
				adapter = new SubscribeAdapter(this, null);
				// Adding the footer before setAdapter makes ListView wrap the adapter for footers,
				// which older Android versions need before a footer can be added later in
				// onSuccess. removeFooter then takes the footer off straight away.
				listView.addFooterView(footerView, null, false);
				listView.setAdapter(adapter);
				removeFooter();
			}
			// A new search restarts from page 1 as a fresh load, not as a load-more.
			isLoadingMore = false;
			page = 1;
			requestSubscribeList(page, true);
		}
	}

	/**
	 * 请求订阅列表
	 */
	private void requestSubscribeList(int page, boolean withDialog) {
		Integer tag = 1119;
		SubscribeListRequest request = new SubscribeListRequest();
		try {
			// If the stored user id does not parse as a number, the error is printed and the
			// request goes out without a userId set here.
			request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(SubscribeSearchActivity.this, "userId", 0));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		request.keywords = searchEditText.getText().toString().trim();
		request.page = page;
		request.pageSize = pageSize;
		// The tag 1119 comes back on the response and selects the matching case in onSuccess.
		go(1119, (new Pair(tag, request)), withDialog, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response result) {
		super.onSuccess(result);
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		switch (Integer.parseInt(result.getTag().toString())) {
		case 1119:
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			SubscribeListResolver resolver = (SubscribeListResolver) result.getData();
			// A positive status counts as success; otherwise the server message is shown, and on a
			// first load the error view appears too.
			if (resolver.status > 0) {
				SubscribeListBean re = resolver.re;
				if (re != null) {
					if (isRefreshing) {
						adapter.setData(re.rows);
					} else {
						adapter.addData(re.rows);
					}

					// 无数据时的显示样式
					if (re.rows.size() <= 0 && adapter.getData().size() < 1) {
						// The no-data style appears only when this page and the adapter are both
						// empty and no load-more is pending.
						if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore) {
							updateEmptyView(NO_DATA_STATE);

						}
					}

					if (isLoadingMore) {
						isLoadingMore = false;
					}

					// 当没有数据时，不会添加footer，已经到了最后一页也不会请求后添加footer
					if (re.count <= 0) {
						break;
					}
					try {
						// With pageSize 10, a count of 8 disables pull-up without adding a footer.
						// A count of 25 keeps paging through pages 1 and 2; page 3 gives 30 >= 25,
						// which adds the no-more footer and disables pull-up.
						if (re.count <= pageSize) {
							refreshView.setHasMore(false);
						} else {
							if (page * pageSize >= re.count) {
								listView.addFooterView(footerView, null, false);
								refreshView.setHasMore(false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isRefreshing) {
						updateEmptyView(LOAD_ERROR_STATE);
					}
					ToastUtil2.show(this, "" + resolver.msg);
				}

			} else {
				if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isRefreshing) {
					updateEmptyView(LOAD_ERROR_STATE);
				}
				ToastUtil2.show(this, resolver.msg);
			}
			if (isRefreshing) {
				isRefreshing = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Response result) {
		super.onError(result);
		// A failed first load clears the list and shows the error style, while a failed load-more
		// keeps the rows already shown.
		if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore) {
			// 加载失败的显示样式
			updateEmptyView(LOAD_ERROR_STATE);

			if (listView != null) {
				listView.removeAllViewsInLayout();
				if (adapter != null) {
					adapter.setData(null);
				}
			}
		}

		if (isRefreshing) {
			isRefreshing = false;
		}

		if (isLoadingMore) {
			isLoadingMore = false;
			page--;
		}

		// The footer is removed and pull-up re-enabled, so a failed request can be retried by
		// pulling again.
		removeFooter();
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();

	}

	private void updateEmptyView(int state) {
		if (state == LOAD_ERROR_STATE) {
			// 加载失败的显示样式
			noDataView.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataView.setClickable(true);
		} else {
			// 无数据
			noDataView.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.no_data_icon);
			noDataText.setText(R.string.no_datas);
			noDataView.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.no_data:
			removeFooter();
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
			// The retry reloads page 1 with the current search text and shows a loading dialog.
			page = 1;
			requestSubscribeList(page, true);

			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Marks the request as a load-more, so onSuccess appends rows instead of replacing them
		// and onError keeps the list.
		isRefreshing = false;
		isLoadingMore = true;
		// page is incremented before the request; on failure onError steps it back so the next
		// pull asks for the same page again.
		requestSubscribeList(++page, false);
	}
}
