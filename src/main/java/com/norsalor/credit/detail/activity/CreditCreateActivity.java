/*
 * Drives a form screen for creating or editing a distributor's credit application: it shows
 * distributor and guarantor fields, collects grouped photos, and sends the form as a save or a
 * submit. In create mode it fetches the distributor's details by id; in edit mode it fills the
 * form from a CreditDetailBean passed in the intent; in both it loads the list of credit levels.
 * Each photo group is identified by an integer image type from 1 to 10, with front/back pairs 1/2,
 * 3/4 and 7/8. A picked photo is compressed and uploaded, and its returned URL is placed into that
 * group's grid and mirrored into a member list through setPhotoList. buildCreditRequest later
 * reads those lists and the text fields and grades the request as complete, savable but
 * incomplete, or blocked, and server replies are routed by request tag through onSuccess.
 */
package com.norsalor.credit.detail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.App;
import com.app.callback.ResponseCallback;
import com.app.endpoints.ApiUrls;
import com.app.util.AesCipher;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.SignUtil;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragmentActivity;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryErrorHelper;
import com.app.inventory.detail.http.upload.UpLoadParseBean;
import com.app.inventory.detail.http.upload.UpLoadRequest;
import com.app.inventory.detail.http.upload.UploadBeanResult;
import com.app.view.BottomListDialog;
import com.app.view.SelectDialog;
import com.app.widget.CustomDialog;
import com.app.widget.UploadProgressDialog;
import com.norsalor.credit.detail.http.ImgDto;
import com.norsalor.credit.detail.http.detail.CreditDetailBean;
import com.norsalor.credit.detail.http.handle.CreditHandleRequest;
import com.norsalor.credit.detail.http.handle.CreditHandleResolver;
import com.norsalor.credit.detail.http.rank.CreditRankGetBean;
import com.norsalor.credit.detail.http.rank.CreditRankGetRequest;
import com.norsalor.credit.detail.http.rank.CreditRankGetResolver;
import com.norsalor.credit.detail.util.DateUtil;
import com.norsalor.credit.detail.view.CreditAddressItem;
import com.norsalor.credit.detail.view.CreditBaseItem;
import com.norsalor.credit.detail.view.CreditBaseItemWithArrow;
import com.norsalor.credit.detail.view.CreditPhotoItem;
import com.norsalor.credit.detail.view.CreditTitle;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.manage.distributorlist.activity.EditDistributorActivity;
import com.norsalor.manage.distributorlist.bean.DistributorBasicInfoBean;
import com.norsalor.manage.distributorlist.http.DistributorDetailRequest;
import com.norsalor.manage.distributorlist.http.DistributorDetailResolver;
import com.norsalor.location.AppConfig;
import com.norsalor.views.ChoiceDialog;
import com.norsalor.views.DateChooseDialog;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.PromptDialog;
import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.norsalor.views.listimagegrid.SalesPreviewPhotoActivity;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.basemodule.app.image.CompressCallback;
import com.ixberel.basemodule.app.image.ImageCompressor;
import com.ixberel.basemodule.app.upload.UploadTask;
import com.ixberel.takephoto.picker.PhotoPicker;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新增/编辑 信用申请
 *
 */
public class CreditCreateActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds the running upload so that the progress dialog's cancel button or the delayed
     * dismissal can cancel it; cancelUpload resets it to null.
     */
    private UploadTask uploadTask;

    /**
     * One progress dialog reused for every compress and upload; back and outside touches are
     * disabled, and its button calls cancelUpload.
     */
    private UploadProgressDialog loadingDialog;

    /**
     * Slot index in the two-photo business licence grid (types 3 and 4) where the next uploaded
     * photo goes after a deletion; -1 means append. Written by setImageType, read by getImageType.
     */
    private int licenseImageType = -1;

    /**
     * Slot index in the two-photo contact ID grid (types 1 and 2) for the next upload after a
     * deletion; -1 means append.
     */
    private int contactImageType = -1;

    /**
     * Pending slot index for the guarantor ID grid, types 7 and 8, handled the same way as the
     * other two slot fields.
     */
    private int houseImageType = -1;

    /**
     * 是否是编辑状态
     */
    private boolean isInEdit;

    /**
     * Operator id sent as operatorId in each credit request and as userId in the rank request;
     * parsed from the stored "userId" string, with 1 as the fallback when reading or parsing
     * fails.
     */
    private long userId;

    private String userName;

    /**
     * Distributor id from the intent, -1 when absent; a positive value triggers the distributor
     * detail request in create mode, and the value is copied into each credit request.
     */
    private long distId;

    /**
     * Credit application id, 0 when the intent has none; copied into each credit request.
     */
    private long creditId;

    private DistributeTitleLayout titleLayout;

    // 分销商名称
    private CreditBaseItem distributorName;

    // 分销商性质 个人或组织
    private CreditBaseItem distributorTypeItem;

    // 所属城市 公司性质时显示
    private CreditBaseItem belongsCity;

    // 分销商地址 公司性质时显示
    private CreditAddressItem distributorAddress;

    // 分销商电话号码 公司性质时显示
    private CreditBaseItem distributorNumber;

    // 公司性质时显示
    private CreditBaseItem licenseCode;

    // 公司性质时显示
    private CreditPhotoItem licensePhoto;

    private CreditTitle contactTitle;

    private CreditBaseItem principalName;

    private CreditBaseItem principalNumber;

    private CreditBaseItem certificateCode;

    private CreditBaseItem certificateFrom;

    private CreditBaseItem certificateTo;

    private CreditPhotoItem certificatePhoto;

    private CreditPhotoItem financingPhoto;

    //担保人姓名
    private CreditBaseItem underwriterName;

    //担保人联系电话
    private CreditBaseItem underwriterTel;

    //担保人证件号码
    private CreditBaseItem underwriterIdCard;

    private CreditBaseItem underwriterIdStartDate;

    private CreditBaseItem underwriterIdEndDate;

    //担保人身份证
    private CreditPhotoItem underwriterCertificatePhoto;

    //担保人职务
    private CreditBaseItem underwriterTitle;

    //担保人在职年限
    private CreditBaseItem underwriterWorkingYears;

    //担保人单位
    private CreditBaseItem underwriterCompany;

    //担保人单位电话
    private CreditBaseItem underwriterCompanyTel;

    //担保人社保/公积金缴纳证明
    private CreditPhotoItem socialInsurancePhoto;

    //经营场地性质
    private CreditBaseItemWithArrow siteTypeItem;

    //经营场地证明 自有: 产权证或购房证明  租赁: 租赁合同 (证明)
    private CreditPhotoItem locationPhoto;

    //第一联系人 房产证证明 
    private CreditBaseItemWithArrow houseBelongsItem;

    //亲属关系 姓名 电话 单位
    private CreditBaseItem relationshipItem;
    private CreditBaseItem relativeNameItem;
    private CreditBaseItem relativeTelItem;
    private CreditBaseItem relativeCompanyItem;
    private CreditPhotoItem housePhoto;

    private CreditBaseItemWithArrow appliedRankItem;

    private Button submitButton;

    private Button saveButton;

    private LinearLayout companyInfoLayout;

    private LinearLayout relativeLayout;

    private ScrollView scrollView;

    private LinearLayout locationLayout;

    private LinearLayout houseCertificateLayout;

    /**
     * Parallel lists filled from the rank response: the name and the id at one index describe the
     * same credit level, so both rank listeners read the same index from each.
     */
    ArrayList<String> rankNameList;

    ArrayList<Integer> rankIdList;

    /**
     * Rank names as an array; null until a rank response with entries arrives, and onClick uses
     * that null check to choose between showing the picker and re-requesting the ranks.
     */
    private String[] rankNames = null;

    /**
     * Chosen credit level id; -1 means none chosen, which makes buildCreditRequest block the
     * request. Set by either rank picker or restored from the edit data once ranks arrive.
     */
    private Integer creditApplyLevelId = -1;
    private String creditApplyLevelStr;

    /**
     * 1 for a personal distributor, 2 for an organization; only 2 adds the business licence photos
     * to the request, with their two-photo requirement.
     */
    private int distributorType = 1;

    /**
     * Built on the first rank click and reused afterwards, so a later rank response does not
     * change the items it shows.
     */
    private SelectDialog rankDialog;

    /**
     * Bottom-list rank picker rebuilt with each rank response and wired to rankSelectListener.
     */
    private BottomListDialog rankPicker;

    // 0:未选择 1:个人 2:亲属
    private int houseType;

    /**
     * Business site kind: 0 when unselected (see resetLocationType), otherwise the 1-based option
     * index from the site type dialog or the value from the edit data.
     */
    private int locationType;

    private int creditStatus = -1;

    /**
     * Per-group copies of the grid entries, written only by setPhotoList and read by
     * buildCreditRequest; entries with an empty imageUrl, such as add tiles, are dropped when the
     * request is built.
     */
    private ArrayList<ListImageGridBean.ImgList> institutionalLicensePhotos;

    private ArrayList<ListImageGridBean.ImgList> contactIdCardPhotos;

    private ArrayList<ListImageGridBean.ImgList> deedPhotos;

    private ArrayList<ListImageGridBean.ImgList> housePhotos;

    private ArrayList<ListImageGridBean.ImgList> sponsorCertificatePhotos;

    private ArrayList<ListImageGridBean.ImgList> socialInsurancePhotos;

    private ArrayList<ListImageGridBean.ImgList> financingImages;

    /**
     * Saved application passed in for edit mode; also read when ranks arrive, to restore the
     * previously chosen level.
     */
    private CreditDetailBean creditDetail;

    /**
     * Most recent prompt dialog, used both for the front/back photo prompt and for the submit
     * confirmation; the confirmation's listener dismisses it through this field.
     */
    private PromptDialog photoDialog;

    /**
     * From the intent, default true; false hides the save button in edit mode and changes the edit
     * submit action code from 3 to 4.
     */
    private boolean showSaveBtn;

    //0: 保存 1: 提交
    private int submitMode = 0;

    /**
     * BottomListDialog passes a 1-based index here: personal is 1 and relative is 2, the same
     * values houseType uses elsewhere.
     */
    private BottomListDialog.OptionListener houseBelongsListener = new BottomListDialog.OptionListener() {

        @Override
        public void onOptionSelected(int idx, String val) {
            showHouseBelongs(idx, val);
        }
    };

    private BottomListDialog.OptionListener siteTypeListener = new BottomListDialog.OptionListener() {
        @Override
        public void onOptionSelected(int idx, String val) {
            showSiteType(idx, val);
        }
    };

    /**
     * Subtracts one to turn the 1-based option index into a position in rankIdList and
     * rankNameList; e.g. picking the first option gives idx 1 and reads entry 0 of both lists.
     */
    private BottomListDialog.OptionListener rankSelectListener = new BottomListDialog.OptionListener() {
        @Override
        public void onOptionSelected(int idx, String val) {
            creditApplyLevelId = rankIdList.get(idx - 1);
            creditApplyLevelStr = rankNameList.get(idx - 1);
            appliedRankItem.setDetailText(val);
        }
    };

    /**
     * Reads the launch mode before initView, because initView chooses between filling from
     * creditDetail and an empty setup based on isInEdit. The distributor and rank requests
     * complete later, and their results are applied in onSuccess. The rank request goes out only
     * after the user id has been read, since it carries userId.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        if (getIntent() != null) {
            isInEdit = getIntent().getBooleanExtra("isInEdit", false);
            distId = getIntent().getLongExtra("distIDKey", -1);
            creditId = getIntent().getLongExtra("creditID", 0);
            creditStatus = getIntent().getIntExtra("creditStatus", -1);
            showSaveBtn = getIntent().getBooleanExtra("showSaveBtn", true);
            if (!isInEdit) {
                if (distId > 0) {
                    requestDistributorDetail(distId);
                }
            } else {
                creditDetail = (CreditDetailBean) getIntent().getSerializableExtra("editRequest");
            }
        }
        try {
            // The stored id is read as a string and parsed; a missing or non-numeric value throws,
            // and the catch then uses id 1 and an empty name.
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
            userName = (String) SharePreferenceUtil.getAttributeByKey(this, "userName", 0);
        } catch (Exception e) {
            userId = 1L;
            userName = "";
        }
        initView();
        initLoadingDialog();
        requestCreditRank();
    }

    /**
     * Cancels the task only if it is not already cancelled, then drops the reference so the next
     * upload starts with a fresh task; exceptions are only logged.
     */
    private void cancelUpload() {
        try {
            if (uploadTask != null) {
                if (!uploadTask.isCancelled()) {
                    uploadTask.cancel(true);
                }
                uploadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLoadingDialog() {
        try {
            loadingDialog = new UploadProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setButtonText(getString(R.string.activityindex_cancel));
            loadingDialog.setMessage("");
            loadingDialog.setCallback(new UploadProgressDialog.CancelListener() {
                @Override
                public void onCancel(View view) {
                    cancelUpload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defers the work by 250 ms on a Handler created on the calling thread; when it runs, it hides
     * the dialog if it is still showing and the activity is not finishing, then cancels and clears
     * uploadTask. Upload finish, upload error and compression failure all lead here.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isFinishing() && (loadingDialog.isShowing())) {
                            loadingDialog.dismiss();
                        }
                        cancelUpload();
                    }
                }, 250);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds progress down to a multiple of ten for the message, capped at 99; the 100% text is
     * set only in UploadCallback.onSuccess. Example: 57 shows 50%, and 99 or more shows 99%. Below
     * 10 the message is left as it was, which is the 0% text set when compression starts. The
     * dialog is shown if hidden.
     */
    private void updateUploadProgress(long progress) {
        try {
            if (loadingDialog != null) {
                if (progress >= 99) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "99%");
                } else if (progress >= 90) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "90%");
                } else if (progress >= 80) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "80%");
                } else if (progress >= 70) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "70%");
                } else if (progress >= 60) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "60%");
                } else if (progress >= 50) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "50%");
                } else if (progress >= 40) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "40%");
                } else if (progress >= 30) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "30%");
                } else if (progress >= 20) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "20%");
                } else if (progress >= 10) {
                    loadingDialog.setMessage(getString(R.string.upload_file_progress) + "10%");
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when compression starts; unlike updateUploadProgress it does not show the dialog while
     * the activity is finishing.
     */
    private void showLoadingMessage(String msg) {
        try {
            if (loadingDialog != null) {
                loadingDialog.setMessage(msg);
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求分销商信息
     */
    private void requestDistributorDetail(long distId) {
        // The tag 1087 is both the request code and the Pair's first value; onSuccess switches on
        // that tag to read a DistributorDetailResolver.
        Integer requestTag = 1087;
        DistributorDetailRequest request = new DistributorDetailRequest();
        request.distributorId = distId;
        go(1087, new Pair(requestTag, request), true, R.string.loading, false, false);
    }

    /**
     * Listeners are attached after bindViews because every view field is null until then. The edit
     * branch relies on creditDetail having been read in onCreateContent, while the create branch
     * sets up empty photo grids and returns both selectors to their unselected state.
     */
    private void initView() {
        bindViews();
        appliedRankItem.setOnClickListener(this);
        houseBelongsItem.setOnClickListener(this);
        siteTypeItem.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleLayout.setClickListener(this);

        //有效期控制 起始日期 与截至日期
        underwriterIdStartDate.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(underwriterIdStartDate);
            }
        });
        underwriterIdEndDate.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(underwriterIdEndDate);
            }
        });

        saveButton.setVisibility(View.VISIBLE);

        if (isInEdit) {
            fillEditData(creditDetail);
            titleLayout.titleView.setText(getString(R.string.fx_credit_apply_4_edit));
            if (!showSaveBtn) {
                saveButton.setVisibility(View.GONE);
            }
        } else {
            titleLayout.titleView.setText(getString(R.string.fx_credit_new_apply));
            initEmptyPhotoItems();
            resetHouseType();
            resetLocationType();
        }
        scrollView.smoothScrollTo(0, 20);
    }

    /**
     * Copies the saved application into the form. checkBaseInfo runs first to show the distributor
     * fields; if one is missing, a dialog offers to edit the distributor and closes this screen
     * either way. Each photo list goes through setupPhotoItem, which also stores it in the
     * matching member list, so saving again without changes resends the same URLs.
     */
    private void fillEditData(CreditDetailBean editData) {
        DistributorBasicInfoBean baseInfo = editData.infoDto;
        if (!checkBaseInfo(baseInfo)) {
            showIncompleteInfoDialog(baseInfo);
        }

        // 分销商性质
        try {
            // Parses the string form of the type and falls back to personal (1) on failure;
            // checkBaseInfo has already set distributorType the same way.
            distributorType = Integer.parseInt(baseInfo.type + "");
        } catch (Exception e) {
            distributorType = 1;
        }

        // 租赁 | 融资授信级别认定表
        ListImageGridBean editTable = toImageGridBean(editData.financingLeaseLevelTable);
        setupPhotoItem(10, financingPhoto, editTable, false, 0);

        // 担保人姓名
        underwriterName.setDetailText(editData.guarantorName);

        // 联系方式
        underwriterTel.setDetailText(editData.guarantorTel);

        // 担保人身份证号
        underwriterIdCard.setDetailText(editData.guarantorIdCard);

        // 有效期控制
        underwriterIdStartDate.setDetailText(DateUtil.format(editData.guarantorIdStartDate));
        underwriterIdEndDate.setDetailText(DateUtil.format(editData.guarantorIdEndDate));

        // 担保人身份证
        ListImageGridBean certPhotos = toImageGridBean(editData.sponsorCertificatePositive);
        setupPhotoItem(7, underwriterCertificatePhoto, certPhotos, true, 8);

        // 担保人单位
        underwriterCompany.setDetailText(editData.guarantorWorkUnit);

        // 担保人职务
        underwriterTitle.setDetailText(editData.guarantorPosition);

        //  担保人在职年限
        if (editData.guarantorJobYear.intValue() > 0) {
            // Only a positive year count is shown. With 0 the field stays empty, and
            // buildCreditRequest then reads -1 for it and marks the request incomplete.
            underwriterWorkingYears.setDetailText(editData.guarantorJobYear + "");
        }

        // 担保人单位电话
        underwriterCompanyTel.setDetailText(editData.guarantorCompanyTel);

        // 担保人社保/公积金缴纳证明
        ListImageGridBean socialSecurity = toImageGridBean(editData.guarantorSocialSecurityOrProvidentFundPaymentCertificate);
        setupPhotoItem(9, socialInsurancePhoto, socialSecurity, false, 0);

        // 个人 / 组织
        if (baseInfo.type.longValue() == 1L) {
            // Type 1 is personal and hides the company block. Any other type shows it, fills the
            // city from the stored department name, and loads the two-slot licence grid (types 3
            // and 4).
            distributorTypeItem.setDetailText(getString(R.string.fx_credit_personal));
            companyInfoLayout.setVisibility(View.GONE);
        } else {
            distributorTypeItem.setDetailText(getString(R.string.fx_credit_organization));
            companyInfoLayout.setVisibility(View.VISIBLE);
            belongsCity.setDetailText((String) SharePreferenceUtil.getAttributeByKey(context, "deptName", 0));
            setupPhotoItem(3, licensePhoto, toImageGridBean(editData.institutionalBusinessLicense), true, 4);
        }

        // 联系人身份证
        setupPhotoItem(1, certificatePhoto, toImageGridBean(editData.contactIdCardPositive), true, 2);

        // 经营场地性质
        locationType = editData.locationType;

        // 自有租赁证明
        ListImageGridBean deed = toImageGridBean(editData.deed);
        setupPhotoItem(6, locationPhoto, deed, false, 0);

        // A locationType of 0 means no site type was chosen, so the selector goes back to its
        // prompt and the proof area is hidden; otherwise the saved label is shown.
        if (editData.locationType.intValue() == 0) {
            resetLocationType();
        } else {
            siteTypeItem.setDetailText(editData.locationTypeStr);
        }

        houseType = editData.houseType;

        // 房产证
        ListImageGridBean houseDeed = toImageGridBean(editData.houseDeed);
        setupPhotoItem(5, housePhoto, houseDeed, false, 0);

        // houseType 1 is the contact's own property and 2 a relative's, which reveals and fills
        // the relative fields; any other value resets the selector and hides the house certificate
        // area.
        if (editData.houseType.intValue() == 1) {
            // 个人
            houseBelongsItem.setDetailText(getString(R.string.personal));
            relativeLayout.setVisibility(View.GONE);
        } else if (editData.houseType.intValue() == 2) {
            houseBelongsItem.setDetailText(getString(R.string.fx_credit_relative));
            relativeLayout.setVisibility(View.VISIBLE);

            //关系
            relationshipItem.setDetailText(editData.relationship);
            //姓名
            relativeNameItem.setDetailText(editData.relationName);
            //电话
            relativeTelItem.setDetailText(editData.relationTel);
            //单位
            relativeCompanyItem.setDetailText(editData.relationWorkSpace);

        } else {
            resetHouseType();
        }
        scrollView.smoothScrollTo(0, 20);
    }

    /**
     * Wraps the converted images in a grid bean without an add tile; setupPhotoItem appends one
     * when there is room.
     */
    private ListImageGridBean toImageGridBean(List<ImgDto> imgs) {
        ListImageGridBean bean = new ListImageGridBean();
        bean.imageList = toImgList(imgs);
        return bean;
    }

    /**
     * Each converted entry is a remote image (imageType 1) holding only its URL. ImgList is an
     * inner class, so a throwaway ListImageGridBean is needed to create each one.
     */
    private ArrayList<ListImageGridBean.ImgList> toImgList(List<ImgDto> imgs) {
        ArrayList<ListImageGridBean.ImgList> list = new ArrayList<>();
        for (ImgDto dto : imgs) {
            ListImageGridBean tempList = new ListImageGridBean();
            ListImageGridBean.ImgList ret = tempList.new ImgList();
            ret.imageType = 1;
            ret.imageUrl = dto.url;
            list.add(ret);
        }
        return list;
    }

    /**
     * Fills the distributor section and also reports whether it is complete. For an organization
     * (type 2) it returns false at the first missing address, phone or licence code, before the
     * contact fields are filled. The contact checks are nested, so filling stops at the first gap:
     * with an empty principalTel, the name and principal are shown but the ID number and dates
     * stay blank, and the result is false.
     */
    private boolean checkBaseInfo(DistributorBasicInfoBean baseInfo) {
        boolean completed = true;

        distributorType = Integer.parseInt(baseInfo.type + "");

        if (baseInfo.type.longValue() == 2L) {
            companyInfoLayout.setVisibility(View.VISIBLE);
            belongsCity.setDetailText((String) SharePreferenceUtil.getAttributeByKey(context, "deptName", 0));

            if (TextUtils.isEmpty(baseInfo.address)) {
                return false;
            }
            distributorAddress.setDetailText(baseInfo.address);

            if (TextUtils.isEmpty(baseInfo.organizationTel)) {
                return false;
            }
            distributorNumber.setDetailText(baseInfo.organizationTel);

            // 营业执照代码
            if (TextUtils.isEmpty(baseInfo.license)) {
                return false;
            }
            licenseCode.setDetailText(baseInfo.license);
        } else {
            companyInfoLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(baseInfo.name)) {
            completed = false;
        } else {
            distributorName.setDetailText(baseInfo.name);

            // Any type other than 1 is labelled as an organization here.
            distributorTypeItem.setDetailText(baseInfo.type.longValue() == 1L ? getString(R.string.personal) : getString(R.string.organization));

            if (TextUtils.isEmpty(baseInfo.principal)) {
                completed = false;
            } else {
                principalName.setDetailText(baseInfo.principal);
                if (TextUtils.isEmpty(baseInfo.principalTel)) {
                    completed = false;
                } else {
                    principalNumber.setDetailText(baseInfo.principalTel);

                    if (TextUtils.isEmpty(baseInfo.principalIdCard)) {
                        completed = false;
                    } else {
                        certificateCode.setDetailText(baseInfo.principalIdCard);
                        if (TextUtils.isEmpty(baseInfo.idCardEffectiveDate)) {
                            completed = false;
                        } else {
                            certificateFrom.setDetailText(baseInfo.idCardEffectiveDate);
                            if (TextUtils.isEmpty(baseInfo.idCardInvalidDate)) {
                                completed = false;
                            } else {
                                certificateTo.setDetailText(baseInfo.idCardInvalidDate);
                            }
                        }
                    }
                }
            }
        }
        return completed;
    }

    /**
     * Each lookup is cast to its widget class, so a view in activity_credit_create_acitivity whose
     * class does not match fails here during startup.
     */
    private void bindViews() {
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title);
        distributorName = (CreditBaseItem) findViewById(R.id.distributor_name);
        distributorTypeItem = (CreditBaseItem) findViewById(R.id.distributor_type);
        belongsCity = (CreditBaseItem) findViewById(R.id.belongs_city);
        distributorAddress = (CreditAddressItem) findViewById(R.id.distributor_address);
        distributorNumber = (CreditBaseItem) findViewById(R.id.distributor_number);
        licenseCode = (CreditBaseItem) findViewById(R.id.license_code);
        licensePhoto = (CreditPhotoItem) findViewById(R.id.license_photo);
        contactTitle = (CreditTitle) findViewById(R.id.contact_title);
        principalName = (CreditBaseItem) findViewById(R.id.principal_name);
        principalNumber = (CreditBaseItem) findViewById(R.id.principal_number);
        certificateCode = (CreditBaseItem) findViewById(R.id.certificate_code);
        certificateFrom = (CreditBaseItem) findViewById(R.id.certificate_from);
        certificateTo = (CreditBaseItem) findViewById(R.id.certificate_to);
        certificatePhoto = (CreditPhotoItem) findViewById(R.id.certificate_photo);
        financingPhoto = (CreditPhotoItem) findViewById(R.id.financing_photo);

        underwriterName = (CreditBaseItem) findViewById(R.id.underwriter_name);
        underwriterTel = (CreditBaseItem) findViewById(R.id.underwriter_number);
        underwriterIdCard = (CreditBaseItem) findViewById(R.id.underwriter_certificate_code);
        underwriterIdStartDate = (CreditBaseItem) findViewById(R.id.underwriter_certificate_from);
        underwriterIdEndDate = (CreditBaseItem) findViewById(R.id.underwriter_certificate_to);
        underwriterCertificatePhoto = (CreditPhotoItem) findViewById(R.id.underwriter_certificate_photo);
        underwriterTitle = (CreditBaseItem) findViewById(R.id.underwriter_title);
        underwriterWorkingYears = (CreditBaseItem) findViewById(R.id.underwriter_working_time);
        underwriterCompany = (CreditBaseItem) findViewById(R.id.underwriter_company);
        underwriterCompanyTel = (CreditBaseItem) findViewById(R.id.underwriter_company_number);
        socialInsurancePhoto = (CreditPhotoItem) findViewById(R.id.social_insurance_photo);

        siteTypeItem = (CreditBaseItemWithArrow) findViewById(R.id.site_type);
        locationPhoto = (CreditPhotoItem) findViewById(R.id.location_photo);
        houseBelongsItem = (CreditBaseItemWithArrow) findViewById(R.id.house_belongs_name);
        relationshipItem = (CreditBaseItem) findViewById(R.id.relationship);
        relativeNameItem = (CreditBaseItem) findViewById(R.id.relative_name);
        relativeTelItem = (CreditBaseItem) findViewById(R.id.relative_number);
        relativeCompanyItem = (CreditBaseItem) findViewById(R.id.relative_company);
        housePhoto = (CreditPhotoItem) findViewById(R.id.house_certificate_photo);
        appliedRankItem = (CreditBaseItemWithArrow) findViewById(R.id.applied_rank);
        submitButton = (Button) findViewById(R.id.submit);
        saveButton = (Button) findViewById(R.id.save);
        companyInfoLayout = (LinearLayout) findViewById(R.id.company_info_layout);
        relativeLayout = (LinearLayout) findViewById(R.id.relative_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        houseCertificateLayout = (LinearLayout) findViewById(R.id.house_certificate_layout);
    }

    /**
     * Sets up the seven photo grids with only an add tile each. The front/back groups pass their
     * back type (2, 4, 8) so that the preview and the upload prompt can tell the back slot apart.
     */
    private void initEmptyPhotoItems() {
        setupPhotoItem(1, certificatePhoto, null, true, 2);
        setupPhotoItem(3, licensePhoto, null, true, 4);
        setupPhotoItem(7, underwriterCertificatePhoto, null, true, 8);
        setupPhotoItem(9, socialInsurancePhoto, null, false, 0);
        setupPhotoItem(10, financingPhoto, null, false, 0);
        setupPhotoItem(6, locationPhoto, null, false, 0);
        setupPhotoItem(5, housePhoto, null, false, 0);
    }

    /**
     * Configures one photo grid with two slots when hasBack and ten otherwise. Existing images are
     * first copied into the member list for imageType, then an add tile is appended when below the
     * limit: one saved ID photo gives [photo, add], two give no tile. Tapping an image opens the
     * preview for result 1990; tapping the add tile opens the picker for result 199, after a front
     * or back prompt for paired groups.
     */
    private void setupPhotoItem(final int imageType, CreditPhotoItem item, ListImageGridBean grid, final boolean hasBack, final int backType) {
        final int MAX_COUNT = hasBack ? 2 : 10;
        if (grid == null) {
            grid = new ListImageGridBean();
        } else if (grid.imageList != null && !grid.imageList.isEmpty()) {
            // 填充成员变量
            setPhotoList(imageType, grid.imageList);
        }

        if (grid.imageList == null) {
            grid.imageList = new ArrayList<>();
        }

        if (grid.imageList.isEmpty() || grid.imageList.size() < MAX_COUNT) {
            ListImageGridBean.ImgList addImage = grid.new ImgList();
            addImage.isAddImage = true;
            grid.imageList.add(addImage);
        }

        item.photoGrid.setAddClickable(true);

        item.photoGrid.setOnItemClickListener(new ListImageGridLayout.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, List<ListImageGridBean.ImgList> imgs, String id, boolean isDeletable) {
                Intent intent = new Intent();
                intent.setClass(CreditCreateActivity.this, SalesPreviewPhotoActivity.class);
                intent.putExtra("preview_photo_list", (Serializable) imgs);
                if (hasBack && (position == 1) && (backType > 0)) {
                    // The preview is given the back type only for slot 1 of a pair.
                    // onActivityResult reads an extra of the same name from the result to find the
                    // grid, and 2, 4 and 8 map to the same grids as 1, 3 and 7.
                    intent.putExtra("preview_item_image_type", "" + backType);
                } else {
                    intent.putExtra("preview_item_image_type", "" + imageType);
                }
                intent.putExtra("preview_index", position);
                intent.putExtra("is_show_delete_btn", isDeletable);
                startActivityForResult(intent, 1990);
            }
        });

        item.photoGrid.setOnAddClickListener(new ListImageGridLayout.OnAddClickListener() {

            @Override
            public void onAddClick(View addButton, String id, int position) {
                if (hasBack) {
                    // Position 0 is the front and any other position the back. The picker is
                    // started with the group's base type in both cases; base and back types map to
                    // one grid and one member list.
                    String message = (position == 0) ? getString(R.string.fx_credit_upload_front) : getString(R.string.fx_credit_upload_back);
                    photoDialog = new PromptDialog(context);
                    photoDialog.setTitleText(getString(R.string.fx_credit_upload_pics));
                    photoDialog.setMessageText(message);
                    photoDialog.setListener(new PromptDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel(View view) {
                        }

                        @Override
                        public void onConfirm(View view) {
                            // Request 199 is matched in onActivityResult, which reads the group
                            // type from the result's "vehicle_inventory_detail_type" extra.
                            PhotoPicker.start(CreditCreateActivity.this, imageType + "", true, 1, true, 199);
                        }
                    });
                    photoDialog.show();
                } else {
                    PhotoPicker.start(CreditCreateActivity.this, imageType + "", true, 1, true, 199);
                }
            }
        });

        item.photoGrid.gridView.setFocusable(false);

        item.photoGrid.setData(grid.imageList);

        // Focus moves to the outer layout after the grid view is made non-focusable, so the grid
        // does not keep it.
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_credit_create_acitivity;
    }

    /**
     * 获取信用级别
     */
    private void requestCreditRank() {
        // Sent with tag 1406 from onCreateContent, and again when the user taps the rank item
        // before any ranks have loaded.
        CreditRankGetRequest request = new CreditRankGetRequest();
        request.userId = userId;
        go(1406, new Pair(1406, request), true, R.string.loading, false, false);
    }

    /**
     * Handles the rank, house owner and site type selectors, save, submit, and the title back
     * button. A new BottomListDialog is created on each click but used only by the two option
     * lists.
     */
    @Override
    public void onClick(View view) {
        // 有下拉框的监听
        BottomListDialog dialog = new BottomListDialog(this);

        switch (view.getId()) {
            case R.id.applied_rank:
                // Without loaded ranks it tells the user none are available and asks again.
                // Otherwise the cached SelectDialog shows the names, and its position indexes
                // rankIdList directly (0-based, unlike rankSelectListener).
                if (rankNames == null || rankNames.length < 0) {
                    ConfirmDialog.show(this, "", getString(R.string.fx_now_no_credit_rank_get), "确定", false, null);
                    requestCreditRank();
                } else {
                    if (rankDialog == null) {
                        rankDialog = new SelectDialog(this, (ArrayList<String>) new ArrayList(Arrays.asList(rankNames)), 1, new ResponseCallback() {
                            @Override
                            public void onResponse(int position, String success, ArrayList<String> data, int count) {
                                creditApplyLevelId = rankIdList.get(position);
                                creditApplyLevelStr = rankNameList.get(position);
                                appliedRankItem.setDetailText(success);
                            }
                        });
                    }
                    if (!isFinishing()) {
                        rankDialog.show();
                    }
                }
                break;
            case R.id.house_belongs_name:
                dialog.setItems(new String[]{getString(R.string.fx_credit_personal), getString(R.string.fx_credit_relative)});
                dialog.setListener(houseBelongsListener);
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            case R.id.site_type:
                dialog.setItems(new String[]{getString(R.string.fx_credit_site_by_own), getString(R.string.fx_credit_site_by_rent)});
                dialog.setListener(siteTypeListener);
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            // Save and submit differ by action code, request tag and whether a confirmation is
            // asked: new save sends action 0 on tag 1405 at once, edit save sends 2 on 1404 at
            // once, edit submit sends 3 (or 4 when the save button is hidden) on 1404 after
            // confirming, and new submit sends 1 on 1405 after confirming.
            case R.id.save:
                //保存
                submitMode = 0;
                if (isInEdit) {
                    saveCredit(buildCreditRequest(), false, 2);
                    break;
                }
                submitCredit(buildCreditRequest(), false, 0);
                break;
            case R.id.submit:
                submitMode = 1;
                if (isInEdit) {
                    if (showSaveBtn) {
                        saveCredit(buildCreditRequest(), true, 3);
                    } else {
                        saveCredit(buildCreditRequest(), true, 4);
                    }
                    break;
                }
                //提交审核
                submitCredit(buildCreditRequest(), true, 1);
                break;
            case R.id.distribute_title_left_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The edit flag here selects the analytics event and whether checkAndSubmit asks for
     * confirmation; the request goes out on tag 1405.
     */
    private void submitCredit(CreditHandleRequest request, boolean edit, int status) {
        request.action = status;
        if (edit) {
            MobclickAgent.onEvent(getApplicationContext(), "FX_CREDIT_APPLICATION_EDIT_SUBMIT");
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "FX_CREDIT_APPLICATION_CREATE_SAVE");
        }
        checkAndSubmit(1405, request, edit);
    }

    /**
     * Same flow as submitCredit, but the request goes out on tag 1404.
     */
    private void saveCredit(CreditHandleRequest request, boolean edit, int status) {
        request.action = status;
        if (edit) {
            MobclickAgent.onEvent(getApplicationContext(), "FX_CREDIT_APPLICATION_EDIT_SUBMIT");
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "FX_CREDIT_APPLICATION_EDIT_SAVE");
        }
        checkAndSubmit(1404, request, edit);
    }

    /**
     * A blocked request (canSubmit 1) only shows its notSubmitMsg and sends nothing. Otherwise,
     * when edit is true the user confirms first, with a message chosen by whether the request is
     * incomplete (2) or complete (0); when false it is sent at once. If showing the dialog throws,
     * the exception is swallowed and nothing is sent.
     */
    private void checkAndSubmit(final int requestCode, final CreditHandleRequest request, boolean edit) {
        //canSubmit 0:可保存/提交 1:不可提交 2:可保存不可提交
        if (request.canSubmit == 1) {
            ConfirmDialog.show(this, "", request.notSubmitMsg, "确定", false, null);
        } else {
            String message = request.canSubmit == 2 ? getString(R.string.fx_credit_submit_incompleted) : getString(R.string.fx_credit_submit_completed);
            if (edit) {
                photoDialog = new PromptDialog(context);
                photoDialog.setTitleText(getString(R.string.fx_submit));
                photoDialog.setMessageText(message);
                photoDialog.setListener(new PromptDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View view) {
                        photoDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(View view) {
                        sendCreditRequest(requestCode, request);
                        photoDialog.dismiss();
                    }
                });
                try {
                    photoDialog.show();
                } catch (Exception e) {
                }
            } else {
                sendCreditRequest(requestCode, request);
            }
        }
    }

    /**
     * The request code is also the Pair's tag, which lets onSuccess tell a 1404 reply from a 1405
     * reply.
     */
    private void sendCreditRequest(int requestCode, CreditHandleRequest request) {
        go(requestCode, new Pair(requestCode, request), true, R.string.loading, false, false);
    }

    /**
     * Any choice shows the house certificate area; index 1 (personal) hides the relative fields
     * and 2 shows them, and houseType takes the index as is.
     */
    private void showHouseBelongs(int index, String text) {
        houseCertificateLayout.setVisibility(View.VISIBLE);
        houseType = index;
        houseBelongsItem.setDetailText(text);
        relativeLayout.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reveals the site proof area and stores the 1-based index as locationType, so after a choice
     * it is above 0.
     */
    private void showSiteType(int index, String text) {
        locationLayout.setVisibility(View.VISIBLE);
        locationType = index;
        siteTypeItem.setDetailText(text);
    }

    /**
     * resultCode is not checked; any result with data is processed. Request 199 carries picked
     * image paths for the group named in the result, and 1990 carries the preview's remaining list
     * plus the deleted indexes. A missing or non-numeric type leaves -1, which compressAndUpload
     * and handlePreviewResult both ignore.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 199) {
            int imageType = -1;
            try {
                imageType = Integer.parseInt(data.getStringExtra("vehicle_inventory_detail_type"));
            } catch (Exception e) {
            }
            ArrayList<String> imagePathList = data.getStringArrayListExtra("select_image_list");

            compressAndUpload(imagePathList, imageType);
        } else if (requestCode == 1990) {
            List<ListImageGridBean.ImgList> requestData = (List<ListImageGridBean.ImgList>) data.getSerializableExtra("preview_photo_list");
            ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("sales_delete_list_index");
            int imageType = -1;
            try {
                imageType = Integer.parseInt(data.getStringExtra("preview_item_image_type"));
            } catch (Exception e) {
            }
            handlePreviewResult(imageType, requestData, deleteIndex);
        }
    }

    /**
     * Maps the type to its grid and limit: 2 for pairs, 10 otherwise, with case 5 keeping the
     * default. Only the first deleted index is passed on, and it matters only in two-slot grids,
     * where it picks the slot for the new add tile.
     */
    private void handlePreviewResult(int imageType, List<ListImageGridBean.ImgList> requestData, List<Integer> deleteIndex) {
        int maxCount = 10;
        CreditPhotoItem item;

        switch (imageType) {
            case 1:
            case 2:
                item = certificatePhoto;
                maxCount = 2;
                break;
            case 3:
            case 4:
                item = licensePhoto;
                maxCount = 2;
                break;
            case 5:
                item = housePhoto;
                break;
            case 6:
                maxCount = 10;
                item = locationPhoto;
                break;
            case 7:
            case 8:
                item = underwriterCertificatePhoto;
                maxCount = 2;
                break;
            case 9:
                item = socialInsurancePhoto;
                maxCount = 10;
                break;
            case 10:
                maxCount = 10;
                item = financingPhoto;
                break;
            default:
                return;
        }

        int index = (deleteIndex != null && !deleteIndex.isEmpty()) ? deleteIndex.get(0) : -1;

        refreshPhotoLayout(imageType, item.photoGrid, requestData, maxCount, index);
    }

    /**
     * Rebuilds a grid from the preview's list. When below the limit an add tile is added: in a
     * two-slot grid with a deleted index it goes into that slot and setImageType remembers the
     * index, otherwise at the end. Example: deleting the front of a contact ID pair leaves [back];
     * the tile goes in at 0, giving [add, back], and contactImageType becomes 0. A null or empty
     * list becomes a single add tile, and the list, tile included, is stored by setPhotoList.
     */
    private void refreshPhotoLayout(int imageType, ListImageGridLayout layout, List<ListImageGridBean.ImgList> imageList, int maxCount, int delIndex) {
        try {
            if (imageList != null && imageList.size() > 0) {
                if (imageList.size() < maxCount) {
                    ListImageGridBean baseBean = new ListImageGridBean();
                    ListImageGridBean.ImgList data = baseBean.new ImgList();
                    data.imageType = 1;
                    data.isAddImage = true;
                    data.imageUrl = "";
                    data.localImagePath = "";
                    if ((maxCount == 2) && (delIndex >= 0)) {
                        imageList.add(delIndex, data);
                        setImageType(imageType, delIndex);
                    } else {
                        imageList.add(data);
                    }
                }
            } else {
                imageList = new ArrayList<ListImageGridBean.ImgList>();
                ListImageGridBean baseBean = new ListImageGridBean();
                ListImageGridBean.ImgList data = baseBean.new ImgList();
                data.imageType = 1;
                data.isAddImage = true;
                data.imageUrl = "";
                data.localImagePath = "";
                imageList.add(data);
            }
            layout.clearData();
            layout.setData(imageList);

            setPhotoList(imageType, imageList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a negative type, a null list or an empty list. Compression uses the stored
     * user id string and the two watermark drawables; ImageProcessCallback then starts the upload
     * with the compressed paths.
     */
    private void compressAndUpload(ArrayList<String> files, int imageType) {
        if ((imageType >= 0) && (files != null) && !files.isEmpty()) {
            String userId = (String) SharePreferenceUtil.getAttributeByKey(getApplicationContext(), "userId", 0);

            ImageCompressor.create(getApplicationContext(), files, R.drawable.water_mark_big, R.drawable.water_mark_small, true)
                    .compress(userId, new ImageProcessCallback(imageType, files));
        }
    }

    /**
     * Converts grid entries to request images, skipping any without a URL, such as add tiles. In a
     * list of exactly two, index 1 takes backType when backType is positive, and other entries
     * take imageType. With base 1 and back 2: [front, back] gives types 1 and 2, [add, back] gives
     * only the back typed 2, and [front, add] gives only the front typed 1.
     */
    private List<ImgDto> buildImgDtos(int imageType, List<ListImageGridBean.ImgList> imgs, int backType) {
        List<ImgDto> contactPhotos = new ArrayList<>();
        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                if (!TextUtils.isEmpty(imgs.get(i).imageUrl)) {
                    ImgDto data = new ImgDto();
                    if ((imgs.size() == 2) && (i == 1) && (backType > 0)) {
                        data.imgType = backType;
                    } else {
                        data.imgType = imageType;
                    }
                    data.url = imgs.get(i).imageUrl;
                    contactPhotos.add(data);
                }
            }
        }
        return contactPhotos;
    }

    //canSubmit 0:可保存/提交 1:不可提交 2:可保存不可提交
    private CreditHandleRequest buildCreditRequest() {
        // Starts as complete (0). Each missing guarantor, site or house item lowers it to 2, and
        // the checks for licence, contact ID, financing table, a single guarantor ID photo and
        // credit level set 1 with a message. All the 2 checks run before any 1 check, so a blocked
        // result is never lowered back to 2; when several 1 checks fail, the last one's message is
        // kept. Missing photo groups are sent as null.
        CreditHandleRequest request = new CreditHandleRequest();
        request.canSubmit = 0;

        request.operatorId = userId;
        request.operatorName = userName;
        request.distId = distId;
        request.creditId = creditId;

        // 担保人身份证
        request.sponsorCertificatePositive = buildImgDtos(7, sponsorCertificatePhotos, 8);
        // No guarantor ID photos only marks the request incomplete; exactly one photo is caught
        // further down and blocks it.
        if (isListEmpty(request.sponsorCertificatePositive)) {
            request.canSubmit = 2;
            request.sponsorCertificatePositive = null;
        }

        // 担保人姓名
        if (TextUtils.isEmpty(underwriterName.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.guarantorName = underwriterName.getDetailText();
        }

        // 担保人联系电话
        if (TextUtils.isEmpty(underwriterTel.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.guarantorTel = underwriterTel.getDetailText();
        }

        // 担保人身份证号码
        if (TextUtils.isEmpty(underwriterIdCard.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.guarantorIdCard = underwriterIdCard.getDetailText();
        }

        // 担保人有效开始期限
        String startDate = underwriterIdStartDate.getDetailText();
        // A null result from DateUtil.parse counts as a missing date and marks the request
        // incomplete.
        Date guarantorIdStartDate = DateUtil.parse(startDate);
        if (guarantorIdStartDate == null) {
            request.canSubmit = 2;
        } else {
            request.guarantorIdStartDate = guarantorIdStartDate;
        }

        // 担保人有效截至期限
        String endDate = underwriterIdEndDate.getDetailText();
        Date guarantorIdEndDate = DateUtil.parse(endDate);
        if (guarantorIdEndDate == null) {
            request.canSubmit = 2;
        } else {
            request.guarantorIdEndDate = guarantorIdEndDate;
        }

        // 担保人单位
        if (TextUtils.isEmpty(underwriterCompany.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.guarantorWorkUnit = underwriterCompany.getDetailText();
        }

        // 担保人职务
        if (TextUtils.isEmpty(underwriterTitle.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.guarantorPosition = underwriterTitle.getDetailText();
        }

        // 担保人职务
        if (TextUtils.isEmpty(underwriterTitle.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.guarantorPosition = underwriterTitle.getDetailText();
        }

        // 担保人在职年限
        int guarantorJobYear = -1;
        // Blank or non-numeric text leaves -1 and marks the request incomplete; 0 and above are
        // accepted.
        try {
            guarantorJobYear = Integer.parseInt(underwriterWorkingYears.getDetailText());
        } catch (Exception e) {
        }
        if (guarantorJobYear < 0) {
            request.canSubmit = 2;
        } else {
            request.guarantorJobYear = guarantorJobYear;
        }

        // 担保人单位电话
        if (TextUtils.isEmpty(underwriterCompanyTel.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.guarantorCompanyTel = underwriterCompanyTel.getDetailText();
        }

        // 担保人社保/公积金
        request.guarantorSocialSecurityOrProvidentFundPaymentCertificate = buildImgDtos(9, socialInsurancePhotos, -1);
        if (isListEmpty(request.guarantorSocialSecurityOrProvidentFundPaymentCertificate)) {
            request.canSubmit = 2;
            request.guarantorSocialSecurityOrProvidentFundPaymentCertificate = null;
        }

        // 经营场地性质
        if (locationType < 0) {
            request.canSubmit = 2;
        } else {
            request.locationType = locationType;
        }

        // 经营场地性质文字
        if (TextUtils.isEmpty(siteTypeItem.getDetailText())) {
            request.canSubmit = 2;
        } else {
            request.locationTypeStr = siteTypeItem.getDetailText();
        }

        // 经营场地证明  自有:所有权证明或购房证明  租赁:租赁证明（查看合同）
        request.deed = buildImgDtos(6, deedPhotos, -1);
        // Entries without a URL were dropped, so a grid holding only its add tile gives an empty
        // list here and marks the request incomplete.
        if ((request.deed == null) || request.deed.isEmpty()) {
            request.canSubmit = 2;
            request.deed = null;
        }

        // 房产证持有人关系
        if (houseType < 0) {
            request.canSubmit = 2;
        } else {
            request.houseType = houseType;
        }

        // 亲属关系
        if (houseType == 2) {
            // 关系
            if (TextUtils.isEmpty(relationshipItem.getDetailText())) {
                // The four relative fields are checked only when the house belongs to a relative
                // (houseType 2).
                request.canSubmit = 2;
            } else {
                request.relationship = relationshipItem.getDetailText();
            }
            // 姓名
            if (TextUtils.isEmpty(relativeNameItem.getDetailText())) {
                request.canSubmit = 2;
            } else {
                request.relationName = relativeNameItem.getDetailText();
            }
            // 电话
            if (TextUtils.isEmpty(relativeTelItem.getDetailText())) {
                request.canSubmit = 2;
            } else {
                request.relationTel = relativeTelItem.getDetailText();
            }
            // 单位
            if (TextUtils.isEmpty(relativeCompanyItem.getDetailText())) {
                request.canSubmit = 2;
            } else {
                request.relationWorkSpace = relativeCompanyItem.getDetailText();
            }
        }

        // 房产证
        if ((housePhotos != null) && !housePhotos.isEmpty()) {
            // This check is on the stored grid list, which may still hold an add tile; the URLs
            // themselves are filtered by buildImgDtos.
            request.houseDeed = buildImgDtos(5, housePhotos, -1);
        } else {
            request.canSubmit = 2;
        }

        // 公司性质时 才有该内容
        if (distributorType == 2) {
            // Organizations need both licence sides: fewer than two images with URLs blocks the
            // request.
            request.institutionalBusinessLicense = buildImgDtos(3, institutionalLicensePhotos, 4);
            if ((request.institutionalBusinessLicense == null) || (request.institutionalBusinessLicense.size() < 2)) {
                request.canSubmit = 1;
                request.notSubmitMsg = getString(R.string.fx_credit_incomplete_license);
                request.institutionalBusinessLicense = null;
            }
        }
        // 联系人 两张
        request.contactIdCardPositive = buildImgDtos(1, contactIdCardPhotos, 2);
        // Both contact ID sides are required whatever the distributor type.
        if ((request.contactIdCardPositive == null) || (request.contactIdCardPositive.size() < 2)) {
            request.canSubmit = 1;
            request.notSubmitMsg = getString(R.string.fx_credit_incomplete_certificate);
            request.contactIdCardPositive = null;
        }

        // 租赁级别认定表
        request.financingLeaseLevelTable = buildImgDtos(10, financingImages, -1);
        if (isListEmpty(request.financingLeaseLevelTable)) {
            request.canSubmit = 1;
            request.notSubmitMsg = getString(R.string.fx_credit_incomplete_financing);
            request.financingLeaseLevelTable = null;
        }

        // 担保人身份证
        if ((request.sponsorCertificatePositive != null) && (request.sponsorCertificatePositive.size() == 1)) {
            // Reached only with a non-null list, so this catches exactly one guarantor ID side;
            // zero sides were already turned into null and an incomplete mark above.
            request.canSubmit = 1;
            request.notSubmitMsg = getString(R.string.fx_credit_upload_complete_underwriter);
            request.sponsorCertificatePositive = null;
        }

        // 申请信用级别
        if (creditApplyLevelId < 0) {
            // Until a level is chosen or restored, creditApplyLevelId stays -1 and the request is
            // blocked.
            request.canSubmit = 1;
            request.notSubmitMsg = getString(R.string.fx_credit_no_credit_rank);
        } else {
            request.creditApplyLevelId = creditApplyLevelId;
            request.creditApplyLevelStr = creditApplyLevelStr;
        }

        return request;
    }

    @Override
    public void onSuccess(Response response) {
        // Handles replies by tag. For 1087, a positive status with distributor data fills the form
        // through checkBaseInfo and offers the edit dialog if it is incomplete; otherwise the
        // message is shown. 1404 and 1405 close the screen with a result on success or show the
        // message, and 1406 loads the rank lists.
        super.onSuccess(response);
        // The tag is parsed from its string form, so it must be the integer placed first in the
        // Pair.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1087:
                DistributorDetailResolver detail = (DistributorDetailResolver) response.getData();
                if (detail.status > 0) {
                    if (detail.re != null) {
                        if (!checkBaseInfo(detail.re)) {
                            showIncompleteInfoDialog(detail.re);
                        }
                    } else {
                        ToastUtil2.show(this, detail.msg);
                    }
                } else {
                    ToastUtil2.show(this, detail.msg);
                }
                break;
            case 1405:
            case 1404:
                CreditHandleResolver resolver = (CreditHandleResolver) response.getData();
                if (resolver != null) {
                    // A result counts as success only when status is positive and re is non-zero.
                    // The location report type is 7 for tag 1405 and 8 for tag 1404. The caller receives
                    // result code 85.
                    if (resolver.status > 0 && (resolver.re.longValue() != 0L)) {
                        if (Integer.parseInt(response.getTag().toString()) == 1405) {
                            AppConfig.getInstance().reportLocation(7, resolver.re);
                        } else {
                            AppConfig.getInstance().reportLocation(8, resolver.re);
                        }
                        Intent intent = new Intent();
                        // submitMode tells the caller whether the user pressed save (0) or submit
                        // (1).
                        intent.putExtra("request_code_4_credit_key", submitMode);
                        setResult(85, intent);
                        finish();
                    } else {
                        ToastUtil2.show(getApplicationContext(), resolver.msg);
                    }
                }
                break;
            case 1406:
                CreditRankGetResolver rankResolver = (CreditRankGetResolver) response.getData();
                if (rankResolver != null) {
                    if (rankResolver.status > 0) {
                        // An empty rank list leaves rankNames null, so tapping the rank item keeps
                        // re-requesting.
                        if (rankResolver.re != null && !rankResolver.re.isEmpty()) {
                            rankNameList = new ArrayList<>();
                            rankIdList = new ArrayList<>();
                            for (CreditRankGetBean bean : rankResolver.re) {
                                rankNameList.add(bean.creditLevelName);
                                rankIdList.add(bean.creditLevel);
                            }

                            //回显
                            if (creditDetail != null
                                    && creditDetail.creditApplyLevelId != null) {
                                // The edit data's level is restored only if the loaded ranks still
                                // contain its id; otherwise creditApplyLevelId stays -1 and the
                                // user must pick again.
                                if (rankIdList.contains(creditDetail.creditApplyLevelId)) {
                                    if (rankIdList.indexOf(creditDetail.creditApplyLevelId) >= 0) {
                                        creditApplyLevelId = creditDetail.creditApplyLevelId;
                                        creditApplyLevelStr = creditDetail.creditApplyLevelStr;
                                        appliedRankItem.setDetailText(creditDetail.creditApplyLevelStr);
                                    }
                                }
                            }
                            // Setting rankNames switches onClick from re-requesting to showing the
                            // SelectDialog.
                            rankPicker = new BottomListDialog(this);
                            String[] names = new String[rankNameList.size()];
                            rankNameList.toArray(names);
                            rankNames = names;
                            rankPicker.setItems(names);
                            rankPicker.setListener(rankSelectListener);
                        }
                    } else {
                        ToastUtil2.show(getApplicationContext(), rankResolver.msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showIncompleteInfoDialog(final DistributorBasicInfoBean baseInfo) {
        try {
            // Either button finishes this screen; confirm first opens EditDistributorActivity with
            // the distributor's id and data. If showing the dialog throws, the exception is
            // ignored and the screen stays open.
            ConfirmDialog.show(this, getString(R.string.fx_credit_incomplete_base_info),
                    getString(R.string.fx_credit_incomplete_base_info_msg), "确定", "取消", false, new ChoiceDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            openEditDistributor(baseInfo);
                            finish();
                        }

                        @Override
                        public void onCancel(View view) {
                            finish();
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void openEditDistributor(DistributorBasicInfoBean baseInfo) {
        Intent intent = new Intent(this, EditDistributorActivity.class);
        intent.putExtra("distributor_id", baseInfo.id);
        intent.putExtra("distributorInfo", baseInfo);
        startActivity(intent);
    }

    /**
     * Sends the files through UploadTask to the credit upload URL. The request carries only a
     * temporary key, the text after the last slash of the first path (e.g. /a/b/x.jpg gives
     * x.jpg), so the list must not be empty. The request JSON is encrypted with AesCipher and
     * signed by SignUtil with the stored UUID, both for the header map and for the URL that
     * buildPostRequest builds. The new task replaces uploadTask without cancelling an earlier one.
     */
    private void uploadFile(final List<String> files, int imageType) {
        Map<String, String> headAll = new HashMap<>();
        UpLoadRequest request = new UpLoadRequest();

        String fileName = files.get(0);
        String tempKey = fileName.substring(fileName.lastIndexOf("/") + 1);
        request.tempKey = tempKey;

        String r = JSON.toJSONString(request);
        String q_result = AesCipher.encrypt(r);
        headAll.put("q", q_result);
        headAll.put("c", "800");
        headAll.put("v", "102");
        String u_result = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(),
                "UUID", 0);
        headAll.put("u", u_result);
        headAll.put("s", SignUtil.buildSign(AesCipher.encrypt(r), u_result));

        uploadTask = new UploadTask(buildPostRequest(ApiUrls.getAndroidCreditUploadUrl(), request), headAll,
                files, new UploadCallback(imageType, files));
        uploadTask.execute();
    }

    /**
     * Serialises the request to JSON, encrypts it, and appends it, with the fixed pairs, the
     * stored UUID and a signature, as a form-encoded query right after the URL text. No separator
     * is added, so the pairs start directly after the text of url. A null request omits only the
     * encrypted pair.
     */
    public HttpPost buildPostRequest(String url, Object request) {
        String content = JSON.toJSONString(request);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if (request != null) {
            String result = AesCipher.encrypt(content);
            nvps.add(new BasicNameValuePair("q", result));
        }
        nvps.add(new BasicNameValuePair("c", "800"));
        nvps.add(new BasicNameValuePair("v", "102"));
        String packageUuid = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(),
                "UUID", 0);
        nvps.add(new BasicNameValuePair("u", packageUuid));
        nvps.add(new BasicNameValuePair("s", SignUtil.buildSign(AesCipher.encrypt(content), packageUuid)));
        return new HttpPost(url + URLEncodedUtils.format(nvps, "UTF-8"));
    }

    /**
     * Uses the same type-to-grid mapping as handlePreviewResult; delIndex is the slot recorded
     * after a deletion in a two-slot grid, or -1.
     */
    private void updatePhotoItem(List<String> files, int imageType, List<UpLoadParseBean> resultBeans, int delIndex) {
        int maxCount = 10;
        CreditPhotoItem item;
        switch (imageType) {
            case 1:
            case 2:
                item = certificatePhoto;
                maxCount = 2;
                break;
            case 3:
            case 4:
                item = licensePhoto;
                maxCount = 2;
                break;
            case 5:
                maxCount = 10;
                item = housePhoto;
                break;
            case 6:
                maxCount = 10;
                item = locationPhoto;
                break;
            case 7:
            case 8:
                maxCount = 2;
                item = underwriterCertificatePhoto;
                break;
            case 9:
                maxCount = 10;
                item = socialInsurancePhoto;
                break;
            case 10:
                maxCount = 10;
                item = financingPhoto;
                break;
            default:
                return;
        }

        updatePhotoLayout(files, resultBeans, maxCount, item.photoGrid, imageType, delIndex);
    }

    /**
     * Inserts one uploaded photo into a grid. It removes the first add tile from the adapter's own
     * list, copies the rest, and adds the first file with the first returned URL if below the
     * limit: at delIndex for a two-slot grid with a recorded slot, else at the end. Continuing the
     * contact ID example, [add, back] with delIndex 0 becomes [front, back], which is full, so no
     * tile follows. If the adapter list is empty, only an add tile is shown.
     */
    private void updatePhotoLayout(List<String> files, List<UpLoadParseBean> resultBeans, int maxCount, ListImageGridLayout layout, int imageType, int delIndex) {
        ListImageGridLayout.ImageGridAdapter adapter = layout.getAdapter();
        if (adapter != null) {
            List<ListImageGridBean.ImgList> dataList = adapter.getData();
            List<ListImageGridBean.ImgList> newList = new ArrayList<>();

            if (dataList != null && dataList.size() > 0) {
                Iterator<ListImageGridBean.ImgList> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    ListImageGridBean.ImgList data = iterator.next();
                    if (data.isAddImage) {
                        // The loop stops right after the removal, so the iterator is not advanced
                        // over the changed list.
                        dataList.remove(data);
                        break;
                    }
                }

                if (dataList.size() > 0) {
                    newList.addAll(dataList);
                }

                if (newList.size() < maxCount) {
                    ListImageGridBean baseBean = new ListImageGridBean();
                    ListImageGridBean.ImgList addBean = baseBean.new ImgList();
                    addBean.localImagePath = files.get(0);
                    addBean.imageUrl = resultBeans.get(0).getImgUrl();
                    addBean.isAddImage = false;
                    addBean.imageType = 0;
                    if ((maxCount == 2) && (delIndex >= 0)) {
                        newList.add(delIndex, addBean);
                    } else {
                        newList.add(addBean);
                    }
                }
                // 重新填充进变量
                setPhotoList(imageType, newList);

                if (newList.size() < maxCount) {
                    ListImageGridBean baseBean = new ListImageGridBean();
                    ListImageGridBean.ImgList addBean = baseBean.new ImgList();
                    addBean.localImagePath = "";
                    addBean.imageUrl = "";
                    addBean.isAddImage = true;
                    addBean.imageType = 0;
                    newList.add(addBean);
                }
            } else {
                ListImageGridBean baseBean = new ListImageGridBean();
                ListImageGridBean.ImgList addBean = baseBean.new ImgList();
                addBean.localImagePath = "";
                addBean.imageUrl = "";
                addBean.isAddImage = true;
                addBean.imageType = 0;
                newList.add(addBean);
            }
            layout.clearData();
            layout.setData(newList);
        }
    }

    // 提交数据前存储数据
    private void setPhotoList(int imageType, List<ListImageGridBean.ImgList> imgList) {
        // Replaces the contents of the member list for the type's group, creating it on first use;
        // front and back types share one list. addAll copies references, so the grid and the
        // member list share the same ImgList objects. Unknown types are ignored.
        switch (imageType) {
            // 图片地址 联系人身份证(正面 反面)
            case 1:
            case 2:
                if (contactIdCardPhotos == null) {
                    contactIdCardPhotos = new ArrayList<>();
                } else {
                    contactIdCardPhotos.clear();
                }
                contactIdCardPhotos.addAll(imgList);
                break;
            //营业执照 (正面 反面)
            case 3:
            case 4:
                if (institutionalLicensePhotos == null) {
                    institutionalLicensePhotos = new ArrayList<>();
                } else {
                    institutionalLicensePhotos.clear();
                }
                institutionalLicensePhotos.addAll(imgList);
                break;
            //房产证
            case 5:
                if (housePhotos == null) {
                    housePhotos = new ArrayList<>();
                } else {
                    housePhotos.clear();
                }
                housePhotos.addAll(imgList);
                break;
            //经营场所证明 自有:房产证/购房合同 租赁:租赁合同
            case 6:
                if (deedPhotos == null) {
                    deedPhotos = new ArrayList<>();
                } else {
                    deedPhotos.clear();
                }
                deedPhotos.addAll(imgList);
                break;
            // 担保人身份证
            case 7:
            case 8:
                if (sponsorCertificatePhotos == null) {
                    sponsorCertificatePhotos = new ArrayList<>();
                } else {
                    sponsorCertificatePhotos.clear();
                }
                sponsorCertificatePhotos.addAll(imgList);
                break;
            //担保人社保/公积金缴纳证明
            case 9:
                if (socialInsurancePhotos == null) {
                    socialInsurancePhotos = new ArrayList<>();
                } else {
                    socialInsurancePhotos.clear();
                }
                socialInsurancePhotos.addAll(imgList);
                break;
            // 租赁级别认定表
            case 10:
                if (financingImages == null) {
                    financingImages = new ArrayList<>();
                } else {
                    financingImages.clear();
                }
                financingImages.addAll(imgList);
                break;
            default:
                break;
        }
    }

    /**
     * 上传失败时 展示确认框让用户决定重试还是取消
     */
    private void showUploadConfirm(final int imageType, final List<String> files, final List<UpLoadParseBean> resultBeans) {
        // The dialog cannot be cancelled by back or outside touch. OK re-uploads the same
        // already-compressed files for the same type, and the pending slot index is still set,
        // because it is reset only after a successful upload.
        try {
            final CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(getApplicationContext().getString(R.string.version_title));
            builder.setMessage(getApplicationContext().getString(R.string.vehicle_inventory_once_upload));
            builder.setGravity2(Gravity.CENTER_HORIZONTAL);
            builder.setPositiveButton(getString(R.string.activityindex_sure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadFile(files, imageType);
                }
            });
            builder.setNegativeButton(getString(R.string.activityindex_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            CustomDialog customDialog = builder.create();
            customDialog.setCancelable(false);
            if (!isFinishing()) {
                customDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the group type and the compressed file paths of one upload into the result handling;
     * progress updates the dialog, and onFinish schedules its dismissal.
     */
    private class UploadCallback implements com.ixberel.basemodule.app.upload.UploadCallback {

        private List<UpLoadParseBean> resultBeans;

        private int imageType;

        private List<String> filePaths;

        public UploadCallback(int imageType, List<String> filePaths) {
            this.imageType = imageType;
            this.filePaths = filePaths;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long process) {
            updateUploadProgress(process);
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(String data) {
            if (!StringUtil.isEmpty(data)) {
                try {
                    UploadBeanResult bean = JSONObject.parseObject(data, UploadBeanResult.class);
                    if (bean.getContent() != null) {
                        // Only status 1001 inside the content counts as success. The dialog then
                        // shows 100%, the first returned URL goes into the grid at the slot from
                        // getImageType, and the slot is cleared so the next upload appends. Empty
                        // data, missing content, another status or a parse error only show the
                        // failure toast.
                        if (bean.getContent().status == 1001) {
                            if (loadingDialog != null) {
                                loadingDialog.setMessage(getString(R.string.upload_file_progress) + "100%");
                            }
                            ToastUtil2.show(getApplicationContext(), R.string.up_load_file_sucess);
                            resultBeans = bean.getContent().re;
                            if ((resultBeans != null) && (resultBeans.size() > 0)) {
                                updatePhotoItem(filePaths, imageType, resultBeans, getImageType(imageType));
                                setImageType(imageType, -1);
                            }
                        } else {
                            //上传失败
                            ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
                        }
                    } else {
                        ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
                }
            } else {
                ToastUtil2.show(getApplicationContext(), R.string.up_load_file_failed);
            }
        }

        @Override
        public void onError(int error) {
            // Dismisses the progress dialog, shows the error through VehicleInventoryErrorHelper,
            // and offers a retry of the same upload.
            dismissLoadingDialog();
            VehicleInventoryErrorHelper.showError(CreditCreateActivity.this, error);
            showUploadConfirm(imageType, filePaths, resultBeans);
        }
    }

    /**
     * First stage of an upload: shows 0% while compressing, then uploads the compressed files. On
     * failure only the dialog is dismissed, with no message shown.
     */
    private class ImageProcessCallback implements CompressCallback {

        private int imageType;

        private List<String> filePaths;

        public ImageProcessCallback(int imageType, List<String> filePaths) {
            this.imageType = imageType;
            this.filePaths = filePaths;
        }

        @Override
        public void onStart() {
            showLoadingMessage(getString(R.string.upload_file_progress) + "0%");
        }

        @Override
        public void onSuccess(List<String> files) {
            if ((files != null) && !files.isEmpty()) {
                uploadFile(files, imageType);
                // The scan broadcast names the first path originally picked, not the compressed
                // output.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePaths.get(0)))));
            }
        }

        @Override
        public void onFailure(int error) {
            dismissLoadingDialog();
        }
    }

    /*
     * 选择时间
     * */
    private void showDatePicker(final CreditBaseItem item) {
        // The dialog's month is 0-based, so one is added, and the text is written without zero
        // padding: month index 2 and day 5 give year-3-5. DateUtil.parse must accept that form for
        // buildCreditRequest and validateDateRange to see the date.
        DateChooseDialog dateChooseDialog = new DateChooseDialog(this, new DateChooseDialog.DateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                item.setDetailText(year + "-" + (month+1) + "-" + day);

                validateDateRange(item);
            }
        }, getString(R.string.date_choose_text), getString(R.string.confirm_text), getString(R.string.cancel_text));
        if (!isFinishing()) {
            dateChooseDialog.show();
        }
    }

    /*
     * 验证日期范围
     * */
    private void validateDateRange(CreditBaseItem item) {
        // Runs after either date is set. When both parse and the start is not before the end, the
        // item just changed is cleared, so equal dates are rejected as well.
        Date start = DateUtil.parse(underwriterIdStartDate.getDetailText());
        Date end = DateUtil.parse(underwriterIdEndDate.getDetailText());
        if ((start != null) && (end != null) && (start.compareTo(end) >= 0)) {
            ToastUtil2.show(context, "结束日期必须大于开始日期");
            item.setDetailText("");
        }
    }

    private void resetHouseType() {
        // 0 is the unselected value; the relative fields and the house certificate area stay
        // hidden until a choice is made.
        houseType = 0;
        relativeLayout.setVisibility(View.GONE);
        houseCertificateLayout.setVisibility(View.GONE);
        houseBelongsItem.setDetailText("请选择");
    }

    private void resetLocationType() {
        // Resets to the unselected value 0 and hides the site proof area until a site type is
        // chosen.
        locationType = 0;
        siteTypeItem.setDetailText("请选择");
        locationLayout.setVisibility(View.GONE);
    }

    private void setImageType(int imageType, int delIndex) {
        // Stores the pending slot for a two-slot group: types 1/2 use contactImageType, 3/4
        // licenseImageType and 7/8 houseImageType, while other types store nothing. Passing -1
        // clears it.
        switch (imageType) {
            case 1:
            case 2:
                contactImageType = delIndex;
                break;
            case 3:
            case 4:
                licenseImageType = delIndex;
                break;
            case 7:
            case 8:
                houseImageType = delIndex;
                break;
            default:
                break;
        }
    }

    private int getImageType(int imageType) {
        // Returns the slot stored by setImageType, or -1 for groups without one, which makes
        // updatePhotoLayout append.
        int type = -1;
        switch (imageType) {
            case 1:
            case 2:
                type = contactImageType;
                break;
            case 3:
            case 4:
                type = licenseImageType;
                break;
            case 7:
            case 8:
                type = houseImageType;
                break;
            default:
                break;
        }
        return type;
    }

    private boolean isListEmpty(List<?> list) {
        return ((list == null) || list.isEmpty()) ? true : false;
    }
    
    @Override
    protected void onDestroy() {
        // Releases the shared ImageCompressor instance when one exists, after the base class's own
        // teardown.
        super.onDestroy();
        if (ImageCompressor.getInstance() != null) {
            ImageCompressor.getInstance().release();
        }
    }
}
