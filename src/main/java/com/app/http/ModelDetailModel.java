/*
 * Posts ModelDetailRequest data to the model-detail endpoint and parses the reply as
 * ModelDetailResolver.
 */
package com.app.http;

import com.app.bean.request.ModelDetailRequest;
import com.app.bean.resolver.ModelDetailResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ModelDetailModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getModelDetailUrl());
		setParam((ModelDetailRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return ModelDetailResolver.class;
	}

}
