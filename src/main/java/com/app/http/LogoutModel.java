/*
 * Posts LogoutRequest data to the logout endpoint and parses the reply as LogoutResolver; prepare
 * casts the request data, so it must be that type.
 */
package com.app.http;

import com.app.bean.request.LogoutRequest;
import com.app.bean.resolver.LogoutResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class LogoutModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getLoginOutUrl());
		setParam((LogoutRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return LogoutResolver.class;
	}

}
