/*
 * Targets the cancel-subscribe-order endpoint with a CancelPreOrderRequest and names
 * CancelPreOrderResolver as the reply type.
 */
package com.app.http;

import com.app.bean.request.CancelPreOrderRequest;
import com.app.bean.resolver.CancelPreOrderResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CancelPreOrderModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getCancelSubscribeOrderUrl());
        // Any other type in the request's second slot throws ClassCastException.
        setParam(((CancelPreOrderRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return CancelPreOrderResolver.class;
    }
}
