/*
 * Posts FinPlanDetailRequest data to the plan-with-detail endpoint and has the reply parsed as
 * LoanSchemeDetailResolver; prepare casts the request data to that type.
 */
package com.app.http;

import com.app.bean.request.FinPlanDetailRequest;
import com.app.bean.resolver.LoanSchemeDetailResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class LoanSchemeDetailModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getFinPlanWithDetailUrl());
		setParam((FinPlanDetailRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return LoanSchemeDetailResolver.class;
	}

}
