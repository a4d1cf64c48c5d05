/*
 * Posts SalesOrderListRequest data to the sales-order-list endpoint and parses the reply as
 * SalesOrderListResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.SalesOrderListRequest;
import com.app.bean.resolver.SalesOrderListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SalesOrderListModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getSalesOrderListUrl());
		setParam((SalesOrderListRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SalesOrderListResolver.class;
	}

}
