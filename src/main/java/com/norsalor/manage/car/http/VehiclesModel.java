/*
 * Configures a request to ApiUrls.getSeriesList4AndUrl with VehiclesRequest data (other data fails
 * the cast), naming VehiclesResolver as parse class.
 */
package com.norsalor.manage.car.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class VehiclesModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getSeriesList4AndUrl());
        setParam((VehiclesRequest) getRequest().getData());
    }

    @Override
    protected Class<?> getParseModelClass() {
        return VehiclesResolver.class;
    }
}
