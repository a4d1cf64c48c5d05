/*
 * Two public fields with no accessors, set and read directly by callers.
 */
package com.app.bean.request;

import java.io.Serializable;

public class OnMarketingRequest implements Serializable {

    public Integer deptId;// 门店Id

    public Long offlineActivityId; // 报名活动参数Id：已有的参数ID，当列表选择是传入，设置为null

}
