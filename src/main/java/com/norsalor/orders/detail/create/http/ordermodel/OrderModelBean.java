/*
 * Plain serializable order template, read back through OrderModelResolver, with order number,
 * city, department, region, scheme, manager and status fields. schemeId is a primitive int, so
 * unlike the other numeric fields it can never be null.
 */
package com.norsalor.orders.detail.create.http.ordermodel;

import java.io.Serializable;

/**
 * 根据模板创建销售订单
 */
public class OrderModelBean implements Serializable{
    public String orderNo;
    public Long cityId;
    public String cityName;
    public Long deptId;
    public String deptName;
    public Integer supplyDeptId;
    public String supplyDeptName;
    public Long regionId;
    public String regionName;
    public int schemeId;
    public String managerName;
    public Long managerId;
    public Integer orderStatus;
    public String orderStatusName;
    public String createTime;
}
