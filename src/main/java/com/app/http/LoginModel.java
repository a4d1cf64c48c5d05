/*
 * Posts LoginRequest data to the login endpoint and has the reply parsed as LoginResolver.
 */
package com.app.http;

import com.app.bean.request.LoginRequest;
import com.app.bean.resolver.LoginResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class LoginModel extends HttpPostModel{
	@Override
	protected void prepare() {
		setUri(ApiUrls.getLoginUrl());
		setParam((LoginRequest)getRequest().getData());
	}


	@Override
	protected Class getParseModelClass() {
		return LoginResolver.class;
	}

}
