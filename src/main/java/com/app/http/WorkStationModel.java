/*
 * Configures the work station endpoint with a WorkStationRequest parameter and names
 * WorkStationResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.WorkStationRequest;
import com.app.bean.resolver.WorkStationResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class WorkStationModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getWorkStationUrl());
        // The request's second element must be a WorkStationRequest.
        setParam(((WorkStationRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return WorkStationResolver.class;
    }
}
