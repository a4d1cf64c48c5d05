/*
 * Shows a sales order's details, lets the user attach images in three categories, and then submits
 * all of them in one upload request. The order arrives as a serialized intent extra. Three
 * PhotoUploader instances, tagged 12, 13 and 14, each drive one photo grid, and the same tags
 * route picker results in onActivityResult and list changes in onImagesChanged. onImagesChanged
 * rebuilds the per-category lists that onClick checks and merges before a confirmation dialog
 * calls uploadImgs. The request goes out under tag 1416, which onSuccess matches to return result
 * code 23 and close when the status is positive.
 */
package com.norsalor.orders.detail.upload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.imagepicker.PhotoUploader;
import com.norsalor.credit.detail.view.CreditPhotoItem;
import com.norsalor.orders.detail.details.http.details.DistSaleOrderDto;
import com.norsalor.orders.detail.upload.http.UploadImgModel;
import com.norsalor.orders.detail.upload.http.UploadImgsRequest;
import com.norsalor.orders.detail.upload.http.UploadImgsResolver;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户信息上传
 */
public class OrderInfoUploadActivity extends BaseFragmentActivity implements View.OnClickListener,
    PhotoUploader.ImageListListener {
  // 负责人身份证
  private ArrayList<UploadImgModel> certificateImgs;
  // 店面实景
  private ArrayList<UploadImgModel> liveImgs;
  // 合同协议
  private ArrayList<UploadImgModel> contractImgs;
  // 用户ID
  private long userId;
  // 授信订单详情数据
  private DistSaleOrderDto orderDto;
  // 销售单号
  private TextView salesCodeText;
  // 授信状态
  private TextView creditStatusText;
  // 客户经理
  private TextView customerManagerText;
  // 销售日期
  private TextView createTimeText;
  // 大区
  private TextView regionText;
  // 营业城市
  private TextView cityText;
  // 销售门店
  private TextView salesStoreText;
  // 支持门店
  private TextView supportStoreText;
  // 接待专员
  private TextView receptionText;
  // 驳回理由
  private TextView rejectText;
  // 提交按钮
  private TextView confirmButton;

  // 负责人身份证
  private CreditPhotoItem certificatePhoto;
  // 店面实景
  private CreditPhotoItem livePhoto;
  // 合同协议
  private CreditPhotoItem contractPhoto;

  // 负责人身份证PhotoUploader
  private PhotoUploader certificateUploader;
  // 店面实景PhotoUploader
  private PhotoUploader liveUploader;
  // 合同协议PhotoUploader
  private PhotoUploader contractUploader;

  @Override
  public void onCreateContent(Bundle savedInstanceState) {
    super.onCreateContent(savedInstanceState);
    try {
      // The stored value is cast to String and parsed, and any exception thrown while reading,
      // casting or parsing it leaves userId at 0.
      userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
    } catch (Exception e) {
      userId = 0L;
    }
    orderDto = (DistSaleOrderDto) (getIntent().getSerializableExtra("orderDtoKey"));
    // Without an order the screen closes before initViews runs, so the view and uploader fields
    // are never assigned.
    if (orderDto == null) {
      finish();
    } else {
      initViews();
    }
  }

  /**
   * 初始化界面
   */
  private void initViews() {
    salesCodeText = (TextView) findViewById(R.id.fx_bill_sales_code);
    creditStatusText = (TextView) findViewById(R.id.fx_bill_credit_status);
    customerManagerText = (TextView) findViewById(R.id.fx_bill_customer_manager);
    createTimeText = (TextView) findViewById(R.id.fx_bill_sales_create_time);
    regionText = (TextView) findViewById(R.id.fx_bill_region);
    cityText = (TextView) findViewById(R.id.fx_bill_city);
    salesStoreText = (TextView) findViewById(R.id.fx_bill_sales_store);
    supportStoreText = (TextView) findViewById(R.id.fx_bill_support_store);
    receptionText = (TextView) findViewById(R.id.fx_bill_reception);
    rejectText = (TextView) findViewById(R.id.fx_bill_reject);
    certificatePhoto = (CreditPhotoItem) findViewById(R.id.order_customer_certificate);
    livePhoto = (CreditPhotoItem) findViewById(R.id.order_customer_live);
    contractPhoto = (CreditPhotoItem) findViewById(R.id.order_customer_contract);
    confirmButton = (TextView) findViewById(R.id.fx_finance_confirm_button);
    confirmButton.setOnClickListener(this);
    findViewById(R.id.distribute_title_left_btn).setOnClickListener(this);
    // 初始化图片上传工具
    if (orderDto.personCardImgList == null) {
      certificateUploader =
          PhotoUploader.newInstance(12,
              this, this, certificatePhoto.photoGrid, 10, null, null);
    } else {
      certificateImgs = new ArrayList<UploadImgModel>(orderDto.personCardImgList);
      certificateUploader =
          PhotoUploader.newInstance(12,
              this, this, certificatePhoto.photoGrid, 10, null, buildImageGridBean(orderDto.personCardImgList));
    }
    // Same setup for the second category, with tag 13.
    if (orderDto.localSiteImgList == null) {
      liveUploader =
          PhotoUploader.newInstance(13, this, this,
              livePhoto.photoGrid, 10, null, null);
    } else {
      liveImgs = new ArrayList<UploadImgModel>(orderDto.localSiteImgList);
      liveUploader =
          PhotoUploader.newInstance(13, this, this,
              livePhoto.photoGrid, 10, null, buildImageGridBean(orderDto.localSiteImgList));
    }
    // Same setup for the third category, with tag 14.
    if (orderDto.contractImgList == null) {
      contractUploader =
          PhotoUploader.newInstance(14, this, this,
              contractPhoto.photoGrid, 10, null, null);
    } else {
      contractImgs = new ArrayList<UploadImgModel>(orderDto.contractImgList);
      contractUploader =
          PhotoUploader.newInstance(14, this, this,
              contractPhoto.photoGrid, 10, null, buildImageGridBean(orderDto.contractImgList));
    }
    salesCodeText.setText(orderDto.orderNo);
    creditStatusText.setText(orderDto.orderStatusName);
    customerManagerText.setText(orderDto.managerName);
    createTimeText.setText(orderDto.createTime);
    regionText.setText(orderDto.regionName);
    cityText.setText(orderDto.cityName);
    salesStoreText.setText(orderDto.deptName);
    supportStoreText.setText(orderDto.deptName);
    receptionText.setText(orderDto.managerName);
    // A null or empty rejection remark shows the placeholder string instead.
    rejectText.setText(TextUtils.isEmpty(orderDto.approveFailRemark) ? getString(R.string.fx_no_reject_alert)
        : orderDto.approveFailRemark);
  }

  /**
   * 上传图片
   */
  private void uploadImgs(ArrayList<UploadImgModel> images) {
    // A null list is sent as an empty one, so the request never carries null images.
    if (images == null)
      images = new ArrayList<UploadImgModel>();
    UploadImgsRequest request = new UploadImgsRequest();
    request.userId = userId;
    request.uploadImgs = images;
    // Tag 1416 is used as both the request id and the Pair key, and onSuccess handles the reply
    // under case 1416.
    go(1416, new Pair(1416, request),
        true, R.string.loading, false, false);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results that carry data are routed. If neither extra parses, type stays -1 and the
    // default branch ignores the result.
    if (data != null) {
      int type = -1;
      try {
        // The type arrives as a string extra under one of two keys. Integer.parseInt throws on a
        // missing (null) extra, which moves control on to the second key.
        type =
            Integer.parseInt(data.getStringExtra("vehicle_inventory_detail_type"));
      } catch (Exception e) {
        try {
          type =
              Integer.parseInt(data.getStringExtra("preview_item_image_type"));
        } catch (Exception e1) {
        }
      }
      // Hands the result to the uploader that was created with the same tag in initViews.
      switch (type) {
        case 12:
          certificateUploader.handleActivityResult(requestCode, resultCode, data);
          break;
        case 13:
          liveUploader.handleActivityResult(requestCode, resultCode, data);
          break;
        case 14:
          contractUploader.handleActivityResult(requestCode, resultCode, data);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public int getContentViewID() {
    return R.layout.fx_activity_order_info_upload;
  }

  /**
   * 构建UploadImgModel
   */
  private ArrayList<UploadImgModel> buildImgModels(int type, List<ListImageGridBean.ImgList> imgList) {
    // Each entry with a non-empty imageUrl becomes a model stamped with the given type and with
    // the order's id and did. Entries with empty URLs are dropped, so three items with one blank
    // URL yield two models.
    ArrayList<UploadImgModel> models = new ArrayList<UploadImgModel>();
    UploadImgModel model;
    for (ListImageGridBean.ImgList image : imgList) {
      model = new UploadImgModel();
      if (!TextUtils.isEmpty(image.imageUrl)) {
        model.type = type;
        model.orderId = orderDto.id;
        model.imgUrl = image.imageUrl;
        model.did = orderDto.did;
        models.add(model);
      }
    }
    return models;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 返回
      case R.id.distribute_title_left_btn:
        onBackPressed();
        break;
      // 提交
      case R.id.fx_finance_confirm_button:
        // The three categories are checked in order, and only the first empty one is reported. A
        // null list, meaning nothing was picked or preloaded, counts as empty.
        if (certificateImgs == null || certificateImgs.isEmpty()) {
          ToastUtil2.show(getApplicationContext(), getString(R.string.fx_upload_certificate_alert));
        } else if (liveImgs == null || liveImgs.isEmpty()) {
          ToastUtil2.show(getApplicationContext(), getString(R.string.fx_upload_live_alert));
        } else if (contractImgs == null || contractImgs.isEmpty()) {
          ToastUtil2.show(getApplicationContext(), getString(R.string.fx_upload_contract_alert));
        } else {
          // Images are merged in category order (tag 12, then 13, then 14), followed by any
          // special-approval images from the order, which have no grid on this screen.
          final ArrayList<UploadImgModel> imgs = new ArrayList<UploadImgModel>();
          imgs.addAll(certificateImgs);
          imgs.addAll(liveImgs);
          imgs.addAll(contractImgs);
          // 特殊审批图片一并上传
          if (orderDto != null && orderDto.specialApprovalImgList != null
              && !orderDto.specialApprovalImgList.isEmpty()) {
            imgs.addAll(orderDto.specialApprovalImgList);
          }
          // Skips the dialog when the activity is already finishing.
          if (!isFinishing()) {
            confirmUpload(imgs);
          }
        }
        break;
    }
  }

  /**
   * 确认提交
   */
  private void confirmUpload(final ArrayList<UploadImgModel> images) {
    // Nothing is sent until the user confirms. Cancelling leaves the lists untouched, so the user
    // can submit again.
    ConfirmDialog.show(OrderInfoUploadActivity.this, getString(R.string.fx_order_info_upload),
        getString(R.string.fx_confirm_info_upload), new ConfirmDialogListener() {
          @Override
          public void onCancel(View view) {
          }

          @Override
          public void onConfirm(View view) {
            uploadImgs(images);
            // Logs the analytics event once uploadImgs has started the request.
            MobclickAgent.onEvent(OrderInfoUploadActivity.this.getApplicationContext(), "FX_ORDER_INFO_UPLOAD");
          }
        });
  }

  @Override
  public void onImagesChanged(int type, List<ListImageGridBean.ImgList> imgList) {
    // Each change replaces that category's whole list rather than appending to it, so the list
    // passed in becomes the category's full set. Unknown types are ignored.
    switch (type) {
      case 12:
        certificateImgs = buildImgModels(type, imgList);
        break;
      case 13:
        liveImgs = buildImgModels(type, imgList);
        break;
      case 14:
        contractImgs = buildImgModels(type, imgList);
        break;
    }
  }

  @Override
  public void onSuccess(Response response) {
    super.onSuccess(response);
    // The response tag is parsed as an int to find which request it answers.
    switch (Integer.parseInt(response.getTag().toString())) {
      // 上传图片
      case 1416:
        UploadImgsResolver resolver = (UploadImgsResolver) response.getData();
        // A null resolver is ignored. A status above 0 returns result 23 to the caller and closes
        // the screen, and any other status shows the server's msg.
        if (resolver != null) {
          if (resolver.status > 0) {
            // 上传图片成功，返回结果成功
            setResult(23);
            finish();
          } else {
            ToastUtil2.show(getApplicationContext(), resolver.msg);
          }
        }
        break;
    }
  }

  /**
   * 将 List<UploadImgModel> 转成
   * List<com.norsalor.views.listimagegrid.model.ListImageGridBean.ImgList>
   */
  private List<ListImageGridBean.ImgList> toImgListItems(List<UploadImgModel> datas) {
    List<ListImageGridBean.ImgList> imgListItems = new ArrayList<ListImageGridBean.ImgList>();
    for (UploadImgModel model : datas) {
      // ImgList is an inner class, so an enclosing ListImageGridBean is created just to build each
      // item.
      ListImageGridBean.ImgList item = new ListImageGridBean().new ImgList();
      // Each item is marked with image type 1 and keeps only the URL.
      item.imageType = 1;
      item.imageUrl = model.imgUrl;
      imgListItems.add(item);
    }
    return imgListItems;
  }

  /**
   * 构建ListImageGridBean
   */
  private ListImageGridBean buildImageGridBean(List<UploadImgModel> datas) {
    ListImageGridBean listImageGridBean = null;
    // Null or empty input gives null, the same value initViews passes when the order has no
    // images. Otherwise the grid is built with the delete button hidden and typeId 15.
    if (datas != null && !datas.isEmpty()) {
      listImageGridBean = new ListImageGridBean();
      listImageGridBean.isShowDelBtn = false;
      listImageGridBean.typeId = 15;
      listImageGridBean.imageList = toImgListItems(datas);
    }
    return listImageGridBean;
  }
}
