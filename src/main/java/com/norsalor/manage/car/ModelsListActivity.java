/*
 * Lists the models of one brand series in one department, using the values sent by the brand list
 * screen. onCreate reads the extras and builds the "brand > series" header, wires the back, search
 * and retry listeners, then requests models tagged 1092. A successful non-empty reply builds a
 * ModelListAdapter that also gets the department id, depot name and select_models value. Otherwise
 * the no-data view replaces the header, and it can be tapped to retry only after a failure.
 */
package com.norsalor.manage.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.app.util.ToastUtil2;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.impl.BaseFragmentActivity;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.norsalor.manage.car.adapter.ModelListAdapter;
import com.norsalor.manage.car.bean.ModelListBean;
import com.norsalor.manage.car.http.ModelListResolver;
import com.norsalor.manage.car.http.ModelsRequest;
import com.norsalor.views.DistributeTitleLayout;
import com.ucs.R;

import java.util.ArrayList;

/**
 * (型号列表)
 */
public class ModelsListActivity extends BaseFragmentActivity implements
        OnClickListener {
    private Long brandId;
    private Long seriesId;
    private String brandName;
    private TextView brandModelsText;
    private StickyListHeadersListView modelsList;
    private ModelListAdapter modelsAdapter;
    private DistributeTitleLayout titleLayout;
    private String seriesName;
    /**
     * Intent value passed unchanged to the adapter and to search; it is -1 when absent.
     */
    private int selectModels;
    private Long deptId;
    /**
     * True only when the caller marked the department as fixed; passed on to search.
     */
    private boolean depotVehicle;
    private String depotName;

    @Override
    public int getContentViewID() {
        return R.layout.distribution_models_list_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindListeners();
        requestModels();
    }

    /**
     * readIntentExtras:(读取意图传递的参数、实例化)
     */
    private void readIntentExtras() {
        selectModels = getIntent().getIntExtra("select_models", -1);
        // Missing ids default to 0 and are sent as they are in the request.
        brandId = getIntent().getLongExtra("brandId", 0);
        brandName = getIntent().getStringExtra("brandName");
        seriesId = getIntent().getLongExtra("seriesId", 0);
        seriesName = getIntent().getStringExtra("seriesName");
        deptId = getIntent().getLongExtra("vehicle_deptId", 0);
        depotName = getIntent().getStringExtra("depotName");
        depotVehicle = getIntent().getBooleanExtra("isDepotVehicle", false);
        // Views are looked up here, before bindListeners uses titleLayout.
        modelsList = (StickyListHeadersListView) findViewById(R.id.models_stlist);
        brandModelsText = (TextView) findViewById(R.id.tv_brand_models);
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
        //设置品牌车型
        StringBuilder builder = new StringBuilder();
        if (!StringUtil.isEmpty(brandName)) {
            builder.append(brandName);
        }
        // The separator is added even when the brand is missing: "A" and "B" give "A > B", but a
        // missing brand gives " > B".
        if (!StringUtil.isEmpty(seriesName)) {
            builder.append(" > " + seriesName);
        }
        brandModelsText.setText(builder.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry tap: hides the no-data view and requests the models again.
            case R.id.no_data:
                if (noDataView != null) {

                    noDataView.setVisibility(View.GONE);
                }
                requestModels();
                break;

        }
    }

    /**
     * requestModels:(请求型号列表)
     */
    private void requestModels() {
        Integer type = 1092;
        ModelsRequest request = new ModelsRequest();
        // The request carries the department from the intent along with the brand and series ids.
        request.deptId = deptId;
        request.brandId = brandId;
        request.seriesId = seriesId;
        go(type, new Pair(type, request), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        switch (Integer.parseInt(response.getTag().toString())) {
            case 1092:
                ModelListResolver resolver = (ModelListResolver) response
                        .getData();
                // The header is shown again on success, since an earlier failure may have hidden
                // it.
                if (resolver.status > 0) {
                    brandModelsText.setVisibility(View.VISIBLE);
                    ArrayList<ModelListBean> models = resolver.re;
                    if (models != null && models.size() > 0) {
                        // The adapter receives the department, depot name and select_models along
                        // with the models.
                        modelsAdapter = new ModelListAdapter(this, models, deptId, depotName, selectModels);
                        modelsList.setAdapter(modelsAdapter);
                    } else {
                        // Successful but empty: shows the no-data icon, hides the header, and
                        // disables tapping.
                        if (noDataView != null && noDataImage != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            brandModelsText.setVisibility(View.GONE);
                            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(R.string.no_datas);
                            noDataView.setClickable(false);
                        }
                    }

                } else {
                    // Failure: shows the reload image, enables tap-to-retry, hides the header, and
                    // toasts the server message.
                    if (noDataView != null && noDataImage != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        brandModelsText.setVisibility(View.GONE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(this, resolver.msg);
                }
                break;
            default:
                break;
        }

    }

    /**
     * bindListeners:(绑定事件监听)
     */
    private void bindListeners() {
        if (noDataView != null)
            noDataView.setOnClickListener(this);

        titleLayout.setOnBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleLayout.setOnSearchClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModelsListActivity.this, VehicleSearchActivity.class);
                // Search gets the same department this list was opened for.
                intent.putExtra("select_models", selectModels);
                intent.putExtra("vehicle_deptId", deptId);
                intent.putExtra("vehicle_deptName", depotName);
                // The depot flag is put only when true, the same way the brand screen passes it.
                if (depotVehicle) {
                    intent.putExtra("isDepotVehicle", true);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // Every error shows the retry state regardless of tag, since this screen sends only the
        // model request.
        if (noDataView != null && noDataImage != null && noDataText != null) {
            noDataView.setVisibility(View.VISIBLE);
            brandModelsText.setVisibility(View.GONE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(getString(R.string.no_data_reload));
            noDataView.setClickable(true);
        }
    }
}
