/*
 * Lets the user pick a warehouse and then a storage position in a right-hand drawer, and returns
 * both to the caller. onCreate runs initViews, setListeners and loadWareHouses in order, and the
 * warehouse request is sent tagged 2007 so that onSuccess and onError can route its reply.
 * Clicking a warehouse stores it in selectedWareHouse and fills the drawer locally with a single
 * "all" position, without sending a request. The 2008 branch fills the drawer from a position list
 * when such a reply arrives. Choosing a position returns both choices and finishes, and the drawer
 * is locked closed except while the code has opened it.
 */
package com.evvoto.inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.inventory.adapter.ShelvesSelectAdapter;
import com.evvoto.inventory.adapter.WareHouseSelectAdapter;
import com.evvoto.inventory.http.bean.ShelvesBean;
import com.evvoto.inventory.http.bean.ShelvesItemBean;
import com.evvoto.inventory.http.bean.WareHouseBean;
import com.evvoto.inventory.http.bean.WareHouseItemBean;
import com.evvoto.inventory.http.request.WareHourseRequest;
import com.evvoto.inventory.http.resolver.ShevesResolver;
import com.evvoto.inventory.http.resolver.WareHourseResolver;
import com.evvoto.inventory.view.InventoryCommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择仓库的界面
 */
public class SelectWareHouseActivity extends BaseActivity implements View.OnClickListener {

    private InventoryCommonTitleBar titleBar;
    private InventoryCommonTitleBar shelvesTitleBar;
    /**
     * Main warehouse list (R.id.list_view). The drawer's position list uses R.id.listview.
     */
    private ListView warehouseListView;
    private ListView shelvesListView;

    // 判断无数据界面的布局
    private RelativeLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataMessage;
    /**
     * Panel for position results, set through showNoDataState. noDataLayout covers the warehouse
     * list and retries loadWareHouses.
     */
    private RelativeLayout notDataLayout;
    private TextView notDataMessage;
    private ImageView notDataImage;

    private WareHouseSelectAdapter warehouseAdapter;
    private ShelvesSelectAdapter shelvesAdapter;
    private DrawerLayout drawerLayout;
    /**
     * Warehouse last clicked, null until then. It is returned with the chosen position.
     */
    private WareHouseItemBean selectedWareHouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ware_hourse);
        // Keep this order, because the listeners need the views and adapters from initViews, and
        // the warehouse reply updates those views.
        initViews();
        setListeners();
        loadWareHouses();
    }

    private void initViews() {
        // 设置无数据界面的布局
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        noDataLayout.setOnClickListener(this);
        noDataImage = (ImageView) findViewById(R.id.no_data_img);
        noDataMessage = (TextView) findViewById(R.id.no_data_msg);
        notDataLayout = (RelativeLayout) findViewById(R.id.not_data_layout);
        notDataLayout.setOnClickListener(this);
        notDataImage = (ImageView) findViewById(R.id.not_data_img);
        notDataMessage = (TextView) findViewById(R.id.not_data_msg);

        // 公用topbar
        titleBar = (InventoryCommonTitleBar) findViewById(R.id.title_bar);
        warehouseListView = (ListView) findViewById(R.id.list_view);
        shelvesListView = (ListView) findViewById(R.id.listview);
        shelvesAdapter = new ShelvesSelectAdapter(this);
        shelvesListView.setAdapter(shelvesAdapter);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 禁止手动打开，只能通过编程方式操作
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        shelvesTitleBar = (InventoryCommonTitleBar) findViewById(R.id.shelves_title_bar);
        warehouseAdapter = new WareHouseSelectAdapter(this);
        warehouseListView.setAdapter(warehouseAdapter);
    }

    private void setListeners() {
        noDataLayout.setOnClickListener(this);
        warehouseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is cast to WareHouseItemBean, and its storehouseName titles the
                // drawer.
                selectedWareHouse = (WareHouseItemBean) warehouseAdapter.getItem(position);
                shelvesTitleBar.setTitle(selectedWareHouse.storehouseName);
                // 货位列表目前只展示一个"全部"项

                List<ShelvesItemBean> pList = new ArrayList<ShelvesItemBean>();
                ShelvesItemBean item1 = new ShelvesItemBean();
                item1.positionName = SelectWareHouseActivity.this
                        .getString(R.string.ucarss_inventory_all);
                item1.isAll = true;
                pList.add(item1);
                shelvesAdapter.clearData();
                shelvesAdapter.addItems(pList);

                // Unlocks before openDrawer, and onDrawerClosed locks the drawer again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // 货架选择
        shelvesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // 返回给上个界面数据
                Intent intent = new Intent();
                // The caller receives result code 123 with the "shelves" extra (the clicked
                // position, cast to Serializable) and the "warehourse" extra.
                intent.putExtra("shelves", (Serializable) shelvesAdapter.getItem(position));
                intent.putExtra("warehourse", selectedWareHouse);
                SelectWareHouseActivity.this.setResult(123,
                        intent);
                SelectWareHouseActivity.this.finish();
            }
        });

        // 设置公用topbar的回调函数
        titleBar.setOnTitleBarClickListener(new InventoryCommonTitleBar.TitleBarClickListener() {

            @Override
            public void onBackClick(View v) {
                SelectWareHouseActivity.this.finish();
            }

            @Override
            public void onActionClick(View v) {

            }
        });
        // 货位抽屉titlebar
        shelvesTitleBar.setOnTitleBarClickListener(new InventoryCommonTitleBar.TitleBarClickListener() {

            @Override
            public void onBackClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onActionClick(View v) {

            }
        });
        // 货位列表抽屉监听
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Relocks on each close, so only a new warehouse click reopens the drawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    /**
     * 获取仓库列表数据
     */
    private void loadWareHouses() {
        // Empties the list before each request, so a retry from the reload panel starts from a
        // blank list.
        warehouseAdapter.clearData();
        WareHourseRequest request = new WareHourseRequest();
        try {
            // An empty deptId is sent as null. Any exception while reading, casting or parsing
            // returns without sending a request.
            String deptId = (String) SharePreferenceUtil.getAttributeByKey(
                    getApplicationContext(), "deptId", 0);
            if (!StringUtil.isEmpty(deptId)) {
                request.deptId = Long.valueOf(deptId);
            } else {
                request.deptId = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Tag 2007 routes the reply to the warehouse branches of onSuccess and onError.
        go(2007, new Pair(
                2007, request), true, R.string.loading,
                false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
            case 2007:
                WareHourseResolver wareHourseResolver = (WareHourseResolver) response.getData();
                // status > 0 first hides the panel. A null re then shows the clickable reload
                // panel, and an empty list shows the empty panel, which is not clickable.
                if (wareHourseResolver.status > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    WareHouseBean bean = wareHourseResolver.re;
                    if (bean != null) {

                        if (bean.storehouseList != null && bean.storehouseList.size() > 0) {
                            // 设置仓库列表数据
                            warehouseAdapter.clearData();
                            // Clears again so a reply landing on a filled list replaces it rather
                            // than appending.
                            warehouseAdapter.addItems(bean.storehouseList);
                        } else {
                            if (noDataLayout != null && noDataImage != null && noDataMessage != null
                                    && drawerLayout != null) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataImage.setBackgroundResource(R.drawable.no_data_icon);

                                noDataLayout.setBackgroundColor(this.getResources().getColor(
                                        R.color.ucarss_bg_gray));
                                noDataMessage.setText(R.string.no_datas);
                                noDataLayout.setClickable(false);
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            }
                        }
                    } else {
                        if (noDataLayout != null && noDataImage != null && noDataMessage != null
                                && drawerLayout != null) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.reload);
                            noDataLayout.setBackgroundColor(this.getResources().getColor(
                                    R.color.ucarss_bg_gray));
                            noDataMessage.setText(R.string.no_data_reload);
                            noDataLayout.setClickable(true);
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                    }
                } else {
                    if (noDataLayout != null && noDataImage != null && noDataMessage != null
                            && drawerLayout != null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataLayout.setBackgroundColor(this.getResources().getColor(
                                R.color.ucarss_bg_gray));
                        noDataMessage.setText(R.string.no_data_reload);
                        noDataLayout.setClickable(true);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
                break;

            case 2008:
                // Fills the drawer from a server position list. An "all" entry with isAll true
                // goes in at index 0, so two positions from the server become three rows.
                ShevesResolver shelvesResolver = (ShevesResolver) response.getData();
                if (shelvesResolver.status > 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    ShelvesBean shelvesBean = shelvesResolver.re;
                    if (shelvesBean != null) {
                        if (shelvesBean.positionList != null && shelvesBean.positionList.size() > 0) {
                            // 加载货架列表
                            shelvesAdapter.clearData();
                            ShelvesItemBean item = new ShelvesItemBean();
                            item.positionName = this.getString(R.string.ucarss_inventory_all);
                            item.isAll = true;
                            // The insert changes the response's own list, and the "all" row
                            // becomes position 0.
                            shelvesBean.positionList.add(0, item);
                            shelvesAdapter.addItems(shelvesBean.positionList);
                            showNoDataState(View.GONE, getString(R.string.no_data_banks),
                                    R.drawable.no_data_icon, false);
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        } else {
                            // An empty list still gets the "all" entry, so the drawer shows one
                            // row.
                            showNoDataState(View.GONE, getString(R.string.no_data_banks),
                                    R.drawable.no_data_icon, false);

                            shelvesAdapter.clearData();
                            ShelvesItemBean item = new ShelvesItemBean();
                            item.positionName = this.getString(R.string.ucarss_inventory_all);
                            item.isAll = true;
                            shelvesBean.positionList.add(0, item);
                            shelvesAdapter.addItems(shelvesBean.positionList);
                        }

                    } else {
                        // A success without re shows the empty-position panel, which is not
                        // clickable.
                        showNoDataState(View.VISIBLE, getString(R.string.no_data_banks),
                                R.drawable.no_data_icon, false);
                    }

                } else {
                    // A failed status shows the clickable reload panel for positions.
                    showNoDataState(View.VISIBLE, getString(R.string.no_data_reload),
                            R.drawable.reload, true);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // Routes on the same tags as onSuccess. Both failures show clickable reload panels, with
        // warehouse failures on no_data.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
            case 2007:
                if (noDataLayout != null && noDataImage != null && noDataMessage != null
                        && drawerLayout != null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setBackgroundResource(R.drawable.reload);
                    noDataLayout.setBackgroundColor(this.getResources().getColor(
                            R.color.ucarss_bg_gray));
                    noDataMessage.setText(R.string.no_data_reload);
                    noDataLayout.setClickable(true);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                break;
            case 2008:
                showNoDataState(View.VISIBLE, getString(R.string.no_data_reload),
                        R.drawable.reload, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only a press with the drawer closed leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retries the warehouse request from the reload panel, which is clickable only in its
            // reload states.
            case R.id.no_data:
                loadWareHouses();
                break;
            default:
                break;
        }
    }

    // 设置无数据界面布局参数
    private void showNoDataState(int visiblity, String msg, int icon, boolean isClickable) {
        notDataLayout.setVisibility(visiblity);
        notDataImage.setBackgroundResource(icon);
        notDataLayout.setBackgroundColor(this.getResources().getColor(R.color.ucarss_bg_gray));
        notDataMessage.setText(msg);
        notDataLayout.setClickable(isClickable);
    }
}
