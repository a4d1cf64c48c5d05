/*
 * Sets up the POST for the credit list: prepare() takes the endpoint from ApiUrls and the
 * CreditListRequest from the request params, and replies are parsed as CreditListResolver.
 */
package com.norsalor.credit.list.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CreditListPostModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getCreditListUrl());
        setParam((CreditListRequest) getRequest().getParams());
    }

    @Override
    protected Class getParseModelClass() {
        return CreditListResolver.class;
    }
}
