/*
 * Targets the query-fail-member-list endpoint with a CustomerDefeatScreenSourceRequest and parses
 * replies with CustomerDefeatScreenSourceResolver.
 */
package com.app.http;

import com.app.bean.request.CustomerDefeatScreenSourceRequest;
import com.app.bean.resolver.CustomerDefeatScreenSourceResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CustomerDefeatScreenSourceModel extends HttpPostModel {

    @Override
    protected void prepare() {
        // This uses getQueryFailMemberListUrl, a different getter from FailMemberListModel's
        // getFailMemberListUrl.
        setUri(ApiUrls.getQueryFailMemberListUrl());
        setParam(((CustomerDefeatScreenSourceRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return CustomerDefeatScreenSourceResolver.class;
    }
}
