/*
 * Posts SaveMemberPreferenceRequest data to the save-member-preference endpoint and parses the
 * reply as SaveMemberPreferenceResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.SaveMemberPreferenceRequest;
import com.app.bean.resolver.SaveMemberPreferenceResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SaveMemberPreferenceModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getSaveMemberPreferenceUrl());
		setParam((SaveMemberPreferenceRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SaveMemberPreferenceResolver.class;
	}

}
