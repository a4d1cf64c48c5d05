/*
 * Posts OrderChannelRequest data to the order-channel-list endpoint and parses the reply as
 * OrderChannelResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OrderChannelRequest;
import com.app.bean.resolver.OrderChannelResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderChannelModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getOrderChannelListUrl());
		setParam((OrderChannelRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OrderChannelResolver.class;
	}

}
