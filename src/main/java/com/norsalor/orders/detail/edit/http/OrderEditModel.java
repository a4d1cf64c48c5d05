/*
 * Builds a POST to the edit-order URL that sends a whole DistSaleOrderDto taken from the request's
 * param, and parses the reply with OrderEditResolver.
 */
package com.norsalor.orders.detail.edit.http;

import com.app.endpoints.ApiUrls;
import com.norsalor.orders.detail.details.http.details.DistSaleOrderDto;
import com.framework.model.impl.HttpPostModel;

public class OrderEditModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.editOrderUrl());
        setParam((DistSaleOrderDto) getRequest().getParam());
    }

    @Override
    protected Class getParseModelClass() {
        return OrderEditResolver.class;
    }
}
