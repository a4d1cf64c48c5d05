/*
 * Serializable body that both CreditHandleSaveModel and CreditHandleSubmitModel post. It carries
 * the editable application, guarantor and contact fields, which have the same names and types as
 * those in CreditDetailBean, plus action, operator and submit-check values. Both calls answer with
 * a CreditHandleResolver.
 */
package com.norsalor.credit.detail.http.handle;

import com.norsalor.credit.detail.http.ImgDto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Every number is boxed and may be null except canSubmit, which is a primitive int and is 0 when
 * never set. Dates are mutable java.util.Date objects held by reference.
 */
public class CreditHandleRequest implements Serializable{

    // 经销商id
    public Long distId;

    // 申请授信级别（提交）
    public String creditApplyLevelStr;

    // 申请授信级别（提交）id
    public Integer creditApplyLevelId;

    // 申请类别
    public String applyType;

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

    // 授信单id
    public Long creditId;

    // 操作类型
    public Integer action;

    // 租赁档次表
    public List<ImgDto> financingLeaseLevelTable;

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

    // 身份证生效日期(起)
    public Date guarantorIdStartDate;

    // 身份证到期时间
    public Date guarantorIdEndDate;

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

    // 不能提交的提示信息
    public String notSubmitMsg;

    // 是否可提交
    public int canSubmit;

    // 联系人关系
    public String relationship;

    // 联系人电话
    public String relationTel;

    // 联系人姓名
    public String relationName;

    // 联系人工作单位
    public String relationWorkSpace;

    // 租金上限
    public Integer rentLimit;

    // 操作人id
    public Long operatorId;

    // 操作人姓名
    public String operatorName;
}
