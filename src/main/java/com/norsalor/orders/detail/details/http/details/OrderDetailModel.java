/*
 * Builds a POST to the order-detail URL from the OrderDetailRequest held in the request's param,
 * and parses the reply with OrderDetailResolver.
 */
package com.norsalor.orders.detail.details.http.details;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderDetailModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getOrderDetailUrl());
        setParam((OrderDetailRequest) getRequest().getParam());
    }

    @Override
    protected Class getParseModelClass() {
        return OrderDetailResolver.class;
    }
}
