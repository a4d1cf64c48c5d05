/*
 * Points at the member info endpoint with a CustomerInfoRequest parameter, and replies are parsed
 * with CustomerInfoResolver.
 */
package com.app.http;

import com.app.bean.request.CustomerInfoRequest;
import com.app.bean.resolver.CustomerInfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CustomerInfoModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getMemberInfoUrl());
        // CustomerLoadModel casts to this same request type for a different endpoint.
        setParam(((CustomerInfoRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return CustomerInfoResolver.class;
    }
}
