package com.norsalor.manage.distributorlist.bean;

import java.io.Serializable;

/**
 * 经销商基本信息. Passed to the edit screen in an Intent under "distributorInfo".
 */
public class DistributorBasicInfoBean implements Serializable {
    /**
     * Every field is boxed or a String, so values never set stay null; unboxing type or status
     * then throws NullPointerException.
     */
    public Long id;
    public String name;//经销商名称
    /**
     * 经销商性质 1:个人, 2:企业
     */
    public Long type;
    /**
     * 经销商状态; 6 allows applying for credit.
     */
    public Integer status;
    public String creditLevelStr;//授信等级
    public String organizationTel;//机构电话
    public String license;//营业执照
    public String licenseEffectiveDate;
    public String licenseInvalidDate;
    public String province;
    public String city;
    public String district;
    public String address;//详细地址
    public String principal;//联系人
    public String principalTel;
    public String principalEmail;
    public String principalIdCard;
    public String idCardEffectiveDate;
    public String idCardInvalidDate;
}
