/*
 * Posts OnBodyColorRequest data to the body-color endpoint and parses the reply as
 * OnBodyColorResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OnBodyColorRequest;
import com.app.bean.resolver.OnBodyColorResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OnBodyColorModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getVehicleBodyColorAdapterUrl());
		setParam((OnBodyColorRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OnBodyColorResolver.class;
	}

}
