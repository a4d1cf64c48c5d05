/*
 * Posts SalesOrderInfoRequest data to the sales-order-info endpoint and parses the reply as
 * SalesOrderInfoResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.SalesOrderInfoRequest;
import com.app.bean.resolver.SalesOrderInfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SalesOrderInfoModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getSalesOrderInfoUrl());
		setParam ((SalesOrderInfoRequest)this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SalesOrderInfoResolver.class;
	}

}
