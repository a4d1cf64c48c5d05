/*
 * Request body for the order-template call, carrying only a primitive userId that is 0 unless set.
 */
package com.norsalor.orders.detail.create.http.ordermodel;

import java.io.Serializable;

/**
 * 根据模板创建销售订单
 */
public class OrderModelRequest implements Serializable {
    public long userId;
}
