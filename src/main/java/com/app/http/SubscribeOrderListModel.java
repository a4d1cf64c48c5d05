/*
 * Posts SubscribeOrderListRequest data to the subscribe-order-list endpoint and parses the reply
 * as SubscribeOrderListResolver; prepare is public, so code outside the hierarchy can call it.
 */
package com.app.http;

import com.app.bean.request.SubscribeOrderListRequest;
import com.app.bean.resolver.SubscribeOrderListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SubscribeOrderListModel extends HttpPostModel{
	@Override
	public void prepare() {
		setUri(ApiUrls.getSubscribeOrderListUrl());
		setParam((SubscribeOrderListRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SubscribeOrderListResolver.class;
	}

}
