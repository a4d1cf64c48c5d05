/*
 * Carries one customer as public fields plus a few accessors; being Serializable, it can travel in
 * an Intent extra. Primitive int fields read 0 when never set, while Integer fields read null, so
 * code must check the Integer ones before unboxing them.
 */
package com.app.bean;

import java.io.Serializable;

/**
 * 客户：列表项与客户详情共用的客户资料
 */
public class CustomersBean implements Serializable {

    /**
     * Held as a String, so ids must be compared with equals, not ==.
     */
    public String id; // 客户ID
    public String memberName; // 客户姓名/企业名称
    public String mobile; // 手机号
    public String sex; // 性别："0" 男，"1" 女
    public String typeCode; // 客户类型：1 个人，2 企业
    public String typeName; // 客户类型名称
    public String person; // 联系人
    public String tel; // 其他联系电话
    public String identityTypeName; // 证件类型名称
    public String identityNo; // 证件号码
    /**
     * Each region is stored as an id and a name. Each setter changes only its own half, so the two
     * must be set together.
     */
    public int provinceId;
    public String province;
    public int cityId;
    public String city;
    public int countyId;
    public String county;
    public String address; // 详细地址
    public Integer deptId; // 门店ID

    /**
     * May be null, and comparing it with an int literal unboxes it and throws NullPointerException
     * on null.
     */
    public Integer status; // 客户状态：2 线索客户，3 战败待激活客户
    public String levelCode; // 客户级别码
    public String levelName; // 客户级别名称
    public String sourceName; // 客户来源
    public String defeatReason; // 战败原因
    public Integer blackList; // 1 为黑名单
    public Integer isCross; // 1 为跨店客户
    /**
     * A primitive, unlike blackList and isCross, so an absent value reads 0 rather than null.
     */
    public int isTrackedByMe; // 1 为本人跟进
    public String createTime; // 建档时间
    public String planTrackerTime; // 计划跟进时间
    public String plan_visit_time; // 计划回访时间
    public String trackerTime; // 战败时间
    public Integer trackeNum; // 跟进次数
    public Integer visitStoreNum; // 到店次数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setIdentityTypeName(String identityTypeName) {
        this.identityTypeName = identityTypeName;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
