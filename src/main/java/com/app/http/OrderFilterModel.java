/*
 * Posts OrderFilterRequest data to the order-filter-param endpoint and parses the reply as
 * OrderFilterResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OrderFilterRequest;
import com.app.bean.resolver.OrderFilterResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderFilterModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getBookOrderFilterParamUrl());
		setParam((OrderFilterRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OrderFilterResolver.class;
	}

}
