/*
 * Runs a keyword search over distributors and shows the results as a paged list. Tapping the right
 * end of the search box calls reload, which resets the list to page 1 and sends a type 1084
 * request built by loadDistributors from the box's text. onSuccess fills the adapter and decides
 * whether more pages remain, and onError shows a retry view. Pulling up at the footer fetches the
 * next page through onLoadMore; currentPage and isLoadMore carry the paging state between the
 * request and its response. Started with orderKey 1, the screen searches at once and, on an item
 * tap, returns the chosen distributor to its caller instead of opening its details.
 */
package com.norsalor.manage.distributorlist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.manage.distributorlist.adapter.DistributorListAdapter;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.norsalor.manage.distributorlist.bean.DistributorListBean;
import com.norsalor.manage.distributorlist.http.DistributorListRequest;
import com.norsalor.manage.distributorlist.http.DistributorListResolver;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.util.EmptyViewFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DistributorSearchActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {
    public static final Integer STATE_EMPTY = 1;
    public static final Integer STATE_ERROR = 2;
    /**
     * Rows requested per page; onSuccess also compares the server total against it to detect a
     * single-page result.
     */
    private int pageSize = 10;
    private PullToRefreshView refreshView;
    /**
     * One-based page number. onLoadMore increments it before sending, and onError decrements it if
     * that load-more request fails.
     */
    private int currentPage = 1;
    /**
     * When true, onSuccess replaces the adapter's rows instead of appending them; it is reset to
     * false after each response.
     */
    private boolean isReload = false;
    /**
     * Set only by onLoadMore, so that onError keeps the rows already shown and rolls back
     * currentPage.
     */
    private boolean isLoadMore = false;
    private List<Distributor> distributors = new ArrayList<Distributor>();
    private ListView distributorListView;
    private TextView footerView;
    private DistributorListAdapter adapter;
    private EditText searchEditText;
    private ImageView backButton;
    // 1=选择
    private int selectMode = 0;
    /**
     * Passed unchanged as request.sort, while orderBy is passed as request.orderBy; nothing in
     * this class changes either value.
     */
    private Integer sortType = 2;
    private Integer orderBy = 1;

    @Override
    public int getContentViewID() {
        return R.layout.activity_distributor_search;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // initFromIntent must run last because a select-mode reload uses the list view, footer and
        // search box that initViews looks up; run earlier, reading the search text would throw.
        super.onCreateContent(savedInstanceState);
        initBackButton();
        initViews();
        bindListeners();
        initFromIntent();
    }

    private void initFromIntent(){
        // Any value other than 1, including the default 0, is browse mode, where nothing loads
        // until the user taps the search icon.
        selectMode = getIntent().getIntExtra("orderKey", 0);
        if(selectMode == 1){
            reload(true);
        }
    }

    public void reload(boolean isRefresh){
        if(distributorListView != null){
            // Clears the rows and installs a fresh adapter so that a new search starts from an
            // empty list.
            distributorListView.removeAllViewsInLayout();
            adapter = new DistributorListAdapter(DistributorSearchActivity.this, distributors);
            // The footer is added before setAdapter so the ListView wraps the adapter in a
            // HeaderViewListAdapter. finishRefresh removes the footer only when it sees that
            // wrapper, which leaves a clean list with load-more enabled again.
            distributorListView.addFooterView(footerView, null, false);
            distributorListView.setAdapter(adapter);
            finishRefresh();
        }
        // A new search always begins at page 1, whatever page the previous search reached.
        currentPage = 1;
        loadDistributors(currentPage, pageSize, orderBy, sortType, isRefresh, true);
    }

    private void loadDistributors(int currentPage, int pageSize, int orderBy, int sort, boolean isGrey, boolean isShowProgress) {

        int type = 1084;
        DistributorListRequest request = new DistributorListRequest();
        try{
            // The stored userId is read as a String and parsed. If it is not a number, the
            // exception is caught and the request is still sent without userId set.
            request.userId = Long.valueOf((String)SharePreferenceUtil.getAttributeByKey(this, "userId",0));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // With isGrey false the request carries filterType 2; with isGrey true filterType is not
        // set here.
        if(!isGrey){
            request.filterType = 2;
        }
        request.page = currentPage;
        request.pageSize = pageSize;
        request.orderBy = orderBy;
        request.sort = sort;
        // The keyword is trimmed, so an input of only spaces is sent as an empty string.
        request.keyword = searchEditText.getText().toString().trim();
        Pair<Integer, Object> pair = new Pair<Integer, Object>(type, (Object) request);
        // onSuccess handles the response under the same 1084 number.
        go(type, pair, isShowProgress, R.string.loading, false, false);
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 初始化视图
     */
    public void initViews() {
        footerView = EmptyViewFactory.createNoMoreDataView(this);
        refreshView = (PullToRefreshView) findViewById(R.id.ptrefreshviewId);
        refreshView.setFooterRefreshEnabled(true);
        refreshView.setHeaderRefreshEnabled(false);
        searchEditText = (EditText)findViewById(R.id.search_et);
        distributorListView = (ListView) findViewById(R.id.distributor_list);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        /** 绑定条目选中事件 */
        distributorListView.setOnItemClickListener(this);
        searchEditText.setOnTouchListener(searchTouchListener);
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        refreshView.setOnFooterRefreshListener(this);
    }

    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of the compound drawables is the right-hand icon (the order is left, top,
            // right, bottom). Without that icon the listener does nothing and the touch goes on as
            // normal.
            Drawable drawableRight = searchEditText.getCompoundDrawables()[2];
            if (drawableRight == null)
                return false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The tap zone reaches 100 px left of the icon. For example, width 600, right
                // padding 20 and icon width 40 give 600-20-40-100 = 440, so a lift at x > 440
                // searches and any other lift shows the keyboard.
                if (event.getX() > searchEditText.getWidth()
                        - searchEditText.getPaddingRight()
                        - drawableRight.getIntrinsicWidth() -100) {
                    searchEditText.clearFocus();
                    try{
                        hideSoftInput(searchEditText);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Select mode searches with isGrey true, and browse mode with false, which
                    // adds filterType 2.
                    reload(selectMode == 1);
                }else{
                    showSoftInput(searchEditText);
                }
            }
            // Returning false lets the EditText still handle the touch itself, for example to
            // place the cursor.
            return false;
        }
    };

    private void finishRefresh() {
        refreshView.setLoadMoreEnabled(true);
        // The adapter is only wrapped in a HeaderViewListAdapter once a footer has been added, so
        // this check keeps removeFooterView from running on a plain adapter.
        if (footerView != null && distributorListView.getAdapter() instanceof HeaderViewListAdapter) {
            distributorListView.removeFooterView(footerView);
        }
    }

    private void showSoftInput(EditText mEditText) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                mEditText.requestFocus();
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止输入框获取焦点时弹出软键盘
     */
    public void hideSoftInput(EditText et) {
        try {
            // On API 10 and below the input type is set to TYPE_NULL. Newer versions call
            // setShowSoftInputOnFocus(false) through reflection, so focusing the field no longer
            // brings up the keyboard.
            if (Build.VERSION.SDK_INT <= 10) {
                et.setInputType(InputType.TYPE_NULL);
            } else {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        new Class[]{Boolean.TYPE});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(et, new Object[]{false});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // The response tag must be numeric text, since parseInt throws on anything else.
        int type = Integer.parseInt(response.getTag().toString());
        switch (type) {

            case 1084: {
                // Both indicators are stopped whichever gesture started the request.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                DistributorListResolver resolver = (DistributorListResolver) response.getData();
                if (resolver.status > 0) {
                    DistributorListBean distributorListBean = resolver.re;
                    if (distributorListBean != null) {
                        if (isReload) {
                            adapter.setDistributors(distributorListBean.rows);
                        } else {
                            adapter.addDistributors(distributorListBean.rows);
                        }
                        // The empty view appears only when the page returned no rows and the
                        // adapter holds nothing, so an empty last page does not hide rows already
                        // loaded.
                        if (distributorListBean.rows.size() <= 0 && adapter.getDistributors().size() < 1) {
                            if (noDataView != null && noDataImage != null && noDataText != null) {
                                showStateView(STATE_EMPTY);
                            }
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                        }
                        if (distributorListBean.total > 0) {
                            try {
                                // If the total fits in one page, load-more is turned off.
                                // Otherwise, for example with total 25, page 2 gives 20 < 25 and
                                // stays open, while page 3 gives 30 >= 25, which adds the "no
                                // more" footer and stops paging.
                                if (distributorListBean.total <= pageSize) {
                                    refreshView.setLoadMoreEnabled(false);
                                } else {
                                    if (currentPage * pageSize >= distributorListBean.total) {
                                        distributorListView.addFooterView(footerView, null, false);
                                        refreshView.setLoadMoreEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (noDataView != null && noDataImage != null && noDataText != null) {
                            showStateView(STATE_ERROR);
                        }
                        // Concatenating with "" turns a null msg into the string "null", so the
                        // toast always gets a String.
                        String msg = "" + resolver.msg;
                        ToastUtil2.show(this, msg);
                    }
                } else {
                    if (noDataView != null && noDataImage != null && noDataText != null) {
                        showStateView(STATE_ERROR);
                    }
                    ToastUtil2.show(this, resolver.msg);
                }
                if (isReload) {
                    isReload = false;
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Any state other than STATE_ERROR shows the empty view. Only the error view is made
     * clickable, so the retry in onClick is reachable only from it.
     */
    private void showStateView(int state) {
        if (state == STATE_ERROR) {
            noDataView.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
            noDataText.setText(R.string.no_datas);
            noDataView.setClickable(false);
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        if (noDataView != null && noDataImage != null && noDataText != null) {
            // A failed first page shows the error view and empties the list. A failed load-more
            // keeps the rows already on screen.
            if (!isLoadMore) {
                showStateView(STATE_ERROR);
                if (distributorListView != null) {
                    distributorListView.removeAllViewsInLayout();
                    if (adapter != null) {
                        adapter.setDistributors(null);
                    }
                }
            }
        }

        if (isLoadMore) {
            isLoadMore = false;
            // Undoes the increment made in onLoadMore, so the next pull asks for the same page
            // again.
            currentPage--;
        }
        if (isReload) {
            isReload = false;
        }
        // Removes any "no more" footer and re-enables load-more so the user can pull again after
        // an error.
        finishRefresh();
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retries from page 1 with the keyword still in the search box, using the select-mode
            // isGrey rule.
            case R.id.no_data:
                finishRefresh();
                currentPage = 1;
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                loadDistributors(currentPage, pageSize, orderBy, sortType, selectMode == 1, true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Browse mode opens the details screen. A failing or null getDistributor is caught, and
        // the tap is then ignored.
        if(selectMode != 1){
            Intent intent = new Intent(DistributorSearchActivity.this, DistributorInfoActivity.class);
            Distributor distributor = null;
            try{
                distributor = adapter.getDistributor(position);
            }catch(Exception e){
                e.printStackTrace();
            }
            if(distributor != null){
                intent.putExtra("distributorItem", distributor);
                startActivity(intent);
            }
        }else{
            //选择模式：返回所选经销商，不跳转详情
            try{
                // Returns result code 85 with the picked distributor. If getDistributor throws,
                // the exception is caught before finish, so the screen stays open with no result
                // set.
                setResult(85, new Intent().putExtra("distributorItem",adapter.getDistributor(position)));
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // Marks the next response as an append so it adds to the list, and marks the request as
        // load-more so a failure rolls the page back.
        isReload = false;
        isLoadMore = true;
        if(selectMode == 1){
            // The page counter moves forward before the request is sent and is rolled back if
            // it fails. Select mode passes isGrey true, so its requests omit filterType 2.
            loadDistributors(++currentPage, pageSize, orderBy, sortType, true, false);
        }else {
            loadDistributors(++currentPage, pageSize, orderBy, sortType, false, false);
        }
    }
}
