/*
 * Configures the member track endpoint with a MemberTrackeRequest parameter and names
 * MemberTrackeResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.MemberTrackeRequest;
import com.app.bean.resolver.MemberTrackeResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class MemberTrackeModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getMemberTrackUrl());
        // The request's second element must be a MemberTrackeRequest.
        setParam(((MemberTrackeRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return MemberTrackeResolver.class;
    }
}
