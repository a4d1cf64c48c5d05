/*
 * Points at the credit-card verification endpoint with a CollectVerifyRequest parameter.
 */
package com.app.http;

import com.app.bean.request.CollectVerifyRequest;
import com.app.bean.resolver.BaseResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CollectVerifyModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getVerifyCreditCardUrl());
        setParam(((CollectVerifyRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        // Replies parse into BaseResolver, and no call-specific resolver is used.
        return BaseResolver.class;
    }
}
