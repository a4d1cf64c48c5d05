/*
 * Posts SubscribeOrderInfoRequest data to the subscribe-order-info endpoint and parses the reply
 * as SubscribeOrderInfoResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.SubscribeOrderInfoRequest;
import com.app.bean.resolver.SubscribeOrderInfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SubscribeOrderInfoModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getSubscribeOrderInfoUrl());
		setParam((SubscribeOrderInfoRequest)getRequest().getData());
	}
	
	@Override
	protected Class getParseModelClass() {
		return SubscribeOrderInfoResolver.class;
	}
}
