/*
 * Searches customers by the text typed in the title bar and pages the matches into a list; tapping
 * a row opens that customer's detail screen. The "datasource" extra picks either the customer-list
 * request or the lost-customer request. Both are sent through the base class's go() with a numeric
 * tag, and onSuccess switches on that tag to fill the shared CustomerAdapter. The fields loading,
 * firstPage, pageNum, customerListMode and hasMore are shared by the search button, footer paging
 * and the response handlers. A request sets loading, and only onSuccess or onError clears it, so a
 * new search or page cannot start until the previous reply arrives.
 */
package com.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.customer.CustomerDetailActivity;
import com.app.bean.CustomerListBean;
import com.app.bean.CustomersBean;
import com.app.bean.FailMemberListBean;
import com.app.bean.request.CustomerListRequest;
import com.app.bean.request.FailMemberListRequest;
import com.app.bean.resolver.CustomerListResolver;
import com.app.bean.resolver.FailMemberListResolver;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.view.PullToRefreshView;
import com.app.widget.EditTextWithDel;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 *客户搜索
 *
 */
public class CustomerSearchActivity extends BaseFragmentActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * 0 selects the customer-list search (tag 1009); any other value selects the lost-customer
	 * search (tag 1025).
	 */
	private int dataSource = 0;
	
	private EditTextWithDel  searchInput;
	boolean loading = false; // denotes if it's now making network connections

	/**
	 * True when the next reply must replace the list (new search or header refresh); false when it
	 * must be appended (footer paging).
	 */
	boolean firstPage = false; // 是否是第一页

	/**
	 * Starts at 1. startSearch and onHeaderRefresh reset it to 1, and onFooterRefresh
	 * pre-increments it before requesting. onSuccess compares it with totalPage to detect the last
	 * page.
	 */
	private int pageNum = 1; // page number to be loaded;

	/**
	 * Rows asked for per page; both request types send it.
	 */
	private int pageSize = 11;
	private ListView resultList;
	private View rightButton;
	private PullToRefreshView refreshView;
	private View footerView;
	
	private CustomerAdapter adapter;
	private List<CustomersBean> customers;
	private CustomerListBean customerListBean;
	/**
	 * Only searchCustomers sets this. Footer and header refresh use it to pick the request to
	 * repeat, so while it is false they call searchLostCustomers.
	 */
	private boolean customerListMode = false;
	/**
	 * Becomes false once the last page has arrived. It gates onResume's reset and tracks whether
	 * footer paging is enabled.
	 */
	private boolean hasMore=true;

	/**
	 * Restores the "more to load" state: footer paging is enabled again and the no-more-data
	 * footer is detached. Removing a footer that is not attached has no effect, so repeated calls
	 * are harmless.
	 */
	private void resetFooter() {
		hasMore=true;
		refreshView.setFooterRefreshEnabled(hasMore);
		if(footerView!=null&&resultList.getAdapter() instanceof HeaderViewListAdapter){
			resultList.removeFooterView(footerView);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Unless the last page has loaded, a return to this screen re-enables paging and hides the end-of-list footer.
		if (hasMore) {
			resetFooter();
		}
	}
	
	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		showSearchTitle(true);
		initViews();
		initListeners();
	}

	@Override
	public int getContentViewID() {
		return R.layout.user_search_layout;
	}

	private void initViews() {
		footerView = TagViewHelper.createNoMoreDataView(this);
		searchInput = getSearchEditText();
		rightButton = getTitleBar().getRightLayout();
		resultList = (ListView) findViewById(R.id.user_list);
		// This list only seeds the adapter, which copies it into its own list, so later row
		// changes go through setData and addData.
		customers=new ArrayList<CustomersBean>();
		adapter = new CustomerAdapter(this,customers);
		// Adding the footer before setAdapter makes the ListView wrap the adapter in a
		// HeaderViewListAdapter, which the later footer add and remove calls rely on. This footer
		// is not selectable. resetFooter in onResume detaches it again while hasMore is true.
		resultList.addFooterView(footerView, null, false);
		resultList.setAdapter(adapter);
		// A missing extra gives 0, the customer-list search.
		dataSource=getIntent().getIntExtra("datasource", 0);
		refreshView = (PullToRefreshView) findViewById(R.id.user_list_pulltoRefresh);
		refreshView.setPullRefreshEnabled(true);
		// Only pull-up paging is active; header refresh is switched off here.
		refreshView.setHeaderRefreshEnabled(false);
	}

	private void initListeners() {
		rightButton.setOnClickListener(this);
		refreshView.setOnFooterRefreshListener((PullToRefreshView.OnFooterRefreshListener)(this));
		// emptyView comes from the base class and may be null. When present, a tap on it (id
		// no_data) reruns the search through onClick.
		if(emptyView!=null){
			emptyView.setOnClickListener(this);
		}
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list's adapter is the header/footer wrapper, so a tap on the footer row
				// yields null data, and the null check below skips it.
				CustomersBean bean=(CustomersBean) parent.getAdapter().getItem(position);
				Intent intent=new Intent(CustomerSearchActivity.this, CustomerDetailActivity.class);
				if (bean!=null) {
					// Status "3" opens the detail with ORIGIN_KEY 1, and any other status with 0.
					// A null status adds no ORIGIN_KEY extra.
					if(bean.getStatus()!=null)
					if (bean.getStatus().equals("3")) {
						intent.putExtra(CustomerDetailActivity.ORIGIN_KEY, 1);
					}else {
						intent.putExtra(CustomerDetailActivity.ORIGIN_KEY, 0);
					}
					intent.putExtra("customerName",bean.memberName);
					intent.putExtra("mobile",bean.mobile);
					intent.putExtra("id",bean.id);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_layout:
			// Each new search first restores paging, so an earlier last-page state does not block
			// footer paging.
			resetFooter();
			startSearch();
			break;
			
		case R.id.no_data:
			// 请求网络,重新加载数据
			resetFooter();
			startSearch();
			break;

		default:
			break;
		}
	}

	/**
	 * Starts a fresh search from page 1 with the loading dialog shown. Empty input only shows a
	 * toast. A search while a request is pending shows the loading toast instead of sending a
	 * second request. The adapter is emptied first, so an empty first reply leads to the empty
	 * page in onSuccess.
	 */
	private void startSearch() {
		String text = searchInput.getText().toString();
		if (StringUtil.isEmpty(text)) {
			ToastUtil2.show(this, getString(R.string.customersearch_inputnameorphone));
		} else {
			if (!loading) {
				loading = true;
				firstPage = true;
				if (dataSource == 0) {
					emptyView.setVisibility(View.GONE);
					adapter.setData(new ArrayList<CustomersBean>());
					pageNum = 1;
					searchCustomers(pageNum, pageSize, true);
				} else {
					emptyView.setVisibility(View.GONE);
					adapter.setData(new ArrayList<CustomersBean>());
					pageNum = 1;
					searchLostCustomers(pageNum, true);
				}
			} else {
				ToastUtil2.show(this, getString(R.string.loading));
			}
		}
	}

	/**
	 * 客户列表搜索
	 **/
	private void searchCustomers(int pageNum, int pageSize, boolean showLoading) {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		// Records customer-list mode so that later footer and header paging repeat this request
		// type.
		customerListMode = true;
		// onSuccess switches on this same value to choose the customer-list branch.
		Integer tag=1009;
		CustomerListRequest request = new CustomerListRequest();
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		// The department id is read from shared preferences under "deptId" and cast to String. The
		// raw search box text goes out as memberName.
		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(
				CustomerSearchActivity.this, "deptId", 0);
		request.memberName = searchInput.getText().toString();
		go(tag,new Pair(tag, request),
				showLoading,R.string.loading, false, false);
	}

	/**
	 * 流失客户搜索
	 */
	public void searchLostCustomers(int pageNum, boolean showLoading) {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		// Like searchCustomers but with tag 1025 and a FailMemberListRequest. It leaves
		// customerListMode unchanged.
		Integer tag=1025;
		FailMemberListRequest request = new FailMemberListRequest();
		request.pageNum = pageNum;
		request.pageSize = pageSize;
		request.deptId = (String) SharePreferenceUtil.getAttributeByKey(
				CustomerSearchActivity.this, "deptId", 0);
		request.memberName = searchInput.getText().toString();
		go(tag,new Pair(tag, request),
				showLoading,R.string.loading, false, false);
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Paging resends the current box text, so an emptied box stops with a toast.
		String text = searchInput.getText().toString();
		if (StringUtil.isEmpty(text)) {
			ToastUtil2.show(this, getString(R.string.customersearch_inputnameorphone));
		} else {
			// A pull made while a request is pending is dropped. That request's onSuccess or
			// onError later ends the refresh animation.
			if (!loading) {
				// 表明这是加载页
				loading = true;
				firstPage = false;
				if (customerListMode) {
					// Pre-increment: after page 1 this asks for page 2 and leaves pageNum at 2 for
					// onSuccess's last-page check.
					searchCustomers(++pageNum, pageSize, false);
				} else {
					searchLostCustomers(++pageNum, false);
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 1 and replaces the list, so paging is restored first.
		resetFooter();
		String text =searchInput.getText().toString();
		if (StringUtil.isEmpty(text)) {
			ToastUtil2.show(this, getString(R.string.customersearch_inputnameorphone));
		} else {
			if (!loading) {
				loading = true;
				firstPage = true;
				pageNum = 1;
				if (customerListMode) {
					searchCustomers(pageNum, pageSize, false);
				} else {
					searchLostCustomers(pageNum, false);
				}
			}
		}
	}
	
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if(emptyView!=null){
			emptyView.setVisibility(View.GONE);
		}
		// The tag is parsed from its string form. After the switch, every reply clears loading and
		// ends the refresh animation.
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1009:
			// 客户列表搜索
			CustomerListResolver resolver = (CustomerListResolver) response.getData();
			// A status above 0 counts as success. Otherwise the reload page is shown and the
			// reply's msg is toasted.
			if (resolver.status > 0) {
				customerListBean = resolver.getRe();

				// The empty page appears only when this reply and the current list are both empty.
				// An empty later page leaves the existing rows in place.
				if (customerListBean.memberList.size() <= 0
						&& adapter.getData().size() <= 0) {
					// 显示空页面
					if (emptyView != null && emptyIcon != null
							&& emptyText != null) {
						emptyView.setVisibility(View.VISIBLE);
						emptyIcon.setBackgroundResource(R.drawable.no_data_icon);
						emptyText
								.setText(R.string.no_data_customerlist_msg);
						emptyView.setClickable(false);
					}
				} else {
					// Only name, level code, mobile, creation time and id are copied into new
					// beans for the list.
					List<CustomersBean> tmpList = new ArrayList<CustomersBean>();
					CustomersBean b;
					for (CustomersBean tmp : customerListBean.memberList) {
						b = new CustomersBean();
						b.memberName = tmp.memberName;
						b.levelCode = tmp.levelCode;
						b.mobile = tmp.mobile;
						b.createTime = tmp.createTime;
						b.id = tmp.id;
						tmpList.add(b);
					}
					if (firstPage) {
						adapter.setData(tmpList);
					} else {
						adapter.addData(tmpList);
					}
					// With totalPage 3, pages 1 and 2 keep paging on; when pageNum reaches 3, the
					// block below adds the footer and stops paging. With totalPage 1, paging stops
					// here at once and no footer is added.
					if (customerListBean.totalPage <= 1) {
						// 禁止加载更多
						hasMore = false;
						refreshView.setFooterRefreshEnabled(false);
					}
					
					if (pageNum == customerListBean.totalPage&&customerListBean.totalPage>=2) {
						//已是最后一页
						resultList.addFooterView(footerView);
						hasMore=false;
						refreshView.setFooterRefreshEnabled(hasMore);
					}
					
				}
			} else {
				// 显示空页面
				if (emptyView != null && emptyIcon != null && emptyText != null) {
					emptyView.setVisibility(View.VISIBLE);
					emptyIcon.setBackgroundResource(R.drawable.reload);
					emptyText.setText(R.string.no_data_reload);
					// Being clickable lets a tap on the empty view retry through onClick's no_data
					// case.
					emptyView.setClickable(true);
					// 移除视图
					if (resultList != null) {
						// setData(null) empties the adapter's list but keeps it non-null, so later
						// getData().size() checks stay valid.
						resultList.removeAllViewsInLayout();
						if (adapter != null) {
							adapter.setData(null);
						}
					}

				}

				ToastUtil2.show(this, resolver.msg);
			}
			break;

		// 流失客户搜索
		case 1025:
			// 流失客户成功
			FailMemberListResolver failResolver = (FailMemberListResolver) response.getData();
			// Mirrors the 1009 branch, but reads a FailMemberListBean and shows its own empty-page
			// message.
			if (failResolver.status > 0) {
				FailMemberListBean failList = failResolver.re;

				if (failList.memberList.size() <= 0
						&& adapter.getData().size() <= 0) {
					// 显示空页面
					if (emptyView != null && emptyIcon != null
							&& emptyText != null) {
						emptyView.setVisibility(View.VISIBLE);
						emptyIcon.setBackgroundResource(R.drawable.no_data_icon);
						emptyText
								.setText(R.string.no_data_defeatpoollist_msg);
						emptyView.setClickable(false);
					}
				} else {
					List<CustomersBean> tmpList = new ArrayList<CustomersBean>();
					CustomersBean b;
					for (CustomersBean tmp : failList.memberList) {
						b = new CustomersBean();
						b.memberName = tmp.memberName;
						b.levelCode = tmp.levelCode;
						b.mobile = tmp.mobile;
						b.createTime = tmp.createTime;
						b.id = tmp.id;
						tmpList.add(b);
					}
					if (firstPage) {
						adapter.setData(tmpList);
					} else {
						adapter.addData(tmpList);
					}
					if (failList.totalPage <= 1) {
						// 禁止加载更多
						hasMore = false;
						refreshView.setFooterRefreshEnabled(false);
					}
					if (pageNum == failList.totalPage&&failList.totalPage>=2) {
						resultList.addFooterView(footerView);
						hasMore=false;
						refreshView.setFooterRefreshEnabled(hasMore);
					}
					
				}
			} else {
				// 显示空页面
				if (emptyView != null && emptyIcon != null && emptyText != null) {
					emptyView.setVisibility(View.VISIBLE);
					emptyIcon.setBackgroundResource(R.drawable.reload);
					emptyText.setText(R.string.no_data_reload);
					emptyView.setClickable(true);
					// 移除视图
					if (resultList != null) {
						resultList.removeAllViewsInLayout();
						if (adapter != null) {
							adapter.setData(null);
						}
					}

				}

				ToastUtil2.show(this, failResolver.msg);
			}
			break;

		default:
			break;
		}
		// Runs for every tag, so any reply frees the next search or page.
		loading = false;
		refreshView.onRefreshComplete();
	}

	@Override
	public void onError(Response response) {
		// Any failed request shows the reload page, empties the list and restores paging before
		// clearing loading.
		super.onError(response);
		// 显示空页面
		if (emptyView != null && emptyIcon != null && emptyText != null) {
			emptyView.setVisibility(View.VISIBLE);
			emptyIcon.setBackgroundResource(R.drawable.reload);
			emptyText.setText(R.string.no_data_reload);
			emptyView.setClickable(true);
			// 移除视图
			if (resultList != null) {
				resultList.removeAllViewsInLayout();
				if (adapter != null) {
					adapter.setData(null);
				}
			}

		}
		resetFooter();
		loading = false;
		refreshView.onRefreshComplete();
	}
	
	/**
	 * Keeps its own copy of the rows: setData replaces them and addData appends them. getData
	 * exposes the live list that onSuccess checks for emptiness.
	 */
	private class CustomerAdapter extends BaseAdapter {
		private Context context;
		private List<CustomersBean> customers;

		public CustomerAdapter(Context context,
				List<CustomersBean> customers) {
			this.context = context;
			this.customers = new ArrayList<CustomersBean>();
			if (customers != null) {
				this.customers.addAll(customers);
			}
		}

		public void setData(List<CustomersBean> customers) {
			if (this.customers == null) {
				this.customers = new ArrayList<CustomersBean>();
			}
			this.customers.clear();
			if (customers != null) {
				this.customers.addAll(customers);
			}
			notifyDataSetChanged();
		}

		public void addData(List<CustomersBean> customers) {
			if (this.customers == null) {
				this.customers = new ArrayList<CustomersBean>();
			}
			if (customers != null) {
				this.customers.addAll(customers);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return customers != null ? customers.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return customers != null ? customers.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the item click handler uses getItem(position), not the id.
			return 0;
		}

		public List<CustomersBean> getData() {
			return customers;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when none is recycled, and caches its TextViews in a ViewHolder
			// stored as the view's tag, so reused rows skip findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.search_user_item_layout, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.user_name_text);
				holder.phoneText = (TextView) convertView.findViewById(R.id.user_phone_text);
				holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
				holder.createTimeText=(TextView)convertView.findViewById(R.id.create_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 客户姓名
			holder.nameText.setText(""+customers.get(position).memberName);
			// 电话
			holder.phoneText.setText(""+customers.get(position).mobile);
			// 创建时间
			holder.createTimeText.setText(""+customers.get(position).createTime);
			return convertView;
		}
	}
	
	/**
	 * Per-row cache of text views, attached to the row through setTag.
	 */
	private static class ViewHolder {
		public TextView nameText;
		public TextView phoneText;
		public TextView timeText;
		public TextView createTimeText;
	}


}
