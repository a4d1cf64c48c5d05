/*
 * Reply for an edit call; re holds a sales order id.
 */
package com.norsalor.orders.detail.edit.http;

import com.app.bean.resolver.BaseResolver;

public class OrderEditResolver extends BaseResolver {
    public Long re; // 销售订单ID 
}
