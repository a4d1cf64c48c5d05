/*
 * Shows a brand list with sticky letter headers and a letter index, then a right-hand drawer with
 * the series of the brand the user picked, and returns both choices to the caller. onCreate runs
 * initViews, setListeners and loadBrands in that order, because the listeners attach to views and
 * adapters that initViews creates. Brand and series requests are sent tagged 2004 and 2005, and
 * onSuccess and onError switch on that tag to fill an adapter or show one of two no-data panels.
 * selectedBrand is shared by the brand click, the series retry and the returned result. The drawer
 * stays locked closed until a successful series response unlocks it, and it is locked again each
 * time it closes.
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
import com.app.widget.RightFastIndexView;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.inventory.adapter.BrandAdapter;
import com.evvoto.inventory.adapter.CarSeriesAdapter;
import com.evvoto.inventory.time.SortIndexUtil;
import com.evvoto.inventory.http.bean.CarSeriesBean;
import com.evvoto.inventory.http.bean.CarSeriesItemBean;
import com.evvoto.inventory.http.bean.InventoryBrandBean;
import com.evvoto.inventory.http.request.CarSeriesListRequest;
import com.evvoto.inventory.http.request.InventoryBrankRequest;
import com.evvoto.inventory.http.resolver.CarSeriesResolver;
import com.evvoto.inventory.http.resolver.InventoryBrandListResolver;
import com.evvoto.inventory.view.InventoryCommonTitleBar;
import com.evvoto.inventory.view.InventoryRightFastIndexView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 库存车选择品牌的界面
 */
public class InventorySelectBrandActivity extends BaseActivity implements View.OnClickListener,
        BrandAdapter.BrandClickListener {

    // 库存管理车品牌标题栏
    private InventoryCommonTitleBar titleBar;
    // 选择车系标题栏
    private InventoryCommonTitleBar selectBrandTitleBar;

    // 右侧快速索引栏
    private InventoryRightFastIndexView sideIndex;
    /**
     * Brand list with letter headers. It gets brandAdapter only after the first non-empty brand
     * response, not in initViews.
     */
    private StickyListHeadersListView stickyListView;
    // remind view
    private TextView listIndex;
    /**
     * Holds the right-hand series drawer. The code opens it only after a series response.
     */
    private DrawerLayout drawerLayout;
    /**
     * Series list inside the drawer, backed by seriesAdapter from the start.
     */
    private ListView listView;

    // 判断无数据界面的布局
    private RelativeLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataMessage;
    /**
     * Panel for series results, set through showNoDataState. Tapping it retries loadCarSeries,
     * while noDataLayout covers brand results and retries loadBrands.
     */
    private RelativeLayout notDataLayout;
    private ImageView notDataImage;
    private TextView notDataMessage;
    private BrandAdapter brandAdapter;
    private CarSeriesAdapter seriesAdapter;
    /**
     * Brand last clicked, which stays null until the first click. It is returned with the chosen
     * series and reused when a series request is retried.
     */
    private InventoryBrandBean selectedBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_select_brand);
        // Keep this order, because setListeners uses the views and brandAdapter created in
        // initViews, and the brand response updates those same views.
        this.initViews();
        this.setListeners();
        loadBrands();
    }

    private void initViews() {
        // 设置无数据界面的布局
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        noDataLayout.setOnClickListener(this);
        noDataImage = (ImageView) findViewById(R.id.no_data_img);
        noDataMessage = (TextView) findViewById(R.id.no_data_msg);
        notDataLayout = (RelativeLayout) findViewById(R.id.not_data_layout);
        // A tap reaches onClick, which retries loadCarSeries with selectedBrand.
        notDataLayout.setOnClickListener(this);
        notDataImage = (ImageView) findViewById(R.id.not_data_img);
        notDataMessage = (TextView) findViewById(R.id.not_data_msg);

        // 公用topbar
        titleBar = (InventoryCommonTitleBar) findViewById(R.id.title_bar);
        selectBrandTitleBar = (InventoryCommonTitleBar) findViewById(R.id.select_brand_title_bar);

        // 侧边索引栏
        sideIndex = (InventoryRightFastIndexView) findViewById(R.id.sideIndex);
        // 品牌列表显示
        stickyListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
        listIndex = (TextView) findViewById(R.id.list_index);
        // The index bar shows the touched letter in listIndex as a floating hint.
        sideIndex.setTipView(listIndex);
        sideIndex.setIndexTextColor(this.getResources().getColor(R.color.ucarss_light_gray));
        sideIndex.setIndexTextSize((int) this.getResources().getDimension(R.dimen.ucarss_select_brand_text_size));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 禁止手动打开，只能通过编程方式操作
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        listView = (ListView) findViewById(R.id.listview);
        seriesAdapter = new CarSeriesAdapter(this);
        listView.setAdapter(seriesAdapter);

        // Created here, but attached to stickyListView only in onSuccess once brands arrive.
        brandAdapter = new BrandAdapter(this);
    }

    /**
     * 获取品牌列表数据
     */
    private void loadBrands() {
        InventoryBrankRequest request = new InventoryBrankRequest();
        try {
            // deptId is read from shared preferences as a String, and an empty value is sent as a
            // null deptId. Any exception while reading, casting or parsing prints the stack trace
            // and returns without sending a request.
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
        // Tag 2004 comes back in response.getTag(), and onSuccess and onError use it to route the
        // reply to the brand branch.
        go(2004, new Pair(
                2004, request), true,
                R.string.loading, false, false);
    }

    /**
     * Builds the series request for a brand. A brandId of 0 is sent as null, and a null brand
     * leaves brandId unset. deptId is parsed without an empty check, so an empty or missing value
     * makes Long.valueOf throw and the request is skipped.
     */
    private void loadCarSeries(InventoryBrandBean brand) {
        CarSeriesListRequest request = new CarSeriesListRequest();
        if (brand != null) {
            if (brand.brandId != 0) {
                request.brandId = brand.brandId;
            } else {
                request.brandId = null;
            }
        }
        try {
            request.deptId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(
                    getApplicationContext(), "deptId", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Tag 2005 routes the reply to the series branch of onSuccess and onError.
        go(2005, new Pair(
                2005, request), true,
                R.string.loading, false, false);
    }

    private void setListeners() {
        noDataLayout.setOnClickListener(this);
        // 快速索引栏的点击事件
        sideIndex.setListener(new RightFastIndexView.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Enlarges the hint text before showing the letter, then jumps the brand list to
                // that letter's section.
                listIndex.setTextSize(24);
                listIndex.setText(letter);
                scrollToSection(letter);

            }
        });

        // 点击分组头部时定位到该分组
        stickyListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

            @Override
            public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition,
                    long headerId, boolean currentlySticky) {
                // Scrolls the list to the item position passed with the clicked header.
                stickyListView.setSelection(itemPosition);
            }
        });

        // 设置公用topbar的回调函数
        titleBar.setOnTitleBarClickListener(new InventoryCommonTitleBar.TitleBarClickListener() {

            @Override
            public void onBackClick(View v) {
                InventorySelectBrandActivity.this.finish();
            }

            @Override
            public void onActionClick(View v) {

            }
        });

        // brand adapter item click
        brandAdapter.setOnBrandClickListener(this);

        // 选择车系的titlebar
        selectBrandTitleBar.setOnTitleBarClickListener(new InventoryCommonTitleBar.TitleBarClickListener() {

            @Override
            public void onBackClick(View v) {
                // Back in the drawer's title bar only closes the drawer, and onDrawerClosed then
                // locks it again.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onActionClick(View v) {

            }
        });

        // 车系列表抽屉监听
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int status) {
                switch (status) {
                    // Hides the floating letter hint as soon as the drawer starts to move.
                    case DrawerLayout.STATE_SETTLING:
                        if (listIndex != null && listIndex.getVisibility() == View.VISIBLE) {
                            listIndex.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Locking on each close means a swipe cannot reopen the drawer. Only a new
                // successful series response unlocks it and opens it.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });

        // 车系item选择
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 返回给上个界面数据
                Intent intent = new Intent();
                // The clicked row may be the added "all" entry at position 0. It is cast to
                // Serializable to fit the extra.
                intent.putExtra("brand", selectedBrand);
                intent.putExtra("carseries", (Serializable)seriesAdapter.getItem(position));
                // The caller receives result code 122 with the "brand" and "carseries" extras.
                InventorySelectBrandActivity.this.setResult(122, intent);
                InventorySelectBrandActivity.this.finish();
            }
        });
    }

    /**
     * Maps the letter to a section index through brandAdapter, then to the list position where
     * that section starts. A letter with no section (-1) leaves the list where it is.
     */
    private void scrollToSection(String letter) {
        if (brandAdapter != null) {
            int count = brandAdapter.indexOfSection(letter);
            if (count != -1) {
                int sectionPosition = brandAdapter.getPositionForSection(count);
                stickyListView.setSelection(sectionPosition);
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag given to go() comes back as an object whose string form is parsed to an int.
        // 2004 is the brand reply and 2005 the series reply.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
            case 2004:
                // 获取品牌列表
                InventoryBrandListResolver brandResolver = (InventoryBrandListResolver) response
                        .getData();
                // Only status > 0 counts as success. Otherwise the clickable reload panel is
                // shown, and tapping it calls loadBrands.
                if (brandResolver.status > 0) {
                    InventoryBrandListResolver.InventoryBrandListItem brand = brandResolver.re;
                    if (brand != null) {
                        if (brand.brandList != null && brand.brandList.size() > 0) {
                            if (noDataLayout != null) {
                                noDataLayout.setVisibility(View.GONE);
                            }
                            if (sideIndex != null) {
                                sideIndex.setVisibility(View.VISIBLE);
                            }
                            for (InventoryBrandBean be : brand.brandList) {
                                // Sets each brand's brandIndex from brandName before the list
                                // reaches the adapter.
                                be.brandIndex = SortIndexUtil.getSortIndex(be.brandName);
                            }
                            brandAdapter.setData(brand);
                            brandAdapter.notifyDataSetChanged();
                            // The adapter is attached on each non-empty result. The return skips
                            // the shared break, so no empty-state code runs.
                            stickyListView.setAdapter(brandAdapter);
                            return;
                        } else {
                            // An empty brand list shows the plain no-data icon and is not
                            // clickable, so it offers no retry. A null re or a failed status below
                            // shows the reload icon and is clickable.
                            if (sideIndex != null && noDataLayout != null && noDataImage != null
                                    && noDataMessage != null && drawerLayout != null) {
                                sideIndex.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setBackgroundColor(this.getResources().getColor(
                                        R.color.ucarss_bg_gray));
                                noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                                noDataMessage.setText(R.string.no_datas);
                                noDataLayout.setClickable(false);
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            }
                        }

                    } else {
                        if (sideIndex != null && noDataLayout != null && noDataImage != null
                                && noDataMessage != null && drawerLayout != null) {
                            sideIndex.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setBackgroundColor(this.getResources().getColor(
                                    R.color.ucarss_bg_gray));
                            noDataImage.setBackgroundResource(R.drawable.reload);
                            noDataMessage.setText(R.string.no_data_reload);
                            noDataLayout.setClickable(true);
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                    }
                } else {
                    if (sideIndex != null && noDataLayout != null && noDataImage != null
                            && noDataMessage != null && drawerLayout != null) {
                        sideIndex.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setBackgroundColor(this.getResources().getColor(
                                R.color.ucarss_bg_gray));
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataMessage.setText(R.string.no_data_reload);
                        noDataLayout.setClickable(true);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
                break;
            case 2005:
                CarSeriesResolver seriesResovler = (CarSeriesResolver) response.getData();
                if (seriesResovler != null && seriesResovler.status > 0) {
                    // Unlocks the drawer so it can open. A null resolver or status <= 0 leaves it
                    // locked and shows the reload panel.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    CarSeriesBean series = seriesResovler.re;
                    if (series != null) {
                        if (series.seriesList != null && series.seriesList.size() > 0) {
                            // Hides any series panel left from an earlier failure before the
                            // drawer is filled.
                            showNoDataState(View.GONE, getString(R.string.no_datas),
                                    R.drawable.no_data_icon, false);
                            seriesAdapter.clearData();
                            drawerLayout.openDrawer(Gravity.RIGHT);

                            // An added "all" entry with brandId and seriesId of -1 and isAll true
                            // is inserted at index 0 of the response's own list. Three series from
                            // the server therefore become four rows, with "all" on top.
                            CarSeriesItemBean all = new CarSeriesItemBean();
                            all.brandId = -1L;
                            all.seriesId = -1L;
                            all.seriesName = this.getString(R.string.ucarss_inventory_all);
                            all.isAll = true;
                            series.seriesList.add(0, all);

                            seriesAdapter.addItems(series.seriesList);

                        } else {
                            // In this branch only the "all" entry is loaded, and the drawer is
                            // opened to show it.
                            showNoDataState(View.GONE, getString(R.string.no_datas),
                                    R.drawable.no_data_icon, false);
                            seriesAdapter.clearData();
                            drawerLayout.openDrawer(Gravity.RIGHT);
                            // A null list is replaced so the "all" entry can still be inserted.
                            series.seriesList = new ArrayList<CarSeriesItemBean>();

                            CarSeriesItemBean all = new CarSeriesItemBean();
                            all.brandId = -1L;
                            all.seriesId = -1L;
                            all.seriesName = this.getString(R.string.ucarss_inventory_all);
                            all.isAll = true;
                            series.seriesList.add(0, all);

                            seriesAdapter.addItems(series.seriesList);
                        }
                    } else {
                        // A success without re shows the empty panel with no retry. The drawer
                        // stays closed but is already unlocked.
                        showNoDataState(View.VISIBLE, getString(R.string.no_datas),
                                R.drawable.no_data_icon, false);
                    }
                } else {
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
        // Routes on the same tags as onSuccess. Both failures show clickable reload panels, brand
        // failures on no_data and series failures on not_data_layout.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
            case 2004:
                if (sideIndex != null && noDataLayout != null && noDataImage != null
                        && noDataMessage != null && drawerLayout != null) {
                    sideIndex.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setBackgroundColor(this.getResources().getColor(
                            R.color.ucarss_bg_gray));
                    noDataImage.setBackgroundResource(R.drawable.reload);
                    noDataMessage.setText(R.string.no_data_reload);
                    noDataLayout.setClickable(true);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                break;
            case 2005:
                showNoDataState(View.VISIBLE, getString(R.string.no_data_reload),
                        R.drawable.reload, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBrandClick(View v, InventoryBrandBean brand, int position) {
        // Stored before the request so the final result and a retry from the series panel use this
        // brand.
        selectedBrand = brand;
        selectBrandTitleBar.setTitle(selectedBrand.brandName);
        loadCarSeries(brand);
    }

    @Override
    public void onBackPressed() {
        // 监听手机端的返回键
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            InventorySelectBrandActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clickable only after a series reply called showNoDataState with isClickable true.
            case R.id.not_data_layout:
                loadCarSeries(selectedBrand);
                break;
            case R.id.no_data:
                // Clickable only in the reload states set by the brand reply or brand error.
                loadBrands();
                break;
            default:
                break;
        }
    }

    // 设置无数据界面布局参数
    private void showNoDataState(int visiblity, String msg, int icon, boolean isClickable) {
        notDataLayout.setVisibility(visiblity);
        notDataLayout.setBackgroundColor(this.getResources().getColor(R.color.ucarss_bg_gray));
        notDataImage.setBackgroundResource(icon);
        notDataMessage.setText(msg);
        notDataLayout.setClickable(isClickable);
    }

}
