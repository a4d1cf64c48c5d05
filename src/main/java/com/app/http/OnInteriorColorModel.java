/*
 * Posts OnInteriorColorRequest data to the interior-color endpoint and parses the reply as
 * OnInteriorColorResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OnInteriorColorRequest;
import com.app.bean.resolver.OnInteriorColorResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OnInteriorColorModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getVehicleInColorUrl());
		setParam((OnInteriorColorRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OnInteriorColorResolver.class;
	}

}
