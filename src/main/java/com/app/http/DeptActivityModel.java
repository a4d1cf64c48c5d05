/*
 * Points at the store activities endpoint with a DeptActivityRequest parameter, and
 * DeptActivityResolver is the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.DeptActivityRequest;
import com.app.bean.resolver.DeptActivityResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DeptActivityModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getStoreActivitiesUrl());
        // The second request element must be a DeptActivityRequest.
        setParam(((DeptActivityRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return DeptActivityResolver.class;
    }
}
