/*
 * Shows one paged credit list whose type comes from the fragment arguments, fetching ten rows at a
 * time through go() and handling the replies in onSuccess and onError. Those handlers update the
 * adapter, the pull-to-refresh header and footer, and the empty-state layout. The fields page,
 * isLoadingMore and isReloading carry state between a request and its reply. A header pull and a
 * tap on the reload layout both go through refresh(), which resets paging and reloads page 1,
 * while a footer pull asks for the next page. The first load starts in onCreate.
 */
package com.norsalor.credit.list.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.credit.list.adapter.CreditListAdapter;
import com.norsalor.credit.list.http.CreditListItemBean;
import com.norsalor.credit.list.http.CreditListRequest;
import com.norsalor.credit.list.http.CreditListResolver;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.util.EmptyViewFactory;

import java.util.ArrayList;

public class CreditListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private CreditListAdapter adapter;
    protected RelativeLayout noDataLayout;
    protected ImageView noDataImage;
    protected TextView noDataText;
    private TextView footerView;
    private int listType;
    /**
     * Holds only the rows of the most recent non-empty response, because onSuccess reassigns it;
     * the adapter keeps every row listed so far.
     */
    private ArrayList<CreditListItemBean> items;
    private long userId;

    /**
     * Set by refresh() and cleared by a successful reply; onError reads it to hold back the empty
     * state while a reload is running.
     */
    private boolean isReloading = false;
    private boolean isLoadingMore = false;
    private boolean hasMore = true;
    /**
     * Page numbers start at 1, so page * 10 is the number of rows covered up to and including the
     * current page.
     */
    private int page = 1;


    /**
     * The type is stored under "type" and read back in onCreate; CreditTabFragment passes 0, 1 and
     * 2.
     */
    public static CreditListFragment newInstance(int type) {
        CreditListFragment f = new CreditListFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.listType = getArguments().getInt("type");
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        page = 1;
        try {
            // The user id is read from preferences as a String and parsed; any exception from
            // reading, casting or parsing leaves userId at 0.
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getActivity(), "userId", 0));
        } catch (Exception e) {
            userId = 0;
        }
        loadData();
    }

    private void loadData() {
        CreditListRequest request = new CreditListRequest();
        request.type = listType;
        request.userId = userId;
        // page size
        request.size = 10;
        // The page is sent as it stands, so callers must set it first, as onFooterRefresh and
        // refresh() do.
        request.page = page;
        // 1401: credit list request code
        go(1401, new Pair(Integer.valueOf(1401), request), true, R.string.loading, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fragment_credit_list, null);
        refreshView = (PullToRefreshView) root.findViewById(R.id.pull_to_refresh);
        listView = (ListView) root.findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) root.findViewById(R.id.no_data);
        noDataImage = (ImageView) root.findViewById(R.id.no_data_img);
        noDataText = (TextView) root.findViewById(R.id.no_data_msg);
        // Built once here but added to the list only when onSuccess finds the last page.
        footerView = EmptyViewFactory.createNoMoreDataView(getActivity());
        if (noDataLayout != null) noDataLayout.setOnClickListener(this);
        refreshView.setHeaderEnabled(true);
        refreshView.setFooterEnabled(true);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // The adapter is created only once, so rows already loaded survive when the view is
        // recreated.
        if (adapter == null) {
            adapter = new CreditListAdapter(getActivity());
        }
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number advances before the request is sent; onError steps it back when a
        // load-more fails.
        isLoadingMore = true;
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        items = null;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The reply tag is parsed as an int; only 1401, the tag loadData sets, is handled.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1401:
                isReloading = false;
                // The flag is copied before it is cleared because the branches below must still
                // know whether this reply answered a load-more.
                final boolean loadingMore = isLoadingMore;
                isLoadingMore = false;
                if (noDataLayout != null) noDataLayout.setVisibility(View.GONE);
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();

                CreditListResolver mainResolver = (CreditListResolver) response.getData();
                // A null body or payload clears the rows of a fresh load, so getCount is 0 and the
                // reload state shows; a load-more keeps the rows already listed.
                if (mainResolver == null || mainResolver.re == null) {
                    if (!loadingMore && items != null) {
                        items.clear();
                        adapter.replaceItems(items);
                    }
                    if (!loadingMore && adapter.getCount() <= 0) {
                        showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
                    }
                    break;
                }
                // A positive status counts as success; otherwise the server message is shown as a
                // toast.
                if (mainResolver.status > 0) {
                    // With a positive status and a null list, nothing changes beyond hiding the
                    // empty layout and ending the refresh animations.
                    if (mainResolver.re.list != null) {
                        if (mainResolver.re.list.isEmpty()) {
                            if (!loadingMore && items != null) {
                                items.clear();
                                adapter.replaceItems(items);
                            }
                            if (!loadingMore) {
                                showEmptyState(R.drawable.no_data_icon, getString(R.string.no_datas));
                            }
                        } else {
                            items = mainResolver.re.list;
                            // Page 1 replaces the adapter rows and later pages append, so a reload
                            // never mixes in older rows.
                            if (page == 1) {
                                adapter.replaceItems(items);
                            } else {
                                adapter.appendItems(items);
                            }
                            // total is an Integer, so a null total throws NullPointerException on
                            // unboxing; this catch prints it and leaves the footer as it was.
                            try {
                                // A total of 10 or fewer fits on one page, so footer pulls are
                                // turned off and the break skips the end-of-list footer.
                                if (mainResolver.re.total <= 10) {
                                    refreshView.setFooterEnabled(false);
                                    break;
                                }
                                // Example: with a total of 25, page 2 gives 20 < 25 and more pages
                                // stay available; page 3 gives 30 >= 25, so the no-more footer is
                                // added and footer pulls stop.
                                if ((page * 10) >= mainResolver.re.total) { //到最后一页
                                    listView.addFooterView(footerView, null, false);
                                    hasMore = false;
                                    refreshView.setFooterEnabled(hasMore);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (!loadingMore && adapter.getCount() <= 0) {
                        showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
                    }
                    ToastUtil2.show(getActivity(), mainResolver.msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks let calls arriving before onCreateView, or after a view without these widgets, do
     * nothing. Only the reload icon makes the layout clickable, so onClick can trigger refresh().
     */
    private void showEmptyState(int icon, String text) {
        if (noDataLayout != null && noDataImage != null && adapter != null && noDataText != null) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(icon);
            noDataText.setText(text);
            if (icon == R.drawable.reload) {
                noDataLayout.setClickable(true);
            } else {
                noDataLayout.setClickable(false);
            }
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // When the first page fails there is nothing to page past, so footer pulls are turned off.
        if (page == 1) {
            refreshView.setFooterEnabled(false);
        }
        // The empty state appears only when nothing is listed and the failure came neither from a
        // load-more nor from a reload.
        if (!isLoadingMore && !isReloading && adapter.getCount() <= 0) {//添加到无网络状态页,重新刷新
            showEmptyState(R.drawable.reload, getString(R.string.no_data_reload));
        }
        if (isLoadingMore) {
            // Example: page 2 is listed, a footer pull moves to 3 and fails, and this returns to
            // 2, so the next pull asks for 3 again.
            page--;
            isLoadingMore = false;
        } else {
            // Any other failure puts paging back to page 1 with footer pulls enabled and the end
            // footer removed.
            resetPaging();
        }
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_data) {
            refresh();
        }
    }

    /**
     * When refreshView is null, as before onCreateView, nothing is reset here, including the page
     * number.
     */
    private void resetPaging() {
        if (refreshView != null) {
            page = 1;
            hasMore = true;
            refreshView.setFooterEnabled(true);
            if (footerView != null) {
                // ListView wraps its adapter in a HeaderViewListAdapter when header or footer
                // views are used, so this check guards the removal of the end footer.
                if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                    listView.removeFooterView(footerView);
                }
            }
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Called by CreditTabFragment for every tab. page is set to 1 again because resetPaging skips
     * its reset when the view does not exist yet.
     */
    public void refresh() {
        resetPaging();
        isLoadingMore = false;
        isReloading = true;
        page = 1;
        loadData();
    }
}
