/*
 * Posts OrderApprovalRequest data to the order-approval endpoint and parses the reply as
 * OrderApprovalResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OrderApprovalRequest;
import com.app.bean.resolver.OrderApprovalResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderApprovalModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getOrderApproveAdapterUrl());
		setParam((OrderApprovalRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OrderApprovalResolver.class;
	}

}
