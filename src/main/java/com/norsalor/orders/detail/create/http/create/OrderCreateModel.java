/*
 * Posts an order-creation call. prepare() sends the OrderCreateRequest, stored as the second
 * element of the request pair, to the create-order URL, and the reply is parsed into
 * OrderCreateResolver.
 */
package com.norsalor.orders.detail.create.http.create;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderCreateModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.createOrderUrl());
        setParam((OrderCreateRequest) getRequest().getSecond());
    }

    @Override
    protected Class getParseModelClass() {
        return OrderCreateResolver.class;
    }
}
