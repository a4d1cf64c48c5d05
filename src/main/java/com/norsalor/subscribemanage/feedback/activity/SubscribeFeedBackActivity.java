/*
 * Loads one viewing appointment's details, lets the user edit the time, customer name, customer
 * phone and the list of vehicles to view, then confirms the appointment or cancels it through
 * network requests. onCreateContent reads the order id from the launching intent, binds views and
 * the adapter, and sends the detail request. onSuccess and onError route each response by its
 * numeric tag: 1113 for details, 1114 for confirm, 1115 for cancel. Vehicles are added in
 * onNewIntent. The shared fields detailBean, deptIds and submitting hold the loaded order, the
 * department new vehicles must match, and whether a submit is in flight.
 */
package com.norsalor.subscribemanage.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.ContainsEmojiEditText;
import com.app.view.NoScrollListView;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;
import com.norsalor.subscribemanage.feedback.adapter.SubscribeFeedbackCarAdapter;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailBean;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailRequest;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailResolver;
import com.norsalor.subscribemanage.feedback.http.subscribefeedback.SubscribeFeedbackBean;
import com.norsalor.subscribemanage.feedback.http.subscribefeedback.SubscribeFeedbackRequest;
import com.norsalor.subscribemanage.feedback.http.subscribefeedback.SubscribeFeedbackResolver;
import com.norsalor.subscribemanage.subscribelist.activity.SubscribeListActivity;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.KeyBoardLinerLayout;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.takephoto.touch.TouchAreaExpander;
import com.ixberel.toolsmodule.timepicker.TimePickerDialog;
import com.ixberel.toolsmodule.timepicker.view.RadialPickerLayout;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so one onClick switch on view id handles every tap
 * target registered in bindListeners.
 */
public class SubscribeFeedBackActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private KeyBoardLinerLayout contentLayout;//获取键盘高度扩展布局
    private LinearLayout bottomButtonLayout;//底部按钮栏布局
    private AlphaAnimation hideButtonsAnimation;//底部按钮栏隐藏动画
    private RelativeLayout subscribeLookCarLayout;//选择约看车型布局
    private RelativeLayout subscribeNumLayout;//预约单号布局
    private RelativeLayout applyStoresLayout;//申请门店布局
    private RelativeLayout lookCarStoresLayout;//约看门店布局
    private RelativeLayout customerManagerLayout;//客户经理布局
    private RelativeLayout receiverLayout;//接待人布局
    private RelativeLayout receiverTelLayout;//接待人手机布局
    private RelativeLayout subscribeFeedBackTimeLayout;//预约时间布局
    private NoScrollListView listView;//展示车型listview
    private SubscribeFeedbackCarAdapter vehicleAdapter;//展示车型数据适配器
    /**
     * Starts as the launching intent's value, or -1 when the extra is absent. fillDetailViews
     * replaces it with the server's id, so submissions use the id the server returned.
     */
    private Long orderId;//预约单id
    private int tabIndex;//标签默认
    private SubscribeDetailBean detailBean;//预约单详情数据
    /**
     * Set to true just before a confirm or cancel request is sent. Cleared by handleFeedbackResult
     * or by onError for tags 1114 and 1115. While it is true, both submit buttons only show a
     * "committing" toast.
     */
    private boolean submitting;//是否正在提交中

    protected RelativeLayout noDataLayout;//无数据展示布局
    protected ImageView noDataImage;//无数据展示图片
    protected TextView noDataMessage;//无数据展示文字

    //界面控件
    private DistributeTitleLayout titleBar;//标题栏
    private TextView subscribeNumText;//预约单号
    private TextView applyStoresText;//申请门店
    private TextView lookCarStoresText;//约看门店
    private TextView customerManagerNameText;//客户经理
    private TextView receiverText;//接待人
    private TextView receiverTelText;//接待人手机
    private TextView subscribeTimeText;//预约时间
    private ContainsEmojiEditText customerNameEdit;//客户姓名
    private ContainsEmojiEditText customerTelEdit;//客户电话
    private TextView certificateNumText;//预约身份证号
    private TextView storesNameText;//门店名称
    private Button cancelSubscribeButton;//取消预约按钮
    private Button confirmSubscribeButton;//确认预约按钮
    /**
     * Only element 0 is ever compared, in onNewIntent. The list is emptied when the last vehicle
     * row is deleted, and then a vehicle from any department is accepted again.
     */
    private List<Long> deptIds = new ArrayList<Long>();//所有部门id集合（校验同一个部门多选车型）

    /**
     * The call order matters. readIntentExtras must run before loadDetail because the request
     * carries orderId. initViews must run before initAdapter, which needs listView. initAdapter
     * must run before bindListeners, which calls vehicleAdapter.setDeleteListener and would throw
     * NullPointerException on a null adapter.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        readIntentExtras();
        initViews();
        initAdapter();
        bindListeners();
        loadDetail();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_subscribe_feedback;
    }

    /**
     * 控件初始化加载
     */
    private void initViews() {
        subscribeNumLayout = (RelativeLayout) findViewById(R.id.subscribe_num_layout);
        applyStoresLayout = (RelativeLayout) findViewById(R.id.apply_stores_layout);
        lookCarStoresLayout = (RelativeLayout) findViewById(R.id.look_car_stores_layout);
        customerManagerLayout = (RelativeLayout) findViewById(R.id.customer_manager_layout);
        receiverLayout = (RelativeLayout) findViewById(R.id.receiver_layout);
        receiverTelLayout = (RelativeLayout) findViewById(R.id.receiver_tel_layout);
        titleBar = (DistributeTitleLayout) findViewById(R.id.title_bar);
        subscribeNumText = (TextView) findViewById(R.id.subscribe_num);
        applyStoresText = (TextView) findViewById(R.id.apply_stores);
        lookCarStoresText = (TextView) findViewById(R.id.look_car_stores);
        customerManagerNameText = (TextView) findViewById(R.id.customer_manager_name);
        receiverText = (TextView) findViewById(R.id.receiver);
        receiverTelText = (TextView) findViewById(R.id.receiver_tel);
        subscribeFeedBackTimeLayout = (RelativeLayout) findViewById(R.id.subscribe_feed_back_time_layout);
        // Enlarges the tappable area of the time row by 20 on every side, so taps just outside the
        // row still open the time picker.
        TouchAreaExpander.expandTouchArea(this.subscribeFeedBackTimeLayout, 20, 20, 20, 20);
        subscribeTimeText = (TextView) findViewById(R.id.subscribe_time);
        customerNameEdit = (ContainsEmojiEditText) findViewById(R.id.customer_name);
        customerTelEdit = (ContainsEmojiEditText) findViewById(R.id.customer_tel);
        certificateNumText = (TextView) findViewById(R.id.certificate_num);
        storesNameText = (TextView) findViewById(R.id.stores_name);
        cancelSubscribeButton = (Button) findViewById(R.id.cancel_subscribe_btn);
        confirmSubscribeButton = (Button) findViewById(R.id.confirm_subscribe_btn);
        listView = (NoScrollListView) findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        noDataImage = (ImageView) findViewById(R.id.no_data_img);
        noDataMessage = (TextView) findViewById(R.id.no_data_msg);
        contentLayout = (KeyBoardLinerLayout) findViewById(R.id.content_layout);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_button_layout);
        subscribeLookCarLayout = (RelativeLayout) findViewById(R.id.subscribe_look_car_layout);
        // Fades from fully opaque (1) to transparent (0) over 250 ms. The fade does not hide the
        // view by itself; the listener attached in bindListeners sets the bar to GONE when the
        // fade ends.
        hideButtonsAnimation = new AlphaAnimation(1, 0);
        hideButtonsAnimation.setDuration(250);
    }

    /**
     * 条目监听事件
     */
    private void bindListeners() {

        // Matches onBackPressed. Only when the launching intent carries 1635 under that key does
        // it set result code 1269, with 1762 as an extra, before finishing. In every other case it
        // finishes without setting a result.
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getIntExtra("again_jump_to_subscribe_feed_back", -1) == 1635) {
                    //从重新预约界面进入时，返回时需要返回至预约列表
                    Intent intent = new Intent();
                    intent.putExtra("jump_from_again_subscribe_return_tag", 1762);
                    setResult(1269, intent);
                }
                finish();
            }
        });

        subscribeFeedBackTimeLayout.setOnClickListener(this);
        confirmSubscribeButton.setOnClickListener(this);
        cancelSubscribeButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        noDataLayout.setOnClickListener(this);
        subscribeLookCarLayout.setOnClickListener(this);

        //软键盘弹出监听
        contentLayout.setKeyBoardStateListener(new KeyBoardLinerLayout.KeyBoardStateListener() {
            @Override
            public void onKeyBoardStateChanged(int state) {
                // State 0 shows the bottom bar at once. State 1 starts the fade, and
                // onAnimationEnd then hides the bar. Any other state value is ignored.
                switch (state) {
                    case 0:
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        if (hideButtonsAnimation != null) {
                            bottomButtonLayout.startAnimation(hideButtonsAnimation);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        hideButtonsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the bar would snap back to full opacity once the alpha animation
                // ends, because the fade does not change the view's visibility.
                bottomButtonLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Removes the tapped row. When the list becomes empty it clears the store name, the
        // look-at store and deptIds, so the next vehicle picked in onNewIntent is not checked
        // against a department that no longer has rows.
        vehicleAdapter.setDeleteListener(new SubscribeFeedbackCarAdapter.SubscribeCarDeleteListener() {
            @Override
            public void onDelete(SubscribeDetailBean.AppointmentVehicleDto vehicleDto, int position) {
                //移除车型
                if (vehicleAdapter != null) {
                    vehicleAdapter.removeItem(position);
                    if (vehicleAdapter.getCount() == 0) {
                        //若所有数据均被移除，则重置门店名称
                        storesNameText.setText("");
                        deptIds.clear();
                        lookCarStoresText.setText("");
                        lookCarStoresLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 读取上一个界面传递过来的参数
     */
    private void readIntentExtras() {
        // Both extras default to -1 when the launching intent does not supply them.
        orderId = getIntent().getLongExtra("subscribe_item_order_id", -1L);
        tabIndex = getIntent().getIntExtra("subscribe_feed_back_tab_index", -1);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        vehicleAdapter = new SubscribeFeedbackCarAdapter(this);
        // Shows a delete control on each row, which calls the delete listener set in
        // bindListeners.
        vehicleAdapter.setShowDelete(true);
        listView.setAdapter(vehicleAdapter);
    }

    /**
     * 加载预约单详情数据
     */
    private void loadDetail() {
        SubscribeDetailRequest request = new SubscribeDetailRequest();
        try {
            // The user id is read from shared preferences and cast to String before parsing. If
            // the value is not a String or does not parse as a long, the exception is caught and
            // the method returns without sending a request or showing the loading indicator.
            request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        request.id = orderId;
        // The same number, 1113, is used as the action id and as the key in the Pair. onSuccess
        // and onError switch on 1113 to recognise the detail response.
        go(1113, new Pair(Integer.valueOf(1113), request), true, R.string.loading, false, false);
    }

    /**
     * 提交反馈数据
     *
     * @param type 确认预约/取消预约
     * @param rows 提交的车型列表
     */
    private void submitFeedback(int type, List<SubscribeFeedbackRequest.AppointmentVehicleDto> rows) {
        SubscribeFeedbackRequest request = new SubscribeFeedbackRequest();
        try {
            // The logged-in user's id goes out as channelManagerId. If parsing fails, the method
            // returns before submitting is set, so the buttons stay usable.
            request.channelManagerId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        request.type = type;
        request.id = orderId;
        // Requires that detailBean has already been filled by a successful detail load. The track
        // id, fallback department and reception fields all come from it.
        request.trackId = detailBean.trackId;
        if (vehicleAdapter != null && vehicleAdapter.getCount() > 0) {
            //已选车型时，传递第一个车型的门店
            request.showDeptId = ((SubscribeDetailBean.AppointmentVehicleDto) vehicleAdapter.getItem(0)).deptId;
        } else {
            //否则直接传递之前的门店id
            request.showDeptId = detailBean.showDeptId;
        }
        //接待人和接待人电话直接传原始数据
        request.receiptionTel = detailBean.receiptionTel;
        request.receptionName = detailBean.receptionName;
        request.rows = rows;//取消的时候，rows为null
        Pair pair = null;
        int actionId = 0;
        // Callers pass 0 (cancel, tag 1115) or 1 (confirm, tag 1114). Cancel sends only the shared
        // fields. Confirm also copies the time, certificate, customer name and customer phone from
        // the views as they read at the moment of submission, not when the dialog opened.
        switch (type) {
            case 0:
                //取消预约
                actionId = 1115;
                pair = new Pair(Integer.valueOf(1115), request);
                break;
            case 1:
                //反馈预约
                actionId = 1114;
                request.appointmentTime = subscribeTimeText.getText().toString();
                request.certificate = certificateNumText.getText().toString();
                request.customerName = customerNameEdit.getText().toString();
                request.customerTel = customerTelEdit.getText().toString();
                pair = new Pair(Integer.valueOf(1114), request);
                break;
            default:
                break;
        }
        //开始提交数据
        submitting = true;
        go(actionId, pair, true, R.string.loading, false, false);
    }

    /**
     * 构造上传车型列表数据
     */
    private List<SubscribeFeedbackRequest.AppointmentVehicleDto> buildVehicleRequestList() {
        // Returns an empty list, never null, when there are no rows. The confirm-button check
        // therefore fails on size 0. Each detail row is copied field by field, because the request
        // and the detail bean use different vehicle classes.
        List<SubscribeFeedbackRequest.AppointmentVehicleDto> list = new ArrayList<>();
        if (vehicleAdapter != null && vehicleAdapter.getCount() > 0) {
            List<SubscribeDetailBean.AppointmentVehicleDto> data = vehicleAdapter.getData();
            for (SubscribeDetailBean.AppointmentVehicleDto appointmentVehicleDto : data) {
                // AppointmentVehicleDto is an inner (non-static) class, so each copy needs an
                // enclosing SubscribeFeedbackRequest instance; a throwaway one is created per row.
                SubscribeFeedbackRequest.AppointmentVehicleDto dto = new SubscribeFeedbackRequest().new AppointmentVehicleDto();
                dto.deptId = appointmentVehicleDto.deptId;
                dto.deptName = appointmentVehicleDto.deptName;
                dto.brandName = appointmentVehicleDto.brandName;
                dto.brandId = appointmentVehicleDto.brandId;
                dto.modelName = appointmentVehicleDto.modelName;
                dto.modelId = appointmentVehicleDto.modelId;
                dto.seriesName = appointmentVehicleDto.seriesName;
                dto.seriesId = appointmentVehicleDto.seriesId;
                list.add(dto);
            }
        }
        return list;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed from its string form. A tag that is not a decimal integer would throw
        // NumberFormatException here.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
            case 1113:
                //预约单详情请求
                SubscribeDetailResolver detailResolver = (SubscribeDetailResolver) response.getData();
                // Shows the content and hides the no-data view first, then each failing branch
                // hides the content again. A status above 0 with a non-null re fills the screen. A
                // null re shows a non-clickable "no data" state. A null resolver or a status of 0
                // or below shows the clickable reload state, which reruns loadDetail when tapped.
                contentLayout.setVisibility(View.VISIBLE);
                showNoData(R.string.no_datas, R.drawable.no_data_icon, false, View.GONE);
                if (detailResolver != null) {
                    if (detailResolver.status > 0) {
                        detailBean = detailResolver.re;
                        if (detailBean != null) {
                            fillDetailViews();
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            showNoData(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                        }
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        showNoData(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                    }
                } else {
                    contentLayout.setVisibility(View.GONE);
                    showNoData(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                }
                break;
            case 1114:
                //预约单反馈请求
                SubscribeFeedbackResolver confirmFeedbackResolver = (SubscribeFeedbackResolver) response.getData();
                handleFeedbackResult(confirmFeedbackResolver, 1114);
                break;
            case 1115:
                //预约单取消
                SubscribeFeedbackResolver cancelFeedbackResolver = (SubscribeFeedbackResolver) response.getData();
                handleFeedbackResult(cancelFeedbackResolver, 1115);
                break;
            default:
                break;
        }
    }

    /**
     * 反馈/取消数据结果出来的处理
     *
     * @param actionId 请求的接口id
     */
    private void handleFeedbackResult(SubscribeFeedbackResolver confirmFeedbackResolver, int actionId) {
        // Cleared before any branch runs, so every outcome, success or failure, lets the user
        // submit again.
        submitting = false;
        if (confirmFeedbackResolver != null) {
            if (confirmFeedbackResolver.status > 0) {
                SubscribeFeedbackBean feedbackBean = confirmFeedbackResolver.re;
                if (feedbackBean != null) {
                    // Only appointmentCode 1 counts as success. The server's msg is preferred over
                    // the built-in success text. Any other code shows the generic failure toast
                    // and ignores msg.
                    if (feedbackBean.appointmentCode == 1) {
                        //更新成功
                        if (!StringUtil.isEmpty(confirmFeedbackResolver.msg)) {
                            ToastUtil2.show(getApplicationContext(), confirmFeedbackResolver.msg);
                        } else {
                            showFeedbackToast(true, actionId);
                        }
                        // The relaunch path sets result 1269 with an empty intent, unlike the back
                        // paths, which also add 1762. Otherwise it opens the list page, with
                        // pageId 2 after a confirm (1114) and 3 after a cancel (1115). The screen
                        // finishes in both cases.
                        if (getIntent().getIntExtra("again_jump_to_subscribe_feed_back", -1) == 1635) {
                            //从重新预约入口进来，更新成功之后回到列表
                            setResult(1269, new Intent());
                        } else {
                            //跳转回预约列表
                            Intent intent = new Intent(this, SubscribeListActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // list activity in the task, so finishing this screen returns to that
                            // list rather than stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (actionId == 1114) {
                                intent.putExtra("pageId", 2);
                            } else {
                                intent.putExtra("pageId", 3);
                            }
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        //更新失败
                        showFeedbackToast(false, actionId);
                    }
                } else {
                    //无返回数据时，优先展示接口提示
                    if (!StringUtil.isEmpty(confirmFeedbackResolver.msg)) {
                        ToastUtil2.show(getApplicationContext(), confirmFeedbackResolver.msg);
                    } else {
                        showFeedbackToast(false, actionId);
                    }
                }
            } else {
                //更新失败
                showFeedbackToast(false, actionId);
            }
        } else {
            //更新失败
            showFeedbackToast(false, actionId);
        }
    }

    /**
     * 展示反馈/取消Toast提示
     *
     * @param showSucess =true 展示成功提示 =false 展示失败提示
     * @param actionId   预约/取消 actionId
     */
    private void showFeedbackToast(boolean showSucess, int actionId) {
        // Picks one of four toasts. actionId 1114 selects the confirm texts, and any other value,
        // such as 1115, selects the cancel texts.
        if (showSucess) {
            //展示成功提示
            if (actionId == 1114) {
                ToastUtil2.show(getApplicationContext(), R.string.confirm_sunscribe_sucess);
            } else {
                ToastUtil2.show(getApplicationContext(), R.string.cancel_sunscribe_sucess);
            }
        } else {
            //展示失败提示
            if (actionId == 1114) {
                ToastUtil2.show(getApplicationContext(), R.string.confirm_sunscribe_failed);
            } else {
                ToastUtil2.show(getApplicationContext(), R.string.cancel_sunscribe_failed);
            }
        }
    }

    /**
     * 填充预约单详情数据
     */
    private void fillDetailViews() {
        // Replaces the id read from the intent, so both submit paths send the id the server
        // returned.
        orderId = detailBean.id;
        if (!StringUtil.isEmpty(detailBean.appointmentNo)) {
            subscribeNumText.setText(detailBean.appointmentNo);
            subscribeNumLayout.setVisibility(View.VISIBLE);
        } else {
            subscribeNumLayout.setVisibility(View.GONE);
        }
        // Each optional read-only row follows the same rule: non-empty text is set and the row
        // shown, while empty text is cleared and the row hidden. Example: an empty receptionName
        // leaves receiverLayout GONE.
        if (!StringUtil.isEmpty(detailBean.applyDept)) {
            applyStoresText.setText(detailBean.applyDept);
            applyStoresLayout.setVisibility(View.VISIBLE);
        } else {
            applyStoresText.setText("");
            applyStoresLayout.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(detailBean.showDept)) {
            lookCarStoresText.setText(detailBean.showDept);
            lookCarStoresLayout.setVisibility(View.VISIBLE);
        } else {
            lookCarStoresText.setText("");
            lookCarStoresLayout.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(detailBean.channelManagerName)) {
            customerManagerNameText.setText(detailBean.channelManagerName);
            customerManagerLayout.setVisibility(View.VISIBLE);
        } else {
            customerManagerNameText.setText("");
            customerManagerLayout.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(detailBean.receptionName)) {
            receiverText.setText(detailBean.receptionName);
            receiverLayout.setVisibility(View.VISIBLE);
        } else {
            receiverText.setText("");
            receiverLayout.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(detailBean.receiptionTel)) {
            receiverTelText.setText(detailBean.receiptionTel);
            receiverTelLayout.setVisibility(View.VISIBLE);
        } else {
            receiverTelText.setText("");
            receiverTelLayout.setVisibility(View.GONE);
        }

        // The time, name, phone and certificate rows are never hidden here; only their text
        // changes, because the user must still be able to fill them in.
        if (!StringUtil.isEmpty(detailBean.appointmentTime)) {
            subscribeTimeText.setText(detailBean.appointmentTime);
        } else {
            subscribeTimeText.setText("");
        }
        if (!StringUtil.isEmpty(detailBean.customerName)) {
            customerNameEdit.setText(detailBean.customerName);
            // Moves the cursor to the end of the prefilled name, so typing continues after the
            // existing text.
            customerNameEdit.setSelection(detailBean.customerName.length());
        } else {
            customerNameEdit.setText("");
        }
        if (!StringUtil.isEmpty(detailBean.customerTel)) {
            customerTelEdit.setText(detailBean.customerTel);
            customerTelEdit.setSelection(detailBean.customerTel.length());
        } else {
            customerTelEdit.setText("");
        }
        if (!StringUtil.isEmpty(detailBean.certificate)) {
            certificateNumText.setText(detailBean.certificate);
        } else {
            certificateNumText.setText("");
        }
        // clearData runs before addItems, so a reload replaces the rows instead of appending to
        // them. Only the first row's department is recorded, because onNewIntent compares only
        // deptIds element 0.
        List<SubscribeDetailBean.AppointmentVehicleDto> rows = detailBean.rows;
        if (rows != null && rows.size() > 0) {
            deptIds.add(rows.get(0).deptId);
            listView.setVisibility(View.VISIBLE);
            vehicleAdapter.clearData();
            vehicleAdapter.addItems(rows);
        } else {
            listView.setVisibility(View.GONE);
        }
        // Reads item 0 only when the adapter has rows; the store name shown is always the first
        // vehicle's department.
        String storesDeptName = vehicleAdapter.getCount() > 0 ? ((SubscribeDetailBean.AppointmentVehicleDto) vehicleAdapter.getItem(0)).deptName : "";
        if (!StringUtil.isEmpty(storesDeptName)) {
            storesNameText.setText(storesDeptName);
        } else {
            storesNameText.setText("");
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A failed detail load shows the clickable reload view. A failed confirm or cancel clears
        // submitting so the user can retry, and shows the matching failure toast.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
            case 1113:
                contentLayout.setVisibility(View.GONE);
                showNoData(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                break;
            case 1115:
                //预约单取消
                submitting = false;
                ToastUtil2.show(getApplicationContext(), R.string.cancel_sunscribe_failed);
                break;
            case 1114:
                //预约单反馈请求
                submitting = false;
                ToastUtil2.show(getApplicationContext(), R.string.confirm_sunscribe_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                //无网络或者无数据展示界面点击刷新
                showNoData(R.string.no_data_reload, R.drawable.reload, true, View.GONE);
                loadDetail();
                break;
            case R.id.subscribe_feed_back_time_layout:
                //选择预约时间
                ConfirmDialog.showTimePicker(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, String fullText, int hourOfDay, int minute, String hourText) {
                        subscribeTimeText.setText(hourText);
                    }
                });
                break;
            case R.id.subscribe_look_car_layout:
                //添加约看车型
                MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_FEEDBACK_SELECT_CAR");
                try {
                    // Passes the order's current show department id and name, plus the value 548
                    // under select_models, to the vehicle list screen. Exceptions from building or
                    // starting the intent are caught and printed, so the screen stays open.
                    Intent intent = new Intent(this, BrandVehiclesListActivity.class);
                    intent.putExtra("select_models_dept_id_key", detailBean.showDeptId);
                    intent.putExtra("select_models_dept_name_key", detailBean.showDept);
                    intent.putExtra("select_models", 548);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cancel_subscribe_btn:
                //取消订单
                MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_FEEDBACK_CANCEL_SUBSCRIBE");
                // The cancel flow is refused while submitting is true. Otherwise it asks for
                // confirmation first, and on confirm sends type 0 with null rows. Dismissing the
                // dialog does nothing.
                if (submitting) {
                    //正在提交中
                    ToastUtil2.show(getApplicationContext(), R.string.committing_data);
                } else {
                    ConfirmDialog.showConfirmDialog(this, "", getString(R.string.confirm_cancel_subscribe_order), new ConfirmDialogListener() {
                        @Override
                        public void onCancel(View view) {
                            //取消操作
                        }

                        @Override
                        public void onConfirm(View view) {
                            //确认操作
                            submitFeedback(0, null);
                        }
                    });
                }
                break;
            case R.id.confirm_subscribe_btn:
                //反馈预约
                MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_FEEDBACK_CONFIRM_SUBSCRIBE");
                // The checks run in order: time, name, phone, vehicles. The first one that fails
                // shows its toast and returns, so only one message appears. Example: with the time
                // set and the name empty, only the "fill customer name" toast is shown. The phone
                // is checked for emptiness only, not format.
                if (submitting) {
                    //正在提交中
                    ToastUtil2.show(getApplicationContext(), R.string.committing_data);
                } else {
                    //需要先校验数据是否完成，再提交
                    //1.预约时间
                    if (StringUtil.isEmpty(subscribeTimeText.getText().toString())) {
                        ToastUtil2.show(getApplicationContext(), R.string.addcustomersinfo_selectlookcartime);
                        return;
                    }
                    //2.客户姓名
                    if (StringUtil.isEmpty(customerNameEdit.getText().toString())) {
                        ToastUtil2.show(getApplicationContext(), R.string.please_fill_customer_name);
                        return;
                    }
                    //3.客户电话
                    if (StringUtil.isEmpty(customerTelEdit.getText().toString())) {
                        ToastUtil2.show(getApplicationContext(), R.string.please_fill_customer_tel);
                        return;
                    }
                    //4.约看车型
                    final List<SubscribeFeedbackRequest.AppointmentVehicleDto> dtos = buildVehicleRequestList();
                    if (dtos == null || dtos.size() <= 0) {
                        //约看车型不正确
                        ToastUtil2.show(getApplicationContext(), R.string.customers_looked_car);
                        return;
                    }
                    ConfirmDialog.showConfirmDialog(this, "", getString(R.string.confirm_subscribe_order), new ConfirmDialogListener() {
                        @Override
                        public void onCancel(View view) {
                            //取消操作
                        }

                        @Override
                        public void onConfirm(View view) {
                            //确认操作
                            submitFeedback(1, dtos);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A vehicle arriving in the vehicleDisplayInfo extra is rejected in three cases, checked
        // in this order: its department differs from deptIds element 0; five or more rows already
        // exist; or a row already has the same modelId. Example: with five rows, even a new model
        // from the same department is rejected. With no rows, only the department check can apply.
        VehicleDisplayInfo vehicleDisplayInfo = (VehicleDisplayInfo) intent.getSerializableExtra("vehicleDisplayInfo");
        if (vehicleDisplayInfo != null) {
            if (!(deptIds == null) && deptIds.size() > 0 && !deptIds.get(0).equals(vehicleDisplayInfo.depotId)) {
                //不支持多选不同的门店车型，给出相应提示，同时不添加车型
                ToastUtil2.show(this, getString(R.string.not_support_multi_store));
                return;
            }
            if (vehicleAdapter != null && vehicleAdapter.getCount() > 0) {
                if (vehicleAdapter.getCount() >= 5) {
                    //当选择车型数达到最大可选择车型个数时，给出相应提示
                    ToastUtil2.show(this, getString(R.string.follouporder_surpass));
                    return;
                } else {
                    //校验是否是同一型号
                    for (SubscribeDetailBean.AppointmentVehicleDto dto : vehicleAdapter.getData()) {
                        if (dto.modelId.equals(vehicleDisplayInfo.modelId)) {
                            ToastUtil2.show(this, getString(R.string.follouporder_exist));
                            return;
                        }
                    }
                }
            }
            //允许添加车型进入
            SubscribeDetailBean.AppointmentVehicleDto dto = new SubscribeDetailBean().new AppointmentVehicleDto();
            dto.modelName = vehicleDisplayInfo.modelName;
            dto.modelId = vehicleDisplayInfo.modelId;
            dto.seriesId = vehicleDisplayInfo.seriesId;
            dto.seriesName = vehicleDisplayInfo.seriesName;
            dto.deptName = vehicleDisplayInfo.depotName;
            dto.deptId = vehicleDisplayInfo.depotId;
            dto.brandName = vehicleDisplayInfo.brandName;
            dto.brandId = vehicleDisplayInfo.brandId;
            if (vehicleAdapter != null) {
                vehicleAdapter.addItem(dto);
            }
            // Each accepted vehicle appends its department id, so the list can hold repeated ids.
            // Only element 0 matters for later checks.
            deptIds.add(vehicleDisplayInfo.depotId);
            //设置相应门店名称
            String storesDeptName = ((SubscribeDetailBean.AppointmentVehicleDto) vehicleAdapter.getItem(0)).deptName;
            if (!StringUtil.isEmpty(storesDeptName)) {
                storesNameText.setText(storesDeptName);
                lookCarStoresText.setText(storesDeptName);
                lookCarStoresLayout.setVisibility(View.VISIBLE);
            } else {
                storesNameText.setText("");
                lookCarStoresLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same behaviour as the title-bar back button: the result is set only for the 1635 launch.
        // finish() is called directly instead of super.onBackPressed().
        if (getIntent().getIntExtra("again_jump_to_subscribe_feed_back", -1) == 1635) {
            //从重新预约入口进来，返回时需要返回至预约列表
            Intent intent = new Intent();
            intent.putExtra("jump_from_again_subscribe_return_tag", 1762);
            setResult(1269, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's rows and stops any fade still running on the bottom bar when the
        // screen is destroyed.
        if (vehicleAdapter != null) {
            vehicleAdapter.clearData();
        }
        if (hideButtonsAnimation != null && bottomButtonLayout.getAnimation() != null) {
            bottomButtonLayout.clearAnimation();
        }
    }

    /**
     * 无数据展示布局
     *
     * @param dataMessageID 无数据显示文案string id
     * @param dataImageID   无数据显示图片id
     * @param clickable     背景是否可以点击（默认不能点，在无网络等情况下可以点）
     * @param showing       布局是否展示
     */
    private void showNoData(int dataMessageID, int dataImageID, boolean clickable, int showing) {
        // Does nothing if any of the three views is null, as before initViews runs. clickable
        // decides whether taps reach the R.id.no_data case in onClick, because setClickable(false)
        // stops a view with a click listener from responding.
        if (noDataMessage != null && noDataImage != null && noDataLayout != null) {
            noDataMessage.setText(getString(dataMessageID));
            noDataImage.setBackgroundResource(dataImageID);
            noDataLayout.setVisibility(showing);
            noDataLayout.setClickable(clickable);
        }
    }

}
