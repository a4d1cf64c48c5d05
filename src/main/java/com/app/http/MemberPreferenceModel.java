/*
 * Posts MemberPreferenceRequset data to the member-preference endpoint and parses the reply as
 * MemberPreferenceResolver; onAfterExecute overrides the post-execution hook and checks whether
 * the response succeeded.
 */
package com.app.http;

import com.app.bean.request.MemberPreferenceRequset;
import com.app.bean.resolver.MemberPreferenceResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class MemberPreferenceModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getMemberPreferenceUrl());
		setParam((MemberPreferenceRequset)getRequest().getData());
	}

	@Override
	protected void onAfterExecute() {
		if (getResponse().isSuccess()) {
			
		}
	}

	@Override
	protected Class getParseModelClass() {
		return MemberPreferenceResolver.class;
	}

}
