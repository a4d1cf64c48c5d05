/*
 * Shows a paged list of look-car task records from request 1013, filtered by a time string that
 * the host MyMissionActivity passes through a MissionTimeListener. refreshList is the single path
 * for page-1 loads, used on resume, on pull-down, on the reload tap and on a time change.
 * isRequesting gates that path and refreshPending queues one more reload for when the pending
 * response or error comes back. A pull-up appends the next page, and each result reports the list
 * size to an optional CheckStateListener.
 */
package com.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.mission.MissionTimeListener;
import com.app.activity.mission.MyMissionActivity;
import com.app.adapter.LookCarAdapter;
import com.app.callback2.CheckStateListener;
import com.app.bean.LookCarTaskBean;
import com.app.bean.request.LookCarTaskRequest;
import com.app.bean.resolver.LookCarTaskResolver;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragment;
import com.app.view.PullToRefreshView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class ReservationFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private LookCarAdapter lookCarAdapter;
    private ListView listView;
    private List<LookCarTaskBean.LookCarItem> lookCarList;
    private TextView footerView;
    private PullToRefreshView refreshView;

    private int pageIndex = 1;
    private int pageSize = 8;
    /**
     * True while a page-1 load from refreshList is pending. onSuccess also uses it to choose
     * replacing the rows over appending them, and onFooterRefresh clears it so load-more pages are
     * appended.
     */
    private boolean isRequesting = false;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Set when the time changes during a pending request. onSuccess or onError clears it and calls
     * refreshList once more, so the latest time is loaded.
     */
    private boolean refreshPending = false;
    private CheckStateListener listener;
    /**
     * Holds the selected time string, which is sent as the request's time field.
     */
    private String keyword = "";
    private boolean hasMore = true;

    public void initViews() {
        footerView = TagViewHelper.createNoMoreDataView(getActivity());
        listView = (ListView) getContentView().findViewById(R.id.resercation_list);
        refreshView = (PullToRefreshView) getContentView().findViewById(R.id.ptrefreshviewId);
        refreshView.setPullRefreshEnabled(true);
        lookCarList = new ArrayList<LookCarTaskBean.LookCarItem>();
        lookCarAdapter = new LookCarAdapter(getActivity(), lookCarList);
        // The footer is added before setAdapter so the ListView wraps the adapter, which
        // resetLoadState's instanceof check relies on. Because it is never selectable, the footer
        // takes no clicks.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(lookCarAdapter);
        isRequesting = false;
        isLoadingMore = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes. This needs initViews to have created
        // refreshView and listView first.
        refreshList();
    }

    private void refreshList() {
        // resetLoadState runs even when a request is pending. Only the load itself is skipped in
        // that case, and refreshPending is how the skipped reload gets run later.
        resetLoadState();
        if (!isRequesting) {
            isRequesting = true;
            isRefreshing = false;
            isLoadingMore = false;
            pageIndex = 1;
            loadLookCarPage(pageIndex, true, keyword);
        }
    }

    private void resetLoadState() {
        hasMore = true;
        refreshView.setLoadMoreEnabled(hasMore);
        if (footerView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * The page number and size are sent as strings. The time is set only when it is non-empty, so
     * an empty keyword leaves the request's time field unset.
     */
    public void loadLookCarPage(int pageIdx, boolean animShow, String time) {
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);
        Integer requestUrl = 1013;
        LookCarTaskRequest request = new LookCarTaskRequest();
        request.pageNum = pageIdx + "";
        request.pageSize = pageSize + "";
        if (!TextUtils.isEmpty(time))
            request.time = time;
        Pair urlIdRequest = new Pair(requestUrl, request);
        go(1013, urlIdRequest, animShow, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1013:
                LookCarTaskResolver lResolver = (LookCarTaskResolver) response.getData();
                if (lResolver.status > 0 && lResolver.re != null) {
                    LookCarTaskBean re = lResolver.re;
                    if (re != null) {
                        if (re.listSize != null) {
                            // The server's listSize is reported on every successful page, with 0
                            // when the field is missing.
                            reportListSize(false, re.listSize.intValue());
                        } else {
                            reportListSize(false, 0);
                        }
                        // A page-1 load from refreshList replaces the rows, and a pull-up page is
                        // appended.
                        if (isRequesting) {
                            lookCarAdapter.setItems(re.lookCarList);
                        } else {
                            lookCarAdapter.addItems(re.lookCarList);
                        }
                        // Example: a new time with no matches replaces the rows with an empty
                        // list, so both sizes are 0. Outside load-more, the no-data view is shown
                        // and the list is emptied.
                        if (re.lookCarList.size() <= 0 && lookCarAdapter.getLookCarItems().size() <= 0) {
                            if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isRefreshing) {
                                noDataView.setVisibility(View.VISIBLE);
                                noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                                noDataText.setText(R.string.no_data_reservationlist_msg);
                                noDataView.setClickable(false);
                                if (listView != null) {
                                    listView.removeAllViewsInLayout();
                                    if (lookCarAdapter != null) {
                                        lookCarAdapter.setItems(null);
                                    }
                                }
                                reportListSize(false, 0);
                            }
                        }
                        // With one page or none, pull-up is disabled without showing the footer.
                        if (re.totalPage.intValue() <= 1) {
                            refreshView.setLoadMoreEnabled(false);
                        }
                        // Example: with totalPage 3, two pull-ups raise pageIndex to 3. The footer
                        // is then added and load-more is switched off.
                        if (pageIndex == re.totalPage.intValue() && re.totalPage.intValue() >= 2) {
                            listView.addFooterView(footerView, null, false);
                            hasMore = false;
                            refreshView.setLoadMoreEnabled(hasMore);
                        }
                        isLoadingMore = false;
                        isRefreshing = false;
                    } else {
                        if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isRefreshing) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.reload);
                            noDataText.setText(R.string.no_data_reload);
                            noDataView.setClickable(true);
                            if (listView != null) {
                                listView.removeAllViewsInLayout();
                                if (lookCarAdapter != null) {
                                    lookCarAdapter.setItems(null);
                                }
                            }
                            reportListSize(false, 0);
                        }
                        ToastUtil2.show(getActivity(), lResolver.msg);
                    }
                } else {
                    if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isRefreshing) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(R.string.no_data_reload);
                        noDataView.setClickable(true);
                        if (listView != null) {
                            listView.removeAllViewsInLayout();
                            if (lookCarAdapter != null) {
                                lookCarAdapter.setItems(null);
                            }
                        }
                        reportListSize(false, 0);
                    }
                    ToastUtil2.show(getActivity(), lResolver.msg);
                }
                // isRequesting is cleared before the queued refreshList runs, because the gate in
                // refreshList would otherwise skip the load.
                isRequesting = false;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                if (refreshPending) {
                    refreshPending = false;
                    refreshList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On failure the reload view is shown and the rows are emptied, except during load-more.
     * Pull-up is re-enabled. A failed load-more steps pageIndex back so the same page is asked for
     * again. The gate is released and any queued refresh is replayed, as in onSuccess.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isRefreshing) {
            noDataView.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
            if (listView != null) {
                listView.removeAllViewsInLayout();
                if (lookCarAdapter != null) {
                    lookCarAdapter.setItems(null);
                }
            }
            reportListSize(false, 0);
        }
        resetLoadState();
        if (isLoadingMore) {
            pageIndex--;
            isLoadingMore = false;
        }
        isRequesting = false;
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        if (refreshPending) {
            refreshPending = false;
            refreshList();
        }
    }

    /**
     * Forwards the size to the listener only if one was set. Every call in this class passes false
     * for isParentView.
     */
    private void reportListSize(boolean isParentView, int listSize) {
        if (listener != null) {
            listener.onCheckStateChanged(isParentView, listSize);
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.fragment_reservation_page_layout;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // initViews must run first, because initListeners registers callbacks on refreshView,
        // which initViews creates.
        initViews();
        initListeners();
    }

    public void initListeners() {
        // The host activity must be MyMissionActivity, or this cast throws.
        MyMissionActivity activity = (MyMissionActivity) getActivity();
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        activity.setTimeListener(new MissionTimeListener() {
            @Override
            public void onTimeSelected(String mTime) {
                keyword = mTime;
                if (noDataView != null)
                    noDataView.setVisibility(View.GONE);
                lookCarAdapter.setItems(new ArrayList<LookCarTaskBean.LookCarItem>());
                if (isRequesting) {
                    refreshPending = true;
                }
                refreshList();
            }
        });
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                // refreshList resets the load state again, so the reload tap always starts from
                // page 1 with pull-up enabled.
                resetLoadState();
                refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // isRequesting is cleared so onSuccess appends this page instead of replacing the rows.
        // pageIndex is pre-incremented to the page being requested.
        isLoadingMore = true;
        isRequesting = false;
        isRefreshing = false;
        loadLookCarPage(++pageIndex, false, keyword);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshList();
    }

    /**
     * Any previous listener is replaced. Sizes are reported only after this has been called.
     */
    public void setListener(CheckStateListener listener) {
        this.listener = listener;
    }
}
