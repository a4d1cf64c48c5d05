/*
 * Posts a DistributorFollowResultRequest to the track-result-type endpoint and parses the reply as
 * a DistributorFollowResultResolver listing the result options.
 */
package com.norsalor.manage.followup.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 分销商跟进结果Model
 */
public class DistributorFollowResultModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getTrackResultTypeUrl());
        setParam((DistributorFollowResultRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorFollowResultResolver.class;
    }
}
