/*
 * Loads the order's detail by its orderNum and keeps two lists: lines still to go out and lines
 * already out. Both lists show in one list view, with the scanned total in the header. The scanner
 * screen returns an updated waiting list, which marks the screen as changed. Commit sends only
 * lines whose scanned count equals their count, and leaving with unsent scans asks first. Both
 * server answers arrive in onSuccess and are told apart by their request tag; the intent extras
 * orderNum, typeStatus, allNum and carNo fill the header.
 */
package com.evvoto.outbound.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.CustomDialog;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;
import com.evvoto.forpublic.custom.format.TextFormatter;
import com.evvoto.forpublic.custom.inoutput.view.DetailTitleView;
import com.evvoto.outbound.http.outputconfirm.OutputConfirmRequest;
import com.evvoto.outbound.http.outputconfirm.OutputConfirmResolver;
import com.evvoto.outbound.http.outputdetail.OutputDetailBean;
import com.evvoto.outbound.http.outputdetail.OutputDetailProItemBean;
import com.evvoto.outbound.http.outputdetail.OutputDetailRequest;
import com.evvoto.outbound.http.outputdetail.OutputDetailResolver;
import com.evvoto.qrcode.activity.ScannerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outbound order detail: the lines still to go out and those already out (command 2002), a scan
 * screen that counts the lines' codes (scan_type 1), and the commit of the fully scanned lines
 * (command 2003). A successful commit returns result 1000 with "force_flush_key", the list page
 * to show: 1 when every line is out, else 0.
 */
public class OutputDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Command numbers of the detail and commit requests; they also serve as the request tags that
     * onSuccess parses back.
     */
    private static final int DETAIL = 2002;
    private static final int CONFIRM = 2003;
    /**
     * Passed to the scanner as the request code, and also the result code that onActivityResult
     * waits for.
     */
    private static final int SCAN = 123;

    private DetailTitleView titleView;
    private Button startScanButton;
    private OutputItemAdapter adapter;
    /**
     * Lines still to go out. The list is replaced whole by the detail answer and by each scan
     * result, and it is the source for commit and for the final all-out check.
     */
    private ArrayList<OutputDetailProItemBean> waitingList = new ArrayList<OutputDetailProItemBean>();
    /**
     * Lines already out, counted by their full num in the header total.
     */
    private ArrayList<OutputDetailProItemBean> finishedList = new ArrayList<OutputDetailProItemBean>();
    private String orderNum;
    /**
     * 1 shows not out, 2 partly out, and any other value fully out; only 3 hides the scan and
     * commit buttons.
     */
    private int typeStatus;
    /**
     * Set when a scan result arrives and cleared when the detail loads; while set, back asks
     * before leaving.
     */
    private boolean changed;
    /**
     * Blocks a second commit dialog while a commit is in flight; cleared by the commit answer or
     * by any error.
     */
    private boolean committing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_detail);
        orderNum = getIntent().getStringExtra("orderNum");
        // Defaults to 1 (not out) when the caller passes no status.
        typeStatus = getIntent().getIntExtra("typeStatus", 1);
        titleView = (DetailTitleView) findViewById(R.id.detail_title_view);
        titleView.setOnBackClickListener(this);
        titleView.titleView.setText("出库详情");
        titleView.leftTextView.setText(R.string.ucarss_scanned_total);
        titleView.leftNumView.setText("0");
        titleView.middleTextView.setText("待出库总数");
        // The header's waiting total comes from the caller, not from the detail answer.
        titleView.middleNumView.setText("" + getIntent().getIntExtra("allNum", 0));
        titleView.rightTextView.setText(R.string.ucarss_status);
        if (typeStatus == 1) {
            titleView.rightNumView.setText(R.string.ucarss_not_output);
            titleView.rightNumView.setTextColor(getResources().getColor(R.color.ucarss_tag_red));
        } else if (typeStatus == 2) {
            titleView.rightNumView.setText(R.string.ucarss_part_output);
            titleView.rightNumView.setTextColor(getResources().getColor(R.color.ucarss_tag_blue));
        } else {
            titleView.rightNumView.setText(R.string.ucarss_already_output);
            titleView.rightNumView.setTextColor(getResources().getColor(R.color.ucarss_tag_green));
        }
        titleView.bottomLeftTextView.setText(R.string.ucarss_output_order_id);
        titleView.bottomLeftIdView.setText(orderNum);
        titleView.bottomRightTextView.setText(R.string.ucarss_car_id);
        titleView.bottomRightIdView.setText(getIntent().getStringExtra("carNo"));
        // A fully out order has nothing left to scan or send.
        titleView.commitView.setVisibility(typeStatus == 3 ? View.GONE : View.VISIBLE);
        titleView.commitView.setOnClickListener(this);

        startScanButton = (Button) findViewById(R.id.start_scan);
        startScanButton.setVisibility(typeStatus == 3 ? View.GONE : View.VISIBLE);
        startScanButton.setOnClickListener(this);

        adapter = new OutputItemAdapter(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        requestDetail();
    }

    private void requestDetail() {
        OutputDetailRequest request = new OutputDetailRequest();
        request.orderNum = orderNum;
        // Sends command 2002 for this order; onSuccess routes answers by parsing their tag back to
        // DETAIL or CONFIRM.
        go(DETAIL, new Pair(DETAIL, request), true, R.string.loading, false, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.start_scan) {
            Intent intent = new Intent(this, ScannerActivity.class);
            // Both lists go to the scanner under waitingCount and finishCount, together with
            // scan_type 1.
            intent.putExtra("waitingCount", waitingList);
            intent.putExtra("finishCount", finishedList);
            intent.putExtra("scan_type", 1);
            startActivityForResult(intent, SCAN);
        } else if (v.getId() == R.id.commit) {
            if (!committing) {
                // Asks first; the positive button calls commit, and the other button only closes
                // the dialog.
                showDialog("确定提交已扫描完成的出库配件？", getString(R.string.ucarss_confirm), false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unsent scans would be lost, so the user can commit them or quit through the negative
        // button.
        if (changed) {
            showDialog(getString(R.string.ucarss_quit_without_commit), getString(R.string.ucarss_commit), true);
        } else {
            finish();
        }
    }

    /**
     * Positive commits; negative closes the dialog, or leaves the screen when quitting.
     */
    private void showDialog(String title, String positive, final boolean quitting) {
        CustomDialog dialog = new CustomDialog.Builder(this).setTitle(title)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        commit();
                    }
                })
                .setNegativeButton(getString(R.string.ucarss_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only the quit prompt leaves the screen; the commit prompt just closes.
                        if (quitting) {
                            finish();
                        }
                    }
                }).create();
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sends one {"qrcode": code} entry per scanned piece of every fully scanned line.
     */
    private void commit() {
        List<Map<String, String>> products = new ArrayList<Map<String, String>>();
        for (OutputDetailProItemBean item : waitingList) {
            // Only complete lines go. Num 3 with 3 scanned adds three entries with the same
            // qrcode, num 3 with 2 scanned adds none, and num 0 is skipped.
            if (item.num > 0 && item.scannedNum == item.num) {
                for (int i = 0; i < item.scannedNum; i++) {
                    Map<String, String> product = new HashMap<String, String>();
                    product.put("qrcode", item.qrcode);
                    products.add(product);
                }
            }
        }
        // If no line is complete, no request is sent and committing stays false.
        if (products.isEmpty()) {
            ToastUtil2.show(this, "没有扫描完成的配件");
            return;
        }
        OutputConfirmRequest request = new OutputConfirmRequest();
        request.orderNum = orderNum;
        // The employee id is read from stored preferences under userId.
        request.employeeId = (String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0);
        request.outProductList = products;
        // Set just before sending, so repeat taps cannot start a second commit.
        committing = true;
        go(CONFIRM, new Pair(CONFIRM, request), true, R.string.loading, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code rather than the request code, then takes resultArray as the
        // new waiting list; finishedList is left as it was.
        if (resultCode == SCAN && data != null) {
            ArrayList<OutputDetailProItemBean> result =
                    (ArrayList<OutputDetailProItemBean>) data.getSerializableExtra("resultArray");
            if (result != null) {
                waitingList = result;
                changed = true;
                showLists();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case DETAIL:
                OutputDetailResolver resolver = (OutputDetailResolver) response.getData();
                // On failure the server's msg is shown when there is a resolver, and the current
                // lists stay as they are.
                if (resolver == null || resolver.status <= 0 || resolver.re == null) {
                    if (resolver != null) {
                        ToastUtil2.show(this, resolver.msg);
                    }
                    return;
                }
                OutputDetailBean bean = resolver.re;
                // Missing lists become empty, so showLists and commit never see null.
                waitingList = bean.waitProductList != null ? bean.waitProductList
                        : new ArrayList<OutputDetailProItemBean>();
                finishedList = bean.finishProductList != null ? bean.finishProductList
                        : new ArrayList<OutputDetailProItemBean>();
                // Fresh server data has no unsent scans.
                changed = false;
                showLists();
                break;
            case CONFIRM:
                // Cleared on any answer, so the user can try again after a failure.
                committing = false;
                OutputConfirmResolver confirm = (OutputConfirmResolver) response.getData();
                // Success needs a status above 0 and re equal to 1.
                if (confirm != null && confirm.status > 0 && confirm.re == 1) {
                    int allOut = 1;
                    for (OutputDetailProItemBean item : waitingList) {
                        if (item.scannedNum != item.num) {
                            allOut = 0;
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra("force_flush_key", allOut);
                    setResult(1000, data);
                    finish();
                } else {
                    String msg = confirm == null ? null : confirm.msg;
                    // Falls back to a fixed message when the server sends none.
                    ToastUtil2.show(this, TextUtils.isEmpty(msg) ? "提交失败，请退出重试" : msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // Any failed request re-enables commit, including a failed detail load.
        committing = false;
    }

    private void showLists() {
        // Header total is the scanned counts of waiting lines plus the full counts of finished
        // ones. For example, waiting lines with 2 and 1 scanned plus a finished line of 4 give 7.
        int scanned = 0;
        for (OutputDetailProItemBean item : waitingList) {
            scanned += item.scannedNum;
        }
        for (OutputDetailProItemBean item : finishedList) {
            scanned += item.num;
        }
        titleView.leftNumView.setText("" + scanned);
        adapter.clearData();
        // Set before the rows are added; positions from this index on are bound as finished rows.
        adapter.finishedFrom = waitingList.size();
        adapter.addItems(waitingList);
        adapter.addItems(finishedList);
    }

    /**
     * Lines still to go out first (scanned count in red), then the lines already out.
     */
    private static class OutputItemAdapter extends SimpleListAdapter<OutputDetailProItemBean> {
        int finishedFrom;

        OutputItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_input_detail;
        }

        @Override
        public void bindView(CommonViewHolder holder, OutputDetailProItemBean item, int position) {
            // Finished rows show their full count in black with the complete mark. Waiting rows
            // show the scanned count in red with the incomplete mark.
            boolean finished = position >= finishedFrom;
            holder.setText2(R.id.title, item.componentName);
            holder.setText2(R.id.total_num, "" + item.num);
            holder.setText2(R.id.left_num, "" + (finished ? item.num : item.scannedNum));
            ((android.widget.TextView) holder.getView(R.id.left_num)).setTextColor(context.getResources()
                    .getColor(finished ? R.color.ucarss_black : R.color.ucarss_button_red));
            // Position and brand labels hide together with their values when those values are
            // empty.
            boolean hasPosition = !TextUtils.isEmpty(item.positionName);
            holder.setText2(R.id.address, hasPosition ? item.positionName : "");
            holder.setVisibility2(R.id.address, hasPosition ? View.VISIBLE : View.GONE);
            holder.setVisibility2(R.id.position, hasPosition ? View.VISIBLE : View.GONE);
            boolean hasBrand = !TextUtils.isEmpty(item.brandName);
            holder.setText2(R.id.brand_name, hasBrand ? item.brandName : "");
            holder.setVisibility2(R.id.brand_name, hasBrand ? View.VISIBLE : View.GONE);
            holder.setVisibility2(R.id.brand, hasBrand ? View.VISIBLE : View.GONE);
            holder.setText2(R.id.unit_name, TextFormatter.joinWithSlash(item.specification, item.unit));
            holder.setText2(R.id.vehicle_type_name, item.matchModels);
            holder.setText2(R.id.component_code, item.componentId);
            // The row layout's clear button is always hidden on this screen.
            holder.setVisibility2(R.id.scan_clear, View.GONE);
            holder.setVisibility2(R.id.commit_complete, finished ? View.VISIBLE : View.GONE);
            holder.setVisibility2(R.id.incomplete, finished ? View.GONE : View.VISIBLE);
        }
    }
}
