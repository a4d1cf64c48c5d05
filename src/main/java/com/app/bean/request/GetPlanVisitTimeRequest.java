/*
 * Inputs for the planned-visit calculation; every field is nullable, and only levelCode is a
 * string.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 计划回访时间请求：按客户级别、状态、门店和区域计算
 */
public class GetPlanVisitTimeRequest implements Serializable {

    public Integer id; // 客户ID，新客户不发送
    public String levelCode; // 客户级别
    public Integer status; // 客户状态
    public Integer deptId; // 门店ID
    public Integer areaId; // 区域ID
}
