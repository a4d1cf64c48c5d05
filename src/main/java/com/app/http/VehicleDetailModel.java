/*
 * Points at the app vehicle detail endpoint with a VehicleDetailRequest parameter, and
 * VehicleDetailResolver is the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.VehicleDetailRequest;
import com.app.bean.resolver.VehicleDetailResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class VehicleDetailModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getAppVehicleDetailUrl());
        // Another type in the request's second slot throws ClassCastException.
        setParam(((VehicleDetailRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return VehicleDetailResolver.class;
    }
}
