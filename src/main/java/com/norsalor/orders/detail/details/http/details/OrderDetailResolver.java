/*
 * Reply for an order-detail call, carrying the order as a DistSaleOrderDto.
 */
package com.norsalor.orders.detail.details.http.details;

import com.app.bean.resolver.BaseResolver;

public class OrderDetailResolver extends BaseResolver {
    public DistSaleOrderDto re; // 分销订单详情
}
