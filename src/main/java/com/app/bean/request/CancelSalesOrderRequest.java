/*
 * Mirrors CancelPreOrderRequest, but the id names a sales order.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 取消销售单请求
 */
public class CancelSalesOrderRequest implements Serializable {

    public Integer id; // 销售单ID
    public Integer deptId; // 门店ID
}
