/*
 * Sets the fin-plan-detail endpoint and a FinPlanDetailRequest parameter, naming
 * FinPlanDetailResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.FinPlanDetailRequest;
import com.app.bean.resolver.FinPlanDetailResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class FinPlanDetailModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getFinPlanDetailUrl());
        // The request's second element must be a FinPlanDetailRequest.
        setParam(((FinPlanDetailRequest) getRequest().getSecond()));
    }


    @Override
    protected Class getParseModelClass() {
        return FinPlanDetailResolver.class;
    }
}
