/*
 * Posts a DistributorFollowListRequest to the track-result list endpoint and parses the reply into
 * the DistributorFollowListResolver that the list screen reads in onSuccess.
 */
package com.norsalor.manage.followup.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 分销商跟进记录列表获取Model
 */
public class DistributorFollowListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getDistributorTrackResultListUrl());
        setParam((DistributorFollowListRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorFollowListResolver.class;
    }
}
