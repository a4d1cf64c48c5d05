/*
 * Binds the app vehicle list endpoint to a VehicleListRequest parameter, with VehicleListResolver
 * for replies.
 */
package com.app.http;

import com.app.bean.request.VehicleListRequest;
import com.app.bean.resolver.VehicleListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class VehicleListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        // The base prepare runs first, and the URI and parameter are set after it, so they come
        // last.
        super.prepare();
        setUri(ApiUrls.getVehicleListForAppUrl());
        setParam(((VehicleListRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return VehicleListResolver.class;
    }
}
