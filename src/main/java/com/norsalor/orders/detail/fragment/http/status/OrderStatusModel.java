/*
 * Posts the OrderStatusRequest held as request data to the order-status list URL and parses
 * replies as OrderStatusResolver.
 */
package com.norsalor.orders.detail.fragment.http.status;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 订单状态查询
 */
public class OrderStatusModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getOrderStatusListUrl());
        setParam((OrderStatusRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return OrderStatusResolver.class;
    }
}
