/*
 * Shows and submits one vehicle inventory record. A header holds the inventory type, remark box
 * and rejection reason, and below it is a list of photo groups with up to five slots each. Status
 * 1 builds the page from a local default type; any other status loads the record (tag 1079), turns
 * it into groups and applies the speed and status locking rules. Picked photos go through
 * ImageCompressor, then an UploadTask, then attachUploadedImages into the group with the same
 * uploadTypeId. submit checks type, remark and images before commitInventory sends tag 1078.
 */
package com.app.inventory.detail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.App;
import com.app.endpoints.ApiUrls;
import com.app.util.AesCipher;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.SignUtil;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.inventory.detail.adapter.VehicleInventoryGroupAdapter;
import com.app.inventory.detail.http.commitinventory.CommitVehicleInventoryRequest;
import com.app.inventory.detail.http.commitinventory.CommitVehicleInventoryResolver;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryDetailBean;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryDetailRequest;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryDetailResolver;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryErrorHelper;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryGroup;
import com.app.inventory.detail.http.inventorykinds.VehicleInventoryKindsBean;
import com.app.inventory.detail.http.upload.UpLoadParseBean;
import com.app.inventory.detail.http.upload.UpLoadRequest;
import com.app.inventory.detail.http.upload.UploadBeanResult;
import com.app.widget.CustomDialog;
import com.app.widget.UploadProgressDialog;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.basemodule.app.upload.UploadCallback;
import com.ixberel.basemodule.app.upload.UploadTask;
import com.ixberel.basemodule.app.image.CompressCallback;
import com.ixberel.basemodule.app.image.ImageCompressor;
import com.ixberel.takephoto.view.TakePhotoCommonTitleBar;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/***
 *
 * 车辆盘点详情
 *
 */
public class VehicleInventoryDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        TakePhotoCommonTitleBar.OnTitleBarClickListener {

    /**
     * Empty-state container. showEmptyState makes it clickable only in reload mode, and a click
     * there hides it and runs loadDetail again.
     */
    protected RelativeLayout noDataLayout;

    protected ImageView noDataImage;

    protected TextView noDataMessage;

    /**
     * Header row that opens the type chooser (request 1100). applyStatusRules and lockIfClosed
     * disable it when the page is locked.
     */
    private RelativeLayout typeLayout;

    private TextView inventoryTypeText;

    /**
     * Remark input. RemarkTextWatcher keeps it to 100 characters, and commitInventory sends its
     * trimmed text.
     */
    private EditText markEdit;

    /**
     * Divider shown only while a rejection reason is displayed.
     */
    private View markDivider;

    /**
     * Marker shown exactly when needRemark is true.
     */
    private TextView markRequiredText;

    private TextView rejectedReasonText;

    private Button submitButton;

    /**
     * Last detail returned by the server. It stays null until a 1079 response succeeds with data.
     */
    private VehicleInventoryDetailBean detailBean;

    private ListView listView;

    /**
     * Bar around the submit button. setSubmitState hides it when the page is locked.
     */
    private RelativeLayout submitLayout;

    /**
     * Inflated once in initViews with no parent. It joins the list only when setupAdapter adds it
     * as a header.
     */
    private View headerView;

    /**
     * Upload progress dialog. Its cancel button is the only way to close it by hand, and that
     * button cancels uploadTask.
     */
    private UploadProgressDialog loadingDialog;

    /**
     * Boxed from getLongExtra, so it holds 0 rather than null when the extra is absent.
     */
    private Long inventoryId;

    private Long inventoryDetailId;

    /**
     * A value of 1 builds the page locally from buildDefaultKind. A value of 3 keeps a speed-3
     * record editable.
     */
    private Integer inventoryStatus;

    /**
     * True from the moment a commit is sent until a failed 1078 response or error resets it. It
     * also stays true after a successful commit, so submit refuses to send twice.
     */
    private boolean committing = false;

    /**
     * When true and the list has groups, back and the title bar's left button ask for confirmation
     * before leaving.
     */
    private boolean confirmExit = false;

    /**
     * Progress stage that drives applyStatusRules and canDeleteImages. At 4 the page is read-only.
     */
    private Long inventorySpeed;

    private TextView inputCountText;

    private TakePhotoCommonTitleBar titleBar;

    /**
     * Null until a kind is applied or a detail is loaded. submit refuses to run while it is null,
     * and it is passed to the chooser and to the commit request.
     */
    private Integer inventoryTypeId;

    /**
     * When true, validateImages requires at least one group with an uploaded image URL.
     */
    private boolean needUpload;

    /**
     * When true, submit rejects a remark that is blank after trimming.
     */
    private boolean needRemark;

    /**
     * Created by setupAdapter. While it is null or empty, leaving the page never asks for
     * confirmation.
     */
    private VehicleInventoryGroupAdapter adapter;

    /**
     * Current upload. cancelUpload cancels it and sets the field back to null.
     */
    private UploadTask uploadTask;

    /**
     * Kind chosen in the chooser, or the default one. applyInventoryKind turns it into the header
     * and the groups.
     */
    private VehicleInventoryKindsBean inventoryKind;

    @Override
    public int getContentViewID() {
        return R.layout.activity_vehicle_inventory_detail;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // initViews must run before bindListeners, and readIntentExtras before the status test,
        // because each step reads fields set by the one before it.
        super.onCreateContent(savedInstanceState);
        initViews();
        bindListeners();
        readIntentExtras();
        initLoadingDialog();
        // Status 1 builds everything on the device without a request. Any other status waits for
        // the 1079 response to fill the page.
        if( inventoryStatus == 1) {
            // The adapter made here is reused by applyInventoryKind, which creates one only when
            // none exists.
            setupAdapter();
            listView.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.VISIBLE);
            markDivider.setVisibility(View.GONE);
            submitLayout.setEnabled(true);
            typeLayout.setEnabled(true);
            markEdit.setFocusable(true);
            //初始化默认值
            inventoryKind = buildDefaultKind();
            applyInventoryKind();
            //进度为4时隐藏提交按钮
            if( inventorySpeed == 4) {
                markEdit.setFocusable(false);
                submitLayout.setEnabled(false);
                typeLayout.setEnabled(false);
                submitLayout.setVisibility(View.GONE);
                markDivider.setVisibility(View.GONE);
            }
        } else {
            loadDetail();
        }
    }

    private void initViews() {

        // Inflated without a parent, so it has no layout params until the ListView adopts it as a
        // header.
        headerView = LayoutInflater.from(this).inflate(R.layout.vehicle_inventory_detail_header, null);
        typeLayout = (RelativeLayout) headerView.findViewById(R.id.type_layout);
        markEdit = (EditText) headerView.findViewById(R.id.mark_et);
        inputCountText = (TextView) headerView.findViewById(R.id.tv_input_num);
        // The counter starts at zero of the 100-character limit that RemarkTextWatcher enforces.
        inputCountText.setText("0/100");
        rejectedReasonText = ((TextView)headerView.findViewById(R.id.rejected_reason));
        inventoryTypeText = ((TextView)headerView.findViewById(R.id.inventory_type));
        markRequiredText = (TextView)headerView.findViewById(R.id.is_mark);
        markDivider = headerView.findViewById(R.id.mark_divider);

        listView = (ListView)findViewById(R.id.listview);
        // The list and the submit bar stay hidden until onCreateContent's status-1 branch or a
        // 1079 success shows them.
        listView.setVisibility(View.GONE);

        submitButton = (Button)findViewById(R.id.submit_btn);
        submitLayout = (RelativeLayout)findViewById(R.id.submit_btn_layout);
        submitLayout.setVisibility(View.GONE);

        noDataLayout = (RelativeLayout)findViewById(R.id.no_data);
        noDataImage = (ImageView)findViewById(R.id.no_data_img);
        noDataMessage = (TextView)findViewById(R.id.no_data_msg);
        titleBar = (TakePhotoCommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftIcon(R.drawable.activity_back_arrow_selector);
    }

    private void bindListeners() {

        // Clicks on the type row, submit button and empty state all go to onClick, which switches
        // on the view id.
        typeLayout.setOnClickListener(this);

        markEdit.addTextChangedListener(new RemarkTextWatcher());

        submitButton.setOnClickListener(this);

        noDataLayout.setOnClickListener(this);

        titleBar.setOnTitleBarClickListener(this);
    }

    @Override
    public void onLeftClick(View leftView) {
        // No groups means leaving at once. With groups, confirmExit decides between showExitDialog
        // and finishing. onBackPressed applies the same rule.
        if(adapter == null || adapter.getCount() <=0) {
            finish();
        } else {
            if (confirmExit) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRightClick(View rightView) {

    }

    @Override
    public void onBackPressed() {
        // Same exit rule as the title bar's left button, so both ways out behave the same.
        if(adapter == null || adapter.getCount() <=0) {
            finish();
        } else {
            if (confirmExit) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Dismissing the dialog here keeps its window from outliving the activity. Any failure is
        // only printed.
        try {
            if( loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Releases the shared compressor before cancelUpload stops any upload still running.
        if(ImageCompressor.getInstance() != null) {
            ImageCompressor.getInstance().release();
        }

        cancelUpload();
    }

    private void readIntentExtras() {

        try {
            // Absent extras fall back to 0. Status 0 then takes the loadDetail path, and an ID of
            // 0 is still sent in the request.
            inventoryId = getIntent().getLongExtra("mInventoryId", 0);
            inventoryStatus = getIntent().getIntExtra("inventory_status",0);
            inventorySpeed = getIntent().getLongExtra("inventory_speed",0);
            inventoryDetailId = getIntent().getLongExtra("vehicle_inventory_detail_id",0);
        } catch (Exception e){
            e.printStackTrace();
            ToastUtil2.show(this.getApplicationContext(), getString(R.string.parmas_error));
            finish();
        }
    }

    /***
     * 设置适配器
     */
    private void setupAdapter() {
        // Each call builds a fresh adapter and adds headerView as a list header. onSuccess calls
        // it to replace any earlier groups.
        adapter = new VehicleInventoryGroupAdapter(this);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    private void loadDetail() {

        // userId is stored as a String in preferences. If it cannot be parsed, the method returns
        // without sending any request.
        if( inventoryId != null ) {
            VehicleInventoryDetailRequest request = new VehicleInventoryDetailRequest();
            Long userId = null;
            try {
                userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            request.inventoryDetailId = inventoryDetailId;
            request.userId = userId;
            // Tag 1079 sends the response into the 1079 branches of onSuccess and onError.
            go(1079, new Pair(1079, request), true,
                    R.string.loading, false,false);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The response tag picks the handler: 1078 is the commit and 1079 is the detail load.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1078:
                CommitVehicleInventoryResolver commitVehicleInventoryResolver = (CommitVehicleInventoryResolver) response.getData();
                // A commit counts as done only when status is positive and re is true. committing
                // then stays true while finishWithResult closes the page. Any other outcome resets
                // it so the user can try again.
                if (commitVehicleInventoryResolver.status > 0) {
                    if (commitVehicleInventoryResolver.re) {
                        ToastUtil2.show(this.getApplicationContext(), R.string.vehicle_inventory_detail_sucess);
                        this.finishWithResult(true);
                        committing = true;
                    } else {
                        ToastUtil2.show(this.getApplicationContext(), R.string.vehicle_inventory_detail_failed);
                        committing = false;
                    }
                } else {
                    ToastUtil2.show(this.getApplicationContext(), R.string.vehicle_inventory_detail_failed);
                    committing = false;
                }
                break;
            case 1079:
                VehicleInventoryDetailResolver vehicleInventoryDetailResolver = (VehicleInventoryDetailResolver) response.getData();
                // Status above 0 with null data shows a plain no-data state that cannot be tapped.
                // Status 0 or below shows a tappable reload state.
                if( vehicleInventoryDetailResolver.status > 0 ) {
                    listView.setVisibility(View.VISIBLE);
                    submitLayout.setVisibility(View.VISIBLE);
                    detailBean = vehicleInventoryDetailResolver.re;
                    if (detailBean != null) {
                        submitLayout.setEnabled(true);
                        //赋值到其他页面
                        inventoryTypeId = detailBean.inventoryType;
                        //用户当前点击进入的盘点状态，判断用户是否需要上传图片
                        if(detailBean.needUpload != null) {
                            needUpload = (detailBean.needUpload == 1);
                        }
                        //设置盘点类型名称
                        if( !StringUtil.isEmpty(detailBean.inventoryTypeName)){
                            inventoryTypeText.setText(detailBean.inventoryTypeName);
                        }
                        //判断备注是否必填
                        if( detailBean.isRemark == 0 ) {
                            needRemark = false;
                            markRequiredText.setVisibility(View.GONE);
                        } else{
                            needRemark = true;
                            markRequiredText.setVisibility(View.VISIBLE);
                        }
                        if( !StringUtil.isEmpty(detailBean.remark) ) {
                            markEdit.setText(detailBean.remark);
                        } else{
                            markEdit.setText("");
                        }
                        //驳回原因
                        if( !StringUtil.isEmpty(detailBean.feedback) ){
                            markDivider.setVisibility(View.VISIBLE);
                            rejectedReasonText.setVisibility(View.VISIBLE);
                            rejectedReasonText.setText(detailBean.feedback);
                        } else {
                            markDivider.setVisibility(View.GONE);
                            rejectedReasonText.setVisibility(View.GONE);
                        }
                        // Each server BaseImg becomes one group. The delete flag is worked out
                        // once and shared by every group.
                        if (detailBean.baseImg != null && detailBean.baseImg.size() > 0) {
                            List<VehicleInventoryGroup> vehicleInventoryGroups = new ArrayList<VehicleInventoryGroup>();
                            listView.setVisibility(View.VISIBLE);
                            boolean isShowDel = canDeleteImages(inventoryStatus,inventorySpeed,detailBean.inventoryType);
                            for (VehicleInventoryDetailBean.BaseImg baseImg : detailBean.baseImg) {
                                VehicleInventoryGroup vehicleInventoryGroup = new VehicleInventoryGroup();
                                vehicleInventoryGroup.isShowDelBtn = isShowDel;
                                vehicleInventoryGroup.uploadTypeId = baseImg.uploadTypeId;
                                vehicleInventoryGroup.uploadTypeName = baseImg.uploadTypeName;
                                List<String> imgs = baseImg.imgs;
                                List<VehicleInventoryGroup.VehicleInventoryImg> vehicleInventoryImgs = new ArrayList<VehicleInventoryGroup.VehicleInventoryImg>();
                                if (imgs != null && imgs.size() > 0) {
                                    for (String imgUrl : imgs) {
                                        VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg = new VehicleInventoryGroup().new VehicleInventoryImg();
                                        // Only URLs that start with "http:" or "https:" fill in
                                        // the image fields. Any other string still adds a slot,
                                        // with the fields left at their defaults.
                                        if( imgUrl.startsWith("http:") || imgUrl.startsWith("https:")){
                                            vehicleInventoryImg.imageUrl = imgUrl;
                                            vehicleInventoryImg.isAddImage = false;
                                            vehicleInventoryImg.localImagePath = "";
                                            vehicleInventoryImg.imageType = 1;
                                        }
                                        vehicleInventoryImgs.add(vehicleInventoryImg);
                                    }
                                    //添加拍照/选择图片按钮
                                    if( vehicleInventoryImgs.size() < 5 && isShowDel){
                                        VehicleInventoryGroup.VehicleInventoryImg imageAdd = new VehicleInventoryGroup().new VehicleInventoryImg();
                                        imageAdd.imageUrl = "";
                                        imageAdd.isAddImage = true;
                                        imageAdd.localImagePath = "";
                                        imageAdd.imageType = 0;
                                        vehicleInventoryImgs.add(imageAdd);
                                    }
                                    vehicleInventoryGroup.vehicleInventoryImgs = vehicleInventoryImgs;
                                } else {
                                    // A group with no images gets a single add slot, even when
                                    // deletion is turned off.
                                    VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg = new VehicleInventoryGroup().new VehicleInventoryImg();
                                    vehicleInventoryImg.imageUrl = "";
                                    vehicleInventoryImg.isAddImage = true;
                                    vehicleInventoryImg.localImagePath = "";
                                    //0:拍照添加, 1:网络图片地址
                                    vehicleInventoryImg.imageType = 0;
                                    //添加默认图片
                                    vehicleInventoryImgs.add(vehicleInventoryImg);
                                    vehicleInventoryGroup.vehicleInventoryImgs = vehicleInventoryImgs;
                                }
                                vehicleInventoryGroups.add(vehicleInventoryGroup);
                            }
                            //重新初始化适配器
                            setupAdapter();
                            adapter.clearData();
                            adapter.addItems(vehicleInventoryGroups);
                        } else {
                            // Without image groups the adapter stays empty, but the list is shown
                            // so the header with type and remark is still visible.
                            setupAdapter();
                            listView.setVisibility(View.VISIBLE);
                        }
                        //添加状态逻辑
                        applyStatusRules(inventoryStatus,inventorySpeed,detailBean.inventoryType);
                    } else {
                        listView.setVisibility(View.GONE);
                        submitLayout.setVisibility(View.GONE);
                        showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.GONE);
                    showEmptyState(R.string.no_data_reload,R.drawable.reload,true,View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        // A commit error only clears committing. A detail error shows the tappable reload state
        // and leaves list visibility as it was.
        super.onError(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1078:
                committing = false;
                break;
            case 1079:
                showEmptyState(R.string.no_data_reload, R.drawable.reload, true,View.VISIBLE);
                break;
        }
    }

    private void finishWithResult(boolean commitSuccess) {
        // Result code 1102 carries commit_status. The activity finishes only when the flag is
        // true, and with false the result is only stored.
        Intent intent = new Intent();
        intent.putExtra("commit_status",commitSuccess);
        setResult(1102, intent);
        if (commitSuccess) {
            finish();
        }
    }

    /**
     * 显示空页面
     */
    private void showEmptyState(int msg, int imgId,boolean isClick,int visibility) {
        // Nothing changes unless all three empty-state views were found. isClick decides whether
        // tapping the state triggers a reload.
        if (noDataMessage != null && noDataImage != null && noDataLayout != null) {
            noDataMessage.setText(getString(msg));
            noDataImage.setBackgroundResource(imgId);
            noDataLayout.setVisibility(visibility);
            noDataLayout.setClickable(isClick);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // An analytics event is logged on every tap, before submit runs its checks.
                MobclickAgent.onEvent(this.getApplicationContext(),"VEHICLE_INVENTORY_OPERATION_COMMIT");
                submit();
                break;
            case R.id.no_data:
                // Hides the empty state first so the loading indicator from go is not covered by
                // it.
                showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                loadDetail();
                break;
            case R.id.type_layout:
                //盘点类型选择页面
                Intent intent = new Intent(this, VehicleInventoryKindsActivity.class);
                // The chooser receives the current type. Its answer comes back to onActivityResult
                // under request 1100.
                intent.putExtra("inventory_type",inventoryTypeId);
                startActivityForResult(intent,1100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results with null data are ignored, and resultCode is never checked.
        if(data != null) {
            switch (requestCode){

                case 1100://盘点类型
                    // A new kind replaces every group and clears the remark, so photos already
                    // attached are dropped.
                    inventoryKind = (VehicleInventoryKindsBean) data.getSerializableExtra("inventoryKind");
                    applyInventoryKind();
                    break;
                case 199: //图片选择结果
                    // Request 199 returns local paths and the target group id as a string.
                    // processImages compresses and uploads them.
                    List<String> imagePathList = (List<String>) data.getSerializableExtra("select_image_list");
                    String vehicleInventoryDetailType = data.getStringExtra("vehicle_inventory_detail_type");
                    processImages(imagePathList,vehicleInventoryDetailType);
                    break;
                case 1101://预览图片返回
                    // Request 1101 returns the images still left in a group after preview. The
                    // list replaces that group's images, with an add slot appended when there are
                    // fewer than five.
                    List<VehicleInventoryGroup.VehicleInventoryImg> vehicleInventoryImgs = (List<VehicleInventoryGroup.VehicleInventoryImg>) data.getSerializableExtra("preview_photo_list");
                    String updateGroupItemUploadTypeId = data.getStringExtra("vehicle_inventory_detail_type");
                    try {
                        if (vehicleInventoryImgs == null || vehicleInventoryImgs.size() == 0) {
                            vehicleInventoryImgs = new ArrayList<VehicleInventoryGroup.VehicleInventoryImg>();
                        }
                        //添加显示拍照图片按钮
                        if (vehicleInventoryImgs.size() < 5) {
                            VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg = new VehicleInventoryGroup().new VehicleInventoryImg();
                            vehicleInventoryImg.isAddImage = true;
                            vehicleInventoryImg.imageUrl = "";
                            vehicleInventoryImg.localImagePath = "";
                            vehicleInventoryImg.imageType = 0;
                            vehicleInventoryImgs.add(vehicleInventoryImg);
                        }
                        //更新采集图片组数据
                        int vehicleInventoryItemTotal =  adapter.getCount();
                        if( adapter != null && vehicleInventoryItemTotal > 0 ){
                            for(int k=0; k < vehicleInventoryItemTotal; k ++){
                                VehicleInventoryGroup vehicleInventoryGroup = adapter.getItem(k);
                                // uploadTypeId is turned into a string to compare with the extra,
                                // so id 1 matches "1". Only the first matching group is updated.
                                if((""+vehicleInventoryGroup.uploadTypeId).equals(updateGroupItemUploadTypeId)) {
                                    vehicleInventoryGroup.vehicleInventoryImgs = vehicleInventoryImgs;
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /***
     * 应用当前盘点类型规则
     */
    private void applyInventoryKind() {
        // Rebuilds the header and every group from inventoryKind, and each group starts with just
        // an add slot. An exception, for example from a null inventoryRule, is printed and leaves
        // whatever was set before it.
        try {
            if( inventoryKind != null ) {
                typeLayout.setEnabled(true);
                markEdit.setFocusable(true);
                markEdit.setText("");
                // Set true here and then overwritten for each group by the speed test below. When
                // there are no image bases it stays true.
                confirmExit = true;
                inventoryTypeId = inventoryKind.inventoryType;
                //设置盘点类型名称
                if( !StringUtil.isEmpty(inventoryKind.inventoryTypeName)){
                    inventoryTypeText.setText(inventoryKind.inventoryTypeName);
                    inventoryTypeId = inventoryKind.inventoryType;
                } else {
                    inventoryTypeText.setText(R.string.other_type);
                    inventoryTypeId = inventoryKind.inventoryType;
                }
                //判断备注是否必填
                if (inventoryKind.inventoryRule.needRemark == 1) {
                    needRemark = true;
                    markRequiredText.setVisibility(View.VISIBLE);
                } else {
                    needRemark  = false;
                    markRequiredText.setVisibility(View.GONE);
                }
                //是否需要上传图片
                needUpload =  (inventoryKind.inventoryRule.needUpload == 1);
                markDivider.setVisibility(View.GONE);
                rejectedReasonText.setVisibility(View.GONE);
                List<VehicleInventoryKindsBean.VehicleInventoryRuleDetail.VehicleInventoryImgBase> imgBaseList = inventoryKind.inventoryRule.baseImg;
                if (imgBaseList != null && imgBaseList.size() > 0) {
                    List<VehicleInventoryGroup> vehicleInventoryGroups = new ArrayList<VehicleInventoryGroup>();

                    for(VehicleInventoryKindsBean.VehicleInventoryRuleDetail.VehicleInventoryImgBase baseImg : imgBaseList) {
                        VehicleInventoryGroup vehicleInventoryGroup = new VehicleInventoryGroup();
                        // Speed 4 hides deletion and turns off exit confirmation. Because this
                        // runs for each group, the last group decides confirmExit.
                        if( inventorySpeed == 4) {
                            vehicleInventoryGroup.isShowDelBtn = false;
                            confirmExit = false;
                        } else {
                            vehicleInventoryGroup.isShowDelBtn = true;
                            confirmExit = true;
                        }
                        vehicleInventoryGroup.uploadTypeId = baseImg.uploadTypeId;
                        vehicleInventoryGroup.uploadTypeName = baseImg.uploadTypeName;
                        List<VehicleInventoryGroup.VehicleInventoryImg> vehicleInventoryImgs = new ArrayList<VehicleInventoryGroup.VehicleInventoryImg>();
                        //添加拍照/选择图片按钮
                        VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg = new VehicleInventoryGroup().new VehicleInventoryImg();
                        vehicleInventoryImg.isAddImage = true;
                        vehicleInventoryImg.imageType = 0;
                        vehicleInventoryImg.localImagePath = "";
                        vehicleInventoryImg.imageUrl = "";
                        vehicleInventoryImgs.add(vehicleInventoryImg);
                        vehicleInventoryGroup.vehicleInventoryImgs = vehicleInventoryImgs;
                        vehicleInventoryGroups.add(vehicleInventoryGroup);
                    }

                    // Creates an adapter only when none exists. clearData then replaces its groups
                    // rather than adding to them.
                    if (adapter == null) {
                        setupAdapter();
                    }
                    listView.setVisibility(View.VISIBLE);
                    adapter.clearData();
                    adapter.addItems(vehicleInventoryGroups);
                } else {
                    // With no image bases the list is hidden, and the header inside it is hidden
                    // too.
                    listView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化默认盘点数据
     */
    private VehicleInventoryKindsBean buildDefaultKind() {

        // Default used for status 1: type 1 with a fixed name, photos required, remark optional,
        // and a single group with uploadTypeId 1.
        VehicleInventoryKindsBean vehicleInventoryKindsBean1 = new VehicleInventoryKindsBean();
        vehicleInventoryKindsBean1.inventoryType = 1;
        vehicleInventoryKindsBean1.inventoryTypeName = "在库-照片盘到";

        VehicleInventoryKindsBean.VehicleInventoryRuleDetail inventoryRuleDetails = new VehicleInventoryKindsBean().new VehicleInventoryRuleDetail();
        inventoryRuleDetails.needUpload = 1;
        inventoryRuleDetails.needRemark = 0;



        List<VehicleInventoryKindsBean.VehicleInventoryRuleDetail.VehicleInventoryImgBase> baseImgs = new ArrayList<>();
        VehicleInventoryKindsBean.VehicleInventoryRuleDetail.VehicleInventoryImgBase imgBase = new VehicleInventoryKindsBean().new VehicleInventoryRuleDetail().new VehicleInventoryImgBase();
        imgBase.uploadTypeId = 1;
        imgBase.uploadTypeName = "车架号照片";
        List<String> imgs = new ArrayList<>();
        imgs.add("");
        imgBase.imgs = imgs;
        baseImgs.add(imgBase);
        inventoryRuleDetails.baseImg = baseImgs;

        vehicleInventoryKindsBean1.inventoryRule = inventoryRuleDetails;

        return vehicleInventoryKindsBean1;
    }

    /**
     * 上传图片处理
     */
    private void processImages(List<String> imagePathList, final String uploadTypeId) {

        // Does nothing for a null or empty selection. userId goes to the compressor as a string
        // along with the two watermark drawables.
        if (imagePathList != null && imagePathList.size() > 0) {
            String userId = (String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0);
            ImageCompressor.create(this.getApplicationContext(),imagePathList, R.drawable.water_mark_big, R.drawable.water_mark_small, true)
                    .compress(userId, new PhotoSelectCallback(uploadTypeId, imagePathList));
        }
    }

    /**
     * 照片上传成功后，附加到指定盘点组上
     */
    private void attachUploadedImages(List<String> imagePathList, String uploadTypeId, List<UpLoadParseBean> uploadResults) {
        // For each group whose id matches, this removes the first add slot, adds one image from
        // the first local path and first result URL, then puts back an add slot if there are still
        // fewer than five. The loop does not stop at the first match.
        if (adapter != null) {
            int total = adapter.getCount();
            if (total > 0) {
                for (int i = 0; i < total; i++) {
                    VehicleInventoryGroup vehicleInventoryGroup = adapter.getItem(i);
                    if ((""+vehicleInventoryGroup.uploadTypeId).equals(uploadTypeId)) {
                        List<VehicleInventoryGroup.VehicleInventoryImg> vehicleInventoryImgs = vehicleInventoryGroup.vehicleInventoryImgs;
                        if (vehicleInventoryImgs != null && vehicleInventoryImgs.size() > 0) {
                            //删除当前的添加按钮
                            for (VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg: vehicleInventoryImgs) {
                                if (vehicleInventoryImg.isAddImage) {
                                    // Breaking right after the removal avoids the
                                    // ConcurrentModificationException that continuing the for-each
                                    // over a changed list would throw.
                                    vehicleInventoryImgs.remove(vehicleInventoryImg);
                                    break;
                                }
                            }
                            // For example, [img, img, add] becomes [img, img], then [img, img,
                            // new], then [img, img, new, add]. With four images the new one makes
                            // five and no add slot comes back.
                            if (vehicleInventoryImgs.size() < 5) {
                                VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg1 = new VehicleInventoryGroup().new VehicleInventoryImg();
                                vehicleInventoryImg1.localImagePath = imagePathList.get(0);
                                vehicleInventoryImg1.imageUrl = uploadResults.get(0).getImgUrl();
                                vehicleInventoryImg1.isAddImage = false;
                                vehicleInventoryImg1.imageType = 0;
                                vehicleInventoryImgs.add(vehicleInventoryImg1);
                            }
                            if (vehicleInventoryImgs.size() < 5) {
                                //添加显示拍照图片按钮
                                VehicleInventoryGroup.VehicleInventoryImg imageAdd = new VehicleInventoryGroup().new VehicleInventoryImg();
                                imageAdd.localImagePath = "";
                                imageAdd.imageUrl = "";
                                imageAdd.isAddImage = true;
                                imageAdd.imageType = 0;
                                vehicleInventoryImgs.add(imageAdd);
                            }
                        } else {
                            // A group with no image list gets only an add slot, and the uploaded
                            // image is not added to it.
                            vehicleInventoryImgs = new ArrayList<VehicleInventoryGroup.VehicleInventoryImg>();
                            //添加显示拍照图片按钮
                            VehicleInventoryGroup.VehicleInventoryImg imageAdd = new VehicleInventoryGroup().new VehicleInventoryImg();
                            imageAdd.localImagePath = "";
                            imageAdd.imageUrl = "";
                            imageAdd.isAddImage = true;
                            imageAdd.imageType = 0;
                            vehicleInventoryImgs.add(imageAdd);
                        }
                        vehicleInventoryGroup.vehicleInventoryImgs = vehicleInventoryImgs;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 上传盘点图片到服务器
     */
    private void uploadImages(List<String> uploadURI, String uploadTypeId){
        Map<String, String> formField = new HashMap<String, String>();
        UpLoadRequest upLoadRequest = new UpLoadRequest();
        //生成临时KEY
        upLoadRequest.tempKey = uploadURI.get(0).substring(uploadURI.get(0).lastIndexOf("/") + 1);
        String object_string = JSON.toJSONString(upLoadRequest);
        // q holds the encrypted request JSON, and s signs that same ciphertext with the device
        // UUID. buildUploadPost repeats these fields in the URL.
        formField.put("q", AesCipher.encrypt(object_string));
        formField.put("c", "800");
        formField.put("v", "102");
        String uuid = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(), "UUID", 0);
        formField.put("u", uuid);
        formField.put("s", SignUtil.buildSign(AesCipher.encrypt(object_string), uuid));

        //开始执行上传任务
        uploadTask = new UploadTask(buildUploadPost(ApiUrls.getMultiFilesUrl(), upLoadRequest), formField, uploadURI, new UploadResultCallback(uploadTypeId, uploadURI));
        uploadTask.execute();
    }

    /**
     * The URL-encoded pairs are appended directly to url, with nothing inserted between them. When
     * entity is null, q is left out but s is still computed.
     */
    public HttpPost buildUploadPost(String url, Object entity) {

        Logger.error("上传图片地址", "upload_url-->" + url);

        String object_string = JSON.toJSONString(entity);

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (entity != null) {
            list.add(new BasicNameValuePair("q", AesCipher.encrypt(object_string)));
        }
        list.add(new BasicNameValuePair("c", "800"));
        list.add(new BasicNameValuePair("v", "102"));
        String uuid = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(), "UUID", 0);
        list.add(new BasicNameValuePair("u", uuid));
        list.add(new BasicNameValuePair("s", SignUtil.buildSign(AesCipher.encrypt(object_string), uuid)));

        return new HttpPost(url + URLEncodedUtils.format(list, "UTF-8"));
    }

    /**
     * selectImages: 选择的图片
     * uploadTypeId: 采集的id
     */
    private class PhotoSelectCallback implements CompressCallback {

        private String uploadTypeId;

        private List<String> selectImages;

        public PhotoSelectCallback(String uploadTypeId, List<String> selectImages) {
            this.uploadTypeId = uploadTypeId;
            this.selectImages = selectImages;
        }

        @Override
        public void onStart() {
            showLoading(getString(R.string.upload_file_progress) + "0%");
        }

        @Override
        public void onSuccess(List<String> imagePathList) {
            try {
                if (imagePathList != null && imagePathList.size() > 0) {
                    //上传所有图片
                    uploadImages(imagePathList, uploadTypeId);
                    // Asks the media scanner to index only the first originally selected file, so
                    // it shows up in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(selectImages.get(0)))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorCode) {
            dismissLoadingDelayed();
        }
    }

    /**
     * 上传图片回调
     */
    private class UploadResultCallback implements UploadCallback {

        private String uploadTypeId;

        private List<String> selectImages;

        /**
         * uploadResults stays null until onSuccess parses a result. When onError runs first, the
         * cancel button in the confirm dialog removes nothing.
         */
        private List<UpLoadParseBean> uploadResults;

        public UploadResultCallback(String uploadTypeId, List<String> selectImages) {
            this.uploadTypeId = uploadTypeId;
            this.selectImages = selectImages;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long percent) {
            // Raw progress goes to updateUploadProgress, which rounds it for display.
            updateUploadProgress(percent);
        }

        @Override
        public void onFinish() {
            dismissLoadingDelayed();
        }

        @Override
        public void onError(int errorCode) {
            dismissLoadingDelayed();
            VehicleInventoryErrorHelper.showError(VehicleInventoryDetailActivity.this, errorCode);
            // After the error message, the retry dialog offers a new upload of the same paths to
            // the same group.
            showUploadConfirmDialog(uploadTypeId,selectImages, uploadResults);
        }

        @Override
        public void onSuccess(String result) {

            if (!StringUtil.isEmpty(result)) {

                Logger.error("上传图片返回结果", "upload_result-->" + result);
                try {

                    UploadBeanResult uploadBeanResult = JSONObject.parseObject(result,
                            UploadBeanResult.class);
                    if (uploadBeanResult.getContent() != null) {
                        // Only status 1001 counts as success. It shows 100% and attaches the
                        // images when the result list is not empty. Any other status shows a
                        // failure toast and attaches nothing.
                        if (uploadBeanResult.getContent().status == 1001) {
                            //完成
                            if (loadingDialog != null) {
                                loadingDialog.setMessage(getString(R.string.upload_file_progress) + "100%");
                            }
                            ToastUtil2.show(getApplicationContext(), R.string.up_load_file_sucess);
                            uploadResults = uploadBeanResult.getContent().re;
                            if (uploadResults != null && uploadResults.size() > 0) {
                                attachUploadedImages(selectImages, uploadTypeId, uploadResults);
                            }
                        } else {
                            ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
                        }
                    } else {
                        ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
                }
            } else {
                ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
            }
        }
    }

    /**
     * 图片上传失败，弹出确认框
     */
    private void showUploadConfirmDialog(final String uploadTypeId, final List<String> selectImages,final List<UpLoadParseBean> uploadResults) {

        // The dialog cannot be dismissed by back or an outside tap. Confirm uploads the same paths
        // again, and cancel may remove an image from the group.
        try {

            CustomDialog.Builder customBuilder = new CustomDialog.Builder(VehicleInventoryDetailActivity.this);
            customBuilder.setTitle(getApplicationContext().getString(R.string.version_title));
            customBuilder.setMessage(getApplicationContext().getString(R.string.vehicle_inventory_once_upload));
            customBuilder.setGravity2(Gravity.CENTER_HORIZONTAL);
            customBuilder.setPositiveButton(getString(R.string.activityindex_sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            uploadImages(selectImages, uploadTypeId);
                        }
                    });

            customBuilder.setNegativeButton(getString(R.string.activityindex_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!(uploadResults == null || uploadResults.size() == 0)) {
                                if (adapter != null) {
                                    int total = adapter.getCount();
                                    if (total > 0) {
                                        VehicleInventoryGroup vehicleInventoryGroup;
                                        for (int i = 0; i < total; i++) {
                                            vehicleInventoryGroup = adapter.getItem(i);
                                            if (("" + vehicleInventoryGroup.uploadTypeId).equals(uploadTypeId)) {
                                                List<VehicleInventoryGroup.VehicleInventoryImg> vehicleInventoryImgs = vehicleInventoryGroup.vehicleInventoryImgs;
                                                if (vehicleInventoryImgs != null && vehicleInventoryImgs.size() > 0) {
                                                    for (VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg : vehicleInventoryImgs) {
                                                        //根据文件名删除某个图片
                                                        if (uploadResults.get(0).getImgName().contains(vehicleInventoryImg.localImagePath)) {
                                                            vehicleInventoryImgs.remove(vehicleInventoryImg);
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

            CustomDialog customDialog = customBuilder.create();
            customDialog.setCancelable(false);
            // It is skipped when the activity is finishing, because showing a dialog on a
            // finishing activity fails.
            if (!isFinishing()) {
                customDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLoadingDialog() {
        try {
            // Back and outside taps cannot close the dialog. Only its cancel button can, and that
            // button cancels the upload.
            loadingDialog = new UploadProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setButtonText(getString(R.string.activityindex_cancel));
            loadingDialog.setMessage("");
            loadingDialog.setCallback(new UploadProgressDialog.CancelListener() {
                @Override
                public void onCancel(View view) {
                    cancelUpload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading(String message) {
        // Updates the message every time, but shows the dialog only when it is hidden and the
        // activity is not finishing.
        try {
            if( loadingDialog != null ) {
                loadingDialog.setMessage(message);
                if( !isFinishing() && !loadingDialog.isShowing()){
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消失操作
     */
    private void dismissLoadingDelayed() {
        try {
            // new Handler() binds to the calling thread's Looper, so the caller's thread needs
            // one. After 250 ms the dialog is dismissed and any upload is cancelled.
            new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                cancelUpload();
            }
        }, 250);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUploadProgress(long percent) {
        try {
            if (loadingDialog != null) {
                // Progress is rounded down to tens and capped at 99%, so 100% is shown only by
                // onSuccess after status 1001. For example, 57 shows "50%". Values below 10 leave
                // the current message unchanged.
                if (percent >= 99) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "99%");
                } else if (percent >= 90) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "90%");
                } else if (percent >= 80) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "80%");
                } else if (percent >= 70) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "70%");
                } else if (percent >= 60) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "60%");
                } else if (percent >= 50) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "50%");
                } else if (percent >= 40) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "40%");
                } else if (percent >= 30) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "30%");
                } else if (percent >= 20) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "20%");
                } else if (percent >= 10) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "10%");
                }
                // The dialog is shown again if it is hidden, so progress events after a dismissal
                // bring it back.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 取消上传任务
     */
    private void cancelUpload() {
        try {
            // The field is always set back to null, so later calls do nothing. Failures are only
            // printed.
            if (uploadTask != null) {
                if (!uploadTask.isCancelled()) {
                    uploadTask.cancel(true);
                }
                uploadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commitInventory() {

        CommitVehicleInventoryRequest commitVehicleInventoryRequest = new CommitVehicleInventoryRequest();
        try {
            // If userId cannot be parsed, the method returns before committing is set, so submit
            // can be tried again.
            commitVehicleInventoryRequest.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
            List<CommitVehicleInventoryRequest.ImageList> imgList = buildImageList();
            if( imgList != null && imgList.size() > 0) {
                // An empty image list is sent as null instead of an empty array.
                commitVehicleInventoryRequest.imgList = imgList;
            } else{
                commitVehicleInventoryRequest.imgList = null;
            }
            commitVehicleInventoryRequest.remark = markEdit.getText().toString().trim();
            commitVehicleInventoryRequest.inventoryId = inventoryId;
            commitVehicleInventoryRequest.inventoryDetailId = inventoryDetailId;
            commitVehicleInventoryRequest.inventoryTypeId = inventoryTypeId;
            commitVehicleInventoryRequest.inventoryStatus = inventoryStatus;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Pair pair = new Pair(1078,commitVehicleInventoryRequest );
        // Set just before sending, so a second tap on submit shows the committing toast instead of
        // sending again.
        committing = true;
        go(1078, pair, true,
                R.string.loading, false,false);
    }

    /**
     * 构建采集图片组
     */
    private List<CommitVehicleInventoryRequest.ImageList> buildImageList() {

        // Builds one entry per group that has an image list, leaving out add slots. For example,
        // [url1, url2, add] gives [url1, url2], and a group holding only an add slot gives an
        // empty list.
        List<CommitVehicleInventoryRequest.ImageList> imageLists = new ArrayList<>();
        try {
            if (adapter != null) {
                int total = adapter.getCount();
                for (int i = 0; i < total; i++) {
                    CommitVehicleInventoryRequest.ImageList imageList = new CommitVehicleInventoryRequest().new ImageList();
                    VehicleInventoryGroup vehicleInventoryGroup = adapter.getItem(i);
                    imageList.uploadTypeName = vehicleInventoryGroup.uploadTypeName;
                    imageList.uploadTypeId = vehicleInventoryGroup.uploadTypeId;
                    List<String> imgList = new ArrayList<>();
                    if(vehicleInventoryGroup.vehicleInventoryImgs != null) {
                        for (VehicleInventoryGroup.VehicleInventoryImg img : vehicleInventoryGroup.vehicleInventoryImgs) {
                            if (!img.isAddImage) {
                                imgList.add(img.imageUrl);
                            }
                        }
                        imageList.imgs = imgList;
                        imageLists.add(imageList);
                    }
                }
            }
        } catch (Exception e){
            // On an exception, the entries built so far are still returned.
            e.printStackTrace();
        }
        return imageLists;
    }

    private void resetListBottomMargin() {
        if( listView != null ) {
            // Casts to RelativeLayout params, so listView must sit inside a RelativeLayout. A zero
            // bottom margin lets the list take the space of the hidden submit bar.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)listView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            listView.setLayoutParams(layoutParams);
        }
    }

    /***
     * 状态逻辑
     */
    private void applyStatusRules(Integer inventoryStatus,Long inventorySpeed,Integer inventoryTypeId) {
        // Speeds 1, 2 and any unlisted value make the page editable, then lockIfClosed may lock
        // it. Speed 3 is editable only with status 3. Speed 4 is always locked. The parameters
        // hide the fields of the same names.
        switch (inventorySpeed.intValue()) {
            case 1:
                setSubmitState(View.VISIBLE, true);
                confirmExit = true;
                //允许用户输入备注
                markEdit.setFocusable(true);
                //允许用户选择盘点类型
                typeLayout.setEnabled(true);
                lockIfClosed(inventoryTypeId);

                break;
            case 2:
                setSubmitState(View.VISIBLE, true);
                confirmExit = true;
                //允许用户输入备注
                markEdit.setFocusable(true);
                //允许用户选择盘点类型
                typeLayout.setEnabled(true);
                lockIfClosed(inventoryTypeId);
                break;
            case 3:
                // At speed 3 only status 3 keeps submit, type choice and the remark open. Every
                // other status is read-only.
                if (inventoryStatus == 3) {
                    setSubmitState(View.VISIBLE, true);
                    confirmExit = true;
                    //允许用户输入备注
                    markEdit.setFocusable(true);
                    //允许用户选择盘点类型
                    typeLayout.setEnabled(true);
                    lockIfClosed(inventoryTypeId);
                } else {
                    //隐藏提交按钮
                    setSubmitState(View.GONE, false);
                    //不允许盘点用户选择类型
                    typeLayout.setEnabled(false);
                    resetListBottomMargin();
                    confirmExit = false;
                    //不允许输入备注信息
                    markEdit.setFocusable(false);
                }
                break;
            case 4:
                //隐藏提交按钮
                setSubmitState(View.GONE, false);
                //不允许盘点用户选择类型
                typeLayout.setEnabled(false);
                resetListBottomMargin();
                confirmExit = false;
                //不允许输入备注信息
                markEdit.setFocusable(false);
                // Repeats the speed-4 lock, so type 5 changes nothing more here.
                lockIfClosed(inventoryTypeId);
                break;
            default:
                setSubmitState(View.VISIBLE, true);
                confirmExit = true;
                //允许用户输入备注
                markEdit.setFocusable(true);
                //允许用户选择盘点类型
                typeLayout.setEnabled(true);
                lockIfClosed(inventoryTypeId);
                break;
        }
    }

    private void lockIfClosed(Integer inventoryTypeId) {

        // Type 5 locks submit, type choice and the remark whatever the speed or status.
        if (inventoryTypeId == 5) {
            setSubmitState(View.GONE, false);
            //不允许盘点用户选择类型
            typeLayout.setEnabled(false);
            resetListBottomMargin();
            confirmExit = false;
            //不允许输入备注信息
            markEdit.setFocusable(false);
        }
    }

    private boolean canDeleteImages(Integer inventoryStatus,Long inventorySpeed,Integer inventoryTypeId) {
        // Speed 1 allows deleting. Speed 2 allows it unless the type is 5. Speed 3 allows it only
        // with status 3 and a type other than 5. Speed 4 never allows it. Any other speed allows
        // it.
        boolean isShowDel = true;
        //删除条件判断
        switch (inventorySpeed.intValue()) {
            case 1:
                break;
            case 2:
                if (inventoryTypeId == 5) {
                    isShowDel = false;
                }
                break;
            case 3:
                if (inventoryStatus == 3) {
                    //类型为5时不允许删除图片
                    if (inventoryTypeId == 5) {
                        isShowDel = false;
                    }
                } else {
                    isShowDel = false;
                }
                break;
            case 4:
                isShowDel = false;
                break;
        }
        return isShowDel;
    }

    private void setSubmitState(int visibility, boolean enabled) {
        // Hiding the bar also disables the button, and showing it enables the button.
        submitLayout.setVisibility(visibility);
        submitButton.setEnabled(enabled);
    }

    /**
     * 统计含已上传图片的分组数
     */
    private int countUploadedImages(){
        // Counts groups, not images, that have at least one non-empty imageUrl. For example,
        // [[url, add], [add]] counts 1, because add slots carry "".
        int count = 0;
        if (adapter != null && adapter.getCount() > 0) {
            List<VehicleInventoryGroup> vehicleInventoryGroups = adapter.getData();
            for (VehicleInventoryGroup vehicleInventoryGroup : vehicleInventoryGroups) {
                List<VehicleInventoryGroup.VehicleInventoryImg> vehicleInventoryImgs = vehicleInventoryGroup.vehicleInventoryImgs;
                for (VehicleInventoryGroup.VehicleInventoryImg vehicleInventoryImg : vehicleInventoryImgs) {
                    if( !StringUtil.isEmpty(vehicleInventoryImg.imageUrl) ) {
                        count ++;
                        break;
                    }
                }
            }
        }
        return count;
    }

    private boolean validateImages(){
        boolean isValidate = true;
        // When photos are optional this always passes. Otherwise it fails with a toast if no group
        // has an uploaded URL.
        if( needUpload ) {
            int count = countUploadedImages();
            if (count <= 0) {
                //请上传图片
                ToastUtil2.show(this.getApplicationContext(), this.getString(R.string.vehicle_inventory_upload_pic));
                isValidate = false;
            }
        }
        return isValidate;
    }

    /***
     * 提交盘点数据
     */
    private void submit() {

        // The checks run in order: a type is chosen, the remark is present if required, no commit
        // is in flight, and images are present. The first failure shows its toast and stops.
        if( inventoryTypeId == null  ) {
            //请选择盘点类型
            ToastUtil2.show(this.getApplicationContext(), this.getString(R.string.inventory_type_select));
            return;
        }
        if( needRemark ) {
            // The remark is trimmed first, so a remark of only spaces counts as empty.
            if (StringUtil.isEmpty(markEdit.getText().toString().trim())){
                //请输入备注信息
                ToastUtil2.show(this.getApplicationContext(), this.getString(R.string.vehicle_inventory_mark));
                return;
            }
        }

        if( !committing) {
            boolean isValidateImages = validateImages();
            if( isValidateImages ) {
                commitInventory();
            }
        } else {
            //正在提交中...
            ToastUtil2.show(this.getApplicationContext(), this.getString(R.string.committing_data));
        }
    }

    private void showExitDialog(){

        try {
            // Confirm leaves without submitting, and cancel only closes the dialog. It cannot be
            // dismissed any other way.
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            customBuilder.setTitle(getApplicationContext().getString(R.string.version_title));
            customBuilder.setMessage(getApplicationContext().getString(R.string.inventory_detail_submit));
            customBuilder.setGravity2(Gravity.CENTER_HORIZONTAL);
            customBuilder.setPositiveButton(getString(R.string.activityindex_sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            customBuilder.setNegativeButton(getString(R.string.activityindex_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            CustomDialog customDialog = customBuilder.create();
            customDialog.setCancelable(false);
            if (!isFinishing() && !customDialog.isShowing()) {
                customDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 备注输入长度
     */
    private class RemarkTextWatcher implements TextWatcher {

        /**
         * temp holds the latest text from onTextChanged. afterTextChanged reads it to enforce the
         * 100-character limit.
         */
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			temp = s;

		}

		@Override
		public void afterTextChanged(Editable s) {
            try {
                // The counter shows the length before trimming. When that trim calls setText, the
                // watcher runs again and updates the counter.
                inputCountText.setText(s.length() + "/100");
                selectionStart = markEdit.getSelectionStart();
                selectionEnd = markEdit.getSelectionEnd();
                if (temp.length() > 100) {
                    // Deletes from one character before the cursor up to the selection end. Typing
                    // a 101st character at the end gives start = end = 101, so delete(100, 101)
                    // removes just that character.
                    s.delete(selectionStart - 1, selectionEnd);
                    markEdit.setText(s);
                    markEdit.setSelection(s.length());
                    ToastUtil2.show(getApplicationContext(),getString(R.string.words_num_exceed));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
		}
	}

}
