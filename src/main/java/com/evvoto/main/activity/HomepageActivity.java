/*
 * Hosts three tab panels (output, inbound and inventory) as fragments stacked in one container,
 * and switches between them by showing one and hiding the other two instead of replacing them.
 * onCreate finds the tab views, creates or recovers the fragments, wires the tab clicks and then
 * asks for the camera permission. If that permission is refused, a dialog appears whose confirm
 * button closes the activity. Every show method calls selectTab first, which keeps the tab
 * highlight and the visible fragment in step. Results from launched activities can force a page in
 * the output or inbound fragment and bring that tab to the front.
 */
package com.evvoto.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.app.util.UpdateManager;
import com.app.widget.CustomDialog;
import com.ixberel.toolsmodule.permission.PermissionRequester;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.inbound.fragment.InputFragment;
import com.evvoto.inventory.fragment.InventoryFragment;
import com.evvoto.outbound.fragment.OutputFragment;
import com.umeng.analytics.MobclickAgent;

public class HomepageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout outputTab;
    private LinearLayout inboundTab;
    private LinearLayout inventoryTab;


    /**
     * These are filled in setupFragments from the fragment manager by tag before any new instance
     * is made, so a restored activity reuses the attached fragments instead of adding duplicates.
     */
    private OutputFragment outputFragment;
    private InputFragment inputFragment;
    private InventoryFragment inventoryFragment;

    private DrawerLayout drawerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // In locked-closed mode the user cannot swipe the drawer open; it can still be opened from
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        outputTab = (LinearLayout) findViewById(R.id.output_layout);
        inboundTab = (LinearLayout) findViewById(R.id.ucss_input_layout);
        inventoryTab = (LinearLayout) findViewById(R.id.check_layout);

        // This must run after the three tab views are found, because selectTab touches each tab
        // and its first two children.
        setupFragments();

        outputTab.setOnClickListener(this);
        inboundTab.setOnClickListener(this);
        inventoryTab.setOnClickListener(this);

        initData();

        // The result arrives later, after onCreate returns, and request code 18 is the value
        // onRequestPermissionsResult matches on.
        PermissionRequester.create(this).requestPermission(18,
                Manifest.permission.CAMERA);

    }


    private void setupFragments() {
        // These tags match the ones used in the add transaction below. After a restore, the
        // fragment manager has already re-attached the fragments, so these lookups return the
        // existing instances.
        outputFragment = (OutputFragment) getSupportFragmentManager().findFragmentByTag("output");
        inputFragment = (InputFragment) getSupportFragmentManager().findFragmentByTag("inbound");
        inventoryFragment = (InventoryFragment) getSupportFragmentManager().findFragmentByTag("inventory");
        if (outputFragment == null) {
            outputFragment = new OutputFragment();
        }
        if (inputFragment == null) {
            inputFragment = new InputFragment();
        }
        if (inventoryFragment == null) {
            inventoryFragment = new InventoryFragment();
        }

        selectTab(outputTab);

        // Only the output fragment is checked. The three fragments are always added together in
        // one transaction, so they are attached or detached as a group.
        if (!outputFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_layout, outputFragment, "output")
                    .add(R.id.fragment_layout, inputFragment, "inbound")
                    .add(R.id.fragment_layout, inventoryFragment, "inventory")
                    .commit();
        }

        // This runs on every create, so a recreated activity always comes back showing the output
        // tab, whichever tab was shown before.
        showOutputFragment();
    }


    @Override
    public void onClick(View v) {
        // Tapping the tab that is already highlighted does nothing. This avoids a repeated
        // analytics event and a redundant transaction.
        if(v.isSelected())
        {
            return;
        }

        if (v.getId() == R.id.ucss_input_layout)
        {
            MobclickAgent.onEvent(getApplicationContext(), "UCSS_HOME_INBOUND_TAB");
            showInboundFragment();
        }
        else if (v.getId() == R.id.output_layout)
        {
            MobclickAgent.onEvent(getApplicationContext(), "UCSS_HOME_OUTBOUND_TAB");
            showOutputFragment();
        }
        else if(v.getId() == R.id.check_layout)
        {
            MobclickAgent.onEvent(getApplicationContext(), "UCSS_HOME_INVENTORY_TAB");
            showInventoryFragment();
        }

    }




    private void showOutputFragment() {
        selectTab(outputTab);
        // Show and hide keep all three fragments attached, so each one keeps its views and state
        // while hidden.
        getSupportFragmentManager().beginTransaction()
                .show(outputFragment).hide(inputFragment).hide(inventoryFragment).commit();
    }

    private void showInboundFragment() {
        selectTab(inboundTab);
        getSupportFragmentManager().beginTransaction()
                .show(inputFragment).hide(outputFragment).hide(inventoryFragment).commit();
    }

    private void showInventoryFragment()
    {
        selectTab(inventoryTab);
        getSupportFragmentManager().beginTransaction()
                .show(inventoryFragment).hide(outputFragment).hide(inputFragment).commit();
    }

    /**
     * The method clears all three tabs and then marks the chosen one. For example,
     * selectTab(inboundTab) leaves only inboundTab and its two children selected.
     */
    private void selectTab(LinearLayout selectedTab) {
        setTabSelected(outputTab, false);
        setTabSelected(inboundTab, false);
        setTabSelected(inventoryTab,false);
        setTabSelected(selectedTab, true);
    }

    /**
     * Each tab layout needs at least two children. Both children mirror the tab's selected state,
     * so their selector drawables and colors switch together with the tab.
     */
    private void setTabSelected(LinearLayout tab, Boolean selected) {
        tab.setSelected(selected);
        tab.getChildAt(0).setSelected(selected);
        tab.getChildAt(1).setSelected(selected);
    }


    public void initData() {
        UpdateManager um = UpdateManager.getInstance(this);
        um.checkUpgrade();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1000 targets the output tab. The page number comes from the force_flush_key
        // extra, defaults to 0 when absent, and is applied before the tab is shown.
        if (resultCode == 1000) {
            int forceFlushPageNumber = data.getIntExtra("force_flush_key", 0);
            outputFragment.showPage(forceFlushPageNumber);
            showOutputFragment();
        }

        // Result code 1001 does the same for the inbound tab through setCurrentPage. A single
        // result code can match only one of these two checks.
        if(resultCode == 1001){
            int forceFlushPageNumber = data.getIntExtra("force_flush_key", 0);
            inputFragment.setCurrentPage(forceFlushPageNumber);
            showInboundFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 18) {
            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its outcome. An empty result, such as an interrupted request, shows no dialog.
            for(int i = 0; i < permissions.length; i++)
            {
                if(permissions[i].equals(Manifest.permission.CAMERA))
                {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    {
                        showCameraDeniedDialog();
                    }
                }
            }
        }
    }


    /**
     * Builds a dialog with one button; confirming it finishes the activity, so a denied camera
     * permission ends this screen. The dialog is not shown if the activity is already finishing,
     * which avoids putting a window on a closing activity.
     */
    public void showCameraDeniedDialog() {
        try {
            CustomDialog cameraDeniedDialog = null;
            CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);

            dialogBuilder.setTitle(context.getResources()
                            .getString(R.string.ucarss_deny_camera_dialog_title))
                    .setMessage(context.getResources().getString(R.string.ucarss_deny_camera_permission))
                    .setPositiveButton(
                            context.getResources().getString(R.string.ucarss_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomepageActivity.this.finish();
                                    dialog.dismiss();
                                }
                            });

            cameraDeniedDialog = dialogBuilder.create();
            if (!HomepageActivity.this.isFinishing()) {
                cameraDeniedDialog.show();
            }
        } catch (Exception e) {
        }
    }

}
