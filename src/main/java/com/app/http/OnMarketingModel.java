/*
 * Posts OnMarketingRequest data to the activity-by-department endpoint and parses the reply as
 * OnMarketingResolver; the gift model reuses this request type.
 */
package com.app.http;

import com.app.bean.request.OnMarketingRequest;
import com.app.bean.resolver.OnMarketingResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OnMarketingModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getOfflineActivityByDeptIdUrl());
		setParam((OnMarketingRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OnMarketingResolver.class;
	}

}
