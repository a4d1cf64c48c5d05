/*
 * Runs a two-tab inventory management screen in which a ViewPager holds two
 * InventoryManageFragment pages, index 0 on the left and 1 on the right. Two IndicatorTitle tabs
 * are kept in step with the pager from both tab clicks and page swipes. Each fragment reports a
 * count through onInventoryHeadLoaded, and the other tab then shows the total from setTotal minus
 * that count. The title-bar settings icon opens a dialog whose logout path asks for confirmation
 * and sends request tag 1041; on success it stops push, clears preferences and returns to the
 * login screen. A result code of 15 refreshes both fragments.
 */
package com.app.inventory.manage.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.App;
import com.app.activity.index.LoginActivity;
import com.app.bean.request.LogoutRequest;
import com.app.bean.resolver.LogoutResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.inventory.callback.IndexedValueCallback;
import com.app.inventory.manage.adapter.InventoryFragmentPagerAdapter;
import com.app.inventory.manage.fragment.InventoryManageFragment;
import com.app.inventory.manage.view.IndicatorTitle;
import com.app.util.DialogHelper;
import com.app.util.Pair;
import com.app.util.PreferenceStore;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.util.UpdateManager;
import com.app.widget.CustomDialog;
import com.app.widget.SettingsDialog;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.toolsmodule.push.PushManager;
import com.ucs.R;

public class InventoryManageActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        IndexedValueCallback<Integer> {
    private InventoryManageFragment leftFragment;
    private InventoryManageFragment rightFragment;
    /**
     * Latest logout confirmation dialog, kept so that onSuccess can dismiss it if it is still
     * showing.
     */
    private CustomDialog dialog;

    Fragment[] fragments;
    private InventoryFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private IndicatorTitle leftIndicator;
    private IndicatorTitle rightIndicator;
    /**
     * Holds 0 until setTotal runs. onInventoryHeadLoaded uses it to derive the count shown on the
     * tab that did not report.
     */
    private int total;
    /**
     * Time of the last accepted tab click, shared by both tabs, used to drop clicks that come less
     * than 150 ms after it.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_inventory_manage;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        initViews(savedInstanceState);
        // The upgrade check starts only after the views and pager are set up.
        UpdateManager.getInstance(this).checkUpgrade();
    }

    /**
     * The indicators must be looked up before initViewPager runs, because initViewPager calls
     * selectTab on them.
     */
    private void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.inventory_manage_title));
        initTitleBar();
        leftIndicator = (IndicatorTitle) findViewById(R.id.left_indicator);
        leftIndicator.setOnClickListener(this);
        rightIndicator = (IndicatorTitle) findViewById(R.id.right_indicator);
        rightIndicator.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initViewPager(savedInstanceState);
    }

    private void initTitleBar() {
        getTitleBar().getRightView().setBackgroundResource(R.drawable.setting_icon);
        ViewGroup.LayoutParams params = getTitleBar().getRightView().getLayoutParams();
        // Width and height are both set to 94 raw pixels, so the settings icon is square.
        params.height = 94;
        params.width = params.height;
        getTitleBar().getRightView().setLayoutParams(params);
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showFullWidthDialog(InventoryManageActivity.this,
                        new SettingsDialog.LogoutListener() {

                            @Override
                            public void onLogout() {
                                // Any exception from building or showing the confirmation dialog
                                // is printed, so a failed logout prompt does not crash the screen.
                                try {
                                    showLogoutConfirm();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        });

            }
        });
    }

    private void initViewPager(Bundle savedInstanceState) {
        // Index 0 is the left tab and 1 the right; onInventoryHeadLoaded and onPageSelected rely on this
        // order.
        leftFragment = InventoryManageFragment.newInstance(0);
        rightFragment = InventoryManageFragment.newInstance(1);
        // Both fragments report their counts back through onInventoryHeadLoaded on this activity.
        leftFragment.setCountListener(this);
        rightFragment.setCountListener(this);
        fragments = new Fragment[2];
        fragments[0] = leftFragment;
        fragments[1] = rightFragment;
        // The adapter is built only once. A later call would keep the adapter that holds the
        // earlier fragment array.
        if (pagerAdapter == null) {
            pagerAdapter = new InventoryFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        }

        // The pager starts on page 0, so the left tab is marked selected to match.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        selectTab(leftIndicator, rightIndicator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count listeners are set again on every resume, in addition to the registration in
        // initViewPager.
        leftFragment.setCountListener(this);
        rightFragment.setCountListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_indicator:
                // Debounce across both tabs. For example, a click at 1000 ms is accepted, one at
                // 1100 ms is dropped (100 < 150), and one at 1200 ms is accepted.
                if (System.currentTimeMillis() - lastClickTime < 150) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();
                // The tab state is set directly because ViewPager fires onPageSelected only when
                // the page actually changes.
                selectTab(leftIndicator, rightIndicator);
                viewPager.setCurrentItem(0);
                break;
            case R.id.right_indicator:
                if (System.currentTimeMillis() - lastClickTime < 150) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();
                selectTab(rightIndicator, leftIndicator);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewPager is assigned only in initViews, so it is checked before the listener is
        // removed.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Any index other than 0 is treated as the right tab.
        if (index == 0) {
            selectTab(leftIndicator, rightIndicator);
        } else {
            selectTab(rightIndicator, leftIndicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The first argument becomes selected and the second is cleared; callers swap the indicators
     * to select the right tab.
     */
    private void selectTab(View leftTab, View rightTab) {
        leftTab.setSelected(true);
        rightTab.setSelected(false);
    }

    @Override
    public void onInventoryHeadLoaded(int index, Integer value) {
        if (index == 0) {
            leftIndicator.setCount(value);
            rightIndicator.setCount(total - value);
        } else {
            rightIndicator.setCount(value);
            leftIndicator.setCount(total - value);
        }
    }

    /**
     * Changes no tab counts by itself; the new total is used at the next onInventoryHeadLoaded.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 15 triggers a refresh, whatever the requestCode.
        if (resultCode == 15) {
            refreshFragments();
        }
    }

    /**
     * Both fragments are refreshed before the adapter is notified. The null checks cover calls
     * made before initViewPager, and any exception thrown along the way is caught and ignored.
     */
    public void refreshFragments() {
        try {

            if (leftFragment != null) {
                leftFragment.refresh();
            }
            if (rightFragment != null) {
                rightFragment.refresh();
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag must be numeric text or parseInt throws. Only tag 1041 is handled here; other
        // tags get only the superclass handling.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1041:
                LogoutResolver resolver = (LogoutResolver) response.getData();
                // A positive status means the logout succeeded. The login screen is started before
                // finishActivitiesExcept runs, so it survives while every other activity is
                // finished, and the cached version-update object is then cleared.
                if (resolver.status > 0) {
                    PushManager.stopPush(InventoryManageActivity.this);

                    SharePreferenceUtil
                            .clearAppSharePreference(getApplicationContext());
                    startActivity(new Intent(InventoryManageActivity.this,
                            LoginActivity.class));
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    App.getInstance().finishActivitiesExcept(
                            LoginActivity.class);

                    PreferenceStore mPreferenceStore = new PreferenceStore(
                            getApplicationContext(),
                            "version_update_cache");
                    mPreferenceStore.remove("version_object_key");

                } else {
                    // Otherwise the server message is shown; a null msg appears as the text
                    // "null".
                    ToastUtil2.show(InventoryManageActivity.this, ""
                            + resolver.msg);
                }
                break;

        }
    }

    /**
     * 退出账号提醒
     */
    private void showLogoutConfirm() throws Exception {
        // Builds a centred confirm dialog. It replaces the dialog field on each call, so onSuccess
        // dismisses only the latest one.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.seetinguserinfo_back));
        builder.setMessage(getString(R.string.sure_to_quit));
        builder.setGravity2(Gravity.CENTER_HORIZONTAL);
        builder.setPositiveButton(getString(R.string.seetinguserinfo_sure),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确定
                        String userID = (String) SharePreferenceUtil
                                .getAttributeByKey(InventoryManageActivity.this,
                                        "userId", 0);

                        // Sends the logout request with the stored user id before closing the
                        // dialog; the reply arrives in onSuccess.
                        requestLogout(userID);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.seetinguserinfo_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 登出系统
     */
    private void requestLogout(String userID) {
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.userId = userID;
        // Both the request tag and the first pair element are 1041, which is the value onSuccess
        // switches on.
        go(1041, new Pair(
                Integer.valueOf(1041), logoutRequest),
                true, R.string.loading, false, false);
    }
}
