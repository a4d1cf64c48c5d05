/*
 * Posts TelephonInverviewsTaskRequest data to the telephone-interviews-task endpoint and parses
 * the reply as TelephonInverviewsTaskResolver.
 */
package com.app.http;

import com.app.bean.request.TelephonInverviewsTaskRequest;
import com.app.bean.resolver.TelephonInverviewsTaskResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class TelephonInverviewsTaskModel extends HttpPostModel{

	@Override
	protected void prepare() {
		// Base preparation runs first; the URI and param set after it are this class's own.
		super.prepare();
		setUri(ApiUrls.getTelephoneInterviewsTaskUrl());
		setParam((TelephonInverviewsTaskRequest) getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return TelephonInverviewsTaskResolver.class;
	}

}
