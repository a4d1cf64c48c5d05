/*
 * Posts SaveCustomerRequest data to the save-member-info endpoint and parses the reply as
 * SaveCustomerResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.SaveCustomerRequest;
import com.app.bean.resolver.SaveCustomerResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SaveCustomerModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getSaveMemberInfoUrl());
		setParam((SaveCustomerRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SaveCustomerResolver.class;
	}

}
