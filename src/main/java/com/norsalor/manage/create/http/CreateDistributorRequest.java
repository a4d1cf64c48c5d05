/*
 * Serializable set of public fields describing a distributor to create; numbers are boxed, so any
 * field left unset stays null.
 */
package com.norsalor.manage.create.http;

import java.io.Serializable;

public class CreateDistributorRequest  implements Serializable
{
    public String name;//经销商名称

    public Integer opType; // 操作类型

    public String areaCode; // 省统一标志码

    public Integer type; // 类型

    public String organizationTel; // 机构电话

    public String license;  //营业执照

    public String licenseEffectiveDate;  //营业执照开始时间
    public String licenseInvalidDate; //营业执照结束时间
    /**
     * Start date of the contact's ID card, the counterpart of idCardInvalidDate below.
     */
    public String idCardEffectiveDate;
    public String idCardInvalidDate;//经销商联系人身份证结束时间
    public Long provinceId;
    public String province;
    public Long districtId;
    public String district;
    public Long cityId;
    public String city;
    public String principalIdCard;           //联系人身份id
    public String geocode;         //高德地理位置code
    public String principalTel;      //联系人电话
    public String principalEmail;       //联系人邮箱
    public String principal;        //联系人名称
    public String address;      //详细地址
    public Long channelManagerId;  //渠道经理

}
