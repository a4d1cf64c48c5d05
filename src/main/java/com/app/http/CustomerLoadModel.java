/*
 * Targets the member load endpoint, reusing CustomerInfoRequest as the parameter, and parses
 * replies with CustomerLoadResolver.
 */
package com.app.http;

import com.app.bean.request.CustomerInfoRequest;
import com.app.bean.resolver.CustomerLoadResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CustomerLoadModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getMemberLoadUrl());
        // This is the same request type as CustomerInfoModel, sent to a different endpoint getter.
        setParam(((CustomerInfoRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return CustomerLoadResolver.class;
    }
}
