/*
 * Points at the mode list endpoint with a VehicleModeRequest parameter and names
 * VehicleModeListResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.VehicleModeRequest;
import com.app.bean.resolver.VehicleModeListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class VehicleModeListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getModeListUrl());
        // The cast throws if the second request element is not a VehicleModeRequest.
        setParam(((VehicleModeRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return VehicleModeListResolver.class;
    }
}
