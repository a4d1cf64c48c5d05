/*
 * Hosts a three-tab home screen whose tabs switch among three fragments that share one container,
 * by showing one and hiding the other two so each keeps its view and state. Startup requests any
 * missing permissions, calls App.initDistributionSdk, refreshes templates, attaches the fragments
 * and checks for an upgrade. onNewIntent lets another screen jump to the distributor tab or
 * rebuild the order list. Every switch calls selectTab and then the matching show method, so the
 * highlighted tab always matches the visible fragment.
 */
package com.norsalor.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.App;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Logger;
import com.app.util.UpdateManager;
import com.norsalor.location.AppConfig;
import com.norsalor.homepage.fragment.MyWorkFragment;
import com.norsalor.homepage.state.CallbackRegistry;
import com.norsalor.homepage.view.HomepageBottomButton;
import com.norsalor.manage.distributorlist.fragment.DistributorFragment;
import com.norsalor.orders.detail.fragment.OrderListDistributionFragment;
import com.ixberel.toolsmodule.permission.PermissionRequester;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

public class DistributionHomepageActivity extends BaseFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    private HomepageBottomButton workTab;
    private HomepageBottomButton distributorTab;
    private HomepageBottomButton orderTab;
    private MyWorkFragment workFragment;
    private DistributorFragment distributorFragment;
    private OrderListDistributionFragment orderFragment;
    /**
     * These tags let addFragments find fragments the FragmentManager restored after recreation
     * instead of creating duplicates.
     */
    private static final String TAG_WORK = "work_fragment";
    private static final String TAG_DISTRIBUTOR = "distributor_fragment";
    private static final String TAG_ORDER = "order_fragment";

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // 校验权限
        PermissionRequester requester = PermissionRequester.create(this);
        // Only permissions not yet granted are requested.
        requester.requestMissingPermissions(AppConfig.getInstance().requiredPermissions);

        // 初始化服务
        App.initDistributionSdk(getApplicationContext());

        try {
            // A failure while refreshing templates is printed and ignored so it cannot stop the
            // tabs being set up.
            com.kernal.smartvisionocr.utils.TemplateUtil.refreshTemplates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindTabs();

        UpdateManager manager = UpdateManager.getInstance(this);
        manager.checkUpgrade();
    }

    private void bindTabs() {
        workTab = (HomepageBottomButton) findViewById(R.id.working_but);
        workTab.setOnClickListener(this);
        distributorTab = (HomepageBottomButton) findViewById(R.id.distributor_but);
        distributorTab.setOnClickListener(this);
        orderTab = (HomepageBottomButton) findViewById(R.id.order_but);
        orderTab.setOnClickListener(this);

        // Called last because selectTab inside it reads all three tab fields.
        addFragments();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_distribution_homepage;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The extra defaults to -1 when absent; only the value 1 switches to the distributor tab
        // and notifies the registered callbacks.
        int intValue = intent.getIntExtra("createdistributorIntent", -1);
        if (intValue == 1) {
            // Does nothing until the tabs, fragments and the inherited baseContent have been set
            // up.
            if (distributorTab == null || distributorFragment == null || workFragment == null || orderFragment == null || baseContent == null)
                return;

            selectTab(distributorTab);
            showDistributorFragment();
            CallbackRegistry.getInstance().notifyListeners();
        }

        boolean notifying = intent.getBooleanExtra("order_create_from_work_fragment", false);
        if (notifying && null != orderFragment) {
            //切换fragment的上下文
            FragmentManager manager = getSupportFragmentManager();
            // The order fragment is replaced with a new instance in two commits that allow state
            // loss, so the swap still runs if the activity's state has already been saved.
            manager.beginTransaction().remove(orderFragment).commitAllowingStateLoss();
            orderFragment = new OrderListDistributionFragment();
            manager.beginTransaction().add(R.id.fragment_layout, orderFragment, TAG_ORDER).commitAllowingStateLoss();
            selectTab(orderTab);
            showOrderFragment();
        }
    }

    /**
     * 初始化fragment
     */
    private void addFragments() {
        FragmentManager manager = getSupportFragmentManager();
        // Each fragment is looked up by its tag first and is created only when none is found.
        if (workFragment == null) {
            workFragment = (MyWorkFragment) manager.findFragmentByTag(TAG_WORK);
        }
        if (workFragment == null) {
            workFragment = new MyWorkFragment();
        }
        if (distributorFragment == null) {
            distributorFragment = (DistributorFragment) manager.findFragmentByTag(TAG_DISTRIBUTOR);
        }
        if (distributorFragment == null) {
            distributorFragment = new DistributorFragment();
        }
        if (orderFragment == null) {
            orderFragment = (OrderListDistributionFragment) manager.findFragmentByTag(TAG_ORDER);
        }
        if (orderFragment == null) {
            orderFragment = new OrderListDistributionFragment();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        // Only fragments not yet added are added, so a restored manager never gets a second copy
        // under the same tag.
        if (!workFragment.isAdded()) {
            transaction.add(R.id.fragment_layout, workFragment, TAG_WORK);
        }
        if (!distributorFragment.isAdded()) {
            transaction.add(R.id.fragment_layout, distributorFragment, TAG_DISTRIBUTOR);
        }
        if (!orderFragment.isAdded()) {
            transaction.add(R.id.fragment_layout, orderFragment, TAG_ORDER);
        }
        // This commit and the show/hide commit after it are queued in order, so the fragments are
        // added before one is shown.
        transaction.commitAllowingStateLoss();

        selectTab(workTab);
        showWorkFragment();
    }

    /**
     * The three show methods leave every fragment attached and only toggle which one is visible.
     */
    private void showWorkFragment() {
        getSupportFragmentManager().beginTransaction()
                .show(workFragment)
                .hide(distributorFragment)
                .hide(orderFragment)
                .commitAllowingStateLoss();
    }

    private void showDistributorFragment() {
        getSupportFragmentManager().beginTransaction()
                .show(distributorFragment)
                .hide(workFragment)
                .hide(orderFragment)
                .commitAllowingStateLoss();
    }

    private void showOrderFragment() {
        getSupportFragmentManager().beginTransaction()
                .show(orderFragment)
                .hide(workFragment)
                .hide(distributorFragment)
                .commitAllowingStateLoss();
    }

    //view的监听
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.working_but:
                // Each tab logs its analytics event before switching.
                MobclickAgent.onEvent(getApplicationContext(), "FX_HOMEPAGE_TAB_WORK");
                selectTab(workTab);
                showWorkFragment();
                break;
            case R.id.distributor_but:
                MobclickAgent.onEvent(getApplicationContext(), "FX_HOMEPAGE_TAB_DEALER");
                selectTab(distributorTab);
                showDistributorFragment();
                break;
            case R.id.order_but:
                MobclickAgent.onEvent(getApplicationContext(), "FX_HOMEPAGE_TAB_LIST_ORDER");
                selectTab(orderTab);
                showOrderFragment();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Shared config is released and the callback listeners are cleared before super.onDestroy,
        // so neither outlives this screen.
        AppConfig.getInstance().release();
        Logger.info("lgs", "\u9ad8\u5fb7\u5b9a\u4f4d\u670d\u52a1\u5df2\u7ecf\u505c\u6b62------------");
        CallbackRegistry.getInstance().clearListeners();
        super.onDestroy();
    }

    private void selectTab(View tabSelected) {
        // If the tab is already selected nothing changes; otherwise all three are cleared and only
        // the target is selected.
        if (!tabSelected.isSelected()) {
            workTab.setSelected(false);
            distributorTab.setSelected(false);
            orderTab.setSelected(false);
            tabSelected.setSelected(true);
        }
    }
}
