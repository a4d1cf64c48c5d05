/*
 * Sets the vehicle filter parameter endpoint and a VehicleFilterParamRequest parameter, naming
 * VehicleFilterParamResolver for the reply.
 */
package com.app.http;

import com.app.bean.request.VehicleFilterParamRequest;
import com.app.bean.resolver.VehicleFilterParamResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class VehicleFilterParamModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getVehicleFilterParamUrl());
        // The request's second element must be a VehicleFilterParamRequest, or this cast throws.
        setParam(((VehicleFilterParamRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return VehicleFilterParamResolver.class;
    }
}
