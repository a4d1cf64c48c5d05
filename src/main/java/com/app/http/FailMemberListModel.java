/*
 * Configures the fail-member-list endpoint with a FailMemberListRequest parameter and names
 * FailMemberListResolver for the reply.
 */
package com.app.http;

import com.app.bean.request.FailMemberListRequest;
import com.app.bean.resolver.FailMemberListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class FailMemberListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        // CustomerDefeatScreenSourceModel calls getQueryFailMemberListUrl instead, while this
        // model calls getFailMemberListUrl.
        setUri(ApiUrls.getFailMemberListUrl());
        setParam(((FailMemberListRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return FailMemberListResolver.class;
    }
}
