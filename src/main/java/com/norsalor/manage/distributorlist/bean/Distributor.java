package com.norsalor.manage.distributorlist.bean;

import java.io.Serializable;

/**
 * 经销商列表项. A row of the distributor list; screens pass it on in an Intent under
 * "distributorItem", so it must stay Serializable.
 */
public class Distributor implements Serializable {
    /**
     * The follow-up list also builds these and leaves creditApplyStatusName and license null, so
     * readers must allow for null there.
     */
    public Long distId;
    public String distName;
    public String contacts;//联系人
    public String telephone;//手机号
    public String organizationTel;//机构电话
    public String creditLevel;//经销商级别
    public String creditApplyStatusName;//授信申请状态
    public String license;//营业执照/证件号
    public String createTime;
    public String trackTime;//最后跟进时间
    /**
     * Boxed so a missing count stays null rather than zero.
     */
    public Integer trackNum;//跟进次数
}
