/*
 * Shows the records for the user id stored in shared preferences as an expandable list grouped by
 * date, loaded one page at a time with pull-down refresh and pull-up paging. Every load goes
 * through requestList, which posts a PunchSignListRequest under tag 1110, and the result comes
 * back to onSuccess or onError. The refreshing and loadingMore flags and currentPage record which
 * kind of load is in flight. The callbacks use them to choose between replacing rows, appending
 * rows, showing the empty or error view, or rolling the page number back. Adapter updates go
 * through RefreshHandler, which notifies the adapter and keeps every date group expanded.
 */
package com.norsalor.punchsign.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.punchsign.adapter.PunchSignAdapter;
import com.norsalor.punchsign.bean.RecordListBean;
import com.norsalor.punchsign.http.PunchSignListRequest;
import com.norsalor.punchsign.http.PunchSignListResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.PinnedView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.util.EmptyViewFactory;

import java.lang.ref.WeakReference;
import java.util.List;

public class PunchSignListActivity extends BaseFragmentActivity implements
    View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
    PullToRefreshView.OnHeaderRefreshListener {
  /**
   * Codes for showEmptyState: STATE_ERROR shows the tappable reload view, and any other value
   * shows the plain no-data view.
   */
  public final static Integer STATE_EMPTY = 1, STATE_ERROR = 2;

  private PullToRefreshView refreshView;
  private PinnedView pinnedView;

  private PunchSignAdapter adapter;
  private TextView footerView;
  /**
   * True while a page-1 reload started by pull-down is in flight; onSuccess then replaces the rows
   * instead of appending them.
   */
  private boolean refreshing = false;
  /**
   * True while a pull-up request for the next page is in flight; on failure the callbacks step
   * currentPage back by one.
   */
  private boolean loadingMore = false;
  /**
   * currentPage is 1-based and is advanced before a load-more request is sent, so it always names
   * the page being fetched.
   */
  private int pageSize = 30, currentPage = 1;

  private RefreshHandler handler = new RefreshHandler(this);

  @Override
  public int getContentViewID() {
    return R.layout.activity_punch_sign_list;
  }

  @Override
  public void onCreateContent(Bundle savedInstanceState) {
    super.onCreateContent(savedInstanceState);
    initViews();
    initPinnedHeader();
    // The adapter starts with no rows, and removeFooter takes off the footer that setupAdapter
    // attaches until the last page is reached.
    setupAdapter(null);
    removeFooter();
    // First load: neither flag is set, so onSuccess appends the rows to the empty adapter.
    requestList(true, 1, pageSize);
  }

  private void initViews() {
    DistributeTitleLayout title = (DistributeTitleLayout) findViewById(R.id.title);
    refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
    pinnedView = (PinnedView) findViewById(R.id.pinned_view);
    footerView = EmptyViewFactory.createNoMoreDataView(this);

    configureRefresh();
    bindNoDataClick();
    initPinnedHeader();
    setupTitleBar(title);
  }

  private void setupTitleBar(DistributeTitleLayout title) {
    title.setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void configureRefresh() {
    refreshView.setHeaderRefreshEnabled(true);
    refreshView.setFooterRefreshEnabled(true);
    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setOnFooterRefreshListener(this);
  }

  private void bindNoDataClick() {
    if (noDataView != null) {
      noDataView.setOnClickListener(this);
    }
  }

  private void initPinnedHeader() {
    View v = getLayoutInflater().inflate(R.layout.pinned_head_view, pinnedView, false);
    pinnedView.setPinnedHeader(v);
    pinnedView.setGroupIndicator(null);
    // Consuming every group click stops the user from collapsing a date group.
    pinnedView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
      }
    });
  }

  private void setupAdapter(List<RecordListBean.Records> datas) {
    adapter = new PunchSignAdapter(this, datas, pinnedView);
    // Adding the footer before setAdapter makes the list wrap the adapter in a
    // HeaderViewListAdapter, which removeFooter checks for and which lets the footer be added back
    // later.
    pinnedView.addFooterView(footerView, null, false);
    pinnedView.setAdapter(adapter);
    // Expands the groups the initial data already has; groups added later are expanded by
    // RefreshHandler.
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      pinnedView.expandGroup(i, false);
    }
    pinnedView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                  int childPosition, long id) {
        /**
         * 子项点击事件暂不处理
         */
        return false;
      }
    });
  }

  /**
   * Restarts from page 1 for a pull-down. The refreshing guard drops a second pull while one is
   * pending, and loadingMore is cleared so the reply replaces the rows.
   */
  private void refreshData(boolean request) {
    removeFooter();
    if (!refreshing) {
      refreshing = true;
      loadingMore = false;
      currentPage = 1;
      requestList(request, currentPage, pageSize);
    }
  }

  /**
   * Re-enables pull-up paging and takes the no-more-data footer off the list; runs before page-1
   * loads and after errors.
   */
  private void removeFooter() {
    if (refreshView != null) {
      refreshView.setFooterRefreshEnabled(true);
    }
    if (footerView != null && pinnedView.getAdapter() instanceof HeaderViewListAdapter) {
      pinnedView.removeFooterView(footerView);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Tap on the reload view hides it and reloads page 1 with the same flag as the first load.
      case R.id.no_data:
        if (noDataView != null) {
          noDataView.setVisibility(View.GONE);
        }
        removeFooter();
        currentPage = 1;
        requestList(true, currentPage, pageSize);
        break;
    }
  }


  /**
   * Builds the request for one page and hands it to go under tag 1110, the tag that onSuccess
   * switches on.
   */
  private void requestList(boolean request, int currPage, int pageSize) {
    int tag = 1110;
    PunchSignListRequest param = new PunchSignListRequest();
    try {
      // If the stored id is not numeric, the NumberFormatException is caught, userId stays null
      // and the request is still sent.
      param.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    param.page = currPage;
    param.pageSize = pageSize;
    go(tag, new Pair(tag, param), request, R.string.loading, false, false);
  }

  @Override
  public void onSuccess(Response response) {
    super.onSuccess(response);
    if (noDataView != null) {
      noDataView.setVisibility(View.GONE);
    }
    switch (Integer.parseInt(response.getTag().toString())) {
      case 1110:
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        PunchSignListResolver resolver = (PunchSignListResolver) response.getData();
        // A status of zero or less is a failure. The error view replaces the list only on a first
        // load, so rows already shown stay visible during a refresh or paging.
        if (resolver.status <= 0) {
          if (!loadingMore && !refreshing) {
            showEmptyState(STATE_ERROR);
          }
          if (loadingMore) {
            // Step back so the next pull-up asks for the same page again; for example, a failed
            // page 3 leaves currentPage at 2.
            --currentPage;
            loadingMore = false;
          }
          ToastUtil2.show(this, resolver.msg);
        } else {
          RecordListBean recordListBean = resolver.re;
          if (recordListBean != null) {
            List<RecordListBean.Records> records = recordListBean.list;
            if (records != null && records.size() > 0) {
              // A pull-down replaces all groups, while the first load and pull-up append to what
              // is shown.
              if (refreshing) {
                adapter.replaceRecords(records);
                refreshAdapter();
              } else {
                adapter.appendRecords(records);
                refreshAdapter();
              }
              if (records.size() <= 0 && (adapter.getGroupCount()) < 1
                  && noDataView != null && noDataIcon != null && noDataText != null
                  && !loadingMore) {
                showEmptyState(STATE_EMPTY);
              }
              if (loadingMore) {
                loadingMore = false;
              }
              if (recordListBean.total > 0) {
                try {
                  // All rows fit in one page, so pull-up paging is turned off without showing the
                  // footer.
                  if (recordListBean.total <= pageSize) {
                    refreshView.setFooterRefreshEnabled(false);
                  } else {
                    // Once the loaded pages cover the total, the footer is shown and paging stops.
                    // With pageSize 30 and total 75, page 2 gives 60 and paging continues; page 3
                    // gives 90 and paging ends.
                    if (currentPage * pageSize >= recordListBean.total) {
                      pinnedView.addFooterView(footerView, null, false);
                      refreshView.setFooterRefreshEnabled(false);
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              } else {
                break;
              }
            } else {
              // An empty page on a first load or refresh shows the no-data view; on a pull-up the
              // rows already shown are kept.
              if (!loadingMore) {
                showEmptyState(STATE_EMPTY);
              }
            }
          } else {
            if (!loadingMore && !refreshing) {
              showEmptyState(STATE_ERROR);
            }
            ToastUtil2.show(this, resolver.msg);
          }
        }
        if (refreshing) {
          refreshing = false;
        }
        break;
    }
  }

  @Override
  public void onError(Response response) {
    super.onError(response);
    // Outside paging, a failed request clears the list and shows the tappable reload view; a
    // failed pull-up keeps the rows and only rolls the page back.
    if (noDataView != null && noDataIcon != null && noDataText != null && !loadingMore) {
      showEmptyState(STATE_ERROR);
      if (pinnedView != null) {
        pinnedView.removeAllViewsInLayout();
        if (adapter != null) {
          adapter.replaceRecords(null);
        }
      }
    }
    if (loadingMore) {
      --currentPage;
      loadingMore = false;
    }
    if (refreshing) {
      refreshing = false;
    }
    removeFooter();
    // Ends whichever refresh animation, header or footer, is running.
    refreshView.onHeaderRefreshComplete();
    refreshView.onFooterRefreshComplete();
  }

  private void showEmptyState(int state) {
    // Needs the three inherited no-data views; if any of them is null, nothing is shown.
    if (noDataView != null && noDataIcon != null && noDataText != null) {
      if (state == STATE_ERROR) {
        noDataView.setVisibility(View.VISIBLE);
        noDataIcon.setBackgroundResource(R.drawable.reload);
        noDataText.setText(R.string.no_data_reload);
        noDataView.setClickable(true);
      } else {
        noDataView.setVisibility(View.VISIBLE);
        noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
        noDataText.setText(R.string.no_datas);
        noDataView.setClickable(false);
      }
    }
  }

  /***
   * 上拉加载
   */
  @Override
  public void onLoadMore(PullToRefreshView view) {
    // The page is advanced before the request, and the callbacks decrement it again if the load
    // fails.
    loadingMore = true;
    refreshing = false;
    ++currentPage;
    requestList(false, currentPage, pageSize);
  }

  /***
   * 下拉刷新
   */
  @Override
  public void onRefresh(PullToRefreshView view) {
    refreshData(false);
  }

  public void refreshAdapter() {
    // Adapter changes are applied when the handler processes this message rather than directly.
    handler.sendMessage(new Message());
  }

  /**
   * Holds the activity through a WeakReference so a queued message does not keep a finished
   * activity in memory.
   */
  private static class RefreshHandler extends Handler {
    WeakReference<PunchSignListActivity> activityRef;

    RefreshHandler(PunchSignListActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      PunchSignListActivity activity = activityRef.get();
      activity.adapter.notifyDataSetChanged();
      if (activity.adapter != null && activity.adapter.getGroupCount() > 0) {
        // Date groups added by appendRecords or replaceRecords are not open yet, so each group
        // that is not already expanded is opened.
        for (int i = activity.adapter.getGroupCount() - 1; i >= 0; i--) {
          if (activity.pinnedView.isGroupExpanded(i) == false) {
            activity.pinnedView.expandGroup(i, false);
          }
        }
      }
      super.handleMessage(msg);
    }
  }
}
