/*
 * Posts OrderBrandListRequest data to the brand-list endpoint and parses the reply as
 * OrderBrandListResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OrderBrandListRequest;
import com.app.bean.resolver.OrderBrandListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderBrandListModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getVehicleBrandListUrl());
		setParam((OrderBrandListRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OrderBrandListResolver.class;
	}

}
