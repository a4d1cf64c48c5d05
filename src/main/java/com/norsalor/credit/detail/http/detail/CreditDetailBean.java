/*
 * Serializable holder for one credit application's detail, filled from the re field of
 * CreditDetailResolver. Several values come in pairs of a display string and a numeric code, such
 * as creditApplyLevelStr with creditApplyLevelId and locationTypeStr with locationType. The
 * application, guarantor, contact and image fields have the same names and types as those in
 * CreditHandleRequest. The fields found only here are status, quota, credit number, availability,
 * reject and settlement values. Every numeric field is boxed, so any of them may be null, and
 * unboxing a null one throws NullPointerException.
 */
package com.norsalor.credit.detail.http.detail;

import com.norsalor.credit.detail.http.ImgDto;
import com.norsalor.manage.distributorlist.bean.DistributorBasicInfoBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CreditDetailBean implements Serializable{

    // 授信单id
    public Long creditId;

    // 经销商id
    public Long distId;

    // 授信等级 字符串
    public String creditLevelStr;

    public String creditLevel;

    // 授信额度
    public Integer creditQuota;

    // 租赁期限范围
    public String creditTimeRange;

    // 租金上限
    public Integer rentLimit;

    // 申请授信级别 字符串
    public String creditApplyLevelStr;

    // 申请授信级别
    public Integer creditApplyLevelId;

    // 状态
    public Integer status;

    // 状态名称
    public String statusName;

    // 授信单号
    public String creditNo;

    // 申请类别
    public String applyType;

    // 租赁档次表
    public List<ImgDto> financingLeaseLevelTable;

    // 经营场所地址 字符串
    public String locationTypeStr;

    // 经营场所地址
    public Integer locationType;

    // 房产证
    public List<ImgDto> houseDeed;

    // 租房合同
    public List<ImgDto> deed;

    // 房屋类型
    public Integer houseType;

    // 担保人姓名
    public String guarantorName;

    // 担保人单位
    public String guarantorWorkUnit;

    // 担保人电话
    public String guarantorTel;

    // 单位电话
    public String guarantorCompanyTel;

    // 员工职务
    public String guarantorPosition;

    // 工作年限
    public Integer guarantorJobYear;

    // 身份证到期时间
    public Date guarantorIdEndDate;

    // 身份证生效日期(起)
    public Date guarantorIdStartDate;

    // 担保人身份证
    public String guarantorIdCard;

    // 担保人身份证正面照
    public List<ImgDto> contactIdCardPositive;

    // 厂商担保证明正面照
    public List<ImgDto> sponsorCertificatePositive;

    // 事业单位-管理人员-营业执照照片
    public List<ImgDto> institutionalBusinessLicense;

    // 担保人社保或公积金缴费证明
    public List<ImgDto> guarantorSocialSecurityOrProvidentFundPaymentCertificate;

    // 是否有可用额度
    public Integer availableStatus;

    // 不可用原因
    public String settlementMsg;

    // 驳回原因
    public String rejectResult;

    // 是否一次结清待结清金额
    public Integer waitSettlementFlag;

    // 联系人关系
    public String relationship;

    // 联系人电话
    public String relationTel;

    // 联系人姓名
    public String relationName;

    // 联系人工作单位
    public String relationWorkSpace;

    /**
     * The only field holding a nested bean rather than a number, string, date or image list.
     */
    public DistributorBasicInfoBean infoDto;
}
