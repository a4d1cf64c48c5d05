/*
 * Targets the vehicle series list endpoint with an IntelligenceInfoRequest parameter, and replies
 * parse into IntelligenceInfoResolver.
 */
package com.app.http;

import com.app.bean.IntelligenceInfoResolver;
import com.app.bean.request.IntelligenceInfoRequest;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class IntelligenceInfoModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getVehicleSeriesListUrl());
        setParam(((IntelligenceInfoRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        // This resolver is imported from com.app.bean, not from com.app.bean.resolver like the
        // others.
        return IntelligenceInfoResolver.class;
    }
}
