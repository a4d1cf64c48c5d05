/*
 * Shows the detail of one credit application: the credit id arrives as the intent extra
 * "creditID", a detail request tagged 1402 is sent, and onSuccess stores the returned bean and
 * fills the screen from it. The application status decides which result rows and which edit button
 * label are shown, so updateButtonsByStatus runs before bindDetail, which fills those rows only
 * when they are visible. The stored bean and the showSaveButton flag link the response to onClick,
 * which opens CreditCreateActivity with request code 85. A result of 85 from that screen is passed
 * up to this screen's caller, and this screen then finishes.
 */
package com.norsalor.credit.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.norsalor.credit.detail.http.ImgDto;
import com.norsalor.credit.detail.http.detail.CreditDetailBean;
import com.norsalor.credit.detail.http.detail.CreditDetailRequest;
import com.norsalor.credit.detail.http.detail.CreditDetailResolver;
import com.norsalor.credit.detail.util.DateUtil;
import com.norsalor.credit.detail.view.CreditAddressItem;
import com.norsalor.credit.detail.view.CreditBaseItem;
import com.norsalor.credit.detail.view.CreditPhotoItem;
import com.norsalor.credit.detail.view.CreditTitle;
import com.norsalor.imagepicker.AmountFormatter;
import com.norsalor.manage.distributorlist.bean.DistributorBasicInfoBean;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.norsalor.views.listimagegrid.SalesPreviewPhotoActivity;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One activity acts as the click listener for both the title bar and the edit button, so every
 * click arrives in onClick and is routed by view id.
 */
public class CreditDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The order matters: creditId must be read before requestDetail sends it, and initViews must
     * run before any response is bound, because bindDetail and updateButtonsByStatus write to the
     * view fields that initViews assigns.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        if (null != getIntent()) {
            // If the extra is absent the id becomes -1; if there is no intent at all it keeps the
            // field default of 0.
            creditId = getIntent().getLongExtra("creditID", -1);
        }
        initViews();
        requestDetail();
    }

    /**
     * Every row is looked up here. All later binding dereferences these fields without checks, so
     * each id must exist in the content layout.
     */
    private void initViews() {
        financingPhoto = (CreditPhotoItem) findViewById(R.id.financing_photo);
        resultCode = (CreditBaseItem) findViewById(R.id.result_code);
        receiptsStatus = (CreditBaseItem) findViewById(R.id.receipts_status);
        auditStatus = (CreditBaseItem) findViewById(R.id.audit_status);
        creditRank = (CreditBaseItem) findViewById(R.id.credit_rank);
        creditLimit = (CreditBaseItem) findViewById(R.id.credit_limit);
        creditValidity = (CreditBaseItem) findViewById(R.id.credit_validity);
        rejectedReason = (CreditBaseItem) findViewById(R.id.rejected_reason);
        distributorName = (CreditBaseItem) findViewById(R.id.distributor_name);
        distributorType = (CreditBaseItem) findViewById(R.id.distributor_type);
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
        underwriterName = (CreditBaseItem) findViewById(R.id.underwriter_name);
        underwriterCompany = (CreditBaseItem) findViewById(R.id.underwriter_company);
        underwriterNumber = (CreditBaseItem) findViewById(R.id.underwriter_number);
        underwriterCertificateCode = (CreditBaseItem) findViewById(R.id.underwriter_certificate_code);
        underwriterCertificateFrom = (CreditBaseItem) findViewById(R.id.underwriter_certificate_from);
        underwriterCertificateTo = (CreditBaseItem) findViewById(R.id.underwriter_certificate_to);
        underwriterCertificatePhoto = (CreditPhotoItem) findViewById(R.id.underwriter_certificate_photo);
        underwriterTitle = (CreditBaseItem) findViewById(R.id.underwriter_title);
        underwriterWorkingTime = (CreditBaseItem) findViewById(R.id.underwriter_working_time);
        underwriterCompanyNumber = (CreditBaseItem) findViewById(R.id.underwriter_company_number);
        socialInsurancePhoto = (CreditPhotoItem) findViewById(R.id.social_insurance_photo);
        siteType = (CreditBaseItem) findViewById(R.id.site_type);
        locationPhoto = (CreditPhotoItem) findViewById(R.id.location_photo);
        houseBelongsName = (CreditBaseItem) findViewById(R.id.house_belongs_name);
        relationship = (CreditBaseItem) findViewById(R.id.relationship);
        relativeName = (CreditBaseItem) findViewById(R.id.relative_name);
        relativeNumber = (CreditBaseItem) findViewById(R.id.relative_number);
        relativeCompany = (CreditBaseItem) findViewById(R.id.relative_company);
        houseCertificatePhoto = (CreditPhotoItem) findViewById(R.id.house_certificate_photo);
        editButton = (Button) findViewById(R.id.edit);
        companyInfoLayout = (LinearLayout) findViewById(R.id.company_info_layout);
        relativeLayout = (LinearLayout) findViewById(R.id.relative_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        appliedRank = (CreditBaseItem) findViewById(R.id.applied_rank);
        titleLayout = (DistributeTitleLayout) findViewById(R.id.title);
        // The title layout passes its clicks to this activity, and onClick matches them on
        // distribute_title_left_btn to go back.
        titleLayout.setOnTitleClickListener(this);

        editButton.setOnClickListener(this);
    }

    // 请求详情接口
    private void requestDetail() {
        CreditDetailRequest request = new CreditDetailRequest();
        request.creditId = creditId;
        // The stored userId is cast to String and parsed, so it must be saved as a decimal string;
        // Long.valueOf throws NumberFormatException for anything else.
        request.userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
        // 1402 is both the request id and the Pair tag that onSuccess parses and switches on, so
        // the two must stay the same number.
        go(1402, new Pair(1402, request), true, R.string.loading, false, false);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_credit_detail_acitivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distribute_title_left_btn:
                onBackPressed();
                break;
            case R.id.edit:
                // creditDetail stays null until the first successful 1402 response, so a tap on
                // edit before loading finishes does nothing.
                if (null != creditDetail) {
                    // 存在待结算时提示并禁止操作
                    if (null != creditDetail.waitSettlementFlag && creditDetail.waitSettlementFlag == 1) {
                        ToastUtil2.show(context, creditDetail.settlementMsg);
                        return;
                    }
                    // The analytics event is chosen from the button's current label, which
                    // updateButtonsByStatus set: the re-apply label for statuses 3, 5, 6, 7 and 8,
                    // and the edit label for status 1.
                    if (editButton.getText().equals(getString(R.string.fx_credit_re_apply))) {
                        MobclickAgent.onEvent(getApplicationContext(), "FX_CREDIT_APPLICATION_DETAIL_REAPPLY");
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "FX_CREDIT_APPLICATION_DETAIL_EDIT");
                    }

                    // The edit screen receives the whole fetched bean as "editRequest", together
                    // with its dist and credit ids. showSaveBtn is true only when the last status
                    // was 1.
                    Intent intent = new Intent(getApplicationContext(), CreditCreateActivity.class);
                    intent.putExtra("isInEdit", true);
                    intent.putExtra("showSaveBtn", showSaveButton);
                    intent.putExtra("editRequest", creditDetail);
                    intent.putExtra("distIDKey", creditDetail.distId);
                    intent.putExtra("creditID", creditDetail.creditId);
                    // Request code 85 is the one onActivityResult checks.
                    startActivityForResult(intent, 85);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The response tag is turned back into an int through its string form, so it must be a
        // numeric string. Tags other than 1402 fall through without any action.
        switch (Integer.parseInt(response.getTag().toString())) {
            // 请求详情返回
            case 1402:
                CreditDetailResolver creditDetailResolver = (CreditDetailResolver) response.getData();
                if (null != creditDetailResolver) {
                    // A positive resolver status counts as success; otherwise the server message
                    // is shown. A successful response with no bean changes nothing, and any
                    // earlier creditDetail is kept.
                    if (creditDetailResolver.status > 0) {
                        if (null != creditDetailResolver.re) {
                            creditDetail = creditDetailResolver.re;

                            // A null or negative status skips the visibility update, so the rank,
                            // limit, validity and rejection rows keep their layout visibility.
                            // Example: status 5 makes creditLimit visible, and bindDetail then
                            // writes the formatted quota; status 3 shows only rejectedReason.
                            if (null != creditDetailResolver.re.status && creditDetailResolver.re.status >= 0) {
                                updateButtonsByStatus(creditDetailResolver.re.status);
                            }

                            bindDetail(creditDetailResolver.re);
                        }
                    } else {
                        // 提示错误信息
                        ToastUtil2.show(getApplicationContext(), creditDetailResolver.msg);
                    }
                }
                break;
        }
    }

    /**
     * infoDto is used without a null check, so every detail response bound here must carry the
     * distributor info. Every photo row follows one pattern: it is hidden when its list is null or
     * empty, and otherwise shown and filled through bindPhotos.
     */
    private void bindDetail(CreditDetailBean creditDetailBean) {
        DistributorBasicInfoBean infoDto = creditDetailBean.infoDto;
        // 基本信息绑定
        resultCode.setDetailText(creditDetailBean.creditNo + "");// 申请结果编号
        // The receipts row is shown only for statuses 5, 6 and 7. availableStatus 1 shows
        // "available"; any other value, including null, shows "unavailable", and calling equals on
        // Integer.valueOf(1) avoids unboxing a null value.
        if (null != creditDetailBean.status && (creditDetailBean.status == 5 || creditDetailBean.status == 6 || creditDetailBean.status == 7)) {
            receiptsStatus.setVisibility(View.VISIBLE);
            receiptsStatus.setDetailText(Integer.valueOf(1).equals(creditDetailBean.availableStatus) ? getString(R.string.fx_avaliable) : getString(R.string.fx_unavaliable));
        } else {
            receiptsStatus.setVisibility(View.GONE);
        }
        auditStatus.setDetailText(creditDetailBean.statusName);
        if (creditRank.getVisibility() == View.VISIBLE) {
            creditRank.setDetailText(creditDetailBean.creditLevelStr);
        }

        if (creditLimit.getVisibility() == View.VISIBLE) {
            // intValue drops any fractional part before formatting, and creditQuota must be
            // non-null whenever this row is visible.
            creditLimit.setDetailText(AmountFormatter.format(creditDetailBean.creditQuota.intValue()));
        }

        if (creditValidity.getVisibility() == View.VISIBLE) {
            creditValidity.setDetailText(creditDetailBean.creditTimeRange);
        }

        if (rejectedReason.getVisibility() == View.VISIBLE) {
            rejectedReason.setDetailText(creditDetailBean.rejectResult);
        }

        // 经销商基本信息绑定
        distributorName.setDetailText(infoDto.name);
        // 融资租赁实力证明
        if (isListEmpty(creditDetailBean.financingLeaseLevelTable)) {
            financingPhoto.setVisibility(View.GONE);
        } else {
            financingPhoto.setVisibility(View.VISIBLE);
            bindPhotos(financingPhoto, creditDetailBean.financingLeaseLevelTable);
        }

        //担保人信息绑定
        underwriterName.setDetailText(creditDetailBean.guarantorName);
        underwriterNumber.setDetailText(creditDetailBean.guarantorTel);
        underwriterCertificateCode.setDetailText(creditDetailBean.guarantorIdCard);
        // The guarantor's ID dates go through DateUtil.format, while the applicant's dates further
        // down are shown exactly as received.
        underwriterCertificateFrom.setDetailText(DateUtil.format(creditDetailBean.guarantorIdStartDate));
        underwriterCertificateTo.setDetailText(DateUtil.format(creditDetailBean.guarantorIdEndDate));
        if (isListEmpty(creditDetailBean.sponsorCertificatePositive)) {
            underwriterCertificatePhoto.setVisibility(View.GONE);
        } else {
            underwriterCertificatePhoto.setVisibility(View.VISIBLE);
            bindPhotos(underwriterCertificatePhoto, creditDetailBean.sponsorCertificatePositive);
        }
        underwriterCompany.setDetailText(creditDetailBean.guarantorWorkUnit);
        underwriterTitle.setDetailText(creditDetailBean.guarantorPosition);
        // The working-years row is written only for a positive value, so 0 leaves the row as it
        // was instead of showing "0".
        if (creditDetailBean.guarantorJobYear > 0)
            underwriterWorkingTime.setDetailText(creditDetailBean.guarantorJobYear + "");
        underwriterCompanyNumber.setDetailText(creditDetailBean.guarantorCompanyTel);

        // 社保/公积金缴费证明
        if (isListEmpty(creditDetailBean.guarantorSocialSecurityOrProvidentFundPaymentCertificate)) {
            socialInsurancePhoto.setVisibility(View.GONE);
        } else {
            socialInsurancePhoto.setVisibility(View.VISIBLE);
            bindPhotos(socialInsurancePhoto, creditDetailBean.guarantorSocialSecurityOrProvidentFundPaymentCertificate);
        }

        // 经销商类型
        if (infoDto.type == 1) {
            distributorType.setDetailText(getString(R.string.fx_credit_personal));
            companyInfoLayout.setVisibility(View.GONE);
        } else {
            distributorType.setDetailText(getString(R.string.fx_credit_organization));
            companyInfoLayout.setVisibility(View.VISIBLE);
            //机构所属城市
            belongsCity.setDetailText((String) SharePreferenceUtil.getAttributeByKey(context, "deptName", 0));

            distributorAddress.setDetailText(infoDto.address);
            distributorNumber.setDetailText(infoDto.organizationTel);

            licenseCode.setDetailText(infoDto.license);
            if (isListEmpty(creditDetailBean.institutionalBusinessLicense)) {
                licensePhoto.setVisibility(View.GONE);
            } else {
                licensePhoto.setVisibility(View.VISIBLE);
                bindPhotos(licensePhoto, creditDetailBean.institutionalBusinessLicense);
            }
        }

        principalName.setDetailText(infoDto.principal);
        principalNumber.setDetailText(infoDto.principalTel);
        certificateCode.setDetailText(infoDto.principalIdCard);
        certificateFrom.setDetailText(infoDto.idCardEffectiveDate);
        certificateTo.setDetailText(infoDto.idCardInvalidDate);
        appliedRank.setDetailText(creditDetailBean.creditApplyLevelStr);
        if (isListEmpty(creditDetailBean.contactIdCardPositive)) {
            certificatePhoto.setVisibility(View.GONE);
        } else {
            certificatePhoto.setVisibility(View.VISIBLE);
            bindPhotos(certificatePhoto, creditDetailBean.contactIdCardPositive);
        }

        // 经营场地
        siteType.setDetailText(creditDetailBean.locationTypeStr);
        if (isListEmpty(creditDetailBean.deed)) {
            locationPhoto.setVisibility(View.GONE);
        } else {
            locationPhoto.setVisibility(View.VISIBLE);
            bindPhotos(locationPhoto, creditDetailBean.deed);
        }

        // houseType 1 means the owner's own house, and 2 means a relative's house, which also
        // shows and fills the relative rows; any other value shows the "not selected" text and
        // hides them.
        if (creditDetailBean.houseType == 1) {
            houseBelongsName.setDetailText(getString(R.string.personal));
            relativeLayout.setVisibility(View.GONE);
        } else if (creditDetailBean.houseType == 2) {
            houseBelongsName.setDetailText(getString(R.string.fx_credit_relative));
            relativeLayout.setVisibility(View.VISIBLE);
            relationship.setDetailText(creditDetailBean.relationship);
            relativeName.setDetailText(creditDetailBean.relationName);
            relativeNumber.setDetailText(creditDetailBean.relationTel);
            relativeCompany.setDetailText(creditDetailBean.relationWorkSpace);
        } else {
            houseBelongsName.setDetailText("未选择");
            relativeLayout.setVisibility(View.GONE);
        }
        if (isListEmpty(creditDetailBean.houseDeed)) {
            houseCertificatePhoto.setVisibility(View.GONE);
        } else {
            houseCertificatePhoto.setVisibility(View.VISIBLE);
            bindPhotos(houseCertificatePhoto, creditDetailBean.houseDeed);
        }

        // waitSettlementFlag is null-guarded here, like the check in
        // onClick. Only the button colours change here; the edit click itself is blocked in
        // onClick.
        if (null != creditDetailBean.waitSettlementFlag && creditDetailBean.waitSettlementFlag == 1) {
            editButton.setBackgroundColor(getResources().getColor(R.color.gray_1));
            editButton.setTextColor(getResources().getColor(R.color.white));
        }

        // The scroll to y = 20 runs after all rows are filled, so the content height is final when
        // it scrolls.
        scrollView.smoothScrollTo(0, 20);
    }

    /**
     * Each ImgDto becomes a grid entry with image type 1 and its url, in input order. An empty
     * input gives an empty list; callers check with isListEmpty first, so a null list never
     * reaches the loop.
     */
    private ArrayList<ListImageGridBean.ImgList> toImgList(List<ImgDto> imgDtos) {
        ArrayList<ListImageGridBean.ImgList> imgLists = new ArrayList<ListImageGridBean.ImgList>();
        for (final ImgDto imgDto : imgDtos) {
            // ImgList is an inner class, so every entry needs a new enclosing ListImageGridBean
            // instance.
            ListImageGridBean.ImgList il = new ListImageGridBean().new ImgList();
            il.imageType = 1;
            il.imageUrl = imgDto.url;
            imgLists.add(il);
        }
        return imgLists;
    }

    /**
     * The click listener is set before the data. Tapping any image opens the preview on the list
     * the grid reports, starting at the tapped index.
     */
    private void bindPhotos(final CreditPhotoItem creditPhotoItemBean, final List<ImgDto> list) {
        creditPhotoItemBean.photoGrid.setAddClickable(true);
        creditPhotoItemBean.photoGrid.setOnItemClickListener(new ListImageGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index, List<ListImageGridBean.ImgList> imgLists, String itemId, boolean isAddButton) {
                Intent intent = new Intent();
                intent.setClass(CreditDetailActivity.this, SalesPreviewPhotoActivity.class);
                // The cast succeeds only when the grid hands back a Serializable list; the
                // ArrayList built by toImgList is one.
                intent.putExtra("preview_photo_list", (Serializable) imgLists);
                // Concatenating with an empty string turns a null itemId into the text "null"
                // instead of a null extra.
                intent.putExtra("preview_item_image_type", itemId + "");
                intent.putExtra("preview_index", index);
                startActivity(intent);
            }
        });

        creditPhotoItemBean.photoGrid.setData(toImgList(list));
    }

    /**
     * 是否是可编辑跳转的详情
     */
    private boolean showSaveButton = false;

    /**
     * 根据信用申请的详细参数显示按钮态
     */
    private void updateButtonsByStatus(int type) {
        // Every status-dependent row and the button are hidden first, so a later response with a
        // different status cannot leave rows from an earlier one showing. Statuses with no case,
        // such as 2 or 4, leave all of them hidden and do not change showSaveButton.
        creditLimit.setVisibility(View.GONE);
        creditRank.setVisibility(View.GONE);
        creditValidity.setVisibility(View.GONE);
        rejectedReason.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        switch (type) {
            case 1:
                editButton.setVisibility(View.VISIBLE);
                editButton.setText(R.string.fx_credit_edit);
                showSaveButton = true;
                break;

            case 5:
            case 6:
                showSaveButton = false;
                editButton.setVisibility(View.VISIBLE);
                editButton.setText(R.string.fx_credit_re_apply);

                creditLimit.setVisibility(View.VISIBLE);
                creditRank.setVisibility(View.VISIBLE);
                creditValidity.setVisibility(View.VISIBLE);
                break;

            case 3:
            case 7:
            case 8:
                showSaveButton = false;
                editButton.setVisibility(View.VISIBLE);
                editButton.setText(R.string.fx_credit_re_apply);

                rejectedReason.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Only a result of 85 for request 85 forwards the edit screen's data to this screen's caller
     * and closes this screen; any other result leaves the old detail on screen without a new
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //进入更新或者是创建跳转
            case 85:
                // 编辑更新成功
                if (resultCode == 85) {
                    setResult(85, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Null and empty lists count the same, so a photo row is hidden in both cases.
     */
    private boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    private DistributeTitleLayout titleLayout;
    private ScrollView scrollView;

    //申请结果编号
    private CreditBaseItem resultCode;

    //仓单状态
    private CreditBaseItem receiptsStatus;

    //审核状态
    private CreditBaseItem auditStatus;

    //授信等级
    private CreditBaseItem creditRank;

    //授信额度
    private CreditBaseItem creditLimit;

    //授信有效期
    private CreditBaseItem creditValidity;

    //拒绝原因
    private CreditBaseItem rejectedReason;

    // 经销商名称
    private CreditBaseItem distributorName;

    // 经销商类型
    private CreditBaseItem distributorType;

    // 拥有融资租赁实力证明
    private CreditPhotoItem financingPhoto;

    // 所属城市
    private CreditBaseItem belongsCity;

    //机构地址
    private CreditAddressItem distributorAddress;

    //机构电话
    private CreditBaseItem distributorNumber;

    //营业执照编号
    private CreditBaseItem licenseCode;

    /**
     * Business-license photos; this row is filled only inside the organization block.
     */
    private CreditPhotoItem licensePhoto;

    //申请人信息
    private CreditTitle contactTitle;

    //申请人 - 姓名
    private CreditBaseItem principalName;

    //申请人 - 电话
    private CreditBaseItem principalNumber;

    //申请人 - 证件号
    private CreditBaseItem certificateCode;

    //申请人 - 证件有效日期
    private CreditBaseItem certificateFrom;

    /**
     * Applicant - end date of the ID's validity, shown as received.
     */
    private CreditBaseItem certificateTo;

    //申请人 - 本人身份证正反面
    private CreditPhotoItem certificatePhoto;

    //担保人信息
    private CreditBaseItem underwriterName;

    //担保人信息 - 任职公司
    private CreditBaseItem underwriterCompany;

    //担保人信息 - 联系方式
    private CreditBaseItem underwriterNumber;

    //担保人信息 - 证件号
    private CreditBaseItem underwriterCertificateCode;

    //担保人信息 - 证件有效日期 开始时间
    private CreditBaseItem underwriterCertificateFrom;

    //担保人信息 - 证件有效日期 结束时间
    private CreditBaseItem underwriterCertificateTo;

    //担保人信息 - 本人身份证正反面
    private CreditPhotoItem underwriterCertificatePhoto;

    //担保人信息 - 担任职位
    private CreditBaseItem underwriterTitle;

    //担保人信息 - 从业年限
    private CreditBaseItem underwriterWorkingTime;

    //担保人信息 - 公司联系电话
    private CreditBaseItem underwriterCompanyNumber;

    //担保人信息 - 社保/公积金缴费证明
    private CreditPhotoItem socialInsurancePhoto;

    //经营场地
    //场地类型
    private CreditBaseItem siteType;

    //租赁合同/购房证明
    private CreditPhotoItem locationPhoto;

    //房屋权属人
    private CreditBaseItem houseBelongsName;

    //房屋权属人关系
    private CreditBaseItem relationship;

    //房屋权属人姓名
    private CreditBaseItem relativeName;

    //联系方式
    private CreditBaseItem relativeNumber;

    //亲属工作单位
    private CreditBaseItem relativeCompany;

    //上传房产证
    private CreditPhotoItem houseCertificatePhoto;

    /**
     * Its visibility and label come from the status, and its colours from the settlement flag.
     */
    private Button editButton;

    /**
     * Hidden when the distributor type is 1 (personal).
     */
    private LinearLayout companyInfoLayout;

    /**
     * Shown only when houseType is 2 (relative's house).
     */
    private LinearLayout relativeLayout;

    //申请等级
    private CreditBaseItem appliedRank;

    /**
     * The id sent in the detail request: -1 when the intent lacks the extra.
     */
    private long creditId;

    /**
     * The last bean bound from a successful response; null until then, and read by onClick to
     * block or launch editing.
     */
    private CreditDetailBean creditDetail;
}
