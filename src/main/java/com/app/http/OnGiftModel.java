/*
 * Posts OnMarketingRequest data to the gift-by-ids endpoint and parses the reply as
 * OnGiftResolver; the marketing model posts this request type elsewhere.
 */
package com.app.http;

import com.app.bean.request.OnMarketingRequest;
import com.app.bean.resolver.OnGiftResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OnGiftModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getOfflineActivityGiftByIdsUrl());
		setParam((OnMarketingRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OnGiftResolver.class;
	}

}
