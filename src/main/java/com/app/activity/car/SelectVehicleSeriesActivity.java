/*
 * Lists the car series of one brand and sends the chosen series on to SelectVehicleModeActivity.
 * The intent extras are read first, the views are filled, and then one request tagged 1053 is sent
 * through the base class's go call. onSuccess fills the list, or shows the shared no-data view in
 * its empty or reload state, and onError shows the reload state. A series click forwards the
 * brand, the target class, type, deptId, productLine and any member detail, so the model screen
 * can later open the caller's target.
 */
package com.app.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.SeriesAdapter;
import com.app.bean.BrandBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.SeriesBean;
import com.app.bean.request.OrderSeriesListRequest;
import com.app.bean.resolver.OrderSeriesListResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.ucs.R;

import java.io.Serializable;
import java.util.List;

/**选择车系
 *
 */
public class SelectVehicleSeriesActivity extends BaseFragmentActivity implements View.OnClickListener {
    StickyListHeadersListView listView;
    /**
     * This class is not started here; it is only passed on to the model screen, which starts it.
     */
    private Class targetActivity;
    TextView brandNameView;
    private BrandBean brand;
    /**
     * Set together with the adapter's data, so a list position maps straight to the clicked
     * series.
     */
    private List<SeriesBean> series;
    private MemberDetailBean memberDetail;
    /**
     * Passed on without change; the model screen uses it to decide whether to show the unlimited
     * option.
     */
    private int type;
    SeriesAdapter adapter;
    private LinearLayout layout;
    private Integer productLine;
    private Integer deptId;

    @Override
    public int getContentViewID() {
        return R.layout.activity_vehicle_series;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.vehicleseries_title));
        readIntentData();
        initViews();
        requestSeriesList();
    }

    /**
     * 读取携带数据
     */
    private void readIntentData() {
        // The same defaults as on the model screen: productLine 1, deptId 0, type -1.
        productLine = getIntent().getIntExtra("productLine",1);
        deptId = getIntent().getIntExtra("deptId",0);
        brand = (BrandBean) getIntent().getSerializableExtra("brandBean");
        targetActivity = (Class) getIntent().getSerializableExtra("targetActivityClass");
        memberDetail = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
        type = getIntent().getIntExtra("type", -1);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        layout = (LinearLayout) findViewById(R.id.ll_layout);
        listView = (StickyListHeadersListView)findViewById(R.id.sticky_list);
        brandNameView = (TextView) findViewById(R.id.brand_name);
        if (brand != null)
            brandNameView.setText(brand.brandName);
        // The retry listener is bound here, before the first request, so a tap on the reload state
        // calls requestSeriesList.
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
    }

    /**
     * 请求车系列表
     */
    public void requestSeriesList() {
        // The no-data view is hidden on each try, including retries from onClick.
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        OrderSeriesListRequest request = new OrderSeriesListRequest();
        // With no brand extra, the brand id is left unset in the request.
        if (brand != null)
            request.setBrandId(brand.id);
        request.setDeptId(deptId);
        request.setProductLine(productLine);
        go(1053, new Pair(1053, request), true, R.string.loading, false, false);
    }

    //请求数据成功回调
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1053:
                OrderSeriesListResolver resolver = (OrderSeriesListResolver) response.getData();
                // Only a negative status counts as failure here, so a status of 0 goes to the list
                // branch, unlike the model screen, which needs a status above zero.
                if (resolver.status < 0) {
                    ToastUtil2.show(this, resolver.msg);
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                    }
                } else {
                    // A new adapter is built on every successful answer, so a retry replaces the
                    // old list rather than adding to it.
                    adapter = new SeriesAdapter(this);
                    if (resolver.re != null && resolver.re.size() > 0) {
                        layout.setVisibility(View.VISIBLE);
                        adapter.setSeriesList(resolver.re);
                        series = resolver.re;
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // No CLEAR_TOP flag is set here, so the model screen is stacked
                                // above this one and back returns to the series list.
                                Intent intent = new Intent(SelectVehicleSeriesActivity.this,SelectVehicleModeActivity.class);
                                intent.putExtra("seriesData", (Serializable) series.get(i));
                                intent.putExtra("brandBean", brand);
                                intent.putExtra("targetActivityClass", targetActivity);
                                intent.putExtra("type", type);
                                intent.putExtra("deptId",deptId);
                                intent.putExtra("productLine",productLine);
                                if (memberDetail != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("memberDetailBean", memberDetail);
                                    intent.putExtras(bundle);
                                }
                                startActivity(intent);
                            }
                        });
                    } else {
                        // An empty or null list shows the empty icon with clicking turned off and
                        // also toasts the server message.
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(getString(R.string.no_carserise_data));
                            noDataView.setClickable(false);
                        }
                        ToastUtil2.show(this, resolver.msg);
                    }
                }
                break;
        }
    }

    //请求数据失败回调
    @Override
    public void onError(Response response) {
        super.onError(response);
        // A failed request shows the clickable reload state without a toast; tapping it goes
        // through onClick to requestSeriesList.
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
        switch (view.getId()) {
            case R.id.no_data:
                requestSeriesList();
                break;
        }
    }
}
