/*
 * Configures the check-member endpoint with a CheckMemberRequest parameter, naming
 * CheckMemberResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.CheckMemberRequest;
import com.app.bean.resolver.CheckMemberResolver;
import com.framework.model.impl.HttpPostModel;

public class CheckMemberModel extends HttpPostModel {

    @Override
    protected void prepare() {
        // ApiUrls is referenced by full name here because it is not imported.
        setUri(com.app.endpoints.ApiUrls.getCheckMemberUrl());
        setParam(((CheckMemberRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return CheckMemberResolver.class;
    }
}
