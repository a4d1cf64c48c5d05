/*
 * Configures the vehicle index endpoint with a GetVehicleIndexRequest parameter, naming
 * GetVehicleIndexResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.GetVehicleIndexRequest;
import com.app.bean.resolver.GetVehicleIndexResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class GetVehicleIndexModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getVehicleIndexUrl());
        // The cast throws ClassCastException when the second element is another type.
        setParam(((GetVehicleIndexRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return GetVehicleIndexResolver.class;
    }
}
