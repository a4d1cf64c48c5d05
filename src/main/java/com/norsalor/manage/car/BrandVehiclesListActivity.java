/*
 * Shows the car brands and series stocked by one department, and lets the user switch department
 * or open a series' models. On start it takes a fixed department from the intent, or else the
 * user's own department from preferences, and requests brands for it. Only when no department was
 * fixed does it also fetch the depot list in the background. Replies reach onSuccess and onError,
 * tagged with the number passed to go, and the depot SelectDialog reports back to onResponse.
 * departmentIds and departmentNames are parallel lists indexed by selectedDepotIndex, which every
 * brand request, search and item click reads.
 */
package com.norsalor.manage.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.callback.ResponseCallback;
import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.impl.BaseFragmentActivity;
import com.app.view.SelectDialog;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.norsalor.manage.car.adapter.BrandCarsAdapter;
import com.norsalor.manage.car.bean.VehicleSimpleBean;
import com.norsalor.manage.car.http.BrandCarsResolver;
import com.norsalor.manage.car.http.BrandCarsResolver.BrandBean;
import com.norsalor.manage.car.http.BrandRequest;
import com.norsalor.manage.car.http.depot.DepotDataCarRequest;
import com.norsalor.manage.car.http.depot.DepotDataCarResolver;
import com.norsalor.views.DistributeTitleLayout;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * (选择品牌)
 */
public class BrandVehiclesListActivity extends BaseFragmentActivity implements
        OnClickListener, OnItemClickListener, ResponseCallback {
    private StickyListHeadersListView brandListView;
    private BrandCarsAdapter adapter;
    private ArrayList<BrandBean> brands;
    private DistributeTitleLayout titleLayout;
    /**
     * Intent value passed on unchanged to the search and model screens; it is -1 when the extra is
     * absent.
     */
    private int selectModels;
    private RelativeLayout depotLayout;
    private TextView depotText;

    /**
     * Raw depots from the last successful depot reply. An empty list means they are not loaded
     * yet, so a depot tap fetches them.
     */
    private ArrayList<DepotDataCarResolver.DepartmentBean> departments = new ArrayList<>();
    /**
     * Parallel to departmentIds: index 0 is the starting department and loaded depots are appended
     * after it, so one picker position indexes both lists.
     */
    private ArrayList<String> departmentNames = new ArrayList<>();
    private ArrayList<Long> departmentIds = new ArrayList<>();
    /**
     * Starts at 0, which is the starting department seeded in initViews.
     */
    private int selectedDepotIndex;
    /**
     * Department fixed by the caller, or -1 when the intent has none; only a positive value locks
     * depot switching.
     */
    private Long depotDeptId;
    private String depotDeptName;
    // set when the user asked for the depot list, so the picker opens once it has loaded
    private boolean loadDepotOnStart = false;

    /**
     * @see com.app.impl.BaseFragmentActivity#getContentViewID()
     */
    @Override
    public int getContentViewID() {
        return R.layout.activity_brand_list_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    /**
     * initViews:(初始化控件)
     */
    private void initViews() {
        selectModels = getIntent().getIntExtra("select_models", -1);
        // A missing extra gives -1, which sends initialization to the preference branch below.
        depotDeptId = getIntent().getLongExtra("select_models_dept_id_key", -1);
        depotDeptName = getIntent().getStringExtra("select_models_dept_name_key");
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
        brandListView = (StickyListHeadersListView) findViewById(R.id.brandCar_stlist);

        depotLayout = (RelativeLayout) findViewById(R.id.rl_car_depot);
        depotText = (TextView) findViewById(R.id.tv_car_depot);

        if (depotDeptId < 0) {
            Long deptId = null;
            try {
                // Preferences hold the id as a String. If it is absent or not numeric, the
                // exception is only logged and null is stored as the id.
                deptId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String deptName = (String) SharePreferenceUtil.getAttributeByKey(this, "deptName", 0);

            // Seeds index 0 of both lists so that selectedDepotIndex 0 is valid before any depot
            // list arrives.
            departmentIds.add(deptId);
            departmentNames.add(deptName);
        } else {
            departmentIds.add(depotDeptId);
            departmentNames.add(depotDeptName);
        }

        // Keeps the layout's own depot label when the name is null or empty.
        if (!StringUtil.isNullOrEmpty(departmentNames.get(selectedDepotIndex))) {
            depotText.setText(departmentNames.get(selectedDepotIndex));
        }
        requestBrands(departmentIds.get(selectedDepotIndex));
        // Only an unlocked screen prefetches depots. loadDepotOnStart is still false here, so the
        // reply is stored without opening the picker or showing toasts.
        if (depotDeptId < 0) {
            requestDepotData();
        }
    }

    /**
     * bindListeners:(绑定事件监听)
     */
    private void bindListeners() {
        // noDataView comes from the base activity and may be absent; taps on it go to onClick to
        // retry.
        if (noDataView != null)
            noDataView.setOnClickListener(this);

        depotLayout.setOnClickListener(this);

        brandListView.setOnItemClickListener(this);
        titleLayout.setOnBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleLayout.setOnSearchClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(BrandVehiclesListActivity.this,
                            VehicleSearchActivity.class);
                    intent.putExtra("select_models", selectModels);
                    // Only a positive fixed department marks the search as depot-only.
                    if (depotDeptId > 0) {
                        intent.putExtra("isDepotVehicle", true);
                    }
                    // Search uses the currently selected depot, which may differ from the one the
                    // screen opened with.
                    intent.putExtra("vehicle_deptId", departmentIds.get(selectedDepotIndex));
                    intent.putExtra("vehicle_deptName", departmentNames.get(selectedDepotIndex));

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * requestBrands:(请求品牌列表)
     */
    private void requestBrands(Long deptId) {
        // The type is both the tag that onSuccess and onError switch on and the first item of the
        // pair handed to go.
        Integer type = 1090;
        BrandRequest request = new BrandRequest();
        request.deptId = deptId;
        go(type, new Pair(type, request), true, R.string.loading, false, false);
    }

    private void requestDepotData() {
        Integer type = 1122;
        DepotDataCarRequest request = new DepotDataCarRequest();
        try {
            // Uses the user's own department from preferences, not the selected depot. A
            // non-numeric value is logged and the field keeps its default.
            request.storeWarehouseId = Integer.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        go(type, new Pair(type, request), false, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // The tag is the Integer given to go, so its string form parses back to 1090 or 1122.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1090:
                BrandCarsResolver resolver = (BrandCarsResolver) response.getData();
                // A status above zero counts as success for the brand reply.
                if (resolver.status > 0) {
                    if (brands != null && brands.size() > 0) {
                        // Empties the previous list before the reference is replaced with the new
                        // result.
                        brands.clear();
                    }
                    brands = resolver.re;

                    if (brands != null && brands.size() > 0) {
                        // Builds a new adapter for each reply, so switching depot replaces the
                        // whole list.
                        adapter = new BrandCarsAdapter(this);
                        brandListView.setAdapter(adapter);
                        adapter.setBrands(brands);
                    } else {
                        // Successful but empty: shows the no-data icon and disables tapping, so no
                        // retry is offered.
                        if (noDataView != null && noDataImage != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(R.string.no_datas);
                            noDataView.setClickable(false);
                        }
                    }
                } else {
                    // Server-reported failure: shows the reload image, lets a tap retry, and
                    // toasts the server message.
                    if (noDataView != null && noDataImage != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(this, resolver.msg);
                }
                break;
            case 1122:
                DepotDataCarResolver depotDataCarResolver = (DepotDataCarResolver) response.getData();
                // The depot reply counts as success only on status exactly 1001, unlike the brand
                // check above.
                if (depotDataCarResolver.status == 1001) {
                    // Only departments is reset. The name and id lists keep index 0 and gain one
                    // entry per depot; for example, two depots give three entries, with the depots
                    // at positions 1 and 2.
                    departments.clear();
                    List<DepotDataCarResolver.DepartmentBean> departmentList = depotDataCarResolver.re;
                    if (departmentList != null && departmentList.size() > 0) {
                        departments.addAll(departmentList);
                        for (DepotDataCarResolver.DepartmentBean bean : departments) {
                            departmentNames.add(bean.name);
                            departmentIds.add(NumberUtil.integerToLong(bean.id));
                        }

                        // The picker and the toasts below appear only when a tap asked for the
                        // list; the background prefetch stays silent.
                        if (loadDepotOnStart) {
                            showDepartmentPicker();
                        }
                    } else {
                        if (loadDepotOnStart) {
                            ToastUtil2.show(this, getString(R.string.no_data_banks));
                        }
                    }
                } else {
                    if (loadDepotOnStart) {
                        ToastUtil2.show(this, depotDataCarResolver.msg);
                    }
                }

                break;
        }
    }

    private void showDepartmentPicker() {
        // 549 is the request code that onResponse matches. The dialog lists departmentNames, so
        // the position it reports also indexes departmentIds.
        new SelectDialog(this, departmentNames, 549, this).show();
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // Only brand errors change the screen; a failed depot request shows nothing here.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1090:
                if (noDataView != null && noDataImage != null && noDataText != null) {
                    noDataView.setVisibility(View.VISIBLE);
                    noDataImage.setBackgroundResource(R.drawable.reload);
                    noDataText.setText(getString(R.string.no_data_reload));
                    noDataView.setClickable(true);
                }
                if (adapter != null) {
                    // Empties the list shown by an existing adapter.
                    adapter.setBrands(null);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_car_depot:
                // A department fixed by the caller cannot be switched; the toast names it.
                if (depotDeptId > 0) {
                    ToastUtil2.show(this, "仅支持" + depotDeptName);
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "FX_CAR_VEHICLES_SWITCH_DEPTID");

                    // Lazy load: marks the request as user-initiated so the picker opens when the
                    // reply arrives; otherwise the loaded list is reused.
                    if (departments == null || departments.size() == 0) {
                        loadDepotOnStart = true;
                        requestDepotData();
                    } else {
                        showDepartmentPicker();
                    }
                }
                break;
            case R.id.no_data:
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                // Retries the brands of the currently selected depot.
                requestBrands(departmentIds.get(selectedDepotIndex));
                break;
        }
    }

    @Override
    public void onResponse(int selectedPosition, String selectedText, ArrayList<String> contentArray, int requestCode) {
        switch (requestCode) {
            case 549:
                // Picking the current depot again does nothing, so no repeat request is sent.
                if (selectedDepotIndex != selectedPosition) {
                    depotText.setText(selectedText);
                    selectedDepotIndex = selectedPosition;
                    // selectedPosition indexes departmentIds because the dialog was built from the
                    // parallel departmentNames list.
                    requestBrands(departmentIds.get(selectedPosition));
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent in = new Intent(context, ModelsListActivity.class);
        // Rows map by position into the adapter's series list; a null or empty list makes the
        // click do nothing.
        List<VehicleSimpleBean> series = adapter.getSeriesList();
        if (series != null && series.size() > 0) {
            in.putExtra("brandId", series.get(position).brandId);
            in.putExtra("brandName", series.get(position).brandName);
            in.putExtra("seriesId", series.get(position).id);
            in.putExtra("seriesName", series.get(position).name);
            // The selected depot's id and name are passed on, so the model list queries and labels
            // the same depot.
            in.putExtra("vehicle_deptId", departmentIds.get(selectedDepotIndex));
            in.putExtra("depotName", departmentNames.get(selectedDepotIndex));
            in.putExtra("select_models", selectModels);
            if (depotDeptId > 0) {
                in.putExtra("isDepotVehicle", true);
            }
            startActivity(in);
        }
    }

}
