package com.app.bean.request;

import java.io.Serializable;

/**
 * 客户列表请求：分页、排序和筛选条件；未设置的条件不发送
 */
public class CustomerListRequest implements Serializable {

    public Integer pageNum;
    public Integer pageSize;
    public Integer orderBy; // 排序字段
    public Integer orderType; // 升降序
    public String deptId; // 门店ID
    public String memberName; // 客户姓名（搜索）
    public Integer status; // 客户状态
    public String typeCode; // 客户类型
    /**
     * levelCode and source each hold several codes in one string, joined as "x,y".
     */
    public String levelCode; // 客户级别，逗号分隔
    public String source; // 客户来源，逗号分隔
    /**
     * Named IsLookCar with a capital I; 1 means yes and 2 means no, so 0 is not a valid value.
     */
    public Integer IsLookCar; // 是否看车：1 是，2 否
    public Integer minBudget; // 意向价位下限
    public Integer maxBudget; // 意向价位上限
    /**
     * The four time bounds are plain strings; they are sent in whatever format the caller gives
     * them.
     */
    public String createStartTime; // 建档开始时间
    public String createEndTime; // 建档结束时间
    public String planTrackerStartTime; // 计划跟进开始时间
    public String planTrackerEndTime; // 计划跟进结束时间
}
