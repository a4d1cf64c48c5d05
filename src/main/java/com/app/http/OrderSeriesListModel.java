/*
 * Posts OrderSeriesListRequest data to the series-list endpoint and parses the reply as
 * OrderSeriesListResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OrderSeriesListRequest;
import com.app.bean.resolver.OrderSeriesListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderSeriesListModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getVehicleSeriesListUrl());
		setParam((OrderSeriesListRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OrderSeriesListResolver.class;
	}

}
