/*
 * Request body asking for the details of one sales order.
 */
package com.norsalor.orders.detail.details.http.details;

import java.io.Serializable;

public class OrderDetailRequest implements Serializable {
    public Long userId; // 用户id
    public Long id; // 销售订单ID 
}
