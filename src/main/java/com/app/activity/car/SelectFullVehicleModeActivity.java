/*
 * Lists the models of one vehicle series under sticky headers and sends the chosen model on to the
 * activity named in the launch extras. The series, brand, member detail and type read from the
 * extras drive the screen: the series supplies both ids of the request tagged 1027, the brand and
 * series names fill the labels, and type 1 reveals unlimitedView. Picking a model or unlimitedView
 * starts the target activity with FLAG_ACTIVITY_CLEAR_TOP and a vehicleModeList bean, plus the
 * member detail when one was passed in. A failed load turns the inherited no-data view into a
 * retry button handled in onClick.
 */
package com.app.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.YearAdapter;
import com.app.bean.BrandBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.SeriesBean;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.VehicleModeRequest;
import com.app.bean.resolver.VehicleModeListResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.ucs.R;

import java.util.List;

public class SelectFullVehicleModeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Activity started for each selection; it comes only from the launch extras.
     */
    Class targetActivityClass;
    /**
     * Kept as a field so the item-click listener reads the same rows the adapter shows; replaced
     * on each successful load.
     */
    List<VehicleModeListBean> modeList;
    private StickyListHeadersListView listView;
    private TextView brandNameView;
    private TextView seriesNameView;
    SeriesBean series;
    private BrandBean brand;
    private MemberDetailBean memberDetail;
    /**
     * -1 when the extra is missing; only the value 1 shows unlimitedView.
     */
    private int type;
    private TextView unlimitedView;
    private LinearLayout layout;

    @Override
    public int getContentViewID() {
        return R.layout.activity_vehicle_model;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.vehicle_selectcarmodel));
        // Extras must be read before findViews and requestModeList, which both use series; the
        // request is sent before the listeners are attached.
        readIntentExtras();
        findViews();
        requestModeList();
        setListeners();
    }

    private void setListeners() {
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        unlimitedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds a bean from the series and brand names, with the vehicle_buxian string as
                // the model name instead of a row from the list; brand must be non-null here
                // because it is read without a check.
                Intent intent = new Intent(SelectFullVehicleModeActivity.this,
                        targetActivityClass);
                VehicleModeListBean vehicleModeListBean = new VehicleModeListBean();
                vehicleModeListBean.seriesName = series.seriesName;
                vehicleModeListBean.brandName = brand.brandName;
                vehicleModeListBean.seriesId = series.id;
                vehicleModeListBean.modelName = getString(R.string.vehicle_buxian);
                intent.putExtra("vehicleModeList", vehicleModeListBean);
                // Both selection paths on this screen send dataSourcesId 2.
                intent.putExtra("dataSourcesId", 2);
                if (memberDetail != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("memberDetailBean",
                            memberDetail);
                    intent.putExtras(mBundle);
                }
                // If an instance of the target is already in the task, CLEAR_TOP finishes every
                // activity above it before the target receives the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void requestModeList() {
        VehicleModeRequest request = new VehicleModeRequest();
        // Both ids come from the series, so series must be non-null, which makes the seriesData
        // extra required.
        request.seriesId = series.id;
        request.brandId = series.brandId;
        // the tag 1027 comes back with the response and selects the branch in onSuccess
        go(1027, new Pair(Integer.valueOf(1027), request), true,
                R.string.loading, false, false);
    }

    private void findViews() {
        unlimitedView = (TextView) findViewById(R.id.unlimited);
        layout = (LinearLayout) findViewById(R.id.ll_layout);
        // Shown at start; the no-data branches hide it and a successful load shows it again.
        layout.setVisibility(View.VISIBLE);
        listView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
        brandNameView = (TextView) findViewById(R.id.brand_name);
        seriesNameView = (TextView) findViewById(R.id.series_name);
        if (brand != null) {
            brandNameView.setText(brand.brandName);
        }
        if (series != null) {
            seriesNameView.setText(series.seriesName);
        }
        if (type == 1) {
            unlimitedView.setVisibility(View.VISIBLE);
        } else {
            unlimitedView.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        series = (SeriesBean) getIntent().getSerializableExtra("seriesData");
        brand = (BrandBean) getIntent().getSerializableExtra("brandBean");
        targetActivityClass = (Class) getIntent().getSerializableExtra("targetActivityClass");
        memberDetail = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1027:
                VehicleModeListResolver vehicleModelListResolver = (VehicleModeListResolver) response
                        .getData();
                // Only a positive status counts as success; zero or a negative status takes the
                // reload branch.
                if (vehicleModelListResolver.status > 0) {
                    modeList = vehicleModelListResolver.re;
                    if (modeList != null && modeList.size() > 0) {
                        layout.setVisibility(View.VISIBLE);
                        YearAdapter adapter = new YearAdapter(context);
                        adapter.setModels(modeList);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(SelectFullVehicleModeActivity.this, targetActivityClass);
                                // Blanks the brand and series ids of the chosen bean in place
                                // before it is sent, so the row also stays blanked in modeList for
                                // later clicks.
                                modeList.get(position).brandId = "";
                                modeList.get(position).seriesId = "";
                                intent.putExtra("vehicleModeList", modeList.get(position));
                                intent.putExtra("dataSourcesId", 2);
                                if (memberDetail != null) {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("memberDetailBean", memberDetail);
                                    intent.putExtras(mBundle);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // An empty model list shows the plain no-data icon, unclickable, so
                        // tapping it does not retry.
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(getString(R.string.no_carmodel_data));
                            noDataView.setClickable(false);
                        }
                    }
                } else {
                    // A non-positive status shows the clickable reload state and toasts the server
                    // message; the toast appears even when the views are missing.
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(this, vehicleModelListResolver.msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A network failure gives the same reload state as a failed status, without a toast.
        if (noDataView != null && noDataIcon != null && noDataText != null) {
            noDataView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(getString(R.string.no_data_reload));
            noDataView.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on the no-data view, so no_data is the one case expected here.
        switch (v.getId()) {
            case R.id.no_data:
                if (noDataView != null) {
                    // Hidden before the retry; the response shows it again if the load fails or is
                    // empty.
                    noDataView.setVisibility(View.GONE);
                }
                requestModeList();
                break;
            default:
                break;
        }
    }

}
