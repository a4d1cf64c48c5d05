/*
 * Serializable status item holding a name string and a boxed Integer value.
 */
package com.norsalor.orders.detail.fragment.http.status;

import java.io.Serializable;

/**
 * 订单状态
 */
public class OrderStatusBean implements Serializable {
    public String name;
    public Integer value;
}
