/*
 * Shows the distributor work home screen: tiles that each open a screen (most also log an
 * analytics event), three task counters filled from the server, and a title-bar settings entry
 * that leads to logout. onCreateView inflates the layout, then initViews looks up the views, then
 * setListeners wires them, in that order. loadScheduleNum and logout each send a request through
 * the inherited go, with ids 1105 and 1041. onSuccess reads that id back from the response and
 * either fills the counters or ends the session and returns to the login screen.
 */
package com.norsalor.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.App;
import com.app.activity.index.LoginActivity;
import com.app.bean.request.LogoutRequest;
import com.app.bean.resolver.LogoutResolver;
import com.app.impl.BaseFragment;
import com.app.util.DialogHelper;
import com.app.util.Pair;
import com.app.util.PreferenceStore;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.CustomDialog;
import com.app.widget.SettingsDialog;
import com.norsalor.credit.distributor.activity.DistributorSelectActivity;
import com.norsalor.credit.list.activity.CreditListActivity;
import com.norsalor.homepage.activity.DistributionFollowUpActivity;
import com.norsalor.homepage.fragment.http.ScheduleNumRequest;
import com.norsalor.homepage.fragment.http.ScheduleNumResolver;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.create.activity.CreateDistributorActivity;
import com.norsalor.orders.detail.create.activity.OrderCreateActivity;
import com.norsalor.punchsign.activity.PunchSignActivity;
import com.norsalor.subscribemanage.subscribelist.activity.SubscribeListActivity;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.toolsmodule.push.PushManager;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

public class MyWorkFragment extends BaseFragment implements View.OnClickListener {


    private CustomDialog dialog;
    private View rootView;
    private RelativeLayout followUpLayout, creditLayout;
    private LinearLayout newlyBuildLayout, applyCreditLayout, stockSaleLayout, creditRecordLayout, punchSignLayout;
    private DistributeTitleLayout titleLayout;

    /**
     * Set by loadScheduleNum from the stored "userId" string. If reading or parsing throws, it
     * keeps its previous value, which is null before the first successful read.
     */
    private Long userId;
    private TextView dealtNumberText;//处理数量
    private TextView waitTrackNumberText;//待跟进数量
    private TextView waitCreditNumberText;//待授信数量
    private LinearLayout subscribeLayout;//预约需求单
    private LinearLayout newOrderLayout;//新车订单


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the XML root's layout_* attributes are not
        // resolved against a container. initViews must run before setListeners, because the
        // listeners are attached to the views it finds.
        rootView = inflater.inflate(R.layout.fragment_distribution_work, null);
        initViews();
        setListeners();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        followUpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_followed_up);
        creditLayout = (RelativeLayout) rootView.findViewById(R.id.rl_credit);
        newlyBuildLayout = (LinearLayout) rootView.findViewById(R.id.ll_newly_build);
        applyCreditLayout = (LinearLayout) rootView.findViewById(R.id.ll_apply_credit);
        stockSaleLayout = (LinearLayout) rootView.findViewById(R.id.ll_stock_sale);
        creditRecordLayout = (LinearLayout) rootView.findViewById(R.id.ll_credit_record);
        punchSignLayout = (LinearLayout) rootView.findViewById(R.id.ll_punch_sign);
        titleLayout = (DistributeTitleLayout) rootView.findViewById(R.id.title_bar);
        dealtNumberText = (TextView) rootView.findViewById(R.id.number_dealt);
        waitTrackNumberText = (TextView) rootView.findViewById(R.id.waitTrack_number);
        waitCreditNumberText = (TextView) rootView.findViewById(R.id.waitCredit_number);
        subscribeLayout = (LinearLayout) rootView.findViewById(R.id.ll_subscribe);
        newOrderLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_order);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the counters also refresh when the user comes back from a
        // screen opened by onClick.
        loadScheduleNum();
    }

    /**
     * 添加监听事件
     */
    private void setListeners() {
        followUpLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        newlyBuildLayout.setOnClickListener(this);
        applyCreditLayout.setOnClickListener(this);
        creditRecordLayout.setOnClickListener(this);
        stockSaleLayout.setOnClickListener(this);
        punchSignLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        titleLayout.setRightClickListener(this);
        newOrderLayout.setOnClickListener(this);
        // The title bar's right button opens the full-width settings dialog. Its logout callback
        // leads to the confirmation dialog rather than logging out at once.
        titleLayout.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showFullWidthDialog(getActivity(), new SettingsDialog.LogoutListener() {
                    @Override
                    public void onLogout() {
                        showLogoutConfirm();
                    }
                });
            }
        });
    }


    /**
     * 确认登出
     */
    private void showLogoutConfirm() {
        // Any exception while building or showing the confirmation dialog is printed and
        // swallowed, so the tap then has no visible effect.
        try {
            // The title is empty. Cancel does nothing; confirm logs FX_LOGOUT and only then sends
            // the logout request.
            ConfirmDialog.show(getActivity(), "", getString(R.string.sure_to_quit), new ConfirmDialogListener() {
                @Override
                public void onCancel(View view) {

                }

                @Override
                public void onConfirm(View view) {
                    MobclickAgent.onEvent(getActivity(), "FX_LOGOUT");
                    logout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The clicked view's id selects the target screen. Every tile except the subscribe tile
        // logs a MobclickAgent event before starting its activity.
        switch (v.getId()) {
            case R.id.rl_followed_up://待跟进
                MobclickAgent.onEvent(getActivity(), "FX_HOMEPAGE_FOLLOWUP_STAY");
                startActivity(new Intent(getActivity(), DistributionFollowUpActivity.class));
                break;
            case R.id.rl_credit://授信进度
                MobclickAgent.onEvent(getActivity(), "FX_HOMEPAGE_CREDIT_STAY");
                intent = new Intent(getActivity(), CreditListActivity.class);
                // The credit-progress tile passes 0 and the credit-record tile passes 1. Both open
                // the same CreditListActivity and differ only in this creditListIndex extra.
                intent.putExtra("creditListIndex", 0);
                startActivity(intent);
                break;
            case R.id.ll_newly_build://新建经销商
                MobclickAgent.onEvent(getActivity(), "FX_HOMEPAGE_CREAT_DEALER");
                startActivity(new Intent(getActivity(), CreateDistributorActivity.class));
                break;
            case R.id.ll_apply_credit://申请授信
                MobclickAgent.onEvent(getActivity(), "FX_HOMEPAGE_APPLYFOR_CREDIT");
                startActivity(new Intent(getActivity(), DistributorSelectActivity.class));
                break;
            case R.id.ll_credit_record://授信记录
                MobclickAgent.onEvent(getActivity(), "FX_HOMEPAGE_CREDIT_HISTORY");
                startActivity(new Intent(getActivity(), CreditListActivity.class).putExtra("creditListIndex", 1));
                break;
            case R.id.ll_stock_sale://库存车销售
				MobclickAgent.onEvent(getActivity(), "FX_HOMEPAGE_SALES_INVENTORY");
                startActivity(new Intent(getActivity(), BrandVehiclesListActivity.class));
                break;
            case R.id.ll_punch_sign://打卡签到
                MobclickAgent.onEvent(getActivity(), "FX_HOMEPAGE_PUNCH_SIGN");
                startActivity(new Intent(getActivity(), PunchSignActivity.class));
                break;
            case R.id.ll_new_order://新车订单
                MobclickAgent.onEvent(getActivity(), "FX_ORDER_CREATE_MAIN");
                intent = new Intent(getActivity(), OrderCreateActivity.class);
                intent.putExtra("orderType", 550);
                startActivity(intent);
                break;
            case R.id.ll_subscribe:         //预约需求单
                startActivity(new Intent(getActivity(), SubscribeListActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 加载待跟进、待授信的数量
     */
    public void loadScheduleNum() {
        // The same id is used for the pair and as go's first argument. onSuccess matches 1105 to
        // send the reply to showScheduleNum.
        int requestId = 1105;
        ScheduleNumRequest request = new ScheduleNumRequest();
        try {
            // The stored value is cast to String and then parsed. A cast or parse failure is
            // printed, and userId keeps its old value, possibly null, which is still sent.
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(getContext(), "userId", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.userId = userId;
        go(1105, new Pair(requestId, request), false, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response result) {
        super.onSuccess(result);
        // The tag is parsed back to an int. A tag that is not numeric would throw
        // NumberFormatException here. The cases match the ids that logout() and loadScheduleNum()
        // pass to go.
        int requestId = Integer.parseInt(result.getTag().toString());
        switch (requestId) {
            case 1041:
                LogoutResolver logoutResolver = (LogoutResolver) result.getData();

                // A status above zero counts as success. The teardown then stops push, clears the
                // app preferences, opens LoginActivity, dismisses the dialog if it is showing,
                // finishes the other activities through App, and drops the cached version entry.
                if (logoutResolver.status > 0) {
                    //停止接受推送
                    PushManager.stopPush(getActivity());
                    //清除配置文件
                    SharePreferenceUtil.clearAppSharePreference(getContext());

                    //跳转到登陆界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (getActivity() != null) {
                        // LoginActivity has just been started, and it is the class passed to be
                        // kept, so the login screen is what remains.
                        App.getInstance().finishActivitiesExcept(LoginActivity.class);
                    }
                    //清除版本号事件
                    new PreferenceStore(getActivity(), "version_update_cache").remove("version_object_key");
                } else {
                    // On failure only a toast is shown. Prefixing "" turns a null msg into the
                    // text "null".
                    ToastUtil2.show(getContext(), "" + logoutResolver.msg);
                }
                break;
            case 1105:
                ScheduleNumResolver scheduleResolver = (ScheduleNumResolver) result.getData();
                // The counters change only when status is above zero and re is non-null. Otherwise
                // they keep their previous text.
                if (scheduleResolver.status > 0 && scheduleResolver.re != null) {
                    showScheduleNum(scheduleResolver.re);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示数量
     *
     * @param re
     */
    private void showScheduleNum(ScheduleNumResolver.ScheduleNumBean re) {
        // Each count is shown as decimal text; for example, 12 becomes "12". A null count leaves
        // its TextView unchanged, so a partial reply updates only the counts it carries.
        if (re.totalTask != null) {  //处理数量
            dealtNumberText.setText("" + re.totalTask);
        }
        if (re.waitTrackCount != null) {   //待跟进数量
            waitTrackNumberText.setText("" + re.waitTrackCount);
        }
        if (re.waitCreditCount != null) {   //待授信数量
            waitCreditNumberText.setText("" + re.waitCreditCount);
        }
    }

    /**
     * 登出
     */
    private void logout() {
        int requestId = 1041;
        LogoutRequest request = new LogoutRequest();
        // It starts as "" so the request still holds a String if reading the stored id throws.
        String userId = "";
        try {
            userId = (String) SharePreferenceUtil.getAttributeByKey(getContext(), "userId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.userId = userId;
        // The id 1041 is what makes onSuccess run the logout teardown. Unlike in loadScheduleNum,
        // go's third argument here is true.
        go(1041, new Pair(requestId, request), true, R.string.loading, false, false);
    }
}
