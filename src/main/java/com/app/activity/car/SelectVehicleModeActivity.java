/*
 * Shows the car models of one series in a sticky-header list and passes the chosen model on to
 * whichever activity the caller named. The intent extras are read first, the views are then filled
 * from them, and then one request tagged 1054 is sent through the base class's go call. The answer
 * comes back in onSuccess or onError, which show either the list or the shared no-data view. A
 * click on that view sends the request again. A picked model, or the synthetic unlimited entry, is
 * sent to targetActivity together with the member detail when there is one.
 */
package com.app.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.VehicleModelAdapter;
import com.app.bean.BrandBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.SeriesBean;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.OrderVehicleModeRequest;
import com.app.bean.resolver.OrderVehicleModeListResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.ucs.R;

import java.util.List;

/**选择车型
 *
 */
public class SelectVehicleModeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private StickyListHeadersListView listView;
    /**
     * Class of the activity opened after a choice, taken from the extra targetActivityClass; both
     * the list click and the unlimited option start it.
     */
    Class targetActivity;
    private TextView unlimitedView;
    SeriesBean series;
    /**
     * Kept in a field so the item-click listener can look up the clicked row by position; it is
     * the same list that was handed to the adapter.
     */
    List<VehicleModeListBean> vehicleModes;
    private BrandBean brand;
    private MemberDetailBean memberDetail;
    private TextView brandNameView,seriesNameView;
    /**
     * When the extra is missing this stays at -1, so the unlimited option is hidden; only 1 shows
     * it.
     */
    private int type;
    private LinearLayout layout;
    /**
     * Filled through getIntExtra, so it is never null. It defaults to 1, is sent in the request
     * and is forwarded with a picked model.
     */
    private Integer productLine;
    private Integer deptId;

    @Override
    public int getContentViewID() {
        return R.layout.activity_vehicle_model;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.vehicle_selectcarmodel));
        // Extras must be read before initViews and requestVehicleModes, because those read brand,
        // series, type, deptId and productLine.
        readIntentData();
        initViews();
        requestVehicleModes();
        bindClicks();
    }

    /**绑定点击点击事件
     *
     */
    private void bindClicks() {
        // Clicks on the no-data view reach onClick, which repeats the request; the guard covers
        // layouts that have no such view.
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        unlimitedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unlimited option stands for any model: it builds an entry whose model name
                // is the unlimited string, and it copies only the series fields that are not
                // empty.
                Intent intent = new Intent(SelectVehicleModeActivity.this,targetActivity);
                VehicleModeListBean vehicleModeListBean = new VehicleModeListBean();
                if (series != null) {
                    if (!StringUtil.isEmpty(series.seriesName))
                        vehicleModeListBean.seriesName = series.seriesName;
                    if (!StringUtil.isEmpty(series.brandId)) {
                        vehicleModeListBean.brandId = series.brandId;
                    }
                    if (!StringUtil.isEmpty(series.id)) {
                        vehicleModeListBean.seriesId = series.id;
                    }
                }
                vehicleModeListBean.brandName = brand.brandName;
                vehicleModeListBean.modelName = getString(R.string.vehicle_buxian);
                intent.putExtra("vehicleModeList", vehicleModeListBean);

                // Both the unlimited path and the list path send dataSourcesId 2.
                intent.putExtra("dataSourcesId", 2);
                if (memberDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberDetailBean", memberDetail);
                    intent.putExtras(bundle);
                }
                // With CLEAR_TOP, if targetActivity is already in the back stack, the activities
                // above it are finished and that instance is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**请求车型列表
     *
     */
    private void requestVehicleModes() {
        // The no-data view is hidden before each try, so a retry shows only the loading state
        // until the answer arrives.
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // The same tag is given to go and is checked in onSuccess to pick the handling branch.
        Integer tag = 1054;
        OrderVehicleModeRequest compRequest = new OrderVehicleModeRequest();
        compRequest.deptId = deptId;
        compRequest.productLine = productLine;
        if (series != null) {
            if (!StringUtil.isEmpty(series.id)) {
                compRequest.seriesId = series.id;
            }
            if (!StringUtil.isEmpty(series.brandId))
                compRequest.brandId = series.brandId;
        }
        go(tag, new Pair(tag, compRequest), true, R.string.loading, false, false);
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        layout = (LinearLayout) findViewById(R.id.ll_layout);
        unlimitedView = (TextView)findViewById(R.id.unlimited);
        listView = (StickyListHeadersListView)findViewById(R.id.sticky_list);
        brandNameView = (TextView) findViewById(R.id.brand_name);
        seriesNameView = (TextView) findViewById(R.id.series_name);
        if (brand != null)
            brandNameView.setText(brand.brandName);
        if (series != null && !StringUtil.isEmpty(series.seriesName))
            seriesNameView.setText(series.seriesName);
        if (type == 1) {
            unlimitedView.setVisibility(View.VISIBLE);
        } else {
            unlimitedView.setVisibility(View.GONE);
        }
    }

    private void readIntentData() {
        // Defaults when the caller sends nothing: productLine 1, deptId 0, type -1; the bean
        // extras stay null.
        productLine = getIntent().getIntExtra("productLine", 1);
        deptId = getIntent().getIntExtra("deptId", 0);
        series = (SeriesBean) getIntent().getSerializableExtra("seriesData");
        brand = (BrandBean) getIntent().getSerializableExtra("brandBean");
        targetActivity = (Class)getIntent().getSerializableExtra("targetActivityClass");
        memberDetail = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
        type = getIntent().getIntExtra("type", -1);
    }


    /**
     * 获取数据成功回调
     *
     * @param response
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The response tag is turned back into an int; tags other than 1054 fall through with no
        // effect.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1054:
                OrderVehicleModeListResolver resolver = (OrderVehicleModeListResolver) response.getData();
                // Only a status above zero counts as success, so a status of 0 goes to the reload
                // branch just as a negative one does.
                if (resolver.status > 0) {
                    vehicleModes = resolver.re;
                    if (vehicleModes != null && vehicleModes.size() > 0) {
                        layout.setVisibility(View.VISIBLE);
                        final VehicleModelAdapter adapter = new VehicleModelAdapter(context);
                        adapter.setData(vehicleModes);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // A model whose price fails NumberUtil.isPositive cannot be
                                // chosen: a toast is shown and nothing is started.
                                if (!NumberUtil.isPositive(vehicleModes.get(i).price)) {
                                    ToastUtil2.show(SelectVehicleModeActivity.this, getString(R.string.vehiclemodel_noprice));
                                    return;
                                }
                                Intent intent = new Intent(SelectVehicleModeActivity.this,targetActivity);
                                intent.putExtra("vehicleModeList", vehicleModes.get(i));
                                intent.putExtra("dataSourcesId", 2);
                                intent.putExtra("productLine",productLine);
                                try {
                                    // The id string is parsed, so "123" becomes 123. If parsing
                                    // throws, the trace is printed and modelId is left out, but
                                    // the activity still starts.
                                    intent.putExtra("modelId", Integer.valueOf(vehicleModes.get(i).getId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (memberDetail != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("memberDetailBean", memberDetail);
                                    intent.putExtras(bundle);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Success with an empty or null list shows the empty icon and turns
                        // clicking off, so no retry is offered.
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(getString(R.string.no_carmodel_data));
                            noDataView.setClickable(false);
                        }
                    }
                } else {
                    // A failed status shows the reload icon with clicking turned on, so a tap
                    // calls requestVehicleModes again; the server message is also shown as a
                    // toast.
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(this, resolver.msg);
                }
                break;
        }
    }

    /**
     * 获取数据失败回调
     *
     * @param response
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        // A request that fails outright gets the same clickable reload state as a failed status,
        // but no toast is shown here.
        if (noDataView != null && noDataIcon != null && noDataText != null) {
            noDataView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(getString(R.string.no_data_reload));
            noDataView.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the no-data view is handled; any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.no_data:
                requestVehicleModes();
                break;
        }
    }
}
