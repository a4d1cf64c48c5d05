/*
 * Lists the series of one brand and passes the chosen series to SelectFullVehicleModeActivity,
 * forwarding the brand, target activity, type and member detail so the model screen can finish the
 * selection. The brand from the extras sets the label and the brand id of the request tagged 1004.
 * A successful, non-empty answer installs a BrandAdapter and the item-click listener. When type is
 * 1, unlimitedView skips the model screen and goes straight to the target activity with a bean
 * that holds only brand fields. Failures turn the inherited no-data view into a retry button
 * handled in onClick.
 */
package com.app.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.BrandAdapter;
import com.app.bean.BrandBean;
import com.app.bean.MemberDetailBean;
import com.app.bean.SeriesBean;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.SeriesListRequest;
import com.app.bean.resolver.SeriesListResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.ucs.R;

import java.io.Serializable;
import java.util.List;

public class SelectFullVehicleSeriesActivity extends BaseFragmentActivity implements View.OnClickListener {

    StickyListHeadersListView listView;
    TextView brandNameView;
    BrandAdapter adapter;
    private BrandBean brand;
    private Class targetActivityClass;
    /**
     * Holds the loaded series so the click listener can map a row position to its bean; it is set
     * only when the list is non-empty.
     */
    private List<SeriesBean> seriesList;
    private MemberDetailBean memberDetail;
    private TextView unlimitedView;
    private LinearLayout layout;
    /**
     * -1 when absent; the value 1 shows unlimitedView, and the value is forwarded to the model
     * screen, which applies the same rule.
     */
    private int type;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.vehicleseries_title));
        // Extras feed findViews and the request, so they are read first; listeners are set last
        // because they use unlimitedView, which findViews finds.
        readIntentExtras();
        findViews();
        requestSeriesList();
        setListeners();
    }

    private void readIntentExtras() {
        brand = (BrandBean) getIntent().getSerializableExtra("brandBean");
        targetActivityClass = (Class) getIntent().getSerializableExtra("targetActivityClass");
        memberDetail = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
        type = getIntent().getIntExtra("type", -1);
    }

    private void findViews() {
        layout = (LinearLayout) findViewById(R.id.ll_layout);
        // Shown at start; the no-data branches hide it and a non-empty load shows it again.
        layout.setVisibility(View.VISIBLE);
        listView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
        brandNameView = (TextView) findViewById(R.id.brand_name);
        if (brand != null) {
            brandNameView.setText(brand.brandName);
        }
        unlimitedView = (TextView) findViewById(R.id.tv_unlimited);
        if (type == 1) {
            unlimitedView.setVisibility(View.VISIBLE);
        } else {
            unlimitedView.setVisibility(View.GONE);
        }
    }

    public void requestSeriesList() {
        SeriesListRequest request = new SeriesListRequest();
        // Without a brand, the request goes out with no brand id set.
        if (brand != null) {
            request.setBrandId(brand.id);
        }
        // the tag 1004 comes back with the response and selects the branch in onSuccess
        go(1004, new Pair(Integer.valueOf(1004), request), true, R.string.loading,
                false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1004:
                SeriesListResolver seriesListResolver = (SeriesListResolver) response
                        .getData();
                // Unlike the brand and model screens, only a negative status counts as failure
                // here; a status of 0 takes the success branch below.
                if (seriesListResolver.status < 0) {
                    ToastUtil2.show(this, seriesListResolver.msg);
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                    }
                } else {
                    // A new adapter is made for every non-failing response, even when the list
                    // then turns out to be empty.
                    adapter = new BrandAdapter(this);
                    // A null or empty list toasts the message and shows the plain no-data icon,
                    // unclickable, so tapping it does not retry.
                    if (seriesListResolver.re == null || seriesListResolver.re.size() == 0) {
                        ToastUtil2.show(this, seriesListResolver.msg);
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(getString(R.string.no_carserise_data));
                            noDataView.setClickable(false);
                        }
                    } else {
                        layout.setVisibility(View.VISIBLE);
                        adapter.setSeries(seriesListResolver.re);

                        seriesList = seriesListResolver.re;

                        listView.setAdapter(adapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(SelectFullVehicleSeriesActivity.this, SelectFullVehicleModeActivity.class);
                                // The element is cast to Serializable for the extra; the keys
                                // seriesData, brandBean, targetActivityClass and type are the ones
                                // the model screen reads.
                                intent.putExtra("seriesData", (Serializable) seriesList.get(position));
                                intent.putExtra("brandBean", brand);
                                intent.putExtra("targetActivityClass", targetActivityClass);
                                intent.putExtra("type", type);
                                if (memberDetail != null) {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("memberDetailBean", memberDetail);
                                    intent.putExtras(mBundle);
                                }
                                // No CLEAR_TOP flag here, so the model screen is stacked on top of
                                // this one.
                                startActivity(intent);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_vehicle_series;
    }

    private void setListeners() {
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        unlimitedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a bean with only the brand fields, using the vehicle_buxian string as the
                // series name; brand must be non-null here because it is read without a check.
                Intent intent = new Intent(context, targetActivityClass);
                VehicleModeListBean vehicleModeListBean = new VehicleModeListBean();
                vehicleModeListBean.brandId = brand.id;
                vehicleModeListBean.brandName = brand.brandName;
                vehicleModeListBean.seriesName = getString(R.string.vehicle_buxian);
                intent.putExtra("vehicleModeList", vehicleModeListBean);
                // This path sends type 539, whereas the model screen's paths send dataSourcesId 2
                // and no type.
                intent.putExtra("type", 539);
                if (memberDetail != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("memberDetailBean", memberDetail);
                    intent.putExtras(mBundle);
                }
                // CLEAR_TOP finishes the activities above an existing target instance before that
                // instance receives the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A network failure shows the clickable reload state, without a toast.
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
        switch (v.getId()) {
            // Only the no-data view uses this listener, and it responds only while it is
            // clickable, which happens after a failure.
            case R.id.no_data:
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                // Sends the same request again, with the brand id from the original extras.
                requestSeriesList();
                break;
            default:
                break;
        }
    }
}
