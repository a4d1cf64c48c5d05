/*
 * Lets the user pick a vehicle from a paged list, either the plain listing or a keyword search,
 * then opens the order screen with that vehicle or a vehicle's detail screen. loadVehiclePage and
 * loadSearchPage both send a request through go with tag 1022, and onSuccess merges each returned
 * page into vehicleAdapter. onSuccess replaces the rows after a pull-down and appends them
 * otherwise, and it adds the "no more data" footer on the last page. The paging counters, the
 * isPullDown and isLoadingMore flags and searchCount are shared by the refresh callbacks,
 * onSuccess, onError and the reload tap. Each of these reads or resets them, so the order in which
 * they change matters.
 */
package com.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.car.CarDetailActivity;
import com.app.activity.order.SubscribeOrderActivity;
import com.app.activity.search.VehicleSearchActivity;
import com.app.adapter.VehicleListAdapter2;
import com.app.bean.MemberDetailBean;
import com.app.bean.VehicleListBean;
import com.app.bean.VehicleListItem;
import com.app.bean.request.VehicleListRequest;
import com.app.bean.resolver.LuceneQueryVehicleResolver;
import com.app.bean.resolver.VehicleListResolver;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragment;
import com.app.view.PullToRefreshView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaceOrderChooseCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private Button confirmButton;

    private ListView carListView;
    private View searchTextView;
    private VehicleListAdapter2 vehicleAdapter;
    private TextView footerView;
    private LinearLayout carListTipLayout;
    private MemberDetailBean memberDetail;

    private List<VehicleListItem> vehicleList = new ArrayList<VehicleListItem>();

    private PullToRefreshView refreshView;

    /**
     * Pages are 1-based. pageIndex drives the plain listing and searchPageIndex drives search.
     * Both go back to 1 on pull-down, on an error outside load-more and on the reload tap.
     */
    private int pageIndex = 1;
    private int pageSize = 8;
    private int searchPageIndex = 1;
    private int searchPageSize = 8;

    /**
     * Counts search requests since the last reset. When it is 0, loadSearchPage clears the shown
     * rows and asks for page 1 whatever page it is given.
     */
    private int searchCount = 0;
    /**
     * Set to true only in loadSearchPage and never set back to false in this class. After the
     * first search, pull-down, pull-up and the reload tap all page through the search.
     */
    private boolean isSearching = false;
    private String keyword = "";
    /**
     * Set by a pull-down and cleared only when a non-empty page arrives. While it is set, empty or
     * failed results do not show the no-data view, and onSuccess replaces the rows instead of
     * appending.
     */
    private boolean isPullDown = false;
    /**
     * Set by a pull-up. Cleared when a non-empty page arrives or by onError, which also steps the
     * page counter back. It stops the no-data view from covering rows that are already loaded.
     */
    private boolean isLoadingMore = false;
    /**
     * Mirrors whether pull-up loading is enabled on refreshView. It is turned off only when the
     * last page of two or more has been reached.
     */
    private boolean hasMore = true;

    private Class targetActivityClass;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_place_order_choose_car;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The order matters. initViews must create the views before listeners are bound.
        // readArguments runs before the first load. resetFooterState removes the footer that
        // initViews added, so the first page starts without it.
        initViews();
        bindListeners();
        readArguments();
        resetFooterState();
        loadFirstPage();
    }

    /**
     * Re-enables pull-up and removes the "no more data" footer. The instanceof check limits
     * removal to when the ListView has wrapped its adapter in the header/footer adapter it uses
     * once a footer has been added.
     */
    private void resetFooterState() {
        hasMore = true;
        refreshView.setLoadMoreEnabled(hasMore);
        if (footerView != null && carListView.getAdapter() instanceof HeaderViewListAdapter) {
            carListView.removeFooterView(footerView);
        }
    }

    /**
     * Starts a new keyword search. Setting searchCount to 0 makes loadSearchPage clear the old
     * rows and force page 1, and both counters restart at 1.
     */
    public void searchVehicles(Context context, String keyword) {
        searchCount = 0;
        this.keyword = keyword;
        resetFooterState();
        searchPageIndex = 1;
        pageIndex = 1;
        loadSearchPage(this.keyword, searchPageIndex, true);
    }

    /**
     * Same request as loadVehiclePage plus the keyword, so the results go through the 1022 case of
     * onSuccess. Example: with searchCount 0 and pageIdx 3, the rows are cleared, page 1 is
     * requested and searchCount becomes 1. A later pull-up with searchCount 1 sends its pageIdx
     * unchanged.
     */
    public void loadSearchPage(String keyword, int pageIdx, boolean animShow) {
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);
        isSearching = true;
        if (searchCount == 0) {
            if (vehicleAdapter != null && vehicleAdapter.getItems() != null) {
                vehicleAdapter.getItems().clear();
                vehicleAdapter.notifyDataSetChanged();
            }
            pageIdx = 1;
        }
        searchCount++;

        Integer requestUrl = 1022;
        VehicleListRequest request = new VehicleListRequest();
        request.pageNum = pageIdx;
        request.pageSize = pageSize;
        request.userFor = 2;
        // The department id comes from shared preferences under "deptId", and each request
        // re-reads it.
        request.deptId = (String) SharePreferenceUtil.getAttributeByKey(getActivity(), "deptId", 0);
        Pair urlIdRequest = new Pair(requestUrl, request);

        request.setKeyword(keyword);
        go(1022, urlIdRequest, animShow, R.string.loading, false, false);
    }

    private void readArguments() {
        // getArguments() returns null when the fragment was created without an arguments Bundle,
        // so these reads need one to be set.
        targetActivityClass = (Class) getArguments().getSerializable("targetActivityClass");
        memberDetail = (MemberDetailBean) getArguments().getSerializable("memberDetailBean");
    }

    private void loadFirstPage() {
        loadVehiclePage(pageIndex, true);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        carListView.setOnItemClickListener(this);
        searchTextView.setOnClickListener(this);
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
    }

    private void initViews() {
        confirmButton = (Button) getContentView().findViewById(R.id.okButton);
        carListView = (ListView) getContentView().findViewById(R.id.car_list);
        searchTextView = getContentView().findViewById(R.id.search_text);
        footerView = TagViewHelper.createNoMoreDataView(getActivity());

        refreshView = (PullToRefreshView) getContentView().findViewById(R.id.pTRefreshView);
        refreshView.setPullRefreshEnabled(true);
        carListTipLayout = (LinearLayout) getContentView().findViewById(R.id.car_list_tip);
        // The tip layout stays visible only when the host activity's intent carries a non-zero
        // "type" extra. When the extra is absent it reads as 0.
        if (getActivity().getIntent().getIntExtra("type", 0) == 0) {
            carListTipLayout.setVisibility(View.GONE);
        }

        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        vehicleAdapter = new VehicleListAdapter2(getActivity(), vehicleList, 2, -1);
        // The footer is added before setAdapter, which makes the ListView wrap the adapter.
        // resetFooterState relies on that wrapping and removes the footer again before the first
        // load. Passing false for isSelectable keeps the footer from taking item clicks.
        carListView.addFooterView(footerView, null, false);
        carListView.setAdapter(vehicleAdapter);
    }

    /**
     * Loads one page of the plain listing, without a keyword. The page size is the same pageSize
     * that search uses.
     */
    public void loadVehiclePage(int pageIdx, boolean animShow) {
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);
        Integer requestUrl = 1022;
        VehicleListRequest request = new VehicleListRequest();
        request.pageNum = pageIdx;
        request.pageSize = pageSize;
        request.userFor = 2;
        request.deptId = (String) SharePreferenceUtil.getAttributeByKey(getActivity(), "deptId", 0);
        go(1022, new Pair(requestUrl, request), animShow, R.string.loading, false, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);
        // Dispatches on the numeric response tag. 1022 carries the listing or search results from
        // both load methods, and 1043 is read with a different resolver.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1022:
                VehicleListResolver vlResolver = (VehicleListResolver) response.getData();
                // Only a positive status is treated as success. Otherwise the tappable reload view
                // is shown, except during pull or load-more, and the server message is toasted.
                if (vlResolver.status > 0) {
                    VehicleListBean re = vlResolver.re;

                    if (re != null) {
                        if (vehicleList != null) {
                            vehicleList.clear();
                        }
                        vehicleList = re.getVehicleList();
                        // The no-data view is used only when both the new page and the adapter are
                        // empty. Example: a pull-up that returns 0 rows while rows are shown goes
                        // to the else branch. Nothing is added there, but the footer checks still
                        // run.
                        if (vehicleList.size() <= 0 && vehicleAdapter.getItems().size() <= 0) {
                            if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isPullDown) {
                                noDataView.setVisibility(View.VISIBLE);
                                noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                                noDataText.setText(R.string.no_data_carlist_msg);
                                noDataView.setClickable(false);
                            }
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                            // This break leaves the switch early, so no rows are added and the
                            // last-page footer logic is skipped for an empty result.
                            break;
                        } else {
                            if (vehicleList != null && vehicleList.size() > 0) {
                                if (isPullDown) {
                                    // A pull-down swaps the whole list for page 1. Any other load,
                                    // including the first, appends the page to the rows.
                                    vehicleAdapter.replaceItems(vehicleList);
                                } else {
                                    vehicleAdapter.addItems(vehicleList);
                                }
                                // The flags are cleared only when rows arrived. An empty page
                                // leaves isLoadingMore and isPullDown as they were.
                                isLoadingMore = false;
                                isPullDown = false;
                            }
                            // With one page or none there is nothing to pull up for. Load-more is
                            // turned off without showing the footer.
                            if (re.getTotalPage() <= 1) {
                                refreshView.setLoadMoreEnabled(false);
                            }
                            // The last page is recognised by the active page counter (searchPageIndex
                            // while searching, else pageIndex) equalling totalPage. For example, with
                            // totalPage 3, after two pull-ups it is 3: the footer is shown and
                            // load-more is turned off. A single-page result never gets the footer.
                            if ((isSearching ? searchPageIndex : pageIndex) == re.getTotalPage() && re.getTotalPage() >= 2) {
                                carListView.addFooterView(footerView, null, false);
                                hasMore = false;
                                refreshView.setLoadMoreEnabled(hasMore);
                            }
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                        }
                    } else {
                        // A positive status without a body is handled like a failure: the reload
                        // view is shown and the server message is toasted.
                        if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isPullDown) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.reload);
                            noDataText.setText(R.string.no_data_reload);
                            noDataView.setClickable(true);
                        }
                        ToastUtil2.show(getActivity(), vlResolver.msg);
                    }
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                } else {
                    if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isPullDown) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(R.string.no_data_reload);
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(getActivity(), vlResolver.msg);
                }
                break;
            // Rows are merged the same way as in case 1022, but with no totalPage check, so this
            // path never adds the footer or turns load-more off. A missing body shows the reload
            // view without a toast.
            case 1043:
                LuceneQueryVehicleResolver lQVlResolver = (LuceneQueryVehicleResolver) response.getData();
                if (lQVlResolver.status > 0) {
                    VehicleListBean re = lQVlResolver.re;
                    // Unlike case 1022, the list is cleared before checking whether a body came
                    // back.
                    if (vehicleList != null) {
                        vehicleList.clear();
                    }

                    if (re != null) {
                        vehicleList = re.getVehicleList();
                        if (vehicleList.size() <= 0 && vehicleAdapter.getItems().size() <= 0) {
                            if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isPullDown) {
                                noDataView.setVisibility(View.VISIBLE);
                                noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                                noDataText.setText(R.string.no_data_carlist_msg);
                                noDataView.setClickable(false);
                            }
                            break;
                        } else {
                            if (vehicleList != null && vehicleList.size() > 0) {
                                if (isPullDown) {
                                    vehicleAdapter.replaceItems(vehicleList);
                                } else {
                                    vehicleAdapter.addItems(vehicleList);
                                }
                                isLoadingMore = false;
                                isPullDown = false;
                            }
                        }

                    } else {
                        if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isPullDown) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.reload);
                            noDataText.setText(R.string.no_data_reload);
                            noDataView.setClickable(true);
                        }
                    }
                } else {
                    if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isPullDown) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(R.string.no_data_reload);
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(getActivity(), lQVlResolver.msg);
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        // Network failure shows the tappable reload view (only outside pull/load-more) and resets
        // paging, so the next request starts from page 1. A failed load-more only steps its page
        // counter back, so the same page is asked for again.
        super.onError(response);
        //获取数据失败后，添加默认的界面
        if (noDataView != null && noDataImage != null && noDataText != null && !isLoadingMore && !isPullDown) {
            noDataView.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        }
        // Any failure re-enables pull-up and removes the footer. The next attempt is therefore not
        // blocked by an earlier last-page state.
        resetFooterState();
        // Example: with pageIndex at 2, a pull-up makes it 3 and the request fails. It returns to
        // 2, so the next pull-up asks for page 3 again.
        if (isLoadingMore) {
            if (isSearching) {
                searchPageIndex--;
            } else {
                pageIndex--;
            }
            isLoadingMore = false;
        } else {
            pageIndex = 1;
            searchPageIndex = 1;
        }
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okButton: {
                // Attaches the member details only when the arguments carried them. The order
                // screen opens only when the adapter has a selected vehicle; otherwise the user is
                // asked to pick one.
                Intent intent = new Intent(getActivity(), SubscribeOrderActivity.class);
                if (memberDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberDetailBean", memberDetail);
                    intent.putExtras(bundle);
                }
                if (vehicleAdapter.getSelectedItem() != null) {
                    intent.putExtra("vehicleInfo", vehicleAdapter.getSelectedItem());
                    // The order screen receives a dataSourcesId of 1 alongside the chosen vehicle.
                    intent.putExtra("dataSourcesId", 1);
                    startActivity(intent);
                } else {
                    ToastUtil2.show(getActivity(), getActivity().getString(R.string.please_select_vehicle));
                }
                break;
            }
            // Tapping the reload view restarts from page 1 the search while searching is true,
            // otherwise the plain listing.
            case R.id.no_data:
                resetFooterState();
                pageIndex = 1;
                searchPageIndex = 1;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                if (isSearching) {
                    searchCount = 0;
                    loadSearchPage(keyword, searchPageIndex, true);
                } else {
                    loadVehiclePage(pageIndex, true);
                }
                break;
            case R.id.search_text:
                // Opens the search screen with a sourceData extra of 1. Its result is not read
                // back in this class.
                Intent i = new Intent(getActivity(), VehicleSearchActivity.class);
                i.putExtra("sourceData", 1);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isLoadingMore = true;
        isPullDown = false;
        if (isSearching) {
            loadSearchPage(keyword, ++searchPageIndex, false);
        } else {
            loadVehiclePage(++pageIndex, false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isLoadingMore = false;
        isPullDown = true;
        resetFooterState();
        if (isSearching) {
            searchPageIndex = 1;
            loadSearchPage(keyword, searchPageIndex, false);
        } else {
            pageIndex = 1;
            loadVehiclePage(pageIndex, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CarDetailActivity.class);
        intent.putExtra("vehicleInfo", (Serializable) (vehicleAdapter.getItems().get(position)));
        intent.putExtra("comeFromTag", 1);
        startActivity(intent);
    }
}
