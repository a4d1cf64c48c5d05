/*
 * Posts an OrderItemRequest to the order search URL and has the reply parsed into an
 * OrderItemResolver, whose re field holds the result page.
 */
package com.norsalor.orders.detail.fragment.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderItemModel extends HttpPostModel{

    @Override
    protected void prepare() {
        setUri(ApiUrls.searchOrderUrl());
        setParam((OrderItemRequest)(getRequest().getData()));
    }

    @Override
    protected Class getParseModelClass() {
        return OrderItemResolver.class;
    }
}
