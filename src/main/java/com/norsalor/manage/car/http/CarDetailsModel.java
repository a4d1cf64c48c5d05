/*
 * Configures a request to ApiUrls.getVehicleDetailForAppUrl with CarDetailsRequest data (other
 * data fails the cast), naming CarDetailsResolver as parse class.
 */
package com.norsalor.manage.car.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CarDetailsModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getVehicleDetailForAppUrl());
        setParam((CarDetailsRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return CarDetailsResolver.class;
    }
}
