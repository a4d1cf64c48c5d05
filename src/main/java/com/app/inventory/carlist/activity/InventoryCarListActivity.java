/*
 * Shows one inventory task as two pager pages, list type 0 and type 1, under a header of task
 * dates, counts and status, and lets the user submit the task as complete. Both page fragments
 * report header data back through onInventoryHeadLoaded. That method fills the header, pushes the
 * task status into both fragments and decides whether the title bar's complete action is visible.
 * Confirming that action sends request 1081, and a successful reply sets result 15 and closes the
 * screen. The inventory id must be known before the fragments are created. A result from the
 * search screen refreshes both lists and also sets result 15.
 */
package com.app.inventory.carlist.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.inventory.callback.IndexedValueCallback;
import com.app.inventory.carlist.activity.search.InventoryCarSearchActivity;
import com.app.inventory.carlist.adapter.InventoryCarListFragmentPagerAdapter;
import com.app.inventory.carlist.fragment.InventoryCarListFragment;
import com.app.inventory.carlist.http.InventoryCarListCompletedRequest;
import com.app.inventory.carlist.http.InventoryCarListCompletedResolver;
import com.app.inventory.carlist.http.VehicleInventoryDetailHeadDTO;
import com.app.inventory.manage.view.IndicatorTitle;
import com.app.util.ToastUtil2;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.widget.CustomDialog;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InventoryCarListActivity extends BaseFragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        IndexedValueCallback<VehicleInventoryDetailHeadDTO> {

    private IndicatorTitle leftIndicator;
    private IndicatorTitle rightIndicator;
    private TextView taskTimeText;
    private TextView fitCountText;
    private TextView errorCountText;
    private TextView statusText;
    private ViewPager viewPager;
    /**
     * Taken from the launching intent, or from saved state after recreation, and passed to both
     * fragments, the search screen and the submit request.
     */
    private long inventoryId;
    /**
     * Holds the last status from header data and stays 0 until the first header arrives; the
     * search intent and the completion check read it.
     */
    private int inventorySpeed;//盘点单状态
    private LinearLayout headerRightLayout;
    private LinearLayout searchLayout;
    /**
     * Shared by both indicator taps, so the 150 ms debounce in onClick covers switching in either
     * direction.
     */
    private long lastClickTime;
    private InventoryCarListFragmentPagerAdapter pagerAdapter;
    /**
     * Kept so header status and refreshes can reach the pages directly instead of through the
     * adapter.
     */
    private InventoryCarListFragment leftFragment;
    private InventoryCarListFragment rightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // A missing extra yields 0.
        inventoryId = getIntent().getLongExtra("inventory_id", 0);

        // Saved state wins over the intent, so the id written in onSaveInstanceState is reused
        // after recreation.
        if (savedInstanceState != null) {
            inventoryId = savedInstanceState.getLong("inventory_id");
        }
        Log.e("TAG","onCreate: "+inventoryId);
        // Must run after inventoryId is set, because setupFragments hands it to newly created
        // fragments.
        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the intent extra, and onCreateContent reads it back.
        outState.putLong("inventory_id", inventoryId);
    }

    private void initViews() {
        setTitleText(getString(R.string.inventory_in_stock));
        getTitleBar().setRightText(getString(R.string.complete));
        headerRightLayout = getTitleBar().getRightLayout();
        // Stays hidden until onInventoryHeadLoaded finds the task ready to complete; INVISIBLE
        // keeps its space in the title bar.
        headerRightLayout.setVisibility(View.INVISIBLE);
        headerRightLayout.setOnClickListener(this);

        leftIndicator = (IndicatorTitle) findViewById(R.id.left_indicator);
        leftIndicator.setOnClickListener(this);
        rightIndicator = (IndicatorTitle) findViewById(R.id.right_indicator);
        taskTimeText = (TextView) findViewById(R.id.task_time);
        fitCountText = (TextView) findViewById(R.id.fit_count);
        errorCountText = (TextView) findViewById(R.id.error_count);
        statusText= (TextView) findViewById(R.id.status);
        rightIndicator.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        searchLayout= (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        // Called last because it needs viewPager and the indicators assigned above.
        setupFragments();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_inventory_car_list;
    }

    private void submitInventory() {
        InventoryCarListCompletedRequest bean = new InventoryCarListCompletedRequest();
        bean.inventoryId = inventoryId;
        // The stored user id is read as a string with default 0 and parsed with parseLongSafe.
        bean.userId = NumberUtil.parseLongSafe((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
        // Tag 1081 is the value onSuccess matches to handle the completion reply.
        go(1081, new Pair(1081, bean), true, R.string.loading, false, false);
    }

    private void setupFragments() {
        // After recreation the fragment manager has restored the pages under the pager's tags;
        // those are the ones shown, so they are kept instead of new instances.
        leftFragment = (InventoryCarListFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        if (leftFragment == null)
            leftFragment = InventoryCarListFragment.newInstance(0, inventoryId);
        // Set on reused fragments as well as new ones, so whichever instance loads header data
        // reports it to this activity.
        leftFragment.setHeadListener(this);
        rightFragment = (InventoryCarListFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        if (rightFragment == null)
            rightFragment = InventoryCarListFragment.newInstance(1, inventoryId);
        rightFragment.setHeadListener(this);
        Fragment[] fragments = new Fragment[]{leftFragment, rightFragment};
        // Created only once per activity instance.
        if (pagerAdapter == null) {
            pagerAdapter = new InventoryCarListFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        }

        // Swipes and setCurrentItem calls from onClick both reach onPageSelected, which keeps the
        // indicators in step; the call below selects the left indicator to match page 0.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        updateIndicators(leftIndicator, rightIndicator);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            // Removes this activity from the pager's listener list.
            viewPager.removeOnPageChangeListener(this);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 selects the left indicator; any other page selects the right one.
        if (position == 0) {
            updateIndicators(leftIndicator, rightIndicator);
        } else {
            updateIndicators(rightIndicator, leftIndicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The first argument becomes selected and the second deselected.
     */
    private void updateIndicators(View leftView, View rightView) {
        leftView.setSelected(true);
        rightView.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_indicator:
                // A tap within 150 ms of the last indicator tap is ignored; for example, with taps
                // at 1000 and 1100 ms the second is dropped.
                if (System.currentTimeMillis() - lastClickTime < 150) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                updateIndicators(rightIndicator, leftIndicator);
                // setCurrentItem also fires onPageSelected, which reapplies the same selection.
                viewPager.setCurrentItem(1);

                break;
            case R.id.left_indicator:
                if (System.currentTimeMillis() - lastClickTime < 150) {
                    return;
                }

                lastClickTime = System.currentTimeMillis();
                updateIndicators(leftIndicator, rightIndicator);
                viewPager.setCurrentItem(0);

                break;
            case R.id.right_layout:
                showSubmitDialog();
                break;case R.id.search_layout:
                Intent intent= new Intent(this, InventoryCarSearchActivity.class);
                intent.putExtra("inventory_id",inventoryId);
                intent.putExtra("inventorySpeed",inventorySpeed);
                startActivityForResult(intent,16);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInventoryHeadLoaded(int type, VehicleInventoryDetailHeadDTO data) {
        // Null header data leaves the screen unchanged. The type argument is not read, so
        // whichever fragment reports last sets the header.
        if (data != null) {
            String period = formatTaskPeriod(data.taskBeginTime, data.planEndTime);
            taskTimeText.setText(period);
            fitCountText.setText(data.unanimousNum + "");
            errorCountText.setText(data.abnormalNum + "");
            // The left indicator counts items still waiting and the right indicator counts
            // finished ones.
            leftIndicator.setCount(data.waitInventoryNum);
            rightIndicator.setCount(data.finishInventoryNum);
            inventorySpeed=data.inventorySpeed;
            // Both fragments get the status so their adapters match it; the null checks guard
            // pages that are not yet assigned.
            if (leftFragment != null)
                leftFragment.setAdapterType(inventorySpeed);
            if (rightFragment != null)
                rightFragment.setAdapterType(inventorySpeed);
            updateStatus(data);
            //未盘点数==0&&已盘点数有&&盘点状态不为盘点前为进行中才会显示完成
            if(data.waitInventoryNum == 0&&data.finishInventoryNum>0&&inventorySpeed<3){
                headerRightLayout.setVisibility(View.VISIBLE);
            }else {
                headerRightLayout.setVisibility(View.INVISIBLE);
            }

        }

    }

    private String formatTaskPeriod(Date begin, Date end) {
        // Creates a new formatter on each call with the default locale and time zone; both dates
        // print as year-month-day joined by a fixed separator.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(begin) + " 至 " + formatter.format(end);
    }

    private void updateStatus(VehicleInventoryDetailHeadDTO data) {
        int color;
        // Statuses 1 to 3 get their own colors; 4 and any unknown value use the complete color.
        switch (data.inventorySpeed) {
            case 1:
                color = getResources().getColor(R.color.inventory_pre_start_color);
                break;
            case 2:
                color = getResources().getColor(R.color.inventory_in_process_color);
                break;
            case 3:
                color = getResources().getColor(R.color.inventory_post_execute_color);
                break;
            case 4:
            default:
                color = getResources().getColor(R.color.inventory_complete_color);
                break;
        }
        statusText.setTextColor(color);
        // A null or empty status name shows as blank text.
        statusText.setText(TextUtils.isEmpty(data.inventorySpeedName) ? "" : data.inventorySpeedName);
    }

    @Override
    public void onSuccess(Response responseData) {
        super.onSuccess(responseData);
        // The tag passed to go is read back as an int; 1081 is the completion submit.
        int what = Integer.parseInt(responseData.getTag().toString());
        switch (what) {
            case 1081:
                InventoryCarListCompletedResolver completedResult = (InventoryCarListCompletedResolver) responseData.getData();
                if (completedResult != null) {
                    // Success needs both a positive status and the re flag; otherwise the server
                    // message is shown and the screen stays open.
                    if (completedResult.status > 0 && completedResult.re) {
                        // 返回到列表
                        setResult(15);
                        // Result 15 is already set, so the caller receives it once this activity
                        // finishes.
                        finish();
                    } else {
                        ToastUtil2.show(context, completedResult.msg);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. 1102 refreshes unless the reply
        // sets commit_status to false; a missing extra counts as true, and null data does nothing.
        if (resultCode == 1102) {
            if (data != null) {
                boolean refresh = data.getBooleanExtra("commit_status", true);
                if (refresh) {
                    refreshFragments();
                    // Recorded now so it is delivered whenever this activity later finishes.
                    setResult(15);
                }
            }
        }else if(resultCode == 16){
            refreshFragments();
            setResult(15);
        }
    }

    public void refreshFragments() {
        // Reloads both lists, then notifies the adapter; any exception is printed and otherwise
        // ignored.
        try {
            if (leftFragment != null)
                leftFragment.refreshList();
            if (rightFragment != null)
                rightFragment.refreshList();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showSubmitDialog() {
        try {
            CustomDialog lastSubmitDialog = new CustomDialog.Builder(
                    this)
                    .setTitle(getResources().getString(R.string.inventory_submit_confirm))
                    .setPositiveButton(
                            getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Submits first, then dismisses; the reply arrives later in
                                    // onSuccess.
                                    submitInventory();
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.action_cancel),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            // Skipped while finishing, since a dialog cannot attach to a window that is going
            // away.
            if (!isFinishing())
                lastSubmitDialog.show();
        } catch (Exception e) {
        }
    }

}
