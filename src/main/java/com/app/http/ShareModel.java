/*
 * Posts ShareRequest data to the vehicle endpoint and parses the reply as ShareResolver; the cast
 * in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.ShareRequest;
import com.app.bean.resolver.ShareResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ShareModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getVehicleUrl());
		setParam ((ShareRequest)this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return ShareResolver.class;
	}

}
