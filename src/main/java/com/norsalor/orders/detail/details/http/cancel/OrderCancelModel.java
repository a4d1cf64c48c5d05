/*
 * Builds a POST to the cancel-order URL from the OrderCancelRequest held in the request's param,
 * and parses the reply with OrderCancelResolver.
 */
package com.norsalor.orders.detail.details.http.cancel;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderCancelModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.cancelOrderUrl());
        setParam((OrderCancelRequest) getRequest().getParam());
    }

    @Override
    protected Class getParseModelClass() {
        return OrderCancelResolver.class;
    }
}
