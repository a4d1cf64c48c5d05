/*
 * Records a follow-up visit for the distributor whose id arrives in the launching Intent, then
 * submits it to the server. Reception types and follow-up results are fetched on the first tap of
 * their field, and the fetched list then feeds a selection dialog. Picking a follow-up result
 * resets the form and switches between three layouts: appointment, lost customer, or other.
 * Vehicles chosen in BrandVehiclesListActivity come back through onNewIntent and are kept in
 * parallel lists until save. On save, validateForm gates submitFollow, and onSuccess handles the
 * three kinds of response by request code.
 */
package com.norsalor.manage.followup.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.callback.ResponseCallback;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.ContainsEmojiEditText;
import com.app.view.SelectDialog;
import com.norsalor.location.AppConfig;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;
import com.norsalor.manage.followup.bean.TrackVehicleBean;
import com.norsalor.manage.followup.http.DistributorFollowRequest;
import com.norsalor.manage.followup.http.DistributorFollowResolver;
import com.norsalor.manage.followup.http.DistributorFollowResultRequest;
import com.norsalor.manage.followup.http.DistributorFollowResultResolver;
import com.norsalor.manage.followup.http.DistributorFollowResultResolver.DistributorFollowResultBean;
import com.norsalor.manage.followup.http.DistributorReceptionTypeRequest;
import com.norsalor.manage.followup.http.DistributorReceptionTypeResolver;
import com.norsalor.manage.followup.http.DistributorReceptionTypeResolver.DistributorReceptionTypeBean;
import com.norsalor.views.DateChooseDialog;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.KeyBoardLinerLayout;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.toolsmodule.timepicker.TimePickerDialog;
import com.ixberel.toolsmodule.timepicker.view.RadialPickerLayout;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商跟进
 */
public class DistributorFollowActivity extends BaseFragmentActivity implements View.OnClickListener,
        KeyBoardLinerLayout.KeyBoardStateListener{
    /**
     * Root layout that reports soft-keyboard state changes to onKeyboardStateChanged, which shows
     * or hides the save button.
     */
    private KeyBoardLinerLayout contentLayout;

    // 标题栏
    private DistributeTitleLayout titleBar;

    // 跟进结果
    private TextView followResultView;
    /**
     * Raw follow-up results from the server. It stays null until a request succeeds with a
     * non-null list, and a null value makes the next tap on the field fetch again.
     */
    private List<DistributorFollowResultBean> followResults;
    /**
     * followResultNames and followResultIds are parallel lists built from followResults, so the
     * index picked in the dialog also selects the id.
     */
    private ArrayList<String> followResultNames;
    private ArrayList<Integer> followResultIds;
    /**
     * Server id of the chosen follow-up result. It stays null until the user picks one and is sent
     * as-is in the save request.
     */
    private Integer trackResult;

    // 跟进日期
    private TextView followTimeView;
    private LinearLayout followTimeLayout;

    // 接待方式
    private TextView receptionView;
    private List<DistributorReceptionTypeBean> receptionTypes;
    private ArrayList<String> receptionTypeNames;
    private ArrayList<Integer> receptionTypeIds;
    /**
     * Server id of the chosen reception type. It is null until picked and is set back to 0 by
     * resetFollowForm whenever the follow-up result changes.
     */
    private Integer trackType;

    // 预约看车车型
    private TextView appointmentCarNumView;
    private LinearLayout appointmentCarContainer;
    private View bottomLine;

    // 预约看车时间
    private TextView appointmentTimeView;
    private LinearLayout appointmentTimeLayout;
    private LinearLayout appointmentCarViewLayout;

    // 流失原因
    private ContainsEmojiEditText lossReasonEdit;
    private LinearLayout lossReasonLayout;
    private TextView lossTotalView;

    // 跟进细节
    private ContainsEmojiEditText followDetailEdit;
    private TextView totalView;

    // 保存按钮
    private Button saveButton;

    // 是否需要在数据加载完毕后打开弹窗
    private boolean openReceptionOnLoad = false;
    /**
     * Both flags are set by a tap that had to trigger a fetch, so the dialog opens when the data
     * arrives. Nothing in this class clears them once set.
     */
    private boolean openFollowResultOnLoad = false;

    // 选择车型数量
    private int selectedCarCount = 0;
    /**
     * modelIds, depotIds and selectedVehicles grow and shrink together, so index i in each refers
     * to the same picked vehicle.
     */
    private List<Long> modelIds = new ArrayList<Long>();
    private List<Long> depotIds = new ArrayList<Long>();
    private List<VehicleDisplayInfo> selectedVehicles = new ArrayList<VehicleDisplayInfo>();
    // 经销商ID
    public Long distributorId = null;
    /**
     * Depot of the most recently offered vehicle. onNewIntent assigns it before checking, so it
     * changes even when the vehicle is then rejected.
     */
    private Long depotId = null;

    @Override
    public int getContentViewID() {
        return R.layout.activity_distributor_follow_up;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initTitleBar();
        // Must run before any request that sends distributorId. A missing extra yields 0.
        readDistributorId();
        initViews();
        bindListeners();
    }

    private void initTitleBar() {
        titleBar = (DistributeTitleLayout) findViewById(R.id.title_bar);
        titleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readDistributorId() {
        distributorId = getIntent().getLongExtra("distributor_id", 0L);
    }

    private void initViews() {
        contentLayout = (KeyBoardLinerLayout) findViewById(R.id.content_layout);

        followResultView = (TextView) findViewById(R.id.tv_follow_result);
        followTimeView = (TextView) findViewById(R.id.tv_follow_time);
        receptionView = (TextView) findViewById(R.id.tv_follow_reception);

        appointmentCarNumView = (TextView) findViewById(R.id.tv_appointment_car_num);

        bottomLine = findViewById(R.id.v_bottom_line);
        appointmentCarContainer = (LinearLayout) findViewById(R.id.ll_appointment_car);

        appointmentTimeView = (TextView) findViewById(R.id.tv_appointment_time);

        lossReasonEdit = (ContainsEmojiEditText) findViewById(R.id.et_loss_reason);
        lossReasonLayout = (LinearLayout) findViewById(R.id.ll_loss_reason);
        lossTotalView = (TextView) findViewById(R.id.str_lossTotal);

        followDetailEdit = (ContainsEmojiEditText) findViewById(R.id.et_follow_detail);
        totalView = (TextView) findViewById(R.id.strTotal);

        saveButton = (Button) findViewById(R.id.btn_save);
        followTimeLayout = (LinearLayout) findViewById(R.id.ll_follow_time);
        appointmentTimeLayout = (LinearLayout) findViewById(R.id.ll_appointment_time);
        appointmentCarViewLayout = (LinearLayout) findViewById(R.id.ll_appointment_car_view);
    }

    private void bindListeners() {
        followResultView.setOnClickListener(this);
        followTimeView.setOnClickListener(this);
        receptionView.setOnClickListener(this);
        appointmentCarNumView.setOnClickListener(this);
        appointmentTimeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        lossReasonEdit.addTextChangedListener(lossWatcher);
        followDetailEdit.addTextChangedListener(detailWatcher);
        contentLayout.setKeyBoardStateListener(this);
    }

    private void requestReceptionTypes() {
        DistributorReceptionTypeRequest req = new DistributorReceptionTypeRequest();
        try {
            // The user id is read from preferences as a String. If it is not numeric, the
            // exception is caught and req.distributorId is left unset.
            req.distributorId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(
                    DistributorFollowActivity.this, "userId", 0));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        // Request code 1103 is the value that onSuccess switches on to handle the reception-type
        // response.
        go(1103, new Pair(1103, req), true, R.string.saving, false, false);
    }

    private void requestFollowResults() {
        DistributorFollowResultRequest req = new DistributorFollowResultRequest();
        try {
            req.distributorId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(
                    DistributorFollowActivity.this, "userId", 0));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        go(1104, new Pair(1104, req), true, R.string.saving, false, false);
    }

    private void buildReceptionLists() {
        receptionTypeIds = new ArrayList<Integer>();
        receptionTypeNames = new ArrayList<String>();
        // Rebuilds both lists from scratch, so repeated loads never duplicate entries. The order
        // matches receptionTypes.
        for (DistributorReceptionTypeBean type : receptionTypes) {
            receptionTypeIds.add(type.enumId);
            receptionTypeNames.add(type.name);
        }
    }

    private void buildFollowResultLists() {
        followResultIds = new ArrayList<Integer>();
        followResultNames = new ArrayList<String>();
        for (DistributorFollowResultBean result : followResults) {
            followResultIds.add(result.enumId);
            followResultNames.add(result.name);
        }
    }

    private void showReceptionDialog() {
        // 541 is the request code the callback checks. Only that code updates the reception text
        // and trackType.
        SelectDialog dlg = new SelectDialog(DistributorFollowActivity.this, receptionTypeNames, 541, new ResponseCallback() {
            @Override
            public void onResponse(int index, String item, ArrayList<String> selectedItems, int requestCode) {
                switch (requestCode) {
                    // 接待方式返回
                    case 541: {
                        receptionView.setText(item);
                        // The dialog index maps straight into receptionTypeIds because both lists
                        // were filled in the same loop order.
                        trackType = receptionTypeIds.get(index);
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        dlg.show();
    }

    private void showFollowResultDialog() {
        SelectDialog dlg = new SelectDialog(DistributorFollowActivity.this, followResultNames, 546, new ResponseCallback() {
            @Override
            public void onResponse(int index, String item, ArrayList<String> selectedItems, int requestCode) {
                switch (requestCode) {

                    // 跟进结果返回
                    case 546: {
                        followResultView.setText(item);
                        // The layout branch is chosen by the shown name text rather than by
                        // trackResult. A result named "预约看车" selects mode 0, "流失客户" selects mode
                        // 1, and any other name selects mode 2.
                        trackResult = followResultIds.get(index);
                        // 0（预约看车）、1（流失客户）、2其他
                        if (followResultView.getText().toString().trim().equals("预约看车")){
                            resetFollowForm(0);
                        }else if (followResultView.getText().toString().trim().equals("流失客户")){
                            resetFollowForm(1);
                        }else {
                            resetFollowForm(2);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        dlg.show();
    }

    /**
     * Clears every field entered so far (including the reception type and all picked vehicles) and
     * then applies the layout for the mode. It runs on each pick, even when the same result is
     * picked again.
     */
    private void resetFollowForm(int type){
        appointmentCarNumView.setText("");
        appointmentTimeView.setText("");
        followTimeView.setText("");
        followDetailEdit.setText("");
        lossReasonEdit.setText("");
        receptionView.setText("");
        // Resets the reception id together with its text, so validateForm will demand a reception
        // type again.
        trackType = 0;
        if (modelIds != null)
        {
            modelIds.clear();
        }
        if(depotIds !=null){
            depotIds.clear();
        }
        if(selectedVehicles !=null){
            selectedVehicles.clear();
        }
        if (appointmentCarContainer != null) {
            appointmentCarContainer.removeAllViews();
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(View.GONE);
        }

        selectedCarCount = 0;
        // Mode 0 shows follow time, appointment time and vehicles. Mode 1 hides those three and
        // shows the loss reason. Mode 2 keeps only the follow time.
        switch (type){
            case 0:
                lossReasonLayout.setVisibility(View.GONE);
                appointmentCarNumView.setEnabled(true);
                appointmentTimeView.setEnabled(true);
                followTimeView.setEnabled(true);
                followTimeLayout.setVisibility(View.VISIBLE);
                appointmentTimeLayout.setVisibility(View.VISIBLE);
                appointmentCarViewLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                lossReasonLayout.setVisibility(View.VISIBLE);
                appointmentCarNumView.setEnabled(false);
                appointmentTimeView.setEnabled(false);
                followTimeView.setEnabled(false);
                followTimeLayout.setVisibility(View.GONE);
                appointmentTimeLayout.setVisibility(View.GONE);
                appointmentCarViewLayout.setVisibility(View.GONE);
                break;
            case 2:
                lossReasonLayout.setVisibility(View.GONE);
                appointmentCarNumView.setEnabled(false);
                appointmentTimeView.setEnabled(false);
                followTimeView.setEnabled(true);
                followTimeLayout.setVisibility(View.VISIBLE);
                appointmentTimeLayout.setVisibility(View.GONE);
                appointmentCarViewLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Handles a vehicle delivered back to this activity. Intents without a vehicleDisplayInfo
        // extra are ignored.
        if (newIntent != null) {
            VehicleDisplayInfo displayInfo = (VehicleDisplayInfo) newIntent
                    .getSerializableExtra("vehicleDisplayInfo");
            if (displayInfo == null) {
                return;
            }
            // 判断勾选车型所属经销商是否一致
            depotId = displayInfo.depotId;
            // Every picked vehicle must share the depot of the first one. For example, with
            // depotIds [7], a vehicle from depot 9 is rejected with a toast.
            if (depotIds != null && depotIds.size() > 0 && !(depotIds.get(0)).equals(depotId)) {
                ToastUtil2.show(this, getString(R.string.not_support_multi_store));
                return;
            }
            // Caps the list at five models, so a sixth is refused. A model that is already listed
            // is refused as a duplicate, which keeps each modelId unique in modelIds.
            if (modelIds.size() >= 5) {
                ToastUtil2.show(this, getString(R.string.follouporder_surpass));
            } else if (modelIds.contains(displayInfo.modelId)) {
                ToastUtil2.show(this, getString(R.string.follouporder_exist));
            } else {
                // The counter is incremented before the label is built, so the label shows the new
                // total, e.g. "3" plus the unit string after a third pick.
                this.selectedCarCount++;
                addAppointmentCarItem(displayInfo.depotName, displayInfo.brandName + " "
                        + displayInfo.seriesName + " " + displayInfo.modelName, displayInfo.modelId);
                appointmentCarNumView.setText(selectedCarCount + getString(R.string.follouporder_zhong));
                modelIds.add(displayInfo.modelId);
                depotIds.add(depotId);
                selectedVehicles.add(displayInfo);
            }
        }
    }

    private void addAppointmentCarItem(String depotName, String modelDesc, final Long modelId) {
        // Inflates one row for a picked vehicle. Its delete button captures this row and the
        // modelId, so removal works whatever its position.
        final android.view.View itemView = getLayoutInflater().inflate(R.layout.distributor_appointment_car_item, null);
        TextView tv_dept_name = (TextView) itemView.findViewById(R.id.tv_dept_name);
        TextView tv_group_model_name = (TextView) itemView.findViewById(R.id.tv_group_model_name);
        final View v_dotted_line = (View) itemView.findViewById(R.id.v_dotted_line);
        final TextView delete = (TextView) itemView.findViewById(R.id.delete);

        if (!StringUtil.isEmpty(depotName)) {
            tv_dept_name.setText(depotName);
        } else {
            tv_dept_name.setText("");
        }
        if (!StringUtil.isEmpty(modelDesc)) {
            tv_group_model_name.setText(modelDesc);
        } else {
            tv_group_model_name.setText("");
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appointmentCarContainer != null) {
                    appointmentCarContainer.removeView(itemView);
                    // Walks backwards so that removing index i does not shift indexes still to be
                    // checked. It removes the same index from all three parallel lists.
                    for (int i = (modelIds.size() - 1); i >= 0; i--) {
                        if (modelIds.get(i).equals(modelId)) {
                            modelIds.remove(i);
                            selectedVehicles.remove(i);
                            try{
                                depotIds.remove(i);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // One row stands for one model, so the count drops by one. At zero the label
                    // is cleared instead of showing "0".
                    selectedCarCount--;
                    if (selectedCarCount == 0) {
                        appointmentCarNumView.setText("");
                    } else {
                        appointmentCarNumView.setText(selectedCarCount + getString(R.string.follouporder_zhong));
                    }
                    // Refreshes separators after removal. The line passed in belongs to the row
                    // just removed.
                    updateDottedLines(appointmentCarContainer, v_dotted_line, bottomLine);
                }
            }
        });
        // Adds the row first so that updateDottedLines sees it as the last child and hides its
        // separator.
        appointmentCarContainer.addView(itemView);
        updateDottedLines(appointmentCarContainer, v_dotted_line, bottomLine);
    }

    /**
     * Shows the bottom line whenever rows exist. Every row except the last shows its dotted
     * separator. For example, with 3 rows, rows 0 and 1 show it and row 2 hides it.
     */
    private void updateDottedLines(LinearLayout container, View lastDottedLine, View bottomLine) {
        if (container != null) {
            // With no container or no rows, both the bottom line and the given dotted line are
            // hidden.
            if (container.getChildCount() == 0) {
                bottomLine.setVisibility(View.GONE);
                lastDottedLine.setVisibility(View.GONE);
            } else if (container.getChildCount() >= 1) {
                // 有车型，底线显示
                bottomLine.setVisibility(View.VISIBLE);
                lastDottedLine.setVisibility(View.VISIBLE);
                // 最后一个view的虚线总是不显示
                View lastView = container.getChildAt(container.getChildCount() - 1);
                if (lastView != null) {
                    View dottedLine = lastView.findViewById(R.id.v_dotted_line);
                    if (dottedLine != null) {
                        dottedLine.setVisibility(View.GONE);
                    }
                }

                // 多于一个view，其他的子view都显示虚线
                if (container.getChildCount() >= 2) {
                    // Re-shows separators on earlier rows, because a row that was last before an
                    // addition had its separator hidden.
                    for (int i = 0; i < (container.getChildCount() - 1); i++) {
                        View childView = container.getChildAt(i);
                        if (childView != null) {
                            View dottedLine = childView.findViewById(R.id.v_dotted_line);
                            if (dottedLine != null) {
                                dottedLine.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else {
            bottomLine.setVisibility(View.GONE);
            lastDottedLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                MobclickAgent.onEvent(getApplicationContext(), "FX_DEALERS_BASE_INFO_CREATE_FOLLOW_SAVE");
                submitFollow();
                break;
            case R.id.tv_follow_result:
                // On the first tap the list is fetched and the dialog opens on arrival. A loaded
                // but empty list only shows a no-data toast.
                if (followResults == null) {
                    // 需要先从服务端拉取跟进结果，拉取结束后当作回调打开对话框
                    openFollowResultOnLoad = true;
                    requestFollowResults();
                } else {
                    if (followResults.size() == 0) {
                        ToastUtil2.show(DistributorFollowActivity.this, getString(R.string.no_datas));
                    } else {
                        showFollowResultDialog();
                    }
                }
                break;
            case R.id.tv_follow_time:
                showFollowDatePicker(followTimeView);
                break;
            case R.id.tv_follow_reception:
                // Same lazy load as the follow-up result field. A failed load leaves
                // receptionTypes null, so the next tap requests again.
                if (receptionTypes == null) {
                    // 需要先从服务端拉取接待方式，拉取结束后当作回调打开对话框
                    openReceptionOnLoad = true;
                    requestReceptionTypes();
                } else {
                    if (receptionTypes.size() == 0) {
                        ToastUtil2.show(DistributorFollowActivity.this, getString(R.string.no_datas));
                    } else {
                        showReceptionDialog();
                    }
                }
                break;
            case R.id.tv_appointment_time:
                showAppointmentTimePicker(appointmentTimeView);
                break;
            case R.id.tv_appointment_car_num:
                // Opens the vehicle list with this class and code 546 as extras. A picked vehicle
                // is expected back through onNewIntent.
                Intent intent = new Intent(DistributorFollowActivity.this, BrandVehiclesListActivity.class);
                intent.putExtra("DistributorFollowActivityClass", DistributorFollowActivity.class);
                intent.putExtra("select_models",546);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showAppointmentTimePicker(final TextView appointmentTimeView) {
        ConfirmDialog.show(DistributorFollowActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view,String ampm, int hourOfDay, int minute,String time) {
                // Stores the picker's formatted time string unchanged. validateForm only checks
                // that it is not empty.
                appointmentTimeView.setText(time);
            }
        });

    }

    private void showFollowDatePicker(final TextView followTimeView) {
        DateChooseDialog dlg = new DateChooseDialog(this, new DateChooseDialog.DateSetListener() {

            @Override
            public void onDateSet(int year, int month, int day) {
                // Adds one to the month from the listener and pads nothing, so single-digit months
                // and days appear as one digit.
                followTimeView.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, getString(R.string.date_choose_text), getString(R.string.confirm_text),
                getString(R.string.cancel_text));
        dlg.show();
    }

    /**
     * Checks fields in a fixed order and toasts only the first failure. It returns true only after
     * every check passes.
     */
    private boolean validateForm() {
        // 先验证跟进结果
        if (StringUtil.isEmpty(followResultView.getText().toString().trim())) {
            ToastUtil2.show(DistributorFollowActivity.this, "请选择跟进结果");
        } else if (!followResultView.getText().toString().trim()
                .equals("流失客户")
                && StringUtil.isEmpty(followTimeView.getText().toString().trim())) {
            ToastUtil2.show(DistributorFollowActivity.this, "请选择跟进时间");
        } else if (StringUtil.isEmpty(receptionView.getText().toString().trim())) {
            ToastUtil2.show(DistributorFollowActivity.this, "请选择接待方式");
        } else {
            // The appointment mode additionally needs an appointment time and at least one vehicle
            // row.
            if (followResultView.getText().toString().trim()
                    .equals("预约看车")) {
                if (StringUtil.isEmpty(appointmentTimeView.getText().toString().trim())) {
                    ToastUtil2.show(DistributorFollowActivity.this, "请选择预约看车时间");
                    return false;
                }
                if (appointmentCarContainer!=null)
                {
                    if(appointmentCarContainer.getChildCount()<1){
                        ToastUtil2.show(DistributorFollowActivity.this, "至少选择一个车型");
                        return false;
                    }
                }

            }
            if (followResultView.getText().toString().trim()
                    .equals("流失客户")) {
                if (StringUtil.isEmpty(lossReasonEdit.getText().toString().trim())) {
                    ToastUtil2.show(DistributorFollowActivity.this, "请输入流失原因");
                        return false;
                }
                // The length is counted on trimmed text, so 9 characters plus spaces still fail
                // the 10-character minimum.
                if(lossReasonEdit.getText().toString().trim().length()<10){
                    ToastUtil2.show(DistributorFollowActivity.this, "流失原因最少输入10个字符");
                    return false;
                }
            }
            // 再验证跟进细节
            if (StringUtil.isEmpty(followDetailEdit.getText().toString().trim())) {
                // The follow-up detail is required in every mode and needs at least 10 trimmed
                // characters.
                ToastUtil2.show(DistributorFollowActivity.this, "请输入跟进细节");
            } else if (followDetailEdit.getText().toString().trim().length()<10) {
                ToastUtil2.show(DistributorFollowActivity.this, "跟进细节最少输入10个字符");
            } else {
                return true;
            }
        }
        return false;
    }

    private void submitFollow() {
        if (validateForm()) {
            // Fields read from preferences that fail to parse are left unset instead of aborting
            // the save.
            DistributorFollowRequest req = new DistributorFollowRequest();
            try {
                req.userId = Long.valueOf((String) SharePreferenceUtil
                        .getAttributeByKey(DistributorFollowActivity.this, "userId", 0));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                req.channelDeptIdRes = Long.valueOf((String) SharePreferenceUtil
                        .getAttributeByKey(DistributorFollowActivity.this, "deptId", 0));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                req.channelDeptRes =  (String) SharePreferenceUtil
                        .getAttributeByKey(DistributorFollowActivity.this, "deptName", 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                req.channelManagerNameRes =  (String) SharePreferenceUtil
                        .getAttributeByKey(DistributorFollowActivity.this, "userName", 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Sends the raw ids chosen in the dialogs. trackType can be 0 only after a reset, and
            // validation requires a reception text by then.
            req.distributorId = distributorId;
            req.trackResult = trackResult;
            req.trackType = trackType;

            // The appointment time and vehicles are sent only when at least one vehicle is
            // selected. In other modes the reset has cleared the list, so neither is sent.
            if (selectedVehicles !=null && selectedVehicles.size()>0){
                List<TrackVehicleBean> bean = toTrackVehicles(selectedVehicles);
                if (bean != null && bean.size()>0){
                    req.appointmentDateStr = appointmentTimeView.getText().toString().trim();
                    req.trackVehicles = bean;
                }
            }
            // Always sent, even when empty, as it is for a lost customer whose follow-time row is
            // hidden and cleared.
            req.planTrackTimeStr = followTimeView.getText().toString().trim();
            if (followResultView.getText().toString().trim()
                    .equals("流失客户")) {
                req.lostReason = lossReasonEdit.getText().toString().trim();
            }
            req.communicateDetails = followDetailEdit.getText().toString().trim();
            // Request code 1085 routes the save response to its case in onSuccess.
            go(1085, new Pair(1085, req), true, R.string.loading, false, false);
        }
    }

    /**
     * Copies depot, brand, series and model fields one for one, in list order. An empty input
     * gives an empty list.
     */
    private List<TrackVehicleBean> toTrackVehicles(List<VehicleDisplayInfo> vehicleDisplayInfos){
        List<TrackVehicleBean> beans = new ArrayList<>();
        for (VehicleDisplayInfo info : vehicleDisplayInfos){
            TrackVehicleBean bean = new TrackVehicleBean();
            try {
                bean.deptId = info.depotId;
                bean.deptName =  info.depotName;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            bean.brandId = info.brandId;
            bean.brandName = info.brandName;
            bean.seriesId = info.seriesId;
            bean.seriesName = info.seriesName;
            bean.modelId = info.modelId;
            bean.modelName = info.modelName;

            beans.add(bean);
        }
        return beans;
    }
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Dispatches on the response tag parsed as an int. Each case handles one of the codes this
        // class passes to go.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1085: {
                DistributorFollowResolver data = (DistributorFollowResolver) response.getData();
                ToastUtil2.show(DistributorFollowActivity.this, data.msg);
                // The server message is shown whatever the status. Only status 1001 returns to the
                // list screen (cleared to the top), broadcasts the change, reports location with
                // the returned data and closes this screen.
                if (data.status == 1001) {
                    Intent toList = new Intent(DistributorFollowActivity.this, DistributorFollowListActivity.class);
                    toList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    toList.putExtra("distributor_id", distributorId);
                    startActivity(toList);
                    broadcastDataChanged();
                    AppConfig.getInstance().reportLocation(6, data.re);
                    finish();
                }
                break;
            }

            case 1103: {
                DistributorReceptionTypeResolver data = (DistributorReceptionTypeResolver) response.getData();
                if (data.status == 1001) {
                    receptionTypes = data.re;
                    // An empty or null list builds no choices and opens no dialog. An empty list
                    // is still stored, so later taps show the no-data toast.
                    if (receptionTypes != null && receptionTypes.size() > 0) {
                        buildReceptionLists();
                        if (openReceptionOnLoad) {
                            // 如果请求后需要立即打开，才打开对话框
                            showReceptionDialog();
                        }
                    }
                } else {
                    ToastUtil2.show(DistributorFollowActivity.this, data.msg);
                }
                break;
            }

            case 1104: {
                DistributorFollowResultResolver data = (DistributorFollowResultResolver) response.getData();
                if (data.status == 1001) {
                    followResults = data.re;
                    // Same handling as reception types. The dialog opens only if this load was
                    // triggered by a tap on the field.
                    if (followResults != null && followResults.size() > 0) {
                        buildFollowResultLists();
                        if (openFollowResultOnLoad) {
                            // 如果请求后需要立即打开，才打开对话框
                            showFollowResultDialog();
                        }
                    }
                } else {
                    ToastUtil2.show(DistributorFollowActivity.this, data.msg);
                }
                break;
            }
        }
    }

    private void broadcastDataChanged() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("DISTRIBUTOR_FOLLOW_DATA_CHANGED");
        LocalBroadcastManager.getInstance(DistributorFollowActivity.this).sendBroadcast(
                broadcastIntent);
    }

    /** 监听跟进内容输入长度，动态刷新 */
    private TextWatcher detailWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Message m = Message.obtain();
            // Reads the current full length of the field rather than the change size and posts it
            // to counterHandler for display.
            int count2 = followDetailEdit.getText().length();
            if (count2 >= 0) {
                m.what = DETAIL_WRITING;
                m.obj = count2;
                counterHandler.sendMessage(m);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /** 监听流失原因输入长度，动态刷新 */
    private TextWatcher lossWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Message m = Message.obtain();
            int count2 = lossReasonEdit.getText().length();
            if (count2 >= 0) {
                m.what = LOSS_WRITING;
                m.obj = count2;
                counterHandler.sendMessage(m);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    // 监听消息类型：
    private static final int DETAIL_WRITING = 1;
    private static final int LOSS_WRITING = 2;

    /**
     * The % placeholder is replaced by the current length. For example, 37 characters give
     * "37/140".
     */
    String counterFormat = "%/140";

    /** 刷新输入字数显示 */
    @SuppressLint("HandlerLeak")
    Handler counterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DETAIL_WRITING:
                    // DETAIL_WRITING updates the detail counter and LOSS_WRITING updates the
                    // loss-reason counter. Other codes are ignored.
                    totalView.setText(counterFormat.replace("%", msg.obj + ""));
                    break;
                case LOSS_WRITING:
                    lossTotalView.setText(counterFormat.replace("%", msg.obj + ""));
                    break;
            }
        }
    };

    @Override
    public void onKeyboardStateChanged(int state) {
        // State 1 hides the save button. Any other state shows it again.
        if (state == 1) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }
    }
}
