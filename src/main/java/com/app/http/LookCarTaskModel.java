/*
 * Posts LookCarTaskRequest data to the look-car-task endpoint and parses the reply as
 * LookCarTaskResolver; prepare is public here, so code outside the class hierarchy can call it.
 */
package com.app.http;

import com.app.bean.request.LookCarTaskRequest;
import com.app.bean.resolver.LookCarTaskResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class LookCarTaskModel extends HttpPostModel{

	@Override
	public void prepare() {
		setUri(ApiUrls.getLookCarTaskUrl());
		setParam((LookCarTaskRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return LookCarTaskResolver.class;
	}

}
