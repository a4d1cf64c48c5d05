/*
 * Posts PickCityRequest data to the province-and-city endpoint and parses the reply as
 * PickCityResolver; onAfterExecute overrides the post-execution hook and checks whether the
 * response succeeded.
 */
package com.app.http;

import com.app.bean.request.PickCityRequest;
import com.app.bean.resolver.PickCityResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class PickCityModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getProvinceAndCityUrl());
		setParam((PickCityRequest) this.getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {
		if (getResponse().isSuccess()) {
			
		}
	}

	@Override
	protected Class getParseModelClass() {
		return PickCityResolver.class;
	}

}
