/*
 * Posts ReceptionTypeRequest data to the reception-type-list endpoint and parses the reply as
 * ReceptionTypeResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.ReceptionTypeRequest;
import com.app.bean.resolver.ReceptionTypeResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ReceptionTypeModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getReceptionTypeListUrl());
		setParam((ReceptionTypeRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return ReceptionTypeResolver.class;
	}

}
