/*
 * Sets the start endpoint as the POST URI with no body param, and names ApkUpgradeResolver as the
 * class for parsing the reply.
 */
package com.app.http;

import com.app.bean.resolver.ApkUpgradeResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ApkUpgradeModel  extends HttpPostModel{
	@Override
	protected void prepare() {
		setUri(ApiUrls.getStartUrl());
	}
	
	@Override
	protected void onAfterExecute() {
		if (getResponse().isSuccess()) {
			
		}
	}
	
	@Override
	protected Class getParseModelClass() {
		return ApkUpgradeResolver.class;
	}

}
