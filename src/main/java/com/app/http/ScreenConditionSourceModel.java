/*
 * Posts ScreenConditionSourceRequest data to the query-member-list endpoint and parses the reply
 * as ScreenConditionSourceResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.ScreenConditionSourceRequest;
import com.app.bean.resolver.ScreenConditionSourceResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ScreenConditionSourceModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getQueryMemberListUrl());
		setParam((ScreenConditionSourceRequest) getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return ScreenConditionSourceResolver.class;
	}

}
