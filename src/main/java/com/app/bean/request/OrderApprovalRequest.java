package com.app.bean.request;

import java.io.Serializable;

/**
 * 订单提交审核请求：orderStatus 1 预约单，2 销售单
 */
public class OrderApprovalRequest implements Serializable {

    /**
     * orderId is a Long, while the order ids elsewhere are Integer. orderStatus says whether it
     * names a pre-order (1) or a sales order (2).
     */
    public Long orderId; // 订单ID
    public Integer orderStatus; // 订单类型
}
