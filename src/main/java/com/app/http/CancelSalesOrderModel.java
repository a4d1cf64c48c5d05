/*
 * Points at the cancel-sales-order endpoint, takes a CancelSalesOrderRequest as parameter and
 * names CancelSalesOrderResolver for the reply.
 */
package com.app.http;

import com.app.bean.request.CancelSalesOrderRequest;
import com.app.bean.resolver.CancelSalesOrderResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CancelSalesOrderModel extends HttpPostModel {
    @Override
    protected void prepare() {
        // The URI is fetched from ApiUrls on every prepare call.
        setUri(ApiUrls.getCancelSalesOrderUrl());
        setParam(((CancelSalesOrderRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return CancelSalesOrderResolver.class;
    }
}
