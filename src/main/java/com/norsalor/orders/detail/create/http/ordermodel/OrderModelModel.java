/*
 * Posts the order-template call. prepare() sends the OrderModelRequest, stored as the second
 * element of the request pair, to the add-template URL, and the reply is parsed into
 * OrderModelResolver.
 */
package com.norsalor.orders.detail.create.http.ordermodel;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderModelModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.addOrderTemplateUrl());
        setParam((OrderModelRequest) getRequest().getSecond());
    }

    @Override
    protected Class getParseModelClass() {
        return OrderModelResolver.class;
    }
}
