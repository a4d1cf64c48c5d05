/*
 * Posts MemberHistoryTrackeRequest data to the member-history-track endpoint and parses the reply
 * as MemberHistoryTrackeResolver; the request data must be of that type for the cast.
 */
package com.app.http;

import com.app.bean.request.MemberHistoryTrackeRequest;
import com.app.bean.resolver.MemberHistoryTrackeResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class MemberHistoryTrackeModel extends HttpPostModel {
	@Override
	protected void prepare() {
		setUri(ApiUrls.getMemberHistoryTrackeUrl());
		setParam((MemberHistoryTrackeRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return MemberHistoryTrackeResolver.class;
	}
}
