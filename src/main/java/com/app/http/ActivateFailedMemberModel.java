/*
 * Sends the activate-failed-member request by POST: prepare sets the endpoint URI and the request
 * body, and getParseModelClass names the resolver class for the reply.
 */
package com.app.http;

import com.app.bean.request.ActivateFailedMemberRequest;
import com.app.bean.resolver.ActivateFailedMemberResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ActivateFailedMemberModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getActivateFailedMemberUrl());
		setParam((ActivateFailedMemberRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return ActivateFailedMemberResolver.class;
	}

}
