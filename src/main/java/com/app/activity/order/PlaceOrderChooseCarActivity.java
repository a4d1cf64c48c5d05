/*
 * Lets the user pick a vehicle from a paged server list, then passes the choice to a target screen
 * along with order details taken from the launching intent. onCreateContent reads the intent
 * extras, wires the views and listeners, and requests page 1. loadVehicleList and
 * searchVehicleList build the same tag-1022 request, differing only in the keyword; onSuccess or
 * onError handle the reply. Pull-down resets paging to page 1 and replaces the items, while
 * pull-up advances the active page counter and appends; a failed load-more steps that counter
 * back. Keyword searches arrive through onNewIntent and switch paging from currentPage to
 * searchPage.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.app.bean.resolver.VehicleListResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaceOrderChooseCarActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private Button okButton;// 确定
    private ListView carListView;// 车辆列表ListView
    private PullToRefreshView refreshView;// 下拉刷新控件
    private TextView footerView; // 列表底部提示控件
    /**
     * Reassigned in onSuccess to the page list from each response; the rows on screen are reached
     * through vehicleAdapter.getItems().
     */
    private List<VehicleListItem> vehicleList=new ArrayList<VehicleListItem>(); // 没选择之前的车辆列表
    /**
     * Replaced in initIntentData by the "selectVehicleList" extra and handed to the adapter
     * together with the page items.
     */
    private List<VehicleListItem> selectedVehicleList=new ArrayList<VehicleListItem>(); // 已被选择车辆列表
    private VehicleListAdapter2 vehicleAdapter; // 车辆列表适配器
    /**
     * Shared by plain and keyword requests, so both page the same way.
     */
    private int pageSize=10;// 默认每页加载多少数据
    private int currentPage=1;// 当前加载第几页
    private Class targetActivityClass;// 目标跳转Activity的class
    private Integer jumpType=0;// 跳转类型
    private Integer productLine;// 产品线
    private LinearLayout carListTip;// 车辆列表提示布局
    private String keyWord ="";// 输入框关键字
    private TextView searchText; // 搜索输入框
    private MemberDetailBean memberDetailBean;
    private String modelId;  //车型ID
    private int searchPage=1;// 当前关键字搜索页数
    private int loadMoreCount=8;// 每次加载更多条数
    /**
     * When 0, the next searchVehicleList call starts a fresh search: it clears the shown rows and
     * forces page 1. Each call increments it, so later calls use the page they are given.
     */
    private int searchCount=0;// 搜索加载次数
    /**
     * Set in searchVehicleList and not cleared in this class. After one search, every pull gesture
     * pages by searchPage, and onSuccess compares searchPage with the total page count.
     */
    private boolean isKeywordSearch=false;// 是否为根据关键字搜索
    /**
     * isRefresh and isLoadMore keep the no-data layout hidden during pull gestures; onSuccess
     * clears both after a non-empty page.
     */
    private boolean isRefresh=false;// 是否为刷新
    private boolean isLoadMore=false;// 是否为加载更多
    private boolean canLoadMore=true;// 是否可加载更多
    /**
     * Stays empty unless jumpType is 3 and the "isStrage" extra exists; the value "1" makes the
     * down-payment and monthly-text extras be read and forwarded.
     */
    private String isStorage ="";// 是否现车1-是
    private String firstRate; //首付比例
    private String monthlyText;
    private int bookOrderId ;//订单Id

    public String promotionId; //促销活动ID
    public String promotionType; //促销活动类型
    public String promotionName; //促销活动名称
    public String promotionMoney; //优惠金额
    /**
     * Read with default 0x202; only 0x201 makes the four promotion extras be read here and
     * forwarded in onClick.
     */
    public int isPromotion; //是否设置促销
    public String vehicleTax; //购车税

    protected String getPageTitle() {
        return getString(R.string.choosecar_title);
    }

    @Override
	public int getContentViewID() {
		return R.layout.activity_order_first_step;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setTitleText(getPageTitle());
        initIntentData();
        initViews();
        initListeners();
        // Removes the footer that initViews just attached, so a fresh list shows no end marker
        // until the last page arrives.
        resetFooter();
        loadFirstPage();
	}

    /**
     * Re-enables pull-up and detaches the no-more-data footer. Removal is tried only when the
     * adapter is a HeaderViewListAdapter, the wrapper ListView uses once a footer has been added.
     */
    private void resetFooter() {
        canLoadMore = true;
        refreshView.setLoadMoreEnabled(canLoadMore);
        if (footerView != null && carListView.getAdapter() instanceof HeaderViewListAdapter) {
            carListView.removeFooterView(footerView);
        }
    }

    /**
     * Only jumpType 3 reads the order context (model filter, booking id, stock flag, promotion and
     * tax). onClick forwards the same extras under the same spelled keys ("isStrage",
     * "monthytext"), so any key renamed here must also be renamed there. productLine defaults to
     * 1.
     */
    private void initIntentData() {
        targetActivityClass = (Class) getIntent().getSerializableExtra("targetActivityClass");
        selectedVehicleList = (List<VehicleListItem>) getIntent().getSerializableExtra("selectVehicleList");
        memberDetailBean = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
        jumpType = getIntent().getIntExtra("jumpType", 0);
        productLine = getIntent().getIntExtra("productLine", 1);
        if(jumpType==3){
            modelId=getIntent().getStringExtra("modelId");
            if(getIntent().getStringExtra("isStrage") !=null){
                isStorage= getIntent().getStringExtra("isStrage");
            }
            bookOrderId = getIntent().getIntExtra("bookOrderId", 0);
            if("1".equals(isStorage)){
                firstRate = getIntent().getStringExtra("firstrate");
                monthlyText = getIntent().getStringExtra("monthytext");
            }
            isPromotion = getIntent().getIntExtra("Ispromotion", 0x202);
            if(isPromotion==0x201){
                promotionId = getIntent().getStringExtra("promotionId");
                promotionType = getIntent().getStringExtra("promotionType");
                promotionName = getIntent().getStringExtra("promotionName");
                promotionMoney = getIntent().getStringExtra("promotionMoney");
            }
            vehicleTax = getIntent().getStringExtra("vehicleTax");
        }
    }

    private void loadFirstPage() {
        loadVehicleList(currentPage, true);
    }

    private void initListeners() {
        okButton.setOnClickListener(PlaceOrderChooseCarActivity.this);// 确定选择车辆
        searchText.setOnClickListener(PlaceOrderChooseCarActivity.this);// 跳转到搜索车辆界面
        carListView.setOnItemClickListener(PlaceOrderChooseCarActivity.this);// 选择车辆
        // The no-data layout is optional, so its listener is attached only when it exists.
        if (noDataLayout!= null)
            noDataLayout.setOnClickListener(PlaceOrderChooseCarActivity.this);
    }

    private void initViews() {
        okButton = (Button) findViewById(R.id.okButton);
        carListView = (ListView) findViewById(R.id.car_list);
        refreshView = (PullToRefreshView) findViewById(R.id.pTRefreshView);
        refreshView.setRefreshEnabled(true);
        footerView = TagViewHelper.createNoMoreDataView(this);
        searchText = (TextView) findViewById(R.id.et_search);
        carListTip = (LinearLayout) findViewById(R.id.car_list_tip);
        // A missing or 0 "type" extra hides the tip strip above the list.
        if (getIntent().getIntExtra("type", 0) == 0) {
            carListTip.setVisibility(View.GONE);
        }
        refreshView.setOnFooterRefreshListener((PullToRefreshView.OnFooterRefreshListener) PlaceOrderChooseCarActivity.this);
        refreshView.setOnHeaderRefreshListener((PullToRefreshView.OnHeaderRefreshListener) PlaceOrderChooseCarActivity.this);
        vehicleAdapter = new VehicleListAdapter2(PlaceOrderChooseCarActivity.this, vehicleList,selectedVehicleList, 2);
        // Added before setAdapter and marked not selectable, so the ListView wraps the adapter,
        // which is the case resetFooter checks for.
        carListView.addFooterView(footerView, null, false);
        carListView.setAdapter(vehicleAdapter);
    }

    /**
     * jumpType chooses the filters. 1 sends userFor 3 with productLine; 3 sends userFor 3 plus
     * modelId when one is set; 4 sends userFor 2 with productLine; anything else sends userFor 2
     * alone. Example: jumpType 4 with productLine 1 requests userFor 2, productLine 1.
     */
    public void loadVehicleList(int pageNum,boolean showDialog){
        if(noDataLayout!=null){
            noDataLayout.setVisibility(View.GONE);
        }
        Integer opType = 1022;
        VehicleListRequest request = new VehicleListRequest();
        request.pageNum = pageNum;
        request.pageSize = pageSize;
        if(jumpType != null && jumpType==1){
            request.userFor = 3;
            request.productLine = productLine;
        } else if(jumpType == 3){
            request.userFor = 3;
            if(!StringUtil.isEmpty(modelId)){
                request.modelId = modelId;
            }
        } else if(jumpType == 4){
            request.productLine = productLine;
            request.userFor = 2;
        } else {
            request.userFor = 2;
        }
        // The department id comes from shared preferences and is cast to String, so it must have
        // been stored as a String.
        request.deptId=(String)SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
        // Tag 1022 is the value onSuccess switches on. The pair carries the same op code to the
        // request layer.
        go(1022,new Pair(opType, request),showDialog, R.string.loading,false,false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetFooter();
        currentPage = 1;
        keyWord = intent.getStringExtra("keyWord");
        if(!TextUtils.isEmpty(keyWord)){
            searchCount = 0;
            searchPage = 1;
            // searchCount 0 forces the request to page 1 and clears the old items first.
            searchVehicleList(keyWord, searchPage, true);
        }
    }

    /**
     * Builds the same filters as loadVehicleList and adds the keyword. On the first call of a
     * search it wipes the shown rows and forces page 1; later calls, such as pull-up with
     * searchPage 2, request the given page so its rows are appended.
     */
    public void searchVehicleList(String keyWord,int pageNum,boolean showDialog) {
        if(noDataLayout!=null){
            noDataLayout.setVisibility(View.GONE);
        }
        isKeywordSearch = true;
        if (searchCount == 0) {
            if (vehicleAdapter!= null && vehicleAdapter.getItems()!=null) {
                vehicleAdapter.getItems().clear();//清除之前数据
                vehicleAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
        }
        searchCount++;
        Integer opType = 1022;
        VehicleListRequest request = new VehicleListRequest();
        request.pageNum = pageNum;
        request.pageSize = pageSize;
        if(jumpType != null && jumpType==1){
            request.userFor = 3;
            request.productLine = productLine;
        } else if(jumpType == 3){
            request.userFor = 3;
            if(!StringUtil.isEmpty(modelId)){
                request.modelId = modelId;
            }
        } else if(jumpType == 4){
            request.productLine = productLine;
            request.userFor = 2;
        } else{
            request.userFor = 2;
        }
        request.setKeyword(keyWord);//关键字
        request.deptId=(String)SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
        go(1022,new Pair(opType, request),showDialog, R.string.loading,false,false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if(noDataLayout!=null){
            noDataLayout.setVisibility(View.GONE);
        }
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1022: // 车型列表
                VehicleListResolver resolver = (VehicleListResolver) response.getData();
                if (resolver.status > 0) {
                    VehicleListBean re = resolver.re;
                    if (re != null) {
                        // The previous page reference is cleared and swapped for the new page; the
                        // adapter keeps its own accumulated rows.
                        if(vehicleList!=null)vehicleList.clear();
                        vehicleList = re.getVehicleList();
                        // Shows the empty state only when both the new page and the rows already
                        // shown are empty. During pull gestures the layout stays hidden and only
                        // the spinners stop.
                        if (vehicleList.size() <= 0&&vehicleAdapter.getItems().size()<=0) {
                        	if(noDataLayout!=null&&noDataImage!=null&&noDataText!=null){
    							if(!isLoadMore&&!isRefresh){
    								noDataLayout .setVisibility(View.VISIBLE);
    								noDataImage.setBackgroundResource(R.drawable.no_data_icon);
    								noDataText.setText(R.string.no_data_carlist_msg);
    								noDataLayout.setClickable(false);
    							}
                            }
                            // Needed here because the break below leaves the switch before the
                            // completion calls at the end of the case.
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                            break;
                        } else {
                            if (vehicleList != null && vehicleList.size() > 0) {
                                // Pull-down replaces the rows with page 1. The first load, a
                                // load-more and the first page of a new search (after its clear)
                                // append.
                                if(isRefresh){
                                    vehicleAdapter.replaceItems(vehicleList);
                                } else{
                                    vehicleAdapter.addItems(vehicleList);
                                }
                                isLoadMore = false;
                                isRefresh = false;
                            }
                            // A single-page result only disables pull-up; the footer is added only
                            // on the multi-page branch below.
                            if(re.getTotalPage()<=1) {
                                refreshView.setLoadMoreEnabled(false);
                            }
                            // Compares the active counter with the total. For example, totalPage 3
                            // with currentPage 3 adds the footer and disables pull-up, while
                            // currentPage 2 leaves pull-up on. With totalPage 1 this is skipped
                            // because of the check above.
                            if ((isKeywordSearch ? searchPage : currentPage) == re.getTotalPage()&&re.getTotalPage()>=2) {
                                carListView.addFooterView(footerView, null, false);
                                canLoadMore = false;
                                refreshView.setLoadMoreEnabled(canLoadMore);
                            }
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                        }
                    }
                } else {
                	// A status of 0 or less makes the no-data layout clickable for reload, unless
                	// a gesture is running, then shows the server message.
                	if(noDataLayout!=null&&noDataImage!=null&&noDataText!=null){
						if(!isLoadMore&&!isRefresh){
							noDataLayout.setVisibility(View.VISIBLE);
		                    noDataImage.setBackgroundResource(R.drawable.reload);
		                    noDataText.setText(R.string.no_data_reload);
		                    noDataLayout.setClickable(true);
						}
                    }
                    ToastUtil2.show(PlaceOrderChooseCarActivity.this,resolver.msg);
                    rollbackLoadMorePage();
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        if(noDataLayout!=null&&noDataImage!=null&&noDataText!=null){
            if(!isLoadMore&&!isRefresh){
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setBackgroundResource(R.drawable.reload);
                noDataText.setText(R.string.no_data_reload);
                noDataLayout.setClickable(true);
            }
        }
        resetFooter();
        rollbackLoadMorePage();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    /**
     * Only onFooterRefresh advances a counter before sending, so only a failed load-more is
     * undone. Example: currentPage 3 fails and returns to 2, so the next pull-up asks for page 3
     * again. Refreshes and first loads have already set the counter to 1.
     */
    private void rollbackLoadMorePage() {
        if (!isLoadMore) {
            return;
        }
        if (isKeywordSearch) {
            searchPage--;
        } else {
            currentPage--;
        }
        isLoadMore = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okButton://确认
                // Without a target class the button does nothing. Without a selection, a toast
                // appears and the break keeps the user on this screen.
                if (targetActivityClass != null) {
                    Intent intent = new Intent(PlaceOrderChooseCarActivity.this, targetActivityClass);
                    // If the target is already in the back stack, the activities above it are
                    // finished and it receives this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if(vehicleAdapter!=null&&vehicleAdapter.getSelectedItem()!= null){
                        intent.putExtra("vehicleList", vehicleAdapter.getSelectedItem());//选择车辆列表
                    }else {
                        ToastUtil2.show(this, getString(R.string.choosecar_selectcar));
                        break;
                    }
                    // The same selection is also sent as "vehicleInfo", so the target can read
                    // either key.
                    intent.putExtra("vehicleInfo", vehicleAdapter.getSelectedItem());
                    intent.putExtra("dataSourcesId", 1);
                    if(memberDetailBean!=null){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberDetailBean", memberDetailBean);
                        intent.putExtras(bundle);
                    }
                    // Forwards the order context read in initIntentData under the same keys and
                    // adds opType 3. The promotion flag is always sent so the target can tell the
                    // two cases apart.
                    if(jumpType == 3){
                        intent.putExtra("isStrage", isStorage);
                        intent.putExtra("opType", 3);
                        intent.putExtra("bookOrderId", bookOrderId);
                        if("1".equals(isStorage)){
                            intent.putExtra("firstrate", firstRate);
                            intent.putExtra("monthytext", monthlyText);
                        }
                        if(isPromotion==0x201){
                            intent.putExtra("promotionId",promotionId);
                            intent.putExtra("promotionMoney",promotionMoney);
                            intent.putExtra("promotionName",promotionName);
                            intent.putExtra("promotionType",promotionType);
                            intent.putExtra("Ispromotion", 0x201);
                        }else{
                            intent.putExtra("Ispromotion", 0x202);
                        }
                        if(vehicleTax!=null) intent.putExtra("vehicleTax", vehicleTax);
                    }
                    startActivity(intent);
                    // Removes this picker, so Back from the target does not return here.
                    finish();
                }
                break;
            case R.id.et_search:// 搜索
                // Records an analytics event before opening the search screen, which can bring
                // this activity back through onNewIntent with a keyword.
                MobclickAgent.onEvent(PlaceOrderChooseCarActivity.this, "CAR_SEARCH_BTN");
                Intent in = new Intent(PlaceOrderChooseCarActivity.this,VehicleSearchActivity.class);
                in.putExtra("sourceData", 2);
                startActivity(in);
                break;
            // The layout becomes clickable only in the reload state. A click restarts plain paging
            // from page 1 with the loading dialog shown.
            case R.id.no_data:
                resetFooter();
                currentPage = 1;
                if(noDataLayout!=null){
                    noDataLayout.setVisibility(View.GONE);
                }
                loadVehicleList(currentPage, true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(PlaceOrderChooseCarActivity.this, "LOOK_CAR_INFO");
        Intent intent = new Intent(this, CarDetailActivity.class);
        intent.putExtra("comeFromTag", 1);
        // The position indexes the adapter rows directly; the footer was added as not selectable.
        intent.putExtra("vehicleInfo",(Serializable) vehicleAdapter.getItems().get(position));
        startActivity(intent);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isLoadMore = true;
        isRefresh = false;
        if(isKeywordSearch){
            searchPage++;
            searchVehicleList(keyWord,searchPage,false);
        }else{
            currentPage++;
            loadVehicleList(currentPage, false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        resetFooter();
        isLoadMore = false;
        isRefresh = true;
        if(isKeywordSearch){
            searchPage = 1;
            searchVehicleList(keyWord,searchPage,false);
        } else {
            currentPage = 1;
            loadVehicleList(currentPage, false);
        }
    }

}
