/*
 * Configures the member list endpoint with a CustomerListRequest parameter and names
 * CustomerListResolver for the reply.
 */
package com.app.http;

import com.app.bean.request.CustomerListRequest;
import com.app.bean.resolver.CustomerListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CustomerListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getMemberListUrl());
        // The request's second element must be a CustomerListRequest or the cast throws.
        setParam(((CustomerListRequest) getRequest().getSecond()));
    }

    @Override
    protected void onAfterExecute() {
        if (getResponse().isSuccess()) {

        }
    }

    @Override
    protected Class getParseModelClass() {
        return CustomerListResolver.class;
    }
}
