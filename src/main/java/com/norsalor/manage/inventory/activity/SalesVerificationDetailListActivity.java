/*
 * Shows one sales verification inventory by its id: a summary header with counts and audit info,
 * plus a list of vehicles whose frame numbers can be matched by scanning. onCreateContent reads
 * the extras, finds the views, binds the listeners, creates the adapter and then calls loadData.
 * The response comes back through onSuccess or onError under tag 1098 and fills the header and
 * adapter, or shows a reload or no-data state. Opening a vehicle's detail, by tapping it or by
 * scanning a matching code, uses request code 1345; its return reloads the list and sets
 * isCreateInventory, so that leaving the screen reports result 1333 to the caller. Scanning first
 * needs both camera and storage permissions.
 */
package com.norsalor.manage.inventory.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.PullToRefreshView;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.manage.inventory.adapter.SalesVerificationDetailAdapter;
import com.norsalor.manage.inventory.http.verificationinventorylist.SalesVerificationDetailBean;
import com.norsalor.manage.inventory.http.verificationinventorylist.SalesVerificationDetailListRequest;
import com.norsalor.manage.inventory.http.verificationinventorylist.SalesVerificationDetailListResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.ixberel.ocr.activity.OcrScannerActivity;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收库存明细界面
 */
public class SalesVerificationDetailListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private DistributeTitleLayout titleLayout;
    protected RelativeLayout noDataLayout;
    protected TextView noDataMsg;
    protected ImageView noDataImg;
    private TextView inventoryNum;
    private TextView inventoryName;
    private TextView storageNum;
    private TextView notInStorageNum;
    private TextView realStorageNum;
    private TextView time;
    private TextView inventoryNameHint;
    private LinearLayout headerLayout;
    private SalesVerificationDetailAdapter adapter;
    /**
     * Defaults to -1 when the caller passes no id. It is sent as the request's inventory id and
     * forwarded to every detail screen this activity opens.
     */
    private Long salesInventoryId;
    /**
     * Becomes true only after a detail screen returns data. Both back paths read it once, send
     * result 1333 and reset it.
     */
    private boolean isCreateInventory; //是否重新创建了库存

    /**
     * The order matters: views must be found before listeners are bound, and the adapter must
     * exist before loadData, because onSuccess writes straight into it.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        readIntentExtras();
        initViews();
        bindListeners();
        initAdapter();
        loadData();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_sales_inventory_detail_list;
    }

    private void readIntentExtras() {
        // getLongExtra returns a primitive that is boxed here, so salesInventoryId is never null
        // after this line, only possibly -1.
        salesInventoryId = getIntent().getLongExtra("sales_inventory_id", -1);
        isCreateInventory = getIntent().getBooleanExtra("is_create_inventory_info", false);
    }

    private void initViews() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        listView = (ListView) findViewById(R.id.list_view);
        // Both pull directions are turned off and the refresh callbacks are empty, so the list is
        // only refreshed through loadData.
        pullToRefreshView.setHeaderEnabled(false);
        pullToRefreshView.setFooterEnabled(false);
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
        noDataMsg = (TextView) findViewById(R.id.no_data_msg);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        noDataImg = (ImageView) findViewById(R.id.no_data_img);
        inventoryNum = (TextView) findViewById(R.id.inventory_num);
        inventoryName = (TextView) findViewById(R.id.inventory_name);
        storageNum = (TextView) findViewById(R.id.storage_num);
        notInStorageNum = (TextView) findViewById(R.id.not_in_storage_num);
        realStorageNum = (TextView) findViewById(R.id.real_storage_num);
        time = (TextView) findViewById(R.id.time);
        inventoryNameHint = (TextView) findViewById(R.id.inventory_name_hint);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        // The header stays hidden until a response arrives; onSuccess shows it and each failure
        // branch hides it again.
        headerLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        titleLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic as onBackPressed, so the title bar's back button and the system back
                // key report the same result.
                if (isCreateInventory) {
                    isCreateInventory = false;
                    Intent intent = new Intent();
                    // Result code 1333 with an empty intent only tells the caller that something
                    // changed while this screen was open.
                    setResult(1333, intent);
                }
                finish();
            }
        });
        titleLayout.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "FX_REPERTORY_VERIFY_SCAN_VIN");
                // An empty list blocks scanning, since no frame number could match.
                if (null != adapter && adapter.getCount() <= 0) {
                    ToastUtil2.show(getApplicationContext(), R.string.no_car_in_dist);
                    return;
                }
                // Once every vehicle has a positive stock status there is nothing left to verify,
                // so the scanner is not opened.
                if (isAllStockChecked()) { //盘点完成
                    ToastUtil2.show(getApplicationContext(), R.string.sales_inventory_completed);
                    return;
                }
                // hasCameraPermissions checks both storage and camera. If either is missing, a
                // request is made and onRequestPermissionsResult opens the scanner once the
                // permissions are granted.
                if (!hasCameraPermissions(SalesVerificationDetailListActivity.this)) {
                    requestPermissions(requiredPermissions);
                } else {
                    openScanner();
                }
            }
        });
    }

    private void openScanner() {
        Intent intent = new Intent(SalesVerificationDetailListActivity.this, OcrScannerActivity.class);
        intent.putExtra("is_take_photo", false); //扫码
        // Request code 1125 routes the scanned text to the matching case in onActivityResult.
        startActivityForResult(intent, 1125);
    }

    private void initAdapter() {
        adapter = new SalesVerificationDetailAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        try {
            SalesVerificationDetailListRequest request = new SalesVerificationDetailListRequest();
            request.inventoryId = salesInventoryId;
            // The same number 1098 is the request code and the Pair key. onSuccess and onError
            // switch on it to pick the handler.
            go(1098, new Pair(
                            1098, request),
                    true, R.string.loading, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending the request shows the clickable reload state, so
            // tapping it retries through onClick.
            showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
        }
    }

    /**
     * 所有的车库存是否都盘点完成
     */
    private boolean isAllStockChecked() {
        // Counts items whose stockStatus is above zero and returns true only when that count
        // equals the list size. For example, statuses 1, 0 and 2 give 2 of 3, so the result is
        // false. An empty or missing adapter also gives false.
        boolean isAllStockChecked = false;
        if (null != adapter) {
            int count = adapter.getCount();
            if (count > 0) {
                int stockCheckedNum = 0;
                for (int i = 0; i < count; i++) {
                    // The cast assumes that every adapter item is a list bean from the detail
                    // response.
                    SalesVerificationDetailBean.SalesVerificationDetailListBean item = (SalesVerificationDetailBean.SalesVerificationDetailListBean) adapter.getItem(i);
                    if (item.stockStatus > 0) { //有一台车盘点了
                        stockCheckedNum += 1;
                    }
                }
                if (stockCheckedNum == count)
                    isAllStockChecked = true;
            }
        }
        return isAllStockChecked;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed as an int, so a non-numeric tag would throw here before any case runs.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1098:
                SalesVerificationDetailListResolver resolver = (SalesVerificationDetailListResolver) response.getData();
                // The screen is first switched to the "data" state; every branch below that finds
                // no usable data hides it again.
                showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                pullToRefreshView.setVisibility(View.VISIBLE);
                if (null != resolver) {
                    // A status of zero or below is treated as a failed call and gets the clickable
                    // reload state, not the plain no-data state.
                    if (resolver.status > 0) {
                        SalesVerificationDetailBean re = resolver.re;
                        if (null != re) {
                            // With no audit name, both the name and its hint label are hidden, not
                            // just the name left blank.
                            if (!StringUtil.isEmpty(re.auditName)) {
                                inventoryName.setText(re.auditName);
                                inventoryNameHint.setVisibility(View.VISIBLE);
                            } else {
                                inventoryName.setText("");
                                inventoryNameHint.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(re.inventoryNo)) {
                                inventoryNum.setText(re.inventoryNo);
                            } else {
                                inventoryNum.setText("");
                            }
                            // The counts are nullable objects, and concatenating them with ""
                            // turns them into text. A null is shown as an empty field rather than
                            // the word "null".
                            if (null != re.shouldStockNum) {
                                storageNum.setText(re.shouldStockNum + "");
                            } else {
                                storageNum.setText("");

                            }
                            if (null != re.notInStockNum) {
                                notInStorageNum.setText(re.notInStockNum + "");
                            } else {
                                notInStorageNum.setText("");

                            }
                            if (null != re.actualStockNum) {
                                realStorageNum.setText(re.actualStockNum + "");
                            } else {
                                realStorageNum.setText("");
                            }
                            if (!StringUtil.isEmpty(re.auditTime)) {
                                time.setText(DateFormatter.formatDate(re.auditTime));
                            } else {
                                time.setText("");
                            }
                            List<SalesVerificationDetailBean.SalesVerificationDetailListBean> lists = re.inventoryDetailDtoList;
                            if (null != lists && lists.size() > 0) {
                                showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                                pullToRefreshView.setVisibility(View.VISIBLE);
                                // Clearing before adding replaces the whole list, so a reload
                                // after returning from a detail screen does not duplicate rows.
                                adapter.clearData();
                                adapter.addItems(lists);
                            } else {
                                // An empty vehicle list gets the non-clickable no-data state, and
                                // the header is hidden even though its fields were just filled.
                                showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                                pullToRefreshView.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                            }
                        } else {
                            showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                            pullToRefreshView.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-positive status, and a null resolver below, both get the clickable
                        // reload state.
                        showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                        pullToRefreshView.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                    }
                } else {
                    showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1098:
                // Any error for this request hides the list and header and offers a tap to reload.
                showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                pullToRefreshView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置空数据界面的提示文字、图片、可见性和是否可点击
     */
    private void showEmptyState(int msgResId, int imgResId, boolean clickable, int visibility) {
        // Does nothing unless all three views have been found, so it is harmless if called before
        // initViews.
        if (null != noDataMsg && null != noDataImg && null != noDataLayout) {
            noDataMsg.setText(getString(msgResId));
            noDataImg.setBackgroundResource(imgResId);
            // Visibility and clickability are set together. Only the reload states pass true, so
            // tapping the plain no-data state does nothing.
            noDataLayout.setVisibility(visibility);
            noDataLayout.setClickable(clickable);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // Runs only while the layout is clickable, that is in a reload state. It hides
                // everything before reloading so that onSuccess or onError decides what shows
                // next.
                headerLayout.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.GONE);
                showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                loadData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(SalesVerificationDetailListActivity.this, SalesInventoryDetailActivity.class);
            // Any exception from fetching the item or starting the activity is printed and the tap
            // is ignored.
            intent.putExtra("sales_verfication_item_bean", adapter.getItem(position));
            intent.putExtra("sales_inventory_id", salesInventoryId);
            // Request code 1345 makes the return from the detail screen reload this list.
            startActivityForResult(intent, 1345);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (isCreateInventory) {
            isCreateInventory = false;
            Intent intent = new Intent();
            setResult(1333, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no intent are ignored entirely, including a return from the detail
        // screen, which then causes no reload.
        if (data != null) {
            switch (requestCode) {
                case 1125: //扫码
                    String vinNo = data.getStringExtra("vin_scanner_result");
                    if (!StringUtil.isEmpty(vinNo)) {
                        Logger.error("lgs", "code------------------->" + vinNo);
                        // Every space is removed, not just the edges. For example, "LSV 123 45"
                        // becomes "LSV12345" before it is compared.
                        if (vinNo.contains(" ")) {
                            vinNo = vinNo.replaceAll(" ", ""); //去掉去掉多余的空格
                        }
                        if (null != adapter && adapter.getCount() > 0) {
                            SalesVerificationDetailBean.SalesVerificationDetailListBean matchedItem = null;
                            // Linear search with a case-insensitive comparison against frameNo. If
                            // several items share a frame number, the first one wins.
                            for (int itemPosition = 0; itemPosition < adapter.getCount(); itemPosition++) {
                                SalesVerificationDetailBean.SalesVerificationDetailListBean item = (SalesVerificationDetailBean.SalesVerificationDetailListBean) adapter.getItem(itemPosition);
                                if (vinNo.equalsIgnoreCase(item.frameNo)) {
                                    matchedItem = item;
                                    break;
                                }
                            }
                            if (null != matchedItem) { //扫码结果和item的车架号一致即跳转到详情页
                                Intent intent = new Intent(SalesVerificationDetailListActivity.this, SalesInventoryDetailActivity.class);
                                intent.putExtra("sales_verfication_item_bean", matchedItem);
                                intent.putExtra("sales_inventory_id", salesInventoryId);
                                startActivityForResult(intent, 1345);
                            } else {
                                ToastUtil2.show(getApplicationContext(), R.string.sales_inventory_scanner_not_found);
                            }
                        } else {
                            ToastUtil2.show(getApplicationContext(), R.string.sales_inventory_scanner_not_found);
                        }
                    } else {
                        ToastUtil2.show(getApplicationContext(), R.string.sales_inventory_scanner_not_found);
                    }
                    break;
                case 1345:
                    // Marks the inventory as changed so that leaving reports 1333, then reloads so
                    // the new stock status is shown.
                    isCreateInventory = true;
                    /**重新加载列表**/
                    loadData(); //实现实时更新
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. An empty grantResults array, as from an interrupted
        // request, passes hasAllGranted and opens the scanner.
        boolean grant = hasAllGranted(grantResults);
        if (!grant) {
            ToastUtil2.show(getApplicationContext(), R.string.fx_notifyMsg);
        } else {
            openScanner();
        }
    }

    private boolean hasAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissions(String... permissions) {
        List<String> needPermissions = filterUngrantedPermissions(permissions);
        // If no permission needs asking, no request is made, so onRequestPermissionsResult is
        // never called and the scanner does not open from this path.
        if (null != needPermissions && needPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), 3);
        }
    }

    private List<String> filterUngrantedPermissions(String[] permissions) {
        List<String> needPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is asked for when it is not granted, or when the system says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needPermissions.add(permission);
            }
        }
        return needPermissions;
    }

    /**
     * Scanning is gated on both of these permissions, both when checking and when requesting.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };

    /**
     * Checks each required permission for this app's package through PackageManager, and stops at
     * the first one that is not granted.
     */
    public boolean hasCameraPermissions(Context context) {
        boolean hasPermit = true;
        PackageManager pm = context.getPackageManager();
        for (String permission : requiredPermissions) {
            if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                hasPermit = false;
                break;
            }
        }
        return hasPermit;
    }
}
