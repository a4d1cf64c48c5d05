/*
 * Serializable order-status query body that carries only a boxed userId.
 */
package com.norsalor.orders.detail.fragment.http.status;

import java.io.Serializable;

/**
 * 订单状态查询
 */
public class OrderStatusRequest implements Serializable {
    public Long userId;
}
