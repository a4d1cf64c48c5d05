/*
 * Screen for one inbound order that lets the user scan its items into stock, holding them in a
 * waiting list and a finished list. On creation it loads any locally cached scan progress for the
 * order, then requests the order detail. The response either keeps the cached waiting list or,
 * when the sizes differ, replaces it and clears that cache. Scanning runs in a separate scanner
 * screen, and the list it returns replaces the waiting list and refreshes the scanned total in
 * both headers. Committing saves progress locally and, once some item is fully scanned, submits
 * one confirm entry per QR code. The CONFIRM response then clears the submitted items and, on
 * success, finishes with result 1001.
 */
package com.evvoto.inbound.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.CustomDialog;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.evvoto.base.BaseAppCompatActivity;
import com.evvoto.forpublic.adapter.EmptyStateAdapter;
import com.evvoto.forpublic.callback.RetryListener;
import com.evvoto.forpublic.custom.inoutput.listener.InOutputSelectListener;
import com.evvoto.forpublic.custom.inoutput.view.DetailTitleView;
import com.evvoto.forpublic.custom.inoutput.view.InnerTitleLayout;
import com.evvoto.inbound.adapter.InputDetailAdapter;
import com.evvoto.inbound.db.cache.InputDataCache;
import com.evvoto.inbound.http.inputconfirm.InputConfirmItemBean;
import com.evvoto.inbound.http.inputconfirm.InputConfirmRequest;
import com.evvoto.inbound.http.inputconfirm.InputConfirmResolver;
import com.evvoto.inbound.http.inputdetail.InputDetailBean;
import com.evvoto.inbound.http.inputdetail.InputDetailProItemBean;
import com.evvoto.inbound.http.inputdetail.InputDetailRequest;
import com.evvoto.inbound.http.inputdetail.InputDetailResolver;
import com.evvoto.main.database.AfterSalesDbHelper;
import com.evvoto.qrcode.activity.ScannerActivity;
import com.evvoto.util.DensityUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InputDetailActivity extends BaseAppCompatActivity
    implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, RetryListener,
    InOutputSelectListener {

  /**
   * Request tags. onSuccess and onError parse the response tag as an int and compare it with
   * these.
   */
  private static final int DETAIL = 2022;
  private static final int CONFIRM = 2023;
  private AppBarLayout appBarLayout;
  private Toolbar toolbar;
  private CollapsingToolbarLayout collapsingToolbar;
  private DetailTitleView detailTitleView;
  /**
   * Header total taken from the allNum extra as text, e.g. 12 becomes "12"; an absent extra gives
   * "0".
   */
  private String totalNum;
  private String orderNum;
  private String carNo;
  /**
   * Order state from the intent, default 1: 1 shows not stored, 2 partly stored, anything else
   * stored. State 3 also hides the scan and commit buttons.
   */
  private int typeStatus;
  private InnerTitleLayout innerTitleLayout;
  private RecyclerView recyclerView;
  /**
   * Items still to be scanned. It is first filled from the local cache, then may be replaced by
   * the detail response and by each scanner result.
   */
  private ArrayList<InputDetailProItemBean> waitingList;
  private ArrayList<InputDetailProItemBean> finishedList;
  /**
   * Snapshot of the waiting items taken when the detail arrives. hasScanChanges compares it index
   * by index to spot scans not yet committed.
   */
  private ArrayList<InputDetailProItemBean> checkList;
  private InputDetailAdapter adapter;
  private String sourceOrder;
  private InputDataCache inputDao;
  private Button startScanButton;
  /**
   * True only when at least one waiting item has scannedNum equal to num. It is set on each
   * commit-button refresh outside state 3 and makes doCommit submit to the server instead of only
   * saving locally.
   */
  private boolean confirmRequired;
  /**
   * True while a confirm request is pending, so commit taps are ignored until onError or a CONFIRM
   * response resets it.
   */
  private boolean committing = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    confirmRequired = false;
    setContentView(R.layout.activity_input_detail);
    totalNum = getIntent().getIntExtra("allNum", 0) + "";
    orderNum = getIntent().getStringExtra("orderNum");
    carNo = getIntent().getStringExtra("carNo");
    typeStatus = getIntent().getIntExtra("typeStatus", 1);
    sourceOrder = getIntent().getStringExtra("sourceOrder");
    waitingList = new ArrayList<>();
    finishedList = new ArrayList<>();
    checkList = new ArrayList<>();
    initViews();
    // The cache is read before the request so the detail response can compare the cached list's
    // size with the server's.
    inputDao = new InputDataCache(AfterSalesDbHelper.getInstance(getApplicationContext()));
    waitingList.addAll(inputDao.getDetails(orderNum));
    requestInputDetail();
  }

  private void initViews() {
    collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Placeholder adapter until the detail response installs the real one.
    recyclerView.setAdapter(new EmptyStateAdapter(this, this, false));
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setVisibility(View.INVISIBLE);
    innerTitleLayout = (InnerTitleLayout) findViewById(R.id.inner_title);
    innerTitleLayout.setOnBackClickListener(this);
    innerTitleLayout.rightTextView.setText(R.string.ucarss_waiting_input);
    innerTitleLayout.rightNumView.setText(totalNum + "");
    detailTitleView = (DetailTitleView) findViewById(R.id.detail_title_view);
    detailTitleView.setOnBackClickListener(this);
    initTitleViews();
    appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
    appBarLayout.addOnOffsetChangedListener(this);
    startScanButton = (Button) findViewById(R.id.start_scan);
    if (typeStatus == 3) {
      setScanButtonVisible(false);
    } else {
      setScanButtonVisible(true);
    }
  }

  private void initTitleViews() {
    detailTitleView.titleView.setText(getString(R.string.ucarss_input_detail));
    detailTitleView.leftTextView.setText(getString(R.string.ucarss_scanned_total));
    detailTitleView.leftTextView.setTextColor(getResources().getColor(R.color.ucarss_light_gray));
    detailTitleView.middleTextView.setText(getString(R.string.ucarss_waiting_input_total));
    detailTitleView.middleTextView.setTextColor(getResources().getColor(R.color.ucarss_light_gray));
    detailTitleView.rightTextView.setText(getString(R.string.ucarss_status));
    detailTitleView.rightTextView.setTextColor(getResources().getColor(R.color.ucarss_light_gray));
    detailTitleView.bottomLeftTextView.setText(getString(R.string.ucarss_input_id));
    detailTitleView.bottomLeftTextView.setTextColor(getResources().getColor(R.color.ucarss_light_gray));
    detailTitleView.bottomRightTextView.setText(getString(R.string.ucarss_car_id));
    detailTitleView.bottomRightTextView.setTextColor(getResources().getColor(R.color.ucarss_light_gray));
    detailTitleView.middleNumView.setText(totalNum);
    detailTitleView.bottomLeftIdView.setText(orderNum);
    detailTitleView.bottomRightIdView.setText(carNo);
    if (typeStatus == 1) {//未入库
      detailTitleView.rightNumView.setText(getString(R.string.ucarss_not_input));
      detailTitleView.rightNumView.setTextColor(
          getResources().getColor(R.color.ucarss_tag_red));
    } else if (typeStatus == 2) {//部分入库
      detailTitleView.rightNumView.setText(getString(R.string.ucarss_part_input));
      detailTitleView.rightNumView.setTextColor(
          getResources().getColor(R.color.ucarss_tag_blue));
    } else {//已入库
      detailTitleView.rightNumView.setText(getString(R.string.ucarss_already_input));
      detailTitleView.rightNumView.setTextColor(
          getResources().getColor(R.color.ucarss_tag_green));
    }
    // The commit view starts with confirmRequired false; onResume re-evaluates it from the scan
    // counts.
    detailTitleView.commitView.setOnClickListener(this);
    refreshCommitButton(false);
  }

  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Shows the toolbar once the app bar has collapsed to within 10 px of the toolbar height. For
    // example, a 300 px bar with a 56 px toolbar shows it when the offset reaches -234 or lower.
    if (-verticalOffset >= this.appBarLayout.getMeasuredHeight()
        - toolbar.getHeight()
        - 10) {
      toolbar.setVisibility(View.VISIBLE);
    } else {
      toolbar.setVisibility(View.INVISIBLE);
    }
  }

  @Override public void onClick(View view) {
    if (view.getId() == R.id.start_scan) {
      startScanner();
    } else if (view.getId() == R.id.back) {
      onBackPressed();
    } else if (view.getId() == R.id.commit) {
      // Skipped while a confirm request is pending or the screen is closing; any error from
      // building the dialog is swallowed.
      if (!committing && !isFinishing()) {
        try {
          showCommitDialog();
        } catch (Exception ignored) {
        }
      }
    }
  }

  @Override public void onBackPressed() {
    // Leaving with scans that differ from the snapshot first asks whether to commit.
    if (hasScanChanges()) {
      showQuitDialog();
    } else {
      finish();
    }
  }

  /**
   * Reports a change when any snapshot entry differs in componentNo or scannedNum from the waiting
   * item at the same position. A shorter waiting list throws and counts as a change, while waiting
   * items beyond the snapshot's length are not checked. An empty snapshot, as before the detail
   * arrives, reports no change.
   */
  private boolean hasScanChanges() {
    try {
      for (int i = 0; i < checkList.size(); i++) {
        if (!TextUtils.equals(checkList.get(i).componentNo,
            waitingList.get(i).componentNo)) {
          return true;
        }
        if (checkList.get(i).scannedNum != waitingList.get(i).scannedNum) {
          return true;
        }
      }
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
      return true;
    }
    return false;
  }

  /**
   * Builds the payload from fully scanned items only, one entry per QR code with its count from
   * QrCodeMap. If an item's QR counts do not add up to its num, e.g. num 5 with two codes counting
   * 2 each, that item is reset and a toast asks for a rescan. The method then returns null, so
   * submitInputConfirm sends nothing.
   */
  private List<InputConfirmItemBean> buildConfirmItems(
      ArrayList<InputDetailProItemBean> waitingList) {
    List<InputConfirmItemBean> items = new ArrayList<>();
    int index;
    for (InputDetailProItemBean itemBean : waitingList) {
      if (itemBean.scannedNum == itemBean.num) {
        int totalNum = 0;
        for (String eachCode : itemBean.QrCodeMap.keySet()) {
          InputConfirmItemBean itemBean1 = new InputConfirmItemBean();
          itemBean1.num = itemBean.QrCodeMap.get(eachCode);
          itemBean1.qrcode = eachCode;
          itemBean1.componentNo = itemBean.componentNo;
          totalNum += itemBean1.num;
          items.add(itemBean1);
        }
        if (totalNum != itemBean.num) {
          // The lookup uses the field list, not the parameter, because resetItem works on field
          // indexes; an item not found there is not reset.
          index = this.waitingList.indexOf(itemBean);
          if (index >= 0) {
            resetItem(index);
          }
          ToastUtil2.show(getApplicationContext(), "配件 " + itemBean.componentName + " 提交时出现问题，请重新扫描并提交！");
          return null;
        }
      }
    }
    return items;
  }

  private void startScanner() {
    MobclickAgent.onEvent(getApplicationContext(), "UCSS_INBOUND_ORDER_SCAN");
    Intent intent = new Intent(this, ScannerActivity.class);
    // Both lists go to the scanner as serializable extras; onActivityResult acts only on result
    // code 123.
    intent.putExtra("waitingCount", waitingList);
    intent.putExtra("finishCount", finishedList);
    intent.putExtra("scan_type", 0);
    startActivityForResult(intent, 123);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Removes the offset listener added in initViews before the lists are released.
    appBarLayout.removeOnOffsetChangedListener(this);
    if (waitingList != null) {
      waitingList.clear();
      waitingList = null;
    }
    if (finishedList != null) {
      finishedList.clear();
      finishedList = null;
    }
    if (checkList != null) {
      checkList.clear();
      checkList = null;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // This checks the result code, not the request code. Missing data or a failed cast returns
    // without changing anything.
    if (resultCode == 123) {
      try {
        ArrayList<InputDetailProItemBean> resultArray =
            (ArrayList<InputDetailProItemBean>) data.getSerializableExtra("resultArray");
        if (resultArray != null) {
          // The scanner's list replaces the waiting list object, so the checkList snapshot can now
          // differ from it.
          waitingList = resultArray;
        }
      } catch (Exception ignored) {
        return;
      }
      if (adapter != null) {
        // The scanned total counts finished items at their full num plus each waiting item's
        // scannedNum. For example, finished nums 3 and 2 plus scanned counts 1 and 4 give 10.
        waitingList = sortByScanned(waitingList);
        int totalNum = 0;
        for (InputDetailProItemBean inputProItemBean : finishedList) {
          totalNum += inputProItemBean.num;
        }
        for (InputDetailProItemBean inputProItemBean : waitingList) {
          totalNum += inputProItemBean.scannedNum;
        }
        detailTitleView.leftNumView.setText(totalNum + "");
        innerTitleLayout.leftNumView.setText(totalNum + "");
        adapter.updateItems(waitingList, finishedList);
      } else {
        // Before the detail response arrives, an adapter is only built here, with a null
        // sourceOrder turned into an empty string. The detail response later builds and attaches
        // its own adapter.
        if (TextUtils.isEmpty(sourceOrder)) {
          sourceOrder = "";
        }
        adapter = new InputDetailAdapter(this, waitingList, finishedList, sourceOrder, this);
      }
    }
  }

  /**
   * Reorders the given list in place so unfinished items come first and fully scanned ones last,
   * each group keeping its order, and returns the same list. For example, A 2/2, B 0/3, C 1/1
   * becomes B, A, C. The local lists shadow the fields and serve only as scratch space.
   */
  private ArrayList<InputDetailProItemBean> sortByScanned(
      ArrayList<InputDetailProItemBean> temp) {
    ArrayList<InputDetailProItemBean> waitingList = new ArrayList<>();
    ArrayList<InputDetailProItemBean> finishedList = new ArrayList<>();
    for (InputDetailProItemBean eachItem : temp) {
      if (eachItem.scannedNum == eachItem.num) {
        finishedList.add(eachItem);
      } else {
        waitingList.add(eachItem);
      }
    }
    temp.clear();
    temp.addAll(waitingList);
    temp.addAll(finishedList);
    waitingList.clear();
    finishedList.clear();
    return temp;
  }

  @Override protected void onResume() {
    super.onResume();
    // Turns commit off first, then on if any waiting item is fully scanned, so the state matches
    // the counts after each return to the screen.
    refreshCommitButton(false);
    for (InputDetailProItemBean inputProItemBean : waitingList) {
      if (inputProItemBean.num == inputProItemBean.scannedNum) {
        refreshCommitButton(true);
      }
    }
  }

  /**
   * Does nothing before the title view exists. In state 3 the commit view is hidden and
   * confirmRequired is left unchanged.
   */
  private void refreshCommitButton(boolean hasScan) {
    if (detailTitleView == null || detailTitleView.commitView == null) {
      return;
    }
    if (typeStatus == 3) {
      detailTitleView.commitView.setVisibility(View.GONE);
    } else {
      detailTitleView.commitView.setVisibility(View.VISIBLE);
      setConfirmRequired(hasScan);
    }
  }

  /**
   * Only the flag depends on the argument; the listener and red text are applied either way. The
   * button therefore stays tappable, and with the flag false a commit only saves locally and
   * closes.
   */
  private void setConfirmRequired(boolean confirmRequired) {
    this.confirmRequired = confirmRequired;
    detailTitleView.commitView.setOnClickListener(this);
    detailTitleView.commitView.setTextColor(getResources().getColor(R.color.ucarss_tag_red));
  }

  private void requestInputDetail() {
    Integer integer = DETAIL;
    InputDetailRequest request = new InputDetailRequest();
    request.orderNum = orderNum;
    // DETAIL is passed both as the request id and as the first value of the Pair.
    go(DETAIL, new Pair(integer, request), true, R.string.loading, false, false);
  }

  private void submitInputConfirm(List<InputConfirmItemBean> confirmItems) {
    // A null list from buildConfirmItems skips the request and leaves committing false.
    if (confirmItems != null) {
      committing = true;
      Integer integer = CONFIRM;
      InputConfirmRequest request = new InputConfirmRequest();
      request.orderNum = orderNum;
      // The employee id is read from shared preferences under userId and cast to String.
      request.employeeId =
          ((String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0));
      request.backProductList = confirmItems;
      go(CONFIRM, new Pair(integer, request), true, R.string.loading, false, false);
    }
  }

  @Override public void onError(Response response) {
    super.onError(response);
    // A failed DETAIL request shows the retry state; a failed CONFIRM leaves the current list
    // showing.
    if (Integer.parseInt(response.getTag().toString()) == DETAIL) {
      recyclerView.setAdapter(new EmptyStateAdapter(this, this));
    }
    // Any failure, DETAIL or CONFIRM, allows commit taps again.
    committing = false;
  }

  @Override public void onSuccess(Response response) {
    super.onSuccess(response);
    int totalNum;
    switch (Integer.parseInt(response.getTag().toString())) {
      case DETAIL:
        InputDetailResolver resolver = (InputDetailResolver) response.getData();
        if (resolver == null) {
          recyclerView.setAdapter(new EmptyStateAdapter(this, this));
          return;
        }
        InputDetailBean bean = resolver.re;
        if (bean == null) {
          recyclerView.setAdapter(new EmptyStateAdapter(this, this));
          return;
        }
        // The cached list is kept when its size matches the server's; otherwise the server list
        // replaces it and the order's cache is deleted. Only the sizes decide, so a cache with the
        // same count but different items is kept.
        if (bean.waitProductList != null && waitingList.size() != bean.waitProductList.size()) {
          waitingList = bean.waitProductList;
          inputDao.deleteByOrderId(orderNum);
        }
        // Snapshot taken after the choice above; at this point it holds the same item objects as
        // the waiting list.
        checkList.addAll(waitingList);
        if (bean.finishProductList != null) {
          finishedList = bean.finishProductList;
        }
        totalNum = 0;
        for (InputDetailProItemBean inputProItemBean : waitingList) {
          totalNum += inputProItemBean.scannedNum;
        }
        for (InputDetailProItemBean inputProItemBean : finishedList) {
          totalNum += inputProItemBean.num;
        }
        detailTitleView.leftNumView.setText(totalNum + "");
        innerTitleLayout.leftNumView.setText(totalNum + "");
        // This adapter replaces the placeholder and any adapter built earlier in onActivityResult.
        adapter = new InputDetailAdapter(this, waitingList, finishedList, sourceOrder, this);
        recyclerView.setAdapter(adapter);
        break;
      case CONFIRM:
        InputConfirmResolver confirmResolver = (InputConfirmResolver) response.getData();
        if (confirmResolver != null) {
          // Status 1001 marks success.
          boolean confirmSuccess = confirmResolver.status == 1001;
          if (confirmSuccess) {
            // This runs before handleCommitResult zeroes the scanned counts, so isAllScanned still
            // sees them. finish() does not stop the code that follows.
            finishWithResult();
          } else {
            String msg = confirmResolver.msg;
            ToastUtil2.show(this,
                TextUtils.isEmpty(msg) ? "提交失败，请退出重试" : msg);
          }
          // Runs on success and on failure. When the response has no resolver, neither this call
          // nor the reset of committing happens.
          handleCommitResult(confirmSuccess);
          committing = false;
        }
        break;
    }
  }

  /**
   * Deletes each fully scanned item from the cache and zeroes its scan state after a submit. On
   * failure the commit button, header total and adapter are refreshed to match; on success the
   * screen is already finishing.
   */
  private void handleCommitResult(boolean confirmSuccess) {
    for (InputDetailProItemBean inputProItemBean : waitingList) {
      if (inputProItemBean.scannedNum == inputProItemBean.num) {
        inputDao.deleteByComponentNo(inputProItemBean.componentNo);
        inputProItemBean.QrCodeMap.clear();
        inputProItemBean.scannedNum = 0;
      }
    }
    if (!confirmSuccess) {
      refreshCommitButton(false);
      for (InputDetailProItemBean inputProItemBean : waitingList) {
        if (inputProItemBean.num == inputProItemBean.scannedNum) {
          refreshCommitButton(true);
        }
      }
      int totalNum = 0;
      for (InputDetailProItemBean inputProItemBean : finishedList) {
        totalNum += inputProItemBean.num;
      }
      for (InputDetailProItemBean inputProItemBean : waitingList) {
        totalNum += inputProItemBean.scannedNum;
      }
      detailTitleView.leftNumView.setText(totalNum + "");
      innerTitleLayout.leftNumView.setText(totalNum + "");
      adapter.updateItems(waitingList, finishedList);
    }
  }

  private void finishWithResult() {
    Intent data = new Intent();
    // force_flush_key is 1 when every waiting item is fully scanned and 0 otherwise, sent with
    // result code 1001.
    data.putExtra("force_flush_key", isAllScanned());
    setResult(1001, data);
    finish();
  }

  /**
   * Receives an item position and asks before clearing that item's scans; dialog errors are
   * swallowed.
   */
  @Override public void onSelect(final int index) {
    try {
      CustomDialog dialog = new CustomDialog.Builder(this).setTitle(
          context.getResources().getString(R.string.ucarss_scanned_msg_clear_in))
          .setPositiveButton(context.getResources().getString(R.string.ucarss_confirm),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  resetItem(index);
                  dialogInterface.dismiss();
                }
              })
          .setNegativeButton(context.getResources().getString(R.string.ucarss_cancel),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  dialogInterface.dismiss();
                }
              })
          .create();
      if (!isFinishing()) {
        dialog.show();
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Zeroes one waiting item's scans and subtracts its full num from the header total, e.g. 10 with
   * num 3 shows 7. It then clears the item in the adapter and cache and re-evaluates the commit
   * button. The index must be valid in waitingList, since the first lines are outside the try, and
   * a header that does not parse as a number is left unchanged.
   */
  public void resetItem(int index) {
    waitingList.get(index).scannedNum = 0;
    waitingList.get(index).QrCodeMap.clear();
    String componentNo = waitingList.get(index).componentNo;
    try {
      int tempScanCount = Integer.parseInt(
          detailTitleView.leftNumView.getText().toString()) - waitingList.get(index).num;
      detailTitleView.leftNumView.setText(tempScanCount + "");
      innerTitleLayout.leftNumView.setText(tempScanCount + "");
    } catch (Exception ignored) {
    }
    if (adapter != null) {
      adapter.clearScannedNum(index);
    }
    inputDao.deleteByComponentNo(componentNo);
    refreshCommitButton(false);
    for (InputDetailProItemBean inputProItemBean : waitingList) {
      if (inputProItemBean.num == inputProItemBean.scannedNum) {
        refreshCommitButton(true);
      }
    }
  }

  // Dialog to check commit
  private void showCommitDialog() {
    // Shown only while the activity is not finishing; only the positive button commits.
    CustomDialog dialog = new CustomDialog.Builder(this).setTitle(
        getResources().getString(R.string.ucarss_input_msg_commit))
        .setPositiveButton(getResources().getString(R.string.ucarss_confirm),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                doCommit();
                dialogInterface.dismiss();
              }
            })
        .setNegativeButton(getResources().getString(R.string.ucarss_cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
              }
            })
        .create();
    if (!isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Both branches first save the waiting list to the cache. With confirmRequired the list is then
   * submitted; otherwise the screen closes with progress kept only locally.
   */
  private void doCommit() {
    MobclickAgent.onEvent(getApplicationContext(), "UCSS_INBOUND_ORDER_COMMIT");
    if (confirmRequired) {
      saveInputList(waitingList);
      List<InputConfirmItemBean> items = buildConfirmItems(waitingList);
      submitInputConfirm(items);
    } else {
      committing = false;
      saveInputList(waitingList);
      finish();
    }
  }

  private void saveInputList(ArrayList<InputDetailProItemBean> itemBeans) {
    inputDao.saveDetails(itemBeans, orderNum);
  }

  /**
   * The 48 dp bottom margin keeps the list from ending under the scan button. Hiding the button
   * removes both the margin and its click listener.
   */
  private void setScanButtonVisible(boolean visible) {
    CoordinatorLayout.LayoutParams params =
        (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
    if (visible) {
      startScanButton.setVisibility(View.VISIBLE);
      params.bottomMargin =
          DensityUtil2.dpToPx(getApplicationContext(), 48.0F);
      recyclerView.setLayoutParams(params);
      startScanButton.setOnClickListener(this);
    } else {
      startScanButton.setVisibility(View.GONE);
      params.bottomMargin = 0;
      recyclerView.setLayoutParams(params);
      startScanButton.setOnClickListener(null);
    }
  }

  /**
   * Returns an int flag for the result extra; an empty waiting list gives 1.
   */
  private int isAllScanned() {
    for (InputDetailProItemBean itemBean : waitingList) {
      if (itemBean.num != itemBean.scannedNum) {
        return 0;
      }
    }
    return 1;
  }

  @Override public void onRetry() {
    // Reloads the detail; this is reached through the RetryListener given to EmptyStateAdapter.
    requestInputDetail();
  }

  /**
   * Offers to commit before leaving. The negative button finishes without committing, keeping only
   * what is already cached.
   */
  public void showQuitDialog() {
    try {
      CustomDialog dialog = new CustomDialog.Builder(this).setTitle(
          context.getResources().getString(R.string.ucarss_quit_without_commit))
          .setPositiveButton(context.getResources().getString(R.string.ucarss_commit),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  doCommit();
                  dialogInterface.dismiss();
                }
              })
          .setNegativeButton(context.getResources().getString(R.string.ucarss_cancel),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  InputDetailActivity.this.finish();
                  dialogInterface.dismiss();
                }
              })
          .create();
      if (!isFinishing()) {
        dialog.show();
      }
    } catch (Exception ignored) {
    }
  }
}
