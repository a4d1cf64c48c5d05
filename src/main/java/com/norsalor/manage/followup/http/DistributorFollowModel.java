/*
 * Posts a DistributorFollowRequest to the add-track endpoint to create a follow-up record, and
 * parses the reply as a DistributorFollowResolver.
 */
package com.norsalor.manage.followup.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 分销商跟进记录Model
 */
public class DistributorFollowModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.addDistributorTrackUrl());
        setParam((DistributorFollowRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorFollowResolver.class;
    }
}
