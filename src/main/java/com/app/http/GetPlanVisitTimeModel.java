/*
 * Points at the plan visit time endpoint with a GetPlanVisitTimeRequest parameter and parses
 * replies with GetPlanVisitTimeResolver.
 */
package com.app.http;

import com.app.bean.request.GetPlanVisitTimeRequest;
import com.app.bean.resolver.GetPlanVisitTimeResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class GetPlanVisitTimeModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getPlanVisitTimeUrl());
        // Any other type as the request's second element fails this cast.
        setParam(((GetPlanVisitTimeRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return GetPlanVisitTimeResolver.class;
    }
}
