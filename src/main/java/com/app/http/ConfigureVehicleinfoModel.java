/*
 * Sets the configure-vehicle endpoint and a ConfigureVehicleinfoRequest parameter, returning
 * ConfigureVehicleinfoResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.ConfigureVehicleinfoRequest;
import com.app.bean.resolver.ConfigureVehicleinfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ConfigureVehicleinfoModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getConfigureVehicleUrl());
        // The request's second element must be a ConfigureVehicleinfoRequest, else
        // ClassCastException.
        setParam(((ConfigureVehicleinfoRequest) getRequest().getSecond()));
    }


    @Override
    protected Class getParseModelClass() {
        return ConfigureVehicleinfoResolver.class;
    }
}
