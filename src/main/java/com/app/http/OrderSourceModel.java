/*
 * Posts OrderSourceRequest data to the capital-source endpoint and parses the reply as
 * OrderSourceResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OrderSourceRequest;
import com.app.bean.resolver.OrderSourceResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderSourceModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getCapitalSourceUrl());
		setParam((OrderSourceRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OrderSourceResolver.class;
	}

}
