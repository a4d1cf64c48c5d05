/*
 * Posts BindPushIdRequest data to the push-id binding endpoint and parses the reply as
 * PushIdResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.BindPushIdRequest;
import com.app.bean.resolver.PushIdResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class PushIdModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getBindUserIdWithPushIdUrl());
		setParam((BindPushIdRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return PushIdResolver.class;
	}
	
}
