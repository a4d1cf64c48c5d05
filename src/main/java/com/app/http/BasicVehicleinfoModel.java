/*
 * Points the model at the basic vehicle info endpoint and parses replies with
 * BasicVehicleinfoResolver.
 */
package com.app.http;

import com.app.bean.request.BasicVehicleinfoRequest;
import com.app.bean.resolver.BasicVehicleinfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class BasicVehicleinfoModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getBasicVehicleInfoUrl());
        // The request's second element must be a BasicVehicleinfoRequest, or this cast fails.
        setParam(((BasicVehicleinfoRequest) getRequest().getSecond()));
    }


    @Override
    protected Class getParseModelClass() {
        return BasicVehicleinfoResolver.class;
    }
}
