/*
 * Posts SaveFollowUpRecordRequest data to the save-member-track endpoint and parses the reply as
 * SaveFollowUpRecordResolver; prepare is public, so code outside the hierarchy can call it.
 */
package com.app.http;

import com.app.bean.request.SaveFollowUpRecordRequest;
import com.app.bean.resolver.SaveFollowUpRecordResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SaveFollowUpRecordModel extends HttpPostModel{

	@Override
	public void prepare() {
		setUri(ApiUrls.getSaveMemberTrackUrl());
		setParam((SaveFollowUpRecordRequest)this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SaveFollowUpRecordResolver.class;
	}

}
