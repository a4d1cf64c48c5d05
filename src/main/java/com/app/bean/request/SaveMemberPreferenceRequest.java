package com.app.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * 保存客户购车意向请求
 */
public class SaveMemberPreferenceRequest implements Serializable {

    public String id; // 意向记录ID
    public String memberId; // 客户ID
    public Integer opType; // 操作类型
    /**
     * Budgets are Integer, while brands, series and models are lists of string ids.
     */
    public Integer minBudget; // 意向价位下限
    public Integer maxBudget; // 意向价位上限
    public List<String> vehicleBrand; // 意向品牌
    public List<String> vehicleSeries; // 意向车系
    public List<String> vehicleModel; // 意向车型
}
