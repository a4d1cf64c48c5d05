/*
 * Shows a customer's history tracking records, fetched by mobile number with request tag 1032, in
 * an expandable list. Intent extras are read before the views are built because customerStatus
 * decides whether the confirm layout appears. Records reload on every onResume and after a tap on
 * the reload placeholder; a response either fills the adapter or replaces the list with a no-data
 * or reload placeholder. The title bar's right view returns to the index screen, and the confirm
 * button opens FollowUpOrderActivity with the customer's id, status and level code.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.activity.index.ActivityIndex;
import com.app.adapter.TrackeExpandableAdapter;
import com.app.bean.MemberTrackeBean;
import com.app.bean.request.MemberHistoryTrackeRequest;
import com.app.bean.resolver.MemberHistoryTrackeResolver;
import com.app.bean.resolver.MemberTrackeResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.ucs.R;

import java.util.List;

public class DealOrderRecordActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private ExpandableListView recordList;
    private TrackeExpandableAdapter adapter;
    /**
     * The adapter is built with this field, which this class never assigns, so the list stays
     * empty until a 1032 response calls setRecords.
     */
    private List<MemberTrackeBean> records;

    private MemberTrackeResolver resolver;

    /**
     * Holds the record list from the latest successful 1032 response.
     */
    private List<MemberTrackeBean> data;

    /** 客户ID */
    private String customerId;

    private Button okButton;

    /** 客户状态，2 时显示确认按钮 */
    private int customerStatus;

    private String levelCode;

    private String mobile;

    private LinearLayout okLayout;

    /** 返回首页按钮 */
    ImageView backButton;

    protected String getTitleText() {
        return getString(R.string.dealorderrecord_tile);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_deal_record;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // initAdapterAndListeners runs last because it needs recordList and okButton from
        // initViews.
        initBackButton();
        initData();
        initViews();
        initAdapterAndListeners();
    }

    private void initBackButton() {
        setTitleText(getTitleText());
        backButton = new ImageView(this);
        backButton.setImageDrawable(getResources().getDrawable(
                R.drawable.back_home_desk_selector));
       getTitleBar().setRightView(backButton);
    }

    private void initViews() {
        recordList = (ExpandableListView) findViewById(R.id.deal_record_list);
        okButton = (Button) findViewById(R.id.okButton);
        okLayout = (LinearLayout) findViewById(R.id.ll_okbutton);
        if (customerStatus == 2) {
            okLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        mobile = getIntent().getStringExtra("mobile");
        customerId = getIntent().getStringExtra("customerId");
        // Without the extra the status is -1, so the confirm layout keeps the visibility given in
        // the layout file.
        customerStatus = getIntent().getIntExtra("customerStatus", -1);
        levelCode = getIntent().getStringExtra("levelCode");
    }

    private void initAdapterAndListeners() {
        adapter = new TrackeExpandableAdapter(this, records);
        recordList.setAdapter(adapter);

        getTitleBar().getRightLayout().setOnClickListener(this);
        okButton.setOnClickListener(this);
        // noDataView, noDataIcon and noDataText belong to the base class and may be null, so every
        // use here checks them first.
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadRecords() {
        int memberHistoryTrack = 1032;
        MemberHistoryTrackeRequest request = new MemberHistoryTrackeRequest();
        request.mobile = mobile;
        // The Pair key 1032 comes back as the response tag that onSuccess matches.
        go(memberHistoryTrack, new Pair<Integer, Object>(memberHistoryTrack,
                request), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        // Integer.parseInt throws on a non-numeric tag; tags other than 1032 are ignored.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1032:
                MemberHistoryTrackeResolver resolver = (MemberHistoryTrackeResolver) response
                        .getData();
                // A positive status means success; zero or negative shows the clickable reload
                // placeholder and a toast.
                if (resolver.status > 0) {
                    data = resolver.re;
                    // An empty or null list shows a non-clickable no-data placeholder and hides
                    // the confirm layout.
                    if (data != null && data.size() > 0) {
                        adapter.setRecords(data);
                        adapter.notifyDataSetChanged();
                        // Shows the confirm layout again in case an earlier failure hid it.
                        if (customerStatus == 2) {
                            okLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            okLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(R.string.no_datas);
                            noDataView.setClickable(false);
                        }
                    }
                } else {
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        okLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(R.string.no_data_reload);
                        noDataView.setClickable(true);
                    }
                    // Toasts the server message, or a try-later string when the message is empty.
                    if (!TextUtils.isEmpty(resolver.msg)) {
                        ToastUtil2.show(this, resolver.msg);
                    } else {
                        ToastUtil2.show(this,
                                getString(R.string.dealorderrecord_trylatter));
                    }
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and on every return, so records refresh after coming back from
        // FollowUpOrderActivity.
        loadRecords();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_layout:
                Intent intent = new Intent(this, ActivityIndex.class);
                // CLEAR_TOP brings the existing index screen forward and closes the activities
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                break;
            case R.id.okButton:
                Intent intent2 = new Intent(this, FollowUpOrderActivity.class);
                intent2.putExtra("customerId", customerId);
                intent2.putExtra("customerStatus", customerStatus);
                intent2.putExtra("levelCode", levelCode);
                intent2.putExtra("type", 542);
                startActivity(intent2);
                break;
            case R.id.no_data:
                if (noDataView != null) {
                    // Hides the placeholder before retrying; the next response or error shows it
                    // again if needed.
                    noDataView.setVisibility(View.GONE);
                }
                loadRecords();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A failed request gets the same clickable reload placeholder as a non-positive status.
        if (noDataView != null && noDataIcon != null && noDataText != null) {
            okLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataView.setClickable(true);
        }
    }

}
