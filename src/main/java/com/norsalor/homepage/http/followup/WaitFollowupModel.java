/*
 * Posts the WaitFollowupRequest, taken from the second element of the request pair, to the
 * distributor suspended-track-list URL, and parses the reply as WaitFollowupResolver.
 */
package com.norsalor.homepage.http.followup;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 待跟进列表 model
 */
public class WaitFollowupModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getDistributorSuspendTrackListUrl());
        WaitFollowupRequest request = (WaitFollowupRequest) getRequest().getSecond();
        setParam(request);
    }


    @Override
    protected Class getParseModelClass() {
        return WaitFollowupResolver.class;
    }
}
