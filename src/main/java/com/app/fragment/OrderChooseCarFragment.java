/*
 * Shows a paged list of vehicles to pick from and passes the chosen one to an activity class
 * supplied in the fragment arguments. loadPage and loadSearchPage both build a VehicleListRequest
 * and send it through go with tag 1022. onSuccess then appends or replaces adapter items and
 * decides whether the pull-up footer stays enabled. The pull-down and pull-up callbacks set the
 * refreshing and loadingMore flags before requesting, and onSuccess and onError read those flags
 * to choose between appending, replacing and showing the empty or reload view. Once searching is
 * true, every later pull and retry goes through the search request with the stored keyword.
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
import com.app.activity.search.VehicleSearchActivity;
import com.app.adapter.VehicleListAdapter2;
import com.app.bean.MemberDetailBean;
import com.app.bean.VehicleListBean;
import com.app.bean.VehicleListItem;
import com.app.bean.request.VehicleListRequest;
import com.app.bean.resolver.LuceneQueryVehicleResolver;
import com.app.bean.resolver.VehicleListResolver;
import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderChooseCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

    private Button confirmButton;
    private ListView carList;

    private PullToRefreshView refreshView;
    /**
     * The "no more data" row, added to the list only when the last page of a multi-page result has
     * loaded; resetListState takes it off again.
     */
    private TextView footerView;
    private View searchView;
    /**
     * Hidden when the host activity's intent has type 0 or no type extra.
     */
    private LinearLayout tipLayout;

    /**
     * Handed to the adapter when it is built; onSuccess clears it and then reassigns it to each
     * response's vehicle list.
     */
    private List<VehicleListItem> vehicles = new ArrayList<>();
    private VehicleListAdapter2 vehicleAdapter;

    /**
     * 页码和页码尺寸
     * */
    private int pageIndex = 1;
    /**
     * Page size sent by both loadPage and loadSearchPage.
     */
    private int pageSize = 8;

    /**
     * 搜索时用到的页码和页码尺寸
     * */
    private int searchPageIndex = 1;
    private int searchPageSize = 8;

    /**
     * 查询请求的数量
     * */
    private int requestCount = 0;

    /**
     * 是否处于搜索状态
     * 正在查询的时候，上拉加载更多走搜索的请求方法
     * */
    private boolean searching = false;

    // 搜索的关键字
    private String keyword = "";

    /**
     * 是否下啦刷新
     * */
    private boolean refreshing = false;

    /**
     * 是否加载更多
     * */
    private boolean loadingMore = false;

    /**
     * 是否有更多的数据
     * */
    //初始化设置有下一页
    private boolean hasMore = true;

    // 父类传递过来的参数
    private Integer sourceType, productLine;

    /**
     * Optional member, put into the target activity's Intent as memberDetailBean when the confirm
     * button is pressed.
     */
    private MemberDetailBean memberDetail;

    /**
     * Read from the targetActivityClass argument; the confirm button builds its Intent with it.
     */
    private Class targetActivity;  // 目标Activity

    @Override
    public int getContentViewID() {
        return R.layout.fragment_place_order_choose_car;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners are bound and before resetListState
        // uses them. Arguments must be read before loadFirstPage, because loadPage branches on
        // sourceType.
        initViews();
        bindListeners();
        readArguments();
        resetListState();
        loadFirstPage();
    }

    private void readArguments(){
        // Missing int arguments default to 1, while a missing class or member argument leaves that
        // field null.
        sourceType = getArguments().getInt("sourceType", 1);
        productLine = getArguments().getInt("productLine", 1);
        targetActivity = (Class)getArguments().getSerializable("targetActivityClass");
        memberDetail = (MemberDetailBean)getArguments().getSerializable("memberDetailBean");
    }

    private void loadFirstPage(){
        // pageIndex is still 1 here, so the first request asks for page 1 and shows the loading
        // dialog.
        loadPage(pageIndex, true);
    }

    private void bindListeners(){
        confirmButton.setOnClickListener(this);
        carList.setOnItemClickListener(this);
        searchView.setOnClickListener(this);
        // noDataView is inherited state that this class does not create, so it is null-checked
        // before use.
        if(noDataView != null){
            noDataView.setOnClickListener(this);
        }
    }

    private void initViews(){
        confirmButton = (Button)getRootView().findViewById(R.id.okButton);
        carList = (ListView)getRootView().findViewById(R.id.car_list);
        searchView = getRootView().findViewById(R.id.search_text);
        refreshView = (PullToRefreshView)getRootView().findViewById(R.id.pTRefreshView);

        footerView = TagViewHelper.createNoMoreDataView(getActivity());

        refreshView.setHeaderRefreshEnabled(true);

        tipLayout = (LinearLayout)getRootView().findViewById(R.id.car_list_tip);

        // getIntExtra returns 0 when the extra is missing, so a host with no type extra also hides
        // the tip.
        boolean isFromCall = getActivity().getIntent().getIntExtra("type",0) == 0;
        if(isFromCall){
            tipLayout.setVisibility(View.GONE);
        }
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);

        vehicleAdapter = new VehicleListAdapter2(getActivity(), vehicles, 2, -1);

        // The footer is added before setAdapter, so the ListView wraps the adapter in a
        // HeaderViewListAdapter, which is what resetListState checks for. Passing false makes the
        // row not selectable.
        carList.addFooterView(footerView, null, false);
        carList.setAdapter(vehicleAdapter);
    }

    private void resetListState(){
        // Puts the list back into its "more pages may follow" state: pull-up is enabled again and
        // the no-more-data footer is removed.
        hasMore = true;
        refreshView.setFooterRefreshEnabled(hasMore);
        if(footerView != null){
            if(carList.getAdapter() instanceof HeaderViewListAdapter){
                carList.removeFooterView(footerView);
            }
        }
    }

    /**
     * 搜索时候的查询方法
     * @param keyWord 搜索关键字
     * */
    public void searchVehicles(Context context, String keyWord){
        // Starts a fresh search. Both page counters go back to 1 and requestCount goes back to 0,
        // so loadSearchPage clears the current items before the first result arrives.
        resetListState();
        searchPageIndex = 1;
        pageIndex = 1;
        requestCount = 0;
        this.keyword = keyWord;
        loadSearchPage(this.keyword,searchPageIndex, true);
    }

    /**
     * 请求车辆列表的方法
     * @param pageIndex 查询的页码
     * */
    public void loadPage(int pageIndex, boolean showDialog){
        if(noDataView != null){
            noDataView.setVisibility(View.GONE);
        }
        // The tag travels with the request in the Pair and returns as the response tag that
        // onSuccess switches on.
        Integer requestTag = 1022;
        VehicleListRequest requestBean = new VehicleListRequest();
        requestBean.pageNum = pageIndex;  //第几页
        requestBean.pageSize = pageSize; //每页显示多少条

        // sourceType 1 asks for userFor 3 and sourceType 2 for userFor 2, both filtered by
        // productLine. Any other value asks for userFor 2 with no productLine set.
        if(sourceType == 1){
            requestBean.userFor = 3;
            requestBean.productLine = productLine;
        }else if(sourceType == 2){
            requestBean.userFor = 2;
            requestBean.productLine = productLine;
        }else{
            requestBean.userFor = 2;
        }
        requestBean.deptId = (String) SharePreferenceUtil.getAttributeByKey(getActivity(), "deptId", 0);
        Pair pairInfo = new Pair(requestTag, requestBean);
        go(1022,pairInfo,showDialog, R.string.loading, false, false);
    }

    /**
     * 搜索时候的请求方法搜索
     * @param keyword 搜索的关键字
     * @param pageIndex 搜索请求的页码
     * @param showDialog 是否需要转菊花
     * */
    public void loadSearchPage(String keyword, int pageIndex, boolean showDialog){
        if(noDataView != null){
            noDataView.setVisibility(View.GONE);
        }

        // Only this method assigns searching, so from here on pulls and retries also come through
        // it.
        searching = true;

        // 当查询的次数只有0次的时候，当查询请求次数为两次的时候不走这里
        if(requestCount == 0){  //查询次数为0的时候，清空上次保存的数据
          // Example: after searchVehicles, or a retry from the reload view, the list is emptied
          // and page 1 is sent. A later pull-down in search mode finds requestCount at 1 or more,
          // so the list is not cleared here; refreshing makes onSuccess replace the items instead.
          if(vehicleAdapter != null && vehicleAdapter.getItems() != null){
              vehicleAdapter.getItems().clear();
              vehicleAdapter.notifyDataSetChanged();
          }
            // 设置页码为1
             pageIndex = 1;
        }
        ++requestCount;  //自增

        Integer requestTag = 1022;
        VehicleListRequest requestBean = new VehicleListRequest();
        requestBean.pageNum = pageIndex;  //第几页
        requestBean.pageSize = pageSize; //每页显示多少条
        //根据不同来源显示不同类型车辆列表
        if(sourceType == 1){
            requestBean.userFor = 3;
            requestBean.productLine = productLine;
        }else if(sourceType == 2){
            requestBean.userFor = 2;
            requestBean.productLine = productLine;
        }else{
            requestBean.userFor = 2;
        }
        requestBean.deptId = (String) SharePreferenceUtil.getAttributeByKey(getActivity(), "deptId", 0);
        Pair pairInfo = new Pair(requestTag, requestBean);
        requestBean.setKeyword(keyword);
        // Search requests reuse tag 1022, so their results are handled by the same branch as plain
        // list pages.
        go(1022,pairInfo,showDialog, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if(noDataView != null){
            noDataView.setVisibility(View.GONE);
        }
        // Tag 1022 covers both the plain pages and the search pages sent from this class.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag){
            case 1022:
                VehicleListResolver vehicleList = (VehicleListResolver)response.getData();
                // A positive status goes on to read the body; zero or below shows the reload view
                // and a toast with msg.
                if(vehicleList.status > 0){
                    VehicleListBean vehicleListBean = vehicleList.re;
                    if(vehicleListBean != null){
                        if(vehicles != null) vehicles.clear();
                        vehicles = vehicleListBean.getVehicleList();
                        // Continues when this page has items or earlier pages are still shown.
                        // Only when both are empty does the else branch show the empty view.
                        if(vehicles.size() > 0 || vehicleAdapter.getItems().size() > 0){
                            if(vehicles != null && vehicles.size() > 0){
                                // A pull-down result replaces the list; any other result is
                                // appended. Example: with two pages of 8 shown, a pull-down
                                // returning 8 items leaves 8, while a pull-up returning 8 leaves
                                // 24.
                                if(refreshing){
                                    vehicleAdapter.replaceItems(vehicles);
                                }else{
                                    vehicleAdapter.addItems(vehicles);
                                }
                                loadingMore = false;
                                refreshing = false;
                            }
                            // One page or none means there is nothing to pull up for.
                            if(vehicleListBean.getTotalPage() <= 1) { //没有
                                refreshView.setFooterRefreshEnabled(false);
                            }

                            //判断是否超过最后一页
                            if(pageIndex == vehicleListBean.getTotalPage() && vehicleListBean.getTotalPage() >= 2) {  //最后一页
                                // Example with totalPage 3: the first load is page 1, and two
                                // pull-ups bring pageIndex to 3. The footer then appears and
                                // pull-up is switched off until resetListState runs.
                                carList.addFooterView(footerView, null, false);
                                hasMore = false;
                                refreshView.setFooterRefreshEnabled(hasMore);
                            }
                            // 结束下拉刷新和上拉加载的状态
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                        }else{
                            //如果两个都为空,则显示无数据，但是如果有一个不为空，就显示有数据就可以
                            if(noDataView != null && noDataIcon != null && noDataText != null){
                                if(loadingMore == false){//如果没有上拉加载更多，则进这里
                                    noDataView.setVisibility(View.VISIBLE);
                                    noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                                    noDataText.setText(R.string.no_data_carlist_msg);
                                    // The empty state is not clickable, so tapping it does not
                                    // retry.
                                    noDataView.setClickable(false);
                                }
                            }
                            refreshing = false;
                            // Leaves the switch here, after stopping the header and footer spinners.
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                            break;
                        }
                    }else{
                        // A positive status with no body is handled like a failure. The tappable
                        // reload view appears unless a pull is in progress, and the server message
                        // is shown.
                        if(noDataView != null && noDataIcon != null && noDataText != null){//显示重新加载
                            if(loadingMore == false && refreshing == false){//如果没有上拉加载更多没有下拉刷新，则进这里
                                noDataView.setVisibility(View.VISIBLE);
                                noDataIcon.setBackgroundResource(R.drawable.reload);
                                noDataText.setText(R.string.no_data_reload);
                                noDataView.setClickable(true);
                            }

                        }
                        ToastUtil2.show(getActivity(), vehicleList.msg);
                    }
                    // Reached after the null-body branch and after a non-empty page; the empty
                    // branch has already stopped the spinners and left the switch.
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                }else{
                    if(noDataView != null && noDataIcon != null && noDataText != null){//显示重新加载
                        if(loadingMore == false && refreshing == false){//如果没有上拉加载更多没有下拉刷新，则进这里
                            noDataView.setVisibility(View.VISIBLE);
                            noDataIcon.setBackgroundResource(R.drawable.reload);
                            noDataText.setText(R.string.no_data_reload);
                            noDataView.setClickable(true);
                        }

                    }
                    ToastUtil2.show(getActivity(), vehicleList.msg);
                }
                break;
            // Results under tag 1043 go through the same add-or-replace step, but this branch
            // changes neither the footer nor hasMore.
            case 1043:
                LuceneQueryVehicleResolver resolver = (LuceneQueryVehicleResolver)response.getData();
                if(resolver.status > 0){
                    VehicleListBean vehicleListBean = resolver.re;
                    if(vehicles != null) vehicles.clear();
                    if(vehicleListBean != null){
                        vehicles = vehicleListBean.getVehicleList();
                        if(vehicles.size() > 0 || vehicleAdapter.getItems().size() > 0){
                            if(vehicles != null && vehicles.size() > 0){
                                if(refreshing){
                                    vehicleAdapter.replaceItems(vehicles);
                                }else{
                                    vehicleAdapter.addItems(vehicles);
                                }
                                loadingMore = false;
                                refreshing = false;
                            }
                        }else{
                            //如果两个都为空,则显示无数据，但是如果有一个不为空，就显示有数据就可以
                            if(noDataView != null && noDataIcon != null && noDataText != null){
                                if(loadingMore == false && refreshing == false){//如果没有上拉加载更多没有下拉刷新，则进这里
                                    noDataView.setVisibility(View.VISIBLE);
                                    noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                                    noDataText.setText(R.string.no_data_carlist_msg);
                                    noDataView.setClickable(false);
                                }
                            }
                            break;
                        }
                    }else{
                        if(noDataView != null && noDataIcon != null && noDataText != null){//显示重新加载
                            if(loadingMore == false && refreshing == false){//如果没有上拉加载更多没有下拉刷新，则进这里
                                noDataView.setVisibility(View.VISIBLE);
                                noDataIcon.setBackgroundResource(R.drawable.reload);
                                noDataText.setText(R.string.no_data_reload);
                                noDataView.setClickable(true);
                            }

                        }
                    }
                }else{
                    if(noDataView != null && noDataIcon != null && noDataText != null){//显示重新加载
                        if(loadingMore == false && refreshing == false){//如果没有上拉加载更多没有下拉刷新，则进这里
                            noDataView.setVisibility(View.VISIBLE);
                            noDataIcon.setBackgroundResource(R.drawable.reload);
                            noDataText.setText(R.string.no_data_reload);
                            noDataView.setClickable(true);
                        }

                    }
                    ToastUtil2.show(getActivity(), resolver.msg);
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // The reload view covers the screen only for a first load or a retry; a failed pull leaves
        // the current list visible.
        if(noDataView != null && noDataIcon != null && noDataText != null){//显示重新加载
            if(loadingMore == false && refreshing == false){//如果没有上拉加载更多没有下拉刷新，则进这里
                noDataView.setVisibility(View.VISIBLE);
                noDataIcon.setBackgroundResource(R.drawable.reload);
                noDataText.setText(R.string.no_data_reload);
                noDataView.setClickable(true);
            }

        }
        // A failed load-more steps back one page so the same page is asked for again; any other
        // failed request resets paging to page 1. The footer is removed in both cases.
        resetListState();
        if(loadingMore){
            if(searching){
                searchPageIndex--;
            }else{
                pageIndex--;
            }
            loadingMore = false;
        }else{
            pageIndex = 1;  //错误的时候，页码自动恢复为1
        }
        // Both spinners are stopped, whichever pull started the request.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.okButton:
                // The Intent is built before the selection check but is started only when a
                // vehicle is selected.
                Intent intent = new Intent(getActivity(), targetActivity);
                if(memberDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberDetailBean", memberDetail);
                    intent.putExtras(bundle);
                }
                if(vehicleAdapter.getSelectedItem() != null) {
                    // The selected item goes under both vehicleInfo and vehicleList, with
                    // dataSourcesId 1, for the target activity to read.
                    intent.putExtra("vehicleInfo", vehicleAdapter.getSelectedItem());
                    intent.putExtra("vehicleList", vehicleAdapter.getSelectedItem());
                    intent.putExtra("dataSourcesId", 1);
                    startActivity(intent);
                }else{
                    ToastUtil2.show(getActivity(), getActivity().getString(R.string.please_select_vehicle));
                }
                break;
            case R.id.search_text:
                // Logs an analytics event, then opens the search screen with this fragment's
                // productLine and sourceType and with sourceData 3.
                MobclickAgent.onEvent(getActivity(), "CAR_SEARCH_BTN");
                Intent searchIntent = new Intent(getActivity(), VehicleSearchActivity.class);
                searchIntent.putExtra("sourceData", 3);
                searchIntent.putExtra("productLine", productLine);
                searchIntent.putExtra("sourceType", sourceType);
                startActivity(searchIntent);
                break;
            // A retry uses the search request while searching is true, otherwise the plain list request.
            case R.id.no_data: //点击后重新请求
                // The retry starts over from page 1 in whichever mode is active; for a search,
                // requestCount 0 makes loadSearchPage clear the old items first.
                resetListState();
                pageIndex = 1;
                searchPageIndex = 1;
	            if(noDataView != null){
		            noDataView.setVisibility(View.GONE);
	            }
                if(searching){
                    requestCount = 0;
                    loadSearchPage(keyword, searchPageIndex, true);
                }else{
                    loadPage(pageIndex, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView v) {
        // The counter is pre-incremented before the request, so the first pull-up asks for page 2.
        // onError steps it back if that request fails.
        loadingMore = true;
        refreshing = false;
        if(searching){
            loadSearchPage(keyword, ++searchPageIndex, false);
        }else{
            loadPage(++pageIndex, false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView v) {
        loadingMore = false;
        // With refreshing true, onSuccess replaces the items instead of appending them.
        refreshing = true;

        resetListState();

        // pageIndex is reset in both modes, but requestCount is left as it is, so in search mode
        // the list is not cleared before the replacement page arrives.
        pageIndex = 1;

        if(searching){
            searchPageIndex = 1;
            loadSearchPage(keyword, searchPageIndex, false);
        }else{
            pageIndex = 1;
            loadPage(pageIndex, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        MobclickAgent.onEvent(getActivity(), "LOOK_CAR_INFO");
        Intent intent = new Intent(getActivity(), CarDetailActivity.class);
        // The footer is not selectable, so position indexes the adapter's items directly.
        intent.putExtra("vehicleInfo", (Serializable) vehicleAdapter.getItems().get(position));
        intent.putExtra("comeFromTag", 1);
        startActivity(intent);
    }
}
