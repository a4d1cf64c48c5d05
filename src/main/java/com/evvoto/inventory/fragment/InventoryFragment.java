/*
 * Hosts a two-page ViewPager of child fragments under a title bar that carries two tab titles, a
 * settings action and a create action. The child fragments are built in onCreateView and kept in
 * fields so a local broadcast receiver can reload them later. That receiver is registered in
 * onCreate and unregistered in onDestroy, so it outlives view recreation. On an
 * "update_list_action" broadcast it reloads the pages and picks the page to show from a boolean
 * extra. Settings opens a dialog whose logout callback calls LogoutHelper, and create starts
 * CreateInventoryListActivity.
 */
package com.evvoto.inventory.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.DialogHelper;
import com.app.widget.SettingsDialog;
import com.ucs.R;
import com.evvoto.base.BaseFragment;
import com.evvoto.forpublic.logout.LogoutHelper;
import com.evvoto.inventory.activity.CreateInventoryListActivity;
import com.evvoto.inventory.adapter.InventoryPagerAdapter;
import com.evvoto.inventory.view.InventoryMainTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点Fragment
 * 
 * @ClassName: InventoryFragment
 */
public class InventoryFragment extends BaseFragment implements
        InventoryMainTitle.CreateClickListener,
        InventoryMainTitle.SettingsClickListener {

    /**
     * Read only in onCreateView to pick the starting page; nothing in this class changes it, so
     * the pager opens on page 0.
     */
    private int currentPage = 0;

    private ViewPager viewPager;

    private LocalBroadcastManager localBroadcastManager;

    private NoInventoryFragment noInventoryFragment;

    private HaveInventoryFragment haveInventoryFragment;

    private InventoryMainTitle titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // The receiver checks for this same action string, so a sender must use it exactly for the
        // lists to reload.
        filter.addAction("update_list_action");
        localBroadcastManager.registerReceiver(updateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means layout parameters on the root element of the layout
        // file are not applied.
        View contentView
                = inflater.inflate(R.layout.fragment_inventory, null);

        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);

        // Page order is fixed here: index 0 is noInventoryFragment and index 1 is
        // haveInventoryFragment. The receiver's setCurrentItem(0) and setCurrentItem(1) and the
        // order of the two titles rely on it.
        List<Fragment> list = new ArrayList<Fragment>();
        noInventoryFragment = new NoInventoryFragment();
        haveInventoryFragment = new HaveInventoryFragment();
        list.add(noInventoryFragment);
        list.add(haveInventoryFragment);

        // The child fragment manager nests both pages inside this fragment's lifecycle, not the
        // activity's.
        viewPager.setAdapter(new InventoryPagerAdapter(getChildFragmentManager(), list));
        viewPager.setCurrentItem(currentPage);

        titleBar = (InventoryMainTitle) contentView.findViewById(R.id.output_title);
        titleBar.setTitles(getString(R.string.ucarss_not_inventory),
                getString(R.string.ucarss_have_inventory));
        titleBar.setViewPager(viewPager);
        titleBar.setOnSettingsClickListener(this);
        titleBar.setOnCreateClickListener(this);
        
        return contentView;
    }

    /**
     * 
     * 添加数据更新广播接收者
     * @Fields updateReceiver
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A true flag reloads both pages and shows page 1. A false or missing flag (default
            // false) reloads only page 0 and switches to it, but only when noInventoryFragment
            // exists. Example: extra true goes to page 1; no extra goes to page 0.
            if ("update_list_action".equals(intent.getAction())) {
                boolean isSuccess = intent.getBooleanExtra("update_list_flag", false);

                if (isSuccess) {
                    if (noInventoryFragment != null) {
                        noInventoryFragment.reloadList();
                    }
                    if (haveInventoryFragment != null) {
                        haveInventoryFragment.refresh();
                    }
                    viewPager.setCurrentItem(1);
                } else {
                    if (noInventoryFragment != null) {
                        noInventoryFragment.reloadList();
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        }
    };

    /*
     * (non-Javadoc)
     * @see com.evvoto.inventory.view.InventoryMainTitle.SettingsClickListener#onSettingsClick()
     */
    @Override
    public void onSettingsClick() {
        // Logout runs only from the dialog's LogoutListener callback, not when the dialog opens.
        DialogHelper.showFullWidthDialog(getActivity(),
                new SettingsDialog.LogoutListener() {
                    @Override
                    public void onLogout() {
                        // 退出登录
                        LogoutHelper.logout(getActivity());
                    }
                });
    }

    /*
     * (non-Javadoc)
     * @see com.evvoto.inventory.view.InventoryMainTitle.CreateClickListener#onCreateClick()
     */
    @Override
    public void onCreateClick() {
        startActivity(new Intent(getActivity(), CreateInventoryListActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The receiver is unregistered in onDestroy, matching its registration in onCreate, so a
     * later onCreateView on the same instance still gets broadcasts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            if (updateReceiver != null) {
                localBroadcastManager.unregisterReceiver(updateReceiver);
                // Clearing both references turns a repeated onDestroy into a no-op instead of a
                // second unregister.
                updateReceiver = null;
            }
            localBroadcastManager = null;
        }
    }
}
