/*
 * Shows one appointment's look-car details, lets the user write an opinion of ten to 140
 * characters, and sends one of three outcomes for the appointment. onCreateContent reads the
 * intent extras, binds the views and fires the detail request. onSuccess fills the rows from the
 * answer or shows a no-data panel, and keeps the loaded detail in subscribeDetail. Each of the
 * three buttons goes through submitAction, a confirm dialog and then submitAppointment, which
 * copies fields from subscribeDetail into the request. The committing flag blocks a second submit
 * until onSuccess or onError handles the answer. Successful outcomes open the appointment list,
 * SubscribeFeedBackActivity or OrderCreateActivity, and onActivityResult closes this screen when
 * those return with data.
 */
package com.norsalor.subscribemanage.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.view.ContainsEmojiEditText;
import com.app.view.NoScrollListView;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.orders.detail.create.activity.OrderCreateActivity;
import com.norsalor.subscribemanage.feedback.adapter.LookCarFeedbackCarAdapter;
import com.norsalor.subscribemanage.feedback.http.lookfeedback.LookCarFeedBackBean;
import com.norsalor.subscribemanage.feedback.http.lookfeedback.LookCarFeedBackRequest;
import com.norsalor.subscribemanage.feedback.http.lookfeedback.LookCarFeedBackResolver;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailBean;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailRequest;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailResolver;
import com.norsalor.subscribemanage.subscribelist.activity.SubscribeListActivity;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.KeyBoardLinerLayout;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Acts as the click listener for the three action buttons and the no-data panel, all routed
 * through onClick.
 */
public class LookCarFeedbackActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DistributeTitleLayout titleLayout;
    private TextView subscribeNumText;
    private TextView subscribeTimeText;
    private TextView applyStoresText;
    private TextView lookCarStoresText;
    private TextView customerManagerNameText;
    private TextView receiverText;
    private TextView receiverTelText;
    private TextView customerNameText;
    private TextView customerTelText;
    private TextView certificateNumText;
    private TextView inputCountText;
    private KeyBoardLinerLayout contentLayout;
    private LinearLayout bottomButtonLayout;
    private NoScrollListView carListView;
    private RelativeLayout subscribeNumLayout;
    private RelativeLayout applyStoresLayout;
    private RelativeLayout lookCarStoresLayout;
    private RelativeLayout customerManagerLayout;
    private RelativeLayout receiverLayout;
    private RelativeLayout receiverTelLayout;
    private RelativeLayout subscribeTimeLayout;
    private RelativeLayout customerNameLayout;
    private RelativeLayout customerTelLayout;
    private RelativeLayout certificateNumLayout;
    protected RelativeLayout noDataLayout;
    protected ImageView noDataImage;
    protected TextView noDataMsg;
    private ContainsEmojiEditText opinionEdit;
    private Button overLookCarButton;
    private Button againSubscribeButton;
    private Button intentionBuyCarButton;
    /**
     * Starts as the intent extra (-1 when absent) and is replaced by the id in the loaded detail,
     * which submitAppointment then sends.
     */
    private Long orderId;
    /**
     * Passed on unchanged to OrderCreateActivity after a successful 1118 response.
     */
    private Long dealersId;
    private int tabIndex;
    private LookCarFeedbackCarAdapter carAdapter;
    /**
     * One shared fade from full to zero alpha; its end listener sets the button bar to GONE, since
     * an alpha animation alone leaves the view in the layout.
     */
    private AlphaAnimation fadeOutAnimation;

    /**
     * Set while a submit request is pending, so further taps show a toast instead of sending a
     * second request. It is cleared on each submit response, on each detail load and in onPause.
     */
    private boolean committing;
    /**
     * The last successfully loaded detail. submitAppointment reads its fields and the 1118 success
     * path passes it whole to OrderCreateActivity, so both rely on a detail load having succeeded
     * first.
     */
    private SubscribeDetailBean subscribeDetail;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The order matters: the extras give orderId before the detail request uses it, and views
        // must be bound before the adapter and listeners are attached to them.
        super.onCreateContent(savedInstanceState);
        readIntentExtras();
        bindViews();
        setupAdapter();
        setListeners();
        requestSubscribeDetail();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_look_car_feedback;
    }

    private void readIntentExtras() {
        // Each extra falls back to -1 when missing; the long values are boxed into the Long
        // fields.
        orderId = getIntent().getLongExtra("look_item_order_id", -1);
        tabIndex = getIntent().getIntExtra("subscribe_feed_back_tab_index", -1);
        dealersId = getIntent().getLongExtra("delears_id", -1);
    }

    private void bindViews() {
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title_bar);
        subscribeNumText = (TextView) findViewById(R.id.subscribe_num);
        subscribeTimeText = (TextView) findViewById(R.id.subscribe_time);
        applyStoresText = (TextView) findViewById(R.id.apply_stores);
        lookCarStoresText = (TextView) findViewById(R.id.look_car_stores);
        customerManagerNameText = (TextView) findViewById(R.id.customer_manager_name);
        receiverText = (TextView) findViewById(R.id.receiver);
        receiverTelText = (TextView) findViewById(R.id.receiver_tel);
        customerNameText = (TextView) findViewById(R.id.customser_name);
        customerTelText = (TextView) findViewById(R.id.customser_tel);
        inputCountText = (TextView)findViewById(R.id.tv_input_num);
        // Starts the counter in the same count/140 form that OpinionWatcher writes on each change.
        inputCountText.setText("0/140");
        certificateNumText = (TextView) findViewById(R.id.customser_certificate_num);
        carListView = (NoScrollListView) findViewById(R.id.list_view);
        overLookCarButton = (Button) findViewById(R.id.over_look_car_btn);
        againSubscribeButton = (Button) findViewById(R.id.agagin_subscribe_btn);
        intentionBuyCarButton = (Button) findViewById(R.id.intention_buy_car_btn);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        noDataImage = (ImageView) findViewById(R.id.no_data_img);
        noDataMsg = (TextView) findViewById(R.id.no_data_msg);
        contentLayout = (KeyBoardLinerLayout) findViewById(R.id.content_layout);
        opinionEdit = (ContainsEmojiEditText) findViewById(R.id.customer_opinion);
        bottomButtonLayout = (LinearLayout)findViewById(R.id.bottom_button_layout);
        subscribeNumLayout = (RelativeLayout) findViewById(R.id.subscribe_num_layout);
        applyStoresLayout = (RelativeLayout) findViewById(R.id.apply_stores_layout);
        lookCarStoresLayout = (RelativeLayout) findViewById(R.id.look_car_stores_layout);
        customerManagerLayout = (RelativeLayout) findViewById(R.id.customer_manager_layout);
        receiverLayout = (RelativeLayout) findViewById(R.id.receiver_layout);
        receiverTelLayout = (RelativeLayout) findViewById(R.id.receiver_tel_layout);
        subscribeTimeLayout = (RelativeLayout) findViewById(R.id.subscribe_time_layout);
        customerNameLayout = (RelativeLayout) findViewById(R.id.customser_name_layout);
        customerTelLayout = (RelativeLayout) findViewById(R.id.customser_tel_layout);
        certificateNumLayout = (RelativeLayout) findViewById(R.id.customser_certificate_num_layout);
        // Fades from alpha 1 to 0 over 250 ms; setListeners adds the listener that hides the bar
        // at the end.
        fadeOutAnimation = new AlphaAnimation(1,0);
        fadeOutAnimation.setDuration(250);
    }

    private void setListeners() {
        this.noDataLayout.setOnClickListener(this);
        this.carListView.setOnItemClickListener(this);
        this.overLookCarButton.setOnClickListener(this);
        this.intentionBuyCarButton.setOnClickListener(this);
        this.againSubscribeButton.setOnClickListener(this);
        this.opinionEdit.addTextChangedListener(new OpinionWatcher());

        // The title bar back action closes the screen without sending anything.
        this.titleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.contentLayout.setKeyBoardStateListener(new KeyBoardLinerLayout.KeyBoardStateListener() {
            @Override
            public void onKeyBoardStateChanged(int keyBoardState) {
                // State 0 shows the bottom button bar at once, state 1 fades it out, and any other
                // value changes nothing.
                switch (keyBoardState) {
                    case 0:
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // the buttons are hidden once the fade-out ends
                        if (fadeOutAnimation != null) {
                            bottomButtonLayout.startAnimation(fadeOutAnimation);
                        }
                        break;
                }
            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomButtonLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void setupAdapter() {
        // Rows here are read-only: the delete control is hidden and no delete listener is set, so
        // the adapter never wires a delete click.
        carAdapter = new LookCarFeedbackCarAdapter(this);
        carAdapter.setShowDelete(false);
        this.carListView.setAdapter(carAdapter);
    }

    private void requestSubscribeDetail() {
        SubscribeDetailRequest request = new SubscribeDetailRequest();
        Long userId;
        // Reads the stored user id as a String and parses it. If the read, cast or parse throws,
        // the method returns without sending, so neither the loading state nor the no-data panel
        // changes.
        try {
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        request.userId = userId;
        request.id = orderId;
        // 1113 is the tag that onSuccess and onError match for this detail request.
        go(1113, new Pair(1113, request), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is compared as a number parsed from its text form. 1113 is the detail load;
        // 1116, 1117 and 1118 are the submits for action types 1, 2 and 3 from submitAppointment.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1113:
                SubscribeDetailResolver subscribeDetailResolver = (SubscribeDetailResolver) response.getData();
                // Every detail answer first shows the content and hides the panel; the failure
                // branches below reverse that.
                contentLayout.setVisibility(View.VISIBLE);
                showNoDataState(R.string.no_data_reload, R.drawable.reload, false, View.GONE);
                committing = false;
                if (subscribeDetailResolver != null) {
                    // There are three outcomes. A null resolver or a status of 0 or less gives the
                    // tappable reload panel, and a positive status with no detail gives the
                    // untappable no-data panel. Otherwise the rows are filled.
                    if (subscribeDetailResolver.status > 0) {
                        subscribeDetail = subscribeDetailResolver.re;
                        if (subscribeDetail != null) {
                            // The server id replaces the intent id, so later submits send the id
                            // from the detail.
                            orderId = subscribeDetail.id;
                            // Each row follows one pattern: a non-empty value is shown with its
                            // row visible, and an empty one clears the text and hides the row, so
                            // a reload never leaves stale values.
                            if (!StringUtil.isEmpty(subscribeDetail.appointmentNo)) {
                                subscribeNumText.setText(subscribeDetail.appointmentNo);
                                subscribeNumLayout.setVisibility(View.VISIBLE);
                            } else {
                                subscribeNumText.setText("");
                                subscribeNumLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.applyDept)) {
                                applyStoresText.setText(subscribeDetail.applyDept);
                                applyStoresLayout.setVisibility(View.VISIBLE);
                            } else {
                                applyStoresText.setText("");
                                applyStoresLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.showDept)) {
                                lookCarStoresText.setText(subscribeDetail.showDept);
                                lookCarStoresLayout.setVisibility(View.VISIBLE);
                            } else {
                                lookCarStoresText.setText("");
                                lookCarStoresLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.channelManagerName)) {
                                customerManagerNameText.setText(subscribeDetail.channelManagerName);
                                customerManagerLayout.setVisibility(View.VISIBLE);
                            } else {
                                customerManagerNameText.setText("");
                                customerManagerLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.receptionName)) {
                                receiverText.setText(subscribeDetail.receptionName);
                                receiverLayout.setVisibility(View.VISIBLE);
                            } else {
                                receiverText.setText("");
                                receiverLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.receiptionTel)) {
                                receiverTelText.setText(subscribeDetail.receiptionTel);
                                receiverTelLayout.setVisibility(View.VISIBLE);
                            } else {
                                receiverTelText.setText("");
                                receiverTelLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.appointmentTime)) {
                                subscribeTimeText.setText(subscribeDetail.appointmentTime);
                                subscribeTimeLayout.setVisibility(View.VISIBLE);
                            } else {
                                subscribeTimeText.setText("");
                                subscribeTimeLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.customerName)) {
                                customerNameText.setText(subscribeDetail.customerName);
                                customerNameLayout.setVisibility(View.VISIBLE);
                            } else {
                                customerNameText.setText("");
                                customerNameLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.customerTel)) {
                                customerTelText.setText(subscribeDetail.customerTel);
                                customerTelLayout.setVisibility(View.VISIBLE);
                            } else {
                                customerTelText.setText("");
                                customerTelLayout.setVisibility(View.GONE);
                            }
                            if (!StringUtil.isEmpty(subscribeDetail.certificate)) {
                                certificateNumText.setText(subscribeDetail.certificate);
                                certificateNumLayout.setVisibility(View.VISIBLE);
                            } else {
                                certificateNumText.setText("");
                                certificateNumLayout.setVisibility(View.GONE);
                            }
                            // The opinion box is overwritten on each load, so unsent typed text is
                            // replaced by the stored opinion or cleared. This also runs
                            // OpinionWatcher, which updates the counter.
                            if (!StringUtil.isEmpty(subscribeDetail.opinion)) {
                                opinionEdit.setText(subscribeDetail.opinion);
                            } else {
                                opinionEdit.setText("");
                            }
                            List<SubscribeDetailBean.AppointmentVehicleDto> vehicules = subscribeDetail.rows;
                            // Calling clearData before addItems makes a reload replace the list
                            // rather than append to it; an empty or null list hides it.
                            if (vehicules != null && vehicules.size() > 0) {
                                carListView.setVisibility(View.VISIBLE);
                                carAdapter.clearData();
                                carAdapter.addItems(vehicules);
                            } else {
                                carListView.setVisibility(View.GONE);
                            }
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            showNoDataState(R.string.no_datas, R.drawable.no_data_icon, false, View.VISIBLE);
                        }
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        showNoDataState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                    }
                } else {
                    contentLayout.setVisibility(View.GONE);
                    showNoDataState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                }
                break;
            case 1116:
                LookCarFeedBackResolver resolver1 = (LookCarFeedBackResolver) response.getData();
                committing = false;
                // checkResult shows the toast in both cases; only a true result leaves this
                // screen.
                if (checkResult(resolver1, 1116)) {
                    Intent intent1 = new Intent(this, SubscribeListActivity.class);
                    // CLEAR_TOP with pageId 3 returns to a list activity already on the stack,
                    // dropping the screens above it, and this screen finishes too.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("pageId", 3);
                    this.startActivity(intent1);
                    finish();
                }
                break;
            case 1117:
                LookCarFeedBackResolver resolver2 = (LookCarFeedBackResolver) response.getData();
                committing = false;
                if (checkResult(resolver2, 1117)) {
                    Intent intent2 = new Intent(this, SubscribeFeedBackActivity.class);
                    // resolver2.re is non-null here because checkResult returns true only when re
                    // is present and its appointmentCode is 1.
                    intent2.putExtra("subscribe_item_order_id", resolver2.re.appointmentId);
                    intent2.putExtra("again_jump_to_subscribe_feed_back", 1635);
                    // The answer comes back in onActivityResult under 1269.
                    this.startActivityForResult(intent2, 1269);
                }
                break;
            case 1118:
                LookCarFeedBackResolver resolver3 = (LookCarFeedBackResolver) response.getData();
                committing = false;
                if (checkResult(resolver3, 1118)) {
                    Intent intent = new Intent(this, OrderCreateActivity.class);
                    intent.putExtra("delears_id", dealersId);
                    intent.putExtra("look_car_feed_back_customer_info", subscribeDetail);
                    // Its answer comes back under 1260 in onActivityResult.
                    this.startActivityForResult(intent, 1260);
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1113:
                contentLayout.setVisibility(View.GONE);
                showNoDataState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                break;
            case 1116:
                committing = false;
                ToastUtil2.show(getApplicationContext(), R.string.over_look_car_failed);
                break;
            case 1117:
                committing = false;
                ToastUtil2.show(getApplicationContext(), R.string.again_sunscribe_failed);
                break;
            case 1118:
                committing = false;
                ToastUtil2.show(getApplicationContext(), R.string.intention_buy_car_failed);
                break;
        }
    }

    /**
     * Returns true only when the resolver is non-null, its status is positive, re is non-null and
     * re.appointmentCode is 1. The toast uses the server msg when it is non-empty in the two cases
     * where re is null or the code is 1; every other case shows the generic text from
     * showResultToast. Example: status 1 with re present and appointmentCode 0 gives the generic
     * failure toast and false, whatever msg holds.
     */
    private boolean checkResult(LookCarFeedBackResolver resolver, int tag) {
        boolean result = false;
        if (resolver != null) {
            if (resolver.status > 0) {
                LookCarFeedBackBean subscribeFeedBackBean = resolver.re;
                if (subscribeFeedBackBean == null) {
                    if (!StringUtil.isEmpty(resolver.msg)) {
                        ToastUtil2.show(getApplicationContext(), resolver.msg);
                    } else {
                        // result is still false here, so this shows the generic failure text.
                        showResultToast(result, tag);
                    }
                } else if (subscribeFeedBackBean.appointmentCode == 1) {

                    if (!StringUtil.isEmpty(resolver.msg)) {
                        ToastUtil2.show(getApplicationContext(), resolver.msg);
                        result = true;
                    } else {
                        result = true;
                        showResultToast(result, tag);
                    }
                } else {
                    showResultToast(result, tag);
                }
            } else {
                showResultToast(result, tag);
            }
        } else {
            showResultToast(result, tag);
        }
        return result;
    }

    private void showResultToast(boolean result, int tag) {
        // Picks success or failure text by tag; any tag other than 1116 or 1117, such as 1118,
        // gets the buy-car texts.
        if (result) {
            if (tag == 1116) {
                ToastUtil2.show(getApplicationContext(), R.string.over_look_car_sucess);
            } else if (tag == 1117) {
                ToastUtil2.show(getApplicationContext(), R.string.again_sunscribe_sucess);
            } else {
                ToastUtil2.show(getApplicationContext(), R.string.intention_buy_car_sucess);
            }
        } else {
            if (tag == 1116) {
                ToastUtil2.show(getApplicationContext(), R.string.over_look_car_failed);
            } else if (tag == 1117) {
                ToastUtil2.show(getApplicationContext(), R.string.again_sunscribe_failed);
            } else {
                ToastUtil2.show(getApplicationContext(), R.string.intention_buy_car_failed);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The three buttons each log a Umeng analytics event and then map to action types 1, 2 and
        // 3. A tap on the no-data panel arrives only while showNoDataState left it clickable, and
        // it hides the panel before loading again.
        if (view.getId() == R.id.over_look_car_btn) {
            MobclickAgent.onEvent(getApplicationContext(), "FX_LOOK_CAR_FEEDBACK_END_LOOK_CAR");
            submitAction(1);
        } else if (view.getId() == R.id.agagin_subscribe_btn) {
            MobclickAgent.onEvent(getApplicationContext(), "FX_LOOK_CAR_FEEDBACK_AGAIN_SUBSCRIBE");
            submitAction(2);
        } else if (view.getId() == R.id.intention_buy_car_btn) {
            MobclickAgent.onEvent(getApplicationContext(), "FX_LOOK_CAR_FEEDBACK_INTENTION_BUY_CAR");
            submitAction(3);
        } else if (view.getId() == R.id.no_data) {
            showNoDataState(R.string.no_data_reload, R.drawable.reload, false, View.GONE);
            requestSubscribeDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the returning screen set result data.
        if (data != null) {
            switch (requestCode) {
                case 1260:
                    // Request 1260 is the order creation screen started on a 1118 success. Its
                    // return always goes back to the list page and closes this screen.
                    Intent resultIntent = new Intent(this, SubscribeListActivity.class);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    resultIntent.putExtra("pageId", 3);
                    this.startActivity(resultIntent);
                    finish();
                    break;
                case 1269:
                    // The list is reopened only when the returned tag equals 1762; this screen
                    // closes in either case.
                    int jumpTag = data.getIntExtra("jump_from_again_subscribe_return_tag", -1);
                    if (jumpTag == 1762) {
                        Intent intent = new Intent(this, SubscribeListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("pageId", 3);
                        this.startActivity(intent);
                    }
                    finish();
                    break;
                case 1267:
                    finish();
                    break;
            }
        }
    }

    private void submitAction(final int type) {
        // The checks run in order: a pending submit is blocked with a toast, then a short opinion
        // is blocked with another, and only then does a confirm dialog titled for the action
        // appear. Cancelling does nothing and confirming calls submitAppointment with the same
        // type. committing is set later, in submitAppointment, not when the dialog opens.
        if (committing) {
            ToastUtil2.show(getApplicationContext(), R.string.committing_data);
        } else {
            if (!isOpinionInvalid()) {
                String title = "";
                switch (type) {
                    case 1:
                        title = getString(R.string.over_subscribe_order);
                        break;
                    case 2:
                        title = getString(R.string.again_subscribe_order);
                        break;
                    case 3:
                        title = getString(R.string.intention_buy_car);
                        break;
                }
                ConfirmDialog.show(LookCarFeedbackActivity.this, "", title, new ConfirmDialogListener() {
                    @Override
                    public void onCancel(View view) {

                    }

                    @Override
                    public void onConfirm(View view) {
                        submitAppointment(type);
                    }
                });
            } else {
                ToastUtil2.show(getApplicationContext(), R.string.please_fill_customer_opinion);
            }
        }
    }

    private void submitAppointment(int type) {
        // Builds one request for all three types from subscribeDetail, the stored user id as
        // channelManagerId, the current orderId and the opinion text as typed, untrimmed.
        LookCarFeedBackRequest request = new LookCarFeedBackRequest();
        Long userId;
        try {
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the user id throws, nothing is sent and committing stays as it was.
            return;
        }
        request.type = type;
        request.appointmentNo = subscribeDetail.appointmentNo;
        request.appointmentTime = subscribeDetail.appointmentTime;
        request.receptionId = subscribeDetail.receptionId;
        request.receptionName = subscribeDetail.receptionName;
        request.channelManagerId = userId;
        request.id = orderId;
        request.did = subscribeDetail.did;
        request.opinion = opinionEdit.getText().toString();
        int tag = 0;
        Pair params = null;
        // Type 1, 2 or 3 maps to tag 1116, 1117 or 1118. The Pair key holds the same value, and
        // onSuccess and onError switch on it.
        switch (type) {
            case 1:
                tag = 1116;
                params = new Pair(1116, request);
                break;
            case 2:
                tag = 1117;
                params = new Pair(1117, request);
                break;
            case 3:
                tag = 1118;
                params = new Pair(1118, request);
                break;
        }
        // Set just before sending so the flag covers the pending request.
        committing = true;
        go(tag, params, true, R.string.loading, false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    private void showNoDataState(int msg, int image, boolean isClickable, int visibility) {
        // Sets the panel's message, image, visibility and clickability together, and does nothing
        // if any of the three panel views is null. isClickable decides whether a tap reaches
        // onClick and reloads.
        if (noDataMsg != null && noDataImage != null && noDataLayout != null) {
            String msg2 = getString(msg);
            noDataMsg.setText(msg2);
            noDataImage.setBackgroundResource(image);
            noDataLayout.setVisibility(visibility);
            noDataLayout.setClickable(isClickable);
        }
    }

    // an opinion needs at least 10 characters
    private boolean isOpinionInvalid() {
        // Leading and trailing spaces don't count: "  abcdefghi  " trims to 9 characters and is
        // rejected, while 10 non-space characters pass.
        String opinionStr = opinionEdit.getText().toString().trim();
        if (StringUtil.isEmpty(opinionStr) || opinionStr.length() < 10) {
            return true;
        } else {
            return false;
        }
    }

    // shows the character count and keeps the opinion within 140 characters
    private class OpinionWatcher implements TextWatcher {

        /**
         * The whole text after the change, as passed to onTextChanged; afterTextChanged checks its
         * length against 140.
         */
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastText = charSequence;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                selectionStart = opinionEdit.getSelectionStart();
                selectionEnd = opinionEdit.getSelectionEnd();
                // The counter shows the length before any trim. When a trim happens, setText below
                // runs this watcher again and the counter settles on the trimmed length.
                inputCountText.setText(s.length() + "/140");
                if (lastText.length() > 140) {
                    // Removes the character just before the cursor. Example: typing a 141st
                    // character at the end leaves the cursor at 141, so the range 140 to 141 is
                    // deleted and 140 characters remain; the re-run from setText then finds 140
                    // and stops.
                    s.delete(selectionStart - 1, selectionEnd);
                    opinionEdit.setText(s);
                    // setText moves the cursor, so it is put back at the end.
                    opinionEdit.setSelection(s.length());
                    ToastUtil2.show(getApplicationContext(), getString(R.string.words_num_exceed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        committing = false;
    }

    @Override
    protected void onDestroy() {
        // Empties the adapter's list, and stops the button bar's animation only when one is
        // attached to it.
        super.onDestroy();
        if (carAdapter != null) {
            carAdapter.clearData();
        }
        if (fadeOutAnimation != null && bottomButtonLayout.getAnimation() != null) {
            bottomButtonLayout.clearAnimation();
        }
    }
}
